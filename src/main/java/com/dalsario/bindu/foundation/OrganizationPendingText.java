/*
 * Shows the pending-organization screen from its layout, with no logic beyond setting that view.
 */
package com.dalsario.bindu.foundation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class OrganizationPendingText extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_pending_text);
    }
}
