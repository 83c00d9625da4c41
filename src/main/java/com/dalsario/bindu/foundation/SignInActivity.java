/*
 * Signs in a donor or an organisation, chosen by the "post" intent extra. With post 8 and a "pass"
 * extra, the typed password is compared with that extra and the phone row is hidden. With post 8
 * and no pass, phone and password are checked against Services/adminInfo/<phone>. Any other post
 * value takes the donor path: it finds login records by phone, matches the password, reads the
 * full donor record, saves it to the "myPrefsKey" preferences and opens the main screen. An
 * organisation sign-in that succeeds goes through openList, which passes the organisation's fields
 * on to the list screen.
 */
package com.dalsario.bindu.foundation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.hbb20.CountryCodePicker;

/**
 * Donor sign-in (send=99999): phone + password checked against login/<id>, then the donor's
 * record is saved as the profile. Organisation sign-in (post=8): the password of a tapped
 * organisation (extra pass), or phone + password checked against Services/adminInfo/<phone>.
 */
public class SignInActivity extends AppCompatActivity {
    TextView textViewTitle;
    LinearLayout layoutPhone;
    CountryCodePicker ccp;
    EditText editTextCarrierNumber, editTextPassword;
    Button buttonSignIn;
    /**
     * Zero when the extra is missing, which sends the click handler down the donor path.
     */
    int post;
    String phoneNum, pass;
    /**
     * Starts true and is rewritten only by checkConnection, and only when a ConnectivityManager is
     * returned; otherwise the previous value stays.
     */
    Boolean online = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        textViewTitle = findViewById(R.id.textViewTitle);
        layoutPhone = findViewById(R.id.layoutPhone);
        ccp = findViewById(R.id.ccp);
        editTextCarrierNumber = findViewById(R.id.editText_carrierNumber);
        editTextPassword = findViewById(R.id.editTextPassword);
        buttonSignIn = findViewById(R.id.buttonSignIn);
        // Linking the picker to the edit text lets isValidFullNumber and getFullNumberWithPlus
        // join the chosen country code to the typed digits.
        ccp.registerCarrierNumberEditText(editTextCarrierNumber);

        post = getIntent().getIntExtra("post", 0);
        phoneNum = getIntent().getStringExtra("phoneNum");
        pass = getIntent().getStringExtra("pass");
        // Title and layout change only for organisations; the donor screen keeps the layout's
        // defaults.
        if (post == 8) {
            if (pass != null) {
                textViewTitle.setText(getIntent().getStringExtra("name"));
                layoutPhone.setVisibility(View.GONE);
            } else {
                textViewTitle.setText("Organization Sign In");
                // Prefills the phone field when a number was handed over without a password.
                if (phoneNum != null)
                    ccp.setFullNumber(phoneNum);
            }
        }

        buttonSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(new AlphaAnimation(1.0f, 0.2f));
                String password = editTextPassword.getText().toString().trim();
                // The connection check runs before every branch, so even the purely local password
                // compare below is refused while offline.
                checkConnection();
                if (!online) {
                    Toast.makeText(SignInActivity.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();
                } else if (post == 8 && pass != null) {
                    // For example, for a tapped organisation whose pass extra is "x1", typing "x1"
                    // opens the list with the fields from the incoming intent; anything else shows
                    // the wrong-password toast.
                    if (password.equals(pass))
                        openList(getIntent().getStringExtra("name"), getIntent().getStringExtra("dis"), getIntent().getStringExtra("loc"),
                                phoneNum, pass, getIntent().getIntExtra("limit", 0), getIntent().getStringExtra("e"), getIntent().getIntExtra("total", 0));
                    else
                        Toast.makeText(SignInActivity.this, "Wrong password !", Toast.LENGTH_LONG).show();
                } else if (!ccp.isValidFullNumber()) {
                    editTextCarrierNumber.setError("Invalid phone number");
                    Toast.makeText(SignInActivity.this, "Invalid Phone Number  !", Toast.LENGTH_SHORT).show();
                } else if (post == 8) {
                    // The number goes in with a leading plus, country code included, and must
                    // match the child key under Services/adminInfo exactly.
                    signInOrganization(ccp.getFullNumberWithPlus(), password);
                } else {
                    signInDonor(ccp.getFullNumberWithPlus(), password);
                }
            }
        });
    }

    /**
     * One read of Services/adminInfo/<phone>. A missing node gives a null admin and the same toast
     * as a wrong password, so the message does not say which of the two was wrong.
     */
    public void signInOrganization(final String phone, final String password) {
        FirebaseDatabase.getInstance().getReference("Services/adminInfo").child(phone).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                GetterSetterPrivate admin = snapshot.getValue(GetterSetterPrivate.class);
                if (admin != null && password.equals(admin.getPass()))
                    openList(admin.getName(), admin.getDis(), admin.getLoc(), phone, admin.getPass(), admin.getLimit(), admin.getE(), admin.getTotal());
                else
                    Toast.makeText(SignInActivity.this, "Wrong phone number or password !", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Finishes this activity before starting the list, so Back does not return to sign-in. post is
     * always sent as 8, whichever branch called.
     */
    public void openList(String name, String dis, String loc, String phone, String password, int limit, String e, int total) {
        Intent intent = new Intent(SignInActivity.this, ListActivity.class);
        intent.putExtra("phoneNum", phone);
        intent.putExtra("name", name);
        intent.putExtra("dis", dis);
        intent.putExtra("loc", loc);
        intent.putExtra("pass", password);
        intent.putExtra("limit", limit);
        intent.putExtra("e", e);
        intent.putExtra("total", total);
        intent.putExtra("post", 8);
        finish();
        startActivity(intent);
    }

    public void signInDonor(final String phone, final String password) {
        // Queries login by the phN child equal to the full number. Several records may share that
        // phone; the loop takes the first one whose password matches and stops there.
        FirebaseDatabase.getInstance().getReference("login").orderByChild("phN").equalTo(phone).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren()) {
                    GetterSetterFinal login = child.getValue(GetterSetterFinal.class);
                    if (password.equals(login.getPassword())) {
                        readDonor(login.getId(), password);
                        return;
                    }
                }
                // Reached when no record has this phone or none of them has a matching password.
                Toast.makeText(SignInActivity.this, "Wrong phone number or password !", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Second read, by the id from the matched login record, under DonorDetails/Donor; a missing
     * record ends with a toast and nothing is saved.
     */
    public void readDonor(final String id, final String password) {
        FirebaseDatabase.getInstance().getReference("DonorDetails/Donor").child(id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                GetterSetterFinal donor = snapshot.getValue(GetterSetterFinal.class);
                if (donor == null) {
                    Toast.makeText(SignInActivity.this, "Account not found !", Toast.LENGTH_LONG).show();
                    return;
                }
                // sn is parsed from the record's string into an int for storage. The country code
                // is taken from the picker's current selection, not from the donor record.
                saveProfileID(Integer.parseInt(donor.getSn()), id, donor.getName(), donor.getCnty(), ccp.getSelectedCountryCode(), donor.getbG(),
                        donor.getPhN(), donor.getIs(), donor.getDis(), donor.getLoc(), donor.getLat(), donor.getLon(), password);
                Toast.makeText(SignInActivity.this, "Login Successful.", Toast.LENGTH_LONG).show();
                finish();
                startActivity(new Intent(SignInActivity.this, MainActivity.class));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * All profile fields go through one editor and are written together by apply, which saves
     * asynchronously.
     */
    public void saveProfileID(int sn, String key, String p_name, String p_country, String p_country_code, String p_bl, String p_phone, String p_status, String p_district, String p_location, String p_lat, String p_lon, String passwird) {
        SharedPreferences.Editor editor = getSharedPreferences("myPrefsKey", MODE_PRIVATE).edit();
        editor.putInt("snProfile", sn);
        editor.putString("keyProfile", key);
        editor.putString("profileName", p_name);
        editor.putString("profileCountry", p_country);
        editor.putString("profileCountryCode", p_country_code);
        editor.putString("profileLocation", p_location);
        editor.putString("profileLat", p_lat);
        editor.putString("profileLon", p_lon);
        editor.putString("profileBloodGroup", p_bl);
        editor.putString("profilePhoneNum", p_phone);
        editor.putString("profileStatus", p_status);
        editor.putString("profileDistrict", p_district);
        editor.putString("profilePasswird", passwird);
        editor.apply();
    }

    /**
     * Counts only Wi-Fi or mobile as online. For example, Wi-Fi connected and mobile not gives
     * true; neither connected gives false.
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
