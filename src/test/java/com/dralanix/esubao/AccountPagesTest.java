/*
 * Robolectric tests that drive each account page reached from the third tab of the main screen:
 * they enter text, tap submit, then check field errors, toasts, the current fragment and the user
 * data held by StubServer. Inherited helpers such as launch, type, clickText, waitFor, current,
 * findText and dialogWith do the view work. StubServer.fail switches a named endpoint into failure
 * and reset switches it back. openFromMe calls storeUser before launch; the password test later
 * removes the stored user entry, and the next launch then shows the login fields instead.
 */
package com.dralanix.esubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.dralanix.esubao.base.QDWebExplorerFragment;
import com.dralanix.esubao.fragment.AboutFragment;
import com.dralanix.esubao.fragment.AppFeedbackFragment;
import com.dralanix.esubao.fragment.HomeFragment;
import com.dralanix.esubao.fragment.ModifyInfoFragment;
import com.dralanix.esubao.fragment.ModifyPwdFragment;
import com.dralanix.esubao.fragment.RealNameAuthFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The account pages reached from the rows of the "me" tab. */
public class AccountPagesTest extends AppTestCase {

    /** Logs in, opens the "me" tab and taps the row (or link) with that text. */
    private static Activity openFromMe(String row) {
        storeUser();
        Activity main = launch();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(2);
        clickText(main, row);
        return main;
    }

    private static void submit(Activity activity) {
        activity.findViewById(R.id.btn_submit).performClick();
    }

