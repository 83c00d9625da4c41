/*
 * Shows a Google map of donors, patients, volunteers or blood requests and lets the user act on a
 * tapped marker. onCreate reads the launch mode from the "post" extra into ckDonor, loads the
 * saved profile, and fixes a camera centre in latitudeDouble and longitudeDouble, taken either
 * from the network provider's last known fix or from the profile's stored coordinates. onMapReady
 * then draws either a single post from intent extras or the last records of a Firebase path chosen
 * by ckDonor, picking each marker icon by blood group. Tapping a marker's info window dials the
 * snippet's number, shows a status toast, or fetches one record by id and opens CallingActivity,
 * prompting unregistered users to sign up instead.
 */
package com.dalsario.bindu.foundation;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import net.prirara.gps.GpsStatusDetector;

/**
 * Acts as its own map, location and GPS-status callback. All shared state lives in the fields
 * below, which onCreate fills and the later map, database and click callbacks read.
 */
public class MapsActivityFinal extends FragmentActivity  implements OnMapReadyCallback,
        LocationListener, GpsStatusDetector.GpsStatusDetectorCallBack {

    /**
     * Set in onMapReady. Every marker and camera move goes through it, so nothing is drawn before
     * the map callback runs.
     */
    private GoogleMap mMap;
    /**
     * databaseReference is the list path read in onMapReady. databaseReferenceOneDonor is the
     * single-record path built in thisDonorInfo from a tapped marker's id.
     */
    DatabaseReference databaseReference, databaseReferenceOneDonor;
    /**
     * One dialog shared by the list load, the single-post view and the per-marker lookup.
     */
    ProgressDialog progressDialog;
    /**
     * Four groups of strings: the current list record (location, longitude, latitude), the profile
     * copied from shared preferences by getProfileID (profile*), the single post read from intent
     * extras (post*), and the tapped record fetched by thisDonorInfo (this*). longitude is also
     * tested after the list loop to decide whether to move the camera.
     */
    String location, longitude, latitude, profileID, profileName, profileCountry, profileLocation, profileLat, profileLon, profileBG, profilePhone, profileStatusType
            , profileDistrict, profilePassword,
    postLat, postLon, postLocation, postPhone, postBG, postCountry, postDistrict, postType, postCount, thisName, thisPhone, thisStatus, 
    thisLoc, thisDistrict, thisCountry, thisBG;
    /**
     * Camera centre for the list view. Only onLocationChanged sets it, either from a device fix or
     * by parsing profileLat and profileLon.
     */
    double longitudeDouble,latitudeDouble;

    /**
     * checkPermissionGps sets locationPermission to true. gpsOn changes only through the detector
     * callbacks.
     */
    boolean locationPermission=true,gpsOn=false;
    /**
     * Launch mode from the "post" extra, default 1. The modes acted on are 1 for the donor list by
     * blood group, 2 for posts, 6 for patients and 7 for volunteers. Any other value loads the
     * donor path and dials the snippet on tap.
     */
    int ckDonor=0;

    /**
     * Used only in onCreate, to read the last network fix.
     */
    LocationManager locationManager;
    /**
     * Stays null when location permission is missing, which sends onLocationChanged to the profile
     * fallback.
     */
    Location locationM;

    /**
     * Created in checkPermissionGps with this activity as its callback. It reports back through
     * onGpsSettingStatus or onGpsAlertCanceledByUser.
     */
    GpsStatusDetector mGpsStatusDetector ;



    /**
     * Order matters here: getProfileID must run before any onLocationChanged call, because the
     * null-location branch parses profileLat and profileLon. A missing profile leaves both as "0",
     * which parses to 0.0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps_final);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map is delivered to onMapReady through this callback. The fields that method reads,
        // ckDonor and the camera centre, are set further down here.
        mapFragment.getMapAsync(this);

        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        // Taps outside the dialog do not close it while a read is pending.
        progressDialog.setCanceledOnTouchOutside(false);

//        calling from Donor Activity ( value is 1 ) : or Post ( value is 2 ):
        ckDonor = getIntent().getIntExtra("post", 1);

        // Loads the profile fields first, because onLocationChanged with a null location depends
        // on profileLat and profileLon.
        getProfileID();

        // to check the mobile location is ON or OFF
        checkPermissionGps();

        // gpsOn is only true here if the detector has already answered through onGpsSettingStatus.
        // Otherwise no position is read and the profile's coordinates are used.
        if (gpsOn && locationPermission) {

            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // The request is made only when neither fine nor coarse location is granted. Either
            // permission alone is enough to read the last known network fix.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Asks for both permissions under request code 101. On this path locationM stays
                // null, so the call below uses the profile position.
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
            } else {
                // getLastKnownLocation can return null when the provider has no cached fix.
                // onLocationChanged then falls back to the profile coordinates.
                locationM = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            onLocationChanged(locationM);
        } else {
            // The cast fixes the argument type as Location, so the null selects that overload and
            // the profile coordinates become the camera centre.
            onLocationChanged((Location) null);
        }

    }


    /**
     * Called once the map is ready. Shows either a single post or the markers loaded
     * from the database, and handles clicks on the markers' info windows.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored before anything else, because both branches and the info-window listener draw
        // through mMap.
        mMap = googleMap;


//        request for one post
        if( ckDonor == 2 ){
            // Reads the post extras now. postCount becomes "Many" when the extra is absent, so the
            // check below takes the list branch unless the caller passed "One".
            getPostInformation();
        }

        // postCount is read only when ckDonor is 2. The && short-circuit keeps it untouched, and
        // still null, in every other mode.
        if (ckDonor == 2  && postCount.equals("One")) {

            progressDialog.show();
            // showPost draws one marker from the extras and dismisses the dialog itself. No
            // database read happens in this branch.
            showPost();


        } else {

//        Show all donors from database:

            String bG = getIntent().getStringExtra("group");

            // The path is chosen by mode: 6 reads patients, 7 reads volunteers, 2 with many posts
            // reads the post list, and anything else reads donors under the requested blood
            // group's child node.
            if (ckDonor == 6) {
                databaseReference = FirebaseDatabase.getInstance().getReference("Thalassemia/Patient");
            } else if(ckDonor == 7) {
                databaseReference = FirebaseDatabase.getInstance().getReference("Volunteer/Member");
            }else if (ckDonor == 2 && postCount.equals("Many")) {
                databaseReference = FirebaseDatabase.getInstance().getReference("Post/All");
            } else {
                // bG comes from the "group" extra and is used as the child key, so a donor list
                // holds only that group's records.
                databaseReference = FirebaseDatabase.getInstance().getReference("DonorDetails/MapBg").child(bG);
            }

            progressDialog.show();

            // Posts read the last 200 entries. Every other list reads up to the last 10000.
            int limit;
            if (ckDonor == 2) {
                limit = 200;
            }else {
                limit = 10000;
            }

            // limitToLast takes the final entries in the path's default ordering. A single-value
            // listener fires once with the whole result and does not follow later changes.
            databaseReference.limitToLast(limit).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // Each child is mapped onto GetterSetterFinal. The loop overwrites the
                    // location, longitude and latitude fields, so after it ends they hold the last
                    // record's values.
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        GetterSetterFinal getterSetter = postSnapshot.getValue(GetterSetterFinal.class);
                        location = getterSetter.getLoc();
                        longitude = getterSetter.getLon();
                        latitude = getterSetter.getLat();
                        String mapBloodGroup = "";
                        // Posts, patients and volunteers carry their own group in each record. In
                        // a donor list every record shares the group given in the extra.
                        if (ckDonor == 6 || ckDonor==7 || ckDonor==2) {
                            mapBloodGroup = getterSetter.getbG();
                        } else {
                            mapBloodGroup = getIntent().getStringExtra("group");
                        }
                        // Records that lack coordinates, or have fewer than two characters in
                        // either one, are skipped. For example, a latitude of "5" is dropped and
                        // "23.8" is kept.
                        if (longitude != null && latitude != null&& latitude.length()>=2 &&longitude.length()>=2) {

                            // Coordinates are parsed as decimal degrees, and text that is not a
                            // number makes parseDouble throw.
                            LatLng markerPosition = new LatLng(Double.parseDouble(latitude.toString()), Double.parseDouble(longitude.toString()));

                            // The cases differ only in their icon pair, marker_xx and
                            // plasma_marker_xx. A group outside the eight listed adds no marker.
                            switch (mapBloodGroup) {

                                case "O+":
                                    if (ckDonor == 2) {
                                        // Post marker title. For example, group "O+" with type
                                        // "Blood" gives "Required O+ Blood".
                                        String requestTitle = "Required " + getterSetter.getbG() + " " + getterSetter.getIs();
                                        String phNoToNo = getterSetter.getPhN();

                                        // A bag status of "Managed" or "Not Managed" replaces the
                                        // phone number in the snippet. The info-window listener
                                        // turns those two values into toasts instead of dialling.
                                        if(getterSetter.getBag().equals("Managed")||getterSetter.getBag().equals("Not Managed")){
                                            phNoToNo = getterSetter.getBag();
                                        }
                                        // The length check guards substring(0, 6). A type of five
                                        // characters or fewer gets the plain request marker. A
                                        // longer type gets a marker only if it starts with
                                        // "Plasma": "Plasma A" does and "Platelets" does not.
                                        // Plasma markers carry the location as title.
                                        if( getterSetter.getIs().length()>5) {
                                            if (getterSetter.getIs().substring(0, 6).equals("Plasma")) {
                                                mMap.addMarker(new MarkerOptions().position(markerPosition).
                                                        snippet(phNoToNo).title(getterSetter.getLoc()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.plasma_marker_op)));
                                            }
                                        }else{
                                            mMap.addMarker(new MarkerOptions().position(markerPosition).
                                                    title(requestTitle).snippet(phNoToNo).icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_op)));
                                        }

                                    } else {
                                        // Non-post markers put the name and id in the snippet,
                                        // separated by a newline. onInfoWindowClick splits on that
                                        // newline and uses the second part as the record id.
                                        mMap.addMarker(new MarkerOptions().position(markerPosition).
                                                snippet(getterSetter.getName() + "\n" +getterSetter.getId()).title(getterSetter.getLoc()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_op)));
                                    }


                                    break;

                                // Same layout as the O+ case, using the O-negative icon pair.
                                case "O-":
                                    if (ckDonor == 2) {
                                        String requestTitle = "Required " + getterSetter.getbG() + " " + getterSetter.getIs();
                                        String phNoToNo = getterSetter.getPhN();
                                        if(getterSetter.getBag().equals("Managed")||getterSetter.getBag().equals("Not Managed")){
                                            phNoToNo = getterSetter.getBag();
                                        }
                                        if (getterSetter.getIs().length()>5) {
                                            if (getterSetter.getIs().substring(0, 6).equals("Plasma")) {
                                                mMap.addMarker(new MarkerOptions().position(markerPosition).
                                                        snippet(phNoToNo).title(getterSetter.getLoc()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.plasma_marker_on)));
                                            }
                                        }else{
                                            mMap.addMarker(new MarkerOptions().position(markerPosition).
                                                    title(requestTitle).snippet(phNoToNo).icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_on)));
                                        }
                                    } else {
                                        mMap.addMarker(new MarkerOptions().position(markerPosition).
                                                snippet(getterSetter.getName() + "\n" +getterSetter.getId()).title(getterSetter.getLoc()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_on)));
                                    }


                                    break;

                                case "A+":
                                    if (ckDonor == 2) {
                                        String requestTitle = "Required " + getterSetter.getbG() + " " + getterSetter.getIs();
                                        String phNoToNo = getterSetter.getPhN();
                                        if(getterSetter.getBag().equals("Managed")||getterSetter.getBag().equals("Not Managed")){
                                            phNoToNo = getterSetter.getBag();
                                        }
                                        if (getterSetter.getIs().length()>5) {
                                            if (getterSetter.getIs().substring(0, 6).equals("Plasma")) {
                                                mMap.addMarker(new MarkerOptions().position(markerPosition).
                                                        snippet(phNoToNo).title(getterSetter.getLoc()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.plasma_marker_ap)));
                                            }
                                        }else{
                                            mMap.addMarker(new MarkerOptions().position(markerPosition).
                                                    title(requestTitle).snippet(phNoToNo).icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_ap)));
                                        }
                                    } else {
                                        mMap.addMarker(new MarkerOptions().position(markerPosition).
                                                snippet(getterSetter.getName() + "\n" +getterSetter.getId()).title(getterSetter.getLoc()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_ap)));
                                    }

                                    break;

                                case "A-":
                                    if (ckDonor == 2) {
                                        String requestTitle = "Required " + getterSetter.getbG() + " " + getterSetter.getIs();
                                        String phNoToNo = getterSetter.getPhN();
                                        if(getterSetter.getBag().equals("Managed")||getterSetter.getBag().equals("Not Managed")){
                                            phNoToNo = getterSetter.getBag();
                                        }
                                        if (getterSetter.getIs().length()>5 ) {
                                            if (getterSetter.getIs().substring(0, 6).equals("Plasma")) {
                                                mMap.addMarker(new MarkerOptions().position(markerPosition).
                                                        snippet(phNoToNo).title(getterSetter.getLoc()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.plasma_marker_an)));
                                            }
                                        }else{
                                            mMap.addMarker(new MarkerOptions().position(markerPosition).
                                                    title(requestTitle).snippet(phNoToNo).icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_an)));
                                        }
                                    } else {
                                        mMap.addMarker(new MarkerOptions().position(markerPosition).
                                                snippet(getterSetter.getName() + "\n" +getterSetter.getId()).title(getterSetter.getLoc()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_an)));
                                    }

                                    break;

                                case "B+":
                                    if (ckDonor == 2) {
                                        String requestTitle = "Required " + getterSetter.getbG() + " " + getterSetter.getIs();
                                        String phNoToNo = getterSetter.getPhN();
                                        if(getterSetter.getBag().equals("Managed")||getterSetter.getBag().equals("Not Managed")){
                                            phNoToNo = getterSetter.getBag();
                                        }
                                        if (getterSetter.getIs().length()>5 ) {
                                            if (getterSetter.getIs().substring(0, 6).equals("Plasma")) {
                                                mMap.addMarker(new MarkerOptions().position(markerPosition).
                                                        snippet(phNoToNo).title(getterSetter.getLoc()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.plasma_marker_bp)));
                                            }
                                        }else{
                                            mMap.addMarker(new MarkerOptions().position(markerPosition).
                                                    title(requestTitle).snippet(phNoToNo).icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_bp)));
                                        }
                                    } else {
                                        mMap.addMarker(new MarkerOptions().position(markerPosition).
                                                snippet(getterSetter.getName() + "\n" +getterSetter.getId()).title(getterSetter.getLoc()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_bp)));
                                    }


                                    break;

                                case "B-":
                                    if (ckDonor == 2) {
                                        String requestTitle = "Required " + getterSetter.getbG() + " " + getterSetter.getIs();
                                        String phNoToNo = getterSetter.getPhN();
                                        if(getterSetter.getBag().equals("Managed")||getterSetter.getBag().equals("Not Managed")){
                                            phNoToNo = getterSetter.getBag();
                                        }
                                        if (getterSetter.getIs().length()>5 ) {
                                            if (getterSetter.getIs().substring(0, 6).equals("Plasma")) {
                                                mMap.addMarker(new MarkerOptions().position(markerPosition).
                                                        snippet(phNoToNo).title(getterSetter.getLoc()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.plasma_marker_bn)));
                                            }
                                        }else{
                                            mMap.addMarker(new MarkerOptions().position(markerPosition).
                                                    title(requestTitle).snippet(phNoToNo).icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_bn)));
                                        }
                                    } else {
                                        mMap.addMarker(new MarkerOptions().position(markerPosition).
                                                snippet(getterSetter.getName() + "\n" +getterSetter.getId()).title(getterSetter.getLoc()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_bn)));
                                    }

                                    break;

                                // Case labels match whole strings, so "AB+" is handled here and
                                // never reaches the "A+" case.
                                case "AB+":
                                    if (ckDonor == 2) {
                                        String requestTitle = "Required " + getterSetter.getbG() + " " + getterSetter.getIs();
                                        String phNoToNo = getterSetter.getPhN();
                                        if(getterSetter.getBag().equals("Managed")||getterSetter.getBag().equals("Not Managed")){
                                            phNoToNo = getterSetter.getBag();
                                        }
                                        if (getterSetter.getIs().length()>5 ) {
                                            if (getterSetter.getIs().substring(0, 6).equals("Plasma")) {
                                                mMap.addMarker(new MarkerOptions().position(markerPosition).
                                                        snippet(phNoToNo).title(getterSetter.getLoc()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.plasma_marker_abp)));
                                            }
                                        }else{
                                            mMap.addMarker(new MarkerOptions().position(markerPosition).
                                                    title(requestTitle).snippet(phNoToNo).icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_abp)));
                                        }
                                    } else {
                                        mMap.addMarker(new MarkerOptions().position(markerPosition).
                                                snippet(getterSetter.getName() + "\n" +getterSetter.getId()).title(getterSetter.getLoc()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_abp)));
                                    }

                                    break;


                                case "AB-":
                                    if (ckDonor == 2) {
                                        String requestTitle = "Required " + getterSetter.getbG() + " " + getterSetter.getIs();
                                        String phNoToNo = getterSetter.getPhN();
                                        if(getterSetter.getBag().equals("Managed")||getterSetter.getBag().equals("Not Managed")){
                                            phNoToNo = getterSetter.getBag();
                                        }
                                        if (getterSetter.getIs().length()>5 ) {
                                            if (getterSetter.getIs().substring(0, 6).equals("Plasma")) {
                                                mMap.addMarker(new MarkerOptions().position(markerPosition).
                                                        snippet(phNoToNo).title(getterSetter.getLoc()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.plasma_marker_abn)));
                                            }
                                        }else{
                                            mMap.addMarker(new MarkerOptions().position(markerPosition).
                                                    title(requestTitle).snippet(phNoToNo).icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_abn)));
                                        }
                                    } else {
                                        mMap.addMarker(new MarkerOptions().position(markerPosition).
                                                snippet(getterSetter.getName() + "\n" +getterSetter.getId()).title(getterSetter.getLoc()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_abn)));
                                    }

                                    break;

                            }
                        }
                    }
                    // Dismissed after all markers are added, and also when the result is empty.
                    progressDialog.dismiss();
                    // The camera centres on the device or profile position from onLocationChanged,
                    // not on the markers. longitude holds the last record read, so an empty
                    // result, or a last record without a longitude, leaves the camera unmoved.
                    // Posts zoom to 10 and lists to 11.
                    if (longitude != null ) {
                        if (ckDonor == 2) {
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitudeDouble, longitudeDouble), 10));
                        }
                            else {
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitudeDouble, longitudeDouble), 11));
                        }
                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    // On failure the map keeps no list markers and the camera does not move. Only
                    // the toast tells the user.
                    progressDialog.dismiss();
                    Toast.makeText(MapsActivityFinal.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();
                }
            });

        }

        // Registered in both branches, so single-post markers and list markers share one handler,
        // which chooses its action by ckDonor.
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {

                String districtC = getIntent().getStringExtra("district");
                String pass = getIntent().getStringExtra("pass");
                Intent intent = new Intent(MapsActivityFinal.this, ListActivity.class);
                intent.putExtra("locationMap",marker.getTitle());
                intent.putExtra("pass",pass);
                // In post mode the snippet is either a status word or a phone number. Single-post
                // markers also land here, since ckDonor is 2 for them.
                if(ckDonor == 2){
                    if(marker.getSnippet().equals("Managed")){
                        Toast.makeText(MapsActivityFinal.this, "Already Managed!", Toast.LENGTH_LONG).show();
                    }
                    else if(marker.getSnippet().equals("Not Managed")) {
                        Toast.makeText(MapsActivityFinal.this, "Request Canceled!", Toast.LENGTH_LONG).show();
                    }
                    else {
                        // ACTION_DIAL opens the dialer with the number filled in and needs no call
                        // permission. The user still has to place the call.
                        Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", marker.getSnippet(), null));
                        startActivity(intent2);
                    }
                }else if(ckDonor == 1 || ckDonor == 6 || ckDonor == 7) {
                    // A snippet of the form "name\nid" splits into two parts, and info[1] is the
                    // id passed to thisDonorInfo.
                    String[] info=marker.getSnippet().split("\n");

                    // The dialog stays up until the read in thisDonorInfo returns.
                    progressDialog.show();
                    thisDonorInfo(info[1]);
                }
                // otherwise the snippet holds a phone number, which is dialed directly
                else
                {
                    Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",marker.getSnippet(),null));
                    startActivity(intent2);
                }

            }
        });
    }

    /**
     * Serves both as the system callback and as a direct setter called from onCreate. A null
     * location falls back to the profile coordinates from getProfileID, so that method must have
     * run first. The default "0" values give 0.0, 0.0.
     */
    @Override
    public void onLocationChanged(Location location) {
        if(location != null) {
            longitudeDouble=location.getLongitude();
            latitudeDouble =location.getLatitude();
        }
        else{

            latitudeDouble= Double.parseDouble(profileLat.toString());
            longitudeDouble= Double.parseDouble(profileLon.toString());

        }

    }

    /**
     * Empty stubs required by LocationListener. This activity never calls requestLocationUpdates.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Starts the detector's GPS check and sets locationPermission to true whatever the outcome.
     * The actual permission is checked separately in onCreate.
     */
    public void checkPermissionGps(){

        mGpsStatusDetector = new GpsStatusDetector(this);
        mGpsStatusDetector.checkGpsStatus();

        locationPermission=true;
    }

    /**
     * Stores the detector's answer in gpsOn, which only onCreate reads.
     */
    @Override
    public void onGpsSettingStatus(boolean enabled) {

        gpsOn=enabled;

    }

    /**
     * A dismissed GPS prompt counts as GPS off.
     */
    @Override
    public void onGpsAlertCanceledByUser() {

        gpsOn=false;

    }


    /**
     * Copies the saved profile from the "myPrefsKey" preferences into fields, and any missing key
     * reads as "0". Called from onCreate and again before opening a contact, so the stored profile
     * is read afresh each time.
     */
    public void getProfileID(){
        SharedPreferences sharedPreferences = getSharedPreferences("myPrefsKey", Context.MODE_PRIVATE);

        // profileID decides access later: thisDonorInfo requires it to be longer than five
        // characters, so the default "0" counts as not registered.
        profileID = sharedPreferences.getString("keyProfile", "0");
        profileName = sharedPreferences.getString("profileName", "0");
        profileCountry = sharedPreferences.getString("profileCountry", "0");
        profileLocation = sharedPreferences.getString("profileLocation", "0");
        profileLat = sharedPreferences.getString("profileLat", "0");
        profileLon = sharedPreferences.getString("profileLon", "0");
        profileBG = sharedPreferences.getString("profileBloodGroup", "0");
        profilePhone = sharedPreferences.getString("profilePhoneNum", "0");
        profileStatusType = sharedPreferences.getString("profileStatus", "0");
        profileDistrict = sharedPreferences.getString("profileDistrict", "0");
        profilePassword = sharedPreferences.getString("profilePasswird", "0");
    }


    /**
     * Reads the single-post extras. It is called only in post mode, when ckDonor is 2.
     */
    public void getPostInformation(){
        postLat= getIntent().getStringExtra("postLat");
        postLon= getIntent().getStringExtra("postLon");
        postLocation= getIntent().getStringExtra("postLocation");
        postPhone= getIntent().getStringExtra("postPhone");
        postBG= getIntent().getStringExtra("postBG");
        postCountry= getIntent().getStringExtra("postCountry");
        postDistrict= getIntent().getStringExtra("postDistrict");
        postType= getIntent().getStringExtra("postType");
        postCount= getIntent().getStringExtra("postCount");

        // A missing count means a list of posts, so onMapReady loads Post/All.
        if(postCount==null)
            postCount="Many";

    }



    /**
     * Draws the single post with the marker1 icon and uses postPhone as the snippet, so a tap
     * dials it. The camera centres at zoom 11 on the post itself rather than on the device
     * position.
     */
    public void showPost(){
        LatLng markerPosition = new LatLng(Double.parseDouble(postLat.toString()),Double.parseDouble(postLon.toString()));
        String requestTitle = "Required " + postBG + " " + postType;
        mMap.addMarker(new MarkerOptions().position(markerPosition).title(requestTitle).snippet(postPhone).icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker1)));

        // Closes the dialog that onMapReady showed before calling this method.
        progressDialog.dismiss();
        if (postLat != null ) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(postLat.toString()), Double.parseDouble(postLon.toString())), 11));
        }
    }


    /**
     * Fetches one record by id from the path that matches the mode (1 donors, 6 patients, 7
     * volunteers). It then opens CallingActivity with the record's fields, or shows the sign-up
     * prompt when no profile id is saved. Only the info-window handler calls it, and only in those
     * three modes.
     */
    public void thisDonorInfo(String id){

        if(ckDonor == 1){
            // The id from the map snippet is looked up under DonorDetails/Donor, a different node
            // from the MapBg list the markers came from.
            databaseReferenceOneDonor = FirebaseDatabase.getInstance().getReference().child("DonorDetails/Donor").child(id);
        }else if(ckDonor == 6){
            databaseReferenceOneDonor = FirebaseDatabase.getInstance().getReference().child("Thalassemia/Patient").child(id);
        }else if(ckDonor == 7){
            databaseReferenceOneDonor = FirebaseDatabase.getInstance().getReference().child("Volunteer/Member").child(id);
        }


        databaseReferenceOneDonor.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {


                // Fields are read by child key and cast to String. A missing child gives null,
                // which is passed on as a null extra.
                thisName = (String) dataSnapshot.child("name").getValue();
                thisStatus = (String) dataSnapshot.child("is").getValue();
                thisPhone = (String) dataSnapshot.child("phN").getValue();
                thisLoc = (String) dataSnapshot.child("loc").getValue();
                thisDistrict = (String) dataSnapshot.child("dis").getValue();
                thisCountry = (String) dataSnapshot.child("cnty").getValue();
                thisBG = (String) dataSnapshot.child("bG").getValue();


                Intent intent = new Intent(MapsActivityFinal.this, CallingActivity.class);
                intent.putExtra("name",thisName);
                intent.putExtra("group",thisBG);
                intent.putExtra("district",thisDistrict);
                intent.putExtra("status",thisStatus);
                intent.putExtra("phone",thisPhone);
                intent.putExtra("address",thisLoc);
                intent.putExtra("country", thisCountry);
                // ckDonor is sent as "post" so CallingActivity receives the mode.
                intent.putExtra("post", ckDonor);

                progressDialog.dismiss();

                // Reloads the preferences so that a sign-up completed since onCreate is taken into
                // account.
                getProfileID();
                // For example, the default "0" has length 1 and leads to registeredNow, while a
                // stored id of six or more characters opens CallingActivity.
                if(profileID.length()>5){
                    startActivity(intent);
                }
                else
                    registeredNow();


            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

}



    /**
     * Shows a prompt when no profile id is saved. Sign Up opens RegisterActivity2 with "first" set
     * to "onetime", and No only closes the prompt.
     */
    public void registeredNow(){
        // thisDonorInfo has already dismissed the dialog, and dismissing a dialog that is not
        // showing has no effect.
        progressDialog.dismiss();
        AlertDialog.Builder ba=new AlertDialog.Builder(this);
        // Back presses and outside taps do not close the prompt, so the user must choose one of
        // the two buttons.
        ba.setCancelable(false);
        ba.setTitle("Attention ! ");
        ba.setIcon(R.drawable.bloodline_logo);
        ba.setMessage("You have to SignUp in order to see the phone number");
        ba.setPositiveButton(" Sign Up ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(MapsActivityFinal.this, RegisterActivity2.class);
                intent.putExtra("first","onetime");
                startActivity(intent);

            }
        });
        ba.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


            }
        });

        ba.show();

    }

}
