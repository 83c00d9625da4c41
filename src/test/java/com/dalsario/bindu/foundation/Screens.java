/*
 * Helpers that tests use to drive screens and check the database. They build the screen an
 * activity started, tap views and list rows, read text, read a database path once, and feed a
 * picked image back to an activity. The shared db reference points at the database root. All
 * waiting is done by idling the main looper so queued callbacks run, and helpers that start
 * screens or read data idle before returning.
 */
package com.dalsario.bindu.foundation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** Test steps shared by the charity and blog tests: a user's taps and what the screens show. */
class Screens {
    /**
     * Root reference against which read() and clear() resolve their paths.
     */
    static final DatabaseReference db = FirebaseDatabase.getInstance().getReference();

    /** An empty database and no one signed in as admin or coordinator. */
    static void clear() {
        // Removing the root wipes every path; clearing the two preference files drops admin and
        // coordinator flags left by earlier tests.
        db.removeValue();
        for (String prefs : new String[]{"admin", "coordinator"})
            RuntimeEnvironment.getApplication().getSharedPreferences(prefs, 0).edit().clear().commit();
        idle();
    }

    /**
     * Sets a boolean flag to true in the named preferences file; clear() erases these flags again.
     */
    static void prefs(String file, String key) {
        RuntimeEnvironment.getApplication().getSharedPreferences(file, 0).edit().putBoolean(key, true).commit();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the screen that `from` started last, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test at once if the last started screen is of another class, rather than
        // building the wrong one.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Opens home, presses the given tile, and builds the screen it started after checking its
     * class.
     */
    static <T extends Activity> T fromHome(int tile, Class<T> type) {
        BinduHome home = Robolectric.buildActivity(BinduHome.class).setup().get();
        home.findViewById(tile).performClick();
        return next(home, type);
    }

    /**
     * Runs the drawer menu item as if it were selected, without opening the drawer.
     */
    static void nav(Activity a, int item) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static Object read(String path) {
        Object[] value = new Object[1];
        // value stays null when the path holds nothing, since getValue() on an empty snapshot
        // returns null; it is also null if the read is cancelled.
        db.child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) { value[0] = s.getValue(); }
            public void onCancelled(DatabaseError e) { }
        });
        idle();
        return value[0];
    }

    static View row(Activity a, int list, int pos) {
        // Returns null for a row that is not laid out, so callers may only ask for rows that are
        // on screen.
        return ((RecyclerView) a.findViewById(list)).getLayoutManager().findViewByPosition(pos);
    }

    /** A tap, or a press held past the long-press time, on row `pos` of a list. */
    static void touch(Activity a, int list, int pos, boolean hold) {
        View row = row(a, list, pos), view = a.findViewById(list);
        // The touch lands at the row's centre in the list's coordinates, so the list routes it to
        // that row.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The up event keeps down time t, so both events form one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static byte[] png() throws Exception {
        // The path is relative to the working directory, so tests must run from the module folder.
        return Files.readAllBytes(Paths.get("src/main/res/drawable/slide1.png"));
    }

    /** Answers the gallery intent that Choose Image starts with a PNG the content resolver serves. */
    static void pickImage(Activity a) throws Exception {
        a.findViewById(R.id.chooseImage).performClick();
        // The Choose Image click must start an activity for result, and the assertion checks that
        // it is a GET_CONTENT pick.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        byte[] png = png();
        // The stream supplier is registered before the result is delivered, so the activity can
        // open the returned URI while handling the result.
        shadowOf(a.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    static int count(Activity a, int list) {
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    /** The donor-list rows of a list screen. */
    static ListView rows(Activity list) {
        return list.findViewById(R.id.listViewDonor);
    }

    static String rowText(Activity list, int position, int id) {
        // Builds a fresh row view from the adapter rather than reading the one on screen.
        return text(rows(list).getAdapter().getView(position, null, rows(list)), id);
    }

    static int find(Activity list, String name) {
        for (int i = 0; i < rows(list).getCount(); i++) {
            if (rowText(list, i, R.id.textViewName).equals(name)) return i;
        }
        // If no row has that name the test fails, naming the missing entry.
        throw new AssertionError(name);
    }
}
