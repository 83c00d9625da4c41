/*
 * Collects a new user's name, phone number, blood group and status and hands them to
 * RegisterActivity3, while two other buttons lead to SignInActivity or MainActivity. Every path
 * first needs a network connection (checkConnection), a granted location permission and GPS
 * switched on. checkPermissionGps refreshes the last two: the permission partly from a cached flag
 * in the "location" preferences, and GPS through GpsStatusDetector callbacks that set gpsOn later.
 * Because that GPS answer arrives afterwards, a click can be refused once and succeed on the next.
 * A progress dialog is shown while leaving for RegisterActivity3 and dismissed in onStart when the
 * user comes back.
 */
package com.dalsario.bindu.foundation;

import android.Manifest;
import android.app.ProgressDialog;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.hbb20.CountryCodePicker;

import net.prirara.gps.GpsStatusDetector;

/**
 * Implements the detector's callback so the GPS setting is reported back into gpsOn.
 */
public class RegisterActivity2 extends AppCompatActivity implements GpsStatusDetector.GpsStatusDetectorCallBack {
    EditText editTextName, editTextCarrierNumber;
    Button buttonSubmit, buttonAlready, buttonGuest;
    Spinner spinnerBloodGroup, spinnerStatus;
    CountryCodePicker ccp;
    String checkID;
    ProgressDialog progressDialog;
    /**
     * Set to true only when the "first" extra equals "onetime".
     */
    boolean oneTime = false;
    /**
     * Both flags start false and change only through checkPermissionGps and the GPS callbacks.
     * Each button requires both before navigating.
     */
    boolean gpsOn = false, locationPermission = false;
    Boolean online = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(true);
        // Runs in onCreate so the permission prompt and GPS check start before any button is
        // pressed, giving the asynchronous GPS answer time to arrive.
        checkPermissionGps();
        String s = getIntent().getStringExtra("first");
        // The null check keeps a missing extra from throwing on equals.
        if (s != null && s.equals("onetime"))
            oneTime = true;

        SharedPreferences sharedPreferences = getSharedPreferences("myPrefsKey", MODE_PRIVATE);
        checkID = sharedPreferences.getString("keyProfile", "0");
        editTextName = findViewById(R.id.editTextName);

        spinnerBloodGroup = findViewById(R.id.spinnerBloodGroup);
        spinnerStatus = findViewById(R.id.spinnerStatus);
        buttonSubmit = findViewById(R.id.buttonSubmit);
        buttonAlready = findViewById(R.id.buttonAlready);
        buttonGuest = findViewById(R.id.buttonGuest);
        ccp = findViewById(R.id.ccp);
        editTextCarrierNumber = findViewById(R.id.editText_carrierNumber);
        // Binding the edit text lets the picker combine the typed number with the chosen country
        // code, which isValidFullNumber and getFullNumberWithPlus rely on below.
        ccp.registerCarrierNumberEditText(editTextCarrierNumber);
        ccp.setCountryPreference("Bangladesh");
        ccp.setPhoneNumberValidityChangeListener(new CountryCodePicker.PhoneNumberValidityChangeListener() {
            @Override
            public void onValidityChanged(boolean isValidNumber) {
                // Runs each time the number's validity flips, and toggles the soft keyboard with
                // SHOW_IMPLICIT.
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(
                        InputMethodManager.SHOW_IMPLICIT, 0);
            }
        });

