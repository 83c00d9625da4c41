/*
 * Shows blog posts read from the Firebase path Blog/Post/4th in a RecyclerView and lets users with
 * stored admin or coordinator flags delete or create posts. initialize reads that node once,
 * rebuilds projectsList in reverse snapshot order and attaches a new BlogAdapter built on that
 * same list. The long-press and drawer handlers re-read the flags from SharedPreferences before
 * each permission decision. A delete goes through a confirmation dialog, removes the post's id
 * under six sibling Blog/Post paths, then calls initialize again to reload.
 */
package com.dalsario.bindu.foundation;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BlogActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    RecyclerView recyclerView;
    List<GetterSetterBlog> arrayList;
    /**
     * Rows on screen. initialize fills this list, and the long-click handler and deleteItem read
     * it by RecyclerView position, so its order must stay the same as the adapter's.
     */
    private List<GetterSetterBlog> projectsList = new ArrayList<>();
    private BlogAdapter mAdapter;
    ProgressBar progressBar;
    /**
     * initialize and deleteItem both reassign databaseReference1; the other five are set only in
     * deleteItem.
     */
    DatabaseReference databaseReference1, databaseReference2, databaseReference3,
            databaseReference4, databaseReference5, databaseReference6;
    ProgressDialog progressDialog;
    /**
     * Set only by getCoordinator. It is null until that has run, and a single space when no name
     * was saved.
     */
    String coordinatorName;

    //AdminLogin
    boolean isAdmin = false;
    /**
     * Both flags start false. getAdmin and getCoordinator refresh them from SharedPreferences
     * right before each check, so a login made on another screen counts here at the next check.
     */
    boolean isCoordinator = false;
    /**
     * Each string is sent as an Intent extra to the login and post screens. adminType and
     * coordinatorType are also the boolean keys read from the "admin" and "coordinator" preference
     * files.
     */
    String adminType = "adminBlog";
    String blogType = "blogType";
    String coordinatorType = "coordinatorBlog";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        progressBar = findViewById(R.id.progressBar);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        recyclerView = findViewById(R.id.recyclerView);
        arrayList = new ArrayList<GetterSetterBlog>();

        // This must come after progressBar and recyclerView are looked up, because initialize's
        // callback uses both.
        initialize();
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onLongItemClick(View view, int position) {
                // admins may delete any post, coordinators only their own
                getAdmin();
                getCoordinator();
                // position indexes projectsList directly, which works because the adapter was
                // built on this same list. With no saved coordinator, coordinatorName is " ", so
                // the name test passes only for a post whose name is exactly " ".
                if (isAdmin || coordinatorName.equals(projectsList.get(position).getName())) {
                    deleteAlertDialog(position);
                }

            }
        }));
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first. Otherwise it opens BinduHome as a new activity and
        // does not finish this one.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Intent intent = new Intent(this, BinduHome.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.blog, menu);
        return true;
    }

    /**
     * Reads Blog/Post/4th once, without live updates, and replaces the list contents. The progress
     * bar is hidden whether the read succeeds or fails.
     */
    public void initialize() {


        databaseReference1 = FirebaseDatabase.getInstance().getReference("Blog/Post/4th");

        databaseReference1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // cleared only now: the list on screen keeps its rows until the new ones arrive
                projectsList.clear();

                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    // Firebase maps each child's fields onto a GetterSetterBlog by property name.
                    GetterSetterBlog post = postSnapshot.getValue(GetterSetterBlog.class);
                    projectsList.add(post);

                }

                // Reverses the order in which the snapshot yielded its children, so the last child
                // is shown first: children A, B, C display as C, B, A.
                Collections.reverse(projectsList);

                // below line is for creating a new
                // adapter and adding list in it.
                mAdapter = new BlogAdapter(getApplicationContext(), projectsList);

                // set a layout manager to our
                // recycler view and attaching adapter to it.
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                // A new layout manager and adapter are set on every load, including the reload
                // after a delete.
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mAdapter);
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onCancelled(DatabaseError error) {
                // On a failed read the list keeps what it showed before, and only the toast tells
                // the user.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(BlogActivity.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Only the Yes button leads to deleteItem. No just dismisses the dialog.
     */
    public void deleteAlertDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(BlogActivity.this);
        builder.setMessage("Are you sure to Delete this Project? ")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    deleteItem(position);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder.create();
        builder.show();
    }

    /**
     * Removes the child keyed by the post's id under all six Blog/Post paths, so it does not
     * matter which path holds the post. Removing a key that is absent does nothing in Firebase. i
     * must be a valid index into projectsList.
     */
    public void deleteItem(int i){
        databaseReference1 = FirebaseDatabase.getInstance().getReference("Blog/Post/1st");
        databaseReference2 = FirebaseDatabase.getInstance().getReference("Blog/Post/2nd");
        databaseReference3 = FirebaseDatabase.getInstance().getReference("Blog/Post/3rd");
        databaseReference4 = FirebaseDatabase.getInstance().getReference("Blog/Post/4th");
        databaseReference5 = FirebaseDatabase.getInstance().getReference("Blog/Post/5th");
        databaseReference6 = FirebaseDatabase.getInstance().getReference("Blog/Post/6th");

        databaseReference1.child(projectsList.get(i).getId()).
                removeValue();
        databaseReference2.child(projectsList.get(i).getId()).
                removeValue();
        databaseReference3.child(projectsList.get(i).getId()).
                removeValue();
        databaseReference4.child(projectsList.get(i).getId()).
                removeValue();
        databaseReference5.child(projectsList.get(i).getId()).
                removeValue();
        databaseReference6.child(projectsList.get(i).getId()).
                removeValue();


        // The id is read here before initialize reloads the list. The removeValue calls are not
        // awaited, so this toast can appear before the server confirms the removal.
        Toast.makeText(BlogActivity.this, "Deleted Successfully" + projectsList.get(i).getId(),
                Toast.LENGTH_SHORT).show();
        // Reloads the list from Blog/Post/4th, which resets projectsList and the adapter.
        initialize();
    }




    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // The admin and coordinator items close this screen and open a login screen, passing the
        // type strings as extras.
        if (id == R.id.nav_admin) {
            Intent intent = new Intent(this, AdminLogin.class);
            intent.putExtra("adminType", adminType);
            // finish only marks this activity to close, so the startActivity on the next line
            // still runs.
            finish();
            startActivity(intent);
        } else if (id == R.id.nav_coordinator) {
            Intent intent = new Intent(this, CoordinatorLogin.class);
            intent.putExtra("coordinatorType", coordinatorType);
            intent.putExtra("adminType", adminType);
            finish();
            startActivity(intent);
        } else if (id == R.id.Post) {
            // Creating a post is allowed when either stored flag is true; otherwise only a toast
            // is shown.
            getAdmin();
            getCoordinator();
            Intent intent = new Intent(this, BlogCreateActivity.class);
            intent.putExtra("blogType", blogType);
            intent.putExtra("adminType", adminType);
            intent.putExtra("coordinatorType", coordinatorType);
            if (!isAdmin && !isCoordinator) {
                Toast.makeText(this, "Only Admin or Coordinator can make a post", Toast.LENGTH_LONG).show();
            } else {
                startActivity(intent);
            }

        } else if (id == R.id.nav_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
            String shareBody = "https://play.google.com/store/apps/details?id=com.dalsario.bindu.foundation";
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sendIntent, "Share via"));
            // Returns early, so the drawer is not closed for the share item.
            return true;
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Sets isAdmin from the "admin" preferences, or false when nothing was stored.
     */
    public void getAdmin() {
        SharedPreferences sharedPreferences1 = getSharedPreferences("admin", MODE_PRIVATE);
        isAdmin = sharedPreferences1.getBoolean(adminType, false);
    }


    /**
     * Sets isCoordinator and coordinatorName from the "coordinator" preferences. Missing values
     * become false and a single space.
     */
    public void getCoordinator() {
        SharedPreferences sharedPreferences = getSharedPreferences("coordinator", MODE_PRIVATE);
        isCoordinator = sharedPreferences.getBoolean(coordinatorType, false);
        coordinatorName = sharedPreferences.getString("coordinatorName", " ");

    }

}
