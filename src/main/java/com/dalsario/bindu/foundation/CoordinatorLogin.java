package com.dalsario.bindu.foundation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class CoordinatorLogin extends AppCompatActivity {

    EditText username, password, password1;
    Button login, signOut;
    String typeStr;
    int sendData;
    String adminType;
    boolean isCoordinator = false;
    boolean isAdmin = false;
    String coordinatorName;
    String coordinatorType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coordinator_login);
        coordinatorType = getIntent().getStringExtra("coordinatorType");
        adminType = getIntent().getStringExtra("adminType");
        switch (coordinatorType) {
            case "coordinatorBlog":
                typeStr = "blog";
                break;
            case "coordinatorBdJobs":
                typeStr = "bdjobs";
                break;
            case "coordinatorProvasi":
                typeStr = "provasi";
                break;
             case "coordinatorBlood":
                typeStr = "Blood";
                break;
             default:
                typeStr="a";
                break;
        }
        username = findViewById(R.id.adminName);
        password = findViewById(R.id.password);
        password1 = findViewById(R.id.password1);
        login = findViewById(R.id.loginButton);
        signOut=findViewById(R.id.signoutButton);
        password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        getCoordinator();
        if (isCoordinator){
            signOut.setVisibility(View.VISIBLE);
        }else {
            signOut.setVisibility(View.INVISIBLE);
        }
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pass = password.getText().toString().trim();
                String user = username.getText().toString().trim();
                coordinatorName=user;
                user = user + typeStr;

                if (user.length() > 2 && pass.length() > 2) {
                    sendData = getIntent().getIntExtra("send", 0);
                    if (sendData == 99999) {
                        Intent intent = new Intent(CoordinatorLogin.this, BinduHome.class);
                        Toast.makeText(CoordinatorLogin.this, "Successfully Login ", Toast.LENGTH_LONG).show();
                        isCoordinator = true;
                        saveCoordinator();
                        finish();
                        startActivity(intent);
                        return;
                    }
                    // Expected password: first and last character, then the 1-based index of every letter a..i
                    user=user.toLowerCase();
                    String part="";
                    part=part+user.charAt(0)+user.charAt(user.length()-1);
                    StringBuilder builder=new StringBuilder(part);

                    for (int i=0;i<user.length();i++) {
                        if ((user.charAt(i)-97)<=8 && (user.charAt(i)-97)>=0) {
                            builder.append(user.charAt(i) - 97 + 1);
                        }
                    }


                    if (pass.equals(builder.toString())) {

                        Intent intent = new Intent(CoordinatorLogin.this, BinduHome.class);
                        Toast.makeText(CoordinatorLogin.this, "Successfully Login ", Toast.LENGTH_LONG).show();
                        intent.putExtra("pass2", "12247247");
                        isCoordinator = true;
                        saveCoordinator();
                        finish();
                        startActivity(intent);
                    }else {
                        getAdmin();
                        if (isAdmin){
                            password.setVisibility(View.GONE);
                            password1.setVisibility(View.VISIBLE);
                            password1.setText(builder);
                        }else{
                            Toast.makeText(CoordinatorLogin.this, "Unauthorized access ! ", Toast.LENGTH_LONG).show();
                        }

                    }

                } else {
                    Toast.makeText(CoordinatorLogin.this, "username/password is too short ! ", Toast.LENGTH_LONG).show();
                }
            }
        });


        signOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CoordinatorLogin.this, BinduHome.class);
                isCoordinator = false;
                coordinatorName=" ";
                saveCoordinator();
                finish();
                startActivity(intent);
            }
        });

    }

    public void getCoordinator(){
        SharedPreferences prefs = getSharedPreferences("coordinator", Context.MODE_PRIVATE);
        isCoordinator=prefs.getBoolean(coordinatorType,false);
    }

    public void saveCoordinator(){
        SharedPreferences.Editor coordinatorInfo=getSharedPreferences("coordinator", Context.MODE_PRIVATE).edit();
        coordinatorInfo.putBoolean(coordinatorType,isCoordinator);
        coordinatorInfo.putString("coordinatorName",coordinatorName);
        coordinatorInfo.apply();

    }
    public void getAdmin(){
        SharedPreferences prefs = getSharedPreferences("admin", Context.MODE_PRIVATE);
        isAdmin=prefs.getBoolean(adminType,false);
    }
}
