/*
 * Robolectric tests of the Thalassemia patient and blood-volunteer screens, driven as a user would
 * drive them. Each test opens the blood home, taps the Thalassemia (post 6) or Volunteer (post 7)
 * tile, and then works the list, the add form, the time dialog and the map. The data sits in the
 * database reached through Screens.db. setUp empties it with clear(), and tests fill it either by
 * submitting the form or through seed(). setUp also stores a profile whose number is ME, so
 * entries submitted here belong to that profile. It also pins the local hour at 10 so that
 * availability windows give fixed answers.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ThalassemiaTest {
    /**
     * The profile's phone number. The form shows it in the locked phone field and writes it into
     * each submitted entry's e1 field.
     */
    static final String ME = "+8801711111111";
    private final Application app = RuntimeEnvironment.getApplication();
    private TimeZone zone;

    @Before
    public void setUp() {
        clear();
        db.child("Info/TotalUser").setValue("1");
        db.child("Info/TotalDonor").setValue("1");
        app.getSharedPreferences("TapTarget", 0).edit().putBoolean("tapTarget", false).commit();
        // Stores the profile key and ME as the profile's number, which the form later reads back
        // into its disabled phone field and into e1.
        app.getSharedPreferences("myPrefsKey", 0).edit().putString("keyProfile", "-Nprofile01").putString("profilePhoneNum", ME).commit();
        prefs("location", "permission");
        // Grants both location permissions and enables GPS before any activity is built, so
        // location checks in the screens pass.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The clock reads 10 o'clock: the local zone is set so.
        zone = TimeZone.getDefault();
        // floorMod keeps the offset in 0..23, and the next line folds it into -11..12. At 15:00
        // UTC, floorMod(-5, 24) = 19, which becomes -5 and gives GMT-05:00, where it is 10:00. At
        // 03:00 UTC the offset is 7, giving GMT+07:00. Only the hour is pinned; the minutes follow
        // the real clock.
        int offset = Math.floorMod(10 - ZonedDateTime.now(ZoneOffset.UTC).getHour(), 24);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
    }

    @After
    public void tearDown() {
        // TimeZone.setDefault is JVM-wide, so the zone saved in setUp is put back or it would leak
        // into later tests.
        TimeZone.setDefault(zone);
    }

    @Test
    public void addPatient() {
        ThalassemiaActivity form = form(6);
        fill(form);
        type(form, R.id.editTextPatientDetails, "Needs blood monthly");
        ((Spinner) form.findViewById(R.id.spinnerBloodGroup)).setSelection(0);
        // Spinner position 0 is expected to be rejected as no blood group, with nothing written.
        form.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("invalid Blood Group  !", ShadowToast.getTextOfLatestToast());
        assertNull(read("Thalassemia"));
        ((Spinner) form.findViewById(R.id.spinnerBloodGroup)).setSelection(1);
        // Spinner delivers selection changes through a posted message, so idle() runs it before
        // the next submit sees the group.
        idle();
        form.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("Successfully Added.", ShadowToast.getTextOfLatestToast());
        assertEquals(6, next(form, ThalassemiaVolunteerListActivity.class).getIntent().getIntExtra("post", 0));
        Map.Entry<String, Map<String, Object>> patient = first("Thalassemia/Patient");
        Map<String, Object> p = patient.getValue();
        // The details are stored with a "|" suffix, and the carrier number, typed without a
        // country code, comes back as +8801812345678.
        assertEquals("Needs blood monthly| +8801812345678 " + ME, p.get("is") + " " + p.get("phN") + " " + p.get("e1"));
        // The same patient key must appear under nine country and blood-group index paths plus the
        // flat Map node. O+ is what spinner position 1 selected.
        for (String path : ("PatientCountryBg/Bangladesh/O+ PatientBgCountry/O+/Bangladesh PatientCountry/Bangladesh PatientBg/O+ "
                + "BgCountryBasic/O+/Bangladesh MapCountryBg/Bangladesh/O+ MapBgCountry/O+/Bangladesh MapCountry/Bangladesh MapBg/O+ Map").split(" ")) {
            assertNotNull(path, read("Thalassemia/" + path + "/" + patient.getKey()));
        }
        // The per-country counters, empty after clear(), must count this one patient in both the
        // total and O+.
        assertEquals("1", read("CurrentValueThalassimia/Bangladesh/Total"));
        assertEquals("1", read("CurrentValueThalassimia/Bangladesh/O+"));
    }

    @Test
    public void becomeVolunteer() {
        ThalassemiaActivity form = form(7);
        EditText locked = form.findViewById(R.id.editTextPhoneNum);
        assertEquals(ME, locked.getText().toString());
        // Because the number is prefilled from the profile and disabled, a volunteer can register
        // only the profile's own number.
        assertFalse(locked.isEnabled());
        fill(form);
        // Spinner positions 10 and 12 must produce the label "09 AM - 11 AM", which is stored in
        // "is" with a trailing "#".
        pickTime(form, 10, 12);
        assertEquals("09 AM - 11 AM", text(form, R.id.textViewTimePicker));
        form.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("Successfully Added.", ShadowToast.getTextOfLatestToast());
        assertEquals(7, next(form, ThalassemiaVolunteerListActivity.class).getIntent().getIntExtra("post", 0));
        assertEquals("09 AM - 11 AM#", first("Volunteer/Member").getValue().get("is"));
        assertEquals("1", read("CurrentValueVolunteer/Bangladesh/Total"));
        // Positions 1 and 5 are expected to yield "Any Time" instead of a range.
        pickTime(form, 1, 5);
        assertEquals("Any Time", text(form, R.id.textViewTimePicker));
    }

    @Test
    public void listsSearchAndMap() {
        // There are three Barishal patients with different groups and one AB+ patient in Bogura,
        // so each filter visibly drops rows.
        seed("Thalassemia/Patient", "p1", "Barishal AB+", "AB+", "Barishal", "x|");
        seed("Thalassemia/Patient", "p2", "Barishal AB-", "AB-", "Barishal", "x|");
        seed("Thalassemia/Patient", "p3", "Barishal O+", "O+", "Barishal", "x|");
        seed("Thalassemia/Patient", "p4", "Bogura AB+", "AB+", "Bogura", "x|");
        ThalassemiaVolunteerListActivity list = list(6);
        assertEquals(4, rows(list).getCount());
        // For post 6 the phone column shows the label "Thalassemia Patient" instead of a number.
        assertEquals("Thalassemia Patient", rowText(list, 0, R.id.textViewPhone));
        ((Spinner) list.findViewById(R.id.spinnerSelectedBloodGroup)).setSelection(7);
        type(list, R.id.editTextDistrict, "ba ");
        idle();
        assertEquals(1, rows(list).getCount());
        assertEquals("Barishal AB+", rowText(list, 0, R.id.textViewName));
        list.findViewById(R.id.mapSearch).performClick();
        MapsActivityFinal maps = next(list, MapsActivityFinal.class);
        assertEquals(6, maps.getIntent().getIntExtra("post", 0));
        // The stub map fragment's view is a ScrollView whose child 0 holds one row per marker.
        // Four rows mean the map gets every seeded patient, not just the one the list filter left.
        ViewGroup markers = (ViewGroup) maps.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        assertEquals(4, ((ViewGroup) markers.getChildAt(0)).getChildCount());
    }

    @Test
    public void volunteerAvailability() {
        // With the hour pinned at 10, the 09–11 window is open and the 13–15 window is closed.
        seed("Volunteer/Member", "v1", "Morning", "O+", "Dhaka", "09 AM - 11 AM#");
        seed("Volunteer/Member", "v2", "Afternoon", "O+", "Dhaka", "01 PM - 03 PM#");
        seed("Volunteer/Member", "v3", "Always", "O+", "Dhaka", "Any Time#");
        // past midnight, and from midnight, until 11 AM
        seed("Volunteer/Member", "v4", "Overnight", "O+", "Dhaka", "09 PM - 11 AM#");
        seed("Volunteer/Member", "v5", "Midnight", "O+", "Dhaka", "12 AM - 11 AM#");
        ThalassemiaVolunteerListActivity list = list(7);
        // Rows whose window holds the current hour show "Available"; the others show their window
        // instead.
        assertEquals("Available", rowText(list, find(list, "Morning"), R.id.textViewPhone));
        assertEquals("01 PM - 03 PM", rowText(list, find(list, "Afternoon"), R.id.textViewPhone));
        assertEquals("Available", rowText(list, find(list, "Always"), R.id.textViewPhone));
        // Tapping an unavailable volunteer only raises a toast; no activity is started.
        tap(list, find(list, "Afternoon"));
        assertEquals("Not Available at this Moment !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
        tap(list, find(list, "Morning"));
        next(list, CallingActivity.class);
        tap(list, find(list, "Always"));
        next(list, CallingActivity.class);
        // Windows that cross midnight or start at 12 AM must still count 10 o'clock as inside.
        for (String name : new String[]{"Overnight", "Midnight"}) {
            assertEquals(name, "Available", rowText(list, find(list, name), R.id.textViewPhone));
            tap(list, find(list, name));
            assertEquals(name, "Available Now", text(next(list, CallingActivity.class), R.id.textViewStatus));
        }
    }

    @Test
    public void contactAndRemove() {
        // The seeded patient's e1 is not ME, so only the admin path below can delete it.
        seed("Thalassemia/Patient", "p1", "Other", "O+", "Dhaka", "x|");
        ThalassemiaVolunteerListActivity list = list(6);
        // Any user can tap a patient row to reach the calling screen, which gets the status
        // "Thalassemia Patient".
        tap(list, 0);
        assertEquals("Thalassemia Patient", next(list, CallingActivity.class).getIntent().getStringExtra("status"));
        // The owner (e1 = the profile's number) removes every copy of the entry.
        ThalassemiaActivity form = form(7);
        fill(form);
        pickTime(form, 1, 1);
        form.findViewById(R.id.buttonSubmit).performClick();
        // A fresh list(7) shows the volunteer just submitted. Its e1 is ME, so tapping it opens a
        // dialog with a delete button.
        tap(list = list(7), 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonDelete).performClick();
        confirm();
        // A null "Volunteer" node means the member and every index copy are gone.
        assertNull(read("Volunteer"));
        // An admin deletes through the admin dialog.
        prefs("admin", "adminBlood");
        tap(list = list(6), 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonDelete).performClick();
        confirm();
        assertNull(read("Thalassemia"));
    }

    /** Opens the list from the blood home's Thalassemia (6) or Volunteer (7) tile. */
    private ThalassemiaVolunteerListActivity list(int post) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tile tapped decides the post extra handed on, which is checked just below.
        home.findViewById(post == 6 ? R.id.imageView1 : R.id.imageViewVolunteer).performClick();
        ThalassemiaVolunteerListActivity list = next(home, ThalassemiaVolunteerListActivity.class);
        assertEquals(post, list.getIntent().getIntExtra("post", 0));
        return list;
    }

    private ThalassemiaActivity form(int post) {
        ThalassemiaVolunteerListActivity list = list(post);
        // The add button opens the form from the list, so the form starts with the same post.
        list.findViewById(R.id.buttonAdd).performClick();
        return next(list, ThalassemiaActivity.class);
    }

    private static void fill(ThalassemiaActivity form) {
        type(form, R.id.editTextName, "Karim");
        // The number is typed without a country code; addPatient shows it stored with +880 in
        // front.
        type(form, R.id.editText_carrierNumber, "1812345678");
        ((Spinner) form.findViewById(R.id.spinnerBloodGroup)).setSelection(1);
        // The selection listener runs through a posted message, so idle() lets it finish before
        // the place fields are filled.
        idle();
        type(form, R.id.editTextUpazila, "dhaka");
        // The autocomplete fragment's view is filled by position: name, latitude, longitude.
        // Clicking its fourth child then hands the place to the form.
        ViewGroup place = (ViewGroup) form.getSupportFragmentManager().findFragmentById(R.id.autocomplete_fragment).getView();
        ((EditText) place.getChildAt(0)).setText("Mirpur");
        ((EditText) place.getChildAt(1)).setText("23.8223486");
        ((EditText) place.getChildAt(2)).setText("90.3654204");
        place.getChildAt(3).performClick();
    }

    /**
     * from and to are spinner positions, not hours.
     */
    private static void pickTime(ThalassemiaActivity form, int from, int to) {
        form.findViewById(R.id.textViewTimePicker).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) dialog.findViewById(R.id.spinnerStatus1)).setSelection(from);
        ((Spinner) dialog.findViewById(R.id.spinnerStatus2)).setSelection(to);
        dialog.findViewById(R.id.buttonSet).performClick();
    }

    private static void tap(ThalassemiaVolunteerListActivity list, int position) {
        // No row view is passed, and the position doubles as the row id. idle() lets the work the
        // click schedules finish before the caller asserts.
        rows(list).performItemClick(null, position, position);
        idle();
    }

    private static void confirm() {
        // Presses the positive button of the most recent dialog, which is the confirmation shown
        // after delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @SuppressWarnings("unchecked")
    private static Map.Entry<String, Map<String, Object>> first(String path) {
        // Casts the node read at path to a map of children and returns one entry. Tests call it
        // where exactly one child exists; an empty or missing node would throw.
        return ((Map<String, Map<String, Object>>) read(path)).entrySet().iterator().next();
    }

    private static void seed(String node, String id, String name, String bg, String dis, String is) {
        // The country is fixed to Bangladesh and the same number goes in both phone slots. The
        // "is" value follows the form's formats: "|" ends patient details and "#" ends volunteer
        // times.
        db.child(node).child(id).setValue(new GetterSetterFinal("1", id, name, "Bangladesh",
                bg, "+8801900000000", is, dis, "Mirpur", "23.8", "90.4", "+8801900000000", "@", "#"));
    }
}
