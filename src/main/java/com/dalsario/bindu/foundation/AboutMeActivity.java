/*
 * Shows a contact screen whose seven buttons each open something outside this screen when tapped.
 * A button opens a web page through a view intent, a mail draft through a send intent limited to
 * the Gmail package, or the app's own browser screen. All listeners are registered once in
 * onCreate, after the layout is inflated. Each listener first plays the shared fade animation on
 * the tapped view and then starts its intent.
 */
package com.dalsario.bindu.foundation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class AboutMeActivity extends AppCompatActivity {

    Button buttonFb0, buttonGmail0, buttonPlayStore0,buttonProfile,buttonFb, buttonGmail, buttonPlayStore;
    /**
     * Shared by every listener below; it fades the tapped view from opacity 1.0 to 0.2.
     */
    AlphaAnimation alphaAnimation=new AlphaAnimation(1.0f,0.2f);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null and the
        // setOnClickListener calls throw.
        setContentView(R.layout.activity_about_me);

        buttonFb0=findViewById(R.id.buttonFb0);
        buttonGmail0=findViewById(R.id.buttonGmail0);
        buttonPlayStore0=findViewById(R.id.buttonPlayStore0);
        buttonProfile=findViewById(R.id.buttonProfile);
        buttonFb=findViewById(R.id.buttonFb);
        buttonGmail=findViewById(R.id.buttonGmail);
        buttonPlayStore=findViewById(R.id.buttonPlayStore);

        buttonFb0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(alphaAnimation);
                // ACTION_VIEW with an https URI lets the system choose the handler, such as the
                // Facebook app or a browser.
                Uri uri = Uri.parse("https://www.facebook.com/example.lab/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        buttonGmail0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(alphaAnimation);
                // ACTION_SEND with EXTRA_EMAIL given as a String array fills in the recipient list
                // of the draft.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_EMAIL , new String[]{"contact@mail.example"});
                i.setType("text/html");
                // Limiting the intent to the Gmail package means only that app can receive it, so
                // the chooser below offers at most that one target.
                i.setPackage("com.google.android.gm");
                // createChooser wraps the send intent so the system shows a picker titled Send
                // mail instead of using a default handler.
                startActivity(Intent.createChooser(i, "Send mail"));
            }
        });

        buttonPlayStore0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setAnimation(alphaAnimation);
                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        buttonProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(alphaAnimation);
                // Opens the app's own BrowserActivity instead of an outside app, passing the page
                // address under the extra key url.
                Intent intent=new Intent(AboutMeActivity.this,BrowserActivity.class);
                intent.putExtra("url","https://about.me/example.person");
                startActivity(intent);
            }
        });

        buttonFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(alphaAnimation);
                // Opens a different Facebook page from the one buttonFb0 opens.
                Uri uri = Uri.parse("https://www.facebook.com/example.person");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        buttonGmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(alphaAnimation);
                // Builds the same send intent as buttonGmail0, with the same recipient, type and
                // package.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_EMAIL , new String[]{"contact@mail.example"});
                i.setType("text/html");
                i.setPackage("com.google.android.gm");
                startActivity(Intent.createChooser(i, "Send mail"));
            }
        });

        buttonPlayStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setAnimation(alphaAnimation);
                // Opens the same developer page as buttonPlayStore0.
                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

    }
}
