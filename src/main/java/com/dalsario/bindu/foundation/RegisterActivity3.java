/*
 * Handles the last step of a donor sign-up. It collects location, district and password, plus a
 * disease note or a last-donation date depending on the status passed in, writes the donor record
 * to many Firebase Realtime Database paths and then opens MainActivity. Name, blood group, status,
 * phone and country arrive as intent extras. onCreate sizes the form for the status, asks for GPS
 * and starts getCurrentValue, which fills the shared counter fields asynchronously. The submit
 * handler reads those counters, checks connectivity and input, increments the counters and writes
 * them back, tags the user in OneSignal and caches the profile in SharedPreferences. Location
 * comes from the last known fix with reverse geocoding, or from a Places autocomplete pick, and
 * both overwrite locationLat and locationLong.
 */
package com.dalsario.bindu.foundation;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.onesignal.OneSignal;

import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.prirara.gps.GpsStatusDetector;

/**
 * Implementing the detector callback lets the GPS prompt report back into gpsOn, which gates both
 * the autocomplete setup and the database write.
 */
public class RegisterActivity3 extends AppCompatActivity implements GpsStatusDetector.GpsStatusDetectorCallBack{

    /**
     * A new detector is created each time GPS has to be requested, both from the permission check
     * and again from submit.
     */
    public GpsStatusDetector mGpsStatusDetector;
    /**
     * Starts false and is changed only by the two detector callbacks; submit refuses to write
     * while it is false.
     */
    boolean gpsOn=false;
    Button buttonDate, buttonSubmit;
    /**
     * Filled from intent extras in onCreate; strStatus is also rewritten during submit, and id
     * holds the push key shared by every record of one registration.
     */
    String strName, strBloodGroup, strStatus, id, strCountry, strCountryCode, strPhoneNum, androidId;
    EditText editTextLocation, editTextDistrict, editTextRecovered, editTextPass1;
    /**
     * Each reference points to a fixed path. The numbered ones hold the same donor under different
     * groupings (country then blood group, blood group then country, country only, blood group
     * only, flat): 1 to 5 hold full records and 6 to 10 hold map records.
     */
    DatabaseReference databaseReference1, databaseReference2, databaseReference3, databaseReference4, databaseReference5, databaseReference6, databaseReference7, databaseReference8, databaseReference9, databaseReference10, databaseReferenceLogin, databaseReferenceDetectDevice, databaseReferenceInfo, databaseReferenceCurrentValue;
    DatabaseReference databaseReferenceDonorBasicData;
    /**
     * Placeholder coordinates are kept until a GPS fix or a Places pick replaces them; "90.0" is
     * only four characters, so the length checks on locationLong reject it at submit and select
     * the second location layout.
     */
    String locationLat="24.0";
    String locationLong="90.0";
    boolean locationPermission=false;
    DatePickerDialog datePickerDialog;
    /**
     * totalUser, totalDonor and the two currentValue counters mirror numbers stored as strings in
     * the database; they stay 0 until getCurrentValue's listeners fire.
     */
    int daySet, monthSet, yearSet,totalUser=0,totalDonor=0,currentValueCountry=0,currentValueCountryBg=0;
    ProgressDialog progressDialog;
    /**
     * Written only by checkConnection, so it keeps its last value when the connectivity service is
     * unavailable.
     */
    boolean online=false;
    /**
     * Stays 0 until a date is picked, and submit rejects a "later" status while it is 1 or less.
     */
    int totalSetDays=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register3);


        // The fallback keeps the id at least four characters long, which the DetectDevice path
        // needs because it takes the first character and the first four characters.
        androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if(androidId==null)
        {
            androidId="00000";
        } else if (androidId.length()<4)
        {
            androidId="00000";
        }
        progressDialog = new ProgressDialog(RegisterActivity3.this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        // Extras are read before layoutResize because that method branches on strStatus.
        strName = getIntent().getStringExtra("name");
        strBloodGroup = getIntent().getStringExtra("bloodGroup");
        strStatus = getIntent().getStringExtra("status");
        strPhoneNum = getIntent().getStringExtra("phoneNum");
        strCountry = getIntent().getStringExtra("country");
        strCountryCode = getIntent().getStringExtra("countryCode");
        editTextDistrict = findViewById(R.id.editTextDistrict);
        editTextPass1 = findViewById(R.id.editTextPass1);
        editTextLocation = findViewById(R.id.editTextLocation);
        editTextRecovered = findViewById(R.id.editTextRecovered);
        buttonDate = findViewById(R.id.buttonDate);
        buttonSubmit = findViewById(R.id.buttonSubmit);
        layoutResize();
        // On this first call gpsOn is still false, so the check only starts the detector prompt;
        // autocomplete below is wired only if gpsOn has become true by the time the check returns.
        checkPermissionGps();
        if (gpsOn) {
            placeAutoComplete();
        }


        // All paths are relative to the database root: donor data lives under DonorDetails, while
        // login, DetectDevice, Info and CurrentValue are separate top-level nodes.
        databaseReference1 = FirebaseDatabase.getInstance().getReference("DonorDetails/DonorCountryBg");
        databaseReference2 = FirebaseDatabase.getInstance().getReference("DonorDetails/DonorBgCountry");
        databaseReference3 = FirebaseDatabase.getInstance().getReference("DonorDetails/DonorCountry");
        databaseReference4 = FirebaseDatabase.getInstance().getReference("DonorDetails/DonorBg");
        databaseReference5 = FirebaseDatabase.getInstance().getReference("DonorDetails/Donor");
        databaseReferenceDonorBasicData=FirebaseDatabase.getInstance().getReference("DonorDetails/BgCountryBasic");

        databaseReference6 = FirebaseDatabase.getInstance().getReference("DonorDetails/MapCountryBg");
        databaseReference7 = FirebaseDatabase.getInstance().getReference("DonorDetails/MapBgCountry");
        databaseReference8 = FirebaseDatabase.getInstance().getReference("DonorDetails/MapCountry");
        databaseReference9 = FirebaseDatabase.getInstance().getReference("DonorDetails/MapBg");
        databaseReference10 = FirebaseDatabase.getInstance().getReference("DonorDetails/Map");
        databaseReferenceLogin = FirebaseDatabase.getInstance().getReference("login");
        databaseReferenceDetectDevice = FirebaseDatabase.getInstance().getReference("DetectDevice");
        databaseReferenceInfo = FirebaseDatabase.getInstance().getReference("Info");
        databaseReferenceCurrentValue = FirebaseDatabase.getInstance().getReference("CurrentValue");

        // Starts the asynchronous counter fetch early so the values can arrive before the user
        // submits; submit refuses to write while totalUser or totalDonor is still 0.
        getCurrentValue();


        buttonDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on today's date; month is shifted to 1-based here and back to
                // 0-based when passed to DatePickerDialog.
                Calendar calendar = Calendar.getInstance();
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int month = calendar.get(Calendar.MONTH) + 1;
                int year = calendar.get(Calendar.YEAR);


                datePickerDialog = new DatePickerDialog(RegisterActivity3.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        daySet = dayOfMonth;
                        monthSet = month + 1;
                        yearSet = year;
                        // approximate day count of the picked date, stored with the "later" status
                        int leap=yearSet/4;
                        // Example: 15/3/2024 gives leap 506, and 2024*365 + (int)(3*30.5) + 15 +
                        // 506 = 738760 + 91 + 15 + 506 = 739372, which later becomes part of the
                        // status.
                        totalSetDays=(yearSet*365)+((int)(monthSet*30.5))+daySet+leap;
                        buttonDate.setText(" " + daySet + "/" + monthSet + "/" + yearSet);
                    }
                }, year, month - 1, day);
                datePickerDialog.show();

            }
        });


        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This fetch is asynchronous, so this click still uses the counters from an
                // earlier completed fetch; the new values only help a later click.
                getCurrentValue();

                final String address = editTextLocation.getText().toString().trim();
                final String password = editTextPass1.getText().toString().trim();
                String district = editTextDistrict.getText().toString().trim();
                // Both totals must have loaded as positive numbers; 0 means the fetch has not
                // completed yet, or that zero is stored.
                boolean basicData=totalDonor>0&&totalUser>0;
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.1f);
                v.startAnimation(alphaAnimation);
                checkConnection();
                if (online&&basicData)
                {


                    // Any one failing field enters this branch, and the nested checks report only
                    // the first failure, in the order name, address, district, password.
                    if (TextUtils.isEmpty(address) || district.length() <= 2 || password.length() < 5) {
                        if (TextUtils.isEmpty(strName)) {
                            Toast.makeText(RegisterActivity3.this, "Invalid Username !", Toast.LENGTH_SHORT).show();
                        } else {
                            if (TextUtils.isEmpty(address)) {
                                editTextLocation.setError("Invalid Location");
                                Toast.makeText(RegisterActivity3.this,"Please Pick Your Address !",Toast.LENGTH_SHORT).show();
                                // Wires the autocomplete fragment again so the user can pick an
                                // address.
                                placeAutoComplete();
                            } else if (district.length() < 2) {
                                editTextDistrict.setError("Invalid District/State/City/Organization");
                                Toast.makeText(RegisterActivity3.this, "Invalid District/State/City/Organization !", Toast.LENGTH_SHORT).show();
                            }


                            else if (password.length() < 5) {
                                editTextPass1.setError("Password is too short");
                                Toast.makeText(RegisterActivity3.this, "Password is too short !", Toast.LENGTH_SHORT).show();
                            } else
                                {
                                Toast.makeText(RegisterActivity3.this, "Something wrong !", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {

                        // Normalises case for tags and storage, so "dHAKA" and "dhaka" both become
                        // "Dhaka"; the district is longer than two characters here, so charAt(0)
                        // always has a character.
                        String district2 = district.toUpperCase().charAt(0) + district.substring(1).toLowerCase();
                        // The tags let notifications target users by country, district, blood
                        // group and their combinations; they are sent before the status and
                        // location checks below, so they are set even when the write is then
                        // refused.
                        OneSignal.sendTag("User","all");
                        OneSignal.sendTag("Country",strCountry);
                        OneSignal.sendTag("District",district2);
                        OneSignal.sendTag("Bg",strBloodGroup);
                        OneSignal.sendTag("CountryBg",strCountry+strBloodGroup);
                        OneSignal.sendTag("DistrictBg",district2+strBloodGroup);

                        // Compared before any suffix is appended, so these tags hold the bare
                        // status.
                        if (strStatus.equals("p_d")||strStatus.equals("b_d"))
                        {
                            OneSignal.sendTag("CountryBgIs",strCountry+strBloodGroup+strStatus);
                            OneSignal.sendTag("CountryIs",strCountry+strStatus);

                        }
                        // isStatus2 and isStatus3 act as flags, and a 0 in either blocks the
                        // database write further down.
                        int isStatus2=1;
                        if (strStatus.equals("p_d")&&editTextRecovered.getText().toString().length()<2)
                        {
                            Toast.makeText(RegisterActivity3.this,"Invalid Disease !",Toast.LENGTH_LONG).show();
                            editTextRecovered.setError("Invalid Disease !");
                            isStatus2=0;

                        } else {
                            if(strStatus.equals("p_d")&&editTextRecovered.getText().toString().length()>=2)
                            {
                                // Example: disease "Flu" turns "p_d" into "p_d@Flu", and every
                                // stored record and the cached profile carry this combined string.
                                strStatus=strStatus+"@"+editTextRecovered.getText().toString();
                            }
                        }
                        int isStatus3=1;
                        // totalSetDays is set only by the date dialog, so a "later" registration
                        // without a picked date stops here.
                        if (strStatus.equals("later")&&totalSetDays<=1)
                        {
                            Toast.makeText(RegisterActivity3.this,"Invalid Last Donation !",Toast.LENGTH_LONG).show();
                            isStatus3=0;

                        } else {
                            if(strStatus.equals("later"))
                            {
                                // Example: "later" with 739372 becomes "later#739372".
                                strStatus=strStatus+"#"+totalSetDays;
                            }
                        }
                        // Both flags must be 1 and GPS must be on; otherwise the detector prompt
                        // is shown again, but only when GPS is off.
                        if (gpsOn&&isStatus2==1&&isStatus3==1) {

                            // Rejects the four-character placeholder "90.0"; a real longitude
                            // string such as "90.4125" passes.
                            if (locationLong.length() >= 5) {
                                // One push key identifies the donor in every path written below,
                                // including the login node and DetectDevice.
                                id =databaseReference1.push().getKey();
                                // The assignment inside the argument increments the counter before
                                // it is used. Example: stored counts of Total "41" and blood group
                                // "7" give serial "8" here and "42" for the country record.
                                final GetterSetterFinal donorEntryCountryBg = new GetterSetterFinal(String.valueOf(currentValueCountryBg=currentValueCountryBg+1),id, strName, strCountry, strBloodGroup, strPhoneNum, strStatus, district2, address, locationLat, locationLong,"!","@","#");

                                databaseReference1.child(strCountry).child(strBloodGroup).child(id).setValue(donorEntryCountryBg);
                                databaseReference2.child(strBloodGroup).child(strCountry).child(id).setValue(donorEntryCountryBg);
                                databaseReference4.child(strBloodGroup).child(id).setValue(donorEntryCountryBg);
                                databaseReference5.child(id).setValue(donorEntryCountryBg);

                                final GetterSetterFinal donorEntryCountry = new GetterSetterFinal(String.valueOf(currentValueCountry=currentValueCountry+1),id, strName, strCountry, strBloodGroup, strPhoneNum, strStatus, district2, address, locationLat, locationLong,"!","@","#");

                                databaseReference3.child(strCountry).child(id).setValue(donorEntryCountry);

                                // Reuses the already-incremented blood-group serial, so this basic
                                // record carries the same serial as donorEntryCountryBg.
                                final GetterSetterFinal donorEntryCountryBgBasic=new GetterSetterFinal(String.valueOf(currentValueCountryBg),id, strName, strCountry, strBloodGroup,strPhoneNum,strStatus,district2,address);
                                databaseReferenceDonorBasicData.child(strBloodGroup).child(strCountry).child(id).setValue(donorEntryCountryBgBasic);

                                // Map records carry only id, name, address and coordinates, stored
                                // under the same five groupings as the full records.
                                final GetterSetterFinal mapEntryFinalCountryBg = new GetterSetterFinal(id, strName, address, locationLat, locationLong,"!");
                                databaseReference6.child(strCountry).child(strBloodGroup).child(id).setValue(mapEntryFinalCountryBg);
                                databaseReference7.child(strBloodGroup).child(strCountry).child(id).setValue(mapEntryFinalCountryBg);
                                final GetterSetterFinal mapEntryFinalCountry = new GetterSetterFinal(id, strName, address, locationLat, locationLong,"!");
                                databaseReference8.child(strCountry).child(id).setValue(mapEntryFinalCountry);
                                databaseReference9.child(strBloodGroup).child(id).setValue(mapEntryFinalCountry);
                                databaseReference10.child(id).setValue(mapEntryFinalCountry);

                                // The login node pairs the push key with the phone number and
                                // password.
                                GetterSetterFinal login = new GetterSetterFinal(id,strPhoneNum, password,"!");
                                databaseReferenceLogin.child(id).setValue(login);

                                final GetterSetterFinal androidDiviceMatch = new GetterSetterFinal(id,androidId, strPhoneNum);
                                // Example: an id "a1b2c3d4" is stored under
                                // DetectDevice/a/a1b2/a1b2c3d4, holding the push key and phone.
                                databaseReferenceDetectDevice.child(String.valueOf(androidId.charAt(0))).child(androidId.substring(0, 4)).child(androidId).setValue(androidDiviceMatch);
                                final Intent intent = new Intent(RegisterActivity3.this, MainActivity.class);
                                intent.putExtra("phoneNumber", strPhoneNum);

                                // The totals are read-increment-write from this device's copies
                                // and are written back as strings, the same form getCurrentValue
                                // parses.
                                if(totalUser>=0)
                                {
                                    totalUser=totalUser+1;
                                    databaseReferenceInfo.child("TotalUser").setValue(String.valueOf(totalUser));
                                }
                                // "p_d" has the disease appended by now
                                if(strStatus.equals("b_d")||strStatus.startsWith("p_d"))
                                {
                                    if(totalDonor>=0)
                                    {
                                        totalDonor=totalDonor+1;
                                        databaseReferenceInfo.child("TotalDonor").setValue(String.valueOf(totalDonor));
                                    }

                                }

                                // Persists the incremented counters so the next registration in
                                // this country and blood group continues from them, for example
                                // "42" and "8".
                                databaseReferenceCurrentValue.child(strCountry).child("Total").setValue(String.valueOf(currentValueCountry));
                                databaseReferenceCurrentValue.child(strCountry).child(strBloodGroup).setValue(String.valueOf(currentValueCountryBg));
                                // The cached profile stores the country serial as snProfile and
                                // the status with any suffix.
                                saveProfileID(currentValueCountry,id,strName,strCountry,strCountryCode,strBloodGroup,strPhoneNum,strStatus,district2,address,locationLat,locationLong,password);

                                Toast.makeText(RegisterActivity3.this, "Login Successful.", Toast.LENGTH_LONG).show();
                                // The database writes are started but not waited on; the next
                                // screen opens right after they are issued.
                                startActivity(intent);

                            } else {
                               Toast.makeText(RegisterActivity3.this,"Invalid Location.",Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if(!gpsOn)
                            {
                                // Submitting with GPS off asks again, and the user must tap submit
                                // once more after enabling it.
                                mGpsStatusDetector = new GpsStatusDetector(RegisterActivity3.this);
                                mGpsStatusDetector.checkGpsStatus();
                            }
                        }
                    }
                }
                else
                {
                    // A false basicData means the counters have not loaded; otherwise the device
                    // is offline. Both cases trigger another fetch.
                    if(!basicData)
                    {
                        Toast.makeText(RegisterActivity3.this,"Slow internet connection and try again.",Toast.LENGTH_LONG).show();
                    } else
                    {
                        Toast.makeText(RegisterActivity3.this,"Check your internet connection and try again.",Toast.LENGTH_LONG).show();
                    }
                    getCurrentValue();

                }
            }
        });
    }
    /**
     * Stores the registered profile in the private "myPrefsKey" preferences; apply writes in the
     * background, so the call returns before the data reaches disk.
     */
    public void saveProfileID(int sn, String key,String p_name, String p_country, String p_country_code,String p_bl,String p_phone,String p_status,String p_district,String p_location, String p_lat, String p_lon, String passwird)
    {
        SharedPreferences settings = getSharedPreferences("myPrefsKey",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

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
     * Without GPS it only starts the detector prompt, whose answer arrives through
     * onGpsSettingStatus. With GPS it reads the last fix, reverse-geocodes it into the location
     * field and switches the location layouts.
     */
    public void checkPermissionGps() {
        if(!gpsOn)
        {
            mGpsStatusDetector = new GpsStatusDetector(this);
            mGpsStatusDetector.checkGpsStatus();
        }
        else{
            locationPermission=true;
            if (getLastBestLocation() != null) {

                // Each getLastBestLocation call queries the providers again and may ask for
                // permission again.
                locationLat = String.valueOf(getLastBestLocation().getLatitude());
                locationLong = String.valueOf(getLastBestLocation().getLongitude());
                Toast.makeText(this,getLastBestLocation().getLatitude()+"  "+getLastBestLocation().getLongitude(),Toast.LENGTH_SHORT).show();

                Geocoder geocoder;
                List<Address> addresses;
                geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                String address = "";
                try {
                    // Only the first match is used; an address line that is null or shorter than
                    // 12 characters becomes a single space.
                    addresses = geocoder.getFromLocation(getLastBestLocation().getLatitude(), getLastBestLocation().getLongitude(), 1);
                    if (addresses.get(0).getAddressLine(0) == null) {
                        address = " ";
                    } else if (addresses.get(0).getAddressLine(0).length() < 12) {
                        address = " ";
                    } else {
                        // A fixed country suffix is stripped from the address line before it fills
                        // the field.
                        address = addresses.get(0).getAddressLine(0).replace(", Bangladesh", "");
                    }
                    editTextLocation.setText(address);
                    Toast.makeText(RegisterActivity3.this, "" + address, Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(RegisterActivity3.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
            LinearLayout layoutLocation1 = findViewById(R.id.layoutLocation1);
            LinearLayout layoutLocation2 = findViewById(R.id.layoutLocation2);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layoutLocation1.getLayoutParams();
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) layoutLocation2.getLayoutParams();

            // A longitude of six or more characters shows the first location layout, while the
            // placeholder "90.0" shows the second.
            if (locationLong.length() >= 6) {
                layoutParams1.weight = 1;
                layoutParams2.weight = 0;
            } else {
                layoutParams1.weight = 0;
                layoutParams2.weight = 1;

            }
            // The params are set back on the views so the new weights take effect.
            layoutLocation1.setLayoutParams(layoutParams1);
            layoutLocation2.setLayoutParams(layoutParams2);
        }

    }
    @Override
    public void onGpsSettingStatus(boolean enabled) {
        gpsOn=enabled;
    }

    @Override
    public void onGpsAlertCanceledByUser() {
        gpsOn=false;

    }
    /**
     * Returns the GPS provider's last fix if present, otherwise the network provider's, which may
     * be null. The permission request is asynchronous, so the lookups below run without waiting
     * for the answer.
     */
    public Location getLastBestLocation() {
        if (ContextCompat.checkSelfPermission(
                getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(
                getApplicationContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    }, 101
            );
        }

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location locationGPS = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location locationNet = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        // prefer the GPS fix, fall back to the network one
        if (locationGPS != null) {
            return locationGPS;
        }
        return locationNet;
    }
    /**
     * Checks only the Wi-Fi and mobile entries of ConnectivityManager; other transports do not
     * count as online.
     */
    public void checkConnection() {
        final ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {

            // the device counts as online when connected over Wifi or Mobile Data
            boolean isWifi = false, isMobile = false;

            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            isWifi = wifi != null && wifi.isConnected();

            isMobile = mobile != null && mobile.isConnected();

            online = (isWifi || isMobile);
        }

    }

    /**
     * Places must be initialized once per process; isInitialized guards repeated calls, since this
     * method runs from onCreate and again on an empty address.
     */
    public void placeAutoComplete()
    {
        String apiKey = getString(R.string.google_maps_key);
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), apiKey);
        }

        AutocompleteSupportFragment autocompleteSupportFragment;
        // Initialize the AutocompleteSupportFragment.
        autocompleteSupportFragment = (AutocompleteSupportFragment)
                getSupportFragmentManager().findFragmentById(R.id.autocomplete_fragment);

        // Requesting LAT_LNG is what makes getLatLng return coordinates when a place is selected.
        autocompleteSupportFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.NAME,Place.Field.LAT_LNG));

        autocompleteSupportFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {

                // Only the place name goes into the location field; if the pick has no
                // coordinates, the previous ones remain.
                editTextLocation.setText(place.getName());
                if(place.getLatLng()!=null)
                {
                    locationLong=String.valueOf(place.getLatLng().longitude);
                    locationLat=String.valueOf(place.getLatLng().latitude);

                }

            }

            @Override
            public void onError(Status status) {
                // The status object is appended to the message as text.
                Toast.makeText(RegisterActivity3.this,"Invalid Location"+status,Toast.LENGTH_LONG).show();

            }
        });

    }
    /**
     * Shows only the fields the status needs. "p_d" shows the disease field and hides the date,
     * "later" shows the date and hides the disease field, and any other status hides both and
     * gives the remaining fields weight 1.3.
     */
    public void layoutResize()
    {
        LinearLayout layoutRecovered=findViewById(R.id.LayoutRecovered);
        LinearLayout layoutDate=findViewById(R.id.layoutDate);
        LinearLayout layoutAddress=findViewById(R.id.layoutAddress);
        LinearLayout layoutDistrict=findViewById(R.id.layoutDistrict);
        LinearLayout layoutPassword=findViewById(R.id.layoutPassword);
        LinearLayout.LayoutParams layoutParamsRecovered = (LinearLayout.LayoutParams) layoutRecovered.getLayoutParams();
        LinearLayout.LayoutParams layoutParamsDate = (LinearLayout.LayoutParams) layoutDate.getLayoutParams();
        LinearLayout.LayoutParams layoutParamsAddress = (LinearLayout.LayoutParams) layoutAddress.getLayoutParams();
        LinearLayout.LayoutParams layoutParamsDistrict = (LinearLayout.LayoutParams) layoutDistrict.getLayoutParams();
        LinearLayout.LayoutParams layoutParamsPassword = (LinearLayout.LayoutParams) layoutPassword.getLayoutParams();
        // Calling equals on strStatus needs the status extra to be present.
        if(strStatus.equals("p_d"))
        {
            layoutParamsRecovered.weight=1.2f;
            layoutParamsDate.weight=0;
            layoutParamsAddress.weight=1.2f;
            layoutParamsDistrict.weight=1.2f;
            layoutParamsPassword.weight=1.2f;


            layoutRecovered.setLayoutParams(layoutParamsRecovered);
            layoutDate.setLayoutParams(layoutParamsDate);
            layoutAddress.setLayoutParams(layoutParamsAddress);
            layoutDistrict.setLayoutParams(layoutParamsDistrict);
            layoutPassword.setLayoutParams(layoutParamsPassword);
        }
        else if(strStatus.equals("later")) {
            layoutParamsRecovered.weight=0;
            layoutParamsDate.weight=1.2f;
            layoutParamsAddress.weight=1.2f;
            layoutParamsDistrict.weight=1.2f;
            layoutParamsPassword.weight=1.2f;

            layoutRecovered.setLayoutParams(layoutParamsRecovered);
            layoutDate.setLayoutParams(layoutParamsDate);
            layoutAddress.setLayoutParams(layoutParamsAddress);
            layoutDistrict.setLayoutParams(layoutParamsDistrict);
            layoutPassword.setLayoutParams(layoutParamsPassword);

        }
        else {
            layoutParamsRecovered.weight=0;
            layoutParamsDate.weight=0;
            layoutParamsAddress.weight=1.3f;
            layoutParamsDistrict.weight=1.3f;
            layoutParamsPassword.weight=1.3f;

            layoutRecovered.setLayoutParams(layoutParamsRecovered);
            layoutDate.setLayoutParams(layoutParamsDate);
            layoutAddress.setLayoutParams(layoutParamsAddress);
            layoutDistrict.setLayoutParams(layoutParamsDistrict);
            layoutPassword.setLayoutParams(layoutParamsPassword);

        }
    }
    /**
     * Fires three single-shot reads that return in any order and set the counters when they
     * arrive; failed reads are ignored and leave the old values.
     */
    public void getCurrentValue()
    {
        databaseReferenceCurrentValue.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Country counts are stored as strings under CurrentValue/<country>/Total and
                // CurrentValue/<country>/<blood group>. A missing country resets both to 0, so the
                // first registration there gets serial 1.
                if(snapshot.child(strCountry).exists())
                {
                    String currentVal= (String) snapshot.child(strCountry).child("Total").getValue();
                    currentValueCountry=Integer.parseInt(currentVal);
                    // The blood-group count comes from a second query on the country node, nested
                    // so that it starts only after Total was found.
                    databaseReferenceCurrentValue.child(strCountry).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            if(snapshot.child(strBloodGroup).exists()) {
                                String currentValBg = (String) snapshot.child(strBloodGroup).getValue();
                                currentValueCountryBg = Integer.parseInt(currentValBg);
                            }
                            else {
                                currentValueCountryBg=0;
                            }

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });

                }
                else
                {
                    currentValueCountry=0;
                    currentValueCountryBg=0;
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        // TotalUser and TotalDonor are parsed the same way, and they feed the basicData gate in
        // the submit handler.
        databaseReferenceInfo.child("TotalUser").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                String trimData = (String) snapshot.getValue();
                totalUser = Integer.parseInt(trimData);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        databaseReferenceInfo.child("TotalDonor").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                String trimData = (String) snapshot.getValue();
                totalDonor = Integer.parseInt(trimData);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }


    /**
     * Loads the saved location permission flag from the private "location" preferences, defaulting
     * to false.
     */
    public void getIsPermission()
    {
        SharedPreferences settings = getSharedPreferences("location",
                Context.MODE_PRIVATE);
        locationPermission = settings.getBoolean("permission", false);
    }
    /**
     * Saves locationPermission under the same key that getIsPermission reads.
     */
    public void saveIsPermission()
    {
        SharedPreferences settings = getSharedPreferences("location",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("permission",locationPermission);
        editor.apply();
    }
}
