/*
 * Shows the jobs feed as a list read once from the Realtime Database, and uses the navigation
 * drawer for admin login, coordinator login, posting and sharing. onCreate wires the toolbar,
 * drawer and list, then initialize fetches the posts and builds the adapter. The tap handler reads
 * projectsList by adapter position, so the list must stay in the same order as the adapter shows
 * it. The Post item re-reads the stored role flags just before deciding whether to open the post
 * editor. The login and post intents carry this section's adminType, blogType and coordinatorType
 * keys as extras.
 */
package com.dalsario.bindu.foundation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Jobs section: lists the posts under BdJobs/Post/4th, newest first, and opens one in
 * BdJobsDetailsActivity. Admins and coordinators post through BlogCreateActivity.
 */
public class BdJobsHelplineActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * Role flags are refreshed only by getAdmin and getCoordinator, which the Post menu item calls
     * on each tap, so both stay false until that first tap.
     */
    boolean isAdmin=false,isCoordinator=false;
    /**
     * Backing list for the BlogAdapter2 built in initialize. The tap handler indexes into it with
     * the adapter position, so it is reversed before the adapter is created to keep both in the
     * same order.
     */
    private List<GetterSetterBlog> projectsList = new ArrayList<>();

    /**
     * Section keys sent to the login and post screens and used as SharedPreferences keys, so
     * changing one changes which stored role flag counts for this screen.
     */
    String adminType="adminBdjobs",blogType="blogBdJobs";
    String coordinatorType="coordinatorBdJobs";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bdjobs_helpline);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerView);
        // The fetch starts before the tap listener is attached. Until data arrives the list has no
        // rows, findChildViewUnder finds no child, and projectsList.get is never reached.
        initialize();

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position comes from RecyclerItemClickListener as the adapter position, which
                // matches the index in the reversed projectsList.
                GetterSetterBlog post = projectsList.get(position);
                // Each field of the post is sent as its own string extra rather than as the object
                // itself.
                Intent intent = new Intent(BdJobsHelplineActivity.this, BdJobsDetailsActivity.class);
                intent.putExtra("thisName", post.getName());
                intent.putExtra("thisType", post.getType());
                intent.putExtra("thisID", post.getId());
                intent.putExtra("thisDescription", post.getDis());
                intent.putExtra("thisIconLink", post.getUrl());
                intent.putExtra("thisDate", post.getDate());
                intent.putExtra("thisTitle", post.getTitle());
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first; otherwise it starts the home screen as a new activity
        // instead of using the default back behaviour.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            startActivity(new Intent(this, BinduHome.class));
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_admin) {
            Intent intent = new Intent(this, AdminLogin.class);
            intent.putExtra("adminType",adminType);
            // The screen finishes before login starts, so leaving the login screen does not return
            // here.
            finish();
            startActivity(intent);
        }
        else if (id == R.id.nav_coordinator) {
            Intent intent = new Intent(this, CoordinatorLogin.class);
            intent.putExtra("coordinatorType",coordinatorType);
            // Coordinator login receives adminType as well as coordinatorType.
            intent.putExtra("adminType",adminType);
            finish();
            startActivity(intent);
        }
        else if (id == R.id.Post) {
            // The flags are read fresh on every tap, so a login made after onCreate is seen. A
            // true value under this section's key in either the admin or the coordinator
            // preference file is enough to post.
            getAdmin();
            getCoordinator();
            Intent intent = new Intent(this, BlogCreateActivity.class);
            intent.putExtra("blogType",blogType);
            intent.putExtra("adminType",adminType);
            intent.putExtra("coordinatorType",coordinatorType);
            if (isAdmin || isCoordinator)startActivity(intent);
            else Toast.makeText(this, "Only Admin or Coordinator can make a post", Toast.LENGTH_LONG).show();
        } else if (id == R.id.nav_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalsario.bindu.foundation");
            startActivity(Intent.createChooser(sendIntent, "Share via"));
            // Returns early, leaving the drawer as it is while the chooser shows; every other
            // branch falls through and closes it.
            return true;
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void getAdmin(){
        // The admin preference file holds one boolean per section key, and a missing key reads as
        // false.
        SharedPreferences pref = getSharedPreferences("admin", MODE_PRIVATE);
        isAdmin = pref.getBoolean(adminType, false);
    }

    public void getCoordinator(){
        SharedPreferences pref = getSharedPreferences("coordinator", MODE_PRIVATE);
        isCoordinator = pref.getBoolean(coordinatorType, false);
    }

    public void initialize(){
        // Clearing first stops a repeated call from appending a second copy of the posts.
        projectsList.clear();
        // This is a single read, not a live listener, so posts added later appear only when the
        // screen loads again.
        FirebaseDatabase.getInstance().getReference("BdJobs/Post/4th").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                    // Children arrive in key order, and getValue builds each GetterSetterBlog
                    // through its no-argument constructor.
                    projectsList.add(dataSnapshot1.getValue(GetterSetterBlog.class));
                }
                // Push keys sort by creation time, so reversing gives newest first; for example,
                // children k1, k2, k3 become k3, k2, k1.
                Collections.reverse(projectsList);
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                // The adapter is created after the list is filled, so no notify call is needed.
                recyclerView.setAdapter(new BlogAdapter2(getApplicationContext(), projectsList));
                // The progress bar is hidden only in the success path; onCancelled leaves it
                // visible.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
}
