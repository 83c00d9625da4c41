/*
 * Lists either Thalassemia patients (intent extra "post" = 6) or volunteers ("post" = 7) from
 * Firebase Realtime Database, and lets users search them, call them or remove them. onCreate picks
 * one family of eleven database nodes from "post" and loads every record under databaseReference5
 * into arrayListNew, which feeds ThalassemiaVolunteerAdapter. Searching reloads the list from a
 * district-prefix query with an optional blood-group filter. A tap on a row opens one of four
 * things, chosen by the admin flag and the profile saved in SharedPreferences: an admin dialog, a
 * self-removal dialog, CallingActivity, or a sign-up prompt. Both delete paths remove the record's
 * id from all eleven nodes and then reload the list.
 */
package com.dalsario.bindu.foundation;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Holds its state in fields that onCreate, the listeners and the two loaders share; many of them
 * are filled from the launching intent or from SharedPreferences.
 */
public class ThalassemiaVolunteerListActivity extends AppCompatActivity {
    Spinner spinnerSelectedBloodGroup;
    EditText editTextDistrict;
    ListView listViewDonor;
    /**
     * searchDistrict and searchGroup are overwritten on each search; profilePhone is refreshed by
     * getProfileID() before it is compared with a record.
     */
    String searchDistrict, searchGroup, profilePhone;
    /**
     * Set only in onCreate, and only when post is 6 or 7; for any other value they stay null. The
     * first ten are index nodes keyed by country, blood group or both; databaseReference5 is the
     * flat list that both loaders read.
     */
    DatabaseReference databaseReference1, databaseReference2, databaseReference3, databaseReference4, databaseReference5, databaseReference6, databaseReference7, databaseReference8, databaseReference9, databaseReference10, databaseReferenceCurrentValue, databaseReferenceDonorBasicData;
    ProgressDialog progressDialog;
    ImageView imageViewSearch, imageViewBack;
    Button buttonAdd;
    /**
     * ckDonor defaults to 1 and is replaced by the "post" extra. totalMember and totalDonor are
     * reset and recounted on each full load.
     */
    int totalMember = 0, totalDonor = 0, ckDonor = 1;
    /**
     * Shared by both loaders and the item-click listener. A clicked position indexes this list,
     * which works because the adapter is built on the same list object.
     */
    List<GetterSetterFinal> arrayListNew;

