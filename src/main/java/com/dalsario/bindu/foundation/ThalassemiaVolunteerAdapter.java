/*
 * Builds each row of a donor list from a GetterSetterFinal and chooses what to show by the ending
 * or length of its getIs() text. A value ending in "|" marks a patient. One ending in "#" holds an
 * availability window that is compared with the current hour. A six-character value is a donation
 * day number, compared with today on a rough day scale. The constructor's list is read by
 * position, and every row is inflated anew.
 */
package com.dalsario.bindu.foundation;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Calendar;
import java.util.List;

public class ThalassemiaVolunteerAdapter extends ArrayAdapter<GetterSetterFinal> {
    private List<GetterSetterFinal> donorlist;
    private Activity context;
    public ThalassemiaVolunteerAdapter(Activity context, List<GetterSetterFinal> donorlist) {
        super(context,R.layout.donor_list_layout,donorlist);
        this.context=context;
        this.donorlist = donorlist;
    }
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call and convertView is not reused, so a color set below
        // never carries over to another row.
        View listViewItem = inflater.inflate(R.layout.donor_list_layout, null, true);
        TextView groupTextView=listViewItem.findViewById(R.id.textViewGroup);
        TextView districtTextView=listViewItem.findViewById(R.id.textViewDistrict);
        TextView telTextView=listViewItem.findViewById(R.id.textViewPhone);
        TextView statusTextView=listViewItem.findViewById(R.id.textViewStatus);
        final GetterSetterFinal donorNode = donorlist.get(position);
        TextView nameTextView = listViewItem.findViewById(R.id.textViewName);
        nameTextView.setText(donorNode.getName());
        groupTextView.setText(donorNode.getbG());
        districtTextView.setText(donorNode.getCnty());
        // Patient rows show getDis() as the status and a fixed label in the phone slot.
        if (donorNode.getIs().endsWith("|")){
            statusTextView.setText(donorNode.getDis());
            telTextView.setText("Thalassemia Patient");
        }
        else if (donorNode.getIs().endsWith("#")) {
            int now= Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            statusTextView.setText(donorNode.getDis());
            // Before "#" the text is either "Any Time" or a window such as "09 AM - 05 PM". The
            // hours sit at positions 0-1 and 8-9, and the A or P at 3 and 11.
            if (donorNode.getIs().substring(0,donorNode.getIs().length()-1).equals("Any Time")){
                telTextView.setText("Available");
            }
            else {
                int fromTime=Integer.valueOf(donorNode.getIs().substring(0,2));
                int toTime=Integer.valueOf(donorNode.getIs().substring(8,10));
                // Converts to 24-hour form: 12 PM stays 12, 12 AM becomes 0, and other PM hours
                // gain 12. So "09 AM - 05 PM" gives 9 to 17.
                if(donorNode.getIs().charAt(3)=='P' &&(fromTime!=12))
                    fromTime=fromTime+12;
                else if(donorNode.getIs().charAt(3)=='A' &&(fromTime==12))
                    fromTime=0;
                if(donorNode.getIs().charAt(11)=='P' &&(toTime!=12))
                    toTime=toTime+12;
                else if(donorNode.getIs().charAt(11)=='A' &&(toTime==12))
                    toTime=0;
                // A PM-to-AM window has its end moved past 24. For example, "09 PM - 02 AM#" gives
                // 21..26, and an hour after midnight counts on from 24.
                if(donorNode.getIs().charAt(3)=='P' && donorNode.getIs().charAt(11)=='A'){
                    toTime=toTime+24;
                    if(now<fromTime)
                        now=now+24;
                }
                // Both ends are inclusive whole hours, so at 17:40 the 9-to-17 window still shows
                // Available. Outside the window the text is shown without its "#".
                if (now>=fromTime && now<=toTime) {
                    telTextView.setText("Available");
                } else
                    telTextView.setText(donorNode.getIs().substring(0, donorNode.getIs().length() - 1));
            }
        }
        else {
            // Other values are used only when six characters long, read as a day number. The phone
            // slot then repeats getCnty().
            if (donorNode.getIs()!=null && donorNode.getIs().length()==6){
                telTextView.setText(donorNode.getCnty());
                Calendar calendar=Calendar.getInstance();
                int today=calendar.get(Calendar.DAY_OF_MONTH);
                int m=calendar.get(Calendar.MONTH)+1;
                int y=calendar.get(Calendar.YEAR);
                // Puts today on a rough day scale: 365 per year, 30.5 per month truncated, plus
                // the day of the month and one extra day per four years. For example, month 3 adds
                // 91 and day 10 adds 10.
                int todayPart=(y*365)+ ((int)(m*30.5))+today+(y/4);
                int d=Integer.valueOf(donorNode.getIs());
                int daysPassed=todayPart-d;
                // At 120 or more days since the stored day the row shows Ready to Donate. Fewer,
                // for example 45, shows "Last Donation: 45 days ago" in gray.
                if (daysPassed>=120)
                    statusTextView.setText("Ready to Donate");
                else {
                    statusTextView.setText("Last Donation: " + daysPassed + " days ago");
                    statusTextView.setTextColor(Color.GRAY);
                }
            }
        }

        return listViewItem;
    }
}
