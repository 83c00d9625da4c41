/*
 * Gates the sign-up choice screen behind three conditions: a network connection, location
 * permission and GPS being switched on. Every tap target, and the No button of the back dialog,
 * runs the same sequence. checkConnection sets online, then checkPermissionGps refreshes
 * locationPermission from the cached preference and the live permission state, and asks the GPS
 * detector when gpsOn is false. The prepared intent is started only when both flags are true.
 * gpsOn is written only by the detector callbacks, while the permission flag is also stored in the
 * location preferences for later checks.
 */
package com.dalsario.bindu.foundation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import net.prirara.gps.GpsStatusDetector;

public class SkipActivity extends AppCompatActivity implements GpsStatusDetector.GpsStatusDetectorCallBack  {
    Button button1;
    Button button2;
    ImageView imageView;
    Button button3;
    ProgressDialog progressDialog;
    /**
     * Starts false and is changed only by onGpsSettingStatus and onGpsAlertCanceledByUser.
     */
    boolean gpsOn=false;
    /**
     * Mirrors the location permission and is recomputed by getIsPermission at the start of every
     * checkPermissionGps call.
     */
    boolean locationPermission=false;
    /**
     * Starts true. When no ConnectivityManager is available, checkConnection leaves whatever value
     * it already had.
     */
    boolean online=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skip);
        button1=findViewById(R.id.button1);
        button2=findViewById(R.id.button2);
        button3=findViewById(R.id.button3);
        imageView=findViewById(R.id.imageView);
        // Created here but shown only by the Yes button of the exit dialog. skipNow and onStart
        // dismiss it.
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        // Runs once at creation so the permission prompt and the GPS check appear before any tap.
        // Each tap repeats it to pick up the user's answers.
        checkPermissionGps();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Quick fade as tap feedback. The launch below does not wait for it.
                view.startAnimation(new AlphaAnimation(1.0f,0.2f));
                Intent intent=new Intent(SkipActivity.this,MainActivity.class);
                // The network is checked first, so when offline only the toast appears and no
                // permission prompt or GPS dialog is raised.
                checkConnection();
                if (online) {
                    checkPermissionGps();
                    // A permission prompt raised just above is answered asynchronously. On that
                    // tap locationPermission is still false, so nothing opens, and the next tap
                    // sees the grant.
                    if (gpsOn && locationPermission)
                        startActivity(intent);
                }
                else
                    Toast.makeText(SkipActivity.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();
            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(new AlphaAnimation(1.0f,0.2f));
                // Opens registration with the first extra set. The exit dialog's No button builds
                // the same intent.
                Intent intent=new Intent(SkipActivity.this,RegisterActivity2.class);
                intent.putExtra("first","onetime");
                checkConnection();
                if (online) {
                    checkPermissionGps();
                    if (gpsOn && locationPermission)
                        startActivity(intent);
                }
                else
                    Toast.makeText(SkipActivity.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(new AlphaAnimation(1.0f,0.2f));
                Intent intent=new Intent(SkipActivity.this,MainActivity.class);
                checkConnection();
                if (online) {
                    checkPermissionGps();
                    if (gpsOn && locationPermission)
                        startActivity(intent);
                }
                else
                    Toast.makeText(SkipActivity.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();
            }
        });
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(new AlphaAnimation(1.0f,0.2f));
                // Opens sign-in with the send extra set to 99999, behind the same network,
                // permission and GPS gate.
                Intent intent=new Intent(SkipActivity.this,SignInActivity.class);
                intent.putExtra("send",99999);
                checkConnection();
                if (online) {
                    checkPermissionGps();
                    if (gpsOn && locationPermission)
                        startActivity(intent);
                }
                else
                    Toast.makeText(SkipActivity.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();
            }
        });

    }
    /**
     * The detector reports the current GPS setting here, and the next gate check reads it.
     */
    @Override
    public void onGpsSettingStatus(boolean isEnabled) {
        gpsOn=isEnabled;
    }

    /**
     * The user dismissed the enable-GPS prompt, so launches stay blocked until a later callback
     * reports GPS on.
     */
    @Override
    public void onGpsAlertCanceledByUser() {
        gpsOn=false;
    }
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void checkPermissionGps(){
        // The cached flag is read first. It counts only while the system still grants the
        // permission, so a revoked grant is asked for again.
        getIsPermission();
        if (!locationPermission){
            // A request is made only when fine and coarse are both denied. If either one is
            // granted, it counts as permission and is cached.
            if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(SkipActivity.this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION},101);
            }else{
                locationPermission=true;
                saveIsPermission();
            }
        }
        // The detector is asked only while gpsOn is false, so once GPS is reported on, taps no
        // longer re-query it.
        if (!gpsOn)
            new GpsStatusDetector(this).checkGpsStatus();
    }
    @SuppressLint("ServiceCast")
    public void checkConnection(){
        ConnectivityManager conManager  = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conManager!=null) {
            // Only Wi-Fi and mobile data are checked. A connection of any other type leaves online
            // false.
            NetworkInfo wifi = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo dataInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // devices without a radio of one type report no info for it
            online = (wifi != null && wifi.isConnected()) || (dataInfo != null && dataInfo.isConnected());
        }

    }
    @Override
    public void onBackPressed() {
        // Back shows the exit dialog instead of closing the activity.
        skipNow();

    }
    public void skipNow() {
        // Any loading dialog still showing is closed before the exit prompt appears.
        if(progressDialog!=null){
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so back and outside taps do not dismiss it. The user
        // must choose Yes or No.
        builder.setCancelable(false)

                .setTitle("Alert ! ")
                .setIcon(R.drawable.bloodline_logo)
                .setMessage("Are you sure to exit signup ?")
                .setPositiveButton(" Yes ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent=new Intent(SkipActivity.this,MainActivity.class);
                        // The loading dialog stays up while the main screen starts. onStart
                        // dismisses it when this activity returns to the foreground.
                        progressDialog.show();
                        startActivity(intent);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // No keeps the user in sign-up by repeating button1's gated launch of the
                        // registration screen.
                        Intent intent=new Intent(SkipActivity.this,RegisterActivity2.class);
                        intent.putExtra("first","onetime");
                        checkConnection();
                        if (online) {
                            checkPermissionGps();
                            if (gpsOn && locationPermission)
                                startActivity(intent);
                        }
                        else
                            Toast.makeText(SkipActivity.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();
                    }
                }).show();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Clears the loading dialog that the exit prompt's Yes button left showing.
        if(progressDialog!=null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }
    public void getIsPermission(){
        SharedPreferences shared=getSharedPreferences("location",MODE_PRIVATE);
        // A cached true counts only while coarse location is granted right now. A missing
        // preference reads as false.
        locationPermission=(shared.getBoolean("permission",false)) && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
    public void saveIsPermission(){
        SharedPreferences shared=getSharedPreferences("location",MODE_PRIVATE);
        SharedPreferences.Editor editor=shared.edit();
        editor.putBoolean("permission",locationPermission);
        // apply writes to disk asynchronously, but the in-memory preferences change at once, so
        // the next getIsPermission sees the new value.
        editor.apply();
    }
}
