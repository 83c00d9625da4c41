/*
 * Renders GetterSetterUpdate donors into private_donor_list_layout rows showing name, blood group,
 * district, upazila, location and phone, and turns the stored is value into a donation status.
 * Each call inflates a new row, so a gray color set on one row never carries over to another.
 */
package com.dalsario.bindu.foundation;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

public class PrivateDonorListAdapter extends ArrayAdapter<GetterSetterUpdate> {

    private Activity context;
    private List<GetterSetterUpdate> donorlist;
    /**
     * Status text for donors whose computed gap is 120 day units or more.
     */
    String ready = "Ready to Donate";

    public PrivateDonorListAdapter(Activity context, List<GetterSetterUpdate> donorlist) {
        super(context, R.layout.private_donor_list_layout, donorlist);
        this.context = context;
        this.donorlist = donorlist;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View listViewItem = inflater.inflate(R.layout.private_donor_list_layout, null, true);

        TextView textViewName =  listViewItem.findViewById(R.id.textViewName);
        TextView textViewGroup =  listViewItem.findViewById(R.id.textViewGroup);
        TextView textViewDistrict = listViewItem.findViewById(R.id.textViewDistrict);
        TextView textViewPhone = listViewItem.findViewById(R.id.textViewPhone);
        TextView textViewStatus = listViewItem.findViewById(R.id.textViewStatus);
        TextView textViewUpazila = listViewItem.findViewById(R.id.textViewUpazila);
        TextView textViewLocation = listViewItem.findViewById(R.id.textViewLocation);

        GetterSetterUpdate donor = donorlist.get(position);

        textViewName.setText(donor.getName());
        textViewGroup.setText(donor.getbG());
        textViewDistrict.setText(donor.getDis());
        textViewUpazila.setText(donor.getUpz());
        textViewLocation.setText(donor.getLoc());
        textViewPhone.setText(donor.getPhN());

        // Only an is value of exactly six characters is used as a day number, and it must be all
        // digits for parseInt. A null value or any other length leaves the status view as the
        // layout defines it.
        if (donor.getIs() != null) {
            if (donor.getIs().length() == 6) {
                Calendar calendar2 = Calendar.getInstance();

                int dayNow = calendar2.get(Calendar.DAY_OF_MONTH);
                int monthNow = (calendar2.get(Calendar.MONTH)) + 1;
                int yearNow = calendar2.get(Calendar.YEAR);

                // approximate day number of today, compared with the stored donation day number
                int dayTotal = (int) ((yearNow * 365) + (monthNow * 30.5) + dayNow + (yearNow/4));
                // With a stored value 130 below today's number, total is 130 and the row reads
                // "Ready to Donate". A value 45 below gives "Last Donation: 45 days ago" in gray.
                int total = dayTotal - Integer.parseInt(donor.getIs());

                if (total >= 120) {
                    textViewStatus.setText(ready);
                } else {
                    textViewStatus.setText("Last Donation: " + total + " days ago");
                    textViewStatus.setTextColor(Color.GRAY);
                }
            }
        }

        return listViewItem;
    }
}
