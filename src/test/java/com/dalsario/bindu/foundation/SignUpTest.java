/*
 * Walks the donor account flows under Robolectric: the sign-up gate, the two-step sign-up form,
 * guest entry, donor and organisation sign-in, the profile screen with its date, edit and delete
 * actions, and the location gates. setUp grants location permission, reports GPS on, records the
 * permission in preferences, subscribes to notifications, wipes the database and seeds the user
 * and donor counters. Most tests first run signUp(), which fills and submits both forms, then read
 * records back through read() at paths built from the profile key saved in preferences. Started
 * screens are taken from the shared started-activity queue by next() and built with start().
 */
package com.dalsario.bindu.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.hbb20.CountryCodePicker;
import com.onesignal.OneSignal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Sign-up gate, sign-up, guest, donor and organisation sign-in, and the donor's profile. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    /**
     * The number the sign-up form produces from code 880 and the typed "1712-345678"; sign-in and
     * the organisation record use the same number.
     */
    private static final String PHONE = "+8801712345678";
    /**
     * Each path ends with a slash so the profile key can be appended. Sign-up is expected to write
     * the donor under all six paths, and the date and delete tests walk the same list.
     */
    private static final String[] DONOR_NODES = {"DonorCountryBg/Bangladesh/B+/", "DonorBgCountry/B+/Bangladesh/",
            "DonorCountry/Bangladesh/", "DonorBg/B+/", "Donor/", "BgCountryBasic/B+/Bangladesh/"};
    /**
     * The five map paths are expected to receive the donor's picked coordinates.
     */
    private static final String[] MAP_NODES = {"MapCountryBg/Bangladesh/B+/", "MapBgCountry/B+/Bangladesh/",
            "MapCountry/Bangladesh/", "MapBg/B+/", "Map/"};

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The saved permission flag is true here; the permission-revoked test then denies the real
        // permission to check that the gates still ask for it.
        app.getSharedPreferences("location", 0).edit().putBoolean("permission", true).commit();
        OneSignal.setSubscription(true);
        FirebaseDatabase.getInstance().getReference().removeValue();
        // Counters are stored as strings, and one sign-up is expected to raise them to "11" and
        // "6".
        FirebaseDatabase.getInstance().getReference("Info/TotalUser").setValue("10");
        FirebaseDatabase.getInstance().getReference("Info/TotalDonor").setValue("5");
        idle();
    }

    @Test
    public void gateOpensSignUpBloodHomeAndSignInAndAsksBeforeExit() {
        // The hub passes the "first" extra on, and the gate's first button forwards it to the
        // sign-up form.
        BinduHome hub = start(BinduHome.class, new Intent().putExtra("first", "onetime"));
        SkipActivity gate = start(SkipActivity.class, next(hub));
        click(gate, R.id.button1);
        assertEquals("onetime", opens(gate, RegisterActivity2.class).getStringExtra("first"));
        click(gate, R.id.button2);
        opens(gate, MainActivity.class);
        click(gate, R.id.button3);
        // Sign-in opened from the gate carries the send extra 99999, the same value that signIn()
        // below passes.
        assertEquals(99999, opens(gate, SignInActivity.class).getIntExtra("send", 0));
        gate.onBackPressed();
        // Pressing back on the gate asks for confirmation instead of closing.
        assertEquals("Are you sure to exit signup ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void signUpSavesTheDonorEverywhereThenOpensBloodHome() {
        RegisterActivity3 form = signUp(0, "");
        // The profile key saved at sign-up names the donor's record in every node.
        String id = profile().getString("keyProfile", "");
        // Status position 0 is stored as "b_d".
        for (String node : DONOR_NODES)
            assertEquals("b_d", read("DonorDetails/" + node + id + "/is"));
        for (String node : MAP_NODES)
            assertEquals("23.8069", read("DonorDetails/" + node + id + "/lat"));
        assertEquals(PHONE, read("login/" + id + "/phN"));
        assertEquals("secret1", read("login/" + id + "/password"));
        assertNotNull(read("DetectDevice"));
        // Counters went from "10" to "11" and from "5" to "6", and the B+ count for the country is
        // "1".
        assertEquals("11", read("Info/TotalUser"));
        assertEquals("6", read("Info/TotalDonor"));
        assertEquals("1", read("CurrentValue/Bangladesh/B+"));
        assertEquals(PHONE, profile().getString("profilePhoneNum", null));
        opens(form, MainActivity.class);
        // The donor list reads back the record sign-up wrote.
        DonorListActivityFinal list = start(DonorListActivityFinal.class,
                new Intent().putExtra("group", "B+").putExtra("country", "Bangladesh"));
        // The list is read after idling, so its database listener has filled the adapter.
        idle();
        GetterSetterFinal row = (GetterSetterFinal) ((ListView) list.findViewById(R.id.listViewDonor)).getAdapter().getItem(0);
        // Joining four fields checks the donor's name, district, phone and status in one
        // assertion.
        assertEquals("Rahim Dhaka " + PHONE + " b_d", row.getName() + " " + row.getDis() + " " + row.getPhN() + " " + row.getIs());
    }

    @Test
    public void plasmaDonorIsStoredWithTheDisease() {
        // Status position 1 with a disease text is stored as "p_d@" followed by that text, and it
        // still counts as a donor.
        signUp(1, "Covid-19");
        assertEquals("p_d@Covid-19", read("DonorDetails/Donor/" + profile().getString("keyProfile", "") + "/is"));
        assertEquals("6", read("Info/TotalDonor"));
    }

    @Test
    public void signUpWithoutNameStops() {
        RegisterActivity2 form = start(RegisterActivity2.class, new Intent());
        // An empty name stops the form with a toast and no next screen.
        click(form, R.id.buttonSubmit);
        assertEquals("Invalid Username !", ShadowToast.getTextOfLatestToast());
        assertNull(next(form));
    }

    @Test
    public void guestOpensBloodHome() {
        RegisterActivity2 form = start(RegisterActivity2.class, new Intent());
        click(form, R.id.buttonGuest);
        opens(form, MainActivity.class);
    }

    @Test
    public void signInWithTheStoredNumberAndPasswordSavesTheProfile() {
        signUp(0, "");
        String id = profile().getString("keyProfile", "");
        // Clearing the profile means the later checks prove that sign-in restored it from the
        // database.
        profile().edit().clear().commit();
        SignInActivity screen = signIn("secret1");
        assertEquals(id, profile().getString("keyProfile", null));
        assertEquals("B+", profile().getString("profileBloodGroup", null));
        // The country code is saved as "880", without a plus sign.
        assertEquals("880", profile().getString("profileCountryCode", null));
        opens(screen, MainActivity.class);
    }

    @Test
    public void signInWithWrongPasswordSavesNothing() {
        signUp(0, "");
        profile().edit().clear().commit();
        SignInActivity screen = signIn("secret2");
        assertEquals("Wrong phone number or password !", ShadowToast.getTextOfLatestToast());
        // A wrong password leaves the cleared profile empty and opens nothing.
        assertFalse(profile().contains("keyProfile"));
        assertNull(next(screen));
    }

    @Test
    public void organisationSignsInFromTheDirectoryOrWithItsNumber() {
        // The seeded organisation's country and total of 3 are what the list intent is expected to
        // carry.
        FirebaseDatabase.getInstance().getReference("Services/adminInfo").child(PHONE)
                .setValue(new GetterSetterPrivate("RED CRESCENT", "Bangladesh", "Mirpur", PHONE, 100, 3, "orgpass1", "T"));
        PrivateDonorActivity directory = start(PrivateDonorActivity.class, new Intent());
        idle();
        // Tapping row 0, the only listed organisation, opens sign-in for it.
        shadowOf((ListView) directory.findViewById(R.id.listViewAdmin)).performItemClick(0);
        SignInActivity tapped = start(SignInActivity.class, next(directory));
        // "orgpass" is a prefix of the stored password but not equal to it, so it is refused.
        type(tapped, R.id.editTextPassword, "orgpass");
        click(tapped, R.id.buttonSignIn);
        assertEquals("Wrong password !", ShadowToast.getTextOfLatestToast());
        type(tapped, R.id.editTextPassword, "orgpass1");
        click(tapped, R.id.buttonSignIn);
        assertOrganisationList(tapped);
        // The directory's own sign-in button leads to the form where the organisation types its
        // number instead of tapping a row.
        click(directory, R.id.buttonSignIn);
        SignInActivity typed = start(SignInActivity.class, next(directory));
        ((CountryCodePicker) typed.findViewById(R.id.ccp)).setCountryForPhoneCode(880);
        type(typed, R.id.editText_carrierNumber, "1712345678");
        type(typed, R.id.editTextPassword, "orgpass1");
        click(typed, R.id.buttonSignIn);
        idle();
        assertOrganisationList(typed);
    }

    @Test
    public void profileShowsTheDonorAndRemembersTheNotificationSwitch() {
        signUp(0, "");
        ProfileActivityFinal screen = openProfile();
        assertEquals("Rahim", text(screen, R.id.textViewName));
        assertEquals("Blood Donor-(BloodHero)", text(screen, R.id.textViewStatus));
        assertEquals(PHONE, text(screen, R.id.textViewPhone));
        // Turning the switch off unsubscribes from OneSignal, and the choice persists: a freshly
        // opened profile shows the switch unchecked.
        click(screen, R.id.notificationSwitch);
        assertFalse(OneSignal.isSubscribed());
        assertFalse(((Switch) openProfile().findViewById(R.id.notificationSwitch)).isChecked());
    }

    @Test
    public void lastDonationDateRewritesTheStatusInEveryNode() {
        signUp(0, "");
        String id = profile().getString("keyProfile", "");
        ProfileActivityFinal screen = openProfile();
        click(screen, R.id.buttonDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 0, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Expected status from the picked date: 2024*365 = 738760, plus 30 and 10 gives 738800,
        // and plus 2024/4 = 506 gives "later#739306".
        String status = "later#" + (2024 * 365 + 30 + 10 + 2024 / 4);
        for (String node : DONOR_NODES)
            assertEquals(status, read("DonorDetails/" + node + id + "/is"));
        assertEquals(status, profile().getString("profileStatus", null));
    }

    @Test
    public void editDialogUpdatesEveryNodeAndTheProfile() {
        signUp(0, "");
        String id = profile().getString("keyProfile", "");
        ProfileActivityFinal screen = openProfile();
        click(screen, R.id.textViewEdit);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editTextNameUp)).setText("Rahim Uddin");
        ((Spinner) dialog.findViewById(R.id.spinnerBloodGroupUp)).setSelection(3);
        ((Spinner) dialog.findViewById(R.id.spinnerStatus)).setSelection(3);
        // Lets any callbacks queued by the spinner selections run before the place is picked.
        idle();
        pickPlace(screen, "Uttara", "23.8759", "90.3795");
        ((EditText) dialog.findViewById(R.id.editTextDistrict)).setText("gazipur");
        dialog.findViewById(R.id.buttonUpdate).performClick();
        idle();
        // Changing the group to A+ (position 3) moves the record: the B+ entry is gone, and the A+
        // entries hold the new name, status "b_n" (status position 3) and the new place.
        assertNull(read("DonorDetails/DonorBg/B+/" + id));
        assertEquals("Rahim Uddin", read("DonorDetails/DonorBg/A+/" + id + "/name"));
        assertEquals("b_n", read("DonorDetails/BgCountryBasic/A+/Bangladesh/" + id + "/is"));
        assertEquals("Uttara", read("DonorDetails/MapBg/A+/" + id + "/loc"));
        assertEquals("A+", profile().getString("profileBloodGroup", null));
    }

    @Test
    public void deleteAccountRemovesTheRecordsAndReturnsToSplash() {
        signUp(0, "");
        String id = profile().getString("keyProfile", "");
        ProfileActivityFinal screen = openProfile();
        click(screen, R.id.textViewEdit);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) dialog.findViewById(R.id.spinnerBloodGroupUp)).setSelection(5);
        // Position 5 is B+, the group the account was saved under.
        dialog.findViewById(R.id.imageViewDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Every donor node and the login record are removed, and the stored key is reset to "0".
        for (String node : DONOR_NODES)
            assertNull(read("DonorDetails/" + node + id));
        assertNull(read("login/" + id));
        assertEquals("0", profile().getString("keyProfile", null));
        opens(screen, SplashActivity.class);
    }

    @Test
    public void profileOfAnAccountRemovedElsewhereStopsLoading() {
        signUp(0, "");
        FirebaseDatabase.getInstance().getReference("DonorDetails/Donor/" + profile().getString("keyProfile", "")).removeValue();
        // When the donor record is gone, the profile must dismiss its loading dialog rather than
        // keep waiting.
        assertFalse(openProfile().progressDialog.isShowing());
    }

    @Test
    public void gatesStayShutWhileGpsIsReportedOff() {
        // GPS is reported off, and the gate and form are told so directly through
        // onGpsSettingStatus; after that their buttons start nothing.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        SkipActivity gate = start(SkipActivity.class, new Intent());
        gate.onGpsSettingStatus(false);
        click(gate, R.id.button2);
        assertNull(next(gate));
        RegisterActivity2 form = start(RegisterActivity2.class, new Intent());
        form.onGpsSettingStatus(false);
        click(form, R.id.buttonGuest);
        assertNull(next(form));
    }

    @Test
    public void permissionRevokedSinceItWasSavedIsAskedAgain() {
        // Preferences still say the permission was granted, but the platform now denies it, so
        // both buttons must request it again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SkipActivity gate = start(SkipActivity.class, new Intent());
        click(gate, R.id.button2);
        assertOnlyPermissionAsked(gate);
        RegisterActivity2 form = start(RegisterActivity2.class, new Intent());
        click(form, R.id.buttonGuest);
        assertOnlyPermissionAsked(form);
    }

    @Test
    public void profileWithoutAccountSaysSo() {
        openProfile();
        assertEquals("You do not have any account !", ShadowToast.getTextOfLatestToast());
    }

    /** Both sign-up steps: Rahim, +880 1712-345678, B+, the status's position, Mirpur, Dhaka, secret1. */
    private RegisterActivity3 signUp(int status, String disease) {
        // The "first" extra is passed the same way the gate passes it.
        RegisterActivity2 first = start(RegisterActivity2.class, new Intent().putExtra("first", "onetime"));
        type(first, R.id.editTextName, "Rahim");
        ((CountryCodePicker) first.findViewById(R.id.ccp)).setCountryForPhoneCode(880);
        // The dash in the typed number is dropped in the stored PHONE.
        type(first, R.id.editText_carrierNumber, "1712-345678");
        ((Spinner) first.findViewById(R.id.spinnerBloodGroup)).setSelection(5);
        ((Spinner) first.findViewById(R.id.spinnerStatus)).setSelection(status);
        click(first, R.id.buttonSubmit);
        // The second step is built from the first form's intent, so it receives the first step's
        // data.
        RegisterActivity3 second = start(RegisterActivity3.class, next(first));
        idle();
        pickPlace(second, "Mirpur", "23.8069", "90.3687");
        type(second, R.id.editTextDistrict, "Dhaka");
        type(second, R.id.editTextPass1, "secret1");
        // Blood donors pass an empty disease; the plasma test passes one.
        type(second, R.id.editTextRecovered, disease);
        click(second, R.id.buttonSubmit);
        idle();
        return second;
    }

    private SignInActivity signIn(String password) {
        // The started-activity queue belongs to the application, so intents left over from signUp
        // would otherwise be taken as this screen's result.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        SignInActivity screen = start(SignInActivity.class, new Intent().putExtra("send", 99999));
        ((CountryCodePicker) screen.findViewById(R.id.ccp)).setCountryForPhoneCode(880);
        type(screen, R.id.editText_carrierNumber, "1712345678");
        type(screen, R.id.editTextPassword, password);
        click(screen, R.id.buttonSignIn);
        idle();
        return screen;
    }

    private static void assertOnlyPermissionAsked(Activity screen) {
        assertNotNull(shadowOf(screen).getLastRequestedPermission());
        // Drains every started intent, and each must be the system permission request, so no other
        // screen was opened.
        for (Intent started; (started = next(screen)) != null; )
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started.getAction());
    }

    private static void assertOrganisationList(Activity screen) {
        // The organisation's donor list must open with the extras of its stored record.
        Intent list = opens(screen, ListActivity.class);
        assertEquals(8, list.getIntExtra("post", 0));
        assertEquals(PHONE, list.getStringExtra("phoneNum"));
        assertEquals("Bangladesh", list.getStringExtra("dis"));
        assertEquals(3, list.getIntExtra("total", 0));
    }

    private static ProfileActivityFinal openProfile() {
        ProfileActivityFinal screen = start(ProfileActivityFinal.class, new Intent());
        idle();
        return screen;
    }

    /**
     * Fills the picker's three EditTexts with name, latitude and longitude, then clicks its fourth
     * child to confirm.
     */
    private static void pickPlace(FragmentActivity activity, String name, String lat, String lon) {
        ViewGroup picker = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.autocomplete_fragment).getView();
        ((EditText) picker.getChildAt(0)).setText(name);
        ((EditText) picker.getChildAt(1)).setText(lat);
        ((EditText) picker.getChildAt(2)).setText(lon);
        picker.getChildAt(3).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static Intent opens(Activity from, Class<?> screen) {
        Intent intent = next(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * "myPrefsKey" holds the signed-in profile: keyProfile, phone, blood group and the rest.
     */
    private static SharedPreferences profile() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("myPrefsKey", 0);
    }

    private static Object read(String path) {
        // The listener fires during idle(), and the value stays null if nothing is stored.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value[0];
    }

    private static void idle() {
        // Advances the looper clock by 100 ms instead of only running tasks that are already due,
        // so work posted with a short delay also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
