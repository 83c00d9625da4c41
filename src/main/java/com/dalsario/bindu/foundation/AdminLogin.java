/*
 * Gates a set of admin tools behind a password stored in Firebase, with a separate password for
 * each admin type passed in the "adminType" extra. onCreate starts a one-time read of the matching
 * child under Info, which fills adminPass asynchronously. The login button compares the typed text
 * against that value. The result is stored in SharedPreferences with the admin type as the key, so
 * getAdmin in onStart restores the signed-in state each time the screen starts, and saveAdmin
 * saves each change. The shared isAdmin flag decides whether Sign Out is visible and whether the
 * notification and message screens open.
 */
package com.dalsario.bindu.foundation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class AdminLogin extends AppCompatActivity {

    EditText password;
    /**
     * adminPass stays null until the Firebase read completes; adminType picks both the password
     * node and the preferences key.
     */
    String adminPass, adminType;
    DatabaseReference databaseReference;
    Button login, signOut, buttonNotification, buttonMessage, buttonUserActivity, buttonAdd, buttonContributor;
    /**
     * Loaded from preferences in onStart and changed by login and sign-out; the notification and
     * message handlers read it.
     */
    boolean isAdmin = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_login);

        adminType = getIntent().getStringExtra("adminType");


        password = findViewById(R.id.password);
        login = findViewById(R.id.loginButton);
        signOut = findViewById(R.id.loginButton2);
        buttonNotification = findViewById(R.id.buttonNotification);
        buttonMessage = findViewById(R.id.buttonMessage);
        buttonUserActivity = findViewById(R.id.buttonUserActivity);
        buttonAdd = findViewById(R.id.buttonAdd);
        buttonContributor = findViewById(R.id.buttonAddContributor);

        databaseReference = FirebaseDatabase.getInstance().getReference("Info");

        // Each case reads its own child of Info once; an unrecognized type reads nothing, so
        // adminPass stays null and no typed password can match.
        switch (adminType) {
            case "adminBlood":
                databaseReference.child("BloodAdmin").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // The cast requires the node to hold a string value.
                        adminPass = (String) snapshot.getValue();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
                break;
            case "adminBlog":
                databaseReference.child("BlogAdmin").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        adminPass = (String) snapshot.getValue();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
                break;

            case "adminCharity":
                databaseReference.child("CharityAdmin").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        adminPass = (String) snapshot.getValue();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
                break;

            case "adminProvasi":
                databaseReference.child("ProvasiAdmin").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        adminPass = (String) snapshot.getValue();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
                break;

            case "adminBdjobs":
                databaseReference.child("BdjobsAdmin").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        adminPass = (String) snapshot.getValue();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
                break;

            default:
                break;
        }


        // Masks the typed characters as a password field.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String passwordFin = password.getText().toString().trim();

                // equals returns false when adminPass is null, so login is refused until the read
                // has delivered the password.
                if (passwordFin.equals(adminPass)) {
                    Intent intent = new Intent(AdminLogin.this, BinduHome.class);
                    Toast.makeText(AdminLogin.this, "Successfully Login ", Toast.LENGTH_LONG).show();
                    isAdmin = true;
                    // Saving before leaving means the next onStart on this screen restores the
                    // admin state.
                    saveAdmin();
                    finish();
                    startActivity(intent);


                } else {
                    Toast.makeText(AdminLogin.this, "Unauthorized access ! ", Toast.LENGTH_LONG).show();
                }

            }
        });

        // Sign-out clears the stored flag but does not finish this screen, so it stays on the back
        // stack under BinduHome.
        signOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminLogin.this, BinduHome.class);
                Toast.makeText(AdminLogin.this, "Successfully Sign Out", Toast.LENGTH_LONG).show();
                isAdmin = false;
                saveAdmin();
                startActivity(intent);
            }
        });

        buttonNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminLogin.this, SendNotification.class);
                // Checks the in-memory flag, which onStart loaded from preferences.
                if (isAdmin) {
                    startActivity(intent);
                } else {
                    Toast.makeText(AdminLogin.this, "Only admin can send a push notification", Toast.LENGTH_LONG).show();
                }

            }
        });


        buttonMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminLogin.this, MessageList.class);
                if (isAdmin) {
                    startActivity(intent);
                } else {
                    Toast.makeText(AdminLogin.this, "Only admin see Message", Toast.LENGTH_LONG).show();
                }

            }
        });


        // Unlike the notification and message buttons, this handler and the one below open their
        // screens without checking isAdmin.
        buttonUserActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminLogin.this, FeedBackActivity.class);
                intent.putExtra("activityType", "Report");
                startActivity(intent);
            }
        });


        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminLogin.this, RegisterActivity.class);
                startActivity(intent);
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();

        getAdmin();
        if (isAdmin){
            signOut.setVisibility(View.VISIBLE);
        }else {
            signOut.setVisibility(View.INVISIBLE);
        }

        // These five tool buttons are hidden every time the screen starts, whatever the value of
        // isAdmin.
        buttonNotification.setVisibility(View.INVISIBLE);
        buttonMessage.setVisibility(View.INVISIBLE);
        buttonUserActivity.setVisibility(View.INVISIBLE);
        buttonAdd.setVisibility(View.INVISIBLE);
        buttonContributor.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns false for an admin type that has never been saved.
     */
    public void getAdmin() {
        SharedPreferences prefs = getSharedPreferences("admin", MODE_PRIVATE);
        isAdmin = prefs.getBoolean(adminType, false);
    }

    /**
     * apply writes to disk in the background, but the in-memory preferences update at once, so a
     * later getAdmin sees the new value.
     */
    public void saveAdmin() {
        SharedPreferences.Editor editor = getSharedPreferences("admin", MODE_PRIVATE).edit();
        editor.putBoolean(adminType, isAdmin);
        editor.apply();
    }
}
