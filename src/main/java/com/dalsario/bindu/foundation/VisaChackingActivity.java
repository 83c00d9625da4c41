/*
 * Shows the activity_visa_chacking layout and sets up no listeners, state or navigation of its
 * own.
 */
package com.dalsario.bindu.foundation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class VisaChackingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visa_chacking);
    }
}
