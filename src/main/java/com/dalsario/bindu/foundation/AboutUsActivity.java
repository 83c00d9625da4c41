/*
 * Shows the about-us screen with one button that fades when tapped and replaces this screen with
 * AboutMeActivity.
 */
package com.dalsario.bindu.foundation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class AboutUsActivity extends AppCompatActivity {

    Button buttonAboutMe;
    AlphaAnimation alphaAnimation=new AlphaAnimation(1.0f,0.2f);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        buttonAboutMe=findViewById(R.id.buttonAboutMe);

        buttonAboutMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(alphaAnimation);
                Intent intent=new Intent(AboutUsActivity.this, AboutMeActivity.class);
                // Calling finish() before startActivity takes this screen off the back stack, so
                // pressing back in AboutMeActivity skips it. The new activity still starts because
                // finish only schedules the teardown.
                finish();
                startActivity(intent);
            }
        });
    }
}
