/*
 * Checks under Robolectric that the launcher intent opens SplashActivity, and that the splash then
 * starts BinduHome with the extra "first" set to "onetime".
 */
package com.dalsario.bindu.foundation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherSplashLeadsToHomeHub() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = null;
        // The test polls up to 100 times at 50 ms each, about five seconds of wall-clock time,
        // because the splash starts the next screen only after real time has passed. If it never
        // does, next stays null and the assertion below fails with a NullPointerException.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(BinduHome.class.getName(), next.getComponent().getClassName());
        assertEquals("onetime", next.getStringExtra("first"));
    }
}
