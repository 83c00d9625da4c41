/*
 * Creates an organization account under Services/adminInfo in Firebase Realtime Database, keyed by
 * the phone number saved in shared preferences. onCreate loads the saved profile through
 * getProfileID, fills the phone field from it and disables that field. On submit the listener
 * checks connectivity and validates the name, area, phone and password. It then reads the
 * adminInfo node once to see whether that phone key exists; if it does not, it writes a
 * GetterSetterPrivate record and opens ListActivity with matching extras. A phone shorter than
 * three characters, which includes the default 0 when no profile was saved, leads to the sign-up
 * dialog in registeredNow.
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
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class AddOrganization extends AppCompatActivity {
    EditText editTextName,editTextPass,editTextPhoneNum,editTextUpazila;
    Button buttonSubmit;
    String id;
    DatabaseReference databaseReference;
    String profileID,profileName,profileCountry,profileLocation,profileLon,profileLat,profileBG,profilePhone,profileStatusType,profileDistrict,profilePassword;
    /**
     * A Boolean wrapper starting at true; checkConnection overwrites it only when the connectivity
     * service is present.
     */
    Boolean online=true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_organization);

        databaseReference= FirebaseDatabase.getInstance().getReference("Services/adminInfo");
        editTextName=findViewById(R.id.editTextName);
        editTextUpazila=findViewById(R.id.editTextUpazila);
        editTextPass=findViewById(R.id.editTextPassword);
        editTextPhoneNum=findViewById(R.id.editTextPhoneNum);
        buttonSubmit=findViewById(R.id.buttonSubmit);
        buttonSubmit.setText("Create Account");

                // Must run before the next line, since profilePhone stays null until the
                // preferences are read. With no saved profile it becomes the default 0.
                getProfileID();

                editTextPhoneNum.setText(profilePhone);
                // Disabled so the account key is always the phone stored on the device rather than
                // one typed here.
                editTextPhoneNum.setEnabled(false);

        editTextName.getBackground().mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
        editTextPhoneNum.getBackground().mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String name = editTextName.getText().toString().trim();
                // The country comes from the saved profile, not from any field on this screen,
                // while district is read from the upazila field.
                final String country = profileCountry;
                final String district = editTextUpazila.getText().toString().trim();
                final String phoneNum = editTextPhoneNum.getText().toString().trim();
                // Upper-casing means a typed name such as city aid is stored and passed on as CITY
                // AID.
                final String finalName = name.toUpperCase();
                view.startAnimation(new AlphaAnimation(1.0f,0.1f));
                checkConnection();
                if (online) {
                    // The check phoneNum.length() > 2 rejects the default 0 from getProfileID,
                    // whose length is 1, so a device with no saved profile falls through to the
                    // sign-up branch below.
                    if (!TextUtils.isEmpty(finalName) && !TextUtils.isEmpty(district) && phoneNum.length() > 2) {
                        final String pass = editTextPass.getText().toString().trim();
                        // The password needs at least six characters after trimming; for example,
                        // 12345 has length 5 and is rejected.
                        if (pass.length() > 5) {
                            // A single read of the whole adminInfo node, not a lasting listener,
                            // is used to test whether this phone key already exists before
                            // writing.
                            databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    // Accounts are keyed by phone number
                                    if (!dataSnapshot.hasChild(phoneNum)) {
                                        id = databaseReference.push().getKey();
                                        // The record starts with 100, 0 and the flag T, and the
                                        // same values go out below as the extras limit, total and
                                        // e, so the stored record and the extras match.
                                        GetterSetterPrivate getterSetterPrivate = new GetterSetterPrivate(finalName, country, district, phoneNum,100,0,pass,"T");
                                        // Stored under the phone number, so on any later attempt
                                        // the hasChild check above finds it and shows the
                                        // already-have-an-account message instead.
                                        databaseReference.child(phoneNum).setValue(getterSetterPrivate);
                                        Toast.makeText(AddOrganization.this, "Account Created Successfully", Toast.LENGTH_LONG).show();

                                        Intent intent=new Intent(AddOrganization.this,ListActivity.class);
                                        intent.putExtra("phoneNum", phoneNum);
                                        intent.putExtra("name", finalName);
                                        intent.putExtra("dis", country);
                                        intent.putExtra("loc", district);
                                        intent.putExtra("pass", pass);
                                        intent.putExtra("limit",100);
                                        intent.putExtra("e","T");
                                        intent.putExtra("total",0);
                                        // The extra post is sent as 8 and is not part of the
                                        // stored record.
                                        intent.putExtra("post",8);

                                        // Finishing first removes this form from the back stack,
                                        // so pressing back in ListActivity does not return to it.
                                        finish();
                                        startActivity(intent);

                                    } else {
                                        Toast.makeText(AddOrganization.this, "Already have an account", Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    Toast.makeText(AddOrganization.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();
                                }
                            });
                        } else {
                            Toast.makeText(AddOrganization.this, "Password is too short !", Toast.LENGTH_LONG).show();
                        }
                    } else if (TextUtils.isEmpty(finalName)) {
                        Toast.makeText(AddOrganization.this, "Invalid Organization Name !", Toast.LENGTH_LONG).show();

                    } else if (TextUtils.isEmpty(district)) {
                        Toast.makeText(AddOrganization.this, "Invalid Service Area/City/District !", Toast.LENGTH_LONG).show();

                    } else if (phoneNum.length() < 3) {
                        registeredNow();
                        Toast.makeText(AddOrganization.this, "You need to sign up first !", Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(AddOrganization.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Loads the saved profile from the myPrefsKey preferences, and each key that is missing falls
     * back to the string 0.
     */
    public void getProfileID(){
        SharedPreferences getprefs=getSharedPreferences("myPrefsKey",MODE_PRIVATE);
        profileID=getprefs.getString("keyProfile","0");
        profileName=getprefs.getString("profileName","0");
        profileCountry=getprefs.getString("profileCountry","0");
        profileLocation=getprefs.getString("profileLocation","0");
        profileLat=getprefs.getString("profileLat","0");
        profileLon=getprefs.getString("profileLon","0");
        profileBG=getprefs.getString("profileBloodGroup","0");
        profilePhone=getprefs.getString("profilePhoneNum","0");
        profileStatusType=getprefs.getString("profileStatus","0");
        profileDistrict=getprefs.getString("profileDistrict","0");
        profilePassword=getprefs.getString("profilePasswird","0");
    }

    /**
     * Sets online to true when Wi-Fi or mobile data reports connected and false otherwise; when
     * the ConnectivityManager is null the flag keeps its previous value.
     */
    public void checkConnection(){
        ConnectivityManager ConnectionManager=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if(ConnectionManager!=null){
            NetworkInfo wifiCheck =  ConnectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileCheck=ConnectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Either network type may be absent on a device, in which case it is reported as null
            if((wifiCheck != null && wifiCheck.isConnected()) || (mobileCheck != null && mobileCheck.isConnected())){
                online=true;
            }else{
                online=false;
            }
        }
    }

    /**
     * Shows a dialog that cannot be cancelled, so back presses and outside taps do not dismiss it.
     * Sign Up closes this screen and opens RegisterActivity2 with first set to onetime, while No
     * only closes the dialog.
     */
    public void registeredNow(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Attention ! ");
        builder.setIcon(R.drawable.bloodline_logo);
        builder.setMessage("You have to SignUp in order to use this feature");
        builder.setPositiveButton(" Sign Up ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent=new Intent(AddOrganization.this,RegisterActivity2.class);
                intent.putExtra("first","onetime");
                finish();
                startActivity(intent);
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();

    }

}
