/*
 * Drives the organisation screens end to end under Robolectric against the Firebase database: the
 * directory, organisation sign-up and sign-in, an organisation's donor list, and the admin
 * actions. setUp wipes the database and seeds three organisation records under Services/adminInfo,
 * keyed by phone number. Each test walks the screens by clicking views and then building the next
 * activity from the intent the previous one started. Writes and listener callbacks are only
 * delivered when the main looper is idled, so steps that touch the database or start a screen are
 * followed by idle(). Results are read back with snapshot(), or taken from toasts, dialogs and
 * started intents.
 */
package com.dalsario.bindu.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivateDonorTest {
    /**
     * Number of the seeded organisation that most tests sign in as; it is also that record's
     * database key.
     */
    static final String PHONE = "+8801711111111";
    DatabaseReference admins;

    @Before
    public void setUp() {
        // Wiping the root keeps records written by one test from leaking into the next. The seeded
        // entries differ in total (5, 9, 20) and in their last field ("T" twice, "F" once), and
        // the directory's filtering and ordering assertions rely on both.
        FirebaseDatabase.getInstance().getReference().removeValue();
        admins = FirebaseDatabase.getInstance().getReference("Services/adminInfo");
        admins.child(PHONE).setValue(new GetterSetterPrivate("RED CRESCENT", "Bangladesh", "Dhaka", PHONE, 100, 5, "secret1", "T"));
        admins.child("+8801722222222").setValue(new GetterSetterPrivate("LIFE LINE", "Bangladesh", "Sylhet", "+8801722222222", 100, 9, "secret2", "T"));
        admins.child("+8801733333333").setValue(new GetterSetterPrivate("ROSE CLUB", "Bangladesh", "Khulna", "+8801733333333", 100, 20, "secret3", "F"));
        // Runs the queued writes so the seed data exists before any screen reads it.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads one path once and returns its snapshot. The listener only fires when idle() runs the
     * looper, so the result is null if it never fires or if the read is cancelled.
     */
    static DataSnapshot snapshot(String path) {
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

    /**
     * Creates, starts and resumes the activity, then idles so that listeners registered during
     * setup have delivered their first data before the test inspects any views.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Pops the next intent the activity started, or null when it started none; the refusal tests
     * assert that null.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Reaches the directory through the home tile, so the directory receives the exact intent the
     * home screen builds.
     */
    PrivateDonorActivity directory() {
        BinduHome home = open(BinduHome.class, new Intent());
        home.findViewById(R.id.buttonPrivate).performClick();
        return open(PrivateDonorActivity.class, next(home));
    }

    /**
     * Writes a signed-in profile with the given phone and country. commit() writes synchronously,
     * so the screen opened next reads it.
     */
    static void signedIn(String phone) {
        RuntimeEnvironment.getApplication().getSharedPreferences("myPrefsKey", 0).edit().putString("keyProfile", "-Donor12345")
                .putString("profilePhoneNum", phone).putString("profileCountry", "Bangladesh").commit();
    }

    /**
     * Builds the extras a sign-in or donor-list screen receives for the seeded organisation at
     * PHONE, including its password and region, and lets a test choose the limit and the current
     * donor total.
     */
    Intent orgList(int limit, int total) {
        return new Intent().putExtra("post", 8).putExtra("phoneNum", PHONE).putExtra("name", "RED CRESCENT")
                .putExtra("dis", "Bangladesh").putExtra("loc", "Dhaka").putExtra("pass", "secret1")
                .putExtra("limit", limit).putExtra("e", "T").putExtra("total", total);
    }

    /**
     * Presses a button of the most recently shown alert dialog and lets the resulting work run;
     * which is a DialogInterface button constant.
     */
    void clickDialog(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    @Test
    public void directoryListsEnabledOrganisationsMostDonorsFirstAndSearchesByName() {
        PrivateDonorActivity pda = directory();
        ListView list = pda.findViewById(R.id.listViewAdmin);
        // Only the two records whose last field is "T" are listed, and the one with total 9 comes
        // before the one with total 5.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("LIFE LINE", ((GetterSetterPrivate) list.getAdapter().getItem(0)).getName());

        ((EditText) pda.findViewById(R.id.editTextDistrict)).setText("red");
        // The query "red" matches "RED CRESCENT" even though the case differs.
        pda.findViewById(R.id.imageViewSearch).performClick();
        idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("RED CRESCENT", ((GetterSetterPrivate) list.getAdapter().getItem(0)).getName());

        pda.findViewById(R.id.buttonContact).performClick();
        Intent contact = next(pda);
        assertEquals(FeedBackActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals("ContactUs", contact.getStringExtra("activityType"));
    }

    @Test
    public void signUpCreatesAccountAndItsFirstDonorKeepsCountryAndDistrict() {
        // The profile's phone becomes the new account's key and its country becomes the account's
        // dis, as checked further down.
        signedIn("+8801700000000");
        PrivateDonorActivity pda = directory();
        pda.findViewById(R.id.buttonSignUp).performClick();
        AddOrganization add = open(AddOrganization.class, next(pda));
        ((EditText) add.findViewById(R.id.editTextName)).setText("Hope Club");
        ((EditText) add.findViewById(R.id.editTextUpazila)).setText("Dhaka");
        ((EditText) add.findViewById(R.id.editTextPassword)).setText("secret12");
        add.findViewById(R.id.buttonSubmit).performClick();
        idle();
        assertEquals("Account Created Successfully", ShadowToast.getTextOfLatestToast());
        Intent listIntent = next(add);
        assertEquals(ListActivity.class.getName(), listIntent.getComponent().getClassName());

        ListActivity list = open(ListActivity.class, listIntent);
        list.findViewById(R.id.buttonAdd).performClick();
        RegisterActivity register = open(RegisterActivity.class, next(list));
        // Location permission is granted before the donor form is submitted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ((EditText) register.findViewById(R.id.editTextName)).setText("Karim");
        ((EditText) register.findViewById(R.id.editTextPhoneNum)).setText("01812345678");
        ((EditText) register.findViewById(R.id.editTextDistrict)).setText("Dhaka");
        ((EditText) register.findViewById(R.id.editTextUpazila)).setText("Mirpur");
        ((EditText) register.findViewById(R.id.editTextLocation)).setText("Road 1");
        ((Spinner) register.findViewById(R.id.spinnerBloodGroup)).setSelection(3);
        register.findViewById(R.id.buttonDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 0 picks January 10.
        date.updateDate(2024, 0, 10);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        register.findViewById(R.id.buttonSubmit).performClick();
        idle();
        assertEquals("Successfully Added", ShadowToast.getTextOfLatestToast());

        // After the donor is added, the account still holds the profile's country and the typed
        // region, and its total is 1. That single donor sits under A+, the group at spinner
        // position 3.
        GetterSetterPrivate account = snapshot("Services/adminInfo/+8801700000000").getValue(GetterSetterPrivate.class);
        assertEquals("Bangladesh", account.getDis());
        assertEquals("Dhaka", account.getLoc());
        assertEquals(1, account.getTotal());
        assertEquals(1, snapshot("Services/Data/+8801700000000/DonorBgFinal/A+").getChildrenCount());

        // the next donor needs a date of their own
        ((EditText) register.findViewById(R.id.editTextName)).setText("Rahim");
        ((EditText) register.findViewById(R.id.editTextPhoneNum)).setText("01912345678");
        ((EditText) register.findViewById(R.id.editTextUpazila)).setText("Mirpur");
        ((EditText) register.findViewById(R.id.editTextLocation)).setText("Road 2");
        register.findViewById(R.id.buttonSubmit).performClick();
        idle();
        // Submitting without picking a new date is refused, so the A+ node still holds one donor.
        assertEquals("Set Last Donation !", ShadowToast.getTextOfLatestToast());
        assertEquals(1, snapshot("Services/Data/+8801700000000/DonorBgFinal/A+").getChildrenCount());
    }

    @Test
    public void signUpWithTakenNumberIsRefused() {
        // PHONE already has a seeded account, so sign-up must refuse it and leave the stored name
        // untouched.
        signedIn(PHONE);
        AddOrganization add = open(AddOrganization.class, new Intent().putExtra("post", 8));
        ((EditText) add.findViewById(R.id.editTextName)).setText("Other");
        ((EditText) add.findViewById(R.id.editTextUpazila)).setText("Dhaka");
        ((EditText) add.findViewById(R.id.editTextPassword)).setText("secret12");
        add.findViewById(R.id.buttonSubmit).performClick();
        idle();
        assertEquals("Already have an account", ShadowToast.getTextOfLatestToast());
        assertEquals("RED CRESCENT", snapshot("Services/adminInfo/" + PHONE).getValue(GetterSetterPrivate.class).getName());
    }

    @Test
    public void tappedOrganisationSignsInWithItsPasswordToItsList() {
        PrivateDonorActivity pda = directory();
        ((ListView) pda.findViewById(R.id.listViewAdmin)).performItemClick(null, 1, 1);
        // The tapped position 1 is the seeded organisation with total 5, because the directory
        // lists the total-9 one first.
        SignInActivity signIn = open(SignInActivity.class, next(pda));
        ((EditText) signIn.findViewById(R.id.editTextPassword)).setText("secret1");
        signIn.findViewById(R.id.buttonSignIn).performClick();
        Intent list = next(signIn);
        assertEquals(ListActivity.class.getName(), list.getComponent().getClassName());
        // The list screen receives the organisation's phone and its stored total of 5.
        assertEquals(8, list.getIntExtra("post", 0));
        assertEquals(PHONE, list.getStringExtra("phoneNum"));
        assertEquals(5, list.getIntExtra("total", 0));
    }

    @Test
    public void wrongOrganisationPasswordIsRefused() {
        // Starting sign-in directly with the extras skips the directory. "wrong1" differs from the
        // stored "secret1", so no screen is started.
        SignInActivity signIn = open(SignInActivity.class, orgList(100, 5));
        ((EditText) signIn.findViewById(R.id.editTextPassword)).setText("wrong1");
        signIn.findViewById(R.id.buttonSignIn).performClick();
        assertEquals("Wrong password !", ShadowToast.getTextOfLatestToast());
        assertNull(next(signIn));
    }

    @Test
    public void donorListSearchesByGroupAndOffersCallAndDelete() {
        DatabaseReference data = FirebaseDatabase.getInstance().getReference("Services/Data/" + PHONE);
        // Each donor is written both under DonorFinal by id and under DonorBgFinal by blood group
        // and then id.
        for (GetterSetterUpdate d : new GetterSetterUpdate[]{
                new GetterSetterUpdate("d1", "Karim", "Dhaka", "A+", "01811111111", "739000", "Mirpur", "Road 1", "24.0", "90.0"),
                new GetterSetterUpdate("d2", "Rahim", "Dhaka", "O+", "01911111111", "739000", "Uttara", "Road 2", "24.0", "90.0")}) {
            data.child("DonorFinal").child(d.getId()).setValue(d);
            data.child("DonorBgFinal").child(d.getbG()).child(d.getId()).setValue(d);
        }
        idle();
        ListActivity list = open(ListActivity.class, orgList(100, 2));
        ListView donors = list.findViewById(R.id.listViewDonor);
        assertEquals(2, donors.getAdapter().getCount());

        ((Spinner) list.findViewById(R.id.spinnerSelectedBloodGroup)).setSelection(3);
        // Spinner position 3 selects A+, so only the A+ donor of the two remains after the search.
        list.findViewById(R.id.imageViewSearch).performClick();
        idle();
        assertEquals(1, donors.getAdapter().getCount());
        assertEquals("Karim", ((GetterSetterUpdate) donors.getAdapter().getItem(0)).getName());

        // Tapping a row opens a dialog whose positive button starts the call screen with the
        // donor's phone.
        donors.performItemClick(null, 0, 0);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        Intent call = next(list);
        assertEquals(CallingActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("01811111111", call.getStringExtra("phone"));

        donors.performItemClick(null, 0, 0);
        // The negative button leads to a dialog holding a delete button; confirming the delete
        // removes the donor's DonorFinal record.
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonDelete).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertNull(snapshot("Services/Data/" + PHONE + "/DonorFinal/d1").getValue());
    }

    @Test
    public void addIsRefusedAtTheLimit() {
        // With the total equal to the limit (100 of 100), the add button shows a toast instead of
        // opening the donor form.
        ListActivity list = open(ListActivity.class, orgList(100, 100));
        list.findViewById(R.id.buttonAdd).performClick();
        assertNull(next(list));
        assertEquals("You have crossed your FREE limit,Contact with us for more Space.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adminGivesPremiumOrRemovesOrganisation() {
        // The admin flag makes a tap on an organisation open admin dialogs instead of the sign-in
        // screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("admin", 0).edit().putBoolean("adminBlood", true).commit();
        PrivateDonorActivity pda = directory();
        ListView orgs = pda.findViewById(R.id.listViewAdmin);
        orgs.performItemClick(null, 1, 1);
        assertNull(next(pda));
        // Two confirmations raise the tapped organisation's limit from 100 to 150.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(150, snapshot("Services/adminInfo/" + PHONE).getValue(GetterSetterPrivate.class).getLimit());

        // Position 0 is the total-9 organisation; pressing negative and then positive deletes its
        // whole record.
        orgs.performItemClick(null, 0, 0);
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertNull(snapshot("Services/adminInfo/+8801722222222").getValue());
    }
}
