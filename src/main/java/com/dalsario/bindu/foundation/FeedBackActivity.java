/*
 * Collects a name, phone number and message, and stores them as one GetterSetterFeedBack record
 * under a Realtime Database node chosen from the activityType extra. onCreate picks the node once,
 * and the send handler always writes under that reference. When opened for a report, the message
 * is prefilled from the report extras. After sending, the screen replaces itself with MessageList
 * and passes on the same activityType.
 */
package com.dalsario.bindu.foundation;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Writes a message for the admins: "ContactUs" and "Report" go to their MessageZone nodes, no
 * type to this device's Feedback node. MessageList shows them afterwards.
 */
public class FeedBackActivity extends AppCompatActivity {

    EditText editTextName, editTextPhone, editTextMessage;
    Button buttonSend;
    TextView textViewTitle;
    String activityType, deviceID;
    DatabaseReference databaseReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);

        activityType = getIntent().getStringExtra("activityType");
        // The device id is stored in every record. For plain feedback it also names the node,
        // which groups one device's messages together.
        deviceID = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        textViewTitle = findViewById(R.id.textViewTitle);
        editTextName = findViewById(R.id.editTextName);
        editTextPhone = findViewById(R.id.editTextPhone);
        editTextMessage = findViewById(R.id.editTextMessage);
        buttonSend = findViewById(R.id.buttonSend);

        // Putting the constant first lets a null activityType pass safely to the feedback branch.
        if ("ContactUs".equals(activityType)) {
            textViewTitle.setText("Contact Us");
            databaseReference = FirebaseDatabase.getInstance().getReference("MessageZone/ContactUs");
        } else if ("Report".equals(activityType)) {
            textViewTitle.setText("Report");
            databaseReference = FirebaseDatabase.getInstance().getReference("MessageZone/Report");
            String reportName = getIntent().getStringExtra("reportName");
            // The prefill runs only when a reportName extra is present. It produces one line, such
            // as Report: name, group, district, phone, followed by a newline so the user can type
            // below it.
            if (reportName != null) {
                editTextMessage.setText("Report: " + reportName + ", " + getIntent().getStringExtra("reportBloodGroup")
                        + ", " + getIntent().getStringExtra("reportDistrict") + ", " + getIntent().getStringExtra("reportPhoneNum") + "\n");
            }
        } else {
            databaseReference = FirebaseDatabase.getInstance().getReference("MessageZone/Feedback").child(deviceID);
        }

        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = editTextName.getText().toString().trim();
                String phone = editTextPhone.getText().toString().trim();
                String message = editTextMessage.getText().toString().trim();

                // Only the message is required; name and phone may be left empty.
                if (TextUtils.isEmpty(message)) {
                    Toast.makeText(FeedBackActivity.this, "Write your message !", Toast.LENGTH_SHORT).show();
                } else {
                    // push().getKey() creates a unique, time-ordered key on the device, so the id
                    // is known before the write and is stored inside the record.
                    String id = databaseReference.push().getKey();
                    // The reply field starts as ... when the record is created.
                    GetterSetterFeedBack feedBack = new GetterSetterFeedBack(deviceID, id, name, phone, message, "...");
                    // The write has no completion listener, so the toast and the switch to
                    // MessageList happen immediately.
                    databaseReference.child(id).setValue(feedBack);
                    Toast.makeText(FeedBackActivity.this, "Message Sent", Toast.LENGTH_LONG).show();

                    Intent intent = new Intent(FeedBackActivity.this, MessageList.class);
                    // MessageList receives the same activityType, including null for plain
                    // feedback.
                    intent.putExtra("activityType", activityType);
                    finish();
                    startActivity(intent);
                }
            }
        });
    }
}
