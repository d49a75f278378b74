/*
 * Drives the main screen through Robolectric. Each test either logs in or stores the seeded user,
 * then launches through the launcher and taps tabs, grid tiles and dialogs as a user would. It
 * then checks the shown text, the fragment on top, the WebView's last loaded URL, MMKV values or
 * the skin in use. The AppTestCase helpers idle the main looper after each action, so assertions
 * see the view tree once posted work has run. StubServer is started and reset before every test,
 * so each test begins with fresh server data.
 */
package com.dralanix.esubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dralanix.esubao.activity.QDLoginActivity;
import com.dralanix.esubao.activity.QDMainActivity;
import com.dralanix.esubao.base.QDWebExplorerFragment;
import com.dralanix.esubao.fragment.HomeFragment;
import com.dralanix.esubao.fragment.PassThroughFragment;
import com.dralanix.esubao.fragment.PwdLoginFragment;
import com.dralanix.esubao.fragment.Tab1Fragment;
import com.dralanix.esubao.manager.QDSkinManager;
import com.dralanix.esubao.model.User;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.stream.Stream;

import stubs.server.StubServer;

/** The main screen: its three tabs, the home tab's grids and top bar, and the "me" tab's logout and update check. */
public class HomeScreenTest extends AppTestCase {

    /** Taps the bottom tab at that index as a finger would. */
    private static void tapTab(Activity main, int index) {
        // The tab bar's first child holds the tab views in order, so index 2 is the third tab. A
        // DOWN and then an UP ten milliseconds later at (5,5) goes through the tab's touch
        // handling, not a direct call to a click listener.
        View tab = ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(index);
        long t = SystemClock.uptimeMillis();
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        // Runs the tab switch and any fragment change it posts before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks only in the activity's window, not in dialogs. findText also requires the view to be
     * shown, so text on a hidden tab counts as absent.
     */
    private static boolean shown(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    private static String loadedUrl(Activity activity) {
        WebView webView = activity.findViewById(R.id.webview);
        // getUrl stays null until a load has started, which can follow a network reply, so the
        // wait polls for it before reading the shadow's last loaded URL.
        waitFor("the page", () -> webView.getUrl() != null);
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void loginLandsOnTheHomeTab() {
        // No user is stored, so the launcher opens the login activity, where the seeded phone and
        // password are typed.
        Activity login = launch();
        ((EditText) login.findViewById(R.id.et_phoneNum)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_passWord)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // The login activity finishes only after the server accepts the credentials; by then it
        // has started the main activity that startNext builds.
        waitFor("login", login::isFinishing);
        Activity main = startNext(login);
        assertTrue(main instanceof QDMainActivity);
        assertTrue(current(main) instanceof HomeFragment);
        assertTrue(shown(main, "我要寄件"));
        assertTrue(shown(main, "婚姻预约"));
        assertTrue(main.findViewById(R.id.search_box).isShown());
    }

    @Test
    public void tappingTheTabsSwitchesTheirPages() {
        storeUser();
        Activity main = launch();
        // Tab index 2 shows the stored user's name and phone, and the home grid's text must no
        // longer be shown.
        tapTab(main, 2);
        assertTrue(shown(main, "张三"));
        assertTrue(shown(main, PHONE));
        assertFalse(shown(main, "我要寄件"));
        tapTab(main, 1);
        assertFalse(shown(main, "张三"));
        // On the middle tab the home list's RecyclerView is still in the tree but not shown.
        assertFalse(main.findViewById(R.id.recyclerView).isShown());
        tapTab(main, 0);
        assertTrue(shown(main, "我要寄件"));
        assertTrue(current(main) instanceof HomeFragment);
    }

    @Test
    public void gridTilesOpenTheInAppWebPage() {
        storeUser();
        Activity main = launch();
        ((RecyclerView) main.findViewById(R.id.recyclerView)).scrollBy(0, 150);
        // The list was scrolled 150 pixels so the tile is laid out; clickText climbs from the
        // label to the ancestor that has the click listener.
        clickText(main, "公积金");
        assertTrue(current(main) instanceof QDWebExplorerFragment);
        // The query string carries the name and card ID of the user saved by storeUser.
        assertEquals("https://portal.example/#/AccumulationFundLogin?name=张三&cardID=130302199001011234", loadedUrl(main));

        main.onBackPressed();
        // Back returns to the home tab. The permissions are granted up front, so the next tile
        // opens its page with no request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickText(main, "无感通行");
        assertTrue(current(main) instanceof PassThroughFragment);
        assertEquals("http://www.portal.example:8080/admin/portal_sys/index.php?m=do&f=equipment&a=renzheng_2&uid=1", loadedUrl(main));
        // The opened page's top bar title matches the tile's label.
        assertEquals("无感通行", ((QMUITopBarLayout) main.findViewById(R.id.topbar)).getTopBar().getTitle().toString());
    }

    @Test
    public void selfPassAsksForCameraAndStorageFirst() {
        storeUser();
        Activity main = launch();
        ((RecyclerView) main.findViewById(R.id.recyclerView)).scrollBy(0, 400);
        // This tile sits further down, so the wait covers its view being bound after the 400-pixel
        // scroll.
        waitFor("自助通行", () -> main.findViewById(R.id.iv_pass_through) != null);
        main.findViewById(R.id.iv_pass_through).performClick();
        // With no permissions granted, the tap starts the permission request instead of opening
        // the page.
        assertFalse(current(main) instanceof PassThroughFragment);
        // Robolectric records requestPermissions as an activity started for result; its intent
        // names the permissions asked for.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertTrue(Arrays.asList(names).contains(Manifest.permission.CAMERA));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        int[] granted = new int[names.length];
        // The result carries the names and an array of zeros, which is PERMISSION_GRANTED for
        // each, so the app's callback runs as if the user allowed them all.
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, granted));
        assertTrue(current(main) instanceof PassThroughFragment);
    }

    @Test
    public void aRecreatedHomeHasOneHomeTabAndTakesTheServiceCallsPermissionAnswer() {
        storeUser();
        // Built directly instead of through the launcher; the wait covers the home tab inflating
        // the view with id iv_ke_fu.
        ActivityController<QDMainActivity> controller = Robolectric.buildActivity(QDMainActivity.class).setup();
        waitFor("the home tab", () -> controller.get().findViewById(R.id.iv_ke_fu) != null);
        controller.get().findViewById(R.id.iv_ke_fu).performClick();
        // The request made by the tap is kept so its answer can be handed to the recreated
        // instance.
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        // recreate destroys and rebuilds the activity with its saved fragments. The count spans
        // both fragment managers, so a Tab1Fragment added again beside the restored one would fail
        // it.
        Activity main = controller.recreate().get();
        HomeFragment home = (HomeFragment) current(main);
        assertEquals(1, Stream.concat(home.getChildFragmentManager().getFragments().stream(),
                ((QDMainActivity) main).getSupportFragmentManager().getFragments().stream()).filter(f -> f instanceof Tab1Fragment).count());
        // Both permissions are answered as denied on the new instance, after which no view with id
        // dao_fu_view_id may be present.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.findViewById(R.id.dao_fu_view_id));
    }

    @Test
    public void topBarFadesInAsTheListScrolls() {
        storeUser();
        Activity main = launch();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        Drawable background = main.findViewById(R.id.home_top_bar).getBackground();
        // At scroll 0 the bar is fully transparent. After 20 pixels it is partly opaque, and after
        // 220 in total it is fully opaque.
        assertEquals(0, background.getAlpha());
        list.scrollBy(0, 20);
        assertTrue(background.getAlpha() > 0 && background.getAlpha() < 255);
        list.scrollBy(0, 200);
        assertEquals(255, background.getAlpha());
    }

    @Test
    public void topBarFadesAgainAfterAPageOpenedFromTheHomeTabIsClosed() {
        storeUser();
        Activity main = launch();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        list.scrollBy(0, 400);
        clickText(main, "办事大厅");
        main.onBackPressed();
        // back at the top without a scroll, as a list made anew is
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // After returning and resetting to the top, a 30-pixel scroll must again give a partial
        // alpha, so the fade follows the list's current position.
        list.scrollBy(0, 30);
        int alpha = main.findViewById(R.id.home_top_bar).getBackground().getAlpha();
        assertTrue("alpha " + alpha, alpha > 0 && alpha < 255);
    }

    @Test
    public void logoutAsksFirstThenReturnsToTheLogin() {
        storeUser();
        Activity main = launch();
        tapTab(main, 2);
        clickText(main, "退出登录");
        // Cancelling the confirmation leaves the stored user in place.
        clickInDialog("取消");
        assertNotNull(MMKV.defaultMMKV().decodeParcelable("key_user", User.class));

        clickText(main, "退出登录");
        assertNotNull(dialogWith("您确定要退出登录吗？"));
        // Confirming removes the stored user and shows the password login fragment. With no user
        // stored, a new launch opens the login activity.
        clickInDialog("确定");
        assertTrue(current(main) instanceof PwdLoginFragment);
        assertNull(MMKV.defaultMMKV().decodeParcelable("key_user", User.class));
        assertTrue(launch() instanceof QDLoginActivity);
    }

    @Test
    public void checkUpdateWithTheSameVersionSaysItIsTheLatest() {
        storeUser();
        Activity main = launch();
        tapTab(main, 2);
        clickText(main, "检查更新");
        // The update check against the seeded data reports the latest version as a toast, and no
        // update dialog opens.
        waitFor("the answer", () -> "已经是最新版本了".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(dialogWith("更新"));

        // StubServer.fail makes the AppUpdate call fail, so the second check ends with the failure
        // toast.
        StubServer.fail("AppUpdate", false);
        clickText(main, "检查更新");
        waitFor("the failure", () -> "检查更新失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void nightModeSwitchesToTheDarkSkinAndBack() {
        // A copy of the current configuration, with the night bits changed, goes to the
        // application's onConfigurationChanged. That call sets skin 2 for night and skin 1 for
        // day.
        Configuration config = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        config.uiMode = Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_YES;
        RuntimeEnvironment.getApplication().onConfigurationChanged(config);
        assertEquals(2, QDSkinManager.getCurrentSkin());
        config.uiMode = Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_NO;
        RuntimeEnvironment.getApplication().onConfigurationChanged(config);
        assertEquals(1, QDSkinManager.getCurrentSkin());
        // a light skin chosen by hand stays in day mode
        QDSkinManager.changeSkin(3);
        RuntimeEnvironment.getApplication().onConfigurationChanged(config);
        // Skin 3 is kept when day mode is reported again, rather than being set back to 1.
        assertEquals(3, QDSkinManager.getCurrentSkin());
    }
}
