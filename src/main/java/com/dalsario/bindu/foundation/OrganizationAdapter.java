/*
 * Turns each organization record into a list row showing its name, district, upazila and phone.
 * Entries whose valid field is set to anything other than "True" get a cyan name background.
 */
package com.dalsario.bindu.foundation;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class OrganizationAdapter extends ArrayAdapter<GetterSetter> {
    private Activity context;
    private List<GetterSetter> postList;
    public OrganizationAdapter(Activity context, List<GetterSetter> postList) {
        super(context, R.layout.organization_list,postList);
        this.context = context;
        this.postList = postList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = context.getLayoutInflater();
        // A new row is inflated for every position and convertView is not reused, so no colour
        // carries over between rows.
        View listViewItem = layoutInflater.inflate(R.layout.organization_list,null,true);

        TextView name = listViewItem.findViewById(R.id.textViewName);
        TextView district = listViewItem.findViewById(R.id.textViewDistrict);
        TextView phone = listViewItem.findViewById(R.id.textViewPhone);
        TextView upazila = listViewItem.findViewById(R.id.textViewUpazila);

        final GetterSetter item = postList.get(position);

        name.setText(item.getDonorName());
        district.setText(item.getDistrict());
        phone.setText(item.getPhoneNum());
        upazila.setText(item.getUpazila());

        // A null valid field leaves the row unmarked. The comparison is case-sensitive, so "true"
        // and "False" are both highlighted.
        if (item.getValid() != null){
            if (!item.getValid().equals("True")){
                name.setBackgroundColor(Color.CYAN);
            }
        }

        return listViewItem;
    }
}
