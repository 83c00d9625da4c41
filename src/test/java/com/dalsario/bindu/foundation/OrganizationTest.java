/*
 * Robolectric tests for the organization list and the ambulance list, both opened from tiles on
 * MainActivity: tile imageView4 gives post 3 for organizations and tile imageViewFeedback gives
 * post 4 for ambulances. setUp() clears the database through the static Screens helpers, seeds
 * user counts, preferences, location access and five records, and then each test opens a list
 * through open(). Tests cover what ordinary users, admins and coordinators see and may do:
 * searching by district, dialing, approving or deleting entries through the row dialog, and adding
 * records through the forms that added() then finds under a new push key.
 */
package com.dalsario.bindu.foundation;

import static com.dalsario.bindu.foundation.Screens.clear;
import static com.dalsario.bindu.foundation.Screens.db;
import static com.dalsario.bindu.foundation.Screens.find;
import static com.dalsario.bindu.foundation.Screens.idle;
import static com.dalsario.bindu.foundation.Screens.next;
import static com.dalsario.bindu.foundation.Screens.prefs;
import static com.dalsario.bindu.foundation.Screens.read;
import static com.dalsario.bindu.foundation.Screens.rowText;
import static com.dalsario.bindu.foundation.Screens.rows;
import static com.dalsario.bindu.foundation.Screens.text;
import static com.dalsario.bindu.foundation.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.view.View;
import android.widget.Spinner;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OrganizationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        clear();
        // Seeds the TotalUser and TotalDonor counters under Info before any activity is built.
        db.child("Info/TotalUser").setValue("1");
        db.child("Info/TotalDonor").setValue("1");
        // Stores tapTarget as false with commit(), so the change is written synchronously before
        // MainActivity is built.
        app.getSharedPreferences("TapTarget", 0).edit().putBoolean("tapTarget", false).commit();
        prefs("location", "permission");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Three organizations, two marked "True" and one "False", plus two ambulances with no
        // valid field. The two-letter ids are what added() later tells apart from push keys.
        seed("Organization", "o1", "Red Drop", "Dhaka", "+8801811111111", "True");
        seed("Organization", "o2", "Life Aid", "Dhaka", "+8801822222222", "False");
        seed("Organization", "o3", "Blood Bank", "Khulna", "+8801833333333", "True");
        seed("Ambulance", "a1", "City Ambulance", "Dhaka", "+8801844444444", null);
        seed("Ambulance", "a2", "Rupsha Ambulance", "Khulna", "+8801855555555", null);
    }

    @Test
    public void userSeesApprovedOrganizationsSearchesAndDials() {
        ListActivity_organization list = open(R.id.imageView4, 3);
        // Only the two "True" organizations (Red Drop and Blood Bank) are counted for an ordinary
        // user.
        assertEquals(2, rows(list).getCount());
        search(list, "Khulna");
        assertEquals(1, rows(list).getCount());
        assertEquals("Blood Bank", rowText(list, 0, R.id.textViewName));
        rows(list).performItemClick(null, 0, 0);
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Tapping the row dials the organization's stored number.
        assertEquals("+8801833333333", dial.getData().getSchemeSpecificPart());
    }

    @Test
    public void adminApprovesOrDeletesPendingOrganization() {
        seed("Organization", "o4", "Hope", "Dhaka", "+8801866666666", "False");
        admin();
        ListActivity_organization list = open(R.id.imageView4, 3);
        // The admin sees the two "False" entries, Life Aid and Hope, not the approved ones.
        assertEquals(2, rows(list).getCount());
        View name = rows(list).getAdapter().getView(0, null, rows(list)).findViewById(R.id.textViewName);
        // The first row's name background must be the packed ARGB colour 0xFF00FFFF.
        assertEquals(0xFF00FFFF, ((ColorDrawable) name.getBackground()).getColor());
        tapAndPress(list, find(list, "Life Aid"), R.id.buttonUpdate);
        // Approving writes "True" into the record's valid field; deleting removes the whole child,
        // so read() returns null.
        assertEquals("True", read("Organization/o2/valid"));
        tapAndPress(list, find(list, "Hope"), R.id.buttonDelete);
        assertNull(read("Organization/o4"));
        // With one approved and one deleted, no pending rows remain.
        assertEquals(0, rows(list).getCount());
    }

    @Test
    public void registerOrganizationThenPendingNotice() {
        ListActivity_organization list = open(R.id.imageView4, 3);
        list.findViewById(R.id.buttonAdd).performClick();
        AddOrganizationN form = next(list, AddOrganizationN.class);
        assertEquals(3, form.getIntent().getIntExtra("post", 0));
        type(form, R.id.editTextName, "New Hope");
        type(form, R.id.editTextPhoneNum, "+8801877777777");
        type(form, R.id.editTextUpazila, "Mirpur");
        // Submitting with no district chosen is refused with a toast, even though the text fields
        // are filled.
        form.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("Please Select a District!", ShadowToast.getTextOfLatestToast());
        select(form.findViewById(R.id.spinnerDistricts), "Dhaka");
        form.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("Successfully Added", ShadowToast.getTextOfLatestToast());
        Map<String, Object> saved = added("Organization");
        // Joins the saved fields into one string; a new organization is stored with valid "False",
        // so it waits for admin approval.
        assertEquals("New Hope Dhaka Mirpur +8801877777777 False", saved.get("donorName") + " " + saved.get("district") + " "
                + saved.get("upazila") + " " + saved.get("phoneNum") + " " + saved.get("valid"));
        AlertDialog buyApp = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog title must equal this exact text.
        assertEquals("\u0986\u09aa\u09a8\u09be\u09b0 \u09b8\u0982\u0998\u099f\u09a8\u09c7\u09b0 \u099c\u09a8\u09cd\u09af \u09a8\u09bf\u099c\u09b8\u09cd\u09ac \u0985\u09cd\u09af\u09be\u09aa \u09ac\u09be\u09a8\u09be\u09a4\u09c7 \u099a\u09be\u09a8?! ",
                shadowOf(buyApp).getTitle().toString());
        // Pressing the dialog's back button leads on to OrganizationPendingText.
        buyApp.findViewById(R.id.buttonBack).performClick();
        next(form, OrganizationPendingText.class);
    }

    @Test
    public void ambulancesByDistrictDialAndAdminDelete() {
        ListActivity_organization list = open(R.id.imageViewFeedback, 4);
        // Both seeded ambulances are listed, since ambulances carry no valid flag to filter on.
        assertEquals(2, rows(list).getCount());
        search(list, "Dhaka");
        assertEquals("City Ambulance", rowText(list, 0, R.id.textViewName));
        rows(list).performItemClick(null, 0, 0);
        assertEquals("+8801844444444", shadowOf(list).getNextStartedActivity().getData().getSchemeSpecificPart());
        admin();
        // The list is opened again after the admin preference is set, and this new list offers the
        // delete button.
        list = open(R.id.imageViewFeedback, 4);
        tapAndPress(list, find(list, "Rupsha Ambulance"), R.id.buttonDelete);
        assertNull(read("Ambulance/a2"));
        assertEquals(1, rows(list).getCount());
    }

    @Test
    public void onlyAdminOrCoordinatorAddsAmbulance() {
        ListActivity_organization list = open(R.id.imageViewFeedback, 4);
        list.findViewById(R.id.buttonAdd).performClick();
        assertEquals("Only Admin or Coordinator is Allow to add Ambulance!", ShadowToast.getTextOfLatestToast());
        // A refused add shows a toast and starts no activity.
        assertNull(shadowOf(list).getNextStartedActivity());
        // With the coordinator preference set, the same button opens the AddAmbulance form.
        prefs("coordinator", "coordinatorBlood");
        list = open(R.id.imageViewFeedback, 4);
        list.findViewById(R.id.buttonAdd).performClick();
        AddAmbulance form = next(list, AddAmbulance.class);
        type(form, R.id.editTextName, "Padma Ambulance");
        type(form, R.id.editTextPhoneNum, "+8801888888888");
        type(form, R.id.editTextUpazila, "Savar");
        select(form.findViewById(R.id.spinnerDistricts), "Dhaka");
        form.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("Successfully Added", ShadowToast.getTextOfLatestToast());
        Map<String, Object> saved = added("Ambulance");
        assertEquals("Padma Ambulance Dhaka Savar +8801888888888", saved.get("donorName") + " " + saved.get("district") + " "
                + saved.get("upazila") + " " + saved.get("phoneNum"));
    }

    /** Opens the list from the blood home's tile, as the app does. */
    private ListActivity_organization open(int tile, int post) {
        // Goes through the home screen instead of launching the list directly, and checks the post
        // extra the tile put on the intent.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(tile).performClick();
        ListActivity_organization list = next(home, ListActivity_organization.class);
        assertEquals(post, list.getIntent().getIntExtra("post", 0));
        return list;
    }

    private static void admin() {
        prefs("admin", "adminBlood");
    }

    private static void search(ListActivity_organization list, String district) {
        // Picks the district, then taps search and idles so the filtered query results reach the
        // list.
        select(list.findViewById(R.id.spinnerSelectedDistrict), district);
        list.findViewById(R.id.imageViewSearch).performClick();
        idle();
    }

    private static void select(Spinner spinner, String item) {
        // Scans every spinner entry and selects each match. If nothing matches, the current
        // selection stays.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) spinner.setSelection(i);
        }
    }

    private static void tapAndPress(ListActivity_organization list, int position, int button) {
        // A row tap opens an AlertDialog carrying the action buttons; the chosen one is pressed
        // and the looper idled so the database write completes.
        rows(list).performItemClick(null, position, position);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(button).performClick();
        idle();
    }

    /** The record the form added: the one whose key is a push key, not a seeded one. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> added(String node) {
        // Seeded keys are two characters long, so the first key longer than two is the push key
        // the form created. If there is none, an AssertionError names the node.
        for (Map.Entry<String, Object> child : ((Map<String, Object>) read(node)).entrySet()) {
            if (child.getKey().length() > 2) return (Map<String, Object>) child.getValue();
        }
        throw new AssertionError(node);
    }

    private static void seed(String node, String id, String name, String district, String phone, String valid) {
        // A null valid selects the five-argument constructor, so ambulances are stored without a
        // valid field.
        db.child(node).child(id).setValue(valid == null
                ? new GetterSetter(id, name, district, "Sadar", phone) : new GetterSetter(id, name, district, "Sadar", phone, valid));
    }
}
