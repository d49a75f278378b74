package com.dralanix.esubao;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dralanix.esubao.activity.QDLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

import stubs.server.StubServer;

/** The application starts only when a test starts the app, after the update server got the version. */
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UpdateCheckTest extends AppTestCase {

    /** Starts the app as a user does; the update answer arrives before any activity is resumed. */
    private static void startWithVersionOnTheServer(String version, boolean forced) {
        StubServer.state().setAppVersion(version, forced);
        RuntimeEnvironment.getApplication();
        waitFor("the update answer", () -> !ShadowLog.getLogsForTag("UpdateManager").isEmpty());
        assertTrue(launch() instanceof QDLoginActivity);
        StubServer.reset(); // the next test's application asks before its own reset
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedAtStart() {
        startWithVersionOnTheServer("6.0", false);
        waitFor("the update prompt", () -> dialogWith("发现新版本：6.0") != null);
        assertNotNull(dialogWith("修复已知问题，提升稳定性"));
        assertNotNull(dialogWith("更新"));
        assertNotNull(dialogWith("取消"));
    }

    @Test
    public void aForcedUpdateOffersNoCancel() {
        startWithVersionOnTheServer("6.1", true);
        waitFor("the update prompt", () -> dialogWith("发现新版本：6.1") != null);
        assertNull(dialogWith("取消"));
    }
}
