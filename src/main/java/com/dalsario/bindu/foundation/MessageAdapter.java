/*
 * Renders each message record as a list row for MessageList, switching layout and fields on an
 * admin flag. The flag is read from MessageList.isAdminCK when the adapter is constructed, so
 * MessageList.getAdmin must run before the adapter is built. Admins see the contact section, the
 * sender name and the device ID, while other users get that section collapsed. A reply of "..." is
 * treated as unanswered.
 */
package com.dalsario.bindu.foundation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class MessageAdapter extends ArrayAdapter<GetterSetterFeedBack> {
    public Activity context;
    private List<GetterSetterFeedBack> messageList;
    /**
     * Captured once per adapter instance, so changing MessageList.isAdminCK later does not affect
     * an existing adapter.
     */
    private boolean isAdmin = MessageList.isAdminCK;


    public MessageAdapter(Context context, List<GetterSetterFeedBack> messageList) {
        super(context, R.layout.message_list_item,messageList);
        // The cast requires an Activity, because getView needs its LayoutInflater.
        this.context = (Activity) context;
        this.messageList = messageList;

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = context.getLayoutInflater();
        // A fresh row is inflated for every position and convertView is not reused.
        View listViewItem = layoutInflater.inflate(R.layout.message_list_item,null,true);


        TextView name = listViewItem.findViewById(R.id.textViewName);
        TextView phone = listViewItem.findViewById(R.id.textViewPhone);
        TextView message = listViewItem.findViewById(R.id.textViewMessage);
        TextView textViewReply = listViewItem.findViewById(R.id.textViewReply);
        TextView textViewSender = listViewItem.findViewById(R.id.textViewSender);

        LinearLayout contactUsLayout = listViewItem.findViewById(R.id.layoutContactUs);

        ViewGroup.LayoutParams contactUsLayoutParam = contactUsLayout.getLayoutParams();
        contactUsLayoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;

        if (isAdmin){
            contactUsLayoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }else {
            // Zero height hides the contact section for non-admins while keeping it in the layout.
            contactUsLayoutParam.height = 0;
        }


        contactUsLayout.setLayoutParams(contactUsLayoutParam);

        final GetterSetterFeedBack item = messageList.get(position);


        if (isAdmin){
            textViewSender.setText(item.getName());
            // For admins the main name slot shows the device ID and the sender slot shows the
            // name.
            name.setText(item.getdID());
        }else {
            name.setText(item.getName());
        }
        phone.setText(item.getPhn());
        message.setText(item.getMeg());

        // "..." is the reply value of a message no one has answered, and it is shown as grey "(not
        // seen)" text.
        if(item.getReply().equals("...")){
            textViewReply.setText("(not seen)");
            textViewReply.setTextColor(Color.parseColor("#A9A9A9"));
        }
        else {
            textViewReply.setText(item.getReply());
        }




        return listViewItem;
    }
}
