/*
 * Shows two phone numbers and opens the system dialer with the number next to the tapped icon
 * already filled in. The back icon closes this screen and opens the home screen.
 */
package com.dalsario.bindu.foundation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class CallCenterActivity extends AppCompatActivity {

    ImageView imageViewBackHome, im1, im2;
    TextView t1, t2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_center);

        imageViewBackHome = findViewById(R.id.imageViewBackHome);
        im1 = findViewById(R.id.imageViewCall1);
        im2 = findViewById(R.id.imageViewCall2);

        t1 = findViewById(R.id.textView1);
        t2 = findViewById(R.id.textView2);

        imageViewBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.2F);
                v.startAnimation(buttonClick);
                Intent backHome = new Intent(CallCenterActivity.this, BinduHome.class);
                // Finishing before starting the home screen keeps this screen off the back stack.
                finish();
                startActivity(backHome);

            }
        });

        im1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is read from the text view when the icon is clicked, so it dials
                // whatever text the layout shows.
                String number1 = t1.getText().toString();
                callNow(number1);
            }
        });
        im2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String number2 = t2.getText().toString();
                callNow(number2);
            }
        });


    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call,
     * so no call permission is needed.
     */
    public void callNow(String phoneNumber){
       startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null)));
    }


}
