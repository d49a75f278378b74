/*
 * Starts the app the way Android would, with Robolectric as the host. main() runs the single test
 * through JUnitCore, prints each failure's trace and exits with 0 on success and 1 otherwise. The
 * test builds the launcher activity, then builds whichever activity the launcher started, using
 * that intent. It runs pending main-thread work and prints the route, adding the current fragment
 * when the screen is a QMUIFragmentActivity.
 */
package com.dralanix.esubao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.qmuiteam.qmui.arch.QMUIFragmentActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dralanix.esubao.activity.LauncherActivity;

/**
 * Starts the app as Android would, with Robolectric as the host: the launcher activity runs and
 * the screen it reaches is printed. Run it through main() (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher's startActivity call is only recorded by the application's shadow, so the
        // next screen must be taken from there and built by hand.
        android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = launcher;
        if (next != null) {
            try {
                // The class name from the intent's component is resolved by reflection, and the
                // intent is passed on so the screen receives its extras.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // Idling the main looper runs posted work, such as fragment transactions, before the
        // current fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Yields, for example, " / SomeFragment", or an empty string when there is no fragment to
        // report.
        String fragment = screen instanceof QMUIFragmentActivity && ((QMUIFragmentActivity) screen).getCurrentFragment() != null
                ? " / " + ((QMUIFragmentActivity) screen).getCurrentFragment().getClass().getSimpleName() : "";
        System.out.println("App started: " + launcher.getClass().getSimpleName() + " -> "
                + screen.getClass().getSimpleName() + fragment);
    }
}
