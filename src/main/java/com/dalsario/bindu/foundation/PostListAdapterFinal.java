/*
 * Renders blood or plasma request posts as list rows. Each getView call inflates a new row and
 * strips a trailing tag from the description. Plasma requests get their own background, and the
 * phone number is hidden once a request's bag field says Managed or Not Managed.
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

public class PostListAdapterFinal extends ArrayAdapter<GetterSetterFinal> {

    private Activity context;
    private List<GetterSetterFinal> postList;
    public PostListAdapterFinal(Activity context, List<GetterSetterFinal> postList) {
        super(context, R.layout.post_list_layout,postList);
        this.context = context;
        this.postList = postList;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = context.getLayoutInflater();
        View listViewItem = layoutInflater.inflate(R.layout.post_list_layout,null,true);

        TextView name = listViewItem.findViewById(R.id.textViewName);
        TextView country = listViewItem.findViewById(R.id.textViewCountry);
        TextView group = listViewItem.findViewById(R.id.textViewGroup);
        TextView bag = listViewItem.findViewById(R.id.textViewBag);
        TextView date = listViewItem.findViewById(R.id.textViewDate);
        TextView phone = listViewItem.findViewById(R.id.textViewPhone);
        TextView des = listViewItem.findViewById(R.id.textViewDecription);
        TextView is = listViewItem.findViewById(R.id.textViewFor);
        TextView loc = listViewItem.findViewById(R.id.textViewLocation);

        final GetterSetterFinal item = postList.get(position);

        // strip an 11-character suffix that starts with '@'
        if (item.getDes().length() >= 11 && item.getDes().charAt(item.getDes().length()-11) == '@'){
            // A 20-character description with '@' at index 9 is shown as its first 9 characters. A
            // shorter text, or one without '@' at that place, is shown whole.
            des.setText(item.getDes().substring(0, item.getDes().length() - 11));
        }
        else {
            des.setText(item.getDes());
        }
        name.setText(item.getName());
        group.setText(item.getbG());
        country.setText(item.getCnty());
        bag.setText(item.getBag());
        date.setText(item.getDate());
        loc.setText(item.getLoc());
        is.setText("Request For " +item.getIs());

        // The length test guards substring(0, 6), which would throw on a shorter value. "Plasma"
        // needs exactly six characters, so "Plasma B+" matches while "Blood" does not.
        if (item.getIs().length() > 5 && item.getIs().substring(0, 6).equals("Plasma")){
            is.setBackgroundResource(R.drawable.plasma_color);
        }


        // Both closed states hide the number, and only "Managed" also turns the bag text green.
        // Any other bag value shows the phone number.
        if (item.getBag().equals("Managed") || item.getBag().equals("Not Managed")){
            phone.setText("Hidden");
            if (item.getBag().equals("Managed")){
                bag.setTextColor(Color.GREEN);
            }
        }
        else {
            phone.setText(item.getPhN());
        }


        return listViewItem;
    }



}
