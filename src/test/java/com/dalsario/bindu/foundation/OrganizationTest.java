package com.dalsario.bindu.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrganizationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        FirebaseDatabase.getInstance().getReference().removeValue();
        FirebaseDatabase.getInstance().getReference("Info/TotalUser").setValue("1");
        FirebaseDatabase.getInstance().getReference("Info/TotalDonor").setValue("1");
        app.getSharedPreferences("admin", 0).edit().clear().commit();
        app.getSharedPreferences("coordinator", 0).edit().clear().commit();
        app.getSharedPreferences("TapTarget", 0).edit().putBoolean("tapTarget", false).commit();
        app.getSharedPreferences("location", 0).edit().putBoolean("permission", true).commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        seed("Organization", "o1", "Red Drop", "Dhaka", "+8801811111111", "True");
        seed("Organization", "o2", "Life Aid", "Dhaka", "+8801822222222", "False");
        seed("Organization", "o3", "Blood Bank", "Khulna", "+8801833333333", "True");
        seed("Ambulance", "a1", "City Ambulance", "Dhaka", "+8801844444444", null);
        seed("Ambulance", "a2", "Rupsha Ambulance", "Khulna", "+8801855555555", null);
    }

    @Test
    public void userSeesApprovedOrganizationsSearchesAndDials() {
        ListActivity_organization list = open(R.id.imageView4, 3);
        assertEquals(2, rows(list).getCount());
        search(list, "Khulna");
        assertEquals(1, rows(list).getCount());
        assertEquals("Blood Bank", text(list, 0, R.id.textViewName));
        rows(list).performItemClick(null, 0, 0);
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("+8801833333333", dial.getData().getSchemeSpecificPart());
    }

    @Test
    public void adminApprovesOrDeletesPendingOrganization() {
        seed("Organization", "o4", "Hope", "Dhaka", "+8801866666666", "False");
        admin();
        ListActivity_organization list = open(R.id.imageView4, 3);
        assertEquals(2, rows(list).getCount());
        View name = rows(list).getAdapter().getView(0, null, rows(list)).findViewById(R.id.textViewName);
        assertEquals(0xFF00FFFF, ((ColorDrawable) name.getBackground()).getColor());
        tapAndPress(list, find(list, "Life Aid"), R.id.buttonUpdate);
        assertEquals("True", read("Organization/o2/valid").getValue());
        tapAndPress(list, find(list, "Hope"), R.id.buttonDelete);
        assertFalse(read("Organization/o4").exists());
        assertEquals(0, rows(list).getCount());
    }

    @Test
    public void registerOrganizationThenPendingNotice() {
        ListActivity_organization list = open(R.id.imageView4, 3);
        list.findViewById(R.id.buttonAdd).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(3, add.getIntExtra("post", 0));
        AddOrganizationN form = Robolectric.buildActivity(AddOrganizationN.class, add).setup().get();
        ((EditText) form.findViewById(R.id.editTextName)).setText("New Hope");
        ((EditText) form.findViewById(R.id.editTextPhoneNum)).setText("+8801877777777");
        ((EditText) form.findViewById(R.id.editTextUpazila)).setText("Mirpur");
        form.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("Please Select a District!", ShadowToast.getTextOfLatestToast());
        select(form.findViewById(R.id.spinnerDistricts), "Dhaka");
        form.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("Successfully Added", ShadowToast.getTextOfLatestToast());
        GetterSetter saved = read("Organization").child(added("Organization")).getValue(GetterSetter.class);
        assertEquals("New Hope", saved.getDonorName());
        assertEquals("Dhaka", saved.getDistrict());
        assertEquals("False", saved.getValid());
        AlertDialog buyApp = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("\u0986\u09aa\u09a8\u09be\u09b0 \u09b8\u0982\u0998\u099f\u09a8\u09c7\u09b0 \u099c\u09a8\u09cd\u09af \u09a8\u09bf\u099c\u09b8\u09cd\u09ac \u0985\u09cd\u09af\u09be\u09aa \u09ac\u09be\u09a8\u09be\u09a4\u09c7 \u099a\u09be\u09a8?! ",
                shadowOf(buyApp).getTitle().toString());
        buyApp.findViewById(R.id.buttonBack).performClick();
        assertEquals(OrganizationPendingText.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ambulancesByDistrictDialAndAdminDelete() {
        ListActivity_organization list = open(R.id.imageViewFeedback, 4);
        assertEquals(2, rows(list).getCount());
        search(list, "Dhaka");
        assertEquals("City Ambulance", text(list, 0, R.id.textViewName));
        rows(list).performItemClick(null, 0, 0);
        assertEquals("+8801844444444", shadowOf(list).getNextStartedActivity().getData().getSchemeSpecificPart());
        admin();
        list = open(R.id.imageViewFeedback, 4);
        tapAndPress(list, find(list, "Rupsha Ambulance"), R.id.buttonDelete);
        assertFalse(read("Ambulance/a2").exists());
        assertEquals(1, rows(list).getCount());
    }

    @Test
    public void onlyAdminOrCoordinatorAddsAmbulance() {
        ListActivity_organization list = open(R.id.imageViewFeedback, 4);
        list.findViewById(R.id.buttonAdd).performClick();
        assertEquals("Only Admin or Coordinator is Allow to add Ambulance!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
        app.getSharedPreferences("coordinator", 0).edit().putBoolean("coordinatorBlood", true).commit();
        list = open(R.id.imageViewFeedback, 4);
        list.findViewById(R.id.buttonAdd).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(AddAmbulance.class.getName(), add.getComponent().getClassName());
        AddAmbulance form = Robolectric.buildActivity(AddAmbulance.class, add).setup().get();
        ((EditText) form.findViewById(R.id.editTextName)).setText("Padma Ambulance");
        ((EditText) form.findViewById(R.id.editTextPhoneNum)).setText("+8801888888888");
        ((EditText) form.findViewById(R.id.editTextUpazila)).setText("Savar");
        select(form.findViewById(R.id.spinnerDistricts), "Dhaka");
        form.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("Successfully Added", ShadowToast.getTextOfLatestToast());
        String id = added("Ambulance");
        GetterSetter saved = read("Ambulance/" + id).getValue(GetterSetter.class);
        assertEquals(id, saved.getId());
        assertEquals("Padma Ambulance|Dhaka|Savar|+8801888888888", saved.getDonorName() + "|" + saved.getDistrict() + "|" + saved.getUpazila() + "|" + saved.getPhoneNum());
    }

    /** Opens the list from the blood home's tile, as the app does. */
    private ListActivity_organization open(int tile, int post) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(tile).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(post, next.getIntExtra("post", 0));
        ListActivity_organization list = Robolectric.buildActivity(ListActivity_organization.class, next).setup().get();
        idle();
        return list;
    }

    private void admin() {
        app.getSharedPreferences("admin", 0).edit().putBoolean("adminBlood", true).commit();
    }

    private static void search(ListActivity_organization list, String district) {
        select(list.findViewById(R.id.spinnerSelectedDistrict), district);
        list.findViewById(R.id.imageViewSearch).performClick();
        idle();
    }

    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) spinner.setSelection(i);
        }
    }

    private static void tapAndPress(ListActivity_organization list, int position, int button) {
        rows(list).performItemClick(null, position, position);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(button).performClick();
        idle();
    }

    private static ListView rows(ListActivity_organization list) {
        return list.findViewById(R.id.listViewDonor);
    }

    private static String text(ListActivity_organization list, int position, int id) {
        View row = rows(list).getAdapter().getView(position, null, rows(list));
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int find(ListActivity_organization list, String name) {
        for (int i = 0; i < rows(list).getCount(); i++) {
            if (text(list, i, R.id.textViewName).equals(name)) return i;
        }
        throw new AssertionError(name);
    }

    private static String added(String node) {
        for (DataSnapshot child : read(node).getChildren()) {
            if (child.getKey().length() > 2) return child.getKey();
        }
        throw new AssertionError(node);
    }

    private static void seed(String node, String id, String name, String district, String phone, String valid) {
        FirebaseDatabase.getInstance().getReference(node).child(id).setValue(valid == null
                ? new GetterSetter(id, name, district, "Sadar", phone) : new GetterSetter(id, name, district, "Sadar", phone, valid));
    }

    private static DataSnapshot read(String path) {
        final DataSnapshot[] out = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                out[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return out[0];
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
