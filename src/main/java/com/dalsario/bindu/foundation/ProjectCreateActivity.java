/*
 * Creates a project record from a form and publishes it in two stages: first a scaled image to
 * Firebase Storage, then six database records. The spinner position (0, 1 or any other) decides
 * which fields are shown and, at upload time, which storage folder and six database paths are
 * used. The upload button validates the form and the file size, then calls uploadImage, which
 * uploads a 150-pixel-tall PNG. Only when that upload succeeds does uploadDetails write the
 * records and move on to CharityActivity. Chosen-file state (imageUri, fileLength) comes from
 * onActivityResult, and the key and image reference (uploadId, picURL) set in uploadImage are read
 * later by uploadDetails.
 */
package com.dalsario.bindu.foundation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A single screen that owns every step of creating a project; the fields below carry state between
 * the click handlers, the picker result and the asynchronous upload callbacks.
 */
public class ProjectCreateActivity extends AppCompatActivity {

    ProgressDialog progressDialog;

    ImageView imageViewPicture;

    Button chooseImage;
    Button upLoadButton;
    Button choosePdf;
    Button chooseZip;
    Button chooseDoc;
    Button choosePptx;
    Button chooseVideo;

    EditText editTextProjectName;
    EditText mNoticeDescription;
    EditText mNoticeDate;
    EditText editTextAmount;
    EditText editTextPaymentLink;

    Uri imageUri;

    /**
     * storageReference is the folder for the selected project type, reassigned on every upload
     * click; storageReferenceUpload is the child inside it named by the generated key.
     */
    StorageReference storageReference;
    StorageReference storageReferenceUpload;

    /**
     * Six database paths, reassigned on every upload click for the selected type; uploadDetails
     * writes one record to each under the same key, each record carrying more fields than the one
     * before.
     */
    com.google.firebase.database.DatabaseReference databaseReferences1;
    com.google.firebase.database.DatabaseReference databaseReferences2;
    com.google.firebase.database.DatabaseReference databaseReferences3;
    com.google.firebase.database.DatabaseReference databaseReferences4;
    com.google.firebase.database.DatabaseReference databaseReferences5;
    com.google.firebase.database.DatabaseReference databaseReferences6;

    /**
     * Holds the string form of the storage reference for the uploaded image, not a download URL;
     * it is stored in every record.
     */
    String picURL;
    String uploadId;
    String projectName;
    String paymentLink;
    String noticeDate;
    String amount;
    String description;
    /**
     * Set by most chooser buttons and passed as the picker's MIME filter; it is not read anywhere
     * else.
     */
    String fileType;

    /**
     * Size in megabytes of the last successfully measured file. It starts at 0.0, so the size
     * check passes before any pick, and it keeps its value across later picks.
     */
    Double fileLength=0.0;

    TextView mtextViewChosen;

    CardView cardViewPdf;
    CardView cardViewZip;
    CardView cardViewDoc;
    CardView cardViewPptx;
    CardView cardViewVideo;

    Spinner spinnerType;

