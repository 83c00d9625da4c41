/*
 * Adds a donor record to the realtime database under the phone number passed in by the calling
 * screen, then raises that caller's running total. onCreate reads the caller's details from Intent
 * extras and binds the form. Only when the "post" extra is 8 does it build the five references
 * under Services/Data/<phoneNum> and relabel the button to Add. The date button stores a rough day
 * count for the last donation. The submit handler refreshes connectivity through checkConnection,
 * validates every field, writes one shared record to several indexed paths, rewrites the caller's
 * entry under Services/adminInfo and clears most of the form for the next entry.
 */
package com.dalsario.bindu.foundation;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Calendar;

public class RegisterActivity extends AppCompatActivity {
    /**
     * Assigned only in onCreate when post is 8, and the submit handler writes through all five on
     * a valid form.
     */
    DatabaseReference databaseReference, databaseReference1, databaseReference2, databaseReference3, databaseReference4;
    EditText editTextName, editTextLocation, editTextDistrict, editTextUpazila;
    EditText editTextPhoneNum;
    Button buttonSubmit, buttonDate;
    String id, phoneNum, adminName, adminE, adminPass, adminLoc, adminDis;
    String adminPhoneNum;
    Spinner spinnerBloodGroup;
    DatePickerDialog datePickerDialog;
    String checkID;
    /**
     * Donor status saved with each record. It stays this text unless post is 8, in which case
     * submit replaces it with the last-donation day count as a string.
     */
    String isDonor = "Can't Donate Now !";
    /**
     * Fixed coordinates written into every donor record and map entry; nothing in this class
     * changes them.
     */
    String locationLat = "24.0", locationLong = "90.0";
    /**
     * adminTotal starts from the "total" extra and is pre-incremented on every successful save, so
     * it keeps climbing across several entries in one session. totalSetDays stays 0 until a date
     * is picked.
     */
    int adminLimit, adminTotal, ckDonor = 0, daySet, monthSet, yearSet, totalSetDays = 0, totalNewDays;

