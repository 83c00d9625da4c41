/*
 * Hosts the app's home screen: a navigation drawer, a toolbar menu, a ring menu of eight blood
 * groups, and a grid of image buttons that open request, feed, volunteer and list screens.
 * onCreate reads stored preferences, builds the activity_main layout through setAppLocale, starts
 * two reads of totals from the Firebase "Info" node and wires the click handlers. onStart then
 * runs the one-time date save, the forced-update check and a Remote Config fetch. Several buttons
 * and the ring menu pass through a gate: checkConnection sets online, checkPermissionGps sets
 * locationPermission and has GpsStatusDetector report gpsOn through the callbacks, and a screen
 * opens only when these flags are already true. State is shared through fields and several
 * SharedPreferences files, such as "myPrefsKey" for the profile, "myKey" for the update mode and
 * "TapTarget" for the first-run tour.
 */
package com.dalsario.bindu.foundation;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.gridlayout.widget.GridLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.hitomi.cmlibrary.CircleMenu;
import com.hitomi.cmlibrary.OnMenuSelectedListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.prirara.gps.GpsStatusDetector;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Implements three callbacks. GpsStatusDetector reports GPS state through the first, the drawer
 * reports taps through the second, and ForceUpdateChecker reports a needed update through the
 * third. Each one is registered from inside this class: the detector in checkPermissionGps, the
 * drawer in setAppLocale and the checker in onStart.
 */
