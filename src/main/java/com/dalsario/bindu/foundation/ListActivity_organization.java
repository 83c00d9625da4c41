/*
 * Shows one of several Firebase Realtime Database lists, chosen by the integer "post" extra held
 * in ckDonor: donors, blood requests, organizations, ambulances, patients, volunteers, or donors
 * stored under Services/Data for the adminPhoneNum extra. onCreate picks the database reference
 * for the mode, sizes the layout and calls initialize. initialize reads the node once and fills
 * arrayList with GetterSetter records or arrayListNew with GetterSetterUpdate records, and the
 * search button rereads into the same lists with a district and blood group filter. Item clicks
 * index those lists by position to open call screens or edit dialogs, and each edit ends by
 * calling initialize again. Admin and coordinator rights come from shared preferences through
 * getAdmin and getCoordinator, and profile data through getProfileID.
 */
package com.dalsario.bindu.foundation;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class ListActivity_organization extends AppCompatActivity {
    /**
     * databaseReference is the list source for the current mode, and the search handler replaces
     * it. databaseReferenceInfo points at the "Info" node that holds the request and managed
     * counters.
     */
    DatabaseReference databaseReference, databaseReferenceInfo;
    /**
     * Holds GetterSetter records for modes 2, 3 and 4. The item click handler reads it by list
     * position, so it must keep the order the adapter was given.
     */
    List<GetterSetter> arrayList;
    /**
     * Holds GetterSetterUpdate records for modes 1, 5, 6, 7 and 8. Like arrayList, every load
     * clears and refills it, and item clicks read it by position.
     */
    List<GetterSetterUpdate> arrayListNew;

    /**
     * Counters filled while loading. totalRequest and totalManaged come from the Info node, or
     * from the post scan during a mode 2 search. totalMember and totalDonor come from member
     * scans, where a status of "Ready to Donate" counts as a donor. adminTotal and adminLimit come
     * from the mode 8 intent and decide whether another donor may be added.
     */
    int totalManaged = 0, totalRequest = 0,totalMember=0,totalDonor=0, adminTotal, adminLimit;
    /**
     * editOrCallDialog loads checkID from the "keyPost" preference and compares it with a post id.
     * coordinatorString is compared with admin2, the "pass2" extra, in the post edit, update and
     * delete checks.
     */
    String checkID = "0", district, coordinatorString = "COORDINATOR_PASS_PLACEHOLDER";
    /**
     * The admin-prefixed fields are the mode 8 extras passed on to RegisterActivity, and
     * getProfileID fills the profile fields. bg is the blood group filter; it is null when the
     * caller sent no "group" extra.
     */
    String admin2, profileName, profileAddress, profilePhone, bg, profileID, phoneNum,adminName,adminE,adminPhoneNum,adminPass,adminDis,adminLoc;
    /**
     * Mode selector from the "post" extra, default 1. The paths below tie 1 and 5 to the donor
     * list, 2 to Post, 3 to Organization, 4 to Ambulance, 6 to Thalassemia/Patient, 7 to
     * Volunteer/Member and 8 to the Services/Data subtree.
     */
    int ckDonor = 1;
    /**
     * calling stays true after a mode 8 call is started, so onStart skips the reload on return.
     * isAdmin and isCoordinator mirror preference flags; getAdmin and getCoordinator refresh them.
     */
    Boolean isAdmin = false,calling=false,isCoordinator=false;
    ListView listViewDonor;
    Spinner spinnerSelectedDistrict, spinnerSelectedBloodGroup;
    ImageView imageViewSearch, imageViewBack;
    Button buttonAdd;
    ProgressDialog progressDialog;
    /**
     * The district chosen in the spinner at the last search; the search callback keeps only
     * records whose district equals it.
     */
    String searchDistrict;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_organization);
        // initialize and the search handler show this dialog, and their read callbacks dismiss it.
        // A tap outside does not close it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        spinnerSelectedBloodGroup = findViewById(R.id.spinnerSelectedBloodGroup);
        spinnerSelectedDistrict = findViewById(R.id.spinnerSelectedDistrict);
        // If building either spinner adapter throws, a toast is shown and onCreate carries on with
        // the remaining setup.
        try {
            ArrayAdapter<CharSequence> adapptt = ArrayAdapter.createFromResource(this, R.array.districts, R.layout.spinneer_style);
            spinnerSelectedDistrict.setAdapter(adapptt);
            adapptt = ArrayAdapter.createFromResource(this, R.array.bloodGroup3, R.layout.spinneer_style);
            spinnerSelectedBloodGroup.setAdapter(adapptt);

        } catch (Exception e) {
            Toast.makeText(this, "Invalid District && Blood Group !", Toast.LENGTH_SHORT).show();
        }
        imageViewSearch = findViewById(R.id.imageViewSearch);
        imageViewBack = findViewById(R.id.imageViewBack);
        buttonAdd = findViewById(R.id.buttonAdd);
        listViewDonor = findViewById(R.id.listViewDonor);

        arrayList = new ArrayList<>();
        arrayListNew = new ArrayList<>();
        // The extras are read before any reference is chosen, because both the path and the mode
        // checks below depend on them. bg and district stay null if the caller omitted them.
        ckDonor = getIntent().getIntExtra("post", 1);
        admin2 = getIntent().getStringExtra("pass2");
        bg = getIntent().getStringExtra("group");
        district = getIntent().getStringExtra("district");
        // Mode 8 receives the owner's details and donor quota instead of a caller phone number.
        // The other modes need only phoneNum, which becomes a single space when absent, so later
        // use of it never sees null.
        if (ckDonor == 8){
            adminPhoneNum = getIntent().getStringExtra("phoneNum");
            adminPass = getIntent().getStringExtra("pass");
            adminName = getIntent().getStringExtra("name");
            adminDis = getIntent().getStringExtra("dis");
            adminLoc = getIntent().getStringExtra("loc");
            adminE = getIntent().getStringExtra("e");
            // Both quota extras default to 0, so without a "limit" extra the add button's strict
            // limit-over-total test refuses every addition.
            adminLimit = getIntent().getIntExtra("limit",0);
            adminTotal = getIntent().getIntExtra("total",0);

        }else {
            phoneNum = getIntent().getStringExtra("phoneNum");
            if (phoneNum == null) {
                phoneNum = " ";
            }
        }




        // Picks the database node for the mode. Modes 1 and 5 read DonorDetails/DonorListFinal
        // nested by blood group, then district, so both extras must be present. Mode 8 reads the
        // DonorFinal list under the owner's phone number.
        if (ckDonor == 1 || ckDonor==5) {
            databaseReference = FirebaseDatabase.getInstance().getReference().child("DonorDetails/DonorListFinal").child(bg).child(district);
        } else if (ckDonor == 3) {
            databaseReference = FirebaseDatabase.getInstance().getReference().child("Organization");
        } else if (ckDonor == 4) {
            databaseReference = FirebaseDatabase.getInstance().getReference("Ambulance");

        } else if (ckDonor == 6) {
            databaseReference = FirebaseDatabase.getInstance().getReference("Thalassemia/Patient");
        }else if (ckDonor == 7) {
            databaseReference = FirebaseDatabase.getInstance().getReference("Volunteer/Member");
        }else if (ckDonor ==8){
            databaseReference = FirebaseDatabase.getInstance().getReference("Services/Data").child(adminPhoneNum).child("DonorFinal");
        }  else if (ckDonor == 2) {
            databaseReference = FirebaseDatabase.getInstance().getReference("Post");
            LinearLayout linearLayout = findViewById(R.id.layoutSearchBar);
            ViewGroup.LayoutParams layoutParams1 = linearLayout.getLayoutParams();
            linearLayout.setLayoutParams(layoutParams1);
        }


        // The order matters. getProfileID and getAdmin set the profile and isAdmin before
        // initialize filters and sorts on them, and layoutResize needs buttonAdd, found above, for
        // its label.
        getProfileID();
        getAdmin();
        layoutResize();
        initialize();


        FloatingActionButton mapSearch = findViewById(R.id.mapSearch);
        // The map button shows only for donors, patients and volunteers. It forwards the mode,
        // group and district to MapsActivityFinal.
        if (ckDonor == 6 || ckDonor == 1 || ckDonor == 7) {
            mapSearch.setVisibility(View.VISIBLE);

        } else {
            mapSearch.setVisibility(View.INVISIBLE);

        }
        mapSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent1 = new Intent(ListActivity_organization.this, MapsActivityFinal.class);
                intent1.putExtra("post", ckDonor);
                intent1.putExtra("group", bg);
                intent1.putExtra("district", district);
                startActivity(intent1);
            }
        });

        // The add button acts by mode. Modes 1, 2 and 5 have no branch here, and layoutResize
        // hides the add area for them.
        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The patient, volunteer and organization forms are started after this activity is
                // finished, so this list is not left on the back stack beneath them.
                if (ckDonor == 6 || ckDonor==7) {
                    Intent intent1 = new Intent(ListActivity_organization.this, ThalassemiaActivity.class);
                    intent1.putExtra("post", ckDonor);
                    ListActivity_organization.this.finish();
                    startActivity(intent1);

                }
                if (ckDonor == 3) {
                    Intent intent1 = new Intent(ListActivity_organization.this, AddOrganizationN.class);
                    intent1.putExtra("post", 3);
                    ListActivity_organization.this.finish();
                    startActivity(intent1);

                }
                if (ckDonor == 4) {
                    // Coordinator status is reread from preferences on each tap, so a flag set
                    // elsewhere since onCreate takes effect. Admins pass regardless of it.
                    getCoordinator();
                    if (isAdmin || isCoordinator) {
                        Intent intent2 = new Intent(ListActivity_organization.this, AddAmbulance.class);
                        startActivity(intent2);

                    } else {
                        Toast.makeText(ListActivity_organization.this, "Only Admin or Coordinator is Allow to add Ambulance!", Toast.LENGTH_SHORT).show();
                    }
                }
                if (ckDonor==8){
                    // calling is cleared so onStart reloads the list when the user returns from
                    // registration. The limit is reread from the intent, and a donor can be added
                    // only while adminLimit is strictly greater than adminTotal. For example,
                    // limit 50 with total 49 allows one more, and total 50 is refused with the
                    // long toast.
                    calling = false;
                    adminLimit = getIntent().getIntExtra("limit",0);
                    if (adminLimit >adminTotal) {
                        Intent intent2 = new Intent(ListActivity_organization.this, RegisterActivity.class);
                        intent2.putExtra("post", 8);
                        intent2.putExtra("phoneNum", adminPhoneNum);
                        intent2.putExtra("name", adminName);
                        intent2.putExtra("dis", adminDis);
                        intent2.putExtra("loc", adminLoc);
                        intent2.putExtra("pass", adminPass);
                        intent2.putExtra("limit", adminLimit);
                        intent2.putExtra("e", adminE);
                        intent2.putExtra("total",adminTotal);
                        intent2.putExtra("post",8);
                        startActivity(intent2);
                    }
                    else {
                        Toast.makeText(ListActivity_organization.this, "You have crossed your FREE limit,Contact with us for more Space.", Toast.LENGTH_LONG).show();
                    }

                }

            }
        });
        // Back finishes this activity and starts MainActivity as a new screen instead of returning
        // through the back stack.
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(new AlphaAnimation(1.0f, 0.2f));
                Intent intent = new Intent(ListActivity_organization.this, MainActivity.class);
                ListActivity_organization.this.finish();
                startActivity(intent);
            }
        });

        imageViewSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The counters are zeroed here and again in the callback, so the totals reflect
                // only this search's scan.
                progressDialog.show();
                totalMember = 0;
                totalDonor = 0;
                view.startAnimation(new AlphaAnimation(1.0f, 0.2f));
                searchDistrict = spinnerSelectedDistrict.getSelectedItem().toString();
                // For patient, volunteer and mode 8 lists, the blood group spinner refines bg.
                // Position 0 keeps the previous bg, so leaving the spinner unset does not clear an
                // earlier filter.
                if ((ckDonor == 6 || ckDonor == 8||ckDonor==7) && spinnerSelectedBloodGroup.getSelectedItemPosition()!=0) {
                    bg = spinnerSelectedBloodGroup.getSelectedItem().toString();
                }
                // The spinner entry "Select District" is a prompt, not a district. Searching with
                // it shows a toast and closes the dialog without any read.
                if (searchDistrict.equals("Select District")) {
                    Toast.makeText(ListActivity_organization.this, "Select a District ", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    return;
                } else {
                    // Modes 1 and 5 rebuild the donor path with the chosen district, so only that
                    // district is read. Modes 2, 6 and 7 read a whole node and filter by district
                    // in the callback.
                    if (ckDonor != 1 && ckDonor!=5) {
                        // organization and ambulance lists keep the reference set in onCreate
                        if(ckDonor == 2){
                            databaseReference = FirebaseDatabase.getInstance().getReference("Post");
                            Query query = databaseReference.orderByChild("district").equalTo(searchDistrict);
                        } else if (ckDonor == 6) {
                            databaseReference = FirebaseDatabase.getInstance().getReference("Thalassemia/Patient");
                        } else if (ckDonor == 7) {
                            databaseReference = FirebaseDatabase.getInstance().getReference("Volunteer/Member");
                        } else if (ckDonor == 8){
                            // Mode 8 searches the DonorDisFinal index under the owner's phone
                            // number and the chosen district. The admin edit dialog keeps this
                            // index up to date.
                            databaseReference = FirebaseDatabase.getInstance().getReference("Services/Data").child(adminPhoneNum).child("DonorDisFinal").child(searchDistrict);
                        }
                    }  else {
                        // For donors the path is DonorListFinal, then bg, then searchDistrict. bg
                        // here is the group from the intent, because the blood group spinner is
                        // not read in these modes.
                        databaseReference = FirebaseDatabase.getInstance().getReference();
                        databaseReference = databaseReference.child("DonorDetails/DonorListFinal").child(bg).child(searchDistrict);
                    }

                    // This is a single read, not a live listener. The lists are filled once per
                    // search, and later database changes show only after another search or a call
                    // to initialize.
                    databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            arrayListNew.clear();
                            arrayList.clear();
                            totalDonor = 0;
                            totalMember = 0;
                            totalManaged = 0;
                            totalRequest = 0;
                            // A record is kept only when its district equals searchDistrict and,
                            // if bg is set, its blood group equals bg. totalMember and totalDonor
                            // count every member record read, before the district test.
                            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                if (ckDonor == 1 || ckDonor == 5 ||ckDonor==6||ckDonor==8||ckDonor==7) {
                                    GetterSetterUpdate getterSetter = snapshot.getValue(GetterSetterUpdate.class);
                                    if (getterSetter.getIs().equals("Ready to Donate")) {
                                        totalDonor++;
                                    }
                                    totalMember++;
                                    if (getterSetter.getDis().equals(searchDistrict)) {
                                        if (bg != null) {
                                            if (getterSetter.getbG().equals(bg))
                                                arrayListNew.add(getterSetter);

                                        } else {
                                            arrayListNew.add(getterSetter);
                                        }
                                    }
                                } else {
                                    GetterSetter getterSetter = snapshot.getValue(GetterSetter.class);
                                    if (getterSetter.getDistrict().equals(searchDistrict)) {
                                        // In mode 2, totalRequest and totalManaged count only the
                                        // posts in the chosen district. These counts replace the
                                        // global values getTotal loaded.
                                        if (ckDonor == 2) {
                                            if (getterSetter.getBag().equals("Managed")) {
                                                totalManaged++;
                                            }
                                            totalRequest++;
                                        }
                                        if (bg != null) {
                                            if (getterSetter.getBloodGroup().equals(bg))
                                                arrayList.add(getterSetter);

                                        } else {
                                            // Without a blood group filter, non-admins see only
                                            // organizations whose Valid field is "True". Admins
                                            // see every organization in the district here, pending
                                            // ones included.
                                            if (ckDonor==3&&!isAdmin){
                                                if (getterSetter.getValid()!=null&&getterSetter.getValid().equals("True")){
                                                    arrayList.add(getterSetter);
                                                }
                                            }else {
                                                arrayList.add(getterSetter);

                                            }
                                        }
                                    }
                                }


                            }
                            // Only organization and ambulance lists get a new OrganizationAdapter
                            // here. It is built from arrayList, the same list the item clicks
                            // index into.
                            progressDialog.dismiss();
                            if (ckDonor==3||ckDonor==4) {
                                OrganizationAdapter adapter = new OrganizationAdapter(ListActivity_organization.this, arrayList);
                                listViewDonor.setAdapter(adapter);
                            }


                        }
                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });



                }


            }
        });
        // position indexes arrayListNew in the member-style modes and arrayList in the others, so
        // the matching list must be unchanged since its adapter was set.
        listViewDonor.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> list, View view, int position, long id) {
                if (ckDonor == 1 || ckDonor == 5 || ckDonor == 6|| ckDonor==7) {
                    GetterSetterUpdate getterSetter = arrayListNew.get(position);
                    // Admins get the edit dialog. Other users reach CallingActivity only after the
                    // registration check and, for volunteers, the availability check.
                    if (isAdmin) {
                        showUpdateDialogAdmin(getterSetter.getId(), getterSetter.getName(), getterSetter.getDis(), getterSetter.getbG(), getterSetter.getPhN(), getterSetter.getIs(), getterSetter.getUpz(), getterSetter.getLoc(), getterSetter.getLat(), getterSetter.getLon());
                    }else {
                        Intent intent = new Intent(ListActivity_organization.this,CallingActivity.class);
                        intent.putExtra("name",getterSetter.getName());
                        intent.putExtra("group",getterSetter.getbG());
                        intent.putExtra("district",getterSetter.getDis());
                        intent.putExtra("status",getterSetter.getIs());
                        intent.putExtra("phone",getterSetter.getPhN());
                        intent.putExtra("address",getterSetter.getLoc());
                        intent.putExtra("upazila",getterSetter.getUpz());
                        intent.putExtra("post",ckDonor);
                        // The profile is reread so a sign-up finished since onCreate counts. A
                        // keyProfile shorter than five characters, such as the default "0", means
                        // there is no profile, and registeredNow asks the user to sign up; patient
                        // entries skip this check.
                        getProfileID();
                        if (profileID.length() < 5&&ckDonor!=6) {
                            registeredNow();
                        }else if (ckDonor==7){
                            Calendar calendar = Calendar.getInstance();
                            int hh = calendar.get(Calendar.HOUR_OF_DAY);
                            // A volunteer who taps their own entry, matched by phone number, gets
                            // the removal dialog instead of a call.
                            if (profilePhone.equals(getterSetter.getPhN())){
                                removeVolunteerDialog(getterSetter.getId(), getterSetter.getName(), getterSetter.getDis(), getterSetter.getbG(), getterSetter.getPhN(), getterSetter.getIs(), getterSetter.getUpz(), getterSetter.getLoc(), getterSetter.getLat(), getterSetter.getLon());
                            } else if (getterSetter.getIs().substring(0, getterSetter.getIs().length() - 1).equals("Any Time")) {
                                startActivity(intent);
                            } else {
                                // availability text holds start and end hours with AM/PM markers
                                int startHour = Integer.parseInt(getterSetter.getIs().substring(0, 2)), endHour = Integer.parseInt(getterSetter.getIs().substring(8, 10));
                                // Converts both hours to 24-hour form: PM adds 12 except for 12
                                // PM, and 12 AM becomes 0. Characters 0-1 hold the start hour,
                                // character 3 its marker, characters 8-9 the end hour and
                                // character 11 its marker. A text laid out like "09 PM - 06 AM"
                                // fits these positions.
                                if (getterSetter.getIs().charAt(3) == 'P' && startHour != 12)
                                    startHour += 12;
                                else if (getterSetter.getIs().charAt(3) == 'A' && startHour == 12)
                                    startHour = 0;
                                if (getterSetter.getIs().charAt(11) == 'P' && endHour != 12)
                                    endHour += 12;
                                else if (getterSetter.getIs().charAt(11) == 'A' && endHour == 12)
                                    endHour = 0;
                                // A PM start with an AM end crosses midnight, so the end moves
                                // into the next day and an early current hour is shifted with it.
                                // With "09 PM - 06 AM" the start is 21 and the end 6 + 24 = 30. At
                                // 2 o'clock hh becomes 26, inside 21..30, so the call opens. At
                                // noon hh becomes 36 and the call is refused.
                                if (getterSetter.getIs().charAt(3) == 'P' && (getterSetter.getIs().charAt(11) == 'A')) {
                                    endHour += 24;
                                    if (hh < startHour)
                                        hh += 24;
                                }
                                // The test compares whole hours and both ends are inclusive, so a
                                // window ending at 17 still accepts any time from 17:00 to 17:59.
                                if (hh >= startHour && hh <= endHour) {
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(ListActivity_organization.this, startHour + "Not Available Now !" + endHour, Toast.LENGTH_LONG).show();

                                }

                            }
                        }else{
                            startActivity(intent);
                        }

                    }
                }else if (ckDonor==8){
                    // Mode 8 always offers both Call and Update, with no admin or registration
                    // check. Call sets calling, so onStart skips the reload on return.
                    GetterSetterUpdate getterSetter = arrayListNew.get(position);
                    AlertDialog.Builder builder = new AlertDialog.Builder(ListActivity_organization.this);
                    builder.setTitle(getterSetter.getName());
                    builder.setMessage(getterSetter.getPhN() + "\n");
                    builder.setPositiveButton(" Call", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            calling = true;
                            Intent intent = new Intent(ListActivity_organization.this,CallingActivity.class);
                            intent.putExtra("name",getterSetter.getName());
                            intent.putExtra("group",getterSetter.getbG());
                            intent.putExtra("district",getterSetter.getDis());
                            intent.putExtra("status",getterSetter.getIs());
                            intent.putExtra("phone",getterSetter.getPhN());
                            intent.putExtra("address",getterSetter.getLoc());
                            intent.putExtra("upazila",getterSetter.getUpz());
                            intent.putExtra("post",ckDonor);
                            startActivity(intent);

                        }
                    }).setNegativeButton("Update", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            showUpdateDialogAdmin(getterSetter.getId(), getterSetter.getName(), getterSetter.getDis(), getterSetter.getbG(), getterSetter.getPhN(), getterSetter.getIs(), getterSetter.getUpz(), getterSetter.getLoc(), getterSetter.getLat(), getterSetter.getLon());
                        }
                    }).show();
                }else {
                    // Modes 2, 3 and 4 use GetterSetter records. The mode tests below are separate
                    // ifs, and at most one matches for a given mode.
                    GetterSetter getterSetter = arrayList.get(position);
                    if (ckDonor == 2) {
                        editOrCallDialog(getterSetter.getId(), getterSetter.getDonorName(), getterSetter.getDistrict(), getterSetter.getBloodGroup(), getterSetter.getPhoneNum(), getterSetter.getBag(), getterSetter.getDate(), getterSetter.getDescription());

                    }
                    // Admins get approve and delete buttons for an organization. Other users get
                    // the phone dialer with its number filled in; no call is placed.
                    if (ckDonor == 3) {
                        if (isAdmin) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(ListActivity_organization.this);
                            LayoutInflater inflater = getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.update_organization, null);
                            builder.setView(dialogView);
                            final Button buttonUpdate = dialogView.findViewById(R.id.buttonUpdate);
                            final Button buttonDelete = dialogView.findViewById(R.id.buttonDelete);
                            final AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                            buttonUpdate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Organization");
                                    // Approval rewrites the whole record through the six-argument
                                    // constructor with Valid set to "True", then initialize
                                    // reloads. initialize shows admins only "False" entries, so an
                                    // approved organization leaves the admin's list.
                                    GetterSetter getterSetter1 = new GetterSetter(getterSetter.getId(), getterSetter.getDonorName(), getterSetter.getDistrict(), getterSetter.getUpazila(), getterSetter.getPhoneNum(), "True");
                                    databaseReference.child(getterSetter.getId()).setValue(getterSetter1);
                                    initialize();
                                    alertDialog.dismiss();


                                }
                            });
                            buttonDelete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Organization");
                                    databaseReference.child(getterSetter.getId()).removeValue();
                                    initialize();
                                    alertDialog.dismiss();


                                }
                            });
                        } else {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", getterSetter.getPhoneNum(), null));
                            startActivity(intent);

                        }
                    }
                    if (ckDonor == 4) {
                        // For ambulances, only the delete button of the admin dialog is wired
                        // here; it removes Ambulance/id and reloads.
                        if (isAdmin) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(ListActivity_organization.this);
                            LayoutInflater inflater = getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.update_layout, null);
                            builder.setView(dialogView);
                            final Button buttonDelete = dialogView.findViewById(R.id.buttonDelete);
                            final AlertDialog alertDialog = builder.create();
                            alertDialog.show();

                            buttonDelete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Ambulance");
                                    databaseReference.child(getterSetter.getId()).removeValue();
                                    initialize();
                                    alertDialog.dismiss();


                                }
                            });
                        } else {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", getterSetter.getPhoneNum(), null));
                            startActivity(intent);
                        }


                    }

                }

            }
        });
    }
    /**
     * Loads the current mode's list from scratch. onCreate calls it, onStart calls it in mode 8,
     * and every edit or delete calls it. It zeroes the counters and shows the progress dialog, and
     * each branch's callback clears and refills the lists. Filtering here uses the "group" extra,
     * not the search spinners.
     */
    public void initialize() {
        totalManaged = 0;
        totalRequest = 0;
        totalMember = 0;
        totalDonor = 0;
        progressDialog.show();
        String bloodGroupWork = getIntent().getStringExtra("group");
        // Mode 5 lists the donors at one map location. It reads the district donor list ordered by
        // "loc", keeps records whose loc equals the "locationMap" extra, and counts the matches in
        // j.
        if (ckDonor==5){
            String locMap = getIntent().getStringExtra("locationMap");
            Query query = databaseReference.orderByChild("loc");
            query.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    arrayListNew.clear();
                    int j=0;
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        GetterSetterUpdate getterSetter = snapshot.getValue(GetterSetterUpdate.class);
                        if (getterSetter.getLoc().equals(locMap)) {
                            arrayListNew.add(getterSetter);
                            j++;
                        }

                    }
                    // nothing found in the district list, fall back to the blood group list
                    if (j==0){
                        // The fallback query filters on the server with equalTo, so every child
                        // returned already matches and all of them are added.
                        Query query1 = FirebaseDatabase.getInstance().getReference().child("DonorDetails/DonorBgFinal").child(bg).orderByChild("loc").equalTo(locMap);
                        query1.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                arrayListNew.clear();
                                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                    GetterSetterUpdate getterSetter = snapshot.getValue(GetterSetterUpdate.class);
                                    arrayListNew.add(getterSetter);
                                }
                                progressDialog.dismiss();
                                // Admins see the reverse of the returned order. Other users see a
                                // shuffled order that changes on each load.
                                if (isAdmin) {
                                    Collections.reverse(arrayListNew);
                                } else {
                                    Collections.shuffle(arrayListNew);
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });
                    }else{
                        progressDialog.dismiss();
                        if (isAdmin) {
                            Collections.reverse(arrayListNew);
                        } else {
                            Collections.shuffle(arrayListNew);
                        }
                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }

        else if (ckDonor == 2) {
            // getTotal starts two separate reads of the Info counters. They complete independently
            // of the post query below, whose toast shows whatever values the counters hold at that
            // moment.
            getTotal();


            // isAdmin is refreshed before the query size is chosen: admins read the last 50000
            // posts by key, everyone else the last 100. The list is then reversed so the last key
            // appears first.
            getAdmin();
            int limit = isAdmin ? 50000 : 100;
            Query query1 = databaseReference.limitToLast(limit);
            query1.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    arrayListNew.clear();
                    arrayList.clear();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        GetterSetter getterSetter = snapshot.getValue(GetterSetter.class);
                        arrayList.add(getterSetter);
                    }
                    progressDialog.dismiss();
                    Collections.reverse(arrayList);
                    Toast.makeText(ListActivity_organization.this, "Total Request : " + totalRequest + "\n\nTotal Managed : " + totalManaged, Toast.LENGTH_LONG).show();

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

        }
        else {



            // All other modes read the whole node once. The member-style modes count members and
            // ready donors and fill arrayListNew, optionally keeping only the "group" blood group;
            // the other modes fill arrayList.
            databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    arrayListNew.clear();
                    arrayList.clear();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        if (ckDonor == 1 || ckDonor == 6||ckDonor==7||ckDonor==8) {
                            GetterSetterUpdate getterSetter = snapshot.getValue(GetterSetterUpdate.class);
                            if (getterSetter.getIs().equals("Ready to Donate")) {
                                totalDonor++;
                            }
                            totalMember++;
                            if (bloodGroupWork != null) {
                                if (getterSetter.getbG().equals(bloodGroupWork))
                                    arrayListNew.add(getterSetter);

                            } else {
                                arrayListNew.add(getterSetter);

                            }
                        } else {
                            GetterSetter getterSetter = snapshot.getValue(GetterSetter.class);
                            if (bloodGroupWork != null) {
                                if (getterSetter.getBloodGroup().equals(bloodGroupWork))
                                    arrayList.add(getterSetter);

                            } else {
                                // With no blood group filter, organizations are split by their
                                // Valid field. Non-admins see "True" entries and admins see only
                                // "False" ones, so the admin list works as the approval queue. An
                                // entry whose Valid is null appears in neither.
                                if (ckDonor==3&&!isAdmin){

                                    if (getterSetter.getValid()!=null&&getterSetter.getValid().equals("True")){
                                        arrayList.add(getterSetter);


                                    }
                                }else if (ckDonor==3){
                                    if (getterSetter.getValid()!=null&&getterSetter.getValid().equals("False")){
                                        arrayList.add(getterSetter);

                                    }
                                }else {
                                    arrayList.add(getterSetter);
                                }

                            }

                        }
                    }

                    progressDialog.dismiss();
                    // Admins and mode 8 see the reverse of the returned order, and only admins get
                    // the member and donor totals toast. Other users get a shuffled order.
                    if (ckDonor == 1||ckDonor == 6||ckDonor==7 || ckDonor == 8) {
                        if (isAdmin|| ckDonor == 8) {
                            Collections.reverse(arrayListNew);
                            if (isAdmin) {
                                Toast.makeText(ListActivity_organization.this, "Total Member : " + totalMember + "\n\nTotal Donor : " + totalDonor, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Collections.shuffle(arrayListNew);
                        }
                    }
                    // Organization and ambulance lists are ordered the same way, then bound to a
                    // fresh OrganizationAdapter built on arrayList.
                    if (ckDonor == 3 || ckDonor == 4) {
                        if (isAdmin) {
                            Collections.reverse(arrayList);
                        } else {
                            Collections.shuffle(arrayList);

                        }
                        OrganizationAdapter adapter = new OrganizationAdapter(ListActivity_organization.this, arrayList);
                        listViewDonor.setAdapter(adapter);

                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }

    }

    /**
     * Dialog for one blood request post, with edit, call, SMS and share actions. checkID is loaded
     * from preferences when the dialog opens and compared with this post's id in the edit check.
     */
    public void editOrCallDialog( final String id, final String demoName, final String demoAddress, final String demoBloodGroup, final String phone, final String bag, final String date, final String description) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ListActivity_organization.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.edit_or_call_layout, null);
        builder.setView(dialogView);
        final Button buttonEdit = dialogView.findViewById(R.id.buttonEdit), buttonCall = dialogView.findViewById(R.id.buttonCall), buttonSms = dialogView.findViewById(R.id.buttonSms), buttonShare = dialogView.findViewById(R.id.buttonShare);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        SharedPreferences sharedPreferencesPost = getSharedPreferences("myPrefsKey", Context.MODE_PRIVATE);
        checkID = sharedPreferencesPost.getString("keyPost", "0");
        buttonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getProfileID();
                boolean valuePost;
                // the post description ends with the poster's number taken from the profile id
                if (profileID.length() > 12) {
                    // The match needs profileID to be longer than 12 characters. It compares
                    // profileID's characters 2 to 11 with the last ten characters of the
                    // description.
                    valuePost = description.substring(description.length() - 10).equals(profileID.substring(2, 12));

                } else {
                    valuePost = false;
                }
                // Editing is allowed when any one of four things holds: the stored post key equals
                // this id, the user is admin, the description matches the profile, or admin2
                // equals coordinatorString. The refusal toast appears only when all four fail.
                if (!checkID.equals(id) && !isAdmin && !valuePost && !coordinatorString.equals(admin2)) {
                    Toast.makeText(ListActivity_organization.this, "You Can Edit Only Your Post!", Toast.LENGTH_SHORT).show();
                } else {
                    alertDialog.dismiss();
                    showUpdateDialog(id, demoName, demoAddress, demoBloodGroup, phone, date, description);
                }
            }
        });
        buttonCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                // Once a post's bag status is "Managed", call and SMS are refused with a toast and
                // the dialog stays open.
                if (!bag.equals("Managed")) {
                    alertDialog.dismiss();

                    startActivity(intent);

                } else {
                    Toast.makeText(ListActivity_organization.this, "Blood Already Managed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        buttonSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!bag.equals("Managed")) {
                    alertDialog.dismiss();
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + phone));
                    // The SMS body combines the post's blood group and district with the sender's
                    // profile name, address and phone from getProfileID. Each profile field is a
                    // single space if no profile was saved.
                    smsIntent.putExtra("sms_body", "I am Ready to Donate ( " + demoBloodGroup + " ) Blood  in " + demoAddress + ".Please Contact with me.\n\n" + profileName + "\n" + profileAddress + "\n" + profilePhone + "\n\n\nBloodLine\nhttps://play.google.com/store/apps/details?id=com.example.donorapp");
                    startActivity(smsIntent);
                } else {
                    Toast.makeText(ListActivity_organization.this, "Blood Already Managed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share sends plain text to one fixed app package through a chooser, then shows
                // the same message as both a Snackbar and a toast.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "  https://play.google.com/store/apps/details?id=com.example.donorapp");
                shareIntent.setPackage("com.facebook.katana");
                startActivity(Intent.createChooser(shareIntent, "Title of the dialog the system will open"));
                Snackbar.make(view, "Share With Your Friends & Help us to  Remove the Blood Crisis of Bangladesh .", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                Toast.makeText(ListActivity_organization.this, "Share With Your Friends & Help us to  Remove the Blood Crisis of Bangladesh .", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Edit dialog for a post, reached from editOrCallDialog after its ownership check. Update and
     * delete both refuse with a toast when admin2 equals coordinatorString.
     */
    public void showUpdateDialog(final String id, final String demoName, final String demoAddress, final String demoBloodGroup, final String phone, final String demoDate, final String demoDescription) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ListActivity_organization.this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.update_layout, null);
        builder.setView(dialogView);

        final Button buttonUpdate = dialogView.findViewById(R.id.buttonUpdate);
        final Button buttonDelete = dialogView.findViewById(R.id.buttonDelete);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!coordinatorString.equals(admin2)) {


                Spinner spinnerStatus = dialogView.findViewById(R.id.spinnerStatus);
                // The new bag status comes from the dialog spinner. The post is rewritten whole
                // under Post/id, with the other fields passed through unchanged.
                String bag = spinnerStatus.getSelectedItem().toString().trim();
                GetterSetter getterSetter = new GetterSetter(id, demoName, demoAddress, demoBloodGroup, phone, bag, demoDate, demoDescription);
                FirebaseDatabase.getInstance().getReference("Post").child(id).setValue(getterSetter);
                databaseReferenceInfo = FirebaseDatabase.getInstance().getReference("Info");
                if (bag.equals("Managed") && totalManaged >= 200) {
                    totalManaged = ++totalManaged;
                    databaseReferenceInfo.child("Managed").setValue(String.valueOf(totalManaged));
                }
                // initialize reloads through the mode 2 branch, which also rereads the Info
                // counters.
                initialize();
                alertDialog.dismiss();
                } else{
                    alertDialog.dismiss();
                    Toast.makeText(ListActivity_organization.this, "Something wrong! contact with admin.", Toast.LENGTH_LONG).show();
                }


            }
        });
        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!coordinatorString.equals(admin2)) {
                    // Deletion removes only Post/id; the Info counters stay as they are.
                    DatabaseReference removeBlood = FirebaseDatabase.getInstance().getReference("Post").child(id);
                    removeBlood.removeValue();
                    initialize();
                    alertDialog.dismiss();
                }else{
                    alertDialog.dismiss();
                    Toast.makeText(ListActivity_organization.this, "Something wrong! contact with admin.", Toast.LENGTH_LONG).show();
                }


            }
        });
    }

    /**
     * Admin edit dialog for a member-style record. The record is moved under its new blood group
     * and district by removing the old copies and writing new ones. The demoDate parameter carries
     * the record's status or date text.
     */
    public void showUpdateDialogAdmin(final String id, final String demoName, final String demoAddress, final String demoBloodGroup, final String phone, final String demoDate, final String demoUpz, final String demoLoc, final String demoLan, final String demoLon) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ListActivity_organization.this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.update_profile_layout_admin, null);
        builder.setView(dialogView);
        final LinearLayout linearLayoutStatus = dialogView.findViewById(R.id.layoutStatusUp);
        final LinearLayout linearLayoutDate = dialogView.findViewById(R.id.layoutDateUp);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayoutStatus.getLayoutParams();
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) linearLayoutDate.getLayoutParams();

        // Mode 8 hides the status row and shows the date row; the other modes do the reverse. The
        // heights are raw pixel values set on the layout params.
        if (ckDonor==8){
            layoutParams.height = 0;
            layoutParams1.height = 230;
            linearLayoutStatus.setLayoutParams(layoutParams);
            linearLayoutDate.setLayoutParams(layoutParams1);
        }else {
            layoutParams.height = 130;
            layoutParams1.height = 0;
            linearLayoutStatus.setLayoutParams(layoutParams);
            linearLayoutDate.setLayoutParams(layoutParams1);
        }


        // One-element arrays let the date listener, an inner class, store values that the update
        // listener reads later.
        final int day[] = {0};
        final int month[] = {0};
        final int year[] = {0};
        final int dateSet[] = {0};
        final boolean[] dateSelected = {false};

        Button buttonDate = dialogView.findViewById(R.id.buttonDateUp);

        buttonDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar c = Calendar.getInstance();
                final int thisDate = c.get(Calendar.DATE);
                final int thisMonth = c.get(Calendar.MONTH) + 1;
                final int thisYear = c.get(Calendar.YEAR);
                DatePickerDialog datePickerDialog = new DatePickerDialog(ListActivity_organization.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int mYear, int mMonth, int mDate) {

                        day[0] = mDate;
                        month[0] = mMonth + 1;
                        year[0] = mYear;
                        // approximate day count, stored as the donor's date value
                        dateSet[0] = (day[0] + (int) ((month[0]) * 30.5) + (year[0] * 365) + (year[0] / 4));
                        buttonDate.setText(" " + day[0] + "/" + month[0] + "/" + year[0]);
                        // For example, choosing 15 March 2024 gives 15 + (int)(3 * 30.5) = 91,
                        // plus 2024 * 365 = 738760, plus 2024 / 4 = 506, so dateSet is 739372. Any
                        // real date gives a positive value, so dateSelected becomes true.
                        if (dateSet[0] > 0) {
                            dateSelected[0] = true;
                        }
                    }
                }, thisYear, thisMonth-1, thisDate);
                datePickerDialog.show();
            }
        });


        final Button buttonBack, buttonUpdate;
        final ImageView imageViewDelete;
        buttonBack = dialogView.findViewById(R.id.buttonBack);

        buttonUpdate = dialogView.findViewById(R.id.buttonUpdate);
        imageViewDelete = dialogView.findViewById(R.id.imageViewDelete);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        final Spinner spinnerStatus = dialogView.findViewById(R.id.spinnerStatus);
        final Spinner spinnerBloodGroup = dialogView.findViewById(R.id.spinnerBloodGroupUp);
        final EditText editTextName = dialogView.findViewById(R.id.editTextNameUp);
        final EditText editTextPhoneNum = dialogView.findViewById(R.id.editTextPhoneNumUp);
        final EditText editTextDistrict = dialogView.findViewById(R.id.editTextDistrict);
        // This GetterSetterUpdate only prefills the name and phone fields. The district and blood
        // group must be chosen again in the dialog.
        GetterSetterUpdate getterSetter = new GetterSetterUpdate(id, demoName, demoAddress, demoBloodGroup, phone, demoDate, demoUpz, demoLoc, demoLan, demoLon);
        editTextPhoneNum.setText(getterSetter.getPhN());
        editTextName.setText(getterSetter.getName());
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        buttonUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String spinnerStatusText;
                // In mode 8 the status saved is the dateSet number as text, which is "0" if no
                // date was picked. The other modes save the status spinner text.
                if (ckDonor==8){
                    spinnerStatusText = ""+dateSet[0];
                }else {
                    spinnerStatusText = spinnerStatus.getSelectedItem().toString().trim();
                }
                final String bg = spinnerBloodGroup.getSelectedItem().toString().trim();
                final String name = editTextName.getText().toString().trim();
                final String dis = editTextDistrict.getText().toString().trim();
                // drop the "+880" country prefix
                final String phone = editTextPhoneNum.getText().toString().trim().replaceFirst("^\\+880", "");
                // Saving needs a non-empty name, a ten-digit number between 1300000000 and
                // 1999999999 once "+880" is stripped, and real choices for district and blood
                // group. For example, "+8801712345678" becomes "1712345678", passes, and is stored
                // again as "+8801712345678".
                if (!TextUtils.isEmpty(name) && phone.length() == 10 && !(Double.parseDouble(phone) < 1300000000) && !(Double.parseDouble(phone) > 1999999999) && !dis.equals("Select District") && !bg.equals("Select Blood Group") ) {
                    String phoneNum = "+880" + phone;
                    // Old copies are removed using the original group and district before the new
                    // ones are written, so a changed group or district leaves no entry under the
                    // old path. When nothing changed, the writes below recreate the record at the
                    // same paths.
                    if (ckDonor==1 || ckDonor==5){
                        DatabaseReference removeBlood1 = FirebaseDatabase.getInstance().getReference().child("DonorDetails/DonorListFinal").child(demoBloodGroup).child(demoAddress).child(id);
                        DatabaseReference removeBlood3 = FirebaseDatabase.getInstance().getReference("DonorDetails/DonorBgFinal").child(demoBloodGroup).child(id);
                        DatabaseReference removeBlood5 = FirebaseDatabase.getInstance().getReference("DonorDetails/DonorFinal").child(id);
                        DatabaseReference databaseReference1 = FirebaseDatabase.getInstance().getReference("DonorDetails/MapFinal").child(demoBloodGroup).child(id);
                        removeBlood1.removeValue();
                        removeBlood3.removeValue();
                        removeBlood5.removeValue();
                        databaseReference1.removeValue();
                    }else if (ckDonor==8){
                        DatabaseReference removeBlood1 = FirebaseDatabase.getInstance().getReference("Services/Data").child(adminPhoneNum).child("DonorListFinal").child(demoBloodGroup).child(demoAddress).child(id);
                        DatabaseReference removeBlood3 = FirebaseDatabase.getInstance().getReference("Services/Data").child(adminPhoneNum).child("DonorBgFinal").child(demoBloodGroup).child(id);
                        DatabaseReference removeBlood5 = FirebaseDatabase.getInstance().getReference("Services/Data").child(adminPhoneNum).child("DonorFinal").child(id);
                        DatabaseReference databaseReference1 = FirebaseDatabase.getInstance().getReference("Services/Data").child(adminPhoneNum).child("MapFinal").child(demoBloodGroup).child(id);
                         DatabaseReference removeBlood7 = FirebaseDatabase.getInstance().getReference("Services/Data").child(adminPhoneNum).child("DonorDisFinal").child(demoAddress).child(id);
                        removeBlood1.removeValue();
                        removeBlood3.removeValue();
                        removeBlood5.removeValue();
                        removeBlood7.removeValue();
                        databaseReference1.removeValue();
                    }
                    // Donor records are written to three list indexes and one map index. The map
                    // entry holds only the location and coordinates, through the three-argument
                    // constructor.
                    if (ckDonor == 1 || ckDonor == 5) {
                        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child("DonorDetails/DonorListFinal").child(bg).child(dis);
                        DatabaseReference databaseReference2 = FirebaseDatabase.getInstance().getReference("DonorDetails/DonorBgFinal").child(bg);

                        DatabaseReference databaseReference3 = FirebaseDatabase.getInstance().getReference("DonorDetails/DonorFinal");

                        DatabaseReference databaseReference6 = FirebaseDatabase.getInstance().getReference("DonorDetails/MapFinal").child(bg);
                        GetterSetterUpdate getterSetterUpdate = new GetterSetterUpdate(id, name, dis, bg, phoneNum, spinnerStatusText, demoUpz, demoLoc, demoLan, demoLon);
                        databaseReference.child(id).setValue(getterSetterUpdate);
                        databaseReference2.child(id).setValue(getterSetterUpdate);
                        databaseReference3.child(id).setValue(getterSetterUpdate);
                        GetterSetterUpdate getterSetterUpdate1 = new GetterSetterUpdate(demoLoc, demoLan, demoLon);
                        databaseReference6.child(id).setValue(getterSetterUpdate1);

                    }
                    // Mode 8 keeps the same indexes under Services/Data/adminPhoneNum, plus
                    // DonorDisFinal by district, the node its district search reads.
                    if (ckDonor == 8){

                        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Services/Data").child(adminPhoneNum).child("DonorListFinal").child(bg).child(dis);
                        DatabaseReference databaseReference2 = FirebaseDatabase.getInstance().getReference("Services/Data").child(adminPhoneNum).child("DonorBgFinal").child(bg);

                        DatabaseReference databaseReference3 = FirebaseDatabase.getInstance().getReference("Services/Data").child(adminPhoneNum).child("DonorFinal");

                        DatabaseReference databaseReference6 = FirebaseDatabase.getInstance().getReference("Services/Data").child(adminPhoneNum).child("MapFinal").child(bg);
                        DatabaseReference databaseReference7 = FirebaseDatabase.getInstance().getReference("Services/Data").child(adminPhoneNum).child("DonorDisFinal").child(dis);

                        GetterSetterUpdate getterSetterUpdate = new GetterSetterUpdate(id, name, dis, bg, phoneNum, spinnerStatusText, demoUpz, demoLoc, demoLan, demoLon);
                        databaseReference.child(id).setValue(getterSetterUpdate);
                        databaseReference2.child(id).setValue(getterSetterUpdate);
                        databaseReference3.child(id).setValue(getterSetterUpdate);
                        databaseReference7.child(id).setValue(getterSetterUpdate);
                        GetterSetterUpdate getterSetterUpdate1 = new GetterSetterUpdate(demoLoc, demoLan, demoLon);
                        databaseReference6.child(id).setValue(getterSetterUpdate1);

                    }

                    // patient and volunteer entries have no update here
                    Toast.makeText(ListActivity_organization.this, ckDonor == 6 || ckDonor == 7 ? "Something wrong! contact with admin." : "Successfully Updated", Toast.LENGTH_LONG).show();
                    alertDialog.dismiss();
                    // initialize reloads the current mode's list so the saved change appears.
                    initialize();
                } else if (TextUtils.isEmpty(name)) {
                    Toast.makeText(ListActivity_organization.this, "Invalid Username !", Toast.LENGTH_SHORT).show();
                } else if (phone.length() == 10 && !(Double.parseDouble(phone) < 1300000000) && !(Double.parseDouble(phone) > 1999999999)) {
                    if (dis.equals("Select District")) {
                        Toast.makeText(ListActivity_organization.this, "invalid District  !", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ListActivity_organization.this, "invalid Blood Group  !", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ListActivity_organization.this, "Invalid Phone Number  !", Toast.LENGTH_SHORT).show();
                }


            }
        });
        // Deletion asks for confirmation, then removes the record from every index of its mode,
        // using the original group and district. Modes 6 and 7 use separate patient and volunteer
        // trees.
        imageViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(ListActivity_organization.this).setTitle("Delete This Account?").setPositiveButton("Sure", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (ckDonor==1) {
                            DatabaseReference removeBlood1 = FirebaseDatabase.getInstance().getReference().child("DonorDetails/DonorListFinal").child(demoBloodGroup).child(demoAddress).child(id);
                            DatabaseReference removeBlood3 = FirebaseDatabase.getInstance().getReference("DonorDetails/DonorBgFinal").child(demoBloodGroup).child(id);
                            DatabaseReference removeBlood5 = FirebaseDatabase.getInstance().getReference("DonorDetails/DonorFinal").child(id);
                            DatabaseReference databaseReference1 = FirebaseDatabase.getInstance().getReference("DonorDetails/MapFinal").child(demoBloodGroup).child(id);
                            removeBlood1.removeValue();
                            removeBlood3.removeValue();
                            removeBlood5.removeValue();
                            databaseReference1.removeValue();
                        }else if (ckDonor==8){
                            DatabaseReference removeBlood1 = FirebaseDatabase.getInstance().getReference("Services/Data").child(adminPhoneNum).child("DonorListFinal").child(demoBloodGroup).child(demoAddress).child(id);
                            DatabaseReference removeBlood3 = FirebaseDatabase.getInstance().getReference("Services/Data").child(adminPhoneNum).child("DonorBgFinal").child(demoBloodGroup).child(id);
                            DatabaseReference removeBlood5 = FirebaseDatabase.getInstance().getReference("Services/Data").child(adminPhoneNum).child("DonorFinal").child(id);
                            DatabaseReference databaseReference1 = FirebaseDatabase.getInstance().getReference("Services/Data").child(adminPhoneNum).child("MapFinal").child(demoBloodGroup).child(id);
                            DatabaseReference removeBlood7 = FirebaseDatabase.getInstance().getReference("Services/Data").child(adminPhoneNum).child("DonorDisFinal").child(demoAddress).child(id);
                            removeBlood1.removeValue();
                            removeBlood3.removeValue();
                            removeBlood5.removeValue();
                            removeBlood7.removeValue();
                            databaseReference1.removeValue();
                        }

                        if (ckDonor==6) {
                            DatabaseReference removeBlood1 = FirebaseDatabase.getInstance().getReference("Thalassemia/PatientList").child(demoBloodGroup).child(demoAddress).child(id);
                            DatabaseReference removeBlood3 = FirebaseDatabase.getInstance().getReference("Thalassemia/PatientListBg").child(demoBloodGroup).child(id);
                            DatabaseReference removeBlood5 = FirebaseDatabase.getInstance().getReference("Thalassemia/Patient").child(id);
                            DatabaseReference databaseReference1 = FirebaseDatabase.getInstance().getReference("Thalassemia/PatientMap").child(demoBloodGroup).child(id);
                            removeBlood1.removeValue();
                            removeBlood3.removeValue();
                            removeBlood5.removeValue();
                            databaseReference1.removeValue();
                        }
                        if (ckDonor==7) {
                            DatabaseReference removeBlood1 = FirebaseDatabase.getInstance().getReference("Volunteer/MemberList").child(demoBloodGroup).child(demoAddress).child(id);
                            DatabaseReference removeBlood3 = FirebaseDatabase.getInstance().getReference("Volunteer/MemberListBg").child(demoBloodGroup).child(id);
                            DatabaseReference removeBlood5 = FirebaseDatabase.getInstance().getReference("Volunteer/Member").child(id);
                            DatabaseReference databaseReference1 = FirebaseDatabase.getInstance().getReference("Volunteer/MemberMap").child(demoBloodGroup).child(id);
                            removeBlood1.removeValue();
                            removeBlood3.removeValue();
                            removeBlood5.removeValue();
                            databaseReference1.removeValue();
                        }
                        alertDialog.dismiss();
                        initialize();
                    }
                }).setNegativeButton("Not Now", null).show();


            }
        });
    }

    /**
     * Self-removal dialog, reached when volunteers tap their own entry. Delete asks for
     * confirmation, then removes the record from the list, blood group, main and map indexes of
     * its mode before reloading.
     */
    public void removeVolunteerDialog(final String id, final String demoName, final String demoAddress, final String demoBloodGroup, final String phone, final String demoDate, final String demoUpz, final String demoLoc, final String demoLan, final String demoLon) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ListActivity_organization.this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.remove_volunteer, null);
        builder.setView(dialogView);


        final Button buttonBack, buttonDelete;

        buttonBack = dialogView.findViewById(R.id.buttonBack);

        buttonDelete = dialogView.findViewById(R.id.buttonDelete);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(ListActivity_organization.this).setTitle("Delete This Account?").setPositiveButton("Sure", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        if (ckDonor==6) {
                            DatabaseReference removeBlood1 = FirebaseDatabase.getInstance().getReference("Thalassemia/PatientList").child(demoBloodGroup).child(demoAddress).child(id);
                            DatabaseReference removeBlood3 = FirebaseDatabase.getInstance().getReference("Thalassemia/PatientListBg").child(demoBloodGroup).child(id);
                            DatabaseReference removeBlood5 = FirebaseDatabase.getInstance().getReference("Thalassemia/Patient").child(id);
                            DatabaseReference databaseReference1 = FirebaseDatabase.getInstance().getReference("Thalassemia/PatientMap").child(demoBloodGroup).child(id);
                            removeBlood1.removeValue();
                            removeBlood3.removeValue();
                            removeBlood5.removeValue();
                            databaseReference1.removeValue();
                        }
                        if (ckDonor==7) {
                            DatabaseReference removeBlood1 = FirebaseDatabase.getInstance().getReference("Volunteer/MemberList").child(demoBloodGroup).child(demoAddress).child(id);
                            DatabaseReference removeBlood3 = FirebaseDatabase.getInstance().getReference("Volunteer/MemberListBg").child(demoBloodGroup).child(id);
                            DatabaseReference removeBlood5 = FirebaseDatabase.getInstance().getReference("Volunteer/Member").child(id);
                            DatabaseReference databaseReference1 = FirebaseDatabase.getInstance().getReference("Volunteer/MemberMap").child(demoBloodGroup).child(id);
                            removeBlood1.removeValue();
                            removeBlood3.removeValue();
                            removeBlood5.removeValue();
                            databaseReference1.removeValue();
                        }
                        alertDialog.dismiss();
                        initialize();
                    }
                }).setNegativeButton("Not Now", null).show();


            }
        });
    }

    /**
     * Reads the global request and managed counters, stored as strings under Info, and parses them
     * into totalRequest and totalManaged as each read returns. The values are not yet set when
     * this method returns.
     */
    public void getTotal() {
        databaseReferenceInfo = FirebaseDatabase.getInstance().getReference("Info");
        databaseReferenceInfo.child("Request").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                String request_Str = (String) dataSnapshot.getValue();
                totalRequest = Integer.parseInt(request_Str);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        databaseReferenceInfo.child("Managed").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                String request_Str = (String) dataSnapshot.getValue();
                totalManaged = Integer.parseInt(request_Str);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Reads the "adminBlood" flag, default false, from the "admin" preferences into isAdmin.
     */
    public void getAdmin() {
        SharedPreferences sharedPreferencesAdmin = getSharedPreferences("admin", MODE_PRIVATE);
        isAdmin = sharedPreferencesAdmin.getBoolean("adminBlood", false);
    }
    /**
     * Reads the "coordinatorBlood" flag, default false, from the "coordinator" preferences into
     * isCoordinator.
     */
    public void getCoordinator() {
        SharedPreferences sharedPreferencesCoordinator = getSharedPreferences("coordinator", MODE_PRIVATE);
        isCoordinator = sharedPreferencesCoordinator.getBoolean("coordinatorBlood", false);
    }

    /**
     * Sizes the search bar and the add area by layout weight for the current mode, then sets the
     * add button's label.
     */
    public void layoutResize() {
        getCoordinator();
        LinearLayout listLayout = findViewById(R.id.listLayout), addLayout = findViewById(R.id.addLayout);
        LinearLayout linearLayoutD = findViewById(R.id.layoutDistrict), linearLayout2 = findViewById(R.id.layoutBloodGroup);
        LinearLayout.LayoutParams layoutParamsList = (LinearLayout.LayoutParams) listLayout.getLayoutParams(), layoutParamsAdd = (LinearLayout.LayoutParams) addLayout.getLayoutParams();
        LinearLayout.LayoutParams layoutParamsListD = (LinearLayout.LayoutParams) linearLayoutD.getLayoutParams(), layoutParamsListD2 = (LinearLayout.LayoutParams) linearLayout2.getLayoutParams();
        // Outside the patient and volunteer modes, the blood group area gets weight 0 and the
        // district area 4, which collapses the blood group filter.
        if (ckDonor != 6 && ckDonor != 7) {
            layoutParamsListD.weight = 4;
            layoutParamsListD2.weight = 0;
            linearLayoutD.setLayoutParams(layoutParamsListD);
            linearLayout2.setLayoutParams(layoutParamsListD2);
        }
        String pass2 = getIntent().getStringExtra("pass2");
        // Modes 3, 6, 7 and 8, and mode 4 for a coordinator, keep the layout's add area. All other
        // modes give the list weight 10 and the add area 0. getCoordinator above sets
        // isCoordinator before this test.
        if (ckDonor == 3 || ckDonor == 6 || ckDonor == 7||ckDonor == 8||(ckDonor==4&&isCoordinator)) {

        } else {
            layoutParamsAdd.weight = 0;
            layoutParamsList.weight = 10;
            listLayout.setLayoutParams(layoutParamsList);
            addLayout.setLayoutParams(layoutParamsAdd);
        }
        // Mode 8 overrides the earlier weights with 2.5 and 1.5, so both spinners show.
        if (ckDonor==8){
            layoutParamsListD.weight = 2.5f;
            layoutParamsListD2.weight = 1.5f;
            linearLayoutD.setLayoutParams(layoutParamsListD);
            linearLayout2.setLayoutParams(layoutParamsListD2);
        }
        String addButtonText = "Add";
        if (ckDonor == 3) {
            addButtonText = "Add Organization";
        }
        if (ckDonor == 4) {
            addButtonText = "Add Ambulance";
        }
        if (ckDonor == 6) {
            addButtonText = "Add Thalassemia Patient";
        }
        if (ckDonor == 7) {
            addButtonText = "Be a Volunteer";
        }
        if (ckDonor==8){
            addButtonText = "Add Donor";
        }
        buttonAdd.setText(addButtonText);

    }
    /**
     * In mode 8 the list reloads each time the activity becomes visible, unless calling is true.
     * The Call action sets calling and the add button clears it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (ckDonor==8&&!calling){
            initialize();
        }
    }
    /**
     * Loads the stored profile. keyProfile defaults to "0" and the other fields to a single space;
     * the registration check on item clicks and the SMS text rely on these defaults.
     */
    public void getProfileID() {
        SharedPreferences sharedPreferences1 = getSharedPreferences("myPrefsKey", MODE_PRIVATE);
        profileID = sharedPreferences1.getString("keyProfile", "0");
        profileAddress = sharedPreferences1.getString("profileLocation", " ");
        profileName = sharedPreferences1.getString("profileName", " ");
        profilePhone = sharedPreferences1.getString("profilePhoneNum", " ");
    }

    /**
     * Closes any progress dialog and shows a prompt that cannot be dismissed by back or outside
     * taps. Sign Up opens RegisterActivity2 with "first" set to "onetime", and No only closes the
     * prompt.
     */
    public void registeredNow() {
        progressDialog.dismiss();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListActivity_organization.this);
        alertDialog.setCancelable(false);
        alertDialog.setTitle("Attention ! ");
        alertDialog.setIcon(R.drawable.bloodline_logo);
        alertDialog.setMessage("You have to SignUp in order to see the phone number");
        alertDialog.setPositiveButton(" Sign Up ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(ListActivity_organization.this, RegisterActivity2.class);
                intent.putExtra("first","onetime");
                startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();

    }


}
