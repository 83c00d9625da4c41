/*
 * Shows three horizontal lists of charity projects read from Firebase Realtime Database, plus an
 * image slider and a navigation drawer, and uses a stored admin flag to gate project creation and
 * deletion. Loading is a chain: initialize reads the running list, its callbacks start initialize1
 * for urgent projects, and that one starts initialize2 for organization projects, passing the
 * visible progress bar forward at each step whether or not the read succeeded. A tap or long press
 * on any list first records the list in whichRecycleView, and thisProjectInfo, deleteAlertDialog
 * and deleteItem read that field to pick the database branch. Details open ProjectDetailsActivity
 * with the fetched fields as extras, while a confirmed delete removes the project id from six
 * sibling nodes and restarts the loading chain.
 */
package com.dalsario.bindu.foundation;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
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
import com.smarteist.autoimageslider.SliderLayout;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;

public class CharityActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener{

    /**
     * Backing list for recyclerView1, filled from the Running branch and read by position when a
     * row is tapped or deleted, so it must stay in step with the adapter built from it.
     */
    private List<GetterSetterProject> projectsList = new ArrayList<>();
    /**
     * Same role for recyclerView2 and the Urgent branch.
     */
    private List<GetterSetterProject> urgentprojectsList = new ArrayList<>();
    /**
     * Same role for recyclerView3 and the Organization branch.
     */
    private List<GetterSetterProject> organizationProjectsList = new ArrayList<>();
    /**
     * Adapters are rebuilt on every successful load rather than updated, so each reload replaces
     * the previous adapter instance.
     */
    private ProjectAdapter mAdapter;
    private UrgentProjectAdapter mAdapter1;
    private OrganizationProjectAdapter mAdapter2;
    /**
     * Reused as scratch references: initialize sets the first one, deleteItem points all six at
     * the chosen category, and databaseReferenceProjectInfo is set for each details lookup.
     */
    DatabaseReference databaseReference1,databaseReference2,databaseReference3,databaseReference4,databaseReference5,databaseReference6, databaseReferenceProjectInfo;

    RecyclerView recyclerView1, recyclerView2, recyclerView3;
    ProgressBar progressBar1, progressBar2, progressBar3;
    ProgressDialog progressDialog;
    List<GetterSetterProject> arrayList;

    /**
     * Which list the last tap or long press came from: 1 running, 2 urgent, 3 organization. Any
     * other value falls to the organization branch in thisProjectInfo and matches no branch in
     * deleteItem.
     */
    int whichRecycleView = 1;
    /**
     * getAdmin reloads this from preferences just before each check, so a value stored elsewhere
     * takes effect without restarting this screen.
     */
    boolean isAdmin = false;
    /**
     * Set only by getCoordinator, along with coordinatorName.
     */
    boolean isCoordinator = false;

    String coordinatorName;

    /**
     * Last project details read by thisProjectInfo, overwritten on each lookup and copied into the
     * details intent.
     */
    String
            thisName,
            thisID,
            thisIconLink,
            thisDescription,
            thisLink,
            thisDate,
            thisTotal,
            thisTk;