    boolean isDateSelected = false;
    /**
     * Starts true and is rewritten only by checkConnection, and only when a ConnectivityManager is
     * available.
     */
    Boolean online = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        SharedPreferences sharedPreferences = getSharedPreferences("myPrefsKey", MODE_PRIVATE);
        checkID = sharedPreferences.getString("keyProfile", "0");
        // The "post" extra picks the mode. 8 is the only value for which the database references
        // below are created, and it defaults to 0 when absent.
        ckDonor = getIntent().getIntExtra("post", 0);
        adminPhoneNum = getIntent().getStringExtra("phoneNum");
        adminPass = getIntent().getStringExtra("pass");
        adminName = getIntent().getStringExtra("name");
        adminDis = getIntent().getStringExtra("dis");
        adminLoc = getIntent().getStringExtra("loc");
        adminE = getIntent().getStringExtra("e");
        // limit and total default to 0 when the extras are absent. On save, limit is written back
        // unchanged and total is written back incremented into the admin record.
        adminLimit = getIntent().getIntExtra("limit", 0);
        adminTotal = getIntent().getIntExtra("total", 0);
        editTextName = findViewById(R.id.editTextName);
        editTextPhoneNum = findViewById(R.id.editTextPhoneNum);
        editTextUpazila = findViewById(R.id.editTextUpazila);
        editTextLocation = findViewById(R.id.editTextLocation);
        editTextDistrict = findViewById(R.id.editTextDistrict);
        buttonDate = findViewById(R.id.buttonDate);
        spinnerBloodGroup = findViewById(R.id.spinnerBloodGroup);
        buttonSubmit = findViewById(R.id.buttonSubmit);
        if (ckDonor == 8) {
            phoneNum = adminPhoneNum;
            // Each reference sits under Services/Data/<phoneNum>, so every record written here is
            // scoped to the caller's phone number.
            databaseReference = FirebaseDatabase.getInstance().getReference("Services/Data").child(phoneNum).child("DonorListFinal");
            databaseReference1 = FirebaseDatabase.getInstance().getReference("Services/Data").child(phoneNum).child("DonorBgFinal");
            databaseReference2 = FirebaseDatabase.getInstance().getReference("Services/Data").child(phoneNum).child("DonorFinal");

            databaseReference3 = FirebaseDatabase.getInstance().getReference("Services/Data").child(phoneNum).child("MapFinal");
            databaseReference4 = FirebaseDatabase.getInstance().getReference("Services/Data").child(phoneNum).child("DonorDisFinal");
            buttonSubmit.setText("Add");
        }
        try {
            // A failure while loading the blood group list is shown as a toast instead of ending
            // onCreate with an exception.
            ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this, R.array.bloodGroup, R.layout.spinneer_style);
            spinnerBloodGroup.setAdapter(adapter1);
        } catch (Exception e) {
            Toast.makeText(this, "Invalid Blood Group !", Toast.LENGTH_SHORT).show();
        }
        buttonDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                // Calendar months are zero-based, so one is added here to get 1–12 and subtracted
                // again when seeding the dialog.
                int mMonth = calendar.get(Calendar.MONTH) + 1;
                int mYear = calendar.get(Calendar.YEAR);
                int leapDays = mYear / 4;
                // approximate day count: 365 per year, 30.5 per month, plus one leap day every 4 years
                totalNewDays = mYear * 365 + (int) (mMonth * 30.5) + mDay + leapDays;
                // The dialog opens on today's date.
                datePickerDialog = new DatePickerDialog(RegisterActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        daySet = day;
                        // The picker's month is zero-based. It is stored as 1–12 so the label and
                        // the count use the same scale as today's count.
                        monthSet = month + 1;
                        yearSet = year;
                        int leapDaysSet = yearSet / 4;
                        totalSetDays = yearSet * 365 + (int) (monthSet * 30.5) + daySet + leapDaysSet;
                        buttonDate.setText(" " + daySet + "/" + (monthSet) + "/" + yearSet);
                        // Any real date yields a positive count, so picking a date is what sets
                        // the flag; submit clears it after each save.
                        if (totalSetDays > 0)
                            isDateSelected = true;


                    }
                }, mYear, mMonth - 1, mDay);
                datePickerDialog.show();

            }
        });
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for location only when neither fine nor coarse permission is granted. The
                // request is asynchronous, and the save below goes on without waiting for the
                // answer.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(RegisterActivity.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
                }
                String name = editTextName.getText().toString().trim();
                String district = editTextDistrict.getText().toString().trim();
                // This is the selected label. Position 0 is treated as "no choice" by the check
                // below.
                String bloodGroup = spinnerBloodGroup.getSelectedItem().toString().trim();
                String phoneNumber = editTextPhoneNum.getText().toString().trim();
                String upazila = editTextUpazila.getText().toString().trim();
                String location = editTextLocation.getText().toString().trim();
                Animation animation1 = new AlphaAnimation(1.0f, 0.1f);
                v.startAnimation(animation1);
                // the donor status stores the day count of the last donation
                if (ckDonor == 8) isDonor = totalSetDays + "";
                // Refreshes online right before it is tested.
                checkConnection();
                if (online) {
                    // All seven conditions must hold. When any fails, the else-if chain reports
                    // only the first failure in the order name, phone, address, upazila, district,
                    // date, with blood group last because it is the only condition left.
                    if (isDateSelected && !TextUtils.isEmpty(name) && spinnerBloodGroup.getSelectedItemPosition() != 0 && !TextUtils.isEmpty(location) && !TextUtils.isEmpty(upazila) && !TextUtils.isEmpty(district) && !TextUtils.isEmpty(phoneNumber)) {
                        // push().getKey() makes a new unique child key on the client. That one id
                        // is shared across all paths, so a donor can be found by blood group and
                        // district, by blood group alone, by id alone, or by district.
                        id = databaseReference.push().getKey();
                        GetterSetterUpdate userInfo = new GetterSetterUpdate(id, name, district, bloodGroup, phoneNumber, isDonor, upazila, location, locationLat, locationLong);
                        databaseReference.child(bloodGroup).child(district).child(id).setValue(userInfo);
                        databaseReference1.child(bloodGroup).child(id).setValue(userInfo);
                        databaseReference2.child(id).setValue(userInfo);

                        databaseReference4.child(district).child(id).setValue(userInfo);
                        // The map entry carries only the address and coordinates, filed under the
                        // blood group and the same id.
                        GetterSetterUpdate map = new GetterSetterUpdate(location, locationLat, locationLong);
                        databaseReference3.child(bloodGroup).child(id).setValue(map);

                        DatabaseReference databaseReference11 = FirebaseDatabase.getInstance().getReference("Services/adminInfo");
                        // ++adminTotal increments the field before the constructor reads it. A
                        // total of 5 from the Intent writes 6 on the first save and 7 on the
                        // second. The whole admin node is overwritten with the values received in
                        // the extras.
                        GetterSetterPrivate getterSetterPrivate = new GetterSetterPrivate(adminName, adminDis, adminLoc, adminPhoneNum, adminLimit, ++adminTotal, adminPass, adminE);
                        databaseReference11.child(adminPhoneNum).setValue(getterSetterPrivate);
                        Intent intent = new Intent(RegisterActivity.this, RegisterActivity2.class);
                        intent.putExtra("phoneNumber", phoneNumber);

                        // Name, address, upazila and phone are reset, while the district field and
                        // blood group spinner keep their values between entries.
                        editTextName.setText("");
                        editTextLocation.setText("");
                        editTextUpazila.setText("");
                        editTextPhoneNum.setText("");
                        buttonDate.setText("Set Last Donation");
                        // Clearing the flag requires a new last-donation date for the next entry.
                        // totalSetDays keeps the old count until a date is picked again.
                        isDateSelected = false;
                        Toast.makeText(RegisterActivity.this, "Successfully Added", Toast.LENGTH_LONG).show();
                    } else if (TextUtils.isEmpty(name)) {
                        Toast.makeText(RegisterActivity.this, "Invalid Username !", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(phoneNumber)) {
                        Toast.makeText(RegisterActivity.this, "Invalid Phone Number  !", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(location)) {
                        Toast.makeText(RegisterActivity.this, "Invalid Address !", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(upazila)) {
                        Toast.makeText(RegisterActivity.this, "Invalid Area/Upazila/University/Organization !", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(district)) {
                        Toast.makeText(RegisterActivity.this, "invalid District  !", Toast.LENGTH_SHORT).show();
                    } else if (!isDateSelected) {
                        Toast.makeText(RegisterActivity.this, "Set Last Donation !", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(RegisterActivity.this, "invalid Blood Group  !", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(RegisterActivity.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();

            }
        });


    }

    /**
     * Sets online to true when either Wi-Fi or mobile data reports connected, and false otherwise.
     * If the system service is missing, online keeps its previous value.
     */
    public void checkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            online = ((wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected()));
        }
    }
}
