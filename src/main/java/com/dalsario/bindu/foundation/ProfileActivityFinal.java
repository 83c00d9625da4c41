/*
 * Shows the signed-in blood donor's profile and lets the donor edit or delete it, record the last
 * donation date and turn request notifications on or off. The profile is cached in the myPrefsKey
 * preferences and loaded into the profile fields by getProfileID. onCreate then reads the donor
 * node from the Firebase database while getCurrentValue reads the per-country counters, and
 * whichever read finishes last fills the screen through showDonorStatus. Saving from the edit
 * dialog or a date picker writes the same donor record to several index paths keyed by country,
 * blood group and ID, increments the CurrentValue counters and re-caches the profile through
 * saveProfileID. Dates are compared as approximate day counts against a 120-day wait between
 * donations.
 */
package com.dalsario.bindu.foundation;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.onesignal.OneSignal;

import java.util.Arrays;
import java.util.Calendar;

import net.prirara.gps.GpsStatusDetector;

/**
 * Implements the GpsStatusDetector callback, so the GPS checks started in checkPermissionGps and
 * in the save path report back through onGpsSettingStatus and onGpsAlertCanceledByUser, which only
 * set gpsOn.
 */
public class ProfileActivityFinal extends AppCompatActivity implements GpsStatusDetector.GpsStatusDetectorCallBack {

    /**
     * Display views: textViewEdit opens the edit dialog, and textViewDate and buttonDate both open
     * the last donation date picker.
     */
    TextView textViewName,textViewGroup,textViewDistrict,textViewLocation, textViewCountry,textViewPhone,textViewStatus, textViewEdit,textViewDate;
    Switch notificationSwitch;


    /// Firebase...........................

    DatabaseReference databaseReference1,databaseReference2,databaseReference3,databaseReference4,
            databaseReference5,databaseReference6,databaseReference7,databaseReference8,
            databaseReference9,databaseReference10,databaseReferenceDonorBasicData;

    /**
     * databaseReferenceCurrentValue is assigned only inside getCurrentValue, yet both save paths
     * write the counters through it, so they rely on that read having been started by
     * thisDonorInfo.
     */
    DatabaseReference databaseReferenceThisDonor,databaseReferenceCurrentValue,
    databaseReferenceLogin,databaseReferenceDetectDevice;


    /**
     * One dialog is shared by the initial load, the date save and updateLastDonate, which each
     * dismiss it when done.
     */
    ProgressDialog progressDialog;


    //////////////.................... profile instanct data...........




    View dialogView;
    /**
     * The this* fields hold the donor node as last read from the database and feed only the
     * display. The profile* fields mirror the copy cached in preferences and are the source for
     * every save. thisStatus stays null until the donor read delivers a status, and
     * getCurrentValue uses that to tell whether the donor record has arrived.
     */
    String thisName,thisStatus,thisPhone,thisLoc,thisDistrict,thisCountry,thisBG,profileID,
    profileName,profileCountry,profileLocation,profileLat,profileLon,profileBG,profilePhone,
           profileDistrict,profileCountryCode;

    String profilePassword;

    Boolean notificationState = true;

    /**
     * Both counters start at -9999, which marks them as not yet read. getCurrentValue replaces
     * them with the stored totals, or with 0 when the country has no node. Showing the status and
     * saving a date both wait until the counters are non-negative. profileSN holds the serial
     * cached under snProfile.
     */
    int currentValueCountry = -9999, currentValueCountryBg = -9999,profileSN;

    String profileStatusType;

    CheckBox checkBoxHide;


    Button buttonDate;

    /**
     * The *Set fields hold the date picked in any of the date dialogs, with a 1-based month.
     * totalNewDays is today's day count and totalSetDays is the picked date's. Both use the same
     * formula, so only their difference is meaningful.
     */
    int daySet, monthSet, yearSet,totalNewDays,totalSetDays;

    //...............calender..........

    Calendar calendar;

    //.........Date.............

    DatePickerDialog datePickerDialog;

    ///.........gps enable check var..
    public GpsStatusDetector mGpsStatusDetector;

    //............place picker search

    String locationLat = "0", locationLong= "0";

    /**
     * Place name written as loc when the profile is saved. The initial "-" has length 1, so the
     * save path's two-character check fails until the cached location or a picked place replaces
     * it.
     */
    String updatePlace = "-";

    /**
     * gpsOn changes only through the GpsStatusDetector callbacks. locationPermission is mirrored
     * in the location preferences by saveIsPermission and getIsPermission.
     */
    boolean gpsOn = false,locationPermission = false;

