/*
 * Lets a user compose a post (name, title, date, description and an optional picture) and
 * publishes it to Firebase. The "blogType" extra picks one of three sections; that choice sets the
 * title hint, which views show, the storage folder and six database paths, and for the general
 * section the spinner supplies the category. A click on upload checks the fields, takes a push key
 * from the first path, and then either writes the records at once or first uploads a scaled PNG of
 * the chosen picture and writes them when that upload succeeds. uploadDetails writes the same key
 * under all six paths, then closes this screen and opens the matching list screen. Admin and
 * coordinator flags read from SharedPreferences decide whether the name field is filled in and
 * locked.
 */
package com.dalsario.bindu.foundation;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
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

public class BlogCreateActivity extends AppCompatActivity {
    Button upLoadButton, chooseImage, chooseVideo, choosePptx, choosePdf,chooseDoc,chooseZip;
    CardView cardViewImage,cardViewPdf,cardViewZip,cardViewDoc,cardViewPptx,cardViewVideo;
    ImageView imageViewPicture;
    /**
     * picURL starts as "?", becomes "NoImage" in the Provasi upload branch, and becomes the
     * storage reference's string form in uploadImage; that value is what the records store.
     */
    String userName,  picURL = "?", title, description, uploadId,
            blogType, noticeDate, coordinatorType, adminType, coordinatorName, fileType;
    /**
     * One request code serves every picker button, so onActivityResult handles an image, video or
     * PDF pick the same way.
     */
    private static final int PICK_IMAGE_REQUEST = 1;
    Uri imageUri;
    EditText editTextTitle, editTextName, mNoticeDescription, mNoticeDate;
    StorageReference storageReference;
    DatabaseReference databaseReferences1, databaseReferences2, databaseReferences3, databaseReferences4,
            databaseReferences5, databaseReferences6;
    ProgressDialog progressDialog;
    StorageReference storageReferenceUpload;
    /**
     * Size of the last picked file in megabytes; it stays 0.0 until a file is picked, so the 10 MB
     * check passes when nothing has been chosen.
     */
    Double fileLength=0.0;
    TextView mtextViewChosen;
    Spinner spinnerBlogType;

