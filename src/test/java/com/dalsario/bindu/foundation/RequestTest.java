/*
 * Tests the blood and plasma request flow: a signed-in user posting a request, the form's
 * refusals, the request feed with its map links, and how a feed row renders. Each test starts from
 * an empty database. Requests are either posted through the form or written straight to Post/All
 * with push() by post(). Screens are built with Robolectric, callbacks run when idle() drives the
 * main looper, and reads go through read() shared from FindDonorsTest. Map screens are built from
 * the feed's intents, and their marker rows are inspected to see what each request shows and
 * dials.
 */
package com.dalsario.bindu.foundation;

import static com.dalsario.bindu.foundation.FindDonorsTest.idle;
import static com.dalsario.bindu.foundation.FindDonorsTest.markerRows;
import static com.dalsario.bindu.foundation.FindDonorsTest.read;
import static com.dalsario.bindu.foundation.FindDonorsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    /**
     * Application whose shared preferences hold the signed-in profile that the request form reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearDatabase() {
        // Every test starts with no posts, so the Post/All child counts and existence checks are
        // exact.
        FirebaseDatabase.getInstance().getReference().removeValue();
        idle();
    }

    @Test
    public void signedInUserPostsRequest() {
        signIn();
        // The form is built after signIn() so it finds the stored profile. Type position 1 and
        // group position 5 come out as Plasma and B+ in the post.
        RequestActivity form = Robolectric.buildActivity(RequestActivity.class).setup().get();
        ((Spinner) form.findViewById(R.id.spinnerType)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spinnerBloodGroup)).setSelection(5);
        ((EditText) form.findViewById(R.id.editTextBag)).setText("2");
        form.findViewById(R.id.buttonDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so (2025, 2, 15) is stored as "15/3/2025".
        date.updateDate(2025, 2, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Fills the place picker with a name, latitude and longitude, which become the post's loc,
        // lat and lon.
        pickPlace(form, "Dhaka Medical", "23.7256", "90.3976");
        ((EditText) form.findViewById(R.id.editTextDescription)).setText("Patient in ward 5");
        form.findViewById(R.id.buttonSubmit).performClick();
        idle();

        DataSnapshot posts = read("Post/All");
        assertEquals(1, posts.getChildrenCount());
        GetterSetterFinal post = posts.getChildren().iterator().next().getValue(GetterSetterFinal.class);
        // Name, country and phone come from the profile. The description is stored with
        // "@profile012" appended after the typed text.
        assertEquals(Arrays.asList("Rahim", "Bangladesh", "+8801712345678", "Plasma", "B+", "2", "15/3/2025",
                        "Dhaka Medical", "23.7256", "90.3976", "Patient in ward 5@profile012"),
                Arrays.asList(post.getName(), post.getCnty(), post.getPhN(), post.getIs(), post.getbG(), post.getBag(),
                        post.getDate(), post.getLoc(), post.getLat(), post.getLon(), post.getDes()));
        Intent feed = shadowOf(form).getNextStartedActivity();
        assertEquals(RequestListActivity.class.getName(), feed.getComponent().getClassName());
        // After posting, the form opens the request feed with the post extra 2.
        assertEquals(2, feed.getIntExtra("post", 0));
    }

    @Test
    public void formRefusesWithoutAccountOrBloodGroup() {
        // Without a stored profile the form shows a sign-up alert when created. Signing in
        // afterwards lets submit reach the blood group check, which fails because no group is
        // selected, so nothing is written.
        RequestActivity form = Robolectric.buildActivity(RequestActivity.class).setup().get();
        assertEquals("You have to SignUp in order to post a request",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        signIn();
        ((EditText) form.findViewById(R.id.editTextBag)).setText("2");
        form.findViewById(R.id.buttonSubmit).performClick();
        idle();
        assertEquals("Select Blood Group !", ShadowToast.getTextOfLatestToast());
        assertFalse(read("Post/All").exists());
    }

    @Test
    public void feedListsNewestFirstAndOpensMaps() {
        // Plasma is posted second, so newest-first ordering puts it at position 0.
        post("Blood", "O+", "1", "Needs blood");
        post("Plasma", "B+", "1", "Covid patient@profile012");
        RequestListActivity feed = Robolectric.buildActivity(RequestListActivity.class,
                new Intent(app, RequestListActivity.class).putExtra("post", 2)).setup().get();
        idle();
        ListView list = feed.findViewById(R.id.listViewPost);
        assertEquals(2, list.getAdapter().getCount());
        View plasma = list.getAdapter().getView(0, null, list);
        assertEquals("Request For Plasma", text(plasma, R.id.textViewFor));
        // Only the plasma row's heading gets a background.
        assertNotNull(plasma.findViewById(R.id.textViewFor).getBackground());
        View blood = list.getAdapter().getView(1, null, list);
        assertNull(blood.findViewById(R.id.textViewFor).getBackground());

        // Position 1 is the blood request. The map opened for one request gets postCount "One" and
        // only that request's marker.
        list.performItemClick(null, 1, 0);
        Intent one = shadowOf(feed).getNextStartedActivity();
        assertEquals("One", one.getStringExtra("postCount"));
        assertEquals("23.7256", one.getStringExtra("postLat"));
        assertEquals(Arrays.asList("Required O+ Blood\n+8801712345678"), markerTexts(one));

        // The map-wide search passes no postCount and one marker per request. A blood marker reads
        // "Required <group> Blood" while a plasma marker shows the place name; each is followed by
        // the phone.
        feed.findViewById(R.id.mapSearch).performClick();
        Intent all = shadowOf(feed).getNextStartedActivity();
        assertNull(all.getStringExtra("postCount"));
        assertEquals(Arrays.asList("Required O+ Blood\n+8801712345678", "Dhaka Medical\n+8801712345678"), markerTexts(all));
        // a plasma request's marker, too, dials the poster
        MapsActivityFinal map = Robolectric.buildActivity(MapsActivityFinal.class, all).setup().get();
        idle();
        markerRows(map).get(1).performClick();
        Intent dial = shadowOf(map).getNextStartedActivity();
        // Scheme and scheme-specific part are joined so the dial URI can be compared as one
        // string.
        assertEquals("tel:+8801712345678", dial.getScheme() + ":" + dial.getData().getSchemeSpecificPart());
    }

    @Test
    public void feedRowStripsOwnerSuffixAndHidesPhoneOfClosedRequests() {
        RequestListActivity feed = Robolectric.buildActivity(RequestListActivity.class).setup().get();
        // The eleventh argument, the bag field, is "Not Managed" on the first row and "1" on the
        // second.
        PostListAdapterFinal adapter = new PostListAdapterFinal(feed, Arrays.asList(
                new GetterSetterFinal("a", "Rahim", "Bangladesh", "O+", "+8801712345678", "Blood", "Dhaka", "DMCH", "23.7", "90.3", "Not Managed", "Ward 5@profile012", "1/1/2025"),
                new GetterSetterFinal("b", "Rahim", "Bangladesh", "O+", "+8801712345678", "Blood", "Dhaka", "DMCH", "23.7", "90.3", "1", "Ward 5@x", "1/1/2025")));
        View closed = adapter.getView(0, null, null);
        assertEquals("Ward 5", text(closed, R.id.textViewDecription));
        // The "Not Managed" row drops its "@profile012" suffix and shows "Hidden" for the phone,
        // while the other row keeps its "@x" suffix and shows the phone.
        assertEquals("Hidden", text(closed, R.id.textViewPhone));
        View open = adapter.getView(1, null, null);
        assertEquals("Ward 5@x", text(open, R.id.textViewDecription));
        assertEquals("+8801712345678", text(open, R.id.textViewPhone));
    }

    /**
     * Writes a request straight to a new push() key under Post/All, stores that key as the
     * record's id, and uses a fixed poster, place and date.
     */
    private void post(String type, String group, String bag, String description) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Post/All").push();
        ref.setValue(new GetterSetterFinal(ref.getKey(), "Rahim", "Bangladesh", group, "+8801712345678", type, "Dhaka",
                "Dhaka Medical", "23.7256", "90.3976", bag, description, "15/3/2025"));
        idle();
    }

    /**
     * Builds the map screen from the intent and collects each marker row's text, read from the
     * row's second child.
     */
    private List<String> markerTexts(Intent intent) {
        MapsActivityFinal map = Robolectric.buildActivity(MapsActivityFinal.class, intent).setup().get();
        idle();
        List<String> texts = new ArrayList<>();
        for (View row : markerRows(map)) {
            texts.add(((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString());
        }
        return texts;
    }

    /**
     * Fills the picker fragment's first three EditTexts with name, latitude and longitude, then
     * clicks its fourth child to confirm the choice.
     */
    private void pickPlace(RequestActivity form, String name, String lat, String lon) {
        ViewGroup picker = (ViewGroup) form.getSupportFragmentManager().findFragmentById(R.id.autocomplete_fragment).getView();
        ((EditText) picker.getChildAt(0)).setText(name);
        ((EditText) picker.getChildAt(1)).setText(lat);
        ((EditText) picker.getChildAt(2)).setText(lon);
        picker.getChildAt(3).performClick();
    }

    /**
     * apply() updates the in-memory preferences at once, so screens opened afterwards see the
     * profile.
     */
    private void signIn() {
        app.getSharedPreferences("myPrefsKey", 0).edit().putString("keyProfile", "-Nprofile0123456789a")
                .putString("profileName", "Rahim").putString("profileCountry", "Bangladesh")
                .putString("profilePhoneNum", "+8801712345678").putString("profileDistrict", "Dhaka").apply();
    }
}
