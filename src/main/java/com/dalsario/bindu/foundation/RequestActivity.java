/*
 * Collects a blood or plasma request and writes it as one GetterSetterFinal record: type, blood
 * group, bag count, date, a place from Places autocomplete, and a description. The poster's
 * details come from saved profile preferences, read by getProfileID on create and again on submit.
 * A saved profile id of five characters or fewer counts as not signed up and shows the
 * registeredNow dialog instead. The date picker and place listener fill the date and coordinate
 * fields that the submit checks test. After a successful submit, the screen replaces itself with
 * RequestListActivity.
 */
package com.dalsario.bindu.foundation;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Posts a blood or plasma request under Post/All, read back by RequestListActivity and MapsActivityFinal.
 */
public class RequestActivity extends AppCompatActivity {

    Spinner spinnerType, spinnerBloodGroup;
    EditText editTextBag, editTextLocation, editTextDescription;
    Button buttonDate, buttonSubmit;
    DatabaseReference databaseReference;
    String profileID, profileName, profileCountry, profilePhone, profileDistrict;
    /**
     * These start empty so the submit checks can tell whether the date picker and a place with
     * coordinates have been used.
     */
    String locationLat = "", locationLong = "", date = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);

        spinnerType = findViewById(R.id.spinnerType);
        spinnerBloodGroup = findViewById(R.id.spinnerBloodGroup);
        editTextBag = findViewById(R.id.editTextBag);
        editTextLocation = findViewById(R.id.editTextLocation);
        editTextDescription = findViewById(R.id.editTextDescription);
        buttonDate = findViewById(R.id.buttonDate);
        buttonSubmit = findViewById(R.id.buttonSubmit);

        // Blood group entries come from R.array.bloodGroup; index 0 is rejected on submit.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.bloodGroup, R.layout.spinneer_style);
        spinnerBloodGroup.setAdapter(adapter);

        databaseReference = FirebaseDatabase.getInstance().getReference("Post/All");
        getProfileID();
        // A missing profile id defaults to 0, which is one character long, so a device with no
        // saved profile always lands here.
        if (profileID.length() <= 5) {
            registeredNow();
        }
        placeAutoComplete();

        buttonDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(RequestActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker's month is zero-based, hence the +1; for example, month 0 and
                        // day 9 give 9/1/ followed by the year.
                        date = dayOfMonth + "/" + (month + 1) + "/" + year;
                        buttonDate.setText(date);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bag = editTextBag.getText().toString().trim();
                String location = editTextLocation.getText().toString().trim();
                String description = editTextDescription.getText().toString().trim();
                // Reloads the profile so a sign-up finished in RegisterActivity2 while this screen
                // stayed open is picked up.
                getProfileID();
                if (profileID.length() <= 5) {
                    registeredNow();
                } else if (spinnerBloodGroup.getSelectedItemPosition() == 0) {
                    Toast.makeText(RequestActivity.this, "Select Blood Group !", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(bag)) {
                    editTextBag.setError("Invalid Number");
                    Toast.makeText(RequestActivity.this, "How many bags are needed ?", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(date)) {
                    Toast.makeText(RequestActivity.this, "Pick the date !", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(location) || TextUtils.isEmpty(locationLat)) {
                    Toast.makeText(RequestActivity.this, "Please Pick The Location !", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(description)) {
                    editTextDescription.setError("Write a description");
                    Toast.makeText(RequestActivity.this, "Write a description !", Toast.LENGTH_SHORT).show();
                } else {
                    // The key is created on the device so it can be both the child name and the
                    // stored id. profileID.substring(2, 12) takes the ten characters at indexes 2
                    // through 11; for example, ab1234567890cd gives 1234567890.
                    String id = databaseReference.push().getKey();
                    // the description ends with "@" and the poster's id part, which the feed strips
                    GetterSetterFinal post = new GetterSetterFinal(id, profileName, profileCountry,
                            spinnerBloodGroup.getSelectedItem().toString(), profilePhone, spinnerType.getSelectedItem().toString(),
                            profileDistrict, location, locationLat, locationLong, bag,
                            description + "@" + profileID.substring(2, 12), date);
                    // The write has no completion listener, so the toast and navigation do not
                    // wait for the server.
                    databaseReference.child(id).setValue(post);
                    Toast.makeText(RequestActivity.this, "Request Posted Successfully", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(RequestActivity.this, RequestListActivity.class);
                    intent.putExtra("post", 2);
                    // Finishing first means back from the list does not return to the filled form.
                    finish();
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Initializes Places with the app's maps key and asks the autocomplete fragment for only the
     * place id, name and coordinates. Choosing a place fills the location text and, when
     * coordinates exist, the lat and long strings checked on submit.
     */
    public void placeAutoComplete() {
        String apiKey = getString(R.string.google_maps_key);
        // Places must be initialized before the fragment is used; the guard skips this when it has
        // already been done in this process.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), apiKey);
        }
        AutocompleteSupportFragment autocompleteSupportFragment = (AutocompleteSupportFragment)
                getSupportFragmentManager().findFragmentById(R.id.autocomplete_fragment);
        // Only these fields are requested, so getLatLng is the only source of coordinates and
        // other place details are not returned.
        autocompleteSupportFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG));
        autocompleteSupportFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                editTextLocation.setText(place.getName());
                if (place.getLatLng() != null) {
                    // Coordinates are stored as decimal strings to match the String lat and lon
                    // fields of GetterSetterFinal.
                    locationLong = String.valueOf(place.getLatLng().longitude);
                    locationLat = String.valueOf(place.getLatLng().latitude);
                }
            }

            @Override
            public void onError(Status status) {
                Toast.makeText(RequestActivity.this, "Invalid Location" + status, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Every value defaults to 0 when absent, so callers detect a missing profile by the id length,
     * not by null.
     */
    public void getProfileID() {
        SharedPreferences sharedPreferences = getSharedPreferences("myPrefsKey", MODE_PRIVATE);
        profileID = sharedPreferences.getString("keyProfile", "0");
        profileName = sharedPreferences.getString("profileName", "0");
        profileCountry = sharedPreferences.getString("profileCountry", "0");
        profilePhone = sharedPreferences.getString("profilePhoneNum", "0");
        profileDistrict = sharedPreferences.getString("profileDistrict", "0");
    }

    public void registeredNow() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(RequestActivity.this);
        // The dialog cannot be dismissed by back or an outside tap; the user must choose Sign Up
        // or No.
        alertDialog.setCancelable(false);
        alertDialog.setTitle("Attention ! ");
        alertDialog.setIcon(R.drawable.bloodline_logo);
        alertDialog.setMessage("You have to SignUp in order to post a request");
        alertDialog.setPositiveButton(" Sign Up ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(RequestActivity.this, RegisterActivity2.class);
                // Passes first=onetime, the same marker BinduHome tests for, to RegisterActivity2.
                i.putExtra("first", "onetime");
                startActivity(i);
            }
        });
        // No only closes the dialog and leaves the form open; submit shows the dialog again while
        // no profile is saved.
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }
}
