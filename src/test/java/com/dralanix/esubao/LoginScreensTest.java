/*
 * Drives the login flows: the privacy dialog at first launch, SMS code login, the first-password
 * page for a new phone number, and going back from SMS to password login. openSmsLogin types the
 * phone on the password login and switches fragments. smsLogin then requests a code and reads the
 * one the server issued from StubServer.state(), so the typed code always matches what the server
 * generated for that phone. Outcomes are read from toasts, the fragment on top, MMKV and the
 * server's stored users.
 */
package com.dralanix.esubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dralanix.esubao.activity.QDLoginActivity;
import com.dralanix.esubao.activity.QDMainActivity;
import com.dralanix.esubao.base.QDWebExplorerFragment;
import com.dralanix.esubao.fragment.PwdLoginFragment;
import com.dralanix.esubao.fragment.SetFirstPwdFragment;
import com.dralanix.esubao.fragment.SmsLoginFragment;
import com.dralanix.esubao.model.User;
import com.dralanix.network.utils.EncryptionTool;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

public class LoginScreensTest extends AppTestCase {

    private Activity openSmsLogin(String phone) {
        Activity login = launch();
        type(login, R.id.et_phoneNum, phone);
        // tv_sms switches to the SMS fragment in the same activity, keeping the typed phone, as
        // the next test's first assertion shows.
        login.findViewById(R.id.tv_sms).performClick();
        waitFor("the SMS login", () -> current(login) instanceof SmsLoginFragment);
        return login;
    }

    private Activity smsLogin(String phone) {
        Activity login = openSmsLogin(phone);
        login.findViewById(R.id.tv_verify_code).performClick();
        // The code request goes over the network, so the wait polls the server state until it
        // holds a code for that phone.
        waitFor("the SMS code", () -> StubServer.state().smsCode(phone) != null);
        type(login, R.id.et_random_code, StubServer.state().smsCode(phone));
        // No wait follows the tap; each caller waits for the outcome it expects.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void privacyDialogLinksOpenTheWebPageAndConsentIsKept() {
        launch();
        // No agree_privacy flag is stored yet, so the launch shows the privacy dialog.
        waitFor("the privacy dialog", () -> dialogWith("隐私政策") != null);
        TextView message = findMessage(dialogWith("隐私政策").getWindow().getDecorView());
        // The message is a Spanned with two clickable links. The second link opens the agreement
        // page in a new login activity that hosts the web fragment.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(message);
        // The link only records the start through the application, so the activity is built here
        // from the recorded intent.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QDLoginActivity.class.getName(), page.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(QDLoginActivity.class, page).setup().get();
        assertTrue(current(web) instanceof QDWebExplorerFragment);
        waitFor("the page", () -> ((WebView) web.findViewById(R.id.webview)).getUrl() != null);
        assertEquals("https://www.agreement.example/apk/index.html#/user-agreement",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // Agreeing stores agree_privacy as true and dismisses the dialog, so the second launch
        // shows none.
        clickInDialog("同意");
        assertTrue(MMKV.defaultMMKV().decodeBool("agree_privacy", false));
        assertNull(dialogWith("隐私政策"));
        launch();
        assertNull(dialogWith("隐私政策"));
    }

    /** the dialog's text view that holds the links */
    private static TextView findMessage(android.view.View root) {
        // Returns the first Spanned TextView containing 用户协议 in depth-first order. Unlike
        // findText, it does not require the view to be shown.
        if (root instanceof TextView && ((TextView) root).getText() instanceof Spanned
                && ((TextView) root).getText().toString().contains("用户协议")) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                TextView found = findMessage(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void smsCodeIsSentForAValidPhoneOnlyAndStartsTheCountdown() {
        // 12345 is too short for the phone check, so no code is requested and the server holds
        // none for it.
        Activity login = openSmsLogin("12345");
        assertEquals("12345", ((EditText) login.findViewById(R.id.et_phoneNum)).getText().toString());
        login.findViewById(R.id.tv_verify_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(StubServer.state().smsCode("12345"));

        type(login, R.id.et_phoneNum, PHONE);
        login.findViewById(R.id.tv_verify_code).performClick();
        waitFor("the sent dialog", () -> dialogWith("短信发送成功") != null);
        assertNotNull(StubServer.state().smsCode(PHONE));
        // After a successful send, the code button stays disabled for the countdown.
        assertFalse(login.findViewById(R.id.tv_verify_code).isEnabled());
    }

    @Test
    public void smsLoginOpensTheMainScreenOrAsksForAFirstPassword() {
        Activity login = smsLogin(PHONE);
        waitFor("login", login::isFinishing);
        assertEquals(QDMainActivity.class, startNext(login).getClass());
        // The seeded phone goes straight to the main activity, and the stored user carries the
        // seeded account number.
        assertEquals(ACCOUNT, MMKV.defaultMMKV().decodeParcelable("key_user", User.class).getAccountNum());

        MMKV.defaultMMKV().remove("key_user");
        // The stored user is removed, then a second phone number logs in, and the app answers with
        // the first-password page.
        Activity newUser = smsLogin("13900139000");
        waitFor("the first password page", () -> current(newUser) instanceof SetFirstPwdFragment);
    }

    @Test
    public void wrongSmsCodeShowsTheServersMessage() {
        Activity login = openSmsLogin(PHONE);
        type(login, R.id.et_random_code, "12a4");
        login.findViewById(R.id.btn_login).performClick();
        // 12a4 fails the local format check with a toast and no request. 000000 passes that check,
        // so the server rejects it and its message appears while the SMS fragment stays.
        assertEquals("请填写正确的验证码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_random_code, "000000");
        login.findViewById(R.id.btn_login).performClick();
        waitFor("the answer", () -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(current(login) instanceof SmsLoginFragment);
    }

    @Test
    public void firstPasswordIsSetAndThenLogsIn() {
        Activity login = smsLogin("13900139000");
        waitFor("the first password page", () -> current(login) instanceof SetFirstPwdFragment);
        type(login, R.id.et_passWord, "abc123");
        type(login, R.id.et_confirmPassWord, "abc124");
        login.findViewById(R.id.btn_submit).performClick();
        // Passwords that differ are refused locally, before anything is submitted.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_confirmPassWord, "abc123");
        login.findViewById(R.id.btn_submit).performClick();
        waitFor("the main screen", () -> {
            // peekNextStartedActivity leaves the intent queued, so the wait can poll repeatedly
            // without consuming it.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && QDMainActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertTrue(login.isFinishing());
        // The server's stored password equals EncryptionTool's MD5 string of abc123, so the app
        // submitted that hash.
        assertEquals(EncryptionTool.getMD5String("abc123"), StubServer.state().user("13900139000").get("passWord").getAsString());
    }

    @Test
    public void backFromSmsLoginReturnsToThePasswordLogin() {
        Activity login = openSmsLogin(PHONE);
        // tv_pwd_login switches back to the password fragment within the same activity.
        login.findViewById(R.id.tv_pwd_login).performClick();
        assertTrue(current(login) instanceof PwdLoginFragment);
    }
}