        buttonAlready.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation1 = new AlphaAnimation(1.0f, 0.1f);
                v.startAnimation(animation1);
                Intent intent;
                intent = new Intent(RegisterActivity2.this, SignInActivity.class);
                // The same "send" value of 99999 is passed on both the sign-in and guest paths.
                intent.putExtra("send", 99999);
                checkConnection();
                if (online) {
                    // Rechecks permission and GPS on each click. If either is still missing,
                    // nothing happens and no message is shown; the permission prompt or GPS dialog
                    // is the only feedback.
                    checkPermissionGps();
                    if (gpsOn && locationPermission)
                        startActivity(intent);
                } else
                    Toast.makeText(RegisterActivity2.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();

            }
        });
        buttonGuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation1 = new AlphaAnimation(1.0f, 0.1f);
                v.startAnimation(animation1);
                Intent intent;
                intent = new Intent(RegisterActivity2.this, MainActivity.class);
                intent.putExtra("send", 99999);
                checkConnection();
                if (online) {
                    checkPermissionGps();
                    if (gpsOn && locationPermission)
                        startActivity(intent);
                } else
                    Toast.makeText(RegisterActivity2.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();

            }
        });

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Called first so a pending permission request or GPS check starts even when
                // validation later fails.
                checkPermissionGps();
                String name = editTextName.getText().toString().trim();
                String country = ccp.getSelectedCountryName();
                String bloodGroup = spinnerBloodGroup.getSelectedItem().toString().trim();
                // The full number includes the leading plus and the selected country code.
                String phoneNumber = ccp.getFullNumberWithPlus();
                int status = spinnerStatus.getSelectedItemPosition();
                String statusFinal;
                // Maps the spinner position to a fixed code. For example, position 2 sends
                // "later", and any position beyond 4 sends "other".
                switch (status) {
                    case 0:
                        statusFinal = "b_d";
                        break;
                    case 1:
                        statusFinal = "p_d";
                        break;
                    case 2:
                        statusFinal = "later";
                        break;
                    case 3:
                        statusFinal = "b_n";
                        break;
                    case 4:
                        statusFinal = "p_n";
                        break;
                    default:
                        statusFinal = "other";
                }
                Animation animation1 = new AlphaAnimation(1.0f, 0.1f);
                v.startAnimation(animation1);
                checkConnection();
                if (online) {
                    // Blood group position 0 counts as unselected.
                    if (!TextUtils.isEmpty(name) && ccp.isValidFullNumber() && spinnerBloodGroup.getSelectedItemPosition() != 0) {
                        if (gpsOn && locationPermission) {
                            Intent intent = new Intent(RegisterActivity2.this, RegisterActivity3.class);
                            intent.putExtra("name", name);
                            intent.putExtra("bloodGroup", bloodGroup);
                            intent.putExtra("phoneNum", phoneNumber);
                            intent.putExtra("status", statusFinal);
                            intent.putExtra("country", country);
                            intent.putExtra("countryCode", ccp.getSelectedCountryCode());
                            // The dialog stays up until onStart runs again when the user returns.
                            progressDialog.show();
                            startActivity(intent);
                        } else {
                            // With permission already granted, the missing piece is GPS, so the
                            // message asks to turn it on; otherwise it asks for the permission.
                            if (locationPermission)
                                Snackbar.make(v, "Turn On your GPS.", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                            else
                                Snackbar.make(v, "Please allow device location.", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                        }
                    } else if (TextUtils.isEmpty(name)) {
                        // Only the first failing field is reported, in the order name, phone
                        // number, blood group.
                        editTextName.setError("Invalid username");
                        Toast.makeText(RegisterActivity2.this, "Invalid Username !", Toast.LENGTH_SHORT).show();
                    } else if (!ccp.isValidFullNumber()) {
                        editTextCarrierNumber.setError("Invalid phone number");
                        Toast.makeText(RegisterActivity2.this, "Invalid Phone Number  !", Toast.LENGTH_SHORT).show();
                    } else {
                        // Opens the dropdown so a group can be picked directly.
                        spinnerBloodGroup.performClick();
                        Toast.makeText(RegisterActivity2.this, "invalid Blood Group  !", Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(RegisterActivity2.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();

            }

        });
    }

    public void checkPermissionGps() {
        // Loads the cached flag first. The system check below runs only when the cache says no, or
        // when coarse permission is no longer granted.
        getIsPermission();
        if (!locationPermission) {
            // The request is made only when both fine and coarse are denied. Its reply is not
            // handled here, so locationPermission turns true on a later call once a permission
            // shows as granted.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(RegisterActivity2.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
            } else {
                // Either permission counts as granted here, and the result is cached for
                // getIsPermission.
                locationPermission = true;
                saveIsPermission();
            }
        }
        // Once GPS is reported on, no further checks are started. gpsOn returns to false only
        // through the callbacks below.
        if (!gpsOn) {
            new GpsStatusDetector(RegisterActivity2.this).checkGpsStatus();
        }
    }

    @Override
    public void onGpsSettingStatus(boolean enabled) {
        // Called by GpsStatusDetector with the current setting after checkGpsStatus.
        gpsOn = enabled;
    }

    @Override
    public void onGpsAlertCanceledByUser() {
        // A dismissed GPS prompt leaves navigation blocked until a later check reports GPS
        // enabled.
        gpsOn = false;
    }

    /**
     * Same rule as the sign-up form: online if Wi-Fi or mobile data is connected, and left
     * unchanged when the service is unavailable.
     */
    public void checkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            online = ((wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected()));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Dismisses the dialog shown before starting RegisterActivity3 once this screen is visible
        // again.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void getIsPermission() {
        SharedPreferences shared = getSharedPreferences("location", MODE_PRIVATE);
        // True only when the cached flag is true and coarse location is still granted, so a
        // permission revoked in settings is noticed on the next read even though the cache says
        // yes.
        locationPermission = (shared.getBoolean("permission", false)) && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public void saveIsPermission() {
        SharedPreferences.Editor editor = getSharedPreferences("location", MODE_PRIVATE).edit();
        // apply writes in the background; the in-memory field already holds the value.
        editor.putBoolean("permission", locationPermission);
        editor.apply();
    }
}
