package com.dalsario.bindu.foundation;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.hbb20.CountryCodePicker;

public class DistrictActivity extends AppCompatActivity {

    ListView districtList;

    CountryCodePicker ccp;
    ImageView imageViewBackHome,imageViewMaps,imageViewList;
    String bg;
    ProgressDialog progressDialog;
    String searchCountry;
    String profileID,profileName,profileLocation,profileBG,profilePhone,profileStatusType,profileCountry,profileLat,profileLon,profileDistrict,profileCountryCode,profilePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_district);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        bg = getIntent().getStringExtra("group");
        districtList = findViewById(R.id.districtList);
        imageViewBackHome = findViewById(R.id.imageViewBackHome);
        imageViewMaps = findViewById(R.id.imageViewMaps);
        imageViewList = findViewById(R.id.imageViewList);
        ccp= findViewById(R.id.ccp);
        getProfileID();
        if (profileCountryCode.trim().length()>=1){
            ccp.setCountryForPhoneCode(Integer.parseInt(profileCountryCode.trim()));
        }else {
            ccp.setCountryForPhoneCode(880);
        }



        imageViewBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(new AlphaAnimation(1.0f, 0.2f));
                Intent intent = new Intent(DistrictActivity.this, MainActivity.class);
                finish();
                startActivity(intent);
            }
        });
        imageViewMaps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(new AlphaAnimation(1.0f, 0.2f));
                searchCountry=ccp.getSelectedCountryName();
                Intent intent = new Intent(DistrictActivity.this, MapsActivityFinal.class);
                intent.putExtra("group", bg);
                intent.putExtra("country",searchCountry);
                if (ccp.getSelectedCountryName().length()>2) {
                    finish();
                    startActivity(intent);
                }else {
                    Toast.makeText(DistrictActivity.this, "Select Your Country ", Toast.LENGTH_SHORT).show();
                }
            }
        });

        imageViewList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(new AlphaAnimation(1.0f, 0.2f));
                searchCountry=ccp.getSelectedCountryName();
                Intent intent = new Intent(DistrictActivity.this, DonorListActivityFinal.class);
                intent.putExtra("group", bg);
                intent.putExtra("country",searchCountry);
                if (ccp.getSelectedCountryName().length()>2) {
                    finish();
                    startActivity(intent);
                }else {
                    Toast.makeText(DistrictActivity.this, "Select Your Country ", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public void getProfileID() {
        SharedPreferences sharedPreferences = getSharedPreferences("myPrefsKey", Context.MODE_PRIVATE);
        profileID = sharedPreferences.getString("keyProfile", "0");
        profileName = sharedPreferences.getString("profileName", "0") ;
        profileCountry = sharedPreferences.getString("profileCountry", "0");
        profileCountryCode =  sharedPreferences.getString("profileCountryCode", "880");
        profileLocation = sharedPreferences.getString("profileLocation", "0");
        profileLat = sharedPreferences.getString("profileLat","0");
        profileLon = sharedPreferences.getString("profileLon","0");
        profileBG = sharedPreferences.getString("profileBloodGroup", "0");
        profilePhone = sharedPreferences.getString("profilePhoneNum", "0");
        profileStatusType = sharedPreferences.getString("profileStatus", "0");
        profileDistrict = sharedPreferences.getString("profileDistrict", "0");
        profilePassword = sharedPreferences.getString("profilePasswird", "0");
    }
}
