package com.dalsario.bindu.foundation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

public class ProjectDetailsActivity extends AppCompatActivity {

    CardView cardviewHelp,cardViewShare;
    ImageView imageViewIcon;
    TextView textViewTitle,textViewHelp,textViewDescription;
    /**
     * Each of these is copied from an Intent extra in onCreate, and a missing extra leaves it
     * null. updateTk needs thisTk to hold a decimal integer, and thisProjectInfo may replace
     * thisLink.
     */
    String thisID,thisName,thisDescription,thisIconLink,thisLink,thisDate,thisTk,thisTotal,whichRecycleView;

    ProgressDialog progressDialog;
    DatabaseReference databaseReferenceProjectInfo;

    /**
     * Created with the activity; it is used only to turn the icon URL into a StorageReference.
     */
    FirebaseStorage storage = FirebaseStorage.getInstance();
    StorageReference pathReference,storageReference,storageReferenceUpload;

    /**
     * updateTk points these at the nodes 1st to 6th of one branch, and each node receives a
     * project object built from a longer argument list than the one before.
     */
    DatabaseReference databaseReferences1,databaseReferences2,databaseReferences3,databaseReferences4,databaseReferences5,databaseReferences6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_details);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //progress dialogue
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        // Touching outside does not close the loading dialog, so it stays up until the code calls
        // dismiss.
        progressDialog.setCanceledOnTouchOutside(false);

        thisName = getIntent().getStringExtra("thisName");
        thisLink = getIntent().getStringExtra("thisLink");
        thisID = getIntent().getStringExtra("thisID");
        thisDescription = getIntent().getStringExtra("thisDescription");
        thisIconLink = getIntent().getStringExtra("thisIconLink");
        thisDate = getIntent().getStringExtra("thisDate");
        thisTotal = getIntent().getStringExtra("thisTotal");
        thisTk = getIntent().getStringExtra("thisTk");
        whichRecycleView = getIntent().getStringExtra("whichRecycleView");

        //cardview
        cardviewHelp = findViewById(R.id.cardviewHelp);
        cardViewShare = findViewById(R.id.cardviewShare);

        // imageview
        imageViewIcon = findViewById(R.id.imageViewIcon);

        //textview
        textViewTitle = findViewById(R.id.textViewTitle);
        textViewDescription = findViewById(R.id.textViewDescription);

        //set text
        textViewTitle.setText(thisName);
        textViewDescription.setText(thisDescription);

        //set picture
        if (thisIconLink!=null){
            pathReference = storage.getReferenceFromUrl(thisIconLink);
            GlideApp.with(getApplicationContext()).load(pathReference).placeholder(R.drawable.bindu_micro).into(imageViewIcon);
        }

        cardViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The project name goes inside quotes, followed by a line break and the store
                // link.
                String message = "Donate any amount for the \""+thisName+"\" Project of Sample Group"+"\n "+"https://play.google.com/store/apps/details?id=com.dalsario.bindu.foundation";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                // createChooser makes the system ask which app to share with each time.
                startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        });

        cardviewHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card fades toward 0.2 opacity as tap feedback.
                Animation anim = new AlphaAnimation(1.0f, 0.2f);
                view.startAnimation(anim);
                if (!thisLink.startsWith("https://")){
                    thisProjectInfo();
                    return;
                }
                else {
                    if (thisLink.contains("charity.example")){
                        thisProjectInfo();
                        return;
                    }
                }

                // updateTk only queues the writes and returns at once, so the dialog is shown and
                // dismissed almost immediately.
                progressDialog.show();
                updateTk();
                progressDialog.dismiss();

                // ACTION_VIEW hands the URI to whichever installed app handles it, typically a
                // browser.
                Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse(thisLink));
                startActivity(i1);
            }
        });
    }

    public void updateTk(){
        // Branch choice: "1" selects Running, "3" selects Organization, and any other value
        // selects Urgent.
        if (whichRecycleView.equals("1")){
            storageReference = FirebaseStorage.getInstance().getReference("Project/Running");
            databaseReferences1 = FirebaseDatabase.getInstance().getReference("Project/Running/1st");
            databaseReferences2 = FirebaseDatabase.getInstance().getReference("Project/Running/2nd");
            databaseReferences3 = FirebaseDatabase.getInstance().getReference("Project/Running/3rd");
            databaseReferences4 = FirebaseDatabase.getInstance().getReference("Project/Running/4th");
            databaseReferences5 = FirebaseDatabase.getInstance().getReference("Project/Running/5th");
            databaseReferences6 = FirebaseDatabase.getInstance().getReference("Project/Running/6th");
        }
        else if (whichRecycleView.equals("3")){
            storageReference = FirebaseStorage.getInstance().getReference("Project/Organization");
            databaseReferences1 = FirebaseDatabase.getInstance().getReference("Project/Organization/1st");
            databaseReferences2 = FirebaseDatabase.getInstance().getReference("Project/Organization/2nd");
            databaseReferences3 = FirebaseDatabase.getInstance().getReference("Project/Organization/3rd");
            databaseReferences4 = FirebaseDatabase.getInstance().getReference("Project/Organization/4th");
            databaseReferences5 = FirebaseDatabase.getInstance().getReference("Project/Organization/5th");
            databaseReferences6 = FirebaseDatabase.getInstance().getReference("Project/Organization/6th");
        }
        else {
            storageReference = FirebaseStorage.getInstance().getReference("Project/Urgent");
            databaseReferences1 = FirebaseDatabase.getInstance().getReference("Project/Urgent/1st");
            databaseReferences2 = FirebaseDatabase.getInstance().getReference("Project/Urgent/2nd");
            databaseReferences3 = FirebaseDatabase.getInstance().getReference("Project/Urgent/3rd");
            databaseReferences4 = FirebaseDatabase.getInstance().getReference("Project/Urgent/4th");
            databaseReferences5 = FirebaseDatabase.getInstance().getReference("Project/Urgent/5th");
            databaseReferences6 = FirebaseDatabase.getInstance().getReference("Project/Urgent/6th");

        }
        // The count is thisTk plus one, so "7" is written as "8". The field itself is not changed,
        // so each tap within one visit writes the same value.
        String tk = String.valueOf(Integer.parseInt(thisTk) + 1);

        // Only the objects for nodes 2nd to 6th carry the raised count; gsp6 also gets three fixed
        // extra strings.
        GetterSetterProject gsp1 = new GetterSetterProject(thisID, thisName,thisIconLink);
        GetterSetterProject gsp2 = new GetterSetterProject(thisID, thisName,thisIconLink,thisTotal,tk);
        GetterSetterProject gsp3 = new GetterSetterProject(thisID, thisName,thisIconLink,thisTotal,tk ,thisDescription);
        GetterSetterProject gsp4 = new GetterSetterProject(thisID, thisName,thisIconLink,thisTotal,tk ,thisDescription,thisLink );
        GetterSetterProject gsp5 = new GetterSetterProject(thisID, thisName,thisIconLink,thisTotal,tk ,thisDescription,thisLink,thisDate );
        GetterSetterProject gsp6 = new GetterSetterProject(thisID, thisName,thisIconLink,thisTotal,tk,thisDescription,thisLink,thisDate ,"e1","e2","e3");

        // setValue replaces whatever is stored under the project's id in each node. The six writes
        // are separate, so they can succeed or fail independently.
        databaseReferences1.child(thisID).setValue(gsp1);
        databaseReferences2.child(thisID).setValue(gsp2);
        databaseReferences3.child(thisID).setValue(gsp3);
        databaseReferences4.child(thisID).setValue(gsp4);
        databaseReferences5.child(thisID).setValue(gsp5);
        databaseReferences6.child(thisID).setValue(gsp6);

    }

    /**
     * Used when the tapped link is not to be opened as given; it fetches the link to use from the
     * database.
     */
    public void thisProjectInfo(){
        progressDialog.show();
        // Reads the whole "Info" node once; the listener does not stay attached after the first
        // result.
        databaseReferenceProjectInfo = FirebaseDatabase.getInstance().getReference("Info");
        databaseReferenceProjectInfo.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                progressDialog.dismiss();
                // Overwrites thisLink for the rest of this visit. If the fetched link passes the
                // https and domain checks, a later tap opens it directly without another read. The
                // stored value must be a string, or the cast throws.
                thisLink = (String) dataSnapshot.child("DonationLink").getValue();
                // If no DonationLink is stored, the dialog closes and nothing else happens.
                if (thisLink!=null){
                    updateTk();
                    Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse(thisLink));
                    startActivity(i1);
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // Called when the read is refused or fails; the dialog is closed so the screen
                // does not stay blocked.
                progressDialog.dismiss();
                Toast.makeText(ProjectDetailsActivity.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();
            }
        });
    }
}
