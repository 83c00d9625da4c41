/*
 * Shows a shuffled list of donors read from the Firebase node
 * DonorDetails/BgCountryBasic/<group>/<country>, with group and country taken from the launching
 * intent, and lets the user narrow the list by a district prefix. Both initialize overloads run
 * one-shot queries that fill arrayListFinal. The list adapter holds that same list, so a tapped
 * position maps straight back to its record. Tapping a row fetches the full record into the this*
 * fields. Users with a saved profile ID are then sent to CallingActivity, while admins get a
 * dialog that removes that donor from the index nodes. Admin and profile state come from
 * SharedPreferences.
 */
package com.dalsario.bindu.foundation;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DonorListActivityFinal extends AppCompatActivity {

    /**
     * country and bg come from the intent extras and choose the database subtree; the profile*
     * fields are reloaded from SharedPreferences by getProfileID.
     */
    String country, bg, profileID, profileAddress, profileName, profilePhone;
    /**
     * Holds the donors from the last completed query; the adapter is given this same list, so row
     * positions index into it directly.
     */
    List<GetterSetterFinal> arrayListFinal;
    ImageView imageViewSearch, imageViewBack;
    EditText editTextDistrict;
    ListView listViewDonor;

    int totalMember = 0;
    int totalDonor = 0;
    /**
     * Overwritten with the normalised search text before each filtered query.
     */
    String searchDistrict = "!", phoneNum;
    ProgressDialog progressDialog;
    /**
     * All of these are assigned in showUpdateDialog; eleven of them point at DonorDetails nodes
     * that the delete removes the donor from.
     */
    DatabaseReference databaseReference,databaseReference1, databaseReference2, databaseReference3, databaseReference4, databaseReference5,
            databaseReference6, databaseReference7, databaseReference8, databaseReference9, databaseReference10, databaseReferenceLogin, databaseReferenceDetectDevice; //databaseReference is for determining Blood Group Wise Database
    /**
     * databaseReferenceOneDonor is rebuilt for each tapped donor in thisDonorInfo.
     */
    DatabaseReference databaseReferenceOneDonor, databaseReferenceDonorBasicData;
    /**
     * Set from the intent's post extra, defaulting to 1; only the value 1 builds databaseReference
     * and shows the map button.
     */
    int ckDonor = 1;
    /**
     * isAdmin is refreshed from the admin preferences on create and again after each donor fetch.
     */
    Boolean isAdmin = false, calling = false;


    /**
     * Filled by thisDonorInfo from the tapped donor's full record; showUpdateDialog reads
     * thisCountry, thisBG and thisID to locate the copies it deletes, so it must run after that
     * fetch.
     */
    String thisName, thisID, thisDistrict, thisLoc, thisBG, thisPhone, thisStatus, thisCountry;;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donor_list);
        // Keeps the keyboard closed when the screen opens, even though the district field is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // One dialog is shared by every load; each query path shows it and its callbacks dismiss
        // it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);


        imageViewSearch = findViewById(R.id.imageViewSearch);
        imageViewBack = findViewById(R.id.imageViewBack);
        editTextDistrict = findViewById(R.id.editTextDistrict);
        listViewDonor = findViewById(R.id.listViewDonor);
        arrayListFinal = new ArrayList<>();

        ckDonor = getIntent().getIntExtra("post", 1);
        bg = getIntent().getStringExtra("group");
        country = getIntent().getStringExtra("country");

        // The reference must exist before initialize() below queries it.
        if(ckDonor == 1) {
            databaseReference = FirebaseDatabase.getInstance().getReference().child("DonorDetails/BgCountryBasic").child(bg).child(country);
        }
        getProfileID();
        getAdmin();
        // Loads the whole group-and-country list with no district filter.
        initialize();

        FloatingActionButton fab = findViewById(R.id.mapSearch);
        // The map button is hidden, not removed, when ckDonor is not 1; it forwards the same three
        // extras to MapsActivityFinal.
        if(ckDonor == 1){
            fab.setVisibility(View.VISIBLE);
        }
        else {
            fab.setVisibility(View.INVISIBLE);
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(DonorListActivityFinal.this, MapsActivityFinal.class);
                i.putExtra("post", ckDonor);
                i.putExtra("group", bg);
                i.putExtra("country", country);
                startActivity(i);
            }
        });

        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fades the icon from full to 20% opacity as press feedback.
                v.startAnimation(new AlphaAnimation(1F, .2F));
                // Finishes this screen before opening MainActivity, so Back does not return to the
                // list.
                Intent i = new Intent(DonorListActivityFinal.this, MainActivity.class);
                finish();
                startActivity(i);
            }
        });

        editTextDistrict.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A trailing space acts as the submit key: typing "abc " searches for "Abc".
                // Unlike the search button, this path accepts a single letter.
                if(s.toString().endsWith(" ") && s.toString().length()>=1){
                InputMethodManager keyboard = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard's visibility, so it closes if it is open.
                keyboard.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
                searchDistrict = editTextDistrict.getText().toString().trim();
                // Only whitespace typed: nothing to search for
                if (searchDistrict.isEmpty()) {
                    return;
                }
                String firstLevelFilter =  searchDistrict.toUpperCase();
                // Normalises the text to a capital first letter and a lowercase rest, e.g. "nORTH"
                // becomes "North", because the query is a case-sensitive prefix match on dis.
                searchDistrict = firstLevelFilter.charAt(0)+searchDistrict.substring(1).toLowerCase();
                initialize(searchDistrict);
                }
            }
        });

        imageViewSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(new AlphaAnimation(1F, .2F));
                searchDistrict = editTextDistrict.getText().toString().trim();
                // The button needs at least two characters after trimming; shorter input shows a
                // toast and a field error and runs no query.
                if (searchDistrict.length() >= 2){
                    String firstLevelFilter =  searchDistrict.toUpperCase();
                    searchDistrict = firstLevelFilter.charAt(0)+searchDistrict.substring(1).toLowerCase();
                    initialize(searchDistrict);
                }
                else {
                    Toast.makeText(DonorListActivityFinal.this,"Search Input Too Short!",Toast.LENGTH_LONG).show();
                    editTextDistrict.setError("Input too short!");
                }
            }
        });

        listViewDonor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes arrayListFinal directly because the adapter wraps that same
                // shuffled list.
                GetterSetterFinal gsf = arrayListFinal.get(position);
                // Admins skip the profile check and always fetch the donor record.
                if(isAdmin){
                    progressDialog.show();
                    thisDonorInfo(gsf.getId());
                }
                else {
                    // Preferences are reread on every tap so that a profile saved since the screen
                    // opened is seen.
                    getProfileID();
                    // The default profile ID "0" has length 1, so users without a saved profile
                    // fall through to the sign-up prompt.
                    if (profileID.length() >= 5) {
                        progressDialog.show();
                        thisDonorInfo(gsf.getId());
                    } else {
                        registeredNow();
                    }
                }

            }
        });


    }

    /**
     * Loads only the donors whose dis value starts with firstLetter. The counters are reset and
     * the progress dialog is shown before the single-shot query runs. The list and adapter are
     * replaced only when data arrives.
     */
    public void initialize(final String firstLetter){
        totalMember = 0;
        totalDonor = 0;
        progressDialog.show();
        country = getIntent().getStringExtra("country");
        databaseReference.orderByChild("dis").startAt(firstLetter).endAt(firstLetter + "\uf8ff")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {

                        // The list is cleared first so that repeated searches replace the results
                        // instead of appending to them.
                        arrayListFinal.clear();
                        for (DataSnapshot ds : snapshot.getChildren()) {
                            // Firebase maps each child's fields onto GetterSetterFinal.
                            final GetterSetterFinal gsf = ds.getValue(GetterSetterFinal.class);
                            arrayListFinal.add(gsf);
                        }
                        progressDialog.dismiss();
                        // Shuffled so donors appear in a random order on each load.
                        Collections.shuffle(arrayListFinal);
                        // A new adapter is set on every load instead of updating the old one.
                        DonorListAdapterFinal dlaf = new DonorListAdapterFinal(DonorListActivityFinal.this, arrayListFinal);
                        listViewDonor.setAdapter(dlaf);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        progressDialog.dismiss();
                        Toast.makeText(DonorListActivityFinal.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();
                    }
                });
    }
    /**
     * Loads every donor under the group-and-country node with no district filter; the callback
     * steps match the filtered overload.
     */
    public void initialize(){
        totalMember = 0;
        totalDonor = 0;
        progressDialog.show();
        country = getIntent().getStringExtra("country");
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                arrayListFinal.clear();
                for (DataSnapshot ds : snapshot.getChildren()) {
                    final GetterSetterFinal gsf = ds.getValue(GetterSetterFinal.class);
                    arrayListFinal.add(gsf);
                }
                progressDialog.dismiss();
                Collections.shuffle(arrayListFinal);
                DonorListAdapterFinal dlaf = new DonorListAdapterFinal(DonorListActivityFinal.this, arrayListFinal);
                listViewDonor.setAdapter(dlaf);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                progressDialog.dismiss();
                Toast.makeText(DonorListActivityFinal.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();
            }
        });

    }
    /**
     * Reads the adminBlood flag from the admin preferences, treating a missing value as false.
     */
    public void getAdmin(){
        SharedPreferences sharedAdminPreferences = getSharedPreferences("admin",MODE_PRIVATE);
        isAdmin = sharedAdminPreferences.getBoolean("adminBlood",false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When ckDonor is 8, the list is reloaded each time the screen becomes visible, unless
        // calling is set.
        if(ckDonor == 8){
            if(!calling)
            initialize();
        }
    }

    /**
     * Loads the saved profile. A missing ID reads as "0" and the other fields as a single space,
     * which lets the row click tell unregistered users apart.
     */
    public void getProfileID(){
        SharedPreferences sharedPreferences = getSharedPreferences("myPrefsKey",MODE_PRIVATE);
        profileID = sharedPreferences.getString("keyProfile", "0");
        profileAddress = sharedPreferences.getString("profileLocation", " ");
        profileName = sharedPreferences.getString("profileName", " ");
        profilePhone = sharedPreferences.getString("profilePhoneNum", " ");
    }
    /**
     * Prompts an unregistered user to sign up. setCancelable(false) blocks Back and outside taps,
     * so one of the two buttons must be chosen.
     */
    public void registeredNow(){
        // Closes any loading dialog still open before the prompt appears.
        progressDialog.dismiss();
        AlertDialog.Builder alertDialog= new AlertDialog.Builder(DonorListActivityFinal.this);
        alertDialog.setCancelable(false);
        alertDialog.setTitle("Attention ! ");
        alertDialog.setIcon(R.drawable.bloodline_logo);
        alertDialog.setMessage("You have to SignUp in order to see the phone number");
        alertDialog.setPositiveButton(" Sign Up ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(DonorListActivityFinal.this, RegisterActivity2.class);
                // Passes first=onetime to the registration screen.
                i.putExtra("first", "onetime");
                startActivity(i);
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alertDialog.show();
    }
    /**
     * Fetches the full record at DonorDetails/Donor/<id> once, then opens either CallingActivity
     * with its details or, for admins, the delete dialog.
     */
    public void thisDonorInfo(String id){
        databaseReferenceOneDonor = FirebaseDatabase.getInstance().getReference().child("DonorDetails/Donor").child(id);
        databaseReferenceOneDonor.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Each value is cast to String. A missing child yields null, which is passed on as
                // a null extra.
                thisName = (String) snapshot.child("name").getValue();
                thisStatus = (String) snapshot.child("is").getValue();
                thisPhone = (String) snapshot.child("phN").getValue();
                thisLoc = (String) snapshot.child("loc").getValue();
                thisDistrict = (String) snapshot.child("dis").getValue();
                thisCountry = (String) snapshot.child("cnty").getValue();
                thisBG = (String) snapshot.child("bG").getValue();
                thisID = (String) snapshot.child("id").getValue();

                Intent i = new Intent(DonorListActivityFinal.this, CallingActivity.class);
                i.putExtra("name", thisName);
                i.putExtra("group", thisBG);
                i.putExtra("district", thisDistrict);
                i.putExtra("status", thisStatus);
                i.putExtra("phone", thisPhone);
                i.putExtra("address", thisLoc);
                i.putExtra("country", thisCountry);
                // Forwards ckDonor so the calling screen gets the same post value.
                i.putExtra("post", ckDonor);
                progressDialog.dismiss();
                // Admin status is reread here so that a change made while the fetch was pending
                // takes effect.
                getAdmin();

                if(!isAdmin)
                startActivity(i);
                else {
                    showUpdateDialog();
                }

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * Builds references to the donor index nodes, then asks for confirmation. On Sure, the donor
     * ID is removed from each node using thisCountry, thisBG and thisID from the last fetch.
     */
    public void showUpdateDialog(){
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

        new AlertDialog.Builder(this).setTitle("Delete Your Account?")
                .setIcon(R.drawable.alert)
                .setPositiveButton("Sure", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each node nests country and group in its own order, so the child path
                        // must match it: CountryBg uses country then group, and BgCountry uses
                        // group then country. The removals are started one after another, and
                        // nothing here waits for or checks their results.
                        databaseReference1.child(thisCountry).child(thisBG).child(thisID).removeValue();// Deleting Donor Database
                        databaseReference2.child(thisBG).child(thisCountry).child(thisID).removeValue();// Deleting Donor Database
                        databaseReference3.child(thisCountry).child(thisID).removeValue();// Deleting Donor Database
                        databaseReference4.child(thisBG).child(thisID).removeValue();// Deleting Donor Database
                        databaseReference5.child(thisID).removeValue();// Deleting Donor Database
                        databaseReference6.child(thisCountry).child(thisBG).child(thisID).removeValue();// Deleting Donor Database
                        databaseReference7.child(thisBG).child(thisCountry).child(thisID).removeValue();// Deleting Donor Database
                        databaseReference8.child(thisCountry).child(thisID).removeValue();// Deleting Donor Database
                        databaseReference9.child(thisBG).child(thisID).removeValue();// Deleting Donor Database
                        databaseReference10.child(thisID).removeValue();// Deleting Donor Database
                        databaseReferenceDonorBasicData.child(thisBG).child(thisCountry).child(thisID).removeValue();// Deleting Donor Database

                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
}
