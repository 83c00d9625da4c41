/*
 * Builds one list row per GetterSetterFinal, showing the name, group and district, and chooses the
 * phone label and status line from the donor's is value. "b_d" shows Available. A value starting
 * with "p_d" shows the text after "@". A value starting with "later" and carrying a day count
 * after "#" shows Available once 120 days have passed. Anything else shows a grey Hidden with the
 * donor's loc.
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

public class DonorListAdapterFinal extends ArrayAdapter<GetterSetterFinal> {
    /**
     * context supplies the inflater for each row; donorlist is the list passed in, read by
     * position.
     */
    private Activity context;
    private List<GetterSetterFinal> donorlist;

    public DonorListAdapterFinal(Activity context, List<GetterSetterFinal> donorlist){
        super(context, R.layout.donor_list_layout, donorlist);
        this.context = context;
        this.donorlist = donorlist;
    }
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater layoutInflater = context.getLayoutInflater();

        // A fresh row is inflated on every call, with no parent attached.
        View listViewTemplate = layoutInflater.inflate(R.layout.donor_list_layout, null, true);

        TextView textViewGroup = listViewTemplate.findViewById(R.id.textViewGroup);
        TextView textViewDistrict = listViewTemplate.findViewById(R.id.textViewDistrict);
        TextView textViewPhone = listViewTemplate.findViewById(R.id.textViewPhone);
        TextView textViewStatus = listViewTemplate.findViewById(R.id.textViewStatus);

        GetterSetterFinal gs = donorlist.get(position);

        TextView textViewName = listViewTemplate.findViewById(R.id.textViewName);
        textViewName.setText(gs.getName());
        textViewGroup.setText(gs.getbG());
        textViewDistrict.setText(gs.getDis());
        if(gs.getIs().equals("b_d")){
            textViewPhone.setText("Available");
            textViewStatus.setText("Blood Donor-(BloodHero)");
        }
        else if(gs.getIs().startsWith("p_d")){
            String plasmaDonor[] = gs.getIs().split("@");
            // For "p_d@X" the split gives two parts and the status reads "Plasma Donor-(X)". With
            // no "@", neither text is set here.
            if(plasmaDonor.length > 1){
                textViewPhone.setText("Available");
                textViewStatus.setText("Plasma Donor-("+plasmaDonor[1]+")");
            }
        }
        else {
            if(gs.getIs().length()>=5){
                // Only the first five characters are compared, so values shorter than five go
                // straight to Hidden.
                String char5 = gs.getIs().substring(0, 5);
                if (char5.equals("later")) {

                    Calendar cal = Calendar.getInstance();
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    int month = cal.get(Calendar.MONTH) + 1;
                    int year = cal.get(Calendar.YEAR);
                    // Approximate day count for today: 365 per year, 30.5 per month, plus the day
                    // of the month and one extra day per four years. The number stored after "#"
                    // is subtracted from it.
                    int thisTotalDate = ((year * 365) + (int) ((month * 30.5) + day + (year/4)));
                    String from[] = gs.getIs().split("#");
                    if (from.length > 1) {

                        // For "later#N", lastDonation is thisTotalDate minus N. Text after "#"
                        // that is not an integer throws NumberFormatException, and a value with no
                        // "#" leaves both texts unset.
                        int lastDonation = thisTotalDate - Integer.parseInt(from[1]);
                        // Example: if thisTotalDate exceeds N by 150, the donor shows Available;
                        // if it exceeds N by 30, the row shows "Last Donation: 30 days ago" and a
                        // grey Hidden.
                        if (lastDonation >= 120) {
                            textViewPhone.setText("Available");
                            textViewStatus.setText("Blood Donor-(BloodHero)");
                        } else {
                            textViewStatus.setText("Last Donation: " + lastDonation+" days ago");
                            textViewPhone.setTextColor(Color.GRAY);
                            textViewPhone.setText("Hidden");
                        }
                    }
                }else {
                    textViewPhone.setTextColor(Color.GRAY);
                    textViewPhone.setText("Hidden");
                    textViewStatus.setText(gs.getLoc());
                }

            } else {
                textViewPhone.setTextColor(Color.GRAY);
                textViewPhone.setText("Hidden");
                textViewStatus.setText(gs.getLoc());
            }
        }

        return listViewTemplate;
    }
}
