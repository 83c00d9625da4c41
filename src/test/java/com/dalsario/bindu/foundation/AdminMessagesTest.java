/*
 * Robolectric tests for the admin, coordinator, contact/feedback, report and notification screens,
 * run against a Firebase database reference. Each test starts from an emptied database seeded with
 * an admin password, two counters and a fixed device id. The helpers open an activity, drain the
 * main looper so queued work runs before assertions, and take the next started intent. fromDrawer
 * reaches a screen through MainActivity's navigation drawer. Tests drive views by id and check
 * toasts, SharedPreferences flags, stored database values and outgoing intents.
 */
package com.dalsario.bindu.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdminMessagesTest {
    /**
     * Root reference; setUp empties it before each test so no test sees data left by another.
     */
    DatabaseReference db;

    @Before
    public void setUp() {
        db = FirebaseDatabase.getInstance().getReference();
        db.removeValue();
        // The stored admin password that adminLogsInWithStoredPasswordAndSignsOut types to log in.
        db.child("Info/BloodAdmin").setValue("boss123");
        db.child("Info/TotalUser").setValue("1");
        db.child("Info/TotalDonor").setValue("1");
        // Fixes the device's Android ID, so stored messages carry dID "dev1" as the contact and
        // feedback tests expect.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        idle();
    }

    static void idle() {
        // Runs every task queued on the main looper; called after each action whose effects are
        // asserted next.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start and resume, so everything wired in
        // onCreate is in place before the test acts.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static Intent next(Activity activity) {
        // Robolectric removes the intent it returns, so each call yields the next launch; call it
        // once per expected launch.
        return shadowOf(activity).getNextStartedActivity();
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static Intent fromDrawer(int item) {
        // commit writes tapTarget=false synchronously, so the value is stored before MainActivity
        // is built on the next line.
        prefs("TapTarget").edit().putBoolean("tapTarget", false).commit();
        MainActivity main = open(MainActivity.class, new Intent());
        // Calls the drawer's selection handler directly with the menu item, so the drawer never
        // has to be opened.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(item));
        return next(main);
    }

    static GetterSetterFeedBack read(String path) {
        // A one-slot array lets the anonymous listener hand back a result. With several children
        // the last one read wins; with none the method returns null.
        final GetterSetterFeedBack[] out = new GetterSetterFeedBack[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren()) out[0] = child.getValue(GetterSetterFeedBack.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Idling before returning lets the listener run, so the result is filled in by then.
        idle();
        return out[0];
    }

    @Test
    public void adminLogsInWithStoredPasswordAndSignsOut() {
        AdminLogin login = open(AdminLogin.class, fromDrawer(R.id.nav_admin));
        type(login, R.id.password, "wrong");
        login.findViewById(R.id.loginButton).performClick();
        // Expected toast texts include their trailing spaces and must match character for
        // character.
        assertEquals("Unauthorized access ! ", ShadowToast.getTextOfLatestToast());
        type(login, R.id.password, "boss123");
        login.findViewById(R.id.loginButton).performClick();
        assertEquals("Successfully Login ", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs("admin").getBoolean("adminBlood", false));
        assertEquals(BinduHome.class.getName(), next(login).getComponent().getClassName());

        // Reopened with the adminType extra while the adminBlood flag is set, the screen must show
        // the sign-out button; clicking it clears the flag.
        AdminLogin again = open(AdminLogin.class, new Intent().putExtra("adminType", "adminBlood"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.loginButton2).getVisibility());
        again.findViewById(R.id.loginButton2).performClick();
        assertFalse(prefs("admin").getBoolean("adminBlood", true));
    }

    @Test
    public void coordinatorLogsInWithDerivedPassword() {
        CoordinatorLogin login = open(CoordinatorLogin.class, fromDrawer(R.id.nav_coordinator));
        type(login, R.id.adminName, "abc");
        type(login, R.id.password, "ad12324");
        login.findViewById(R.id.loginButton).performClick();
        assertTrue(prefs("coordinator").getBoolean("coordinatorBlood", false));
        assertEquals("abc", prefs("coordinator").getString("coordinatorName", null));
        // The test fixes this exact pass2 value for the name and password typed above; changing
        // how CoordinatorLogin derives it fails this assert.
        assertEquals("12247247", next(login).getStringExtra("pass2"));

        // Reopening with the same intent while the coordinator flag is set must offer sign-out,
        // and clicking it clears the flag.
        CoordinatorLogin again = open(CoordinatorLogin.class, login.getIntent());
        again.findViewById(R.id.signoutButton).performClick();
        assertFalse(prefs("coordinator").getBoolean("coordinatorBlood", true));
    }

    @Test
    public void wrongCoordinatorPasswordIsShownOnlyToAdmin() {
        Intent intent = new Intent().putExtra("coordinatorType", "coordinatorBlood").putExtra("adminType", "adminBlood");
        CoordinatorLogin login = open(CoordinatorLogin.class, intent);
        type(login, R.id.adminName, "abc");
        // A password that does not match the one CoordinatorLogin derives for the name "abc".
        type(login, R.id.password, "abc123");
        login.findViewById(R.id.loginButton).performClick();
        assertEquals("Unauthorized access ! ", ShadowToast.getTextOfLatestToast());
        // A non-admin gets only the refusal toast, and the expected-password row stays hidden.
        assertEquals(View.GONE, login.findViewById(R.id.password1).getVisibility());

        // With the admin flag set, the same wrong attempt reveals the expected password in
        // password1 but still does not sign the coordinator in.
        prefs("admin").edit().putBoolean("adminBlood", true).commit();
        login.findViewById(R.id.loginButton).performClick();
        assertEquals("ad12324", ((TextView) login.findViewById(R.id.password1)).getText().toString());
        assertFalse(prefs("coordinator").getBoolean("coordinatorBlood", false));
    }

    @Test
    public void contactMessageIsStoredThenListed() {
        FeedBackActivity feedBack = open(FeedBackActivity.class, fromDrawer(R.id.nav_contactUs));
        // Sending with every field empty must be refused with a toast.
        feedBack.findViewById(R.id.buttonSend).performClick();
        assertEquals("Write your message !", ShadowToast.getTextOfLatestToast());
        type(feedBack, R.id.editTextName, "Rina");
        type(feedBack, R.id.editTextPhone, "01711111111");
        type(feedBack, R.id.editTextMessage, "Hello");
        feedBack.findViewById(R.id.buttonSend).performClick();
        GetterSetterFeedBack stored = read("MessageZone/ContactUs");
        assertEquals("dev1", stored.getdID());
        assertEquals("Hello", stored.getMeg());
        // A new message is stored with "..." as its reply.
        assertEquals("...", stored.getReply());
        Intent list = next(feedBack);
        assertEquals(MessageList.class.getName(), list.getComponent().getClassName());
        assertEquals("ContactUs", list.getStringExtra("activityType"));
    }

    @Test
    public void reportIsPrefilledFromTheReportedDonor() {
        FeedBackActivity feedBack = open(FeedBackActivity.class, new Intent().putExtra("activityType", "Report")
                .putExtra("reportName", "Karim").putExtra("reportBloodGroup", "A+").putExtra("reportDistrict", "Dhaka").putExtra("reportPhoneNum", "0181"));
        feedBack.findViewById(R.id.buttonSend).performClick();
        // contains lets the stored report hold other text around the prefilled donor details.
        assertTrue(read("MessageZone/Report").getMeg().contains("Karim, A+, Dhaka, 0181"));
    }

    @Test
    public void userSeesOwnFeedbackAndAdminFiltersAndReplies() {
        // Two messages from different devices, keyed by device id and then message id.
        db.child("MessageZone/Feedback/dev1/m1").setValue(new GetterSetterFeedBack("dev1", "m1", "Rina", "0171", "Hi", "..."));
        db.child("MessageZone/Feedback/dev2/m2").setValue(new GetterSetterFeedBack("dev2", "m2", "Sumi", "0172", "Yo", "Thanks"));
        idle();
        MessageList user = open(MessageList.class, new Intent());
        ListView userList = user.findViewById(R.id.listView);
        // A non-admin sees only the messages under its own device id, dev1.
        assertEquals(1, userList.getAdapter().getCount());
        View row = userList.getAdapter().getView(0, null, userList);
        // The stored "..." reply is displayed as "(not seen)".
        assertEquals("(not seen)", ((TextView) row.findViewById(R.id.textViewReply)).getText().toString());

        prefs("admin").edit().putBoolean("adminBlood", true).commit();
        MessageList admin = open(MessageList.class, new Intent());
        ListView list = admin.findViewById(R.id.listView);
        // With the admin flag set, both devices' messages are listed.
        assertEquals(2, list.getAdapter().getCount());
        // The feedback button reloads the list; idle lets that finish before the count drops to
        // one.
        admin.findViewById(R.id.buttonFeedback).performClick();
        idle();
        assertEquals(1, list.getAdapter().getCount());
        // Clicking the first row opens the reply dialog; the reply is then typed into it and sent.
        list.performItemClick(null, 0, 0);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.yourMessageReply)).setText("Dear Rina, noted");
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonReply).performClick();
        idle();
        // read walks the children of Feedback/dev1, which hold only m1, so it returns that
        // message.
        assertEquals("Dear Rina, noted", read("MessageZone/Feedback/dev1").getReply());

        // Switching back to a user view checks that the saved reply replaces "(not seen)".
        prefs("admin").edit().putBoolean("adminBlood", false).commit();
        userList = open(MessageList.class, new Intent()).findViewById(R.id.listView);
        row = userList.getAdapter().getView(0, null, userList);
        assertEquals("Dear Rina, noted", ((TextView) row.findViewById(R.id.textViewReply)).getText().toString());
    }

    @Test
    public void adminWithNoFeedbackYetSeesAnEmptyList() {
        prefs("admin").edit().putBoolean("adminBlood", true).commit();
        MessageList admin = open(MessageList.class, new Intent());
        // With nothing under the feedback path, the progress dialog must still be dismissed and
        // the list left empty.
        assertFalse(admin.progressDialog.isShowing());
        assertEquals(0, ((ListView) admin.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void adminSendsNotificationToAllUsers() throws Exception {
        prefs("admin").edit().putBoolean("adminBlood", true).commit();
        AdminLogin login = open(AdminLogin.class, new Intent().putExtra("adminType", "adminBlood"));
        // The notification button on the signed-in admin screen is expected to start
        // SendNotification.
        login.findViewById(R.id.buttonNotification).performClick();
        SendNotification send = open(SendNotification.class, next(login));
        type(send, R.id.editTextTitle, "Blood needed");
        type(send, R.id.editTextMessage, "A+ at Dhaka");
        send.findViewById(R.id.buttonSend).performClick();
        // Takes the most recently recorded notification and checks its message text and its
        // User=all filter value.
        JSONObject sent = OneSignal.getSentNotifications().get(OneSignal.getSentNotifications().size() - 1);
        assertEquals("A+ at Dhaka", sent.getJSONObject("contents").getString("en"));
        assertEquals("all", sent.getJSONArray("filters").getJSONObject(0).getString("value"));
    }
}