    /**
     * Both flags stay false until getAdmin and getCoordinator run in onCreate.
     */
    boolean isAdmin = false, isCoordinator = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_create);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Read before getCoordinator is called, because it is the preference key that method looks
        // up.
        coordinatorType = getIntent().getStringExtra("coordinatorType");

        progressDialog = new ProgressDialog(BlogCreateActivity.this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);

        imageViewPicture = findViewById(R.id.imageview);
        choosePdf = findViewById(R.id.choosePdf);
        chooseDoc = findViewById(R.id.chooseDoc);
        choosePptx = findViewById(R.id.choosePptx);
        chooseImage = findViewById(R.id.chooseImage);
        chooseZip = findViewById(R.id.chooseZip);
        chooseVideo = findViewById(R.id.chooseVideo);
        upLoadButton = findViewById(R.id.uploadButtonId);
        editTextTitle = findViewById(R.id.title);
        mtextViewChosen = findViewById(R.id.textViewChosen);
        mNoticeDate = findViewById(R.id.noticePublishDateId);
        mNoticeDescription = findViewById(R.id.description);
        editTextName = findViewById(R.id.name);

        cardViewImage=findViewById(R.id.cardViewImage);
        cardViewPdf=findViewById(R.id.cardViewPdf);
        cardViewZip=findViewById(R.id.cardViewZip);
        cardViewDoc=findViewById(R.id.cardViewDoc);
        cardViewPptx=findViewById(R.id.cardViewPptx);
        cardViewVideo=findViewById(R.id.cardViewVideo);
        spinnerBlogType = findViewById(R.id.spinnerBlogType);

        cardViewPdf.setVisibility(View.INVISIBLE);
        cardViewZip.setVisibility(View.INVISIBLE);
        cardViewDoc.setVisibility(View.INVISIBLE);
        cardViewPptx.setVisibility(View.INVISIBLE);
        cardViewVideo.setVisibility(View.INVISIBLE);

        mNoticeDescription.requestFocus();

        Calendar mCalendar = Calendar.getInstance();
        // The pattern leaves a trailing space after the year; the upload click trims it before the
        // check and the save.
        String today = new SimpleDateFormat("dd / MM / yyyy ").format(mCalendar.getTime());
        mNoticeDate.setText(today);

        blogType = getIntent().getStringExtra("blogType");
        adminType = getIntent().getStringExtra("adminType");
        // Provasi posts hide the picture card, because the upload branch sends them with "NoImage"
        // and no file.
        if (blogType.equals("blogProvasi")) {
            cardViewImage.setVisibility(View.INVISIBLE);
            spinnerBlogType.setVisibility(View.GONE);
            editTextTitle.setHint("Title of News");
        } else if (blogType.equals("blogBdJobs")) {
            spinnerBlogType.setVisibility(View.GONE);
            editTextTitle.setHint("Title of Jobs");
        } else {
            editTextTitle.setHint("Title of Status");
            // Takes the spinner's initial selection. The upload click reads it again, so a
            // category the user changes later is the one that gets saved.
            blogType = spinnerBlogType.getSelectedItem().toString().trim();
        }

        // Must run after adminType is read from the intent, since that string is the preference
        // key.
        getAdmin();
        getCoordinator();

        if (!isAdmin) {
            // The stored name defaults to a single space (length 1), so a coordinator with no
            // saved name fails the "> 2" test, gets the toast and keeps an editable name field.
            if (isCoordinator && coordinatorName.length() > 2) {
                editTextName.setText(coordinatorName);
                editTextName.setEnabled(false);
            } else {
                Toast.makeText(this, "Something wrong!", Toast.LENGTH_LONG).show();
            }
        }

        chooseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other buttons this one leaves fileType unchanged and passes the MIME
                // type directly.
                openChooseRoutineImage("image/*");
            }
        });

        chooseVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileType="video/*";
                openChooseRoutineImage(fileType);
            }
        });

        choosePptx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileType="image/*";
                openChooseRoutineImage(fileType);
            }
        });
        choosePdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileType="application/pdf";
                openChooseRoutineImage(fileType);
            }
        });
        chooseDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileType="application/pdf";
                openChooseRoutineImage(fileType);
            }
        });
        chooseZip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileType="application/pdf";
                openChooseRoutineImage(fileType);
            }
        });


        upLoadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.2F);
                view.startAnimation(buttonClick);
                // The storage folder and all six database paths are rebuilt on every click from
                // the current blogType, so they always match the section being posted to.
                if (blogType.equals("blogProvasi")) {
                    spinnerBlogType.setVisibility(View.GONE);
                    picURL = "NoImage";
                    storageReference = FirebaseStorage.getInstance().getReference("Provasi/Post");
                    databaseReferences1 = FirebaseDatabase.getInstance().getReference("Provasi/Post/1st");
                    databaseReferences2 = FirebaseDatabase.getInstance().getReference("Provasi/Post/2nd");
                    databaseReferences3 = FirebaseDatabase.getInstance().getReference("Provasi/Post/3rd");
                    databaseReferences4 = FirebaseDatabase.getInstance().getReference("Provasi/Post/4th");
                    databaseReferences5 = FirebaseDatabase.getInstance().getReference("Provasi/Post/5th");
                    databaseReferences6 = FirebaseDatabase.getInstance().getReference("Provasi/Post/6th");
                } else if (blogType.equals("blogBdJobs")) {
                    spinnerBlogType.setVisibility(View.GONE);
                    storageReference = FirebaseStorage.getInstance().getReference("BdJobs/Post");
                    databaseReferences1 = FirebaseDatabase.getInstance().getReference("BdJobs/Post/1st");
                    databaseReferences2 = FirebaseDatabase.getInstance().getReference("BdJobs/Post/2nd");
                    databaseReferences3 = FirebaseDatabase.getInstance().getReference("BdJobs/Post/3rd");
                    databaseReferences4 = FirebaseDatabase.getInstance().getReference("BdJobs/Post/4th");
                    databaseReferences5 = FirebaseDatabase.getInstance().getReference("BdJobs/Post/5th");
                    databaseReferences6 = FirebaseDatabase.getInstance().getReference("BdJobs/Post/6th");
                }else {
                    // The general section re-reads the spinner here so that blogType holds the
                    // current category when the records are built.
                    blogType = spinnerBlogType.getSelectedItem().toString().trim();
                    storageReference = FirebaseStorage.getInstance().getReference("Blog/Post");
                    databaseReferences1 = FirebaseDatabase.getInstance().getReference("Blog/Post/1st");
                    databaseReferences2 = FirebaseDatabase.getInstance().getReference("Blog/Post/2nd");
                    databaseReferences3 = FirebaseDatabase.getInstance().getReference("Blog/Post/3rd");
                    databaseReferences4 = FirebaseDatabase.getInstance().getReference("Blog/Post/4th");
                    databaseReferences5 = FirebaseDatabase.getInstance().getReference("Blog/Post/5th");
                    databaseReferences6 = FirebaseDatabase.getInstance().getReference("Blog/Post/6th");
                }
                userName = editTextName.getText().toString().trim();
                title = editTextTitle.getText().toString().trim();
                noticeDate = mNoticeDate.getText().toString().trim();
                description = mNoticeDescription.getText().toString().trim();
                // Size gate in megabytes: a 5,242,880-byte file gives 5.0 and proceeds, while an
                // 11 MB file gets the toast and nothing is uploaded.
                if(fileLength<=10){
                try {
                    // A picture is needed unless the Provasi branch set "NoImage"; the title needs
                    // at least 2 characters; the name, date and description must not be empty.
                    if ((imageUri != null || picURL.equals("NoImage")) && title.length() >= 2 && !TextUtils.isEmpty(userName) &&
                            !TextUtils.isEmpty(noticeDate)
                            && !TextUtils.isEmpty(description)) {
                        progressDialog.show();
                        // This single push key names the storage object and the child under all
                        // six database paths, which ties one post's records together.
                        uploadId = databaseReferences1.push().getKey();
                        if (picURL.equals("NoImage")) uploadDetails();
                        else uploadImage();
                    } else {
                        // Only the first failing check is reported, in this order: name, title,
                        // description, then the picture. The picture toast therefore appears only
                        // once every text field is valid.
                        if (userName.equals("")) {
                            editTextName.setError("Enter Your Name");
                        } else if (title.length() < 2) {
                            editTextTitle.setError("Invalid Project Name");
                        } else if (description.equals("")) {
                            mNoticeDescription.setError("Give a Description");
                        } else if (imageUri == null) {
                            Toast.makeText(BlogCreateActivity.this, "Please Select a image", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(BlogCreateActivity.this, "Something wrong!", Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Dismisses the dialog in case the exception came after progressDialog.show(),
                    // so it does not stay on screen.
                    progressDialog.dismiss();
                    Toast.makeText(BlogCreateActivity.this, "Something wrong!", Toast.LENGTH_SHORT).show();
                }
                }else{
                    Toast.makeText(BlogCreateActivity.this, "Please Choose a File Less then 10MB ", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, or results with no data URI, leave imageUri and fileLength as they
        // were.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            imageUri = data.getData();

            try {
                // Decodes the pick as an image for the preview. If this throws IOException, the
                // size lines below are skipped and fileLength keeps its earlier value.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                imageViewPicture.setImageBitmap(bitmap);
                // size in MB, checked against the 10 MB limit on upload
                try (AssetFileDescriptor file = getContentResolver().openAssetFileDescriptor(imageUri, "r")) {
                    fileLength = file.getLength() / (1024.0 * 1024.0);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Opens a system content picker filtered by the given MIME type. The chosen URI comes back
     * through onActivityResult under PICK_IMAGE_REQUEST.
     */
    private void openChooseRoutineImage(String fileType) {
        try {
            Intent intent = new Intent();
            intent.setType(fileType);
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, PICK_IMAGE_REQUEST);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadImage() {

        if (imageUri != null) {

            // The object is stored under the section's storage folder, named by the push key made
            // on the upload click.
            storageReferenceUpload = storageReference.child(uploadId);

            // Set before the upload starts, so even a failed upload leaves picURL pointing at this
            // path.
            picURL=storageReferenceUpload.toString(); // path of image

            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // the chosen file could not be decoded as an image
            if (bitmap == null) {
                progressDialog.dismiss();
                Toast.makeText(BlogCreateActivity.this, "Please Select a image", Toast.LENGTH_SHORT).show();
                return;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Scales to a fixed height of 200 and keeps the aspect ratio: a 1200×800 image becomes
            // 1200/800×200 = 300 pixels wide.
            Bitmap converetdImage = Bitmap.createScaledBitmap(bitmap, (int) ((float) bitmap.getWidth() / bitmap.getHeight() * 200), 200, true);

            // PNG is lossless, so the quality value of 100 has no effect on the output.
            converetdImage.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] datas = baos.toByteArray();

            UploadTask uploadTask = storageReferenceUpload.putBytes(datas);

            uploadTask.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                    // The records are written only after the bytes are stored; uploadDetails
                    // dismisses the dialog.
                    uploadDetails();
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    progressDialog.dismiss();
                    Toast.makeText(BlogCreateActivity.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }).addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                    // Percent of bytes sent so far: 50,000 of 200,000 bytes shows "Uploaded 25%".
                    double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                    progressDialog.setMessage("Uploaded " + (int) progress + "%");


                }
            });


        }
    }

    /**
     * Writes the post under one key to six paths, each record built from more of the same fields
     * than the one before. It then clears the form and moves to the list screen for the section.
     */
    private void uploadDetails() {

        GetterSetterBlog userUploadInfo1 = new GetterSetterBlog(uploadId, userName,
                title, picURL);
        GetterSetterBlog userUploadInfo2 = new GetterSetterBlog(uploadId, userName,
                title, picURL, noticeDate);
        GetterSetterBlog userUploadInfo3 = new GetterSetterBlog(uploadId, userName,
                title, picURL, noticeDate, blogType);
        GetterSetterBlog userUploadInfo4 = new GetterSetterBlog(uploadId, userName,
                title, picURL, noticeDate, blogType, description);
        GetterSetterBlog userUploadInfo5 = new GetterSetterBlog(uploadId, userName,
                title, picURL, noticeDate, blogType, description, "ee");
        GetterSetterBlog userUploadInfo6 = new GetterSetterBlog(uploadId, userName,
                title, picURL, noticeDate, blogType, description, "ee", "e1", "e2", "e3");

        // setValue runs asynchronously, so the success toast below appears once these writes are
        // issued, without waiting for them to complete.
        databaseReferences1.child(uploadId).setValue(userUploadInfo1);
        databaseReferences2.child(uploadId).setValue(userUploadInfo2);
        databaseReferences3.child(uploadId).setValue(userUploadInfo3);
        databaseReferences4.child(uploadId).setValue(userUploadInfo4);
        databaseReferences5.child(uploadId).setValue(userUploadInfo5);
        databaseReferences6.child(uploadId).setValue(userUploadInfo6);


        Toast.makeText(this, "Uploaded Successfully", Toast.LENGTH_LONG).show();
        progressDialog.dismiss();
        // Clears the form before leaving, so these views are empty if this activity is shown
        // again.
        editTextName.setText("");
        mNoticeDescription.setText("");
        editTextTitle.setText("");
        imageViewPicture.setImageDrawable(null);
        Intent intent;
        // For the general section blogType holds the spinner category here, so that section goes
        // to the else branch.
        if (blogType.equals("blogProvasi")) {
            intent = new Intent(BlogCreateActivity.this, ProvasBondhuActivity.class);
        } else if (blogType.equals("blogBdJobs")) {
            intent = new Intent(BlogCreateActivity.this, BdJobsHelplineActivity.class);
        }else {
            intent = new Intent(BlogCreateActivity.this, BlogActivity.class);
        }
        // Finishing first removes this screen from the back stack, so Back from the list screen
        // does not return to the emptied form.
        finish();
        startActivity(intent);

    }

    // check if user is admin or not
    public void getAdmin() {
        // Uses adminType from the intent as the key; a user with no stored entry is treated as not
        // an admin.
        SharedPreferences adminCheck = getSharedPreferences("admin", Context.MODE_PRIVATE);
        isAdmin = adminCheck.getBoolean(adminType, false);
    }

    // check if user is coordinator or not
    public void getCoordinator() {

        SharedPreferences coordinatorCheck = getSharedPreferences("coordinator", Context.MODE_PRIVATE);
        // The coordinatorType extra is the key, so different coordinator roles are stored as
        // separate flags.
        isCoordinator = coordinatorCheck.getBoolean(coordinatorType, false);
        // A single space is the default, which makes the length check in onCreate fail when no
        // name is stored.
        coordinatorName = coordinatorCheck.getString("coordinatorName", " ");
    }
}
