/*
 * Shows a job post's title and description, both passed in as intent extras. When a storage link
 * is supplied, it also loads the post's icon from Firebase Storage through Glide.
 */
package com.dalsario.bindu.foundation;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

public class BdJobsDetailsActivity extends AppCompatActivity {
    ImageView imageViewIcon;
    String thisName, thisType, thisID, thisDescription, thisIconLink, thisDate, thisTitle;
    TextView textViewTitle, textViewDescription, textViewDonate;
    ProgressDialog progressDialog;
    FirebaseStorage storage = FirebaseStorage.getInstance();
    StorageReference pathReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bdjobs_details);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);




        // Each extra is null if the caller did not supply it, and setText(null) shows empty text.
        thisName = getIntent().getStringExtra("thisName");
        thisType = getIntent().getStringExtra("thisType");
        thisID = getIntent().getStringExtra("thisID");
        thisDescription = getIntent().getStringExtra("thisDescription");
        thisIconLink = getIntent().getStringExtra("thisIconLink");
        thisDate = getIntent().getStringExtra("thisDate");
        thisTitle = getIntent().getStringExtra("thisTitle");

        imageViewIcon = findViewById(R.id.imageViewIcon);
        textViewTitle = findViewById(R.id.textViewTitle);
        textViewDescription = findViewById(R.id.textViewDescription);



        textViewTitle.setText(thisTitle);
        textViewDescription.setText(thisDescription);

        // The link must be longer than 15 characters; when it is null or shorter, the image view
        // keeps the image set in its layout.
        if (thisIconLink != null && thisIconLink.length()>15){
            pathReference = storage.getReferenceFromUrl(thisIconLink);
            // The bindu_micro drawable is shown while the image loads.
            GlideApp.with(getApplicationContext()).load(pathReference).placeholder(R.drawable.bindu_micro).into(imageViewIcon);

        }


    }
}