    /**
     * Written by checkConnection. It starts true and keeps its last value when no
     * ConnectivityManager is returned.
     */
    Boolean online = true;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_final);


        notificationSwitch = findViewById(R.id.notificationSwitch);
        textViewDate = findViewById(R.id.textViewDate);
        buttonDate = findViewById(R.id.buttonDate);

        textViewName = findViewById(R.id.textViewName);
        textViewGroup = findViewById(R.id.textViewGroup);
        textViewDistrict = findViewById(R.id.textViewDistrict);
        textViewLocation = findViewById(R.id.textViewLocation);
        textViewCountry = findViewById(R.id.textViewCountry);
        textViewPhone = findViewById(R.id.textViewPhone);
        textViewStatus = findViewById(R.id.textViewStatus);
        textViewEdit = findViewById(R.id.textViewEdit);

        // The dialog stays up until the donor read finishes, or it is dismissed at once below when
        // there is no account.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();


        // Must run before the checks below, because profileID is null until the cached profile has
        // been read.
        getProfileID();

        // References are only created for an ID of at least two characters, so with the default ID
        // "0" they stay null. Every later use of them sits behind the five-character account
        // check.
        if(profileID.length()>=2){
            databaseReference1 = FirebaseDatabase.getInstance().getReference("DonorDetails/DonorCountryBg");
            databaseReference2 = FirebaseDatabase.getInstance().getReference("DonorDetails/DonorBgCountry");
            databaseReference3 = FirebaseDatabase.getInstance().getReference("DonorDetails/DonorCountry");
            databaseReference4 = FirebaseDatabase.getInstance().getReference("DonorDetails/DonorBg");
            databaseReference5 = FirebaseDatabase.getInstance().getReference("DonorDetails/Donor");
            databaseReferenceDonorBasicData = FirebaseDatabase.getInstance().getReference("DonorDetails/BgCountryBasic");

            databaseReference6 = FirebaseDatabase.getInstance().getReference("DonorDetails/MapCountryBg");
            databaseReference7 = FirebaseDatabase.getInstance().getReference("DonorDetails/MapBgCountry");
            databaseReference8 = FirebaseDatabase.getInstance().getReference("DonorDetails/MapCountry");
            databaseReference9 = FirebaseDatabase.getInstance().getReference("DonorDetails/MapBg");
            databaseReference10 = FirebaseDatabase.getInstance().getReference("DonorDetails/Map");

            databaseReferenceLogin = FirebaseDatabase.getInstance().getReference("login");
            databaseReferenceDetectDevice = FirebaseDatabase.getInstance().getReference("DetectDevice");


        }

        // A cached ID shorter than five characters is treated as no account. That includes the
        // default "0" and the "0" written when the account is deleted.
        if(profileID.length()>=5){
            thisDonorInfo(profileID);
        }else{
            progressDialog.dismiss();
            Toast.makeText(this, "You do not have any account !", Toast.LENGTH_LONG).show();
        }

        textViewEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(profileID.length()>=5){
                    showUpdateDialog();
                }else{
                    progressDialog.dismiss();
                    Toast.makeText(ProfileActivityFinal.this, "You do not have any account !", Toast.LENGTH_LONG).show();
                }

            }
        });


   ///...Notification switch

        final SharedPreferences preferences = getSharedPreferences("myPrefsKey", MODE_PRIVATE);
        // Restores the switch from the saved preference, defaulting to on when nothing has been
        // saved.
        notificationState = preferences.getBoolean("notificationState",true);

        notificationSwitch.setChecked(notificationState);
        if (notificationState){
            notificationSwitch.setText("Blood Request Notification (ON)");
        }else {
            notificationSwitch.setText("Blood Request Notification (OFF)");
        }

        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // checkConnection updates online synchronously, so the branch below sees the
                // current network state.
                checkConnection();

                // When offline, neither the subscription nor the saved preference changes, so the
                // next launch restores the previous setting.
                if (online){
                    notificationState = b;
                    if(notificationState){

                        // The OneSignal subscription and the saved preference are changed
                        // together, so the switch state restored on launch matches the
                        // subscription.
                        OneSignal.setSubscription(true);
                        Snackbar.make(compoundButton, "Notification Turn ON ", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                        Toast.makeText(ProfileActivityFinal.this, "Notification Turn ON ",Toast.LENGTH_LONG).show();
                        notificationSwitch.setText("Blood Request Notification (ON)");
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("notificationState", true);
                        editor.apply();

                    }else{

                        OneSignal.setSubscription(false);
                        Snackbar.make(compoundButton, "Notification Turn OFF !", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                        Toast.makeText(ProfileActivityFinal.this, "Notification Turn OFF !",Toast.LENGTH_LONG).show();
                        notificationSwitch.setText("Blood Request Notification (OFF)");
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("notificationState",false);
                        editor.apply();

                    }

                }else{
                    Snackbar.make(compoundButton, "No Internet Connection !", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                    Toast.makeText(ProfileActivityFinal.this, "Check your internet connection and try again.",Toast.LENGTH_LONG).show();
                }

            }
        });

        // Today's day count is year*365 + (int)(30.5*month) + day + year/4. With yearNew 2024,
        // monthNew 3 and dayNew 15 that gives 738760 + 91 + 15 + 506 = 739372. The constants only
        // approximate the calendar, so the count is used only to take differences.
        calendar = Calendar.getInstance();
        final int dayNew = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months are 0-based, so 1 is added to get 1..12 for the day-count formula.
        final int monthNew = calendar.get(Calendar.MONTH) + 1;
        final int yearNew = calendar.get(Calendar.YEAR);

         // day count used to compare dates
         totalNewDays= yearNew * 365 + ((int) (30.5*monthNew)) + dayNew + (yearNew/4);


         // The date button and the remaining-days text open the same picker. This one writes its
         // texts on one line with a colon.
         buttonDate.setOnClickListener(new View.OnClickListener() {// last donation date change/edit
             @Override
             public void onClick(View view) {
                 GetterSetterFinal gettersetterLastDonate = new GetterSetterFinal(String.valueOf(profileSN),profileID,profileName,
                         profileCountry,profileBG , profilePhone, profileStatusType,profileDistrict,profileLocation,profileLat,
                         profileLon,"!","@","#");

                 // Refreshes locationLat, locationLong and updatePlace from a GetterSetterFinal
                 // built from the cached profile fields, before the picker can trigger a save
                 // through updateLastDonate.
                 locationLat = gettersetterLastDonate.getLat();
                 locationLong = gettersetterLastDonate.getLon();
                 updatePlace = gettersetterLastDonate.getLoc();

                 // The picker opens on today's date; monthNew-1 converts back to the 0-based month
                 // it expects.
                 datePickerDialog = new DatePickerDialog(ProfileActivityFinal.this, new DatePickerDialog.OnDateSetListener() {
                     @Override
                     public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {

                         daySet = i2;
                         // The picker reports a 0-based month, so 1 is added to match the formula.
                         monthSet = i1+1;
                         yearSet = i;

                         // Same formula as today's count: yearSet 2024, monthSet 2 and daySet 1
                         // give 738760 + 61 + 1 + 506 = 739328.
                         totalSetDays = yearSet*365+((int) (monthSet*30.5)) + daySet + (yearSet/4);

                         // Remaining days are 120 minus the days elapsed: with today at 739372
                         // that is 120 - (739372 - 739328) = 76. The date text, the remaining
                         // count and the day count are cached so onStart can redraw them.
                         savaData(daySet+"/"+monthSet+"/"+yearSet,120- (totalNewDays-totalSetDays),totalSetDays);
                         textViewDate.setText("Remaining :"+( 120- (totalNewDays-totalSetDays) )+" Days");
                         buttonDate.setText("Last Donation : "+daySet+"/"+monthSet+"/"+yearSet);

                         // Only an account is written to the database; without one the date is
                         // kept on the device only. updateLastDonate dismisses the progress dialog
                         // on both of its branches.
                         if(profileID.length()>=5){
                             progressDialog.show();
                             updateLastDonate(String.valueOf(totalSetDays));
                         }

                     }
                 },yearNew,monthNew-1,dayNew);

                 datePickerDialog.show();

             }
         });
        // Same flow as the date button. Only the texts differ, and here they break onto a second
        // line.
        textViewDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetterSetterFinal gettersetterLastDonate = new GetterSetterFinal(String.valueOf(profileSN),profileID,profileName,
                        profileCountry,profileBG , profilePhone, profileStatusType,profileDistrict,profileLocation,profileLat,
                        profileLon,"!","@","#");

                locationLat = gettersetterLastDonate.getLat();
                locationLong = gettersetterLastDonate.getLon();
                updatePlace = gettersetterLastDonate.getLoc();

                datePickerDialog = new DatePickerDialog(ProfileActivityFinal.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {

                        daySet = i2;
                        monthSet = i1+1;
                        yearSet = i;

                        totalSetDays = yearSet*365+((int) (monthSet*30.5)) + daySet + (yearSet/4);

                        savaData(daySet+"/"+monthSet+"/"+yearSet,120- (totalNewDays-totalSetDays),totalSetDays);
                        textViewDate.setText("Remaining "+"\n"+( 120- (totalNewDays-totalSetDays) )+" Days");
                        buttonDate.setText("Last Donation "+"\n "+daySet+"/"+monthSet+"/"+yearSet);

                        if(profileID.length()>=5){
                            progressDialog.show();
                            updateLastDonate(String.valueOf(totalSetDays));
                        }

                    }
                },yearNew,monthNew-1,dayNew);

                datePickerDialog.show();


            }
        });


    }

    // onStart

    @Override
    protected void onStart() {
        super.onStart();

        // Recomputes today's day count on every start, so totalNewDays stays current for the
        // pickers even when the activity stays alive across days. It then redraws the cached
        // donation texts.
        calendar = Calendar.getInstance();
        int dayNew = calendar.get(Calendar.DAY_OF_MONTH);
        int monthNew = calendar.get(Calendar.MONTH) + 1;
        int yearNew = calendar.get(Calendar.YEAR);

        totalNewDays= yearNew * 365 + ((int) (30.5*monthNew)) + dayNew + (yearNew/4);


        SharedPreferences sharedPreferences = getSharedPreferences("myPrefsKey", MODE_PRIVATE);
        String date = sharedPreferences.getString("key101", "Last Donation");
        int day = sharedPreferences.getInt("key102",0);
        int totalDay = sharedPreferences.getInt("key103",0);

        // The cached remaining count only ever goes down: it is recomputed and re-saved when the
        // stored value exceeds the freshly computed one. With nothing saved, totalDay is 0, and
        // with today at 739372 the new value is 120 - 739372 = -739252. That value is stored and
        // then read back.
        if(day>(120-(totalNewDays-totalDay))){

            savaData(date,120- (totalNewDays-totalDay),totalDay);
            date = sharedPreferences.getString("key101", "Last Donation");
            day = sharedPreferences.getInt("key102",0);
        }

        // Counts from 0 upward and from -1 down to -500 both show the stored date with the count,
        // so an overdue interval appears as a negative number of days.
        if(day>=0){

            textViewDate.setText("Remaining "+"\n"+day+" Days");
            buttonDate.setText("Last Donation "+"\n "+date);
        }else if(day>=-500){

            textViewDate.setText("Remaining "+"\n"+day+" Days");
            buttonDate.setText("Last Donation "+"\n "+date);

        }else{
            // Anything below -500, including the no-date case worked above, is shown as no last
            // donation set.
            textViewDate.setText("Remaining "+"\n ... ");
            buttonDate.setText("Set Last Donation"+"\n");
        }



    }





    /////#########........................sharedPreferences Save Data..........###############//////////////

    public void savaData(String date , int day, int totalDay){

        // Caches the donation date text under key101, the remaining days under key102 and the day
        // count under key103; onStart reads the same keys.
        SharedPreferences.Editor editor = getSharedPreferences("myPrefsKey", MODE_PRIVATE).edit();
        editor.putString("key101",date);
        editor.putInt("key102",day);
        editor.putInt("key103",totalDay);
        editor.apply();

    }

    /**
     * Writes every cached profile field to myPrefsKey under the same keys getProfileID reads, then
     * reloads them. apply() updates the in-memory preferences at once, so the reload sees the new
     * values, and later saves and the delete check use them.
     */
    public void saveProfileID(int sD,String key,String nameProfile, String countryProfile, String countryCodeProfile, String bGProfile, String phNProfile,
                              String isProfile, String disProfile, String locProfile, String latProfile, String lonProfile, String passwordProfile){
        SharedPreferences.Editor editor = getSharedPreferences("myPrefsKey", MODE_PRIVATE).edit();
        editor.putInt("snProfile",sD);

        editor.putString("keyProfile",key);
        editor.putString("profileName",nameProfile);
        editor.putString("profileCountry",countryProfile);
        editor.putString("profileCountryCode",countryCodeProfile);

        editor.putString("profileLocation",locProfile);
        editor.putString("profileLat",latProfile);
        editor.putString("profileLon",lonProfile);

        editor.putString("profileBloodGroup",bGProfile);
        editor.putString("profilePhoneNum",phNProfile);
        editor.putString("profileStatus",isProfile);
        editor.putString("profileDistrict",disProfile);
        editor.putString("profilePasswird",passwordProfile);
        editor.apply();
        getProfileID();
    }

      /**
       * Loads the cached profile into the profile fields. Every string falls back to "0" and the
       * serial to 0 when nothing has been saved.
       */
      public void getProfileID(){

        SharedPreferences sharedPreferences = getSharedPreferences("myPrefsKey",MODE_PRIVATE);

        profileSN = sharedPreferences.getInt("snProfile",0);

        // profileID drives every account check in this activity: a length of at least five means a
        // stored donor record exists.
        profileID = sharedPreferences.getString("keyProfile","0");
          profileName = sharedPreferences.getString("profileName","0");
          profileCountry = sharedPreferences.getString("profileCountry","0");
          profileCountryCode = sharedPreferences.getString("profileCountryCode","0");
          profileLocation = sharedPreferences.getString("profileLocation","0");
          profileLat = sharedPreferences.getString("profileLat","0");
          profileLon = sharedPreferences.getString("profileLon","0");
          profileBG = sharedPreferences.getString("profileBloodGroup","0");
          profilePhone = sharedPreferences.getString("profilePhoneNum","0");
          profileStatusType = sharedPreferences.getString("profileStatus","0");
          profileDistrict = sharedPreferences.getString("profileDistrict","0");
          profilePassword =  sharedPreferences.getString("profilePasswird","0");



    }


    /**
     * First reads the remembered permission flag. If that is not set, it records a grant the
     * system already holds, or requests fine and coarse location with request code 101. The GPS
     * status check runs in every case, and its result arrives later through the callback methods.
     */
    public void checkPermissionGps(){
        getIsPermission();
        if (!locationPermission){

            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                locationPermission = true;
                saveIsPermission();

            } else {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        101);
            }

        }

        // A new detector is created on each call, and its answer reaches gpsOn through the two
        // callback methods below.
        mGpsStatusDetector = new GpsStatusDetector(this);
        mGpsStatusDetector.checkGpsStatus();
    }

    @Override
    public void onGpsSettingStatus(boolean enabled) {
        gpsOn = enabled;
    }

    /**
     * A cancelled GPS prompt counts as GPS off.
     */
    @Override
    public void onGpsAlertCanceledByUser() {
        gpsOn = false;
    }

    //////################Connection check##################

    public void checkConnection()
    {

        // The device counts as online only when the Wi-Fi or the mobile network reports connected;
        // any other network type leaves online false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);//ex wifi
            NetworkInfo networkInfo2 = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);//ex mobile data
            if ((networkInfo != null && networkInfo.isConnected()) || (networkInfo2 != null && networkInfo2.isConnected())) {

                online = true;

            } else {
                online = false;

            }

        }
    }

    /////########################Donor Info...................


    public void thisDonorInfo(final String thisDonorPin){
        // Starts the counter read before the donor read. The two callbacks can finish in either
        // order, and each shows the status only once the other's data is present.
        getCurrentValue(profileCountry,profileBG);

        // Reads the node DonorDetails/Donor/<id> once; no later changes are delivered.
        databaseReferenceThisDonor = FirebaseDatabase.getInstance().getReference().child("DonorDetails/Donor").child(thisDonorPin);

        databaseReferenceThisDonor.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Missing children come back as null, so thisStatus stays null when the node has
                // no status.
                thisName = (String) dataSnapshot.child("name").getValue();
                thisStatus = (String) dataSnapshot.child("is").getValue();
                thisPhone= (String) dataSnapshot.child("phN").getValue();
                thisLoc = (String) dataSnapshot.child("loc").getValue();
                thisDistrict = (String) dataSnapshot.child("dis").getValue();
                thisCountry = (String) dataSnapshot.child("cnty").getValue();
                thisBG = (String) dataSnapshot.child("bG").getValue();

                // The status is shown here only if the counters have already arrived; otherwise
                // getCurrentValue shows it when its read completes.
                if(thisStatus != null && currentValueCountry >=0){
                    showDonorStatus();//call status
                    progressDialog.dismiss();
                }else if(thisStatus == null){
                    // Without a status there is nothing to display, so only the progress dialog is
                    // closed and the text views keep what they held.
                    progressDialog.dismiss();
                }




            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Fills the text views from the this* fields and turns the status code into a label. The
     * recognised codes are b_d, p_d@<disease> and later#<day count>. Any other code hides the
     * phone number and shows the donor as unable to donate.
     */
    public void showDonorStatus(){

        textViewName.setText(thisName);
        textViewGroup.setText(thisBG);
        textViewDistrict.setText(thisDistrict);
        textViewLocation.setText(thisLoc);
        textViewCountry.setText(thisCountry);
        textViewPhone.setText(thisPhone);

        if(thisStatus.equals("b_d")){
            textViewStatus.setText("Blood Donor-(BloodHero)");
        }else if(thisStatus.startsWith("p_d")){

            // For p_d@Malaria the label reads Plasma Donor-(Malaria). A bare p_d has no part after
            // @, so the status text is left unchanged.
            String[] dataSplit = thisStatus.split("@");
            if(dataSplit.length>1){
                String status = "Plasma Donor-(" + dataSplit[1] + ")";

                textViewStatus.setText(status);
            }

        }else if(thisStatus.length()>=5){//later
            // A status of five or more characters that begins with later carries the day count of
            // the last donation after #. Other long codes, such as other, fall to the hidden
            // branch below.
            if(thisStatus.substring(0,5).equals("later")){

                Calendar now = Calendar.getInstance();
                int dayNow = now.get(Calendar.DAY_OF_MONTH);
                int monthNow = now.get(Calendar.MONTH) + 1;
                int yearNow = now.get(Calendar.YEAR);

                // Today's day count, from the same formula used when the donation date was saved.
                int totalNowDays= yearNow * 365 + ((int) (30.5*monthNow)) + dayNow + (yearNow/4);
                String[] dataSplit = thisStatus.split("#");
                if(dataSplit.length>1){

                    // parseInt throws NumberFormatException if the part after # is not an integer.
                    int totalSetDays =Integer.parseInt( dataSplit[1] );

                    int difference = totalNowDays - totalSetDays;

                    // At 120 or more days since the last donation, the donor is shown as available
                    // again. For example, a saved count of 739328 and today's 739372 give 44,
                    // shown as 44 days ago with the phone hidden.
                    if(difference>=120){
                        textViewStatus.setText("Blood Donor-(BloodHero)");
                    }else{
                        String status = "Last Donation: " + difference + " days ago";
                        textViewStatus.setText(status);
                        textViewPhone.setTextColor(Color.GRAY);
                        textViewPhone.setText("Hidden");
                    }



                }

            }else{
                textViewPhone.setTextColor(Color.GRAY);
                textViewPhone.setText("Hidden");
                textViewStatus.setText("Can't Donate Now!");
            }

        }else{

            // Codes shorter than five characters other than b_d and p_d..., such as b_n and p_n,
            // show as unable to donate with the phone hidden.
            textViewPhone.setTextColor(Color.GRAY);
            textViewPhone.setText("Hidden");
            textViewStatus.setText("Can't Donate Now!");
        }

    }

    // get current value
    public void getCurrentValue(final String snCountry, final String snBg){

        // Reads the whole CurrentValue node once and takes the country's Total, then reads the
        // country node again for the blood-group count. A missing country sets both counters to 0,
        // so the first save under that country writes 1.
        databaseReferenceCurrentValue = FirebaseDatabase.getInstance().getReference("CurrentValue");

        databaseReferenceCurrentValue.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.child(snCountry).exists()) {
                    String valueCountry = (String) dataSnapshot.child(snCountry).child("Total").getValue();
                    // Total is stored as a string, as the save paths write it. parseInt throws if
                    // Total is absent under an existing country or is not numeric.
                    currentValueCountry = Integer.parseInt(valueCountry);


                    // This nested read completes after the outer callback returns, so
                    // currentValueCountryBg can still hold its earlier value when the status is
                    // shown below.
                    databaseReferenceCurrentValue.child(snCountry).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            if (dataSnapshot.child(snBg).exists()) {
                                String valueCountryBg = (String) dataSnapshot.child(snBg).getValue();
                                currentValueCountryBg = Integer.parseInt(valueCountryBg);
                            }else{
                                // A blood group with no count yet under this country starts from
                                // 0.
                                currentValueCountryBg=0;
                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });



                }
                else{
                    currentValueCountry=0;
                    currentValueCountryBg = 0;
                }
                // the donor record may have come first
                if(thisStatus != null){
                    showDonorStatus();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {}
        });


    }//..............current value end.......



    /**
     * Builds the edit dialog over the cached profile. Spinners pick the status and the blood
     * group, Update rewrites every copy of the donor record, and the delete icon removes them all.
     * The chosen status code is kept in strStatusUp, which the listeners share.
     */
    public void showUpdateDialog(){

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();

        // A view that already has a parent cannot be set on another dialog, so the previous
        // dialog's view is detached first; the catch below may reuse it.
        if(dialogView != null){
            ViewGroup parent = (ViewGroup) dialogView.getParent();
            if(parent != null)
                parent.removeView(dialogView);
        }
        // If inflating again throws InflateException, the view from the previous dialog is reused.
        try {
            dialogView = inflater.inflate(R.layout.update_profile_layout,null);
            builder.setView(dialogView);
        } catch (InflateException e) {
            builder.setView(dialogView);
        }

        Button buttonUpdate = dialogView.findViewById(R.id.buttonUpdate);
        Button buttonBack = dialogView.findViewById(R.id.buttonBack);
        ImageView imageViewDelete = dialogView.findViewById(R.id.imageViewDelete);

        final android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();

        final Spinner spinnerStatus = dialogView.findViewById(R.id.spinnerStatus);
        final Spinner spinnerBloodGroup = dialogView.findViewById(R.id.spinnerBloodGroupUp);
        final EditText editTextName = dialogView.findViewById(R.id.editTextNameUp);
        final EditText editTextPhone = dialogView.findViewById(R.id.editTextPhoneNumUp);
        final EditText editTextDistrict = dialogView.findViewById(R.id.editTextDistrict);
        final EditText editTextRecovered = dialogView.findViewById(R.id.editTextRecovered);

        final Button buttonDateUp = dialogView.findViewById(R.id.buttonDateUp);

        // A one-element array, so the anonymous listeners can change the chosen status code. It
        // starts as b_d to match spinner position 0.
        final String[] strStatusUp = {"b_d"};


        // The place picker listener is attached here only when gpsOn was last reported true.
        // Otherwise it is attached from the save path when the location is empty.
        checkPermissionGps();
        if(gpsOn){
            placeAutoComplete();
        }

        // Prefills name, phone and district and resets locationLat, locationLong and updatePlace
        // through the getters of a GetterSetterFinal built from the cached profile. A save without
        // a new place pick therefore uses those values.
        final GetterSetterFinal gttersetterUpdateProfile = new GetterSetterFinal(String.valueOf(profileSN),profileID,profileName,
                profileCountry,profileBG , profilePhone, profileStatusType,profileDistrict,profileLocation,profileLat,
                profileLon,"!","@","#");

        editTextPhone.setText(gttersetterUpdateProfile.getPhN());
        editTextName.setText(gttersetterUpdateProfile.getName());
        editTextDistrict.setText(gttersetterUpdateProfile.getDis());
        AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment)
                getSupportFragmentManager().findFragmentById(R.id.autocomplete_fragment);
        // The place search hint shows the cached location name.
        autocompleteFragment.setHint(profileLocation);
        locationLat = gttersetterUpdateProfile.getLat();
        locationLong = gttersetterUpdateProfile.getLon();
        updatePlace = gttersetterUpdateProfile.getLoc();


        // Picks the last donation date inside the dialog. Unlike the main date button, it only
        // caches the date and updates the screen. It leaves totalSetDays for the Update button to
        // encode as later#<count>.
        buttonDateUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month= cal.get(Calendar.MONTH)+1;
                int day = cal.get(Calendar.DAY_OF_MONTH);

                datePickerDialog = new DatePickerDialog(ProfileActivityFinal.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        daySet = i2;
                        monthSet = i1+1;
                        yearSet = i;

                        totalSetDays = yearSet*365+((int) (monthSet*30.5)) + daySet + (yearSet/4);

                        buttonDateUp.setText(" "+daySet+"/"+monthSet+"/"+yearSet);

                        // Remaining days are computed against the totalNewDays last set by
                        // onCreate or onStart.
                        savaData(daySet+"/"+monthSet+"/"+yearSet,120- (totalNewDays-totalSetDays),totalSetDays);

                        textViewDate.setText("Remaining :"+( 120- (totalNewDays-totalSetDays) )+" Days");
                        buttonDate.setText("Last Donation : "+daySet+"/"+monthSet+"/"+yearSet);

                    }
                },year,(month-1),day);

                datePickerDialog.show();

            }
        });

        final View finalDialogView = dialogView;
        // Maps the status spinner position to a code: 0 is b_d, 1 p_d, 2 later, 3 b_n, 4 p_n, and
        // any higher position is other. It then reweights the dialog rows so only the relevant
        // extra field takes space.
        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(spinnerStatus.getSelectedItemPosition()!= 0){
                    switch (spinnerStatus.getSelectedItemPosition()){
                        case 1 :strStatusUp[0] = "p_d";break;
                        case 2 :strStatusUp[0] = "later";break;
                        case 3 :strStatusUp[0] = "b_n";break;
                        case 4 :strStatusUp[0] = "p_n";break;
                        default :strStatusUp[0] = "other";break;
                    }

                }else{
                    strStatusUp[0] = "b_d";
                }

                LinearLayout layoutRecovered = finalDialogView.findViewById(R.id.LayoutRecovered);
                LinearLayout layoutDate = finalDialogView.findViewById(R.id.layoutDate);
                LinearLayout layoutHide = finalDialogView.findViewById(R.id.layoutHide);
                LinearLayout layoutName = finalDialogView.findViewById(R.id.liniarLayoutName);
                LinearLayout layoutLoc = finalDialogView.findViewById(R.id.layoutLoaction);
                LinearLayout layoutDis = finalDialogView.findViewById(R.id.layoutDistrict);
                 // checkBoxHide is assigned here, on a selection event, and the Update button
                 // reads it.
                 checkBoxHide = finalDialogView.findViewById(R.id.checkBoxHide);

                LinearLayout.LayoutParams lp_Recovered = (LinearLayout.LayoutParams) layoutRecovered.getLayoutParams();
                LinearLayout.LayoutParams lp_Date = (LinearLayout.LayoutParams) layoutDate.getLayoutParams();
                LinearLayout.LayoutParams lp_Hide = (LinearLayout.LayoutParams) layoutHide.getLayoutParams();
                LinearLayout.LayoutParams lp_Name = (LinearLayout.LayoutParams) layoutName.getLayoutParams();
                LinearLayout.LayoutParams lp_loc = (LinearLayout.LayoutParams) layoutLoc.getLayoutParams();
                LinearLayout.LayoutParams lp_Dis = (LinearLayout.LayoutParams) layoutDis.getLayoutParams();


                // p_d gives the disease row full weight and collapses the date and hide rows.
                // later gives weight to the date row. Every other code gives weight only to the
                // hide row.
                if(strStatusUp[0].equals("p_d")){

                    lp_Recovered.weight =  1f;
                    lp_Date.weight = 0f;
                    lp_Hide.weight = 0f;
                    lp_Name.weight = 0.8f;
                    lp_loc.weight = 0.5f;
                    lp_Dis.weight = 0.7f;

                    layoutRecovered.setLayoutParams(lp_Recovered);
                    layoutDate.setLayoutParams(lp_Date);
                    layoutHide.setLayoutParams(lp_Hide);
                    layoutName.setLayoutParams(lp_Name);
                    layoutLoc.setLayoutParams(lp_loc);
                    layoutDis.setLayoutParams(lp_Dis);
                }else if(strStatusUp[0].equals("later")){
                    lp_Recovered.weight =  0f;
                    lp_Date.weight = 0.8f;
                    lp_Hide.weight = 0f;
                    lp_Name.weight = 0.8f;
                    lp_loc.weight = 0.6f;
                    lp_Dis.weight = 0.8f;

                    layoutRecovered.setLayoutParams(lp_Recovered);
                    layoutDate.setLayoutParams(lp_Date);
                    layoutHide.setLayoutParams(lp_Hide);
                    layoutName.setLayoutParams(lp_Name);
                    layoutLoc.setLayoutParams(lp_loc);
                    layoutDis.setLayoutParams(lp_Dis);
                }else{
                    // This branch leaves the name, location and district weights as the previous
                    // choice set them.
                    lp_Recovered.weight =  0f;
                    lp_Date.weight = 0f;
                    lp_Hide.weight = 0.5f;

                    layoutRecovered.setLayoutParams(lp_Recovered);
                    layoutDate.setLayoutParams(lp_Date);
                    layoutHide.setLayoutParams(lp_Hide);
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });


        /////////////########################________________Spinner blood group sort current value
        spinnerBloodGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 means no blood group chosen. A real choice rereads the counters for
                // that group, so a save under a new group increments that group's count rather
                // than the old one.
                if(spinnerBloodGroup.getSelectedItemPosition()!= 0) {

                    getCurrentValue(profileCountry, spinnerBloodGroup.getSelectedItem().toString());
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });


        // Leaves the profile screen by finishing this activity and opening MainActivity.
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                view.startAnimation(new AlphaAnimation(1.0f,0.2f));
                Intent intent = new Intent(ProfileActivityFinal.this, MainActivity.class);
                finish();
                startActivity(intent);
            }
        });

        // Validates the form, then deletes the record from every index under the cached country
        // and blood group and rewrites it under the chosen group. The counters are incremented and
        // the cache is refreshed along the way.
        buttonUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                view.startAnimation(new AlphaAnimation(1.0f,0.2f));

                boolean checkDis = true;
                boolean checkDate = true;

                // A plasma donor needs a disease of at least two characters, which is appended as
                // p_d@<disease>.
                if(strStatusUp[0].equals("p_d") && editTextRecovered.getText().toString().length()<2){
                    checkDis = false;
                    Toast.makeText(ProfileActivityFinal.this, "Invalid Disease !", Toast.LENGTH_LONG).show();
                    editTextRecovered.setError("Invalid Disease !");
                }else if(strStatusUp[0].equals("p_d") && editTextRecovered.getText().toString().length()>=2) {
                    strStatusUp[0] = strStatusUp[0] + "@" + editTextRecovered.getText().toString();
                }



                // later needs a date picked in this dialog. totalSetDays is 0 until one is picked,
                // so the check fails and later#<count> is not built.
                if(strStatusUp[0].equals("later") && totalSetDays<=1){
                    checkDate = false;
                    Toast.makeText(ProfileActivityFinal.this, "Invalid Last Donation !", Toast.LENGTH_LONG).show();
                }else if(strStatusUp[0].equals("later")) {
                    strStatusUp[0] = strStatusUp[0] + "#" + totalSetDays;
                }

                String bloodGroup = spinnerBloodGroup.getSelectedItem().toString().trim();
                String name = editTextName.getText().toString().trim();
                String dis = editTextDistrict.getText().toString().trim();
                // Capitalises only the first letter and lowercases the rest: nORTH becomes North.
                if (!dis.isEmpty()) {
                    dis = dis.toUpperCase().charAt(0) + dis.substring(1).toLowerCase();//default value
                }

                // loc is either the place from the cache or the place from the autocomplete pick.
                String loc = updatePlace;

                // Any failed check stops the save. The messages below cover an empty name,
                // location or district and an unchosen blood group; the disease and date checks
                // have already shown their own.
                if(TextUtils.isEmpty(name)|| !checkDate || !checkDis|| dis.length()<2 || spinnerBloodGroup.getSelectedItemPosition() == 0 || loc.length()<2){

                    if (TextUtils.isEmpty(name)){
                        Toast.makeText(ProfileActivityFinal.this, "Invalid Username !", Toast.LENGTH_SHORT).show();
                    }
                    else if (TextUtils.isEmpty(loc)){
                        Toast.makeText(ProfileActivityFinal.this, "Please Pick Your Address !", Toast.LENGTH_SHORT).show();
                        // An empty location also attaches the place picker listener, so the next
                        // pick fills updatePlace and the coordinates.
                        placeAutoComplete();
                    }
                    else if (TextUtils.isEmpty(dis)){
                        editTextDistrict.setError("Invalid District/State/City/Organization");
                        Toast.makeText(ProfileActivityFinal.this, "Invalid District/State/City/Organization !", Toast.LENGTH_SHORT).show();
                    }
                    else if (spinnerBloodGroup.getSelectedItemPosition() == 0) {
                        Toast.makeText(ProfileActivityFinal.this, "Invalid Blood Group !", Toast.LENGTH_SHORT).show();
                    }



                }else {

                    // A longitude string shorter than five characters, such as the default "0",
                    // counts as no location. The save then stops, and GPS is checked again if it
                    // was reported off.
                    if(!(locationLong.length()>=5)){

                        Toast.makeText(ProfileActivityFinal.this, "Invalid Location.", Toast.LENGTH_SHORT).show();

                        if (!gpsOn){

                            mGpsStatusDetector = new GpsStatusDetector(ProfileActivityFinal.this);
                            mGpsStatusDetector.checkGpsStatus();
                        }
                    }
                    else{

                        // A checked hide box replaces any status with other, which the profile
                        // view shows as unable to donate with the phone hidden.
                        if(checkBoxHide.isChecked()){
                            strStatusUp[0] = "other";

                        }


                        ////////////########################___notification

                        OneSignal.sendTag("User", "all");
                        // The tags let notifications be targeted by country, district, blood group
                        // and their combinations. The combined tags are plain concatenations, such
                        // as the country name followed by A+.
                        OneSignal.sendTag("Country", profileCountry);
                        OneSignal.sendTag("District", dis);
                        OneSignal.sendTag("Bg", bloodGroup);

                        OneSignal.sendTag("CountryBg", profileCountry + bloodGroup);
                        OneSignal.sendTag("DistrictBg", dis + bloodGroup);

                        // Only a status exactly equal to p_d or b_d also adds the status-specific
                        // tags.
                        if(strStatusUp[0].equals("p_d") ||
                                strStatusUp[0].equals("b_d")){

                            OneSignal.sendTag("CountryBgIs", profileCountry + bloodGroup+strStatusUp[0]);
                            OneSignal.sendTag("CountryIs", profileCountry + strStatusUp[0]);
                        }

                        /////########## removing  previous saved stage ...............

                        databaseReference1.child(profileCountry).child(profileBG).child(profileID).removeValue();

                        // The removals use the cached profileBG and profileCountry, while the
                        // writes below use the chosen bloodGroup. This way a changed blood group
                        // leaves no copy under the old one.
                        databaseReference2.child(profileBG).child(profileCountry).child(profileID).removeValue();

                        databaseReference3.child(profileCountry).child(profileID).removeValue();

                        databaseReference4.child(profileBG).child(profileID).removeValue();
                        databaseReference5.child(profileID).removeValue();

                        databaseReference6.child(profileCountry).child(profileBG).child(profileID).removeValue();

                        databaseReference7.child(profileBG).child(profileCountry).child(profileID).removeValue();


                        databaseReference8.child(profileCountry).child(profileID).removeValue();

                        databaseReference9.child(profileBG).child(profileID).removeValue();
                        databaseReference10.child(profileID).removeValue();


                        databaseReferenceDonorBasicData.child(profileBG).child(profileCountry).child(profileID).removeValue();


                        //...................................stage1......................................

                        currentValueCountryBg++;
                        // The country-and-group counter, incremented just before, becomes the
                        // serial stored in the blood-group-keyed indexes and in the Donor node.
                        GetterSetterFinal gettersetterSaveDonorCountryBg = new GetterSetterFinal(String.valueOf(currentValueCountryBg),
                                profileID,name,profileCountry,bloodGroup,profilePhone,
                        strStatusUp[0],dis,loc,locationLat,locationLong,"!","@","#");

                        ///...........DONOR API

                        databaseReference1.child(profileCountry).child(bloodGroup).child(profileID).setValue(gettersetterSaveDonorCountryBg);

                        databaseReference2.child(bloodGroup).child(profileCountry).child(profileID).setValue(gettersetterSaveDonorCountryBg);

                        databaseReference4.child(bloodGroup).child(profileID).setValue(gettersetterSaveDonorCountryBg);

                        databaseReference5.child(profileID).setValue(gettersetterSaveDonorCountryBg);

                        // The country counter is incremented separately and used only for the
                        // country index and the cached serial.
                        currentValueCountry++;
                        GetterSetterFinal gettersetterSaveDonorCountry = new GetterSetterFinal(String.valueOf(currentValueCountry),profileID,name,
                                profileCountry,bloodGroup,profilePhone,strStatusUp[0],dis,loc,
                                locationLat,locationLong,"!","@","#");

                        databaseReference3.child(profileCountry).child(profileID).setValue(gettersetterSaveDonorCountry);

                        // The basic copy uses the shorter constructor, which takes no coordinates.
                        GetterSetterFinal gettersetterSaveDonorBasicData = new GetterSetterFinal(String.valueOf(currentValueCountryBg),
                                profileID,name,profileCountry,bloodGroup,profilePhone,
                                strStatusUp[0],dis,loc);

                        databaseReferenceDonorBasicData.child(bloodGroup).child(profileCountry).child(profileID).setValue(gettersetterSaveDonorBasicData);


                        //................................map api save.............


                        GetterSetterFinal gettersetterSaveMap = new GetterSetterFinal(profileID,name,loc,locationLat,locationLong,"!");

                        // The map copies carry the ID, name, place and coordinates, written under
                        // the same country and group keys as the donor indexes.
                        databaseReference6.child(profileCountry).child(bloodGroup).child(profileID).setValue(gettersetterSaveMap);

                        databaseReference7.child(bloodGroup).child(profileCountry).child(profileID).setValue(gettersetterSaveMap);

                        databaseReference8.child(profileCountry).child(profileID).setValue(gettersetterSaveMap);

                        databaseReference9.child(bloodGroup).child(profileID).setValue(gettersetterSaveMap);

                        databaseReference10.child(profileID).setValue(gettersetterSaveMap);



                        // login data


                        GetterSetterFinal gettersetterLogin = new GetterSetterFinal(profileID,profilePhone,profilePassword,"!");

                        // The login node is rewritten with the cached phone and password under the
                        // same ID.
                        databaseReferenceLogin.child(profileID).setValue(gettersetterLogin);

                        //////////...................................current value Create......................................................

                        databaseReferenceCurrentValue.child(profileCountry).child("Total").setValue(String.valueOf(currentValueCountry));
                        // Counters are stored as strings, matching how getCurrentValue parses them
                        // back.
                        databaseReferenceCurrentValue.child(profileCountry).child(bloodGroup).setValue(String.valueOf(currentValueCountryBg));

                        // Caches the saved values with the country counter as the serial.
                        // saveProfileID reloads the profile fields, so the next save removes the
                        // entries under the new blood group.
                        saveProfileID(currentValueCountry,profileID,
                                name,profileCountry,profileCountryCode,
                                bloodGroup,profilePhone,
                        strStatusUp[0],dis,loc,
                                locationLat,locationLong,profilePassword);

                        Toast.makeText(ProfileActivityFinal.this, "Successfully Updated", Toast.LENGTH_LONG).show();
                        alertDialog.dismiss();
                        // Rereads the donor node so the screen shows the saved status.
                        thisDonorInfo(profileID);

                        Intent intent = new Intent(ProfileActivityFinal.this, MainActivity.class);


                    }


                }


            }

        });

        // Deletion requires the blood group spinner to match the cached group, as a confirmation
        // step.
        imageViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // Reloads the cached profile so the comparison and the removals use the values
                    // from the latest save.
                    getProfileID();

                if (spinnerBloodGroup.getSelectedItem().toString().equals(profileBG)) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivityFinal.this )
                            .setTitle("Delete Your Account?")
                            .setPositiveButton("Sure", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    // Removes every index copy and the login node; the
                                    // CurrentValue counters are left unchanged.
                                    databaseReference1.child(profileCountry).child(profileBG).child(profileID).removeValue();

                                    databaseReference2.child(profileBG).child(profileCountry).child(profileID).removeValue();

                                    databaseReference3.child(profileCountry).child(profileID).removeValue();

                                    databaseReference4.child(profileBG).child(profileID).removeValue();
                                    databaseReference5.child(profileID).removeValue();

                                    databaseReference6.child(profileCountry).child(profileBG).child(profileID).removeValue();

                                    databaseReference7.child(profileBG).child(profileCountry).child(profileID).removeValue();


                                    databaseReference8.child(profileCountry).child(profileID).removeValue();

                                    databaseReference9.child(profileBG).child(profileID).removeValue();
                                    databaseReference10.child(profileID).removeValue();


                                    databaseReferenceDonorBasicData.child(profileBG).child(profileCountry).child(profileID).removeValue();
                                    databaseReferenceLogin.child(profileID).removeValue();

                                    alertDialog.dismiss();
                                    // Overwrites the cache with serial 0, ID "0" and blank fields,
                                    // which the five-character account check treats as no account,
                                    // then opens SplashActivity.
                                    saveProfileID(0,"0"," "," "," "," "," "," "," "," "," "," "," ");
                                    Intent intent = new Intent(ProfileActivityFinal.this,SplashActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("Not Now", null);


                    builder.show();



                }
                else if (!spinnerBloodGroup.getSelectedItem().toString().equals(profileBG))
                    Toast.makeText(ProfileActivityFinal.this, "Please Select Your Correct Blood Group",Toast.LENGTH_LONG).show();

            }
        });



    }



    ///////######### places auto complete

    public void placeAutoComplete(){
        // Initialises the Places SDK once per process with the key from resources. A selection
        // updates the place name and coordinate strings that the Update button saves.
        String apiKey = getString(R.string.google_maps_key);

        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), apiKey);
        }

        AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment)
                getSupportFragmentManager().findFragmentById(R.id.autocomplete_fragment);

        // Only ID, name and coordinates are requested, which are all the selection handler reads.
        autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG));


        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {

                // A place without coordinates is ignored, leaving the previous name and
                // coordinates in place.
                if(place.getLatLng() != null){
                    updatePlace = place.getName();
                    locationLong = String.valueOf(place.getLatLng().longitude);
                    locationLat = String.valueOf(place.getLatLng().latitude);
                }

            }
            @Override
            public void onError(Status status) {
                // On an error the location fields keep their values and only a toast with the
                // status is shown.
                Toast.makeText(ProfileActivityFinal.this, "Invalid Location"+status, Toast.LENGTH_LONG).show();
            }
        });

    }


    /**
     * Saves a new last donation by rewriting every copy of the record with status later#<day
     * count>. The country, group, name, district and place come from the cache. It runs only after
     * both counters have been read; otherwise it just shows a hint.
     */
    public void updateLastDonate(String totalDays){

        // yearSet 2024, monthSet 2 and daySet 1 give later#739328, which showDonorStatus later
        // compares with today's count.
        String statusNew = "later#"+totalDays;

        // Counters still at -9999 mean getCurrentValue has not finished.
        if(!(currentValueCountry<0) && !(currentValueCountryBg<0)){

            currentValueCountryBg++;

            GetterSetterFinal gettersetterSaveDonorCountryBg = new GetterSetterFinal(String.valueOf(currentValueCountryBg),
                    profileID, profileName,profileCountry,profileBG,profilePhone,
                    statusNew,profileDistrict,profileLocation,locationLat,locationLong,"!","@","#");

            // The nodes are keyed by the unchanged cached country and group, so these writes
            // replace the existing entries and no removal is needed.
            databaseReference1.child(profileCountry).child(profileBG).child(profileID).setValue(gettersetterSaveDonorCountryBg);

            databaseReference2.child(profileBG).child(profileCountry).child(profileID).setValue(gettersetterSaveDonorCountryBg);

            databaseReference4.child(profileBG).child(profileID).setValue(gettersetterSaveDonorCountryBg);

            databaseReference5.child(profileID).setValue(gettersetterSaveDonorCountryBg);

            currentValueCountry++;
            GetterSetterFinal gettersetterSaveDonorCountry = new GetterSetterFinal(String.valueOf(currentValueCountry),profileID
                    ,profileName,profileCountry,profileBG,profilePhone
                    ,statusNew,profileDistrict,profileLocation,locationLat,locationLong,"!","@","#");

            databaseReference3.child(profileCountry).child(profileID).setValue(gettersetterSaveDonorCountry);

            GetterSetterFinal gettersetterSaveDonorBasicData = new GetterSetterFinal(String.valueOf(currentValueCountryBg),
                    profileID,profileName,profileCountry,profileBG,profilePhone,
                    statusNew,profileDistrict,profileLocation);

            databaseReferenceDonorBasicData.child(profileBG).child(profileCountry).child(profileID).setValue(gettersetterSaveDonorBasicData);

            GetterSetterFinal gettersetterSaveMap = new GetterSetterFinal(profileID,profileName,profileLocation,
                    locationLat,locationLong,"!");

            databaseReference6.child(profileCountry).child(profileBG).child(profileID).setValue(gettersetterSaveMap);

            databaseReference7.child(profileBG).child(profileCountry).child(profileID).setValue(gettersetterSaveMap);

            databaseReference8.child(profileCountry).child(profileID).setValue(gettersetterSaveMap);

            databaseReference9.child(profileBG).child(profileID).setValue(gettersetterSaveMap);

            databaseReference10.child(profileID).setValue(gettersetterSaveMap);

            // login data


            GetterSetterFinal gettersetterLogin = new GetterSetterFinal(profileID,profilePhone,profilePassword,"!");

            databaseReferenceLogin.child(profileID).setValue(gettersetterLogin);


            //... current value

            databaseReferenceCurrentValue.child(profileCountry).child("Total").setValue(String.valueOf(currentValueCountry));
            // Both counters were incremented above and are written back as strings.
            databaseReferenceCurrentValue.child(profileCountry).child(profileBG).setValue(String.valueOf(currentValueCountryBg));

            //profile save

            saveProfileID(currentValueCountry,profileID,
                    profileName,profileCountry,profileCountryCode,
                    profileBG,profilePhone,
                    statusNew,profileDistrict,profileLocation,
                    locationLat,locationLong,profilePassword);

            Toast.makeText(this, "Successfully Updated", Toast.LENGTH_LONG).show();
            // Rereads the donor node so the new status is displayed.
            thisDonorInfo(profileID);
            progressDialog.dismiss();



        }else{
            Toast.makeText(this, "Set Last Donation from Edit/Update option", Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
        }





    }
    /**
     * Remembers that location permission was granted, in a separate location preferences file.
     */
    public void saveIsPermission(){
        SharedPreferences.Editor editor = getSharedPreferences("location", MODE_PRIVATE).edit();

        editor.putBoolean("permission", locationPermission);
        editor.apply();

    }

    public void getIsPermission(){

        SharedPreferences sharedPreferences = getSharedPreferences("location",MODE_PRIVATE);

        // The stored flag counts only while coarse location is still granted, so a revoked
        // permission is noticed.
        locationPermission = sharedPreferences.getBoolean("permission",false) && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

    }



}
