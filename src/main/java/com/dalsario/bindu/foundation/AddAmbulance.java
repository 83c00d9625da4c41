/*
 * Adds an ambulance entry under the Ambulance node of Firebase Realtime Database, holding a name,
 * a district picked from a spinner, an upazila and a phone number. On submit the listener reads
 * the fields and refreshes the online flag through checkConnection. It pushes a new key and writes
 * a GetterSetter under it only when online, the name is non-empty and a real district is chosen.
 * The online field is state shared by checkConnection and the listener, so checkConnection runs
 * before the flag is read.
 */
package com.dalsario.bindu.foundation;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class AddAmbulance extends AppCompatActivity {

    EditText editTextName,editTextPhoneNum,editTextUpazila;
    Spinner spinnerDistricts;
    Button buttonSubmit;
    String id;
    DatabaseReference databaseReference;
    /**
     * Starts true, so if the connectivity service is unavailable and checkConnection leaves the
     * flag untouched, a submit is still attempted.
     */
    boolean online=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ambulance);

        databaseReference= FirebaseDatabase.getInstance().getReference("Ambulance");
        editTextName=findViewById(R.id.editTextName);
        editTextPhoneNum=findViewById(R.id.editTextPhoneNum);
        spinnerDistricts=findViewById(R.id.spinnerDistricts);
        editTextUpazila=findViewById(R.id.editTextUpazila);
        buttonSubmit=findViewById(R.id.buttonSubmit);

        // mutate() gives this field its own copy of the background drawable, so the gray tint does
        // not spread to other views sharing the same drawable state.
        editTextName.getBackground().mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
        editTextPhoneNum.getBackground().mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);

        ArrayAdapter<CharSequence> adapter;
        try {
             // Spinner entries come from the districts array resource; the submit check treats the
             // entry Select District as no choice made.
             adapter = ArrayAdapter.createFromResource(this, R.array.districts, R.layout.spinneer_style);
            spinnerDistricts.setAdapter(adapter);

        }catch (Exception e){
            Toast.makeText(this, "Invalid District && Blood Group !", Toast.LENGTH_SHORT).show();
        }


        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = editTextName.getText().toString().trim();
                String district = spinnerDistricts.getSelectedItem().toString().trim();
                String upazila=editTextUpazila.getText().toString().trim();
                String phoneNum = editTextPhoneNum.getText().toString().trim();
                view.startAnimation(new AlphaAnimation(1.0f,0.1f));

                checkConnection();
                if (online) {
                    // With an empty name or Select District chosen, nothing is written and no
                    // message is shown; the phone number is not checked at all.
                    if (!TextUtils.isEmpty(name) && !district.equals("Select District")) {
                        // push().getKey() creates a new unique key on the device, so every
                        // accepted submit adds a new entry, even for a repeated name.
                        id = databaseReference.push().getKey();
                        GetterSetter getterSetter = new GetterSetter(id, name, district, upazila, phoneNum);
                        // The write is not awaited, so the success toast below appears as soon as
                        // it is issued, without waiting for the server's result.
                        databaseReference.child(id).setValue(getterSetter);
                        editTextName.setText("");
                        // The phone field is reset to the +880 prefix rather than emptied, while
                        // the upazila field and spinner keep their values for the next entry.
                        editTextPhoneNum.setText("+880");
                        Toast.makeText(AddAmbulance.this, "Successfully Added", Toast.LENGTH_LONG).show();

                    }
                }else{
                    Toast.makeText(AddAmbulance.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Sets online to true when Wi-Fi or mobile data reports connected and false otherwise; when
     * the ConnectivityManager is null the flag keeps its previous value.
     */
    public void checkConnection() {
        ConnectivityManager ConnectionManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (ConnectionManager != null) {
            NetworkInfo wifiCheck = ConnectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileCheck = ConnectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Either network type may be absent on a device, in which case it is reported as null
            if ((wifiCheck != null && wifiCheck.isConnected()) || (mobileCheck != null && mobileCheck.isConnected())) {
                online = true;
            } else {
                online = false;
            }
        }
    }

}
