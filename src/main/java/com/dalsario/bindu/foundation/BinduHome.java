/*
 * Connects each home tile to the activity for its section. When the launching intent carries the
 * first-run marker, it also opens SkipActivity on top at once. openSection adds one click listener
 * per button id, so every tap starts a new instance of that section.
 */
package com.dalsario.bindu.foundation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's home hub: one tile for each section. SplashActivity passes "first"="onetime" on a
 * first run, which opens the signup gate.
 */
public class BinduHome extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindu_home);
        String first=getIntent().getStringExtra("first");
        openSection(R.id.buttonBlood,MainActivity.class);
        openSection(R.id.buttonCharity,CharityActivity.class);
        openSection(R.id.buttonBlog,BlogActivity.class);
        openSection(R.id.buttonProvasi,ProvasBondhuActivity.class);
        openSection(R.id.buttonBdJobs,BdJobsHelplineActivity.class);
        openSection(R.id.buttonPrivate,PrivateDonorActivity.class);
        openSection(R.id.buttonAboutUs,AboutUsActivity.class);
        // A missing extra is null, hence the null check; only the exact value onetime opens
        // SkipActivity.
        if (first!=null && first.equals("onetime")){
            startActivity(new Intent(BinduHome.this,SkipActivity.class));
        }
    }

    /**
     * The class parameter is final so the anonymous listener can capture it.
     */
    public void openSection(int id, final Class<?> section) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BinduHome.this,section));
            }
        });
    }
}
