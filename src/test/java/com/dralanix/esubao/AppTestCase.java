package com.dralanix.esubao;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dralanix.esubao.model.User;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * Base of the app's tests: the server stand-in runs with fresh data, the app is started as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** seeded user with a password (stubs/server/data/seed.json) */
    protected static final String PHONE = "13800138000";
    protected static final String PASSWORD = "123456";
    protected static final String ACCOUNT = "100001";

    @Before
    public void startServer() {
        StubServer.start();
        StubServer.reset();
    }

    /** Runs the main looper, with the clock moving, until the condition holds (network replies arrive on other threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Stores the seeded user as a login would. */
    protected static void storeUser() {
        User user = new User();
        user.setAccountNum(ACCOUNT);
        user.setPhoneNum(PHONE);
        user.setName("张三");
        user.setCardID("130302199001011234");
        MMKV.defaultMMKV().encode("key_user", user);
        MMKV.defaultMMKV().encode("agree_privacy", true);
    }

    /** Starts the launcher and returns the activity it opened, created and resumed. */
    protected static Activity launch() {
        Activity launcher = Robolectric.buildActivity(com.dralanix.esubao.activity.LauncherActivity.class).setup().get();
        return startNext(launcher);
    }

    /** Creates and resumes the activity that {@code from} last started. */
    @SuppressWarnings("unchecked")
    protected static Activity startNext(Activity from) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity next = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return next;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The shown TextView (or subclass) whose text is exactly {@code text}, or null. */
    protected static TextView findText(View root, String text) {
        // QMUI appends a zero-width space to dialog titles
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().replace("\u200b", "")) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A dialog now showing that holds the text, or null. */
    protected static android.app.Dialog dialogWith(String text) {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Taps the text in the showing dialog that holds it. */
    protected static void clickInDialog(String text) {
        waitFor("a dialog with \"" + text + "\"", () -> dialogWith(text) != null);
        findText(dialogWith(text).getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment on top of a QMUIFragmentActivity. */
    protected static com.qmuiteam.qmui.arch.QMUIFragment current(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((com.qmuiteam.qmui.arch.QMUIFragmentActivity) activity).getCurrentFragment();
    }

    /** Taps the shown text, or the row or tile that holds it, in a showing dialog or the activity, once no loading dialog shows. */
    protected static void clickText(Activity activity, String text) {
        waitFor("loads done", () -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof com.qmuiteam.qmui.widget.dialog.QMUITipDialog && d.isShowing()));
        waitFor("\"" + text + "\" shown", () -> find(activity, text) != null);
        View view = find(activity, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(Activity activity, String text) {
        android.app.Dialog dialog = dialogWith(text);
        return findText(dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView(), text);
    }

    protected static void type(Activity activity, int id, String text) {
        ((android.widget.EditText) activity.findViewById(id)).setText(text);
    }
}