    /**
     * bg and country come from the intent and are forwarded to the map screen; profileID,
     * profileAddress and profileName are read by getProfileID().
     */
    String bg, country, phoneNum, profileID, profileAddress, profileName;
    /**
     * isAdmin is loaded from SharedPreferences by getAdmin(). onStart reads calling and skips its
     * reload while it is true.
     */
    Boolean isAdmin = false, calling = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thalassemia_volunteer_list);

        // Keeps the keyboard hidden when the screen opens, even though the district field is on
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Shown by each loader and dismissed in its onDataChange, so it blocks the screen while a
        // query is pending.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);

        spinnerSelectedBloodGroup = findViewById(R.id.spinnerSelectedBloodGroup);
        editTextDistrict = findViewById(R.id.editTextDistrict);
        try {

            // Fills the blood-group spinner from a string-array resource. Any failure here only
            // produces a toast, and the spinner is left without an adapter.
            ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(this, R.array.bloodGroup3, (R.layout.spinneer_style));

            spinnerSelectedBloodGroup.setAdapter(arrayAdapter);
        } catch (Exception e) {

            Toast.makeText(this, "Invalid Blood Group !", Toast.LENGTH_SHORT).show();
        }

        imageViewSearch = findViewById(R.id.imageViewSearch);
        imageViewBack = findViewById(R.id.imageViewBack);
        buttonAdd = findViewById(R.id.buttonAdd);
        listViewDonor = findViewById(R.id.listViewDonor);
        arrayListNew = new ArrayList<>();

        // A missing extra gives 1, which matches neither branch below, so no database references
        // get set.
        ckDonor = getIntent().getIntExtra("post", 1);
        bg = getIntent().getStringExtra("group");
        country = getIntent().getStringExtra("country");
        phoneNum = getIntent().getStringExtra("phoneNum");
        // A null phone extra is replaced with a single space, so later string use does not meet
        // null.
        if (phoneNum == null) {
            phoneNum = " ";
        }
        if (ckDonor == 6) {
            databaseReference1 = FirebaseDatabase.getInstance().getReference("Thalassemia/PatientCountryBg");
            databaseReference2 = FirebaseDatabase.getInstance().getReference("Thalassemia/PatientBgCountry");
            databaseReference3 = FirebaseDatabase.getInstance().getReference("Thalassemia/PatientCountry");
            databaseReference4 = FirebaseDatabase.getInstance().getReference("Thalassemia/PatientBg");
            // databaseReference5 is the flat node both loaders read, keyed directly by record id.
            databaseReference5 = FirebaseDatabase.getInstance().getReference("Thalassemia/Patient");
            databaseReferenceDonorBasicData = FirebaseDatabase.getInstance().getReference("Thalassemia/BgCountryBasic");

            databaseReference6 = FirebaseDatabase.getInstance().getReference("Thalassemia/MapCountryBg");
            databaseReference7 = FirebaseDatabase.getInstance().getReference("Thalassemia/MapBgCountry");
            databaseReference8 = FirebaseDatabase.getInstance().getReference("Thalassemia/MapCountry");
            databaseReference9 = FirebaseDatabase.getInstance().getReference("Thalassemia/MapBg");
            databaseReference10 = FirebaseDatabase.getInstance().getReference("Thalassemia/Map");

            databaseReferenceCurrentValue = FirebaseDatabase.getInstance().getReference("CurrentValueThalassimia");


        } else if (ckDonor == 7) {
            buttonAdd.setText("Be a Volunteer");

            databaseReference1 = FirebaseDatabase.getInstance().getReference("Volunteer/MemberCountryBg");
            databaseReference2 = FirebaseDatabase.getInstance().getReference("Volunteer/MemberBgCountry");
            databaseReference3 = FirebaseDatabase.getInstance().getReference("Volunteer/MemberCountry");
            databaseReference4 = FirebaseDatabase.getInstance().getReference("Volunteer/MemberBg");
            databaseReference5 = FirebaseDatabase.getInstance().getReference("Volunteer/Member");
            databaseReferenceDonorBasicData = FirebaseDatabase.getInstance().getReference("Volunteer/BgCountryBasic");

            databaseReference6 = FirebaseDatabase.getInstance().getReference("Volunteer/MapCountryBg");
            databaseReference7 = FirebaseDatabase.getInstance().getReference("Volunteer/MapBgCountry");
            databaseReference8 = FirebaseDatabase.getInstance().getReference("Volunteer/MapCountry");
            databaseReference9 = FirebaseDatabase.getInstance().getReference("Volunteer/MapBg");
            databaseReference10 = FirebaseDatabase.getInstance().getReference("Volunteer/Map");

            databaseReferenceCurrentValue = FirebaseDatabase.getInstance().getReference("CurrentValueVolunteer");

        }
        // Profile and admin flags are loaded before the first load, because the load's callback
        // reads isAdmin to decide between reverse and shuffle.
        getProfileID();
        getAdmin();

        // The first full load; with post 6 or 7 it is the only automatic load, since onStart
        // reloads only for post 8.
        initialize();

        FloatingActionButton map_search = findViewById(R.id.mapSearch);
        map_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the mode, blood group and country on to the map screen so it can show the
                // same kind of records.
                Intent intent = new Intent(ThalassemiaVolunteerListActivity.this, MapsActivityFinal.class);
                intent.putExtra("post", ckDonor);
                intent.putExtra("group", bg);
                intent.putExtra("country", country);
                startActivity(intent);

            }
        });
        // Re-reads the profile on every tap, so a sign-up made meanwhile is seen. The default
        // profile id "0" has length 1 and fails the check, which leads to the sign-up prompt.
        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getProfileID();
                if (profileID.length() > 5) {
                    Intent intent = new Intent(ThalassemiaVolunteerListActivity.this, ThalassemiaActivity.class);
                    intent.putExtra("post", ckDonor);
                    // This activity finishes before the form opens, so it is created afresh, with
                    // a fresh load, when the user comes back.
                    finish();
                    startActivity(intent);
                } else
                    registeredNow2();


            }

        });

        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A short fade from full to 20% opacity gives feedback on the tap.
                view.startAnimation(new AlphaAnimation(1F, .2F));
                Intent intent = new Intent(ThalassemiaVolunteerListActivity.this, MainActivity.class);

                finish();
                startActivity(intent);
            }
        });

        imageViewSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(new AlphaAnimation(1F, .2F));

                // A search needs at least two district characters and a spinner item other than
                // the first; otherwise the user is prompted.
                searchDistrict = editTextDistrict.getText().toString().trim();
                searchGroup = spinnerSelectedBloodGroup.getSelectedItem().toString().trim();
                if (searchDistrict.length() > 1) {
                    if (spinnerSelectedBloodGroup.getSelectedItemPosition() != 0) {
                        // Normalises case so the prefix query can match stored names: "nORTH"
                        // becomes "NORTH", then "N" + "orth" = "North".
                        searchDistrict = searchDistrict.toUpperCase();
                        searchDistrict = searchDistrict.charAt(0) + searchDistrict.substring(1).toLowerCase();
                        initialize(searchDistrict, searchGroup);
                    } else {
                        // Opens the spinner so the user can pick a group.
                        spinnerSelectedBloodGroup.performClick();
                        Toast.makeText(ThalassemiaVolunteerListActivity.this, "Invalid Search Input", Toast.LENGTH_LONG).show();
                    }
                } else {
                    editTextDistrict.setError("Invalid Search Input");
                    Toast.makeText(ThalassemiaVolunteerListActivity.this, "Invalid Search Input", Toast.LENGTH_LONG).show();
                }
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
                // A trailing space starts the search with the typed district
                if (s.toString().endsWith(" ")) {
                    if (s.toString().trim().length() >= 1) {
                        // Toggles the soft keyboard once the search starts from typing.
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                        searchDistrict = editTextDistrict.getText().toString().trim();
                        searchDistrict = searchDistrict.toUpperCase();
                        // Uses the same case rule as the search button. A one-letter district
                        // works, because substring(1) is then empty.
                        searchDistrict = searchDistrict.charAt(0) + searchDistrict.substring(1).toLowerCase();
                        // Unlike the button, this path accepts any spinner position. If the
                        // selected item is longer than three characters, initialize(district,
                        // group) keeps every blood group.
                        initialize(searchDistrict, spinnerSelectedBloodGroup.getSelectedItem().toString());
                    }
                }
            }
        });

        listViewDonor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the two known modes react to taps.
                if (ckDonor == 6 || ckDonor == 7) {
                    GetterSetterFinal gettersetterfinal = arrayListNew.get(position);
                    String avl = gettersetterfinal.getIs();
                    // Patient rows always show a fixed label in place of their stored
                    // availability.
                    if (ckDonor == 6) {
                        avl = "Thalassemia Patient";
                    }
                    // Admins skip the calling flow and get the record's dialog, which offers
                    // deletion.
                    if (isAdmin) {
                        showUpdateDialogAdmin(gettersetterfinal.getId(), gettersetterfinal.getName(), gettersetterfinal.getCnty(), gettersetterfinal.getbG(), gettersetterfinal.getPhN(), gettersetterfinal.getIs(), gettersetterfinal.getDis(), gettersetterfinal.getLoc(), gettersetterfinal.getLat(), gettersetterfinal.getLon());
                    } else {
                        // The calling screen receives the row's details and the mode; it is
                        // started only on the branches below.
                        Intent intent = new Intent(ThalassemiaVolunteerListActivity.this, CallingActivity.class);
                        intent.putExtra("name", gettersetterfinal.getName());
                        intent.putExtra("group", gettersetterfinal.getbG());
                        intent.putExtra("district", gettersetterfinal.getDis());
                        intent.putExtra("status", avl);
                        intent.putExtra("phone", gettersetterfinal.getPhN());
                        intent.putExtra("address", gettersetterfinal.getLoc());
                        intent.putExtra("country", gettersetterfinal.getCnty());
                        intent.putExtra("post", ckDonor);

                        getProfileID();
                        // Only a saved profile id of at least five characters counts as signed in;
                        // the default "0" leads to registeredNow().
                        if (profileID.length() >= 5) {
                            // A row whose E1 field equals the saved phone number belongs to the
                            // user, so the removal dialog is offered instead of a call.
                            if (profilePhone.equals(gettersetterfinal.getE1())) {
                                removeVolunteerDialog(gettersetterfinal.getId(), gettersetterfinal.getName(), gettersetterfinal.getCnty(), gettersetterfinal.getbG(), gettersetterfinal.getPhN(), gettersetterfinal.getIs(), gettersetterfinal.getDis(), gettersetterfinal.getLoc(), gettersetterfinal.getLat(), gettersetterfinal.getLon());
                            } else {
                                // Volunteers are callable only inside their stated hours; patient
                                // rows open the calling screen directly.
                                if (ckDonor == 7) {

                                    Calendar c2 = Calendar.getInstance();
                                    int timeCall = c2.get(Calendar.HOUR_OF_DAY);

                                    if (profilePhone.equals(gettersetterfinal.getE1())) {
                                        removeVolunteerDialog(gettersetterfinal.getId(), gettersetterfinal.getName(), gettersetterfinal.getCnty(), gettersetterfinal.getbG(), gettersetterfinal.getPhN(), gettersetterfinal.getIs(), gettersetterfinal.getDis(), gettersetterfinal.getLoc(), gettersetterfinal.getLat(), gettersetterfinal.getLon());
                                    } else if (gettersetterfinal.getIs().substring(0, gettersetterfinal.getIs().length() - 1).equals("Any Time")) {
                                        startActivity(intent);

                                    } else {
                                        // Availability is stored as "hh AM - hh PM"; convert to 24-hour bounds
                                        int firstTime = Integer.valueOf(gettersetterfinal.getIs().substring(0, 2));
                                        // End hour sits at indices 8-9, and the AM/PM letters sit
                                        // at indices 3 and 11, of "hh AM - hh PM".
                                        int endTime = Integer.valueOf(gettersetterfinal.getIs().substring(8, 10));
                                        // PM hours other than 12 gain 12, and 12 AM becomes 0. For
                                        // example "09 AM - 05 PM#" gives 9 to 17.
                                        if (gettersetterfinal.getIs().charAt(3) == 'P' && firstTime != 12) {
                                            firstTime += 12;
                                        } else if (gettersetterfinal.getIs().charAt(3) == 'A' && firstTime == 12) {
                                            firstTime = 0;
                                        }
                                        if (gettersetterfinal.getIs().charAt(11) == 'P' && endTime != 12) {
                                            endTime += 12;
                                        } else if (gettersetterfinal.getIs().charAt(11) == 'A' && endTime == 12) {
                                            endTime = 0;
                                        }
                                        // A window that starts PM and ends AM crosses midnight.
                                        // For "10 PM - 02 AM#" the bounds become 22 and 26, and at
                                        // 01h timeCall becomes 25, which lies inside.
                                        if (gettersetterfinal.getIs().charAt(3) == 'P' && gettersetterfinal.getIs().charAt(11) == 'A') {
                                            endTime += 24;
                                            if (timeCall < firstTime) {
                                                timeCall += 24;
                                            }
                                        }

                                        // Both bounds are inclusive and only the hour is compared,
                                        // so the whole end hour (for example 17:00-17:59) still
                                        // counts as available.
                                        if (timeCall >= firstTime && timeCall <= endTime) {
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(ThalassemiaVolunteerListActivity.this, "Not Available at this Moment !", Toast.LENGTH_LONG).show();
                                        }

                                    }
                                } else {
                                    startActivity(intent);
                                }
                            }
                        } else {
                            // Not signed in: the user is asked to register before seeing the phone
                            // number.
                            registeredNow();
                        }
                    }
                }
            }
        });


    }

    /**
     * Reads the whole list node once, rebuilds arrayListNew, and binds a new adapter each time it
     * runs.
     */
    public void initialize() {
        // Reset here because the callback increments the counters for every child.
        totalMember = totalDonor = 0;
        progressDialog.show();
        databaseReference5.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The list is cleared inside the callback, so the old rows stay visible until the
                // new data has arrived.
                arrayListNew.clear();
                for (DataSnapshot donorSnapshot : snapshot.getChildren()) {
                    GetterSetterFinal donorFinal = donorSnapshot.getValue(GetterSetterFinal.class);
                    totalMember++;
                    // A status ending in "#" marks the record as a donor in the admin totals.
                    if (donorFinal.getIs().endsWith("#"))
                        totalDonor++;

                    arrayListNew.add(donorFinal);
                }
                progressDialog.dismiss();

                // Admins see the snapshot's key order reversed; other users get a random order on
                // each load.
                if (isAdmin)
                    Collections.reverse(arrayListNew);
                else {
                    Collections.shuffle(arrayListNew);
                }

                // Only admins see the member and donor totals.
                if (isAdmin)
                    Toast.makeText(ThalassemiaVolunteerListActivity.this, "Total Member : " + totalMember + "\n\nTotal Donor : " + totalDonor, Toast.LENGTH_LONG).show();

                ThalassemiaVolunteerAdapter donorAdapter = new ThalassemiaVolunteerAdapter(ThalassemiaVolunteerListActivity.this, arrayListNew);
                listViewDonor.setAdapter(donorAdapter);
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * Loads only records whose "dis" starts with district, then filters by blood group and
     * shuffles the result. No counts are kept here.
     */
    public void initialize(String district, String group) {
        totalMember = totalDonor = 0;
        progressDialog.show();
        country = getIntent().getStringExtra("country");
        databaseReference5.orderByChild("dis").startAt(district).endAt(district + "\uf8ff").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                arrayListNew.clear();
                for (DataSnapshot donorSnapshot : snapshot.getChildren()) {
                    GetterSetterFinal donorFinal = donorSnapshot.getValue(GetterSetterFinal.class);
                    // Group names of up to three characters (such as "AB+") must match exactly; a
                    // longer selection keeps every record in the district.
                    if (group.length() <= 3) {
                        if (donorFinal.getbG().equals(group)) {
                            arrayListNew.add(donorFinal);
                        }
                    } else {
                        arrayListNew.add(donorFinal);
                    }

                }
                progressDialog.dismiss();

                // Search results are always shuffled, for admins too.
                Collections.shuffle(arrayListNew);
                ThalassemiaVolunteerAdapter donorAdapter = new ThalassemiaVolunteerAdapter(ThalassemiaVolunteerListActivity.this, arrayListNew);
                listViewDonor.setAdapter(donorAdapter);
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

    }

    /**
     * Builds the admin dialog for one record; the record's fields arrive as arguments, and its
     * country, blood group and id locate the record's entries under each node.
     */
    public void showUpdateDialogAdmin(String id, String name, String country, String blood, String phoneNum, String status, String district, String address, String latitude, String longitude) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.update_profile_layout_admin, null);
        dialogBuilder.setView(dialogView);


        Spinner spinnerSt = dialogView.findViewById(R.id.spinnerStatus);


        Spinner spinnerBloodgroup = dialogView.findViewById(R.id.spinnerBloodGroupUp);

        EditText editTextName = dialogView.findViewById(R.id.editTextNameUp);
        EditText editTextPhoneNum = dialogView.findViewById(R.id.editTextPhoneNumUp);


        final Button buttonUpdate = dialogView.findViewById(R.id.buttonUpdate);
        final Button buttonDelete = dialogView.findViewById(R.id.buttonDelete);

        LinearLayout layoutStatusUp = dialogView.findViewById(R.id.layoutStatusUp);
        LinearLayout.LayoutParams layoutParamsStatus = (LinearLayout.LayoutParams) layoutStatusUp.getLayoutParams();

        LinearLayout layoutDateUp = dialogView.findViewById(R.id.layoutDateUp);
        LinearLayout.LayoutParams layoutParamsDate = (LinearLayout.LayoutParams) layoutDateUp.getLayoutParams();

        // The status row is given a fixed height of 130 pixels and the date row is collapsed to
        // zero, so the date picker button starts hidden.
        layoutParamsStatus.height = 130;
        layoutParamsDate.height = 0;

        layoutStatusUp.setLayoutParams(layoutParamsStatus);
        layoutDateUp.setLayoutParams(layoutParamsDate);

        // One-element arrays let the anonymous listeners write values that live outside them.
        final int[] totalSetDaysUp = {0};


        Button buttonDateUp = dialogView.findViewById(R.id.buttonDateUp);
        buttonDateUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int[] daySetUp = new int[1];
                int[] monthSetUp = new int[1];
                int[] yearSetUp = new int[1];
                boolean[] selectDate = {false};


                Calendar c1 = Calendar.getInstance();
                int dateUp = c1.get(Calendar.DAY_OF_MONTH);
                // Calendar months are zero-based, so one is added here and subtracted again when
                // the picker is opened.
                int monthUp = c1.get(Calendar.MONTH) + 1;
                int yearUP = c1.get(Calendar.YEAR);
                int yrLeap = yearUP / 4;


                DatePickerDialog dp = new DatePickerDialog(
                        ThalassemiaVolunteerListActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

                        daySetUp[0] = dayOfMonth;
                        monthSetUp[0] = month + 1;
                        yearSetUp[0] = year;

                        int leapDays = yearSetUp[0] / 4;
                        // Turns the picked date into an approximate day count. For 15/3/2024:
                        // 2024*365 = 738760, plus 3*30.5 truncated to 91, plus 15, plus 2024/4 =
                        // 506, gives 739372.
                        totalSetDaysUp[0] = (yearSetUp[0] * 365) + ((int) (monthSetUp[0] * 30.5)) + daySetUp[0] + leapDays;

                        buttonDateUp.setText(" " + daySetUp[0] + "/" + monthSetUp[0] + "/" + yearSetUp[0]);


                        if (totalSetDaysUp[0] > 0) {
                            selectDate[0] = true;
                        }


                    }
                }, yearUP, monthUp - 1, dateUp);

                dp.show();
            }
        });


        // The dialog is shown first and the delete listener is attached afterwards; the button
        // already belongs to the inflated view.
        AlertDialog instance = dialogBuilder.create();
        instance.show();

        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder ad = new AlertDialog.Builder(ThalassemiaVolunteerListActivity.this);
                ad.setTitle("Delete This Account?")
                        .setPositiveButton("Sure", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Each node nests country, blood group and id in its own order, so
                                // the same three values must be used in each path. The removals
                                // are not awaited, so the reload below starts right away.
                                databaseReference1.child(country).child(blood).child(id).removeValue();
                                databaseReference2.child(blood).child(country).child(id).removeValue();
                                databaseReference3.child(country).child(id).removeValue();
                                databaseReference4.child(blood).child(id).removeValue();
                                databaseReference5.child(id).removeValue();

                                databaseReference6.child(country).child(blood).child(id).removeValue();
                                databaseReference7.child(blood).child(country).child(id).removeValue();
                                databaseReference8.child(country).child(id).removeValue();
                                databaseReference9.child(blood).child(id).removeValue();
                                databaseReference10.child(id).removeValue();

                                databaseReferenceDonorBasicData.child(blood).child(country).child(id).removeValue();

                                // Closes the record dialog before the list is reloaded.
                                instance.dismiss();
                                initialize();

                            }
                        })
                        .setNegativeButton("Not Now", null)
                        .create()
                        .show();
            }
        });

    }

    /**
     * Offered to a user on their own row. Back only closes the dialog; Delete asks for
     * confirmation, then removes the record from the same eleven nodes as the admin dialog.
     */
    public void removeVolunteerDialog(String id, String name, String country, String blood, String phoneNum, String status, String district, String address, String latitude, String longitude) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.remove_volunteer, null);
        dialogBuilder.setView(dialogView);


        Button buttonBack = dialogView.findViewById(R.id.buttonBack);
        Button buttonDelete = dialogView.findViewById(R.id.buttonDelete);


        AlertDialog instance = dialogBuilder.create();
        instance.show();

        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                instance.dismiss();
            }
        });

        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder ad = new AlertDialog.Builder(ThalassemiaVolunteerListActivity.this);
                ad.setTitle("Delete This Account?")
                        .setPositiveButton("Sure", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Uses the same removal paths as the admin delete; the arguments
                                // must be the record's stored country, blood group and id.
                                databaseReference1.child(country).child(blood).child(id).removeValue();
                                databaseReference2.child(blood).child(country).child(id).removeValue();
                                databaseReference3.child(country).child(id).removeValue();
                                databaseReference4.child(blood).child(id).removeValue();
                                databaseReference5.child(id).removeValue();

                                databaseReference6.child(country).child(blood).child(id).removeValue();
                                databaseReference7.child(blood).child(country).child(id).removeValue();
                                databaseReference8.child(country).child(id).removeValue();
                                databaseReference9.child(blood).child(id).removeValue();
                                databaseReference10.child(id).removeValue();

                                databaseReferenceDonorBasicData.child(blood).child(country).child(id).removeValue();

                                instance.dismiss();
                                // Reloads the full list so the removed row disappears.
                                initialize();

                            }
                        })
                        .setNegativeButton("Not Now", null)
                        .create()
                        .show();
            }
        });

    }

    /**
     * The admin flag lives in the "admin" preferences file under "adminBlood" and defaults to
     * false.
     */
    public void getAdmin() {
        SharedPreferences sp = getSharedPreferences("admin", MODE_PRIVATE);
        isAdmin = sp.getBoolean("adminBlood", false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads only in mode 8 and only while calling is false; modes 6 and 7 rely on the load
        // in onCreate.
        if (ckDonor == 8) {
            if (!calling) {
                initialize();
            }

        }
    }

    /**
     * Missing values default to "0" for the id and a single space for the others, so the length
     * and equals checks never see null.
     */
    public void getProfileID() {
        SharedPreferences sp = getSharedPreferences("myPrefsKey", MODE_PRIVATE);
        profileID = sp.getString("keyProfile", "0");
        profileAddress = sp.getString("profileLocation", " ");
        profileName = sp.getString("profileName", " ");
        profilePhone = sp.getString("profilePhoneNum", " ");


    }

    /**
     * The progress dialog is dismissed first in case a load left it open. The prompt cannot be
     * cancelled by touch, and "No" simply closes it.
     */
    public void registeredNow() {
        progressDialog.dismiss();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);
        alertDialog.setTitle("Attention ! ");
        alertDialog.setIcon(R.drawable.bloodline_logo);
        alertDialog.setMessage("You have to SignUp in order to see the phone number");
        alertDialog.setPositiveButton(" Sign Up ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens registration with a "first" flag set to "onetime".
                Intent intent = new Intent(ThalassemiaVolunteerListActivity.this, RegisterActivity2.class);
                intent.putExtra("first", "onetime");
                startActivity(intent);

            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    /**
     * Same prompt as registeredNow(), but the message depends on the mode: 7 asks the user to sign
     * up to volunteer, and any other value to sign up to add a patient.
     */
    public void registeredNow2() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);
        alertDialog.setTitle("Attention ! ");
        alertDialog.setIcon(R.drawable.bloodline_logo);
        if (ckDonor == 7)
            alertDialog.setMessage("You have to SignUp in order to be a Volunteer !");
        else
            alertDialog.setMessage("You have to SignUp in order to add Thalassemia Patient!");
        alertDialog.setPositiveButton(" Sign Up ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(ThalassemiaVolunteerListActivity.this, RegisterActivity2.class);
                intent.putExtra("first", "onetime");
                startActivity(intent);

            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

}
