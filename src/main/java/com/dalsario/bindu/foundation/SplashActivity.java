/*
 * Shows a red-tinted progress bar, fills it on a background thread, then opens the home screen.
 * The worker runs doWork and then goActivity in that order, so navigation happens only after the
 * fill loop ends. goActivity reads the stored profile ID to decide whether this is a first run. On
 * a first run it marks the intent and resets the admin flag.
 */
package com.dalsario.bindu.foundation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    int progress=0;
    ProgressBar progressBar;
    ImageView imageViewLogo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        progressBar=findViewById(R.id.progressBar2);
        progressBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        // The sleep loop runs on a worker thread so the main thread stays free to draw the layout
        // while the bar fills.
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                doWork();
                goActivity();
            }
        });
        thread.start();
    }

    public void doWork() {
        // Steps progress from 0 to 99 with a 15 ms pause each, about 1.5 seconds in all. An
        // interrupt skips that step's bar update, and the loop goes on.
        for (progress=0;progress<100;progress++){
            try {
                Thread.sleep(15);
                progressBar.setProgress(progress);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    public void goActivity() {
        SharedPreferences sharedPreferences=getSharedPreferences("myPrefsKey",MODE_PRIVATE);
        String profileID=sharedPreferences.getString("keyProfile","0");
        // The default "0", or any ID of five characters or fewer, counts as no saved profile. In
        // that case the first extra is added and admin is reset.
        if (profileID.length()<=5){
            Intent intent=new Intent(SplashActivity.this,BinduHome.class);
            intent.putExtra("first","onetime");
            saveAdmin();
            startActivity(intent);

        }
        else {
            Intent intent=new Intent(SplashActivity.this,BinduHome.class);
            startActivity(intent);
        }
        // Back from the home screen leaves the app instead of returning here.
        finish();



    }
    /**
     * Stores false under admin in the admin preferences. apply writes it asynchronously.
     */
    public void saveAdmin() {
        SharedPreferences sharedPreferences;
        SharedPreferences.Editor editor;
        sharedPreferences=getSharedPreferences("admin",MODE_PRIVATE);
        editor=sharedPreferences.edit();
        editor.putBoolean("admin",false);
        editor.apply();
    }
}
