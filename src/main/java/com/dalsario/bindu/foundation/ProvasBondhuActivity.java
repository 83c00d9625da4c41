/*
 * Runs one section's home screen, which has a navigation drawer, a row of shortcut icons that open
 * web pages or other screens, and a horizontal list of posts. The posts are read once from the
 * Realtime Database node "Provasi/Post/4th". Role flags come from SharedPreferences through
 * getAdmin and getCoordinator, and the code calls them before it reads isAdmin, isCoordinator or
 * coordinatorName. Long-pressing a post can start deletion, after a confirmation dialog, for an
 * admin or for a coordinator whose stored name equals the post's name. deleteItem then removes the
 * post's id from the six nodes 1st to 6th and reloads the list through initialize. Drawer items
 * open the admin and coordinator logins or post creation, passing this section's type strings.
 */
package com.dalsario.bindu.foundation;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProvasBondhuActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    RecyclerView recyclerView;
    List<GetterSetterBlog> arrayList;
    ImageView imageViewWewb,imageViewPassport,imageViewVisa,imageViewAgency,imageViewCallCenter,imageViewAlert;
    /**
     * Both flags start false and change only when getAdmin or getCoordinator runs; coordinatorName
     * stays null until getCoordinator has run.
     */
    boolean isAdmin=false,isCoordinator=false;
    String coordinatorName;
    ProgressDialog progressDialog;

    DatabaseReference databaseReference1,databaseReference2;
    DatabaseReference databaseReference3,databaseReference4;
    DatabaseReference databaseReference5,databaseReference6;
    /**
     * Holds the posts in the order shown, newest key first after the reversal in initialize. This
     * same list instance is given to the adapter, so list positions index into it directly.
     */
    private List<GetterSetterBlog> projectsList = new ArrayList<>();
    private BlogAdapter1 mAdapter;
    ProgressBar progressBar;

    /**
     * These strings are the preference keys read by getAdmin and getCoordinator. They are also
     * passed as extras so the login and post-creation screens know which section they serve.
     */
    String adminType="adminProvasi",blogType="blogProvasi";
    String coordinatorType="coordinatorProvasi";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provas_bondhu);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //progress dialogue
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        progressBar = findViewById(R.id.progressBar);
        //ImageView
        imageViewWewb = findViewById(R.id.imageViewWewb);
        imageViewPassport = findViewById(R.id.imageViewPassport);
        imageViewVisa = findViewById(R.id.imageViewEPassport);
        imageViewAgency = findViewById(R.id.imageViewAgency);
        imageViewAlert = findViewById(R.id.imageViewAlert);

        imageViewCallCenter = findViewById(R.id.imageViewCallCenter);
        // This tap target and the one below finish the activity before starting the next one, so
        // going back from there does not return to this instance.
        imageViewCallCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation anim = new AlphaAnimation(1.0f, 0.2f);
                v.startAnimation(anim);
                Intent intent = new Intent(ProvasBondhuActivity.this,CallCenterActivity.class);
                finish();
                startActivity(intent);
            }
        });

        imageViewWewb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation anim = new AlphaAnimation(1.0f, 0.2f);
                v.startAnimation(anim);

                Intent i = new Intent(ProvasBondhuActivity.this,BrowserActivity.class);
                    i.putExtra("url","http://www.wewb.gov.bd/");


                // Opens the page in an external app through ACTION_VIEW.
                Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.wewb.gov.bd/"));
                startActivity(i1);
            }
        });

        imageViewPassport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation anim = new AlphaAnimation(1.0f, 0.2f);
                v.startAnimation(anim);
                Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://passport.gov.bd/"));
                startActivity(i1);
            }
        });

        imageViewVisa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation anim = new AlphaAnimation(1.0f, 0.2f);
                v.startAnimation(anim);
                Intent i1 = new Intent(ProvasBondhuActivity.this,VisaChackingActivity.class);
                finish();
                startActivity(i1);
            }
        });

        imageViewAgency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation anim = new AlphaAnimation(1.0f, 0.2f);
                v.startAnimation(anim);
                Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.bmet.gov.bd/site/page/aa1da1bf-e4d5-4985-8ca4-78fe294a4d0f/-"));
                startActivity(i1);
            }
        });

        imageViewAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation anim = new AlphaAnimation(1.0f, 0.2f);
                v.startAnimation(anim);
                Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/nARG5qCyQLk"));
                startActivity(i1);
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        arrayList = new ArrayList<>();
        // Starts the asynchronous load; the progress bar stays visible until the load either
        // succeeds or fails.
        initialize();

        // An ordinary tap does nothing, and only a long press is handled.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view1, int position) {

            }

            @Override
            public void onLongItemClick(View view, int i) {
                // The flags are refreshed first, so a login made on another screen takes effect
                // here. An admin may delete any post. Otherwise the stored coordinator name must
                // equal the post's name: a coordinator stored as "A" can delete only posts named
                // "A". The default " " matches only a post whose name is exactly one space.
                getAdmin();
                getCoordinator();
                if (isAdmin || coordinatorName.equals(projectsList.get(i).getName())){
                    deleteAlertDialog(i);
                }

            }
        }));
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise it starts BinduHome without finishing this
        // activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Intent intent =new Intent(this, BinduHome.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.provas, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // No menu item is handled here, so every choice goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // The login screens receive the section's type strings, and this activity finishes before
        // they start.
        if (id == R.id.nav_admin) {
            Intent intent = new Intent(this, AdminLogin.class);
            intent.putExtra("adminType",adminType);
            finish();
            startActivity(intent);
        }
        else if (id == R.id.nav_coordinator) {
            Intent intent = new Intent(this, CoordinatorLogin.class);
            intent.putExtra("coordinatorType",coordinatorType);
            intent.putExtra("adminType",adminType);
            finish();
            startActivity(intent);
        }
        else if (id == R.id.Post) {
            // The flags are refreshed first, and post creation opens only for an admin or a
            // coordinator; anyone else sees a toast.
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
            String message = "https://play.google.com/store/apps/details?id=com.dalsario.bindu.foundation";
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
            sendIntent.putExtra(Intent.EXTRA_TEXT, message);
            startActivity(Intent.createChooser(sendIntent, "Share via"));
            // Share returns early, so the drawer is left open behind the chooser.
            return true;
        }

        // Every other branch ends here and closes the drawer.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void getAdmin(){
        SharedPreferences pref = getSharedPreferences("admin", MODE_PRIVATE);
        // Reads the flag keyed by adminType from the "admin" preferences file; it is false if the
        // flag was never stored.
        isAdmin = pref.getBoolean(adminType, false);
    }

    public void getCoordinator(){
        SharedPreferences pref = getSharedPreferences("coordinator", MODE_PRIVATE);
        isCoordinator = pref.getBoolean(coordinatorType, false);
        // If no name was ever stored, the name defaults to a single space.
        coordinatorName = pref.getString("coordinatorName", " ");
    }


    //================
    public void initialize(){

        // Only node 4th feeds the list, although deletion clears all six nodes.
        databaseReference1 = FirebaseDatabase.getInstance().getReference("Provasi/Post/4th");
        databaseReference1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // cleared only now: the list on screen keeps its rows until the new ones arrive
                projectsList.clear();
                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                    // Each child is mapped onto GetterSetterBlog through its properties and added
                    // even if the mapping gives null.
                    GetterSetterBlog g = dataSnapshot1.getValue(GetterSetterBlog.class);

                    projectsList.add(g);
                }
                // The children arrive in key order, so reversing puts the last key first: keys a,
                // b, c are shown as c, b, a.
                Collections.reverse(projectsList);
                // Each load builds a new adapter and layout manager and sets them on the same
                // RecyclerView, which refreshes the whole list.
                mAdapter = new BlogAdapter1(getApplicationContext(), projectsList);

                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                // The posts scroll sideways.
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mAdapter);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ProvasBondhuActivity.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();
            }
        });
    }

    //===============================================================
    // Delete from Firebase database
    public void deleteItem(final int pos) {

        // Reassigns databaseReference1 to node 1st; initialize points it back at 4th when it
        // reloads.
        databaseReference1 = FirebaseDatabase.getInstance().getReference("Provasi/Post/1st");
        databaseReference2 = FirebaseDatabase.getInstance().getReference("Provasi/Post/2nd");
        databaseReference3 = FirebaseDatabase.getInstance().getReference("Provasi/Post/3rd");
        databaseReference4 = FirebaseDatabase.getInstance().getReference("Provasi/Post/4th");
        databaseReference5 = FirebaseDatabase.getInstance().getReference("Provasi/Post/5th");
        databaseReference6 = FirebaseDatabase.getInstance().getReference("Provasi/Post/6th");

        // The id comes from the post at the long-pressed position, so pos must still be a valid
        // index into projectsList. Each removeValue is queued separately, and the code does not
        // wait for any of them to finish.
        databaseReference1.child(projectsList.get(pos).getId()).removeValue();
        databaseReference2.child(projectsList.get(pos).getId()).removeValue();
        databaseReference3.child(projectsList.get(pos).getId()).removeValue();
        databaseReference4.child(projectsList.get(pos).getId()).removeValue();
        databaseReference5.child(projectsList.get(pos).getId()).removeValue();
        databaseReference6.child(projectsList.get(pos).getId()).removeValue();

        // The toast appears immediately, before any server reply, and the id is appended to the
        // text with no separator.
        Toast.makeText(this, "Deleted Successfully"+projectsList.get(pos).getId(), Toast.LENGTH_SHORT).show();

        // Reads node 4th again and rebuilds the list so the displayed posts follow the removal.
        initialize();
    }

    /**
     * Deletion runs only when the user taps Yes. No has an empty handler, and the dialog simply
     * closes.
     */
    public void deleteAlertDialog(final int pos){

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Are you sure to Delete this Project? ")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteItem(pos);
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alert.create();
        alert.show();
    }
}
