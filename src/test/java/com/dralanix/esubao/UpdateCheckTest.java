package com.dralanix.esubao;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

public class UpdateCheckTest extends AppTestCase {

    @Test
    public void aNewerVersionOnTheServerIsOfferedAtStart() {
        StubServer.state().setAppVersion("6.0", false);
        launch();
        // the application starts again, as after the update server got the new version
        RuntimeEnvironment.getApplication().onCreate();
        waitFor("the update prompt", () -> dialogWith("发现新版本：6.0") != null);
        assertNotNull(dialogWith("修复已知问题，提升稳定性"));
        assertNotNull(dialogWith("更新"));
        assertNotNull(dialogWith("取消"));
    }

    @Test
    public void aForcedUpdateOffersNoCancel() {
        StubServer.state().setAppVersion("6.1", true);
        launch();
        RuntimeEnvironment.getApplication().onCreate();
        waitFor("the update prompt", () -> dialogWith("发现新版本：6.1") != null);
        assertNull(dialogWith("取消"));
    }
}
