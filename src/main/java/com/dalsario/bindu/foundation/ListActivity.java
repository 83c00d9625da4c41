/*
 * Shows a list of donor records read from the Firebase Realtime Database under
 * Services/Data/<admin phone>, using the admin phone and other details passed in through the
 * launching intent. onCreate wires the views, reads the intent, points databaseReference at
 * DonorFinal and calls initialize. initialize loads every child into arrayListNew, filters and
 * orders the list, and hands it to a PrivateDonorListAdapter. The search icon repoints
 * databaseReference at DonorBgFinal for the chosen group, so later reloads from onStart or after
 * an edit read that narrower path. When ckDonor is 8, tapping a row offers to call the donor or to
 * edit it in showUpdateDialogAdmin, which writes the record to, or removes it from, five parallel
 * paths.
 */
package com.dalsario.bindu.foundation;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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

public class ListActivity extends AppCompatActivity
{
    /**
     * Rows currently shown. It is filled by initialize or by the search callback and handed to the
     * adapter as the same list, so a row position from the ListView indexes straight into it.
     */
    List<GetterSetterUpdate> arrayListNew;
    ImageView imageViewBack, imageViewSearch;
    Spinner spinnerSelectedDistrict, spinnerSelectedBloodGroup;
    String bg, searchDistrict;
    /**
     * Path that initialize reads. It starts at DonorFinal and is replaced by the
     * DonorBgFinal/<group> path after a search, so every later initialize call reads the searched
     * group.
     */
    DatabaseReference databaseReference;
    ListView listViewDonor;
    /**
     * Mode flag read from the "post" extra. It decides the layout weights, whether Add and row
     * taps do anything, and whether rows are reversed or shuffled.
     */
    int ckDonor = 1 ;
    String adminPhoneNum, adminPass, adminDis, adminLoc, adminName, adminE;
    Button buttonAdd;
    /**
     * adminLimit is read again from the intent on each Add tap; adminTotal is only set from the
     * intent in onCreate.
     */
    int adminLimit, adminTotal;
    String profileID, profileName, profileAddress, profilePhone;
    /**
     * isAdmin comes from shared preferences in getAdmin. calling is set true just before
     * CallingActivity starts and reset by the Add button; while it is true, onStart skips the
     * reload.
     */
    Boolean isAdmin = false, calling = false;
    ProgressDialog progressDialog;
    String country;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);
        // The dialog is created before initialize runs, because initialize shows it at once and
        // its callbacks dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        spinnerSelectedBloodGroup = findViewById(R.id.spinnerSelectedBloodGroup);
        spinnerSelectedDistrict = findViewById(R.id.spinnerSelectedDistrict);
        try
        {
            // Both spinners are filled from array resources through the same item layout. Any
            // exception while building them is caught and only reported with a toast, leaving the
            // spinners without adapters.
            ArrayAdapter<CharSequence> arrayAdapterDistrict = ArrayAdapter.createFromResource(this, R.array.districts, R.layout.spinneer_style);
            spinnerSelectedDistrict.setAdapter(arrayAdapterDistrict);
            ArrayAdapter<CharSequence> arrayAdapterBloodGroup = ArrayAdapter.createFromResource(this, R.array.bloodGroup3, R.layout.spinneer_style);
            spinnerSelectedBloodGroup.setAdapter(arrayAdapterBloodGroup);

        }
        catch (Exception e )
        {
            Toast.makeText(ListActivity.this,"Invalid Country && Blood Group !",Toast.LENGTH_SHORT).show();
        }

        imageViewSearch = findViewById(R.id.imageViewSearch);
        imageViewBack = findViewById(R.id.imageViewBack);
        buttonAdd = findViewById(R.id.buttonAdd);
        listViewDonor = findViewById(R.id.listViewDonor);
        arrayListNew = new ArrayList<>();

        // If the "post" extra is missing, ckDonor falls back to 1, so neither the Add button nor
        // row taps act.
        ckDonor = getIntent().getIntExtra("post",1);
        bg = getIntent().getStringExtra("group");
        country = getIntent().getStringExtra("country");


        adminPhoneNum = getIntent().getStringExtra("phoneNum");
        adminPass = getIntent().getStringExtra("pass");
        adminName = getIntent().getStringExtra("name");
        adminDis = getIntent().getStringExtra("dis");
        adminLoc = getIntent().getStringExtra("loc");
        adminE = getIntent().getStringExtra("e");
        adminLimit = getIntent().getIntExtra("limit",0);
        adminTotal = getIntent().getIntExtra("total",0);
        // The admin phone number is the per-admin root key, so this reference must be built before
        // initialize is called below.
        databaseReference = FirebaseDatabase.getInstance().getReference("Services/Data").child(adminPhoneNum).child("DonorFinal");
        getProfileID();

        getAdmin();
        // layoutResize reads ckDonor and sets text on buttonAdd, so it has to run after both have
        // been assigned above.
        layoutResize();

        initialize();

        FloatingActionButton fab = findViewById(R.id.mapSearch);


        // The map button is hidden here, but its listener is still attached and forwards the
        // current mode, group and country to MapsActivityFinal.
        fab.setVisibility(View.INVISIBLE);
        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(ListActivity.this,MapsActivityFinal.class);
                intent.putExtra("post",ckDonor);
                intent.putExtra("group",bg);
                intent.putExtra("country",country);
                startActivity(intent);

            }
        });

        buttonAdd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {



                // Only mode 8 reacts to Add. calling is cleared first so that onStart reloads the
                // list when this screen comes back from registration.
                if (ckDonor == 8)
                {
                    calling = false;
                    adminLimit = getIntent().getIntExtra("limit",0);
                    // Registration is allowed while the current total is below the limit. The
                    // limit is re-read from the intent each time.
                    if (adminLimit > adminTotal)
                    {
                        // Every admin extra this screen received is passed on so RegisterActivity
                        // can write under the same admin root. "post" is put twice with the same
                        // value 8.
                        Intent intent = new Intent(ListActivity.this,RegisterActivity.class);
                        intent.putExtra("post",8);
                        intent.putExtra("phoneNum",adminPhoneNum);

                        intent.putExtra("name", adminName);
                        intent.putExtra("dis", adminDis);
                        intent.putExtra("loc", adminLoc);
                        intent.putExtra("pass", adminPass);
                        intent.putExtra("limit", adminLimit);
                        intent.putExtra("e", adminE);
                        intent.putExtra("total", adminTotal);
                        intent.putExtra("post",8);
                        startActivity(intent);
                    }
                    else
                    {
                        Toast.makeText(ListActivity.this,"You have crossed your FREE limit," +
                                "Contact with us for more Space.",Toast.LENGTH_LONG).show();
                    }

                }


            }
        });

        imageViewBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                view.startAnimation(new AlphaAnimation(1.0f, 0.2f));
                Intent intent = new Intent(ListActivity.this,MainActivity.class);
                // The current screen is finished before MainActivity is started, so back
                // navigation from MainActivity does not come back here.
                finish();
                startActivity(intent);

            }
        });

        imageViewSearch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                progressDialog.show();
                view.startAnimation(new AlphaAnimation(1.0f, 0.2f));

                // Both spinner values are read when the icon is tapped; if a spinner has no
                // adapter, getSelectedItem returns null and toString fails.
                searchDistrict = spinnerSelectedDistrict.getSelectedItem().toString();
                bg = spinnerSelectedBloodGroup.getSelectedItem().toString();

                // Position 0 of the group spinner is rejected. The spinner is reopened for a new
                // choice, and the progress dialog shown above is dismissed again.
                if (spinnerSelectedBloodGroup.getSelectedItemPosition() == 0)
                {
                    Toast.makeText(ListActivity.this,"Invalid Blood Group ",Toast.LENGTH_SHORT).show();
                    spinnerSelectedBloodGroup.performClick();
                    progressDialog.dismiss();
                }
                else
                {
                    // The field itself is reassigned rather than a local variable, so later
                    // initialize calls keep reading this group's bucket.
                    databaseReference = FirebaseDatabase.getInstance().getReference("Services/Data").child(adminPhoneNum).child("DonorBgFinal").child(bg);
                    databaseReference.addListenerForSingleValueEvent(new ValueEventListener()
                    {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot)
                        {
                            // Clearing the shared list first keeps rows from an earlier load from
                            // mixing with this result.
                            arrayListNew.clear();
                            for (DataSnapshot getSnapShot: dataSnapshot.getChildren())
                            {

                                GetterSetterUpdate getterSetterList = getSnapShot.getValue(GetterSetterUpdate.class);
                                arrayListNew.add(getterSetterList);

                            }
                            progressDialog.dismiss();


                            // The list is shuffled before the adapter is built, so the adapter
                            // positions and arrayListNew indexes stay aligned for the item click
                            // handler.
                            Collections.shuffle(arrayListNew);
                            PrivateDonorListAdapter privateDonorListAdapter = new PrivateDonorListAdapter(ListActivity.this, arrayListNew);
                            listViewDonor.setAdapter(privateDonorListAdapter);



                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError)
                        {
                            progressDialog.dismiss();
                            Toast.makeText(ListActivity.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();
                        }
                    });
                }

            }
        });

        listViewDonor.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                if (ckDonor == 8)
                {
                    // The row object is taken from arrayListNew by the clicked position; this
                    // depends on the adapter having been built from the same list in the same
                    // order.
                    GetterSetterUpdate getterSetterList = arrayListNew.get(i);


                    AlertDialog.Builder builder = new AlertDialog.Builder(ListActivity.this);
                    builder.setTitle("Select a option");
                    builder.setIcon(R.drawable.bloodline_logo);
                    builder.setPositiveButton("Call", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            // Setting calling before leaving makes onStart skip the reload when
                            // the user returns from the call screen.
                            calling = true;
                            Intent intent = new Intent(ListActivity.this,CallingActivity.class);
                            intent.putExtra("name",getterSetterList.getName());
                            intent.putExtra("group",getterSetterList.getbG());
                            intent.putExtra("district",getterSetterList.getDis());
                            intent.putExtra("status",getterSetterList.getIs());
                            intent.putExtra("phone",getterSetterList.getPhN());
                            intent.putExtra("address",getterSetterList.getLoc());
                            intent.putExtra("upazila",getterSetterList.getUpz());
                            intent.putExtra("post",ckDonor);
                            startActivity(intent);

                        }
                    }).setNegativeButton("Update", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            // All ten fields of the tapped record are passed along. The original
                            // group, district and id are needed later to locate and remove the old
                            // copies.
                            showUpdateDialogAdmin(getterSetterList.getId(), getterSetterList.getName(), getterSetterList.getDis(), getterSetterList.getbG(), getterSetterList.getPhN(),getterSetterList.getIs(),getterSetterList.getUpz(),getterSetterList.getLoc(),getterSetterList.getLat(),getterSetterList.getLon());
                        }
                    })
                            .show();
                }





            }
        });

    }

    public void initialize()
    {
        progressDialog.show();
        // This local bg comes from the intent on every call and hides the field of the same name,
        // so a group chosen in the search spinner does not affect this filter.
        String bg = getIntent().getStringExtra("group");
        country = getIntent().getStringExtra("country");

        // Single-value read: the listener fires once with the whole subtree and is then removed,
        // so repeated calls do not stack listeners.
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot)
            {
                arrayListNew.clear();
                for (DataSnapshot getSnapShot: dataSnapshot.getChildren())
                {

                    GetterSetterUpdate getterSetterList = getSnapShot.getValue(GetterSetterUpdate.class);
                    // With a group extra, only records whose getbG() equals it exactly are kept;
                    // without one, every child is kept. For example, group "A+" keeps an "A+"
                    // record and drops an "A-" one.
                    if (bg != null)
                    {
                        if (getterSetterList.getbG().equals(bg))
                        {
                            arrayListNew.add(getterSetterList);

                        }
                    }
                    else
                    {
                        arrayListNew.add(getterSetterList);
                    }


                }
                progressDialog.dismiss();

                // In mode 8 or for an admin, the snapshot's child order is reversed. Otherwise it
                // is randomised, so the first rows differ from one load to the next.
                if (isAdmin || ckDonor == 8)
                {
                    Collections.reverse(arrayListNew);
                }
                else
                {
                    Collections.shuffle(arrayListNew);
                }
                // A new adapter is created on every load instead of notifying the old one, so the
                // ListView always shows the list as it stands at this point.
                PrivateDonorListAdapter privateDonorListAdapter = new PrivateDonorListAdapter(ListActivity.this, arrayListNew);
                listViewDonor.setAdapter(privateDonorListAdapter);



            }

            @Override
            public void onCancelled(DatabaseError databaseError)
            {
                progressDialog.dismiss();
                Toast.makeText(ListActivity.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds and shows the edit dialog for one record. The parameters are its current values, and
     * the Update and Delete buttons act on the paths derived from them.
     */
    public void showUpdateDialogAdmin(String id, String name, String dis, String bloodGroup, String phone, String status, String upazila, String address, String firstLat, String firstLon)
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView =inflater.inflate(R.layout.update_profile_layout_admin,null);
        dialogBuilder.setView(dialogView);

        final LinearLayout linearLayoutStatus = dialogView.findViewById(R.id.layoutStatusUp);
        final LinearLayout linearLayoutDate = dialogView.findViewById(R.id.layoutDateUp);
        LinearLayout.LayoutParams layoutParamsStatus = (LinearLayout.LayoutParams) linearLayoutStatus.getLayoutParams();
        LinearLayout.LayoutParams layoutParamsDate = (LinearLayout.LayoutParams) linearLayoutDate.getLayoutParams();
        // The status row is collapsed to zero height and the date row is given 130 pixels, so the
        // last donation is edited through the date button rather than the status spinner.
        layoutParamsStatus.height = 0;
        layoutParamsDate.height = 130;

        linearLayoutStatus.setLayoutParams(layoutParamsStatus);
        linearLayoutDate.setLayoutParams(layoutParamsDate);

        // One-element arrays let the anonymous date and button listeners below write values that
        // outlive the enclosing call.
        final int daySetUp[] = new int[1];
        final int monthSetUp[] = new int[1];
        final int yearSetUp[] = new int[1];
        final int totalSetDaysUp[] = new int[1];
        final boolean[] dateSelected = {false};
        final Button buttonDate = dialogView.findViewById(R.id.buttonDateUp);
        totalSetDaysUp[0] = 0;

        // totalSetDaysUp starts as the stored status. If no date is picked, Update writes the old
        // status back unchanged. Integer.parseInt throws NumberFormatException unless status is a
        // decimal integer.
        totalSetDaysUp[0] = Integer.parseInt(status);


        buttonDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Calendar calendar = Calendar.getInstance();
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int month = calendar.get(Calendar.MONTH) + 1;
                int year = calendar.get(Calendar.YEAR);
                // The picker starts on today's date. month was raised by one above, so month - 1
                // is passed back as the zero-based month the picker expects.
                int yrLeap = year / 4;
                DatePickerDialog dpUp = new DatePickerDialog(ListActivity.this, new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker datePicker, int y, int monthNum, int dayOfMonth)
                    {
                        daySetUp[0] = dayOfMonth;
                        monthSetUp[0] = monthNum + 1;
                        yearSetUp[0] = y;
                        int leapDays = yearSetUp[0] / 4;
                        // Approximate day count of the picked date, stored as the donation status
                        totalSetDaysUp[0] = yearSetUp[0] * 365 + (int) (monthSetUp[0] * 30.5) + daySetUp[0] + leapDays;
                        buttonDate.setText(" " + daySetUp[0] + "/" + monthSetUp[0] + "/" + yearSetUp[0]);

                        // The dialog's date button shows the picked date in day/month/year form;
                        // dateSelected is set for any positive total.
                        if (totalSetDaysUp[0] > 0)
                        {
                            dateSelected[0] = true;
                        }
                    }
                }, year, month - 1, day);

                dpUp.show();
            }
        });

        final Button buttonUpDate = dialogView.findViewById(R.id.buttonUpdate);
        final Button buttonDelete = dialogView.findViewById(R.id.buttonDelete);

        // The dialog is shown before the spinners and text fields are looked up; all of them live
        // in dialogView, so the lookup order does not matter.
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        final Spinner spinnerUpStatus = dialogView.findViewById(R.id.spinnerStatus);
        final Spinner spinnerUpBloodGroup = dialogView.findViewById(R.id.spinnerBloodGroupUp);
        final EditText editTextName = dialogView.findViewById(R.id.editTextNameUp);
        final EditText editTextPhone = dialogView.findViewById(R.id.editTextPhoneNumUp);
        final EditText editTextDis = dialogView.findViewById(R.id.editTextDistrict);

        // The record is wrapped in an object first, and its getters fill the text fields with the
        // current values.
        final GetterSetterUpdate getterSetterUpdate = new GetterSetterUpdate(id, name, dis, bloodGroup, phone, status, upazila, address, firstLat, firstLon);


        editTextPhone.setText(getterSetterUpdate.getPhN());
        editTextName.setText(getterSetterUpdate.getName());
        editTextDis.setText(getterSetterUpdate.getDis());
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        int yrLeap = year / 4;
        // Today's day count, built with the same formula as the picker, minus the stored status
        // gives the days since the last donation. For example, today 25 March 2024 is 739382, and
        // 739382 − 739372 shows 10 days ago.
        buttonDate.setText("Last Donation: " + ((year * 365) + (int) (month * 30.5) + (day)+ yrLeap -Integer.parseInt(status))+ " days ago");





        buttonUpDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                        String updateStatus = "";
                        // In mode 8 the new status is the day count from the date picker, or the
                        // old status if no date was picked; otherwise it is the text of the status
                        // spinner.
                        if (ckDonor ==8)
                        {
                            updateStatus = totalSetDaysUp[0] +"";
                        }
                        else
                        {
                            updateStatus = spinnerUpStatus.getSelectedItem().toString().trim();
                        }
                        String updateBloodGroup = spinnerUpBloodGroup.getSelectedItem().toString().trim();
                        String updateName = editTextName.getText().toString().trim();
                        String updateDis = editTextDis.getText().toString().trim();
                        String updatePhone = editTextPhone.getText().toString().trim();
                        // Saving requires a non-empty name, phone and district and a group spinner
                        // position other than 0.
                        if (!TextUtils.isEmpty(updateName) && !TextUtils.isEmpty(updatePhone) && !TextUtils.isEmpty(updateDis) && spinnerUpBloodGroup.getSelectedItemPosition() != 0)
                        {

                            if (ckDonor == 8)
                            {
                                // The old copies are found with the original group and district,
                                // because the edit may move the record to a different group or
                                // district bucket.
                                DatabaseReference delDonorList = FirebaseDatabase.getInstance().getReference("Services/Data").child(adminPhoneNum).child("DonorListFinal").child(bloodGroup).child(dis).child(id);
                                DatabaseReference delDonorBbList = FirebaseDatabase.getInstance().getReference("Services/Data").child(adminPhoneNum).child("DonorBgFinal").child(bloodGroup).child(id);
                                DatabaseReference delDonor = FirebaseDatabase.getInstance().getReference("Services/Data").child(adminPhoneNum).child("DonorFinal").child(id);
                                DatabaseReference delMapDonor = FirebaseDatabase.getInstance().getReference("Services/Data").child(adminPhoneNum).child("MapFinal").child(bloodGroup).child(id);
                                DatabaseReference delMyDonorList = FirebaseDatabase.getInstance().getReference("Services/Data").child(adminPhoneNum).child("DonorDisFinal").child(dis).child(id);

                                // The five removals are issued before the writes below. When the
                                // group and district are unchanged, both target the same paths,
                                // and the later writes leave the record in place.
                                delDonorList.removeValue();
                                delDonorBbList.removeValue();
                                delDonor.removeValue();
                                delMapDonor.removeValue();
                                delMyDonorList.removeValue();

                            }

                            if (ckDonor ==8)
                            {
                                // The new copies go under the edited group and district, keyed by
                                // the same id, so the record keeps its identity across the move.
                                DatabaseReference updateDonorList = FirebaseDatabase.getInstance().getReference("Services/Data").child(adminPhoneNum).child("DonorListFinal").child(updateBloodGroup).child(updateDis);
                                DatabaseReference updateDonorBbList = FirebaseDatabase.getInstance().getReference("Services/Data").child(adminPhoneNum).child("DonorBgFinal").child(updateBloodGroup);
                                DatabaseReference updateDonor = FirebaseDatabase.getInstance().getReference("Services/Data").child(adminPhoneNum).child("DonorFinal");
                                DatabaseReference updateMapPhone = FirebaseDatabase.getInstance().getReference("Services/Data").child(adminPhoneNum).child("MapFinal").child(updateBloodGroup);
                                DatabaseReference updateMyDonorList = FirebaseDatabase.getInstance().getReference("Services/Data").child(adminPhoneNum).child("DonorDisFinal").child(updateDis);



                                GetterSetterUpdate updateGetterSetter = new GetterSetterUpdate(id, updateName, updateDis, updateBloodGroup, updatePhone, updateStatus,upazila,address,firstLat,firstLon);
                                updateDonorList.child(id).setValue(updateGetterSetter);
                                updateDonorBbList.child(id).setValue(updateGetterSetter);
                                updateDonor.child(id).setValue(updateGetterSetter);
                                updateMyDonorList.child(id).setValue(updateGetterSetter);



                                // The MapFinal copy holds only the address and coordinates, built
                                // with the three-argument constructor; the other four paths get
                                // the full record.
                                GetterSetterUpdate updateGetterSetterPhone = new GetterSetterUpdate(address,firstLat,firstLon);
                                updateMapPhone.child(id).setValue(updateGetterSetterPhone);

                            }


                            Toast.makeText(ListActivity.this,"Successfully Updated",Toast.LENGTH_LONG).show();
                            alertDialog.dismiss();
                            // The list is reloaded from whatever path databaseReference points to
                            // at this moment, which after a search is the searched group's bucket.
                            initialize();

                        }
                        else if (TextUtils.isEmpty(updateName))
                        {
                            Toast.makeText(ListActivity.this,"Invalid Username !",Toast.LENGTH_SHORT).show();
                        }

                        else if (updatePhone.length() < 3)
                        {
                            Toast.makeText(ListActivity.this,"Invalid Phone Number  !",Toast.LENGTH_SHORT).show();
                        }
                        else if (updateDis.length() < 3)
                        {
                            Toast.makeText(ListActivity.this,"invalid District/State/City  !",Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Toast.makeText(ListActivity.this,"invalid Blood Group  !",Toast.LENGTH_SHORT).show();
                        }

            }
        });

        buttonDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // A second confirmation dialog guards the delete. "Not Now" has no listener and
                // only closes that confirmation.
                new AlertDialog.Builder(ListActivity.this).setTitle("Delete This Account?").setPositiveButton("Sure", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        // The same five paths as the removal step in Update, all built from the
                        // original group, district and id.
                        DatabaseReference delDonorList = FirebaseDatabase.getInstance().getReference("Services/Data").child(adminPhoneNum).child("DonorListFinal").child(bloodGroup).child(dis).child(id);
                        DatabaseReference delDonorBbList = FirebaseDatabase.getInstance().getReference("Services/Data").child(adminPhoneNum).child("DonorBgFinal").child(bloodGroup).child(id);
                        DatabaseReference delDonor = FirebaseDatabase.getInstance().getReference("Services/Data").child(adminPhoneNum).child("DonorFinal").child(id);
                        DatabaseReference delMapDonor = FirebaseDatabase.getInstance().getReference("Services/Data").child(adminPhoneNum).child("MapFinal").child(bloodGroup).child(id);
                        DatabaseReference delMyDonorList = FirebaseDatabase.getInstance().getReference("Services/Data").child(adminPhoneNum).child("DonorDisFinal").child(dis).child(id);

                        delDonorList.removeValue();
                        delDonorBbList.removeValue();
                        delDonor.removeValue();
                        delMapDonor.removeValue();
                        delMyDonorList.removeValue();
                        // The edit dialog is closed and the list reloaded after the removals are
                        // issued; the reload can still see a record if the removal has not reached
                        // the database yet.
                        alertDialog.dismiss();
                        initialize();
                    }
                }).setNegativeButton("Not Now",null).show();

            }
        });


    }
    /**
     * Reads the admin flag from the "admin" preferences file, defaulting to false when the key is
     * absent. initialize reads it later in its callback.
     */
    public void getAdmin()
    {
        SharedPreferences sharedPreferences = getSharedPreferences("admin", MODE_PRIVATE);
        isAdmin = sharedPreferences.getBoolean("adminBlood",false);
    }

    /**
     * Sets the weights of the district and group filter rows from ckDonor, then labels the Add
     * button.
     */
    public void layoutResize()
    {
        LinearLayout listDonorLayout = findViewById(R.id.listLayout);
        LinearLayout layoutAdd = findViewById(R.id.addLayout);
        LinearLayout layoutDis = findViewById(R.id.layoutDistrict);
        LinearLayout layoutBg = findViewById(R.id.layoutBloodGroup);

        LinearLayout.LayoutParams listDonorLayoutParam = (LinearLayout.LayoutParams)  listDonorLayout.getLayoutParams();
        LinearLayout.LayoutParams addLayoutParam = (LinearLayout.LayoutParams)  layoutAdd.getLayoutParams();

        LinearLayout.LayoutParams layoutDisParam = (LinearLayout.LayoutParams)  layoutDis.getLayoutParams();
        LinearLayout.LayoutParams layoutBgParam = (LinearLayout.LayoutParams)  layoutBg.getLayoutParams();

        // For any mode except 6 and 7, the group row gets weight 0 and the district row takes all
        // 4 parts.
        if (ckDonor != 6 && ckDonor != 7)
        {

            layoutDisParam.weight = 4.0f;
            layoutBgParam.weight = 0.0f;

            layoutDis.setLayoutParams(layoutDisParam);
            layoutBg.setLayoutParams(layoutBgParam);
        }
        // Mode 8 passes the test above and is then overridden here: 4/0 becomes 2.5/1.5, so both
        // filter rows are visible.
        if (ckDonor == 8)
        {
            layoutDisParam.weight = 2.5f;
            layoutBgParam.weight = 1.5f;

            layoutDis.setLayoutParams(layoutDisParam);
            layoutBg.setLayoutParams(layoutBgParam);

        }


        buttonAdd.setText("Add Donor");
    }
    @Override
    protected void onStart()
    {
        super.onStart();

        // In mode 8 the list is reloaded each time the screen starts, unless it is returning from
        // a call. On the first start this runs right after the load issued from onCreate.
        if (ckDonor == 8 && !calling)
        {
            initialize();
        }

    }

    /**
     * Loads the stored profile values from "myPrefsKey", defaulting to "0" for the id and a single
     * space for the others.
     */
    public void getProfileID()
    {
        SharedPreferences sharedPreferences = getSharedPreferences("myPrefsKey",MODE_PRIVATE);
        profileID = sharedPreferences.getString("keyProfile","0");

        profileAddress = sharedPreferences.getString("profileLocation"," ");
        profileName = sharedPreferences.getString("profileName"," ");
        profilePhone = sharedPreferences.getString("profilePhoneNum"," ");
    }


}
