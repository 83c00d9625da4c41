/*
 * Renders GetterSetterPrivate organization records into private_list rows, which
 * PrivateDonorActivity shows in its list.
 */
package com.dalsario.bindu.foundation;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class PrivateListAdapter extends ArrayAdapter<GetterSetterPrivate> {
    private Activity context;
    private List<GetterSetterPrivate> list;

    public PrivateListAdapter(Activity context, List<GetterSetterPrivate> list) {
        super(context, R.layout.private_list, list);
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call, and convertView is not reused.
        View listViewItem = inflater.inflate(R.layout.private_list, null, true);

        TextView textViewName = listViewItem.findViewById(R.id.textViewName);
        TextView textViewDistrict = listViewItem.findViewById(R.id.textViewDistrict);
        TextView textViewPhone = listViewItem.findViewById(R.id.textViewPhone);
        TextView textViewUpazila = listViewItem.findViewById(R.id.textViewUpazila);

        GetterSetterPrivate item = list.get(position);
        textViewName.setText(item.getName());
        textViewDistrict.setText(item.getDis());
        // The phone view shows the donor total rather than a phone number, so total 12 reads
        // "Total Donor : 12 (Private)". The upazila view on the next line shows loc.
        textViewPhone.setText("Total Donor : " + item.getTotal() + " (Private)");
        textViewUpazila.setText(item.getLoc());
        return listViewItem;
    }
}
