/*
 * Lists the organization records under Services/adminInfo and lets a user search them by name,
 * sign in to one, or register a new one. onStart loads the full list through initialize(). The
 * search icon, or a trailing space typed in the district box, calls initialize(String) instead.
 * Both fill the shared arrayList and set a new PrivateListAdapter over it, so list positions map
 * straight to arrayList entries. The admin flag read by getAdmin() decides whether a tapped row
 * opens SignInActivity or a dialog that raises the row's limit or deletes it, and sign-up first
 * checks the stored profile id via getProfileID().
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;

public class PrivateDonorActivity extends AppCompatActivity {

    /**
     * Profile values copied from the "myPrefsKey" preferences by getProfileID(), each "0" when its
     * key is unset; the sign-up click reads profileID. phoneNum instead comes from the launching
     * intent and is passed on to SignInActivity.
     */
    String profileID, profileName, profileCountry, profileLocation, profileLat, profileLon, profileBG,
            profilePhone, profileStatusType, profileDistrict, profilePassword, phoneNum;
    Button buttonContactUs, buttonSignUp, buttonSignIn;
    /**
     * Set in onCreate by getAdmin() before any listener is attached; true turns row taps into the
     * Premium/Remove dialog.
     */
    boolean isAdmin = false;

    ImageView imageViewBack, imageViewSearch;
    EditText editTextDistrict;
    ListView listViewAdmin;

    DatabaseReference databaseReference;
    ProgressDialog progressDialog;
    /**
     * Backs the list adapter: both initialize methods clear and refill it, and the row click
     * listener indexes into it by position.
     */
    ArrayList<GetterSetterPrivate> arrayList;
    /**
     * Overwritten with the trimmed input before every search, so this initial value is never sent
     * as a query.
     */
    String searchName = "!";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_donor);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The admin flag is read before the listeners are wired, so the first row tap already sees
        // the right mode.
        getAdmin();

        buttonSignIn = findViewById(R.id.buttonSignIn);
        buttonSignUp = findViewById(R.id.buttonSignUp);
        imageViewBack = findViewById(R.id.imageViewBack);
        imageViewSearch = findViewById(R.id.imageViewSearch);
        listViewAdmin = findViewById(R.id.listViewAdmin);
        buttonContactUs = findViewById(R.id.buttonContact);
        editTextDistrict = findViewById(R.id.editTextDistrict);

        phoneNum = getIntent().getStringExtra("phoneNum");

        arrayList = new ArrayList<>();
        // initialize() reassigns the same path, so both queries and the admin writes all act on
        // this one node.
        databaseReference = FirebaseDatabase.getInstance().getReference("Services/adminInfo");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading...");
        progressDialog.setCancelable(false);

        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.2F);
                v.startAnimation(buttonClick);
                Intent intent = new Intent(PrivateDonorActivity.this , MainActivity.class);
                // Finishing before starting MainActivity takes this screen off the back stack.
                finish();
                startActivity(intent);
            }
        });

        buttonSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PrivateDonorActivity.this , AddOrganization.class);
                intent.putExtra("post" , 8);
                // profileID is reread from preferences on every tap. With no stored profile it is
                // the default "0", length 1, so the user gets the sign-up prompt; an id of five or
                // more characters opens AddOrganization with post 8.
                getProfileID();
                if (profileID.length() >= 5 ) {
                    startActivity(intent);
                } else {
                    registeredNow();
                }
            }
        });

        buttonSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PrivateDonorActivity.this , SignInActivity.class);
                intent.putExtra("post" , 8);
                intent.putExtra("phoneNum", phoneNum);
                startActivity(intent);
            }
        });

        buttonContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PrivateDonorActivity.this, FeedBackActivity.class);
                intent.putExtra("activityType", "ContactUs");
                startActivity(intent);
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
                // A trailing space works as a submit key: typing "abc " toggles the soft keyboard
                // and searches for "ABC".
                if (s.toString().endsWith(" ") && s.toString().length() >= 1) {

                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                    // trim() already drops the trailing space
                    searchName = editTextDistrict.getText().toString().trim();
                    initialize(searchName.toUpperCase());
                }
            }
        });

        imageViewSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.2F);
                v.startAnimation(buttonClick);
                if (editTextDistrict.getText().toString().length() < 1) {
                    Toast.makeText(PrivateDonorActivity.this, "Invalid Search Input!", Toast.LENGTH_SHORT).show();
                } else {
                    searchName = editTextDistrict.getText().toString().trim();
                    initialize(searchName.toUpperCase());
                }
            }
        });

        listViewAdmin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions match arrayList because the adapter currently set wraps that same
                // list.
                final GetterSetterPrivate admin = arrayList.get(position);
                // The intent carries every field of the tapped record but is started only in the
                // non-admin branch.
                Intent intent = new Intent(PrivateDonorActivity.this , SignInActivity.class);
                intent.putExtra("post" , 8);
                intent.putExtra("name", admin.getName());
                intent.putExtra("dis", admin.getDis());
                intent.putExtra("loc", admin.getLoc());
                intent.putExtra("phoneNum", admin.getPhN());
                intent.putExtra("pass", admin.getPass());
                intent.putExtra("limit", admin.getLimit());
                intent.putExtra("e", admin.getE());
                intent.putExtra("total", admin.getTotal());

                if (isAdmin) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PrivateDonorActivity.this);
                    // The title shows the record's pass followed directly by its limit.
                    builder.setTitle("Select a option ("+admin.getPass()+")" + admin.getLimit());
                    builder.setIcon(R.drawable.bloodline_logo);

                    builder.setPositiveButton("Premium", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(PrivateDonorActivity.this);
                            builder1.setTitle("Add More 100 Limit !");
                            builder1.setIcon(R.drawable.bloodline_logo);
                            builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // setValue replaces the whole node at the record's
                                    // phone-number key with a copy whose limit is 50 higher and
                                    // whose e is "T". For example, limit 100 becomes 150, and the
                                    // other fields are copied unchanged.
                                    GetterSetterPrivate updatedAdmin = new GetterSetterPrivate(admin.getName(),
                                            admin.getDis(), admin.getLoc(), admin.getPhN(), admin.getLimit()+50,
                                            admin.getTotal(), admin.getPass(), "T");
                                    databaseReference.child(admin.getPhN()).setValue(updatedAdmin);
                                }
                            }).setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                        }
                    }).setNegativeButton("Remove", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AlertDialog.Builder builder2 = new AlertDialog.Builder(PrivateDonorActivity.this);
                            builder2.setTitle("Permanently Remove !");
                            builder2.setIcon(R.drawable.bloodline_logo);
                            builder2.setPositiveButton("Sure", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Deletes the node keyed by the record's phone number.
                                    // arrayList is not touched here, so the row stays on screen
                                    // until the next load.
                                    databaseReference.child(admin.getPhN()).removeValue();
                                }
                            }).setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                        }
                    }).show();

                } else {
                    // Non-admins go to SignInActivity with the record's fields and post 8.
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Reads "adminBlood" from the private "admin" preferences, giving false when the key is
     * absent.
     */
    public void getAdmin() {

        SharedPreferences sharedPreferences = getSharedPreferences("admin", Context.MODE_PRIVATE);
        isAdmin = sharedPreferences.getBoolean("adminBlood", false);
    }

    /**
     * Loads every record ordered by total ascending, keeps those whose e is "T", then reverses
     * them so the largest total comes first. For example, totals 3, 10, 7 arrive as 3, 7, 10 and
     * show as 10, 7, 3. The progress dialog stays up until either callback cancels it.
     */
    public void initialize() {

        databaseReference = FirebaseDatabase.getInstance().getReference("Services/adminInfo");
        // Clearing before the query makes a reload replace the previous rows instead of appending
        // to them.
        arrayList.clear();
        progressDialog.show();

        databaseReference.orderByChild("total").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                    GetterSetterPrivate admin = dataSnapshot1.getValue(GetterSetterPrivate.class);
                    // Each record needs an e value, since equals is called on it directly.
                    if (admin.getE().equals("T")) {
                        arrayList.add(admin);
                    }
                }
                Collections.reverse(arrayList);
                PrivateListAdapter adapter = new PrivateListAdapter(PrivateDonorActivity.this, arrayList);
                listViewAdmin.setAdapter(adapter);
                progressDialog.cancel();
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                progressDialog.cancel();
                Toast.makeText(PrivateDonorActivity.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void initialize (String namePrefix) {

        arrayList.clear();
        progressDialog.show();

        databaseReference.orderByChild("name").startAt(namePrefix).endAt(namePrefix+"\uf8ff").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                    GetterSetterPrivate admin = dataSnapshot1.getValue(GetterSetterPrivate.class);
                    arrayList.add(admin);
                }
                PrivateListAdapter adapter = new PrivateListAdapter(PrivateDonorActivity.this, arrayList);
                listViewAdmin.setAdapter(adapter);
                progressDialog.cancel();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs each time the screen becomes visible again, so the full list is reloaded and
        // replaces any search results shown before.
        initialize();
    }

    /**
     * Dismisses any progress dialog first, then shows a prompt that cannot be cancelled. Sign Up
     * opens RegisterActivity2 with "first" set to "onetime", and No just closes the prompt.
     */
    public void registeredNow() {

        progressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(PrivateDonorActivity.this);
        builder.setCancelable(false);
        builder.setTitle("Attention ! ");
        builder.setIcon(R.drawable.bloodline_logo);
        builder.setMessage("You have to SignUp in order to create your private donor database .");
        builder.setPositiveButton(" Sign Up ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(PrivateDonorActivity.this, RegisterActivity2.class);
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
     * Each value falls back to "0" when its key is missing, and the sign-up check depends on that
     * fallback being shorter than five characters.
     */
    public void getProfileID () {

        SharedPreferences sharedPreferences = PrivateDonorActivity.this.getSharedPreferences("myPrefsKey", Context.MODE_PRIVATE);
        profileID = (sharedPreferences.getString("keyProfile", "0"));
        profileName = (sharedPreferences.getString("profileName", "0"));
        profileCountry = (sharedPreferences.getString("profileCountry", "0"));
        profileLocation = (sharedPreferences.getString("profileLocation", "0"));
        profileLat = (sharedPreferences.getString("profileLat", "0"));
        profileLon = (sharedPreferences.getString("profileLon", "0"));
        profileBG = (sharedPreferences.getString("profileBloodGroup", "0"));
        profilePhone = (sharedPreferences.getString("profilePhoneNum", "0"));
        profileStatusType = (sharedPreferences.getString("profileStatus", "0"));
        profileDistrict = (sharedPreferences.getString("profileDistrict", "0"));
        profilePassword = (sharedPreferences.getString("profilePasswird", "0"));
    }
}
