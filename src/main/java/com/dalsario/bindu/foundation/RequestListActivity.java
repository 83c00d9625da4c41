/*
 * Loads at most the last 200 children of Post/All in one read, reverses their order so the newest
 * is first, and shows them in a list once they arrive. A progress dialog covers the screen from
 * the start of that read until it succeeds or is cancelled. Tapping a row opens the map activity
 * with that one request's fields as extras. The floating button opens the same map with only the
 * mode value.
 */
package com.dalsario.bindu.foundation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed of blood/plasma requests (Post/All), newest first. A tapped request opens on the map,
 * and the map button shows all of them there.
 */
public class RequestListActivity extends AppCompatActivity {

    ListView listViewPost;
    List<GetterSetterFinal> postList;
    DatabaseReference databaseReference;
    ProgressDialog progressDialog;
    /**
     * Passed on unchanged to the map activity in both launches below; it stays 2 when the
     * launching intent has no "post" extra.
     */
    int ckDonor = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_list);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);

        ckDonor = getIntent().getIntExtra("post", 2);
        listViewPost = findViewById(R.id.listViewPost);
        postList = new ArrayList<>();

        progressDialog.show();
        databaseReference = FirebaseDatabase.getInstance().getReference("Post/All");
        // A single read rather than a live listener, so requests posted while this screen is open
        // do not appear until it is reopened.
        databaseReference.limitToLast(200).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Clearing first keeps the list from holding duplicates if this callback runs
                // again.
                postList.clear();
                for (DataSnapshot ds : snapshot.getChildren()) {
                    // keys come in creation order: the newest goes on top
                    postList.add(0, ds.getValue(GetterSetterFinal.class));
                }
                progressDialog.dismiss();
                // The adapter is set only after postList is filled, so a row's position is the
                // same index the click handler reads from postList.
                listViewPost.setAdapter(new PostListAdapterFinal(RequestListActivity.this, postList));
            }

            @Override
            public void onCancelled(DatabaseError error) {
                progressDialog.dismiss();
            }
        });

        listViewPost.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GetterSetterFinal post = postList.get(position);
                // a managed or cancelled request shows its state in place of the phone
                String phone = post.getPhN();
                // For example, a post whose bag is "Managed" sends the text "Managed" as
                // postPhone, and its number is not passed on.
                if (post.getBag().equals("Managed") || post.getBag().equals("Not Managed")) {
                    phone = post.getBag();
                }
                Intent i = new Intent(RequestListActivity.this, MapsActivityFinal.class);
                i.putExtra("post", ckDonor);
                // The floating-button launch below sends no postCount and no post fields, so these
                // extras are what set a single-request launch apart.
                i.putExtra("postCount", "One");
                i.putExtra("postLat", post.getLat());
                i.putExtra("postLon", post.getLon());
                i.putExtra("postLocation", post.getLoc());
                i.putExtra("postPhone", phone);
                i.putExtra("postBG", post.getbG());
                i.putExtra("postCountry", post.getCnty());
                i.putExtra("postDistrict", post.getDis());
                i.putExtra("postType", post.getIs());
                startActivity(i);
            }
        });

        FloatingActionButton fab = findViewById(R.id.mapSearch);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(RequestListActivity.this, MapsActivityFinal.class);
                i.putExtra("post", ckDonor);
                startActivity(i);
            }
        });
    }
}
