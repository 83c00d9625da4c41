/*
 * Renders GetterSetterUpdate donors into profile_layout rows. It shows the raw is value as the
 * status and reveals the phone number only for donors marked ready.
 */
package com.dalsario.bindu.foundation;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class ProfileAdapter extends ArrayAdapter<GetterSetterUpdate> {

    private Activity context;
    private List<GetterSetterUpdate> donorlist;

    public ProfileAdapter(Activity context, List<GetterSetterUpdate> donorlist) {
        super(context, R.layout.profile_layout, donorlist);
        this.context = context;
        this.donorlist = donorlist;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View listViewItem = inflater.inflate(R.layout.profile_layout, null, true);

        TextView textViewName =  listViewItem.findViewById(R.id.textViewName);
        TextView textViewGroup =  listViewItem.findViewById(R.id.textViewGroup);
        TextView textViewDistrict = listViewItem.findViewById(R.id.textViewDistrict);
        TextView textViewLocation = listViewItem.findViewById(R.id.textViewLocation);
        TextView textViewLocation2 = listViewItem.findViewById(R.id.textViewLocation2);
        TextView textViewPhone = listViewItem.findViewById(R.id.textViewPhone);
        TextView textViewStatus = listViewItem.findViewById(R.id.textViewStatus);

        GetterSetterUpdate donor = donorlist.get(position);

        textViewName.setText(donor.getName());
        textViewGroup.setText(donor.getbG());
        textViewDistrict.setText(donor.getDis());
        textViewStatus.setText(donor.getIs());
        // loc goes to the second location view and upz to the first.
        textViewLocation2.setText(donor.getLoc());
        textViewLocation.setText(donor.getUpz());
        // The phone appears only when is equals exactly "Ready to Donate"; any other value shows
        // "Hidden!". A null is leaves the phone view at its layout default.
        if (donor.getIs() != null) {
            if (donor.getIs().equals("Ready to Donate")) {
                textViewPhone.setText(donor.getPhN());
            } else {
                textViewPhone.setText("Hidden!");
            }
        }
        return listViewItem;
    }
}
