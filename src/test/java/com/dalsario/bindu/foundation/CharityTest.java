/*
 * Robolectric tests for the charity section: the home's slider and its three project lists
 * (Running, Urgent, Organization), admin-only delete and create, the project details share and
 * help actions, and the zakat calculator. project() seeds one project copied under each of the six
 * nodes in NODES, a list BlogTest also uses for posts. Tests open the charity home from the hub,
 * act as admin or not through preferences, and then check rows, toasts, dialogs, stored nodes and
 * started intents.
 */
package com.dalsario.bindu.foundation;

import static com.dalsario.bindu.foundation.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.storage.FirebaseStorage;
import com.smarteist.autoimageslider.SliderLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CharityTest {
    /**
     * The six sibling nodes under which every project and post is copied; writes and deletes are
     * checked across all of them.
     */
    static final String[] NODES = {"1st", "2nd", "3rd", "4th", "5th", "6th"};

    @Before
    public void setUp() {
        // Every test starts from the same reset state, so list counts only include projects that
        // this test seeded.
        clear();
    }

    static void project(String type, String id, String name, String total, String tk, String link) {
        for (String node : NODES)
            db.child("Project/" + type + "/" + node + "/" + id).setValue(new GetterSetterProject(id, name,
                    "gs://app-bucket/Project/" + type + "/" + id, total, tk, "About " + name, link, "01 / 02 / 2024", "e1", "e2", "e3"));
    }

    static CharityActivity charity() {
        return fromHome(R.id.buttonCharity, CharityActivity.class);
    }

    static int slide(SliderLayout slider) {
        // The resource id of the drawable in the slider's first child tells which slide is
        // showing.
        return shadowOf(((ImageView) slider.getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void charityHomeShowsSliderListsAndOpensProject() {
        project("Running", "r1", "Water Well", "0", "0", "");
        project("Urgent", "u1", "Surgery", "300", "100", "");
        project("Urgent", "u2", "Medicine", "99", "50000", "");
        project("Organization", "o1", "Shelter", "0", "0", "https://shelter.example");
        CharityActivity home = charity();

        SliderLayout slider = home.findViewById(R.id.imageSlider);
        assertEquals(R.drawable.slide1, slide(slider));
        // Within three seconds the slider moves on from slide1 to slide2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(R.drawable.slide2, slide(slider));
        slider.getChildAt(0).performClick();
        assertEquals(Uri.parse("https://bindu-foundation.org/"), shadowOf(home).getNextStartedActivity().getData());

        // recyclerView1 holds the Running projects; one was seeded.
        assertEquals(1, count(home, R.id.recyclerView1));
        View urgent = row(home, R.id.recyclerView2, 0);
        assertEquals("Surgery", text(urgent, R.id.textViewUrgentName));
        assertEquals("100 TK", text(urgent, R.id.textViewAmount));
        // 100 raised of a 300 goal is 33.3 %, shown as "33 %" and as progress 33.
        assertEquals("33 %", text(urgent, R.id.textViewParcentage));
        assertEquals(33, ((ProgressBar) urgent.findViewById(R.id.pBar)).getProgress());
        // a goal below 100 counts as 200000
        assertEquals("25 %", text(row(home, R.id.recyclerView2, 1), R.id.textViewParcentage));

        touch(home, R.id.recyclerView3, 0, false);
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(ProjectDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("https://shelter.example", details.getStringExtra("thisLink"));
        // whichRecycleView "3" tells the details screen which list the project came from;
        // Organization is the third list.
        assertEquals("3", details.getStringExtra("whichRecycleView"));
    }

    @Test
    public void adminLongPressDeletesProjectFromAllSixNodes() {
        prefs("admin", "adminCharity");
        project("Urgent", "u1", "Surgery", "300", "100", "");
        CharityActivity home = charity();
        // A long press is the delete gesture, and it only offers the dialog to an admin.
        touch(home, R.id.recyclerView2, 0, true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Project/Urgent reading as null means the copy under every node was deleted.
        assertNull(read("Project/Urgent"));
        assertEquals(0, count(home, R.id.recyclerView2));
    }

    @Test
    public void nonAdminCannotDeleteOrCreate() {
        project("Running", "r1", "Water Well", "0", "0", "");
        CharityActivity home = charity();
        touch(home, R.id.recyclerView1, 0, true);
        // For a non-admin, a long press opens no confirmation dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        nav(home, R.id.nev_project);
        assertEquals("Only Admin  can create a project", ShadowToast.getTextOfLatestToast());
        // The toast is the only result; no create screen is started.
        assertNull(shadowOf(home).getNextStartedActivity());
        nav(home, R.id.nav_admin);
        // The admin entry tells AdminLogin which section it is for through the adminType extra.
        assertEquals("adminCharity", next(home, AdminLogin.class).getIntent().getStringExtra("adminType"));
    }

    @Test
    public void adminCreatesProjectWithPickedImage() throws Exception {
        prefs("admin", "adminCharity");
        CharityActivity home = charity();
        nav(home, R.id.nev_project);
        ProjectCreateActivity form = next(home, ProjectCreateActivity.class);
        for (int i = 0; i < 3; i++) {  // Running, Urgent, then Organization
            ((Spinner) form.findViewById(R.id.spinnerType)).setSelection(i);
            // Idling after each selection lets the spinner's listener run before the next choice,
            // ending on index 2.
            idle();
        }
        type(form, R.id.teacherNameNoticeId, "Shelter");
        type(form, R.id.noticeNameId, "Beds for winter");
        type(form, R.id.paymentLink, "https://shelter.example");
        form.findViewById(R.id.uploadButtonId).performClick();
        // A create without a picked image is refused with a toast before anything is stored.
        assertEquals("Please Select a image", ShadowToast.getTextOfLatestToast());

        pickImage(form);
        form.findViewById(R.id.uploadButtonId).performClick();
        idle();
        assertEquals("Uploaded Successfully", ShadowToast.getTextOfLatestToast());
        // The id is generated by the upload, so it is read back as the only key under the 1st
        // node.
        String id = ((Map<String, ?>) read("Project/Organization/1st")).keySet().iterator().next();
        for (String node : NODES) assertEquals("Shelter", read("Project/Organization/" + node + "/" + id + "/name"));
        // The payment link is checked only in the 5th node's copy.
        assertEquals("https://shelter.example", read("Project/Organization/5th/" + id + "/link"));
        // The picked image is stored at Project/Organization/<id>, the same path scheme project()
        // uses.
        assertNotNull(FirebaseStorage.getInstance().getReference("Project/Organization/" + id).getBytes());
        // Going back to the charity home shows the new project as the only Organization row.
        assertEquals(1, count(next(form, CharityActivity.class), R.id.recyclerView3));
    }

    @Test
    public void urgentAmountOfOneDigitIsRefused() {
        prefs("admin", "adminCharity");
        CharityActivity home = charity();
        nav(home, R.id.nev_project);
        ProjectCreateActivity form = next(home, ProjectCreateActivity.class);
        ((Spinner) form.findViewById(R.id.spinnerType)).setSelection(1);
        idle();
        type(form, R.id.teacherNameNoticeId, "Surgery");
        type(form, R.id.noticeNameId, "For a child");
        type(form, R.id.amount, "5");
        form.findViewById(R.id.uploadButtonId).performClick();
        // "5" has only one digit, so the amount field gets an error and nothing is uploaded.
        assertEquals("Invalid Target Amount", ((TextView) form.findViewById(R.id.amount)).getError().toString());
    }

    @Test
    public void detailsShareAndHelpRewriteTheOrganizationProject() {
        project("Organization", "o1", "Shelter", "0", "0", "https://shelter.example");
        CharityActivity home = charity();
        touch(home, R.id.recyclerView3, 0, false);
        ProjectDetailsActivity details = next(home, ProjectDetailsActivity.class);
        assertEquals("Shelter", text(details, R.id.textViewTitle));
        assertEquals("About Shelter", text(details, R.id.textViewDescription));

        details.findViewById(R.id.cardviewShare).performClick();
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps the real share intent; its text names the project and ends with the
        // store link.
        assertEquals("Donate any amount for the \"Shelter\" Project of Sample Group\n https://play.google.com/store/apps/details?id=com.dalsario.bindu.foundation",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // The 1st copy is deleted before Help, to show that Help writes the project back.
        db.child("Project/Organization/1st/o1").removeValue();
        details.findViewById(R.id.cardviewHelp).performClick();
        // The project's own https link is opened directly.
        assertEquals(Uri.parse("https://shelter.example"), shadowOf(details).getNextStartedActivity().getData());
        // Help closes its progress dialog once the write is done.
        assertFalse(details.progressDialog.isShowing());
        assertEquals("Shelter", read("Project/Organization/1st/o1/name"));
        // one more donation counted
        assertEquals("1", read("Project/Organization/5th/o1/tk"));
        // Only the Organization project is written; no Urgent node appears.
        assertNull(read("Project/Urgent"));
    }

    @Test
    public void helpWithoutHttpsLinkOpensDonationLink() {
        // The fallback link is read from Info/DonationLink.
        db.child("Info/DonationLink").setValue("https://donate.example");
        project("Running", "r1", "Water Well", "0", "0", "");
        CharityActivity home = charity();
        // The Running project was seeded with an empty link, so it has no https link of its own.
        touch(home, R.id.recyclerView1, 0, false);
        ProjectDetailsActivity details = next(home, ProjectDetailsActivity.class);
        details.findViewById(R.id.cardviewHelp).performClick();
        idle();
        assertEquals(Uri.parse("https://donate.example"), shadowOf(details).getNextStartedActivity().getData());
        // The fallback link is also stored as the project's link in the 5th node.
        assertEquals("https://donate.example", read("Project/Running/5th/r1/link"));
    }

    @Test
    public void zakatCalculatorFromDrawer() {
        CharityActivity home = charity();
        nav(home, R.id.Zakat);
        ZakatCalculatorActivity zakat = next(home, ZakatCalculatorActivity.class);
        // With the price field untouched, the nisab shows "52500.0".
        assertEquals("52500.0", text(zakat, R.id.textViewNisab));
        type(zakat, R.id.editTextRupaPrice, "2000");
        // The nisab follows the price field: a price of 2000 gives 105000.0.
        assertEquals("105000.0", text(zakat, R.id.textViewNisab));
        type(zakat, R.id.editTextTk1, "150000");
        type(zakat, R.id.editTextTk5, "50000");
        type(zakat, R.id.editTextTk9n, "20000");
        zakat.findViewById(R.id.buttonCalculate).performClick();
        View result = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        assertEquals("200000", text(result, R.id.textViewTotal));
        assertEquals("20000", text(result, R.id.textViewLiabilities));
        assertEquals("180000", text(result, R.id.textViewAvailable));
        // Assets of 150000 + 50000 make 200000; minus 20000 in liabilities, 180000 is available,
        // and 2.5 % of that is 4500.00.
        assertEquals("4500.00 tk", text(result, R.id.textViewZakat));
        result.findViewById(R.id.buttonShare).performClick();
        Intent share = shadowOf(zakat).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text uses the unformatted 4500.0, while the dialog shows two decimals.
        assertEquals(0, share.getStringExtra(Intent.EXTRA_TEXT).indexOf("My Zakat amount is 4500.0 "));

        zakat.findViewById(R.id.buttonReset).performClick();
        // Reset empties the input fields.
        assertEquals("", text(zakat, R.id.editTextTk1));
        zakat.findViewById(R.id.buttonCalculate).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonDonate).performClick();
        // Calculating again and pressing Donate in the result dialog leads back to the charity
        // home.
        next(zakat, CharityActivity.class);
    }

    @Test
    public void zakatIsOwedOnlyAboveNisab() {
        // Built directly rather than from the hub, so the price field keeps its default and the
        // nisab starts at 52500.
        ZakatCalculatorActivity zakat = Robolectric.buildActivity(ZakatCalculatorActivity.class).setup().get();
        // At 52499 and at exactly 52500 nothing is owed, so the nisab must be exceeded. Above it,
        // the zakat is 2.5 % of the whole amount: 52540 gives 1313.50. 3000000000 is above
        // Integer.MAX_VALUE and still gives 75000000.00.
        String[][] cases = {{"52499", "0.00 tk"}, {"52500", "0.00 tk"}, {"52540", "1313.50 tk"}, {"3000000000", "75000000.00 tk"}};
        for (String[] c : cases) {
            type(zakat, R.id.editTextTk1, c[0]);
            zakat.findViewById(R.id.buttonCalculate).performClick();
            assertEquals(c[1], text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.textViewZakat));
        }
        // a price begun with a decimal point is no number yet
        type(zakat, R.id.editTextRupaPrice, ".");
        assertEquals("0.0", text(zakat, R.id.textViewNisab));
    }
}
