/*
 * Admin screen that turns a title and a message into a OneSignal notification request and posts it
 * to devices whose User tag equals "all". If either field is empty, a toast is shown and nothing
 * is sent. Once the post call returns, both fields are cleared and a confirmation toast is shown.
 */
package com.dalsario.bindu.foundation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.onesignal.OneSignal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Admin screen: sends a push notification to every device tagged User=all at sign-up.
 */
public class SendNotification extends AppCompatActivity {

    EditText editTextTitle, editTextMessage;
    Button buttonSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_notification);

        editTextTitle = findViewById(R.id.editTextTitle);
        editTextMessage = findViewById(R.id.editTextMessage);
        buttonSend = findViewById(R.id.buttonSend);

        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming here means input made only of spaces counts as empty in the check
                // below.
                String title = editTextTitle.getText().toString().trim();
                String message = editTextMessage.getText().toString().trim();

                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(message)) {
                    Toast.makeText(SendNotification.this, "Write a title and a message !", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject notification = new JSONObject();
                    notification.put("headings", new JSONObject().put("en", title));
                    notification.put("contents", new JSONObject().put("en", message));
                    // The filter array holds one tag condition, User = all, so only devices
                    // carrying that tag and value are targeted.
                    notification.put("filters", new JSONArray().put(new JSONObject()
                            .put("field", "tag").put("key", "User").put("relation", "=").put("value", "all")));
                    // The fields are cleared and the success toast is shown right after this call;
                    // the code reads no response from it.
                    OneSignal.postNotification(notification);
                    editTextTitle.setText("");
                    editTextMessage.setText("");
                    Toast.makeText(SendNotification.this, "Notification Sent", Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    // Only the put calls above can throw JSONException; its message is shown to
                    // the admin as it is.
                    Toast.makeText(SendNotification.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