public class MainActivity extends AppCompatActivity implements GpsStatusDetector.GpsStatusDetectorCallBack,
        NavigationView.OnNavigationItemSelectedListener, ForceUpdateChecker.OnUpdateNeededListener{

    /**
     * Both references are set in onCreate before getCancelable runs, because getCancelable needs
     * databaseReferenceInfo. That reference points at the "Info" node, which holds TotalUser,
     * TotalDonor and Cancel.
     */
    DatabaseReference databaseReference, databaseReferenceInfo;

    CircleMenu circleMenu;
    Button buttonFact;
    ImageView buttonRequest, buttonVolunteer, buttonThalassemia, buttonFeed, buttonPrivate, buttonFeedback;
    TextView textViewTotalUser,textViewTotalDonor, textViewVersion, textViewCopyRight, textViewAppName;
    ProgressDialog progressDialog;

    /**
     * Gate flags read by the click handlers. online starts true and keeps its last value when no
     * ConnectivityManager is available. gpsOn changes only through the two GpsStatusDetector
     * callbacks. locationPermission is recomputed on every checkPermissionGps call, and isAdmin
     * mirrors the stored "adminBlood" flag.
     */
    boolean gpsOn = false, locationPermission = false, online = true, isAdmin = false;
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * ckTime holds the stored "time" value, which is 1 until saveOneTime first writes 99999.
     * targetCount counts hidden tap-target prompts and picks the next prompt to show. totalDonor
     * and totalUser hold the cached totals from onStartOp until the Firebase reads replace them.
     */
    int totalDonor = 0, totalUser = 0, ckTime = 1, targetCount = 0;
    int screenHeight, screenWidth;
    /**
     * Profile values loaded by getProfileID from "myPrefsKey", each defaulting to "0" when absent.
     * language is filled by getLanguage before the layout is built.
     */
    String profileID, profileName, profileCountry,
            profileLocation,profileLat,profileLon,
            profileBG, profilePhone, profileStatusType,
            profileDistrict, profilePassword, language = "EN";
    /**
     * Holds the last "Cancel" value read from Firebase by getCancelable. onUpdateNeeded reads the
     * saved copy in "myKey" rather than this field.
     */
    String cancelAble = "True";
    String adminType = "adminBlood";
    String coordinatorType = "coordinatorBlood";

    /**
     * Loaded by getTapTarget from the "TapTarget" file, where it defaults to true on a first run.
     */
    boolean tapTarget = false;

    /**
     * The order of steps matters here. getLanguage and setAppLocale run first because setAppLocale
     * replaces the content_main layout with activity_main, and every findViewById below, as well
     * as the first tap-target prompt, resolves against that layout. progressDialog must exist
     * before onStart dismisses it, and databaseReferenceInfo must be set before getCancelable uses
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_main);
        getLanguage();
        setAppLocale(language);

        getTapTarget();
        // Only the first prompt is started here; showTapTarget chains the remaining prompts from
        // its hide listener.
        if (tapTarget)
            showTapTarget(R.id.imageViewRequest,"Request","Make your Blood/Plasma Request");


        databaseReference = FirebaseDatabase.getInstance().getReference().child("Donor");
        databaseReferenceInfo = FirebaseDatabase.getInstance().getReference("Info");

        // Displayed totals are scaled by 1.4
        databaseReferenceInfo.child("TotalUser").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Firebase delivers this callback on the main thread after onCreate returns, so
                // textViewTotalUser is already assigned even though its lookup comes later in
                // onCreate. The node must hold the count as a digit string: any other value fails
                // the cast or parseInt.
                String value = (String) dataSnapshot.getValue();
                totalUser = Integer.parseInt(value);
                // Example: a stored "100" shows 140, and "101" shows 141 because the int cast
                // drops the .4. The scaled value replaces the unscaled cached value that onStartOp
                // put in this view.
                textViewTotalUser.setText(String.valueOf((int)(totalUser*1.4)));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        databaseReferenceInfo.child("TotalDonor").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                String value = (String) dataSnapshot.getValue();
                // Same read as for TotalUser, applied to the donor count. totalDonor keeps the
                // unscaled number while the view shows it multiplied by 1.4.
                totalDonor = Integer.parseInt(value);
                textViewTotalDonor.setText(String.valueOf((int)(totalDonor*1.4)));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        buttonFact = findViewById(R.id.buttonFact);
        buttonRequest = findViewById(R.id.imageViewRequest);
        buttonFeed = findViewById(R.id.imageViewFeed);
        buttonThalassemia = findViewById(R.id.imageView1);
        buttonPrivate = findViewById(R.id.imageView4);
        buttonVolunteer = findViewById(R.id.imageViewVolunteer);
        buttonFeedback = findViewById(R.id.imageViewFeedback);
        textViewTotalUser = findViewById(R.id.textViewTotalUser);
        textViewTotalDonor = findViewById(R.id.textViewTotalDonor);
        textViewVersion = findViewById(R.id.textViewVersion);
        textViewAppName = findViewById(R.id.textViewAppName);
        textViewCopyRight = findViewById(R.id.textViewCopyRight);
        TextView textViewNotice = findViewById(R.id.textViewNotice);
        // A TextView must be selected for marquee scrolling to run, if the layout enables marquee
        // for it.
        textViewNotice.setSelected(true);
        // getAppVersion returns the version name with letters and hyphens stripped, or null, which
        // concatenates as "Version : null".
        String textVersion = "Version : "+getAppVersion(getApplicationContext());
        textViewVersion.setText(textVersion);
        // The end year is taken from the device clock on each launch.
        String textCopyRight = "Copyright © 2020-"+ Calendar.getInstance().get(Calendar.YEAR) + " | Example Studio";
        textViewCopyRight.setText(textCopyRight);

        // The dialog must be created here, before onStart runs, because onStart dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);

        // getProfileID also refreshes isAdmin. onStartOp needs circleMenu, which setAppLocale
        // built earlier, and the two total views found above.
        getProfileID();
        onStartOp();

        // Reads the update mode asynchronously and saves it for later onUpdateNeeded calls. The
        // saved value may not be ready for the check that this launch's onStart triggers.
        getCancelable();

        buttonRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Fades the tapped view from full to 0.2 alpha as press feedback.
                AlphaAnimation btnAnim = new AlphaAnimation(1F, 0.2F);
                view.startAnimation(btnAnim);

                // Refreshes online right before it is read, so a value from an earlier tap is not
                // reused.
                checkConnection();
                if (online){
                    Intent intent = new Intent(MainActivity.this, RequestActivity.class);

                    // checkPermissionGps may request permission or ask for GPS. The activity opens
                    // only if both flags are already true when it returns. When permission is only
                    // being requested, locationPermission is still false at this point, so the tap
                    // opens nothing and the user has to tap again.
                    checkPermissionGps();
                    if (gpsOn && locationPermission) {
                        startActivity(intent);
                    }

                }else {
                    Snackbar.make(view, "No Internet Connection !", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                    Toast.makeText(MainActivity.this,"Check your internet connection and try again.",Toast.LENGTH_LONG).show();
                }

            }
        });

        buttonFeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlphaAnimation btnAnim = new AlphaAnimation(1F, 0.2F);
                view.startAnimation(btnAnim);

                checkConnection();

                if (online){
                    Intent intent = new Intent(MainActivity.this, RequestListActivity.class);
                    // The "post" value tells the entry points apart: 2 here, 3 for the private
                    // button, 4 for feedback, 6 for thalassemia and 7 for volunteers.
                    intent.putExtra("post", 2);
                    checkPermissionGps();
                    if (gpsOn && locationPermission) {
                        startActivity(intent);
                    }
                }else {
                    Snackbar.make(view, "No Internet Connection !", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                    Toast.makeText(MainActivity.this,"Check your internet connection and try again.",Toast.LENGTH_LONG).show();
                }

            }
        });
        textViewTotalUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlphaAnimation btnAnim = new AlphaAnimation(1F, 0.2F);
                view.startAnimation(btnAnim);

                checkConnection();
                if (online) {
                    // Reads the "pass" extra this activity was started with; it is null when the
                    // starting intent had none.
                    String pass = getIntent().getStringExtra("pass");
                    Intent intent = new Intent(MainActivity.this, ListActivity.class);
                    intent.putExtra("pass", pass);
                }else {
                    Snackbar.make(view, "No Internet Connection !", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                    Toast.makeText(MainActivity.this,"Check your internet connection and try again.",Toast.LENGTH_LONG).show();
                }
            }
        });
        textViewTotalDonor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlphaAnimation btnAnim = new AlphaAnimation(1F, 0.2F);
                view.startAnimation(btnAnim);

                checkConnection();
                if (online) {
                    String pass = getIntent().getStringExtra("pass");
                    Intent intent = new Intent(MainActivity.this, ListActivity.class);
                    intent.putExtra("pass", pass);
                }else {
                    Snackbar.make(view, "No Internet Connection !", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                    Toast.makeText(MainActivity.this,"Check your internet connection and try again.",Toast.LENGTH_LONG).show();
                }
            }
        });

        buttonPrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlphaAnimation btnAnim = new AlphaAnimation(1F, 0.2F);
                view.startAnimation(btnAnim);

                checkConnection();
                if (online) {
                    Intent intent = new Intent(MainActivity.this, ListActivity_organization.class);
                    intent.putExtra("post", 3);
                    checkPermissionGps();
                    if (gpsOn && locationPermission) {
                        startActivity(intent);
                    }

                }else {
                    Snackbar.make(view, "No Internet Connection !", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                    Toast.makeText(MainActivity.this,"Check your internet connection and try again.",Toast.LENGTH_LONG).show();
                }
            }
        });
        buttonFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other gated buttons, this handler checks location and GPS but does
                // not check the network.
                Intent intent = new Intent(MainActivity.this, ListActivity_organization.class);
                intent.putExtra("post", 4);
                checkPermissionGps();
                if (gpsOn && locationPermission) {
                    startActivity(intent);
                }
            }
        });
        buttonThalassemia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlphaAnimation btnAnim = new AlphaAnimation(1F, 0.2F);
                view.startAnimation(btnAnim);

                checkConnection();
                if (online) {
                    // The thalassemia and volunteer buttons share ThalassemiaVolunteerListActivity
                    // and differ only in the "post" value, 6 here and 7 for volunteers.
                    Intent intent = new Intent(MainActivity.this, ThalassemiaVolunteerListActivity.class);
                    intent.putExtra("post", 6);
                    checkPermissionGps();
                    if (gpsOn && locationPermission) {
                        startActivity(intent);
                    }

                }else {
                    Snackbar.make(view, "No Internet Connection !", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                    Toast.makeText(MainActivity.this,"Check your internet connection and try again.",Toast.LENGTH_LONG).show();
                }
            }
        });
        buttonVolunteer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlphaAnimation btnAnim = new AlphaAnimation(1F, 0.2F);
                view.startAnimation(btnAnim);

                checkConnection();
                if (online) {
                    Intent intent = new Intent(MainActivity.this, ThalassemiaVolunteerListActivity.class);
                    intent.putExtra("post", 7);
                    checkPermissionGps();
                    if (gpsOn && locationPermission) {
                        startActivity(intent);
                    }

                }else {
                    Snackbar.make(view, "No Internet Connection !", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                    Toast.makeText(MainActivity.this,"Check your internet connection and try again.",Toast.LENGTH_LONG).show();
                }
            }
        });
        buttonFact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlphaAnimation btnAnim = new AlphaAnimation(1F, 0.2F);
                view.startAnimation(btnAnim);

                // The fact screen opens with no network or location gate.
                Intent intent = new Intent(MainActivity.this, FactActivity.class);
                startActivity(intent);

            }
        });

    }

    /**
     * Builds the ring menu with one main button and eight sub-menus. The listener's index is the
     * position in the addSubMenu chain, so the order here must match the switch below: index 0 is
     * the first sub-menu and maps to "O+", and index 7 maps to "B-". It is called only from
     * setAppLocale, after activity_main is set.
     */
    public void circleMenuFunction(){

        circleMenu = findViewById(R.id.circle_menu);

        circleMenu.setMainMenu(Color.parseColor("#FF001E"), R.mipmap.icon_home, R.mipmap.icon_cancel)
                .addSubMenu(Color.parseColor("#4890C2"), R.mipmap.circle_op)
                .addSubMenu(Color.parseColor("#4A97CC"), R.mipmap.circle_on)
                .addSubMenu(Color.parseColor("#6AC7D4"), R.mipmap.circle_ap)
                .addSubMenu(Color.parseColor("#71AEC5"), R.mipmap.circle_an)
                .addSubMenu(Color.parseColor("#62C2E4"), R.mipmap.circle_abp)
                .addSubMenu(Color.parseColor("#45B37E"), R.mipmap.circle_abn)
                .addSubMenu(Color.parseColor("#6AD483"), R.mipmap.circle_bp)
                .addSubMenu(Color.parseColor("#6AC7D4"), R.mipmap.circle_bn);

        circleMenu.setOnMenuSelectedListener(new OnMenuSelectedListener() {
            @Override
            public void onMenuSelected(int index) {

                // Each case differs only in the "group" extra. Every case goes to DistrictActivity
                // and forwards the "pass" extra from this activity's own intent.
                switch (index) {

                    case 0:

                        checkConnection();
                        if (online) {
                            Intent intent = new Intent(MainActivity.this, DistrictActivity.class);
                            intent.putExtra("group", "O+");
                            String pass = getIntent().getStringExtra("pass");
                            intent.putExtra("pass", pass);
                            checkPermissionGps();
                            if (gpsOn && locationPermission) {
                                startActivity(intent);
                            }else {
                                // When location or GPS is not ready, the ring is reopened so the
                                // user can repeat the choice once both are ready.
                                circleMenu.openMenu();
                            }

                        } else {
                            Toast.makeText(MainActivity.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();
                        }

                        break;

                    case 1:
                        checkConnection();
                        if (online) {
                            Intent intent = new Intent(MainActivity.this, DistrictActivity.class);
                            intent.putExtra("group", "O-");
                            String pass = getIntent().getStringExtra("pass");
                            intent.putExtra("pass", pass);
                            checkPermissionGps();
                            if (gpsOn && locationPermission) {
                                startActivity(intent);
                            }else {
                                circleMenu.openMenu();
                            }
                        }else {
                            Toast.makeText(MainActivity.this,"Check your internet connection and try again.",Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 2:
                        checkConnection();
                        if (online) {
                            Intent intent = new Intent(MainActivity.this, DistrictActivity.class);
                            intent.putExtra("group", "A+");
                            String pass = getIntent().getStringExtra("pass");
                            intent.putExtra("pass", pass);
                            checkPermissionGps();
                            if (gpsOn && locationPermission) {
                                startActivity(intent);
                            }else {
                                circleMenu.openMenu();
                            }
                        }else {
                            Toast.makeText(MainActivity.this,"Check your internet connection and try again.",Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 3:
                        checkConnection();
                        if (online) {
                            Intent intent = new Intent(MainActivity.this, DistrictActivity.class);
                            intent.putExtra("group", "A-");
                            String pass = getIntent().getStringExtra("pass");
                            intent.putExtra("pass", pass);
                            checkPermissionGps();
                            if (gpsOn && locationPermission) {
                                startActivity(intent);
                            }else {
                                circleMenu.openMenu();
                            }

                        }else {
                            Toast.makeText(MainActivity.this,"Check your internet connection and try again.",Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 4:
                        checkConnection();
                        if (online) {
                            Intent intent = new Intent(MainActivity.this, DistrictActivity.class);
                            intent.putExtra("group", "AB+");
                            String pass = getIntent().getStringExtra("pass");
                            intent.putExtra("pass", pass);
                            checkPermissionGps();
                            if (gpsOn && locationPermission) {
                                startActivity(intent);
                            }else {
                                circleMenu.openMenu();
                            }
                        }else {
                            Toast.makeText(MainActivity.this,"Check your internet connection and try again.",Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 5:
                        checkConnection();
                        if (online) {
                            Intent intent = new Intent(MainActivity.this, DistrictActivity.class);
                            intent.putExtra("group", "AB-");
                            String pass = getIntent().getStringExtra("pass");
                            intent.putExtra("pass", pass);

                            checkPermissionGps();
                            if (gpsOn && locationPermission) {
                                startActivity(intent);
                            }else {
                                circleMenu.openMenu();
                            }


                        }else {
                            Toast.makeText(MainActivity.this,"Check your internet connection and try again.",Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 6:
                        checkConnection();
                        if (online) {
                            Intent intent = new Intent(MainActivity.this, DistrictActivity.class);
                            intent.putExtra("group", "B+");
                            String pass = getIntent().getStringExtra("pass");
                            intent.putExtra("pass", pass);
                            checkPermissionGps();
                            if (gpsOn && locationPermission) {
                                startActivity(intent);
                            }else {
                                circleMenu.openMenu();
                            }
                        }else {
                            Toast.makeText(MainActivity.this,"Check your internet connection and try again.",Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 7:
                        checkConnection();
                        if (online) {
                            Intent intent = new Intent(MainActivity.this, DistrictActivity.class);
                            intent.putExtra("group", "B-");
                            String pass = getIntent().getStringExtra("pass");
                            intent.putExtra("pass", pass);

                            checkPermissionGps();
                            if (gpsOn && locationPermission) {
                                startActivity(intent);
                            }else {
                                circleMenu.openMenu();
                            }
                        }else {
                            Toast.makeText(MainActivity.this,"Check your internet connection and try again.",Toast.LENGTH_LONG).show();
                        }
                        break;
                }



            }
        });

    }

    /**
     * super is not called, so back never finishes this activity. It closes an open drawer first;
     * otherwise it starts BinduHome on top.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Intent intent = new Intent(MainActivity.this, BinduHome.class);
            startActivity(intent);
        }

    }

    /**
     * Writes Check=1 into the "myKey" file, the same file that holds CancelAble.
     */
    public void saveRate(){
        SharedPreferences sharedPref = getSharedPreferences("myKey",MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sharedPref.edit();
        myEdit.putInt("Check",1);
        myEdit.apply();
    }
    /**
     * Stores the Firebase "Cancel" value for onUpdateNeeded. Passing null removes the key, so
     * onUpdateNeeded then falls back to its "True" default.
     */
    public void saveCancelableLocally(String cancelAble){
        SharedPreferences sharedPref = getSharedPreferences("myKey",MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sharedPref.edit();
        myEdit.putString("CancelAble",cancelAble);
        myEdit.apply();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.facebook){
            Intent fb = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://web.facebook.com/groups/example-group/"));
            startActivity(fb);
            return true;
        }
        //noinspection SimplifiableIfStatement
        if (id == R.id.profile) {
            Intent profile = new Intent(MainActivity.this, ProfileActivityFinal.class);
            startActivity(profile);

        } else if (id == R.id.rateapp) {

            Intent rateApp = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.dalsario.bindu.foundation"));
            startActivity(rateApp);
            return true;

        }else if (id == R.id.moreapp) {
            Intent moreApp = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
            startActivity(moreApp);
            return true;

        }else if (id == R.id.share) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "https://play.google.com/store/apps/details?id=com.dalsario.bindu.foundation";
            String shareSub = "Subject Here";
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
            return true;

        }else if (id == R.id.signout) {
            // Signs out by overwriting the profile keys with id "0" and blank fields; "0" is also
            // the id getProfileID returns when nothing is stored. The phone field is reset to the
            // "+880" prefix. Keys not passed here, such as profileLat, profileLon, profileCountry
            // and the password key, keep their old values.
            saveProfileID("0"," "," "," "
                    ," ","+880"," ");

            Intent signOut = new Intent(MainActivity.this, SplashActivity.class);
            // finish closes this screen so it does not stay under SplashActivity in the back
            // stack.
            finish();
            startActivity(signOut);
            return true;

        }else if (id == R.id.exit) {

            // Sends the user to the launcher home screen. This activity is not finished and stays
            // in its task.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Every branch ends by closing the drawer. Returning true marks the tapped item as selected,
     * even for IDs that match no branch.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_profile) {
            Intent profile = new Intent(MainActivity.this, ProfileActivityFinal.class);
            startActivity(profile);
        } else if (id == R.id.nav_admin) {
            Intent admin  = new Intent(MainActivity.this, AdminLogin.class);
            // Passes the literal "adminBlood", the same value the adminType field holds; the
            // coordinator branch passes the fields instead.
            admin.putExtra("adminType",  "adminBlood");
            startActivity(admin);
        } else if (id == R.id.nav_coordinator) {
            Intent coord  = new Intent(MainActivity.this,CoordinatorLogin.class);
            coord.putExtra("coordinatorType",coordinatorType);
            coord.putExtra("adminType", adminType);
            startActivity(coord);

        } else if (id == R.id.nav_share) {

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "https://play.google.com/store/apps/details?id=com.dalsario.bindu.foundation";
            String shareSub = "Subject Here";
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));

        } else if (id == R.id.nav_send) {

            Intent rateApp = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalsario.bindu.foundation"));
            startActivity(rateApp);

        }else if (id == R.id.nav_about) {

            Intent intent = new Intent(MainActivity.this, BrowserActivity.class);
            intent.putExtra("url", "http://charity.example");
            startActivity(intent);

        }else if (id == R.id.privacy_policy) {

            Intent privacy = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.google.com/document/d/PRIVACY_POLICY_DOC_ID/edit?usp=sharing"));
            startActivity(privacy);
        }else if(id==R.id.nav_contactUs){
            Intent feedback = new Intent(MainActivity.this,FeedBackActivity.class);
            feedback.putExtra("activityType", "ContactUs");
            startActivity(feedback);

        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Sizes six sections in proportion to the display so they scale with the screen. For a
     * 1080x2160 display, both main grids and the third layout get 432 px (height/5), the second
     * layout 900 (height/2.4), the capability layout 720 (width/1.5) and the sixth layout 270
     * (width/4). All of them are 1080 px wide.
     */
    public void resizeLayout(){
        Display display = getWindowManager().getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();
        // getSize reports the area available to the app, which can be smaller than the physical
        // screen when system decorations are excluded.
        display.getSize(size);

        screenHeight = size.y;
        screenWidth = size.x;

        GridLayout mainGrid = findViewById(R.id.mainGrid);
        LinearLayout secondLayout = findViewById(R.id.secondLayout);
        GridLayout mainGrid1 = findViewById(R.id.mainGrid1);
        GridLayout thirdLayout = findViewById(R.id.thirdLayout);
        LinearLayout capabilityLayout = findViewById(R.id.capabilityLayout);
        LinearLayout sixthLayout = findViewById(R.id.sixthLayout);

        ViewGroup.LayoutParams mainGridParam = mainGrid.getLayoutParams();
        ViewGroup.LayoutParams secondLayoutParam = secondLayout.getLayoutParams();
        ViewGroup.LayoutParams mainGrid1Param = mainGrid1.getLayoutParams();
        ViewGroup.LayoutParams thirdLayoutParam = thirdLayout.getLayoutParams();
        ViewGroup.LayoutParams capabilityLayoutParam = capabilityLayout.getLayoutParams();
        ViewGroup.LayoutParams sixthLayoutParam = sixthLayout.getLayoutParams();

        mainGridParam.width = screenWidth;
        mainGridParam.height = screenHeight/5;
        mainGrid.setLayoutParams(mainGridParam);
        // mainGrid1 is given mainGrid's LayoutParams object, so both views share one instance and
        // take the same size.
        mainGrid1.setLayoutParams(mainGridParam);

        secondLayoutParam.width = screenWidth;
        secondLayoutParam.height = (int)(screenHeight/2.4);
        secondLayout.setLayoutParams(secondLayoutParam);

        thirdLayoutParam.width = screenWidth;
        thirdLayoutParam.height = screenHeight/5;
        thirdLayout.setLayoutParams(thirdLayoutParam);

        capabilityLayoutParam.width = screenWidth;
        capabilityLayoutParam.height = (int)(screenWidth/1.5);
        capabilityLayout.setLayoutParams(capabilityLayoutParam);

        sixthLayoutParam.width = screenWidth;
        sixthLayoutParam.height = screenWidth/4;
        sixthLayout.setLayoutParams(sixthLayoutParam);



    }

    /**
     * Sets online to true when Wi-Fi or mobile data reports connected. Only these two network
     * types are checked, so other connection types count as offline. When the ConnectivityManager
     * is null, online keeps its previous value.
     */
    public void checkConnection(){
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager!=null){
            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            online = (wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected());

        }
    }
    /**
     * Shows the cached totals from "myPrefsKey" while the Firebase reads are still in flight. A
     * stored donor total of 0, which is also the default, counts as having no cache, so both views
     * show "..." even if a user total exists. circleMenu and both total views must already be set
     * before this runs.
     */
    public void onStartOp() {

        circleMenu.openMenu();
        checkConnection();

        SharedPreferences sharedPref = getSharedPreferences("myPrefsKey", MODE_PRIVATE);
        totalDonor = sharedPref.getInt("totalDonor1", 0);
        totalUser = sharedPref.getInt("totalUser1", 0);
        if (totalDonor ==0){
            textViewTotalUser.setText("...");
            textViewTotalDonor.setText("...");
        }else {
            textViewTotalUser.setText(String.valueOf(totalUser));
            textViewTotalDonor.setText(String.valueOf(totalDonor));
        }


    }

    /**
     * Runs on every return to the screen, not only the first. It dismisses the progress dialog,
     * reopens the ring menu, records the date once, and then starts the forced-update check and
     * the Remote Config fetch.
     */
    @Override
    protected void onStart() {
        super.onStart();

        progressDialog.dismiss();
        circleMenu.openMenu();
        // showOneTime must run before saveOneTime. On a first start it reads "time" while it is
        // still 1, so saveUpdateDate runs once. saveOneTime then writes 99999, and every later
        // start skips the date save.
        showOneTime();
        if (ckTime==1){
            saveUpdateDate();
        }
        saveOneTime();
        // Registers this activity as the listener, so onUpdateNeeded runs when the checker reports
        // an update.
        ForceUpdateChecker.with(this).onUpdateNeeded(this).check();

        newUpdateCheck();
    }

    /**
     * Stores the day of the year (1 to 366) under "day" in the "date" file. No year is stored, so
     * the same day in different years gives the same number.
     */
    public void saveUpdateDate(){
        SharedPreferences sharedPref = getSharedPreferences("date",MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sharedPref.edit();
        Calendar calendar = Calendar.getInstance();
        myEdit.putInt("day",calendar.get(Calendar.DAY_OF_YEAR));
        myEdit.apply();
    }
    public void saveOneTime(){
        SharedPreferences sharedPref = getSharedPreferences("time",MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sharedPref.edit();
        myEdit.putInt("time",99999);
        myEdit.apply();
    }
    /**
     * Reads "time" with a default of 1, so ckTime is 1 only while saveOneTime has never run.
     */
    public void showOneTime(){

        SharedPreferences sharedPref = getSharedPreferences("time",MODE_PRIVATE);
        ckTime = sharedPref.getInt("time",1);
    }

    /**
     * The in-app defaults apply until fetched values are activated. fetch(5) sets a five-second
     * cache expiration, so a fetch made within that window can be served from cache.
     * activateFetched runs only when the fetch succeeds, so a failed fetch leaves the earlier
     * active values or these defaults in place.
     */
    public void newUpdateCheck(){

        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // set in-app defaults
        Map<String, Object> remoteConfigDefaults = new HashMap<>();
        remoteConfigDefaults.put("force_update_required", false);
        remoteConfigDefaults.put("force_update_current_version", "1.0.1");
        remoteConfigDefaults.put("force_update_store_url",
                "https://play.google.com/store/apps/developer?id=Example+Studio");

        firebaseRemoteConfig.setDefaults(remoteConfigDefaults);

        firebaseRemoteConfig.fetch(5)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "remote config is fetched.");
                            firebaseRemoteConfig.activateFetched();
                        }
                    }
                });
    }

    /**
     * Picks one of three dialogs from the stored "CancelAble" value. "False" gives an update
     * dialog that cannot be dismissed, and declining it sends the user home. "Maintenance" gives a
     * notice whose only button sends the user home. Any other value, including the default "True",
     * gives a dismissible update dialog. The value is whatever getCancelable last saved, which can
     * come from an earlier launch.
     */
    @Override
    public void onUpdateNeeded(final String updateUrl) {
        // This local variable shadows the cancelAble field and is filled from preferences.
        String cancelAble;
        SharedPreferences sharedPref = getSharedPreferences("myKey", MODE_PRIVATE);
        cancelAble = sharedPref.getString("CancelAble","True");

        if (cancelAble.equals("False")){
            new AlertDialog.Builder(this)
                    .setTitle("TIME TO UPDATE !")
                    .setMessage("New version of \"PlasmaLife\" is available now. Please update the latest version for more features & better performance ")
                    .setPositiveButton("Update",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the URL passed in by ForceUpdateChecker.
                                    redirectStore(updateUrl);
                                }
                            }).setCancelable(false)
                    .setNegativeButton("No, thanks",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_HOME);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            }).create().show();
        }else if(cancelAble.equals("Maintenance")) {

            new AlertDialog.Builder(this)
                    .setTitle("Time To Maintenance !")
                    .setMessage("Don't be worried , We are taking a short maintenance break.")
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_HOME);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            }).setCancelable(false).create().show();

        } else {
            new AlertDialog.Builder(this)
                    .setTitle("TIME TO UPDATE !")
                    .setMessage("New version of \"PlasmaLife\" is available now. Please update the latest version for more features & better performance ")
                    .setPositiveButton("Update",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    redirectStore(updateUrl);
                                }
                            }).setCancelable(true)
                    .setNegativeButton("No, thanks",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create().show();
        }
    }
    /**
     * Shows one prompt on the view with the given ID. The hide listener advances targetCount and
     * starts the next prompt, giving the order request, feed, thalassemia, volunteer, private,
     * feedback, ring menu. Each prompt's hide starts the next, so only one prompt is on screen at
     * a time.
     */
    public void showTapTarget(int buttonID,String primaryText,String secondaryText){
        new MaterialTapTargetPrompt.Builder(this)
                .setTarget(findViewById(buttonID))
                .setPrimaryText(primaryText)
                .setSecondaryText(secondaryText)
                .setBackgroundColour(Color.parseColor("#D12053"))
                .setOnHidePromptListener(new MaterialTapTargetPrompt.OnHidePromptListener() {
                    @Override
                    public void onHidePrompt(MotionEvent event, boolean tappedTarget) {
                        // Example: hiding the request prompt makes targetCount 1 and shows the
                        // feed prompt. Hiding the feedback prompt makes it 6, saves the tour as
                        // done and shows the ring-menu prompt. Hiding that last prompt makes it 7,
                        // which matches no branch and ends the chain.
                        targetCount++;


                        if (targetCount==1){
                            if (tapTarget){
                                showTapTarget(R.id.imageViewFeed,"Feed","See the post of Blood/Plasma Request");
                            }
                        }
                        if (targetCount==2){
                            if (tapTarget) {
                                showTapTarget(R.id.imageView1,"Thalassemia","Find out nearest Thalassemia Patient");
                            }
                        }
                        if (targetCount==3){
                            if (tapTarget) {
                                showTapTarget(R.id.imageViewVolunteer,"Volunteer","Find out the nearest Volunteer");
                            }
                        }
                        if(targetCount==4){
                            if (tapTarget) {
                                showTapTarget(R.id.imageView4,"MyDonor","Create password protected Donor Database of your Organization");
                            }
                        }
                        if (targetCount==5){
                            if (tapTarget) {
                                showTapTarget(R.id.imageViewFeedback,"Feedback","Give us feedback about your Experience");
                            }
                        }
                        if (targetCount==6){
                            // saveTapTarget changes only the stored flag. The tapTarget field
                            // stays true, so the last prompt still shows, and the tour is skipped
                            // only from the next onCreate.
                            saveTapTarget();
                            if (tapTarget) {
                                showTapTarget(R.id.circle_menu,"Plasma/Blood","Find out nearest Plasma/Blood Donor");
                            }
                        }

                    }

                    @Override
                    public void onHidePromptComplete() {
                    }
                }).show();
    }
    /**
     * Written when the tour reaches its last prompt; getTapTarget then returns false on later
     * launches.
     */
    public void saveTapTarget(){
        SharedPreferences sharedPref = getSharedPreferences("TapTarget",MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sharedPref.edit();
        myEdit.putBoolean("tapTarget",false);
        myEdit.apply();
    }
    /**
     * Defaults to true, so a fresh install sees the tour.
     */
    public void getTapTarget(){
        SharedPreferences sharedPref = getSharedPreferences("TapTarget",MODE_PRIVATE);
        tapTarget = sharedPref.getBoolean("tapTarget",true);
    }
    /**
     * Defaults to "BD" when nothing is stored.
     */
    public void getLanguage(){
        SharedPreferences sharedPref = getSharedPreferences("language",MODE_PRIVATE);
        language = sharedPref.getString("language","BD");
    }
    /**
     * Loads isAdmin from the "admin" file. It is called from both setAppLocale and getProfileID,
     * so the flag is current before profileID is settled.
     */
    public void getAdmin(){
        SharedPreferences sharedPref = getSharedPreferences("admin",MODE_PRIVATE);
        isAdmin = sharedPref.getBoolean("adminBlood",false);
    }
    /**
     * Permission counts only when the stored flag is true and coarse location is currently
     * granted. A permission revoked in system settings is therefore seen even if the flag was
     * saved as true.
     */
    public void getIsPermission(){
        SharedPreferences sharedPref = getSharedPreferences("location",MODE_PRIVATE);
        locationPermission = sharedPref.getBoolean("permission",false) && ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Saves the current locationPermission so that getIsPermission can combine it with the system
     * check on later calls.
     */
    public void saveIsPermission(){
        SharedPreferences sharedPref = getSharedPreferences("location",MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sharedPref.edit();
        myEdit.putBoolean("permission",locationPermission);
        myEdit.apply();
    }

    /**
     * Sets an English locale for the process and the base resources, then builds the whole
     * activity_main screen: the toolbar, the layout sizing, the ring menu, the admin flag, and the
     * drawer with its toggle. Everything that finds views by ID has to run after the
     * setContentView here.
     */
    private void setAppLocale(String localeCode){
        Locale localeEN = new Locale("EN");
        Locale.setDefault(localeEN);
        Configuration config = new Configuration();
        config.locale = localeEN;

        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // An exception in any of these four steps ends the block early and is dropped, and the
        // drawer setup below still runs.
        try {
            checkConnection();
            resizeLayout();
            circleMenuFunction();
            getAdmin();
        }catch (Exception exception){

        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to the drawer, and syncState sets the icon to
        // match whether the drawer is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Drawer taps are routed to onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);
    }
    /**
     * Opens updateUrl with ACTION_VIEW; FLAG_ACTIVITY_NEW_TASK starts the target in a new task.
     */
    private void redirectStore(String updateUrl) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(updateUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Loads the stored profile, with each key defaulting to "0". The password is read from the
     * "profilePasswird" key. When the stored admin flag is set, profileID is replaced by
     * "ThisIsAdmin" instead of the stored id.
     */
    public void getProfileID(){
        SharedPreferences sharedPref = getSharedPreferences("myPrefsKey", MODE_PRIVATE);
        profileID = sharedPref.getString("keyProfile", "0");
        profileName = sharedPref.getString("profileName", "0");
        profileCountry = sharedPref.getString("profileCountry","0");
        profileLocation = sharedPref.getString("profileLocation", "0");
        profileLat = sharedPref.getString("profileLat","0");
        profileLon = sharedPref.getString("profileLon","0");
        profileBG = sharedPref.getString("profileBloodGroup", "0");
        profilePhone = sharedPref.getString("profilePhoneNum", "0");
        profileStatusType = sharedPref.getString("profileStatus", "0");
        profileDistrict = sharedPref.getString("profileDistrict", "0");
        profilePassword = sharedPref.getString("profilePasswird", "0");
        getAdmin();
        if (isAdmin) profileID = "ThisIsAdmin";
    }
    /**
     * Called by GpsStatusDetector with the device's GPS state; this is the only place where gpsOn
     * can become true.
     */
    @Override
    public void onGpsSettingStatus(boolean enabled) {
        gpsOn = enabled;
    }

    @Override
    public void onGpsAlertCanceledByUser() {
        gpsOn = false;
    }
    public void checkPermissionGps(){
        // The stored flag is read first. It counts only while the system still grants the
        // permission.
        getIsPermission();
        if (!locationPermission){
            // A request is made only when neither fine nor coarse location is granted. If either
            // one is granted, the permission is taken as given and saved. Request code 101
            // identifies this request in the permission result.
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getApplicationContext(),android.Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(MainActivity.this,new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,android.Manifest.permission.ACCESS_COARSE_LOCATION},101);
            }else {
                locationPermission = true;
                saveIsPermission();
            }

        }
        // The detector is created only while gpsOn is false. Once a callback sets gpsOn to true,
        // later calls skip this check.
        if (!gpsOn){
            GpsStatusDetector gpsStatusDetector = new GpsStatusDetector(this);
            gpsStatusDetector.checkGpsStatus();
        }
    }

    /**
     * Writes seven profile keys in one apply, which saves asynchronously. Only these keys change;
     * latitude, longitude, country and the password key keep their values.
     */
    public void saveProfileID(String id, String name, String district, String location,
                              String bloodGroup, String phoneNum,String profileStatusType) {
        SharedPreferences sharedPref = getSharedPreferences("myPrefsKey", MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sharedPref.edit();
        myEdit.putString("keyProfile",id);
        myEdit.putString("profileName",name);
        myEdit.putString("profileDistrict",district);
        myEdit.putString("profileLocation",location);
        myEdit.putString("profileBloodGroup",bloodGroup);
        myEdit.putString("profilePhoneNum",phoneNum);
        myEdit.putString("profileStatus",profileStatusType);
        myEdit.apply();
    }

    /**
     * Reads "Info/Cancel" once and saves it for onUpdateNeeded. The node must hold a string. On
     * cancellation nothing is saved, and the earlier stored value remains.
     */
    public void getCancelable(){
        databaseReferenceInfo.child("Cancel").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                cancelAble = (String) dataSnapshot.getValue();
                saveCancelableLocally(cancelAble);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
    /**
     * Returns the version name with every letter and hyphen removed; for example, "2.3.1-beta"
     * becomes "2.3.1". Returns null when the package info is not found.
     */
    private String getAppVersion(Context context) {
        String result = null;
        try {
            result = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            result = result.replaceAll("[a-zA-Z]|-", "");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Some thing wrong !");
        }
        return result;
    }

}