    private static void waitForToast(String text) {
        // Only the most recent toast is compared, so the wait ends as soon as the wanted message
        // is the last one shown; a missing toast becomes the text "null" and simply keeps the wait
        // going.
        waitFor("toast " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Depth-first search that returns the first EditText at or under root, or null; used where the
     * edit box sits inside a wrapper view, as for the feedback field and the cancel dialog.
     */
    private static EditText editIn(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        // The instanceof test is part of the loop condition, so a view that is not a ViewGroup
        // ends the loop at once and falls through to return null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            EditText found = editIn(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void modifyInfoValidatesNameAndIdNumberThenSaves() {
        // Checks that the form is prefilled from the stored user, that a one-character name and an
        // ID ending in a lowercase x are each rejected with an inline error, and that an uppercase
        // X is accepted and saved on the server.
        Activity main = openFromMe("资料修改");
        assertTrue(current(main) instanceof ModifyInfoFragment);
        EditText name = main.findViewById(R.id.et_name);
        EditText cardID = main.findViewById(R.id.et_cardID);
        assertEquals("张三", name.getText().toString());
        assertEquals("130302199001011234", cardID.getText().toString());

        type(main, R.id.et_name, "张");
        submit(main);
        assertEquals("请输入有效姓名!", String.valueOf(name.getError()));
        type(main, R.id.et_name, "李小明");
        type(main, R.id.et_cardID, "13030219900101123x");
        submit(main);
        assertEquals("请输入有效身份证号", String.valueOf(cardID.getError()));
        // No toast and an unchanged server name show that no request was sent for the rejected
        // input.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("张三", StubServer.state().user(PHONE).get("name").getAsString());

        type(main, R.id.et_cardID, "13030219900101123X");
        submit(main);
        waitForToast("资料修改成功");
        assertTrue(current(main) instanceof HomeFragment);
        assertEquals("李小明", StubServer.state().user(PHONE).get("name").getAsString());
        assertEquals("13030219900101123X", StubServer.state().user(PHONE).get("cardID").getAsString());
    }

    @Test
    public void modifyPwdChecksTheFieldsAndTheOldPasswordThenTheNewOneLogsIn() {
        // Walks the checks in order: an empty old password (field error), a mismatched
        // confirmation (a toast rather than a field error), a wrong old password answered by the
        // server, then success, and finally a fresh login with the new password.
        Activity main = openFromMe("修改密码");
        assertTrue(current(main) instanceof ModifyPwdFragment);
        submit(main);
        assertEquals("请输入旧密码", String.valueOf(((EditText) main.findViewById(R.id.et_oldPassWord)).getError()));
        type(main, R.id.et_oldPassWord, "000000");
        type(main, R.id.et_passWord, "abc123");
        type(main, R.id.et_confirmPassWord, "abc124");
        submit(main);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(main, R.id.et_confirmPassWord, "abc123");
        submit(main);
        waitForToast("原密码错误");
        assertTrue(current(main) instanceof ModifyPwdFragment);

        type(main, R.id.et_oldPassWord, PASSWORD);
        submit(main);
        waitForToast("密码修改成功");
        assertTrue(current(main) instanceof HomeFragment);

        // Removing the stored user makes the next launch show the login form; the login activity
        // finishing is taken as a successful login.
        MMKV.defaultMMKV().remove("key_user");
        Activity login = launch();
        type(login, R.id.et_phoneNum, PHONE);
        type(login, R.id.et_passWord, "abc123");
        login.findViewById(R.id.btn_login).performClick();
        waitFor("login with the new password", login::isFinishing);
    }

    @Test
    public void myCommunityListsTheBoundCommunitiesAndUnbindsThem() {
        // Unbinds the two bound communities one at a time, checking that each unbind reloads the
        // list and that the last one leaves the server's empty message and no rows.
        Activity main = openFromMe("我的社区");
        View root = main.getWindow().getDecorView();
        waitFor("the list", () -> findText(root, "海阳花园") != null);
        assertNotNull(findText(root, "3号楼2单元501"));
        assertNull("the loading state is cleared", findText(root, "正在加载..."));

        ((View) findText(root, "文化里小区").getParent()).findViewById(R.id.btn_jie_bang).performClick();
        waitForToast("解绑成功");
        waitFor("the reloaded list", () -> findText(root, "文化里小区") == null);
        assertNotNull(findText(root, "海阳花园"));

        // nothing left bound: the server's message, and no row
        ((View) findText(root, "海阳花园").getParent()).findViewById(R.id.btn_jie_bang).performClick();
        waitFor("the empty message", () -> findText(root, "暂无绑定的小区") != null);
        assertNull(findText(root, "海阳花园"));
        // The bound communities are keyed by card ID in StubServer's state, and this is the card
        // ID the modify-info test finds prefilled for the stored user.
        assertEquals(0, StubServer.state().communities("130302199001011234").size());
    }

    @Test
    public void aFailedCommunityListSaysSoAndRetries() {
        // The community endpoint fails until reset is called, and reset runs before the retry tap,
        // so the reload after the tap can succeed.
        StubServer.fail("CommunityByCardID", false);
        Activity main = openFromMe("我的社区");
        View root = main.getWindow().getDecorView();
        waitFor("the failure", () -> findText(root, "加载失败") != null);
        assertNull(findText(root, "正在加载..."));
        StubServer.reset();
        clickText(main, "点击重试");
        waitFor("the list", () -> findText(root, "海阳花园") != null);
        assertNull(findText(root, "加载失败"));
    }

    @Test
    public void feedbackNeedsTextThenIsSubmitted() {
        Activity main = openFromMe("问题反馈");
        assertTrue(current(main) instanceof AppFeedbackFragment);
        // Both toasts on this page are asserted without waitFor, so an empty submit and a
        // successful submit are each expected to finish within the click itself.
        submit(main);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(current(main) instanceof AppFeedbackFragment);

        // et_content goes through editIn rather than a cast, so the text lands in the first
        // EditText at or under that view.
        editIn(main.findViewById(R.id.et_content)).setText("取件时柜门打不开");
        submit(main);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(current(main) instanceof HomeFragment);
    }

    @Test
    public void aboutShowsPhoneAndVersionAndOpensTheWebsite() {
        Activity main = openFromMe("关于我们");
        assertTrue(current(main) instanceof AboutFragment);
        View root = main.getWindow().getDecorView();
        assertNotNull(findText(root, "400000-0000"));
        assertNotNull(findText(root, "v5.0"));

        // The link opens the in-app web page; waiting for getUrl lets the load begin before the
        // shadow's last loaded URL is compared.
        clickText(main, "访问官网");
        assertTrue(current(main) instanceof QDWebExplorerFragment);
        WebView web = main.findViewById(R.id.webview);
        waitFor("the page", () -> web.getUrl() != null);
        assertEquals("https://www.company.example/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void accountCancelAsksForThePasswordAndShowsTheServersAnswer() {
        // Covers the password dialog: an empty password only toasts, a wrong one keeps both the
        // dialog and the account, and the right one closes the dialog and removes the user from
        // the server.
        Activity main = openFromMe("账户注销");
        clickText(main, "注销账户");
        clickInDialog("注销");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // The dialog's password box is looked up once and reused for each attempt, which relies on
        // the same dialog staying open after a failure.
        EditText password = editIn(dialogWith("注销提醒").getWindow().getDecorView());
        password.setText("000000");
        clickInDialog("注销");
        waitForToast("密码错误");
        assertNotNull(dialogWith("注销提醒"));
        assertNotNull(StubServer.state().user(PHONE));

        password.setText(PASSWORD);
        clickInDialog("注销");
        waitForToast("账号已注销");
        assertNull(dialogWith("注销提醒"));
        assertNull(StubServer.state().user(PHONE));
    }

    @Test
    public void realNameAuthOpensWithItsTopBar() {
        // Checks that the page opens with its title set and visible and that the activity keeps
        // running.
        Activity main = openFromMe("实名认证");
        assertTrue(current(main) instanceof RealNameAuthFragment);
        QMUITopBarLayout topBar = current(main).getView().findViewById(R.id.topbar);
        assertEquals("实名认证", topBar.getTopBar().getTitle().toString());
        assertTrue(topBar.getTitleView().isShown());
        assertFalse(main.isFinishing());
    }
}