    SliderLayout sliderLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        // Shows only a snackbar whose action has no listener; the button triggers nothing else.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        // The toggle ties the toolbar's home button to the drawer, and syncState matches its icon
        // to the drawer's current state.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Shown while a project's details are fetched; disabling outside touches keeps it up until
        // a callback in thisProjectInfo dismisses it.
        progressDialog =new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);

        progressBar1 = findViewById(R.id.progressBar1);
        progressBar2 = findViewById(R.id.progressBar2);
        progressBar3 = findViewById(R.id.progressBar3);

        recyclerView1 = findViewById(R.id.recyclerView1);
        recyclerView2 = findViewById(R.id.recyclerView2);
        recyclerView3 = findViewById(R.id.recyclerView3);

        arrayList = new ArrayList<>();
        // Starts the chained load of all three lists. Results arrive asynchronously, so each list
        // stays empty until its callback fills it.
        initialize();

        sliderLayout = findViewById(R.id.imageSlider);

        sliderLayout.setIndicatorAnimation(SliderLayout.Animations.FILL); //set indicator animation by using SliderLayout.Animations
        sliderLayout.setScrollTimeInSec(3); //set scroll delay in seconds :

        // Fills the slider with its four fixed slides.
        setSliderViews();

        // Each list gets its own touch listener that stores its list number before acting, because
        // thisProjectInfo and deleteItem choose the database branch from whichRecycleView rather
        // than from a parameter.
        recyclerView1.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclerView1,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        whichRecycleView = 1;
                       // The position indexes projectsList, the same list the current adapter
                       // shows.
                       thisProjectInfo(projectsList.get(position).getId());
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                        whichRecycleView = 1;
                        // A long press asks to delete; for non-admins deleteAlertDialog does
                        // nothing.
                        deleteAlertDialog(position);
                    }
                }));

        recyclerView2.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclerView2,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        whichRecycleView = 2;
                        thisProjectInfo(urgentprojectsList.get(position).getId());
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                        // whichRecycleView must be set here because the deletion runs later, when
                        // the dialog's Yes button reads it.
                        whichRecycleView = 2;
                        deleteAlertDialog(position);
                    }
                }));

        recyclerView3.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclerView3,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        whichRecycleView = 3;
                        thisProjectInfo(organizationProjectsList.get(position).getId());
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                        whichRecycleView = 3;
                        deleteAlertDialog(position);
                    }
                }));
    }

    private void setSliderViews() {

        // Runs for i = 0 to 3 inclusive, so exactly four slides are built, one per case below.
        for (int i = 0; i <= 3; i++) {

            SliderView sliderView = new SliderView(this);

            switch (i) {
                case 0:
                    sliderView.setImageDrawable(R.drawable.slide1);
                    break;
                case 1:
                    sliderView.setImageDrawable(R.drawable.slide2);
                    break;
                case 2:
                    sliderView.setImageDrawable(R.drawable.slide3);
                    break;
                case 3:
                    sliderView.setImageDrawable(R.drawable.slide4);
                    break;

            }

            // Center-crop fills the slide area and trims the image edges that don't fit.
            sliderView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);


            // Every slide opens the same fixed web address through an ACTION_VIEW intent, which
            // the system hands to a browser.
            sliderView.setOnSliderClickListener(new SliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(SliderView sliderView) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://bindu-foundation.org/"));
                    startActivity(browserIntent);
                }
            });

            //at last add this view in your layout :
            sliderLayout.addSliderView(sliderView);
        }
    }

    @Override
    public void onBackPressed() {
        // With the drawer open, back only closes it. Otherwise it starts BinduHome instead of
        // calling super, so the back press does not finish this activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            startActivity(new Intent(this,BinduHome.class));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.charity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The id is read, but every item is left to the superclass handling.
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_admin) {
            // Admin login receives adminType adminCharity, and this activity finishes before
            // starting it.
            Intent intent = new Intent(this, AdminLogin.class);
            intent.putExtra("adminType","adminCharity");
            finish();
            startActivity(intent);
        } else if (id == R.id.nev_project) {
            // Reloads the admin flag first, so a login made since the last check counts.
            getAdmin();
            Intent intent = new Intent(this, ProjectCreateActivity.class);

            if(isAdmin) {
                finish();
                startActivity(intent);
            }
            else Toast.makeText(this,"Only Admin  can create a project",Toast.LENGTH_LONG).show();

        } else if (id == R.id.Zakat) {
            // The calculator gets the same adminType extra as the admin login.
            Intent intent = new Intent(this, ZakatCalculatorActivity.class);
            intent.putExtra("adminType","adminCharity");
            finish();
            startActivity(intent);
        } else if (id == R.id.nav_share) {

            // Shares a fixed store link as plain text through a chooser, returning early so the
            // drawer is left open.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
            String shareMessage= "https://play.google.com/store/apps/details?id=com.dalsario.bindu.foundation";
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(sendIntent, "Share via"));
            return true;

        }

        // Every other branch, including the non-admin toast, ends by closing the drawer.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * First step of the load chain. Each next step starts from inside the callbacks, so the three
     * reads run one after another and never in parallel.
     */
    public void initialize(){
        //get all project from firebase
        databaseReference1= FirebaseDatabase.getInstance().getReference("Project/Running/1st");
        // A single-value read fires once and detaches, so later database changes don't refresh the
        // list; deleteItem calls initialize to reload it.
        databaseReference1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // cleared only now: the list on screen keeps its rows until the new ones arrive
                projectsList.clear();

                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    // Each child node becomes one list entry, in the order the database returns
                    // the children.
                    GetterSetterProject project = postSnapshot.getValue(GetterSetterProject.class);
                    projectsList.add(project);
                }

                // A new adapter and layout manager are set on every load, which also covers the
                // reload after a delete.
                mAdapter = new ProjectAdapter(getApplicationContext(), projectsList);

                LinearLayoutManager horizontalManager = new LinearLayoutManager(getApplicationContext());
                horizontalManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                recyclerView1.setLayoutManager(horizontalManager);
                recyclerView1.setItemAnimator(new DefaultItemAnimator());
                recyclerView1.setAdapter(mAdapter);

                // Hands the spinner to the urgent section before starting its read.
                progressBar1.setVisibility(View.GONE);
                progressBar2.setVisibility(View.VISIBLE);

                initialize1();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On failure the list is left as it was and the chain still continues, so one
                // failing branch doesn't stop the other sections from loading.
                progressBar1.setVisibility(View.GONE);
                progressBar2.setVisibility(View.VISIBLE);
                initialize1();
            }
        });



    }
    /**
     * Second step: follows the same pattern as initialize for the urgent list, then starts
     * initialize2.
     */
    public void initialize1(){
        //get all project from firebase
        FirebaseDatabase.getInstance().getReference("Project/Urgent/2nd")
                .addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Cleared at the start of the callback, so a reload replaces rows rather than
                // appending them.
                urgentprojectsList.clear();

                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    GetterSetterProject project = postSnapshot.getValue(GetterSetterProject.class);
                    urgentprojectsList.add(project);
                }

                mAdapter1 = new UrgentProjectAdapter(getApplicationContext(), urgentprojectsList);

                LinearLayoutManager horizontalManager = new LinearLayoutManager(getApplicationContext());
                horizontalManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView2.setLayoutManager(horizontalManager);
                recyclerView2.setItemAnimator(new DefaultItemAnimator());
                recyclerView2.setAdapter(mAdapter1);

                progressBar2.setVisibility(View.GONE);
                progressBar3.setVisibility(View.VISIBLE);
                initialize2();
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                progressBar2.setVisibility(View.GONE);
                progressBar3.setVisibility(View.VISIBLE);
                initialize2();
            }
        });


    }
    /**
     * Last step of the chain: loads the organization list and only hides progressBar3, starting no
     * further read.
     */
    public void initialize2(){
        //get all project from firebase
        FirebaseDatabase.getInstance().getReference("Project/Organization/2nd")
                .addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                organizationProjectsList.clear();

                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    GetterSetterProject project = postSnapshot.getValue(GetterSetterProject.class);
                    organizationProjectsList.add(project);
                }

                mAdapter2 = new OrganizationProjectAdapter(getApplicationContext(), organizationProjectsList);

                LinearLayoutManager horizontalManager = new LinearLayoutManager(getApplicationContext());
                horizontalManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView3.setLayoutManager(horizontalManager);
                recyclerView3.setItemAnimator(new DefaultItemAnimator());
                recyclerView3.setAdapter(mAdapter2);
                progressBar3.setVisibility(View.GONE);
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On failure the organization list keeps whatever it held.
                progressBar3.setVisibility(View.GONE);
            }
        });

    }
    /**
     * Only admins see the confirmation; for everyone else the long press has no visible effect.
     * pos is captured for the Yes handler, which deletes from the list chosen by whichRecycleView.
     */
    public void deleteAlertDialog(final int pos){

        getAdmin();

        if(isAdmin) {
            AlertDialog.Builder alert = new AlertDialog.Builder(CharityActivity.this);

            alert.setMessage("Are you sure to Delete this Project? ")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteItem(pos);
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        // No just closes the dialog.
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
            alert.create();
            alert.show();
        }
    }

    /**
     * Removes the project whose id sits at position i in the list selected by whichRecycleView
     * from all six sibling nodes of that category, then reloads every list. i must still be a
     * valid index in that list, or get throws IndexOutOfBoundsException.
     */
    public void deleteItem(int i){
        if(whichRecycleView == 1) {
            databaseReference1 = FirebaseDatabase.getInstance().getReference("Project/Running/1st");
            databaseReference2 = FirebaseDatabase.getInstance().getReference("Project/Running/2nd");
            databaseReference3 = FirebaseDatabase.getInstance().getReference("Project/Running/3rd");
            databaseReference4 = FirebaseDatabase.getInstance().getReference("Project/Running/4th");
            databaseReference5 = FirebaseDatabase.getInstance().getReference("Project/Running/5th");
            databaseReference6 = FirebaseDatabase.getInstance().getReference("Project/Running/6th");

            // The same id is the child key in each of the six nodes, so the project is removed
            // wherever it is stored under that key; a node without the key is unaffected.
            databaseReference1.child(projectsList.get(i).getId()).removeValue();
            databaseReference2.child(projectsList.get(i).getId()).removeValue();
            databaseReference3.child(projectsList.get(i).getId()).removeValue();
            databaseReference4.child(projectsList.get(i).getId()).removeValue();
            databaseReference5.child(projectsList.get(i).getId()).removeValue();
            databaseReference6.child(projectsList.get(i).getId()).removeValue();
        }
        if(whichRecycleView == 2) {
            databaseReference1 = FirebaseDatabase.getInstance().getReference("Project/Urgent/1st");
            databaseReference2 = FirebaseDatabase.getInstance().getReference("Project/Urgent/2nd");
            databaseReference3 = FirebaseDatabase.getInstance().getReference("Project/Urgent/3rd");
            databaseReference4 = FirebaseDatabase.getInstance().getReference("Project/Urgent/4th");
            databaseReference5 = FirebaseDatabase.getInstance().getReference("Project/Urgent/5th");
            databaseReference6 = FirebaseDatabase.getInstance().getReference("Project/Urgent/6th");

            databaseReference1.child(urgentprojectsList.get(i).getId()).removeValue();
            databaseReference2.child(urgentprojectsList.get(i).getId()).removeValue();
            databaseReference3.child(urgentprojectsList.get(i).getId()).removeValue();
            databaseReference4.child(urgentprojectsList.get(i).getId()).removeValue();
            databaseReference5.child(urgentprojectsList.get(i).getId()).removeValue();
            databaseReference6.child(urgentprojectsList.get(i).getId()).removeValue();
        }
        if(whichRecycleView == 3) {
            databaseReference1 = FirebaseDatabase.getInstance().getReference("Project/Organization/1st");
            databaseReference2 = FirebaseDatabase.getInstance().getReference("Project/Organization/2nd");
            databaseReference3 = FirebaseDatabase.getInstance().getReference("Project/Organization/3rd");
            databaseReference4 = FirebaseDatabase.getInstance().getReference("Project/Organization/4th");
            databaseReference5 = FirebaseDatabase.getInstance().getReference("Project/Organization/5th");
            databaseReference6 = FirebaseDatabase.getInstance().getReference("Project/Organization/6th");

            databaseReference1.child(organizationProjectsList.get(i).getId()).removeValue();
            databaseReference2.child(organizationProjectsList.get(i).getId()).removeValue();
            databaseReference3.child(organizationProjectsList.get(i).getId()).removeValue();
            databaseReference4.child(organizationProjectsList.get(i).getId()).removeValue();
            databaseReference5.child(organizationProjectsList.get(i).getId()).removeValue();
            databaseReference6.child(organizationProjectsList.get(i).getId()).removeValue();
        }
        // Reloads all three lists through the chain, not just the one that changed.
        initialize();

    }

    /**
     * Reads the adminCharity flag from the private admin preferences; a missing entry means false.
     */
    public void getAdmin(){
        SharedPreferences prefs = getSharedPreferences("admin", MODE_PRIVATE);
        isAdmin = prefs.getBoolean("adminCharity", false);//It is charity activity
    }

    /**
     * Falls back to false and a single space when nothing is stored.
     */
    public void getCoordinator(){
        SharedPreferences prefs2 = getSharedPreferences("coordinator", MODE_PRIVATE);
        isCoordinator = prefs2.getBoolean("coordinator", false);
        coordinatorName = prefs2.getString("coordinatorName", " ");
    }

    /**
     * Shows the progress dialog, reads the project node under the 5th branch of the category
     * chosen by whichRecycleView, and opens ProjectDetailsActivity with its fields.
     */
    public void thisProjectInfo(String thisItemId){
        progressDialog.show();
        if(whichRecycleView == 1){
            // Branch 1 is Running, 2 is Urgent, and any other value is Organization.
            databaseReferenceProjectInfo=FirebaseDatabase.getInstance().getReference("Project/Running/5th").child(thisItemId);
        }else  if(whichRecycleView == 2){
            databaseReferenceProjectInfo=FirebaseDatabase.getInstance().getReference("Project/Urgent/5th").child(thisItemId);
        }else {
            databaseReferenceProjectInfo=FirebaseDatabase.getInstance().getReference("Project/Organization/5th").child(thisItemId);
        }
        databaseReferenceProjectInfo.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Each field is cast to String, so these children must be stored as strings. A
                // missing child gives null, which goes into the intent as a null extra.
                thisName = (String) dataSnapshot.child("name").getValue();
                thisDescription = (String) dataSnapshot.child("dis").getValue();
                thisLink = (String) dataSnapshot.child("link").getValue();
                thisIconLink = (String) dataSnapshot.child("url").getValue();
                thisDate = (String) dataSnapshot.child("date").getValue();
                thisID = (String) dataSnapshot.child("id").getValue();
                thisTotal = (String) dataSnapshot.child("total").getValue();
                thisTk = (String) dataSnapshot.child("tk").getValue();
                Intent intent=new Intent(CharityActivity.this,ProjectDetailsActivity.class);
                intent.putExtra("thisName",thisName);
                intent.putExtra("thisID",thisID);
                intent.putExtra("thisDescription",thisDescription);
                intent.putExtra("thisLink",thisLink);
                intent.putExtra("thisIconLink",thisIconLink);
                intent.putExtra("thisDate",thisDate);
                intent.putExtra("thisTotal",thisTotal);
                intent.putExtra("thisTk",thisTk);
                // The list number travels as a string, so for example 2 becomes "2".
                intent.putExtra("whichRecycleView", String.valueOf(whichRecycleView));

                progressDialog.dismiss();
                // The details screen opens only when a url value exists; without one the dialog
                // closes and nothing else happens.
                if(thisIconLink != null) {
                    startActivity(intent);
                }

            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A read failure closes the dialog and asks the user to check the connection.
                progressDialog.dismiss();
                Toast.makeText(CharityActivity.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows progressBar1, then after 5 * 1000 = 5000 ms hides it and tells mAdapter its data
     * changed. mAdapter must already be set by a successful initialize, or the runnable throws
     * NullPointerException.
     */
    public void dataFatch(){
        progressBar1.setVisibility(View.VISIBLE);
        // new Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one, such as the main thread.
        Handler handler=new Handler();
        final Runnable running = new Runnable() {
            @Override
            public void run() {
                progressBar1.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
            }
        };

        handler.postDelayed(running,5*1000);
    }
}
