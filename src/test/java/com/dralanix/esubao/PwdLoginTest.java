/*
 * Robolectric tests for password login. loginWith launches the app with no stored user, fills the
 * phone and password fields and taps login. A successful login shows as the activity finishing,
 * the user saved in the default MMKV under "key_user", and QDMainActivity as the next activity. A
 * failed login shows a toast or a dialog, keeps the screen open and stores no user.
 */
package com.dralanix.esubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import com.dralanix.esubao.activity.QDMainActivity;
import com.dralanix.esubao.model.User;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

public class PwdLoginTest extends AppTestCase {

    private Activity loginWith(String phone, String password) {
        // No user is stored before launch, so the launched activity is the one holding the login
        // fields.
        Activity login = launch();
        ((EditText) login.findViewById(R.id.et_phoneNum)).setText(phone);
        ((EditText) login.findViewById(R.id.et_passWord)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void rightPasswordStoresTheUserAndOpensTheMainScreen() {
        Activity login = loginWith(PHONE, PASSWORD);
        waitFor("login", login::isFinishing);
        User user = MMKV.defaultMMKV().decodeParcelable("key_user", User.class);
        assertEquals(ACCOUNT, user.getAccountNum());
        assertEquals("张三", user.getName());
        // startNext starts the activity the login screen asked for, which must be the main screen.
        assertEquals(QDMainActivity.class, startNext(login).getClass());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        Activity login = loginWith(PHONE, "wrong");
        waitFor("the server's answer", () -> "密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        // A rejected password leaves nothing under "key_user".
        assertNull(MMKV.defaultMMKV().decodeParcelable("key_user", User.class));
    }

    @Test
    public void anUnansweredLoginTimesOutWithAMessage() {
        // The login request gets no answer, so the client times out and shows a dialog instead of
        // a toast.
        StubServer.fail("LoginUserPwd", true);
        Activity login = loginWith(PHONE, PASSWORD);
        waitFor("the timeout's message", () -> dialogWith("请求超时,请稍后再试") != null);
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFieldsAreNotSent() {
        // The empty phone is caught first and the empty password second; each gets its own toast.
        loginWith("", PASSWORD);
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        loginWith(PHONE, "");
        assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());
    }
}
