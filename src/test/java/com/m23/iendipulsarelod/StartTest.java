/*
 * Checks the launch path under Robolectric. Splash is built and set up, and the test waits for the
 * activity it starts, which must be MainActivity. MainActivity is then built from that same
 * intent, and the test waits until the decor view's text shows "Prabayar" before asserting that it
 * also contains "Pulsa".
 */
package com.m23.iendipulsarelod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.m23.iendipulsarelod.activity.MainActivity;
import com.m23.iendipulsarelod.activity.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J1: the launcher screen loads settings and the user from the server and opens the home tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {
    @Test
    public void splashOpensHomeWithTheServersMenus() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = waitFor(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Building MainActivity from the intent Splash fired means any extras Splash put in it
        // reach the home screen just as on a device.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        String screen = waitFor(() -> {
            String text = screenText(main.getWindow().getDecorView());
            // The lambda yields null until the rendered text contains "Prabayar", so the assertion
            // below only runs on a screen where that label has appeared.
            return text.contains("Prabayar") ? text : null;
        });
        System.out.println(screen);
        assertTrue(screen.contains("Pulsa"));
    }
}
