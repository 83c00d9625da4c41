/*
 * Lists feedback, contact and report messages stored in Firebase Realtime Database and lets an
 * admin answer them. onCreate picks the database node from the "activityType" extra, loads the
 * admin flag, then calls initialize. initialize either reads that one node or, for an admin on
 * feedback, hands off to initializeFilter to gather every device's messages. Both loaders fill the
 * shared arrayList, reverse it and set a new MessageAdapter, which reads the static isAdminCK set
 * here. A reply overwrites the chosen record under the same keys and then reloads the list.
 */
package com.dalsario.bindu.foundation;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;

public class MessageList extends AppCompatActivity {

    ListView listView;
    ArrayList<GetterSetterFeedBack> arrayList;
    DatabaseReference databaseReference;
    String deviceID;
    Button buttonFeedback;
    ImageView imageViewBack;
    ProgressDialog progressDialog;

    Boolean isAdmin;
    String activityType;
    /**
     * Static copies of the activity type and admin flag let other classes, such as MessageAdapter,
     * read them without a reference to this activity.
     */
    public static String activityTypeCK;
    public static boolean isAdminCK;
    /**
     * Only the admin Filter button sets this to true, and nothing in this class resets it, so
     * later reloads also keep only unanswered feedback.
     */
    Boolean filterNotSeen = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);

        activityType = getIntent().getStringExtra("activityType");
        if (activityType == null){
            // Replacing null with a space lets the equals checks below run, and sends the screen
            // to the feedback branch.
            activityType = " ";
        }
        activityTypeCK = activityType;

        listView = findViewById(R.id.listView);
        arrayList = new ArrayList<>();
        // The Android ID keys this device's feedback under MessageZone/Feedback, so a non-admin
        // sees only the messages sent from this device.
        deviceID  = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (activityType.equals("ContactUs")){
            databaseReference = FirebaseDatabase.getInstance().getReference("MessageZone/ContactUs");
        }
        else if (activityType.equals("Report")){
            databaseReference = FirebaseDatabase.getInstance().getReference("MessageZone/Report");
        }
        else {
            databaseReference = FirebaseDatabase.getInstance().getReference("MessageZone/Feedback").child(deviceID);
        }
        imageViewBack = findViewById(R.id.imageViewBack);
        buttonFeedback = findViewById(R.id.buttonFeedback);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        // getAdmin must run before initialize, because initialize branches on isAdmin and the
        // adapters it builds read isAdminCK.
        getAdmin();
        initialize();

        // For admins the feedback button filters for unanswered messages instead of opening the
        // feedback form.
        if(isAdmin) {buttonFeedback.setText("Filter");}

        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(new AlphaAnimation(1F, 0.2F));
                Intent intent = new Intent(MessageList.this, MainActivity.class);
                finish();
                startActivity(intent);
            }
        });

        buttonFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isAdmin){
                    Intent intent = new Intent(MessageList.this, FeedBackActivity.class);
                    finish();
                    startActivity(intent);
                }
                else {
                    progressDialog.show();
                    filterNotSeen = true;
                    // initializeFilter reads the whole MessageZone/Feedback tree whatever
                    // activityType is, and keeps only entries whose reply is still "...".
                    initializeFilter();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (isAdmin) {
                    final GetterSetterFeedBack ob = arrayList.get(i);

                    final AlertDialog.Builder builder = new AlertDialog.Builder(MessageList.this);
                    View v = getLayoutInflater().inflate(R.layout.feedback_reply, null);
                    builder.setView(v);
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                    Button buttonReply = v.findViewById(R.id.buttonReply);
                    final EditText editTextReply = v.findViewById(R.id.yourMessageReply);
                    EditText editTextPhone = v.findViewById(R.id.editTextPhone);

                    // The reply box starts with a greeting, and the field named editTextPhone
                    // shows the sender's name.
                    editTextReply.setText("Dear ");
                    editTextPhone.setText(ob.getName());

                    buttonReply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String reply = editTextReply.getText().toString();
                            // The new object keeps the original device ID, message ID, name, phone
                            // and message, so setValue replaces the stored record with only the
                            // reply changed.
                            GetterSetterFeedBack newObject = new GetterSetterFeedBack(ob.getdID(), ob.getId(),ob.getName(), ob.getPhn(), ob.getMeg(), reply);

                            if (activityType.equals("ContactUs")){
                                databaseReference = FirebaseDatabase.getInstance().getReference("MessageZone/ContactUs");
                                databaseReference.child(newObject.getId()).setValue(newObject);
                            }
                            else if (activityType.equals("Report")){
                                databaseReference = FirebaseDatabase.getInstance().getReference("MessageZone/Report");
                                databaseReference.child(newObject.getId()).setValue(newObject);
                            }
                            else {
                                // Feedback is stored one level deeper, under the device ID and
                                // then the message ID, so the root is taken and both keys are
                                // added.
                                databaseReference = FirebaseDatabase.getInstance().getReference("MessageZone/Feedback");
                                databaseReference.child(ob.getdID()).child(ob.getId()).setValue(newObject);
                            }

                            alertDialog.dismiss();
                            // Reloads the list so the answered entry shows its reply. For
                            // ContactUs and Report, databaseReference was just set back to the
                            // node it was read from.
                            initialize();
                        }
                    });

                }

            }
        });

    }

    /**
     * Shows the progress dialog and loads the list once. An admin on the feedback screen is routed
     * to initializeFilter, because those messages are spread over one child per device; every
     * other case reads the children of databaseReference directly.
     */
    public void initialize() {
        progressDialog.show();
        if (isAdmin && !activityType.equals("ContactUs") && !activityType.equals("Report")) {
            initializeFilter();
        }
        else {
            // Cleared before the read so a reload does not append to the old entries.
            arrayList.clear();

            databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    for (DataSnapshot getData : dataSnapshot.getChildren()) {
                        GetterSetterFeedBack ob = getData.getValue(GetterSetterFeedBack.class);
                        arrayList.add(ob);
                    }
                    progressDialog.dismiss();
                    // Reversing puts the last child returned by the database at the top, so
                    // children a, b, c are shown as c, b, a.
                    Collections.reverse(arrayList);
                    MessageAdapter adapter = new MessageAdapter(MessageList.this, arrayList);
                    listView.setAdapter(adapter);

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    progressDialog.dismiss();
                    // On a failed read the dialog is closed and the list keeps whatever adapter it
                    // already had.
                    Toast.makeText(MessageList.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();
                }
            });
        }

    }

    /**
     * Makes one outer read for the device keys and one inner read per device. The inner callbacks
     * finish in any order, so the list is shown only when the counter matches the number of
     * devices. This leaves databaseReference pointing at the feedback root.
     */
    public void initializeFilter(){

        databaseReference = FirebaseDatabase.getInstance().getReference("MessageZone/Feedback");

        arrayList.clear();

        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull final DataSnapshot dataSnapshot) {

                // counts finished per-device reads so the list is shown once all are in
                final int[] count = {0};

                for (final DataSnapshot snapshot: dataSnapshot.getChildren()) {
                    if (snapshot.getKey() != null){
                        databaseReference.child(snapshot.getKey()).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {

                                for (DataSnapshot getData : snapshot.getChildren()) {
                                    GetterSetterFeedBack ob = getData.getValue(GetterSetterFeedBack.class);
                                    // With filterNotSeen set, only records whose reply is still
                                    // "..." are kept; otherwise every record is added.
                                    if (filterNotSeen){
                                        if (ob.getReply().equals("...")){
                                            arrayList.add(ob);
                                        }
                                    }
                                    else {
                                        arrayList.add(ob);
                                    }
                                }

                                count[0]++;
                                // With three device nodes, the list is reversed and shown after
                                // the third inner read returns, in whatever order they arrive. A
                                // cancelled inner read is not counted, so in that case this branch
                                // is not reached.
                                if (count[0] == dataSnapshot.getChildrenCount()) {
                                    Collections.reverse(arrayList);
                                    MessageAdapter adapter = new MessageAdapter(MessageList.this, arrayList);
                                    listView.setAdapter(adapter);
                                    progressDialog.dismiss();
                                }

                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                progressDialog.dismiss();
                                Toast.makeText(MessageList.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
                // no device has sent feedback yet
                if (dataSnapshot.getChildrenCount() == 0) {
                    // An empty tree starts no inner reads, so without this step the dialog would
                    // stay open.
                    listView.setAdapter(new MessageAdapter(MessageList.this, arrayList));
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressDialog.dismiss();
                Toast.makeText(MessageList.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void getAdmin(){
        SharedPreferences prf = getSharedPreferences("admin", MODE_PRIVATE);
        // Reads the "adminBlood" flag from the private "admin" preferences, defaulting to false,
        // and stores it in both the instance field and the static copy.
        isAdminCK = isAdmin = prf.getBoolean("adminBlood", false);
    }
}
