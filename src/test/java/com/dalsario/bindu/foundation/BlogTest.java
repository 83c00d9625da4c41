/*
 * Robolectric tests for the blog-style screens (Blog, BdJobs and Provasi news) and the call-centre
 * and about pages, each reached from the home hub through the statically imported screen helpers.
 * Every test starts from the reset state that setUp asks for. It then seeds posts with post(),
 * sets the viewer's role through preferences, and clicks through the screens. It checks list rows,
 * toasts, dialogs, stored nodes and the intents the screens start. Deletion and upload are checked
 * against every copy of a post, using the node names shared with CharityTest.
 */
package com.dalsario.bindu.foundation;

import static com.dalsario.bindu.foundation.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.storage.FirebaseStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BlogTest {

    /**
     * Runs before every test, so rows, dialogs and toasts seen later come from this test's own
     * seeding and not from an earlier test.
     */
    @Before
    public void setUp() {
        clear();
    }

    static String post(String section, String name, String title) {
        // push() only makes a fresh unique key here; nothing is stored until the setValue calls in
        // the loop below.
        String id = db.child(section + "/Post/1st").push().getKey();
        for (String node : CharityTest.NODES)
            db.child(section + "/Post/" + node + "/" + id).setValue(new GetterSetterBlog(id, name, title,
                    "gs://app-bucket/" + section + "/Post/" + id, "01 / 02 / 2024", "News", "Text of " + title, "ee", "e1", "e2", "e3"));
        return id;
    }

    /**
     * Makes the viewer a coordinator of one section. The name goes into the "coordinator"
     * preferences with commit(), which writes synchronously, so the next screen built can already
     * read it.
     */
    static void coordinator(String type, String name) {
        prefs("coordinator", type);
        RuntimeEnvironment.getApplication().getSharedPreferences("coordinator", 0).edit().putString("coordinatorName", name).commit();
    }

    /**
     * Fills the form's title and description, presses upload, then lets the queued work run.
     * Callers can then assert on the toast, the field errors or the next screen at once.
     */
    static void upload(Activity form, String title, String description) {
        type(form, R.id.title, title);
        type(form, R.id.description, description);
        form.findViewById(R.id.uploadButtonId).performClick();
        idle();
    }

    /**
     * Accepts whatever alert dialog was shown last. If no dialog was shown, getLatestAlertDialog()
     * returns null and this call throws.
     */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void blogAdminPostsWithImageAndSeesItFirst() throws Exception {
        // The older post is seeded first, so the new upload must appear above it in the list.
        post("Blog", "Rahim", "Old post");
        BlogActivity blog = fromHome(R.id.buttonBlog, BlogActivity.class);
        assertEquals("Old post", text(row(blog, R.id.recyclerView, 0), R.id.textViewHeadLine));
        nav(blog, R.id.Post);
        // Without an admin or coordinator role, the Post menu item only shows this toast and opens
        // no form.
        assertEquals("Only Admin or Coordinator can make a post", ShadowToast.getTextOfLatestToast());

        prefs("admin", "adminBlog");
        nav(blog, R.id.Post);
        BlogCreateActivity form = next(blog, BlogCreateActivity.class);
        type(form, R.id.name, "Admin");
        // A one-letter title is refused, with the error set on the title field, before any image
        // has been picked.
        upload(form, "A", "Give blood");
        assertEquals("Invalid Project Name", ((TextView) form.findViewById(R.id.title)).getError().toString());
        pickImage(form);
        upload(form, "Blood day", "Give blood");
        assertEquals("Uploaded Successfully", ShadowToast.getTextOfLatestToast());
        BlogActivity back = next(form, BlogActivity.class);
        // Two rows: the seeded "Old post" plus the upload, with the upload at position 0.
        assertEquals(2, count(back, R.id.recyclerView));
        View top = row(back, R.id.recyclerView, 0);
        assertEquals("Blood day", text(top, R.id.textViewHeadLine));
        assertEquals("Admin", text(top, R.id.textViewBlogger));
        // The uploaded image replaces the row's loading placeholder.
        ImageView image = top.findViewById(R.id.imageViewProject);
        // Polls up to 100 times, 30 ms apart (about 3 s), while the row still shows the
        // loading_micro placeholder, and gives the asynchronous image load time to finish.
        for (int i = 0; i < 100 && shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.loading_micro; i++) {
            Thread.sleep(30);
            idle();
        }
        // getCreatedFromResId() gives -1 for a drawable not built from a resource, so the row now
        // shows the loaded image and not a drawable resource.
        assertEquals(-1, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void jobWithoutImageShowsNoImageInAReusedRow() throws Exception {
        String id = post("BdJobs", "Admin", "Nurse wanted");
        // Stores real bytes at the storage path that post() wrote into the item, so this post's
        // image can actually load.
        FirebaseStorage.getInstance().getReference("BdJobs/Post/" + id).putBytes(png());
        // The image-less job is written only under the 4th node, with "NoImage" where post() puts
        // the storage path.
        db.child("BdJobs/Post/4th/x").setValue(new GetterSetterBlog("x", "Admin", "Driver wanted", "NoImage", "01 / 02 / 2024", "Jobs", "Text", "ee", "e1", "e2", "e3"));
        idle();
        BdJobsHelplineActivity jobs = fromHome(R.id.buttonBdJobs, BdJobsHelplineActivity.class);
        // The two jobs' order in the list is not fixed by the test, so the row showing "Nurse
        // wanted" is located first; withImage is 0 or 1, and 1 - withImage is the other row.
        int withImage = text(row(jobs, R.id.recyclerView, 0), R.id.textViewHeadLine).equals("Nurse wanted") ? 0 : 1;
        ImageView image = row(jobs, R.id.recyclerView, withImage).findViewById(R.id.imageViewProject);
        for (int i = 0; i < 100 && shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.loading_micro; i++) {
            Thread.sleep(30);
            idle();
        }
        assertEquals(-1, shadowOf(image.getDrawable()).getCreatedFromResId());
        // the row is reused for the post without an image, as scrolling does
        RecyclerView list = jobs.findViewById(R.id.recyclerView);
        ((BlogAdapter2) list.getAdapter()).onBindViewHolder((BlogAdapter2.MyViewHolder) list.findViewHolderForAdapterPosition(withImage), 1 - withImage);
        idle();
        // After rebinding, the holder's image is cleared to null instead of keeping the previous
        // post's picture.
        assertNull(image.getDrawable());
    }

    @Test
    public void longPressDeletesForAdminAndOwnCoordinatorOnly() {
        // Only "Mine" belongs to Karim, who becomes the Blog coordinator below, so only that post
        // may be deleted by him.
        String mine = post("Blog", "Karim", "Mine");
        post("Blog", "Rahim", "Other");
        coordinator("coordinatorBlog", "Karim");
        BlogActivity blog = fromHome(R.id.buttonBlog, BlogActivity.class);
        touch(blog, R.id.recyclerView, 0, true);  // "Other", newest first
        // Long-pressing another blogger's post as coordinator opens no confirmation dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        touch(blog, R.id.recyclerView, 1, true);
        confirm();
        // The delete must remove the post from all six nodes, not just the one the list reads.
        for (String node : CharityTest.NODES) assertNull(read("Blog/Post/" + node + "/" + mine));
        assertEquals(1, count(blog, R.id.recyclerView));

        prefs("admin", "adminBlog");
        touch(blog, R.id.recyclerView, 0, true);
        confirm();
        // Once the admin deletes the last post, the whole Blog/Post subtree reads as null.
        assertNull(read("Blog/Post"));
    }

    @Test
    public void provasCoordinatorPostsNewsWithoutImageAndTilesOpenPages() {
        coordinator("coordinatorProvasi", "Karim");
        ProvasBondhuActivity news = fromHome(R.id.buttonProvasi, ProvasBondhuActivity.class);
        nav(news, R.id.Post);
        BlogCreateActivity form = next(news, BlogCreateActivity.class);
        // The coordinator's saved name is prefilled into the form's name field.
        assertEquals("Karim", text(form, R.id.name));
        // No image is picked before uploading; a coordinator's post is still accepted without one.
        upload(form, "Visa rules", "New rules for workers");
        ProvasBondhuActivity back = next(form, ProvasBondhuActivity.class);
        View top = row(back, R.id.recyclerView, 0);
        assertEquals("Visa rules", text(top, R.id.textViewHeadLine));
        assertEquals("Karim", text(top, R.id.textViewBlogger));
        // Takes the single post stored under the 4th node; its url field holds the "NoImage"
        // marker instead of a storage path.
        Map<String, Map<String, ?>> stored = (Map<String, Map<String, ?>>) read("Provasi/Post/4th");
        assertEquals("NoImage", stored.values().iterator().next().get("url"));

        back.findViewById(R.id.imageViewPassport).performClick();
        // The passport tile leaves the app with a web URL, while the e-passport tile opens an
        // in-app screen.
        assertEquals(Uri.parse("http://passport.gov.bd/"), shadowOf(back).getNextStartedActivity().getData());
        back.findViewById(R.id.imageViewEPassport).performClick();
        next(back, VisaChackingActivity.class);
    }

    @Test
    public void callCentreDialsTheNumbersShown() {
        ProvasBondhuActivity news = fromHome(R.id.buttonProvasi, ProvasBondhuActivity.class);
        news.findViewById(R.id.imageViewCallCenter).performClick();
        CallCenterActivity calls = next(news, CallCenterActivity.class);
        calls.findViewById(R.id.imageViewCall1).performClick();
        Intent dial = shadowOf(calls).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Each call button dials a tel: URI built from the number its text view shows, with
        // ACTION_DIAL, so the shown and dialled numbers must match.
        assertEquals("tel:" + text(calls, R.id.textView1), dial.getData().toString());
        calls.findViewById(R.id.imageViewCall2).performClick();
        assertEquals("tel:" + text(calls, R.id.textView2), shadowOf(calls).getNextStartedActivity().getData().toString());
        calls.findViewById(R.id.imageViewBackHome).performClick();
        next(calls, BinduHome.class);
    }

    @Test
    public void jobsAdminLogsInPostsAndOpensDetails() throws Exception {
        // The admin password that the login screen compares against is read from Info/BdjobsAdmin.
        db.child("Info/BdjobsAdmin").setValue("secret");
        BdJobsHelplineActivity jobs = fromHome(R.id.buttonBdJobs, BdJobsHelplineActivity.class);
        nav(jobs, R.id.nav_coordinator);
        // The coordinator entry passes "coordinatorBdJobs" so that CoordinatorLogin knows which
        // section it is for.
        assertEquals("coordinatorBdJobs", next(jobs, CoordinatorLogin.class).getIntent().getStringExtra("coordinatorType"));
        nav(jobs, R.id.nav_admin);
        AdminLogin login = next(jobs, AdminLogin.class);
        type(login, R.id.password, "secret");
        login.findViewById(R.id.loginButton).performClick();
        // A correct password returns to the hub, and the jobs screen must be opened again to act
        // as admin.
        BinduHome home = next(login, BinduHome.class);
        home.findViewById(R.id.buttonBdJobs).performClick();
        jobs = next(home, BdJobsHelplineActivity.class);

        nav(jobs, R.id.Post);
        BlogCreateActivity form = next(jobs, BlogCreateActivity.class);
        type(form, R.id.name, "Admin");
        pickImage(form);
        upload(form, "Nurse wanted", "At the clinic");
        BdJobsHelplineActivity back = next(form, BdJobsHelplineActivity.class);
        // A short press (false) opens details; a long press is the delete gesture in the other
        // tests.
        touch(back, R.id.recyclerView, 0, false);
        BdJobsDetailsActivity details = next(back, BdJobsDetailsActivity.class);
        assertEquals("Nurse wanted", text(details, R.id.textViewTitle));
        assertEquals("At the clinic", text(details, R.id.textViewDescription));
        // indexOf == 0 checks that the icon link starts with the storage prefix, whatever id the
        // upload got.
        assertEquals(0, details.getIntent().getStringExtra("thisIconLink").indexOf("gs://app-bucket/BdJobs/Post/"));
    }

    @Test
    public void aboutPagesOpenSitesMailAndProfile() {
        AboutUsActivity us = fromHome(R.id.buttonAboutUs, AboutUsActivity.class);
        us.findViewById(R.id.buttonAboutMe).performClick();
        AboutMeActivity me = next(us, AboutMeActivity.class);
        me.findViewById(R.id.buttonFb0).performClick();
        assertEquals(Uri.parse("https://www.facebook.com/example.lab/"), shadowOf(me).getNextStartedActivity().getData());
        me.findViewById(R.id.buttonPlayStore).performClick();
        assertEquals("play.google.com", shadowOf(me).getNextStartedActivity().getData().getHost());
        me.findViewById(R.id.buttonGmail).performClick();
        // Mail goes through a chooser, so the real mail intent is the chooser's EXTRA_INTENT.
        Intent mail = shadowOf(me).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        me.findViewById(R.id.buttonProfile).performClick();
        // The profile page opens inside the app's own BrowserActivity, with the address passed as
        // the "url" extra.
        assertEquals("https://about.me/example.person", next(me, BrowserActivity.class).getIntent().getStringExtra("url"));
    }
}
