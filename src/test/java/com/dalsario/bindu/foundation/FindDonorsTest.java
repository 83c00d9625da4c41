/*
 * Robolectric tests that drive the donor-finding screens: the district picker, the donor list with
 * its search, the admin delete, the donor map, and the contact card with its call, text and report
 * actions. Each test first seeds the shared FirebaseDatabase instance through donor() or direct
 * writes. It then writes SharedPreferences such as the "myPrefsKey" profile that signIn() fills,
 * builds the activity with Robolectric, and runs the main looper through idle() before asserting
 * on views, dialogs or the next started Intent. Database contents persist across tests, so
 * clearDatabase() wipes the root before each one.
 */
package com.dalsario.bindu.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FindDonorsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearDatabase() {
        // Removes the whole tree and idles so the delete has landed before the test seeds its own
        // nodes; otherwise donors from earlier tests would change the list counts.
        FirebaseDatabase.getInstance().getReference().removeValue();
        idle();
    }

    @Test
    public void countryPickerOpensListAndMap() {
        DistrictActivity district = district();
        district.findViewById(R.id.imageViewList).performClick();
        // The list intent names Bangladesh with no country code stored. The second half stores
        // code "91" and builds a fresh picker, whose map intent then names India.
        Intent list = shadowOf(district).getNextStartedActivity();
        assertEquals(DonorListActivityFinal.class.getName(), list.getComponent().getClassName());
        assertEquals("B+", list.getStringExtra("group"));
        assertEquals("Bangladesh", list.getStringExtra("country"));

        app.getSharedPreferences("myPrefsKey", 0).edit().putString("profileCountryCode", "91").apply();
        district = district();
        district.findViewById(R.id.imageViewMaps).performClick();
        Intent map = shadowOf(district).getNextStartedActivity();
        assertEquals(MapsActivityFinal.class.getName(), map.getComponent().getClassName());
        assertEquals("India", map.getStringExtra("country"));
    }

    @Test
    public void donorListSearchesByDistrictAndOpensContactCard() {
        donor("d1", "Rahim", "Barishal", "b_d");
        // Stores a "later#" status whose day number is ten days before today(), so this donor gave
        // blood recently; the count of 2 shows such donors are still listed.
        donor("d2", "Karim", "Bagerhat", "later#" + (today() - 10));
        DonorListActivityFinal list = donorList();
        ListView listView = list.findViewById(R.id.listViewDonor);
        assertEquals(2, listView.getAdapter().getCount());

        // a trailing space searches the typed district as a prefix: "Bar", not "Ba"
        ((EditText) list.findViewById(R.id.editTextDistrict)).setText("bar ");
        idle();
        assertEquals(1, listView.getAdapter().getCount());
        assertEquals("Barishal", ((GetterSetterFinal) listView.getAdapter().getItem(0)).getDis());

        // Writes the sign-in profile before the row tap, and the started card then carries the
        // donor's phone.
        signIn();
        listView.performItemClick(null, 0, 0);
        idle();
        Intent card = shadowOf(list).getNextStartedActivity();
        assertEquals(CallingActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("+8801712345678", card.getStringExtra("phone"));
    }

    @Test
    public void adminDeletesDonorFromEveryNode() {
        donor("d1", "Rahim", "Dhaka", "b_d");
        // With adminBlood set, the row tap opens a delete dialog instead of a contact card.
        app.getSharedPreferences("admin", 0).edit().putBoolean("adminBlood", true).apply();
        DonorListActivityFinal list = donorList();
        ((ListView) list.findViewById(R.id.listViewDonor)).performItemClick(null, 0, 0);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete Your Account?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Checks every node donor() wrote; passing the path as the message shows which node still
        // holds the donor.
        for (String path : Arrays.asList("DonorDetails/Donor/d1", "DonorDetails/BgCountryBasic/B+/Bangladesh/d1", "DonorDetails/MapBg/B+/d1")) {
            assertFalse(path, read(path).exists());
        }
    }

    @Test
    public void donorMapShowsMarkersAndOpensContactCard() {
        donor("d1", "Rahim", "Dhaka", "b_d");
        // This record is written only under the MapBg node and with the short constructor; the
        // single-marker assertion below shows it produces no row.
        FirebaseDatabase.getInstance().getReference("DonorDetails/MapBg/B+/d9")
                .setValue(new GetterSetterFinal("d9", "No Place", "Nowhere", "", "", "!"));
        // Grants both location permissions and enables the GPS provider so the map takes its
        // location path rather than the profile fallback tested next.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Intent intent = new Intent(app, MapsActivityFinal.class).putExtra("post", 1).putExtra("group", "B+");
        MapsActivityFinal map = Robolectric.buildActivity(MapsActivityFinal.class, intent).setup().get();
        idle();
        List<View> markers = markerRows(map);
        assertEquals(1, markers.size());
        // The marker row's first child is an ImageView, and its drawable must come from the
        // marker_bp resource.
        assertEquals(R.mipmap.marker_bp, shadowOf(((ImageView) ((ViewGroup) markers.get(0)).getChildAt(0)).getDrawable()).getCreatedFromResId());

        markers.get(0).performClick();
        idle();
        // Without a signed-in profile, tapping a marker only shows this dialog. After signIn() the
        // same tap starts the card with the donor's name from the database.
        assertEquals("You have to SignUp in order to see the phone number",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        signIn();
        markers.get(0).performClick();
        idle();
        Intent card = shadowOf(map).getNextStartedActivity();
        assertEquals(CallingActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("Rahim", card.getStringExtra("name"));
    }

    @Test
    public void mapWithGpsOffCentresOnTheProfile() {
        donor("d1", "Rahim", "Dhaka", "b_d");
        // Stores profile coordinates and turns GPS off; the map must then centre exactly on these
        // values (delta 0).
        app.getSharedPreferences("myPrefsKey", 0).edit().putString("profileLat", "23.8069").putString("profileLon", "90.3687").apply();
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Intent intent = new Intent(app, MapsActivityFinal.class).putExtra("post", 1).putExtra("group", "B+");
        MapsActivityFinal map = Robolectric.buildActivity(MapsActivityFinal.class, intent).setup().get();
        idle();
        assertEquals(23.8069, map.latitudeDouble, 0);
        assertEquals(90.3687, map.longitudeDouble, 0);
    }

    @Test
    public void contactCardCallsTextsAndReports() {
        signIn();
        CallingActivity card = card("b_d");
        card.findViewById(R.id.imageViewCall).performClick();
        Intent dial = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Rebuilds the "tel:" URI from scheme and scheme-specific part to compare the number in
        // one string.
        assertEquals("tel:+8801712345678", dial.getScheme() + ":" + dial.getData().getSchemeSpecificPart());
        card.findViewById(R.id.imageViewSms).performClick();
        Intent sms = shadowOf(card).getNextStartedActivity();
        assertEquals("sms:+8801712345678", sms.getData().toString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("Urgent ( B+ ) Blood Needed in Dhaka\n\nRahim\nMirpur\n"));
        assertTrue(sms.getStringExtra("sms_body").endsWith("details?id=com.dalsario.bindu.foundation"));

        card.findViewById(R.id.imageViewReport).performClick();
        // The report dialog is an androidx AlertDialog, so it is fetched through ShadowDialog and
        // its title read from the appcompat alertTitle view; ShadowAlertDialog tracks only the
        // platform class.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Report/Block This Account?", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent report = shadowOf(card).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("Report", report.getStringExtra("activityType"));
        assertEquals("+8801712345678", report.getStringExtra("reportPhoneNum"));
    }

    @Test
    public void statusRulesOfContactCardAndDonorList() {
        int today = today();
        // status; the card's status and phone; the list row's phone and status
        String[][] cases = {
                {"b_d", "Blood Donor-(BloodHero)", "+8801712345678", "Available", "Blood Donor-(BloodHero)"},
                {"p_d@Covid", "Plasma Donor-(Covid)", "+8801712345678", "Available", "Plasma Donor-(Covid)"},
                {"later#" + (today - 119), "Last Donation: 119 days ago", "Hidden", "Hidden", "Last Donation: 119 days ago"},
                {"later#" + (today - 120), "Blood Donor-(BloodHero)", "+8801712345678", "Available", "Blood Donor-(BloodHero)"},
                {"b_n", "Can't Donate Now!", "Hidden", "Hidden", "Mirpur"},
                // short or incomplete statuses
                {"", "Can't Donate Now!", "Hidden", "Hidden", "Mirpur"},
                {"p_d", "", "+8801712345678", "", ""},
                {"later", "", "Hidden", "", ""}};
        // Collects one list record per case with the same status, so the adapter's row i can be
        // checked against cases[i].
        List<GetterSetterFinal> donors = new ArrayList<>();
        for (String[] c : cases) {
            CallingActivity card = card(c[0]);
            // The status string is the assertion message, so a failure names the case.
            assertEquals(c[0], c[1], ((TextView) card.findViewById(R.id.textViewStatus)).getText().toString());
            assertEquals(c[0], c[2], ((TextView) card.findViewById(R.id.textViewPhone)).getText().toString());
            donors.add(new GetterSetterFinal("1", "x", "Rahim", "Bangladesh", "B+", "+8801712345678", c[0], "Dhaka", "Mirpur"));
        }
        // A card activity serves only as the adapter's context.
        DonorListAdapterFinal adapter = new DonorListAdapterFinal(card("b_d"), donors);
        for (int i = 0; i < cases.length; i++) {
            // Null convertView and parent make the adapter build a fresh row for each position.
            View row = adapter.getView(i, null, null);
            assertEquals(cases[i][0], cases[i][3], text(row, R.id.textViewPhone));
            assertEquals(cases[i][0], cases[i][4], text(row, R.id.textViewStatus));
        }
    }

    private DistrictActivity district() {
        // Every picker test uses group B+ and starts the activity through the full lifecycle with
        // setup().
        return Robolectric.buildActivity(DistrictActivity.class,
                new Intent(app, DistrictActivity.class).putExtra("group", "B+")).setup().get();
    }

    private DonorListActivityFinal donorList() {
        // Idles after setup so the database listener has delivered the seeded donors before the
        // test reads the ListView.
        Intent intent = new Intent(app, DonorListActivityFinal.class).putExtra("group", "B+").putExtra("country", "Bangladesh");
        DonorListActivityFinal list = Robolectric.buildActivity(DonorListActivityFinal.class, intent).setup().get();
        idle();
        return list;
    }

    private CallingActivity card(String status) {
        // The card gets every field as an Intent extra, including status and phone. The test
        // status is the only value that varies.
        Intent intent = new Intent(app, CallingActivity.class).putExtra("name", "Karim").putExtra("group", "B+")
                .putExtra("district", "Dhaka").putExtra("status", status).putExtra("phone", "+8801712345678")
                .putExtra("address", "Mirpur").putExtra("country", "Bangladesh").putExtra("post", 1);
        return Robolectric.buildActivity(CallingActivity.class, intent).setup().get();
    }

    /** A donor in the nodes sign-up writes (RegisterActivity3). */
    private void donor(String id, String name, String district, String status) {
        FirebaseDatabase db = FirebaseDatabase.getInstance();
        // Writes one donor under the same id to three nodes. The full record goes under Donor, a
        // nine-field record under BgCountryBasic keyed by group and country, and a six-field
        // record under MapBg keyed by group; the list and the delete test read these paths.
        db.getReference("DonorDetails/Donor").child(id).setValue(new GetterSetterFinal("1", id, name, "Bangladesh", "B+",
                "+8801712345678", status, district, "Mirpur", "23.8069", "90.3687", "!", "@", "#"));
        db.getReference("DonorDetails/BgCountryBasic/B+/Bangladesh").child(id).setValue(new GetterSetterFinal("1", id, name,
                "Bangladesh", "B+", "+8801712345678", status, district, "Mirpur"));
        db.getReference("DonorDetails/MapBg/B+").child(id).setValue(new GetterSetterFinal(id, name, "Mirpur", "23.8069", "90.3687", "!"));
        // Idles so all three writes are applied before any activity attaches its listeners.
        idle();
    }

    private void signIn() {
        // Stores a non-empty profile key plus name, location and phone in "myPrefsKey"; the tests
        // treat this as a signed-in user.
        app.getSharedPreferences("myPrefsKey", 0).edit().putString("keyProfile", "-Nprofile0123456789a").putString("profileName", "Rahim")
                .putString("profileLocation", "Mirpur").putString("profilePhoneNum", "+8801712345678").apply();
    }

    private static int today() {
        // Approximates a day number: each year counts 365 days plus year/4 leap days, and each
        // month counts 30.5 days truncated. For the third month, day 15, that gives (2+1)*30.5 =
        // 91.5 → 91, plus 15 = 106 on top of the year part. Only differences between two such
        // numbers matter in these tests.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        return year * 365 + (int) ((c.get(Calendar.MONTH) + 1) * 30.5) + c.get(Calendar.DAY_OF_MONTH) + year / 4;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The rows the map stand-in shows, one per marker. */
    static List<View> markerRows(androidx.fragment.app.FragmentActivity activity) {
        // Walks from the fragment at R.id.map to its root view's first child, whose children are
        // the marker rows. A different layout fails here with a cast or null error.
        ViewGroup rows = (ViewGroup) ((ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getChildAt(0);
        List<View> list = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) list.add(rows.getChildAt(i));
        return list;
    }

    static DataSnapshot read(String path) {
        // A one-element array lets the anonymous listener hand the snapshot back out of the
        // callback.
        final DataSnapshot[] result = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Runs the looper so the single-value callback fires before returning. If the read is
        // cancelled, nothing is stored and null is returned.
        idle();
        return result[0];
    }

    static void idle() {
        // Runs every task queued on the main looper, so database callbacks, posted work and click
        // handlers finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