    /**
     * Every chooser button uses this one request code, so onActivityResult handles all picks alike
     * and treats each chosen file as an image.
     */
    private static final int PICK_IMAGE_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_create);
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN) ;

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        // Tapping outside cannot dismiss the dialog; it closes only through the failure, bad-image
        // and success paths of the upload.
        progressDialog.setCanceledOnTouchOutside(false);

        imageViewPicture=findViewById(R.id.imageview);

        choosePdf=findViewById(R.id.choosePdf);
        chooseDoc=findViewById(R.id.chooseDoc);
        choosePptx=findViewById(R.id.choosePptx);
        chooseImage=findViewById(R.id.chooseImage);
        chooseZip=findViewById(R.id.chooseZip);
        chooseVideo=findViewById(R.id.chooseVideo);

        upLoadButton=findViewById(R.id.uploadButtonId);

        editTextAmount=findViewById(R.id.amount);
        editTextPaymentLink=findViewById(R.id.paymentLink);

        mtextViewChosen=findViewById(R.id.textViewChosen);

        mNoticeDate=findViewById(R.id.noticePublishDateId);
        mNoticeDescription=findViewById(R.id.noticeNameId);
        editTextProjectName=findViewById(R.id.teacherNameNoticeId);

        cardViewPdf=findViewById(R.id.cardViewPdf);
        cardViewZip=findViewById(R.id.cardViewZip);
        cardViewDoc=findViewById(R.id.cardViewDoc);
        cardViewPptx=findViewById(R.id.cardViewPptx);
        cardViewVideo=findViewById(R.id.cardViewVideo);

        spinnerType=findViewById(R.id.spinnerType);
        spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 hides the amount field but fills it with "0", because the upload
                // check rejects an empty amount even when the field is hidden.
                if(position==0){
                    editTextAmount.setText("0");
                    editTextAmount.setVisibility(View.GONE);
                    editTextPaymentLink.setVisibility(View.GONE);

                    editTextProjectName.setHint("Project Name");
                    editTextPaymentLink.setHint("Payment Link");
                    mNoticeDescription.setHint("Project Description");
                }
                else if(position==1){
                    editTextPaymentLink.setVisibility(View.GONE);
                    editTextAmount.setVisibility(View.VISIBLE);
                    editTextAmount.setText("");

                    editTextProjectName.setHint("Project Name");
                    editTextPaymentLink.setHint("Payment Link");
                    mNoticeDescription.setHint("Project Description");
                }
                else{
                    editTextAmount.setText("0");
                    editTextAmount.setVisibility(View.GONE);
                    editTextPaymentLink.setText("");
                    editTextPaymentLink.setVisibility(View.VISIBLE);

                    editTextProjectName.setHint("Organization Name");
                    editTextPaymentLink.setHint("Organization Link");
                    mNoticeDescription.setHint("Description");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /** invisible/ cards */
        cardViewPdf.setVisibility(View.INVISIBLE);
        cardViewZip.setVisibility(View.INVISIBLE);
        cardViewDoc.setVisibility(View.INVISIBLE);
        cardViewPptx.setVisibility(View.INVISIBLE);
        cardViewVideo.setVisibility(View.INVISIBLE);

        mNoticeDescription.requestFocus();
        /* to get current date */
        Calendar c = Calendar.getInstance();
        // The pattern ends with a space; the trim at upload time removes it before the value is
        // stored.
        SimpleDateFormat df = new SimpleDateFormat("dd / MM / yyyy ");
        String getDate = df.format(c.getTime());
        mNoticeDate.setText(getDate);

        chooseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other chooser buttons, this one leaves fileType at whatever value it
                // already had.
                openChooseRoutineImage("image/*");
            }
        });
        chooseVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileType="video/*";
                openChooseRoutineImage(fileType);
            }
        });
        choosePptx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileType="image/*";
                openChooseRoutineImage(fileType);
            }
        });
        choosePdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileType="application/pdf";
                openChooseRoutineImage(fileType);
            }
        });
        chooseDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileType="application/pdf";
                openChooseRoutineImage(fileType);
            }
        });
        chooseZip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileType="application/pdf";
                openChooseRoutineImage(fileType);
            }
        });

        upLoadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(new AlphaAnimation(1F,0.2F));

                // Amount is read before the type branch so that the urgent-type rule below can
                // replace it.
                amount=editTextAmount.getText().toString().trim();
                /* Storage and database references for the selected project type */
                if(spinnerType.getSelectedItemPosition()==0) {
                    storageReference = FirebaseStorage.getInstance().getReference("Project/Running");

                    databaseReferences1 = FirebaseDatabase.getInstance().getReference("Project/Running/1st");
                    databaseReferences2 = FirebaseDatabase.getInstance().getReference("Project/Running/2nd");
                    databaseReferences3 = FirebaseDatabase.getInstance().getReference("Project/Running/3rd");
                    databaseReferences4 = FirebaseDatabase.getInstance().getReference("Project/Running/4th");
                    databaseReferences5 = FirebaseDatabase.getInstance().getReference("Project/Running/5th");
                    databaseReferences6 = FirebaseDatabase.getInstance().getReference("Project/Running/6th");
                }
                else if(spinnerType.getSelectedItemPosition()==1){
                    // For urgent projects, an amount shorter than two characters counts as empty.
                    // For example, "5" becomes "" and later gets the "Invalid Target Amount"
                    // error, while "50" passes.
                    if(amount.length()<2){
                        amount="";
                    }
                    storageReference= FirebaseStorage.getInstance().getReference("Project/Urgent");

                    databaseReferences1=FirebaseDatabase.getInstance().getReference("Project/Urgent/1st");
                    databaseReferences2=FirebaseDatabase.getInstance().getReference("Project/Urgent/2nd");
                    databaseReferences3=FirebaseDatabase.getInstance().getReference("Project/Urgent/3rd");
                    databaseReferences4=FirebaseDatabase.getInstance().getReference("Project/Urgent/4th");
                    databaseReferences5=FirebaseDatabase.getInstance().getReference("Project/Urgent/5th");
                    databaseReferences6=FirebaseDatabase.getInstance().getReference("Project/Urgent/6th");
                }
                else{
                    storageReference = FirebaseStorage.getInstance().getReference("Project/Organization");

                    databaseReferences1 = FirebaseDatabase.getInstance().getReference("Project/Organization/1st");
                    databaseReferences2 = FirebaseDatabase.getInstance().getReference("Project/Organization/2nd");
                    databaseReferences3 = FirebaseDatabase.getInstance().getReference("Project/Organization/3rd");
                    databaseReferences4 = FirebaseDatabase.getInstance().getReference("Project/Organization/4th");
                    databaseReferences5=FirebaseDatabase.getInstance().getReference("Project/Organization/5th");
                    databaseReferences6=FirebaseDatabase.getInstance().getReference("Project/Organization/6th");
                }

                projectName = editTextProjectName.getText().toString().trim();
                paymentLink=editTextPaymentLink.getText().toString().trim();
                noticeDate = mNoticeDate.getText().toString().trim();
                description=mNoticeDescription.getText().toString().trim();


                // The limit is 10 MB. A 12.5 MB pick is rejected here even if every field is
                // filled. When nothing was ever picked, 0.0 passes and the imageUri check below
                // catches it.
                if (fileLength<=10) {
                    try {


                        // All five conditions must hold to upload. On failure the branches below
                        // flag only the first problem, in this order: name, description, amount,
                        // image. An empty date alone falls through to "Something wrong!".
                        if ((imageUri != null) && !TextUtils.isEmpty(projectName) && !TextUtils.isEmpty(noticeDate) && !TextUtils.isEmpty(amount) && !TextUtils.isEmpty(description)) {
                            uploadImage();
                        } else {
                            if (projectName.equals("")) {
                                editTextProjectName.setError("Enter Project Name");
                            } else if (description.equals("")) {
                                mNoticeDescription.setError("Give a Description");
                            } else if (amount.equals("")) {
                                editTextAmount.setError("Invalid Target Amount");

                            } else if (imageUri == null) {

                                Toast.makeText(ProjectCreateActivity.this, "Please Select a image", Toast.LENGTH_SHORT).show();
                            }
                            else {
                                Toast.makeText(ProjectCreateActivity.this, "Something wrong!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else{
                    Toast.makeText(ProjectCreateActivity.this, "Please Choose a File Less then 10MB ", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick changes nothing, so the previous imageUri, preview and
        // fileLength remain in effect.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            imageUri = data.getData();
            try {
                Bitmap bitmap = null;
                // If decoding throws, control jumps to the catch block before the size step, so
                // fileLength keeps the value from the earlier pick.
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                imageViewPicture.setImageBitmap(bitmap);
                // size in MB, checked against the 10 MB limit on upload
                try (AssetFileDescriptor file = getContentResolver().openAssetFileDescriptor(imageUri, "r")) {
                    // Converts bytes to megabytes; for example, 5,242,880 bytes / 1,048,576 gives
                    // 5.0.
                    fileLength = file.getLength() / (1024.0 * 1024.0);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Opens the system content picker filtered by the given MIME type; the chosen item comes back
     * through onActivityResult under PICK_IMAGE_REQUEST.
     */
    private void openChooseRoutineImage(String fileType){
        try{
            Intent intent=new Intent();
            intent.setType(fileType);
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent,PICK_IMAGE_REQUEST);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Requires the storage and database references to have been set by the upload click. It
     * re-decodes the chosen file, shrinks it, and starts an asynchronous upload whose success
     * hands off to uploadDetails.
     */
    private void uploadImage() {

        if (imageUri != null) {
            progressDialog.show();

            // push() only generates a unique key under the first path and writes nothing. The same
            // key names the storage file and the child in all six database paths, so the records
            // and image share one id.
            uploadId = databaseReferences1.push().getKey();

            storageReferenceUpload = storageReference.child(uploadId);
            picURL = storageReferenceUpload.toString();
            Bitmap bitmap = null;

            try {
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // the chosen file could not be decoded as an image
            if (bitmap == null) {
                progressDialog.dismiss();
                Toast.makeText(ProjectCreateActivity.this, "Please Select a image", Toast.LENGTH_SHORT).show();
                return;
            }

            ByteArrayOutputStream des = new ByteArrayOutputStream();
            // Keeps the aspect ratio at a fixed height of 150 pixels. For example, a 1200x800
            // image gives a ratio of 1.5 and becomes 225x150; the cast truncates any fraction of
            // the width.
            float minify = (float) bitmap.getWidth() / (float) bitmap.getHeight();
            float minifyScaledWidth = minify * 150;
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, (int) minifyScaledWidth, 150, true);
            // PNG is lossless, so the quality value 100 has no effect on the output size.
            resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, des);
            byte[] bytes = des.toByteArray();

            // The records are written only from the success callback, so they are created only
            // after the image is in storage.
            storageReferenceUpload.putBytes(bytes).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                    uploadDetails();
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // On failure, no database record exists yet for this key, and the form keeps
                    // its contents for another attempt.
                    progressDialog.dismiss();
                    Toast.makeText(ProjectCreateActivity.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }).addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                    // Percentage of bytes sent; for example, 3,000 of 12,000 bytes shows "Uploaded
                    // 25%".
                    double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                    progressDialog.setMessage("Uploaded " + (int) progress + "%");
                }
            });
        }
    }

    /**
     * Builds six records of growing detail from the shared fields and writes each to its path
     * under uploadId. The writes are started without waiting for their results, and the success
     * toast and navigation follow at once.
     */
    private void uploadDetails() {

        GetterSetterProject notice1= new GetterSetterProject(uploadId,projectName,picURL);
        // From the second record onward, the literal "0" follows the amount; the sixth record also
        // adds three fixed strings.
        GetterSetterProject notice2= new GetterSetterProject(uploadId,projectName,picURL,amount,"0");
        GetterSetterProject notice3= new GetterSetterProject(uploadId,projectName,picURL,amount,"0",description);
        GetterSetterProject notice4= new GetterSetterProject(uploadId,projectName,picURL,amount,"0",description, paymentLink);
        GetterSetterProject notice5= new GetterSetterProject(uploadId,projectName,picURL,amount,"0",description, paymentLink, noticeDate);
        GetterSetterProject notice6= new GetterSetterProject(uploadId,projectName,picURL,amount,"0",description, paymentLink, noticeDate,"e1","e2","e3");

        databaseReferences1.child(uploadId).setValue(notice1);
        databaseReferences2.child(uploadId).setValue(notice2);
        databaseReferences3.child(uploadId).setValue(notice3);
        databaseReferences4.child(uploadId).setValue(notice4);
        databaseReferences5.child(uploadId).setValue(notice5);
        databaseReferences6.child(uploadId).setValue(notice6);

        Toast.makeText(ProjectCreateActivity.this, "Uploaded Successfully", Toast.LENGTH_LONG).show();
        progressDialog.dismiss();

        // Clears the form, then closes this screen and opens CharityActivity, so the back button
        // does not return to the filled form.
        editTextProjectName.setText("");
        mNoticeDescription.setText("");
        editTextAmount.setText("");
        editTextPaymentLink.setText("");
        imageViewPicture.setImageDrawable(null);
        Intent intent = new Intent(ProjectCreateActivity.this, CharityActivity.class);
        finish();
        startActivity(intent);

    }
}
