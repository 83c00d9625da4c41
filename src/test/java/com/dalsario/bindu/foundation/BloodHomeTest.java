/*
 * Robolectric tests for the blood-donation home (MainActivity), always opened through the hub's
 * blood tile. setUp builds a baseline: an empty database with two counters, no remote-config
 * values, the first-run tour marked as seen, location granted and GPS on. With that baseline the
 * home shows no tour or update dialog, and every tile opens its screen at once. Each test then
 * removes one of these conditions (network, permission, GPS, tour flag, update config) and checks
 * how the home reacts. The click, menu and drawer helpers return the next intent the home started,
 * and assertOpens checks its target class and "post" extra.
 */
package com.dalsario.bindu.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;


import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class BloodHomeTest {

    /**
     * Both location permissions are granted or denied together; the tiles only open when they are
     * held.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * The Robolectric application, used here for preferences, system services and permission
     * grants.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Removing the database root keeps data written by one test from showing up in the next.
        FirebaseDatabase.getInstance().getReference().removeValue();
        // Stored as strings. The home shows them changed (250 as "350", 7 as "9"), as the counter
        // test checks.
        FirebaseDatabase.getInstance().getReference("Info/TotalUser").setValue("250");
        FirebaseDatabase.getInstance().getReference("Info/TotalDonor").setValue("7");
        // Empty defaults leave the force-update flag unset, so no update dialog appears unless
        // requireUpdate() runs.
        FirebaseRemoteConfig.getInstance().setDefaults(Map.of());
        // tapTarget false marks the first-run tour as done; only
        // firstRunTourRunsInOrderUntilSavedFalse clears it.
        app.getSharedPreferences("TapTarget", 0).edit().putBoolean("tapTarget", false).commit();
        shadowOf(app).grantPermissions(LOCATION);
        // GPS on, so tiles pass the GPS check and open their screens;
        // gpsOffAsksToTurnItOnAndRefusalStopsTheTile turns it off.
        setGps(true);
        idle();
    }

    private void idle() {
        // Moves the main looper's clock two seconds ahead and runs every task due by then, delayed
        // ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void setGps(boolean on) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Flips only the GPS provider flag on the shadow LocationManager that the home reads.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /** The blood home as the app opens it: the hub's blood tile. */
    private MainActivity openHome() {
        // The hub is built and its tile clicked, so the home gets exactly the intent and extras
        // the hub sends.
        BinduHome hub = Robolectric.buildActivity(BinduHome.class).setup().get();
        hub.findViewById(R.id.buttonBlood).performClick();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        // Lets the database reads and any delayed work started in onCreate finish before the test
        // inspects the screen.
        idle();
        return home;
    }

    private Intent click(MainActivity home, int id) {
        home.findViewById(id).performClick();
        // Returns null when the click started nothing, for example when there is no network or GPS
        // is off; several tests assert that null.
        return shadowOf(home).getNextStartedActivity();
    }

    private void assertOpens(Intent intent, Class<?> screen, int post) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // -1 means the intent carries no "post" extra, since it is getIntExtra's default here.
        assertEquals(post, intent.getIntExtra("post", -1));
    }

    private String text(MainActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsScaledCountersVersionAndCopyright() {
        MainActivity home = openHome();
        // The seeded "250" and "7" appear as "350" and "9".
        assertEquals("350", text(home, R.id.textViewTotalUser));
        assertEquals("9", text(home, R.id.textViewTotalDonor));
        assertEquals("Version : 1.0.3", text(home, R.id.textViewVersion));
        assertTrue(text(home, R.id.textViewCopyRight).startsWith(
                "Copyright © 2020-" + Calendar.getInstance().get(Calendar.YEAR)));
    }

    @Test
    public void tilesOpenTheirScreens() {
        MainActivity home = openHome();
        assertOpens(click(home, R.id.imageViewRequest), RequestActivity.class, -1);
        // The shared list screens are told apart only by the "post" extra: 2 is the request feed,
        // 3 and 4 are the organization lists, and 6 and 7 are the thalassemia and volunteer lists.
        assertOpens(click(home, R.id.imageViewFeed), RequestListActivity.class, 2);
        assertOpens(click(home, R.id.imageView4), ListActivity_organization.class, 3);
        assertOpens(click(home, R.id.imageViewFeedback), ListActivity_organization.class, 4);
        assertOpens(click(home, R.id.imageView1), ThalassemiaVolunteerListActivity.class, 6);
        assertOpens(click(home, R.id.imageViewVolunteer), ThalassemiaVolunteerListActivity.class, 7);
        assertOpens(click(home, R.id.buttonFact), FactActivity.class, -1);
    }

    @Test
    public void tileWithoutNetworkShowsSnackbarAndToast() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing both the Wi-Fi and the mobile network info makes the connectivity check find no
        // network at all.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        MainActivity home = openHome();
        assertNull(click(home, R.id.imageViewRequest));
        idle();
        assertEquals("Check your internet connection and try again.", ShadowToast.getTextOfLatestToast());
        // The snackbar is found by walking the window's view tree for its exact text, since it is
        // not a toast.
        assertNotNull(find(home.getWindow().getDecorView(),
                v -> v instanceof TextView && "No Internet Connection !".equals(((TextView) v).getText().toString())));
    }

    @Test
    public void firstTapWithoutPermissionAsksForIt() {
        shadowOf(app).denyPermissions(LOCATION);
        MainActivity home = openHome();
        // With permissions denied, the first tap starts Android's permission request instead of a
        // screen, and Robolectric records that request as a started intent.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", click(home, R.id.imageViewRequest).getAction());
        assertEquals(101, shadowOf(home).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(LOCATION);
        // Once the permissions are granted, the same tile goes straight to RequestActivity.
        assertOpens(click(home, R.id.imageViewRequest), RequestActivity.class, -1);
    }

    @Test
    public void circleMenuOpensDistrictsByGroup() {
        MainActivity home = openHome();
        // The circle menu's second child holds one sub-button per blood group, in the order listed
        // below.
        ViewGroup subMenus = (ViewGroup) ((ViewGroup) home.findViewById(R.id.circle_menu)).getChildAt(1);
        String[] groups = {"O+", "O-", "A+", "A-", "AB+", "AB-", "B+", "B-"};
        for (int i = 0; i < groups.length; i++) {
            subMenus.getChildAt(i).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(DistrictActivity.class.getName(), intent.getComponent().getClassName());
            // Each sub-button opens DistrictActivity with its group string, from "O+" at index 0
            // to "B-" at index 7.
            assertEquals(groups[i], intent.getStringExtra("group"));
        }
    }

    private Intent menu(MainActivity home, int id) {
        shadowOf(home).clickMenuItem(id);
        return shadowOf(home).getNextStartedActivity();
    }

    private Intent drawer(MainActivity home, int id) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * The Play Store page used by both "rate app" and "send", so both must point at the same
     * listing.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.dalsario.bindu.foundation";

    @Test
    public void optionsMenuItems() {
        MainActivity home = openHome();
        assertOpens(menu(home, R.id.profile), ProfileActivityFinal.class, -1);
        assertEquals(Intent.ACTION_VIEW, menu(home, R.id.facebook).getAction());
        assertEquals(STORE, menu(home, R.id.rateapp).getDataString());
        assertTrue(menu(home, R.id.moreapp).getDataString().contains("/developer?id="));
        assertEquals(Intent.ACTION_CHOOSER, menu(home, R.id.share).getAction());
        assertTrue(menu(home, R.id.exit).hasCategory(Intent.CATEGORY_HOME));
        SharedPreferences profile = app.getSharedPreferences("myPrefsKey", 0);
        // A profile is saved first, so the reset done by sign-out can be seen.
        profile.edit().putString("keyProfile", "880171234567890").putString("profileName", "Rahim").commit();
        assertOpens(menu(home, R.id.signout), SplashActivity.class, -1);
        // Sign-out both opens SplashActivity and finishes the home.
        assertTrue(home.isFinishing());
        assertEquals("0", profile.getString("keyProfile", null));
        // Sign-out overwrites the profile with "0" and a single space instead of removing the
        // keys.
        assertEquals(" ", profile.getString("profileName", null));
    }

    @Test
    public void drawerItems() {
        MainActivity home = openHome();
        assertOpens(drawer(home, R.id.nav_profile), ProfileActivityFinal.class, -1);
        Intent admin = drawer(home, R.id.nav_admin);
        assertOpens(admin, AdminLogin.class, -1);
        assertEquals("adminBlood", admin.getStringExtra("adminType"));
        Intent coordinator = drawer(home, R.id.nav_coordinator);
        assertOpens(coordinator, CoordinatorLogin.class, -1);
        assertEquals("coordinatorBlood", coordinator.getStringExtra("coordinatorType"));
        assertEquals(Intent.ACTION_CHOOSER, drawer(home, R.id.nav_share).getAction());
        assertEquals(STORE, drawer(home, R.id.nav_send).getDataString());
        assertTrue(drawer(home, R.id.privacy_policy).getDataString().contains("docs.google.com"));
        Intent contact = drawer(home, R.id.nav_contactUs);
        assertOpens(contact, FeedBackActivity.class, -1);
        assertEquals("ContactUs", contact.getStringExtra("activityType"));
        Intent about = drawer(home, R.id.nav_about);
        // The about page is built from the drawer's own intent, to check that the WebView loads
        // exactly the "url" extra.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, about).setup().get();
        assertEquals(about.getStringExtra("url"), shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    private void requireUpdate() {
        // "1.0.4" differs from the "Version : 1.0.3" the home shows, and the flag is true, so the
        // update dialog is due; the store URL is what the positive button opens.
        FirebaseRemoteConfig.getInstance().setDefaults(Map.of("force_update_required", true,
                "force_update_current_version", "1.0.4", "force_update_store_url", "https://store.example/app"));
    }

    private void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void updateDialogOnlyWhenRemoteConfigRequiresIt() {
        openHome();
        // Under setUp's empty defaults, the first home shows no dialog at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        requireUpdate();
        MainActivity home = openHome();
        assertEquals("TIME TO UPDATE !", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        press(DialogInterface.BUTTON_POSITIVE);
        // The positive button leaves for the store URL taken from remote config.
        assertEquals("https://store.example/app", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void maintenanceNoticeTakesFormFromInfoCancel() {
        // With Info/Cancel set and an update required, the dialog shown is the maintenance notice
        // instead of the update prompt.
        FirebaseDatabase.getInstance().getReference("Info/Cancel").setValue("Maintenance");
        openHome();
        requireUpdate();
        openHome();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Time To Maintenance !", shadowOf(dialog).getTitle());
        // The maintenance notice cannot be dismissed with back or by touching outside it.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void firstRunTourRunsInOrderUntilSavedFalse() throws Exception {
        // Clearing the TapTarget preferences makes the home run its first-run tour.
        app.getSharedPreferences("TapTarget", 0).edit().clear().commit();
        MainActivity home = openHome();
        List<Integer> targets = new ArrayList<>();
        View prompt;
        // Each pass records the view the current prompt highlights and then touches the prompt to
        // move on. The 10-step cap stops the loop if the tour never ends.
        while ((prompt = findPrompt(home)) != null && targets.size() < 10) {
            // mTargetView is a private field of the prompt class, read through reflection because
            // the test has no other way to reach it.
            java.lang.reflect.Field target = prompt.getClass().getDeclaredField("mTargetView");
            target.setAccessible(true);
            targets.add(((View) target.get(prompt)).getId());
            prompt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            idle();
        }
        // The tour visits the request and feed tiles first, then tiles 1, volunteer, 4 and
        // feedback, and ends on the circle menu.
        assertEquals(List.of(R.id.imageViewRequest, R.id.imageViewFeed, R.id.imageView1, R.id.imageViewVolunteer,
                R.id.imageView4, R.id.imageViewFeedback, R.id.circle_menu), targets);
        // After the last prompt, the tour saves tapTarget false, so the second home below starts
        // no tour.
        assertFalse(app.getSharedPreferences("TapTarget", 0).getBoolean("tapTarget", true));
        MainActivity again = openHome();
        assertNull(findPrompt(again));
    }

    @Test
    public void gpsOffAsksToTurnItOnAndRefusalStopsTheTile() {
        setGps(false);
        MainActivity home = openHome();
        // With GPS off, the tap starts nothing and shows a dialog instead.
        assertNull(click(home, R.id.imageViewRequest));
        press(DialogInterface.BUTTON_POSITIVE);
        // Accepting the dialog opens the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        assertNull(click(home, R.id.imageViewRequest));
        press(DialogInterface.BUTTON_NEGATIVE);
        // Refusing starts nothing, so the tile stays blocked until GPS is on.
        assertNull(shadowOf(home).getNextStartedActivity());
        setGps(true);
        assertOpens(click(home, R.id.imageViewRequest), RequestActivity.class, -1);
    }

    @Test
    public void ringtoneServicePlays() {
        // ShadowMediaPlayer only plays registered sources; this registers the default ringtone
        // with a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Settings.System.DEFAULT_RINGTONE_URI),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The service is created and sent one start command, after which its player must report
        // playing.
        assertTrue(Robolectric.buildService(MyService.class).create().startCommand(0, 1).get().player.isPlaying());
    }

    private static View find(View view, Predicate<View> match) {
        // Depth-first and pre-order: the view itself is tested before its children. Returns the
        // first match, or null when nothing in the tree matches.
        if (match.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    private static View findPrompt(MainActivity home) {
        // Matched by class-name suffix, so the prompt is found without referring to its class.
        return find(home.getWindow().getDecorView(), v -> v.getClass().getName().endsWith("PromptView"));
    }
}
