/*
 * Checks which screen the launcher opens. With no stored user it opens the login activity on its
 * password fragment, with the phone field shown. After storeUser it opens the main activity.
 */
package com.dralanix.esubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dralanix.esubao.activity.QDLoginActivity;
import com.dralanix.esubao.activity.QDMainActivity;
import com.dralanix.esubao.fragment.PwdLoginFragment;

import org.junit.Test;

public class LaunchTest extends AppTestCase {

    @Test
    public void withoutStoredUserTheLauncherOpensThePasswordLogin() {
        Activity next = launch();
        assertTrue(next instanceof QDLoginActivity);
        assertTrue(((QDLoginActivity) next).getCurrentFragment() instanceof PwdLoginFragment);
        assertNotNull(next.findViewById(R.id.btn_login));
        assertTrue(next.findViewById(R.id.et_phoneNum).isShown());
    }

    @Test
    public void withStoredUserTheLauncherOpensTheMainScreen() {
        storeUser();
        // The exact class is compared, so a subclass of the main activity would not pass.
        assertEquals(QDMainActivity.class, launch().getClass());
    }
}
