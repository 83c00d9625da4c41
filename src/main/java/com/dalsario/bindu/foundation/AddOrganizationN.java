/*
 * Lets a user add an organization record to Firebase Realtime Database or, when started with the
 * int extra "post" set to 8, create an account tied to the phone number saved in preferences.
 * onCreate reads that extra once into ckDonor. ckDonor then picks the layout weights, the database
 * path, the button label and the branch taken on submit. On submit, checkConnection refreshes the
 * shared online flag before any field checks run. A successful organization add clears the form
 * and opens the callNow dialog, while a successful account creation hands the saved values to
 * ListActivity and closes this screen.
 */
package com.dalsario.bindu.foundation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class AddOrganizationN extends AppCompatActivity {
    EditText editTextName, editTextUpazila, editTextPass, editTextPhoneNum;
    Spinner spinnerDistricts;
    /**
     * Mode flag read from the "post" extra: 8 selects account creation, and any other value,
     * including the default 0, selects organization entry.
     */
    int ckDonor = 0;
    Button buttonSubmit;

    /**
     * id receives the push key generated on each submit; profilePhoneNum is filled by getProfileID
     * only in mode 8.
     */
    String id, profilePhoneNum;
    DatabaseReference databaseReference;
    /**
     * Starts true, so if no ConnectivityManager is available, checkConnection leaves it unchanged
     * and the submit goes ahead as online.
     */
    Boolean online = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_organization_n);

        ckDonor = getIntent().getIntExtra("post", 0);
        // Weight 0 collapses the active-status row and weight 1 expands the password row, so in
        // account mode only the password row takes space.
        if (ckDonor == 8) {
            LinearLayout layoutActive = findViewById(R.id.layoutActive);
            LinearLayout layoutPass = findViewById(R.id.layoutPass);
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) layoutActive.getLayoutParams();
            params1.weight = 0;
            layoutActive.setLayoutParams(params1);

            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) layoutPass.getLayoutParams();
            params2.weight = 1;
            layoutPass.setLayoutParams(params2);


            // Account records are written under Services/adminInfo, keyed by phone number in the
            // submit handler.
            databaseReference = FirebaseDatabase.getInstance().getReference("Services/adminInfo");


        } else {
            // Organization mode reverses the weights: the active row is shown and the password row
            // is collapsed.
            LinearLayout layoutActive = findViewById(R.id.layoutActive);
            LinearLayout layoutPass = findViewById(R.id.layoutPass);
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) layoutActive.getLayoutParams();
            params1.weight = 1;
            layoutActive.setLayoutParams(params1);

            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) layoutPass.getLayoutParams();
            params2.weight = 0;
            layoutPass.setLayoutParams(params2);



            // Organization records are written under Organization, keyed by a generated push id.
            databaseReference = FirebaseDatabase.getInstance().getReference("Organization");
        }

        editTextName = findViewById(R.id.editTextName);
        spinnerDistricts = findViewById(R.id.spinnerDistricts);
        editTextUpazila = findViewById(R.id.editTextUpazila);
        editTextPass = findViewById(R.id.editTextPassword);
        editTextPhoneNum = findViewById(R.id.editTextPhoneNum);

        if (ckDonor == 8){
            // Must run before setText so that profilePhoneNum is loaded; with no saved value the
            // field shows "0". Disabling the field stops the user from editing the number the
            // account is keyed by.
            getProfileID();
            editTextPhoneNum.setText(profilePhoneNum);
            editTextPhoneNum.setEnabled(false);

        }

        buttonSubmit = findViewById(R.id.buttonSubmit);
        if (ckDonor == 8){
            buttonSubmit.setText("Create Account");
        }

        // mutate gives each background its own drawable state, so the gray tint does not spread to
        // other views sharing the same drawable.
        editTextName.getBackground().mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
        editTextPhoneNum.getBackground().mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);

        try {
            // Fills the spinner from the districts array; the submit checks treat position 0 as
            // "no district chosen".
            ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(this, R.array.districts, R.layout.spinneer_style);
            spinnerDistricts.setAdapter(arrayAdapter);
        } catch (Exception e) {
            Toast.makeText(this, "Invalid District && Blood Group !", Toast.LENGTH_SHORT).show();
        }

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = editTextName.getText().toString().trim();
                String district = spinnerDistricts.getSelectedItem().toString().trim();
                String upazila = editTextUpazila.getText().toString().trim();
                String phone = editTextPhoneNum.getText().toString().trim();


                // Fades the button from full to 10% opacity as click feedback.
                v.startAnimation(new AlphaAnimation(1F, .1F));
                // Called before online is read, so the decision uses the network state at this
                // click rather than the value from an earlier one.
                checkConnection();

                if (online) {

                    // All four checks must pass: a non-empty name, a district other than position
                    // 0, a non-empty upazila, and a phone longer than 5 characters, so "+880" (4
                    // characters) fails.
                    if (!TextUtils.isEmpty(name) && spinnerDistricts.getSelectedItemPosition() != 0 && !TextUtils.isEmpty(upazila) && phone.length() > 5) {

                        if (ckDonor == 8){
                            String pass = editTextPass.getText().toString().trim();
                            // At least two characters are required: "a" is rejected and "ab" is
                            // accepted.
                            if (pass.length() >= 2){
                                id = databaseReference.push().getKey();
                                // The values 50, 0 and "T" match the "limit", "total" and "e"
                                // extras passed to ListActivity below.
                                GetterSetterPrivate getterSetterPrivate = new GetterSetterPrivate(name, district, upazila, phone, 50, 0, pass, "T");
                                // Keyed by phone, so creating an account with a number that
                                // already exists replaces that record.
                                databaseReference.child(phone).setValue(getterSetterPrivate);
                                Toast.makeText(AddOrganizationN.this, "Account Created Successfully", Toast.LENGTH_LONG).show();

                                Intent intent = new Intent(AddOrganizationN.this, ListActivity.class);
                                intent.putExtra("phoneNum", phone);
                                intent.putExtra("name", name);
                                intent.putExtra("dis", district);
                                intent.putExtra("pass", pass);
                                intent.putExtra("limit", 50);
                                intent.putExtra("e", "T");
                                intent.putExtra("total", 0);
                                intent.putExtra("post", 8);
                                // startActivity still launches after finish, and this screen is
                                // not left on the back stack.
                                finish();
                                startActivity(intent);

                            }else {
                                Toast.makeText(AddOrganizationN.this, "Password is too short !", Toast.LENGTH_LONG).show();
                            }


                        }else {
                            // push().getKey() generates a new unique key locally; the same key
                            // serves as the node name and is stored inside the record.
                            id = databaseReference.push().getKey();
                            // Every new organization record is written with "False" as its last
                            // field.
                            GetterSetter getterSetter = new GetterSetter(id, name, district, upazila, phone, "False");
                            databaseReference.child(id).setValue(getterSetter);
                            Toast.makeText(AddOrganizationN.this, "Successfully Added", Toast.LENGTH_LONG).show();

                            editTextName.setText("");
                            editTextUpazila.setText("");
                            // The phone field is reset to the "+880" prefix rather than cleared,
                            // unlike the other fields.
                            editTextPhoneNum.setText("+880");
                            editTextPass.setText("");
                            spinnerDistricts.setSelection(0);
                            // Runs right after the write is issued; the dialog offers to open the
                            // dialer or to move on to OrganizationPendingText.
                            callNow();
                        }


                    } else if (TextUtils.isEmpty(name)) {
                        Toast.makeText(AddOrganizationN.this, "Invalid Organization Name !", Toast.LENGTH_LONG).show();
                    } else if (spinnerDistricts.getSelectedItemPosition() == 0) {
                        Toast.makeText(AddOrganizationN.this, "Please Select a District!", Toast.LENGTH_LONG).show();
                    } else if (TextUtils.isEmpty(upazila)) {
                        Toast.makeText(AddOrganizationN.this, "Invalid Upazila/University !", Toast.LENGTH_LONG).show();
                    } else if (phone.length() < 5) {
                        registeredNow();
                        Toast.makeText(AddOrganizationN.this, "You need to sign up first !", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(AddOrganizationN.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();

                }


            }
        });

    }

    public void getProfileID() {

        SharedPreferences prefs = getSharedPreferences("myPrefsKey", MODE_PRIVATE);
        profilePhoneNum = prefs.getString("profilePhoneNum", "0");
    }

    /**
     * Sets online to true if either the Wi-Fi or the mobile network reports connected, and to
     * false otherwise; other network types are not checked.
     */
    public void checkConnection() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr != null) {
            //noinspection deprecation
            NetworkInfo wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            //noinspection deprecation
            NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // Either network type may be absent on the device
            online = (wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected());
        }

    }

    /**
     * Non-cancelable dialog: "Sign Up" closes this screen and opens RegisterActivity2 with the
     * "first" extra set to "onetime", and "No" only dismisses it.
     */
    public void registeredNow() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Attention ! ");
        builder.setIcon(R.drawable.bloodline_logo);
        builder.setMessage("You have to SignUp in order to use this feature");

        builder.setPositiveButton(" Sign Up ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(AddOrganizationN.this, RegisterActivity2.class);
                intent.putExtra("first", "onetime");
                finish();
                startActivity(intent);
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();

    }

    /**
     * Shows a non-cancelable dialog built from the buy_app_dialog layout; each of its two buttons
     * dismisses the dialog before acting.
     */
    public void callNow() {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("\u0986\u09aa\u09a8\u09be\u09b0 \u09b8\u0982\u0998\u099f\u09a8\u09c7\u09b0 \u099c\u09a8\u09cd\u09af \u09a8\u09bf\u099c\u09b8\u09cd\u09ac \u0985\u09cd\u09af\u09be\u09aa \u09ac\u09be\u09a8\u09be\u09a4\u09c7 \u099a\u09be\u09a8?! ");

        View viewDialog = getLayoutInflater().inflate(R.layout.buy_app_dialog, null);

        builder.setView(viewDialog);

        Button buttonBack = viewDialog.findViewById(R.id.buttonBack);
        Button buttonUpdate = viewDialog.findViewById(R.id.buttonUpdate);


        // The buttons belong to the inflated view, not to the builder, so the final dialog
        // reference is what lets their listeners dismiss it.
        final android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();


        buttonUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts(
                        "tel", "01700000000", null));
                startActivity(phoneIntent);
            }
        });

        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Closes this screen and moves on to OrganizationPendingText.
                Intent intent = new Intent(AddOrganizationN.this, OrganizationPendingText.class);
                finish();
                startActivity(intent);
            }
        });
    }
}
