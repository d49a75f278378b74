/*
 * Robolectric tests of the main screen's 办事 tab. Each test starts the app and selects the second
 * bottom tab. It then finds the Tab2Fragment among the current fragment's children, and the 我要办
 * and 我要查 pages among that tab's own children. The pages are found by fragment type and tab-scoped
 * lookups rather than by activity-wide ids, because the hidden 首页 tab reuses the same view ids.
 * Menus arrive from the server after the pages appear, so every check on them first waits for a
 * known text.
 */
package com.dralanix.esubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dralanix.esubao.activity.QDMainActivity;
import com.dralanix.esubao.base.QDWebExplorerFragment;
import com.dralanix.esubao.fragment.MyAppointmentFragment;
import com.dralanix.esubao.fragment.MyBanJianFragment;
import com.dralanix.esubao.fragment.SearchFragment;
import com.dralanix.esubao.fragment.Tab2Fragment;
import com.dralanix.esubao.fragment.WoYaoBanFragment;
import com.dralanix.esubao.fragment.WoYaoChaFragment;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubs.server.StubServer;

/**
 * Builds on AppTestCase's storeUser, launch, current, waitFor and findText, and on StubServer's
 * state for the menus it serves.
 */
public class ServicesTabTest extends AppTestCase {

    /** Opens the main screen's 办事 tab; its 我要办 page loads on being shown. */
    private static Activity openServices() {
        // The user is stored before launch so the started activity already sees it.
        storeUser();
        Activity main = launch();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(1);
        // The page fragment is added some time after the tab is selected, so this polls until it
        // shows up among the tab's children.
        waitFor("the 我要办 page", () -> findPage(main, WoYaoBanFragment.class) != null);
        return main;
    }

    /** The view of the 我要办 or 我要查 page. */
    private static View page(Activity main, Class<? extends Fragment> type) {
        View page = findPage(main, type);
        // A missing page fails with a message such as "no WoYaoChaFragment" instead of a later
        // NullPointerException.
        assertNotNull("no " + type.getSimpleName(), page);
        return page;
    }

    private static View findPage(Activity main, Class<? extends Fragment> type) {
        Fragment tab = tab2(main);
        // Before the 办事 tab is added, an empty list is searched, so the lookup returns null
        // instead of throwing; the waitFor conditions depend on this while they poll.
        for (Fragment page : tab == null ? List.<Fragment>of() : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                // Fragment.getView() is null until the fragment has created its view, so a wait on
                // a non-null page also covers view creation.
                return page.getView();
            }
        }
        return null;
    }

    /** the 办事 tab once added (the hidden 首页 tab has views with the same ids), or null */
    private static Fragment tab2(Activity main) {
        // The bottom tabs are child fragments of the activity's current fragment.
        for (Fragment tab : current(main).getChildFragmentManager().getFragments()) {
            if (tab instanceof Tab2Fragment) {
                return tab;
            }
        }
        return null;
    }

    private static void click(Activity main, int id) {
        // The view is searched inside the 办事 tab, because an activity-wide findViewById could
        // reach the hidden 首页 tab's view with the same id. This throws if the tab has not been
        // added yet.
        tab2(main).getView().findViewById(id).performClick();
    }

    private static void waitForText(View root, String text) {
        // The description quotes the text, for example "\"公安局\"".
        waitFor("\"" + text + "\"", () -> findText(root, text) != null);
    }

    private static String loadedUrl(Activity main) {
        assertTrue(current(main) instanceof QDWebExplorerFragment);
        WebView web = current(main).getView().findViewById(R.id.webview);
        // getUrl() stays null until the WebView has started a load, so the shadow's last loaded
        // URL is read only after that.
        waitFor("the page", () -> web.getUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void servicesTabListsTheMenusOfTheServer() {
        Activity main = openServices();
        View ban = page(main, WoYaoBanFragment.class);
        // The first department name marks the menu as loaded; the checks below run only after it
        // appears.
        waitForText(ban, "市场监督管理局");
        assertNotNull(findText(ban, "5项服务"));
        assertNotNull(findText(ban, "营业执照补领"));
        // The department reports 5项服务 but lists only its first four menu names, so a fifth name
        // must be absent.
        assertNull("only the first four menu names", findText(ban, "企业注销登记"));
        assertNotNull(findText(ban, "税务局"));
        assertNotNull(findText(ban, "2项服务"));

        ((QMUITabSegment) tab2(main).getView().findViewById(R.id.tab_segment)).selectTab(1);
        View cha = page(main, WoYaoChaFragment.class);
        waitForText(cha, "企业信用信息查询");
        assertNotNull(findText(cha, "市场监督管理局"));

        ((RecyclerView) ban.findViewById(R.id.rv_list)).getChildAt(0).performClick();
        assertEquals("https://gov-portal.example/#/HandleAffairs", loadedUrl(main));
    }

    @Test
    public void serviceObjectSwitchReloadsBothPagesWithTheOtherObject() {
        Activity main = openServices();
        View ban = page(main, WoYaoBanFragment.class);
        View cha = page(main, WoYaoChaFragment.class);
        waitForText(ban, "市场监督管理局");
        TextView serviceObject = tab2(main).getView().findViewById(R.id.tv_service_object);
        assertEquals("法人", serviceObject.getText().toString());

        // Each click flips the label between 法人 and 个人 and reloads both pages. The old department
        // must disappear, so the list is replaced rather than appended to.
        serviceObject.performClick();
        assertEquals("个人", serviceObject.getText().toString());
        waitForText(ban, "公安局");
        assertNull(findText(ban, "市场监督管理局"));
        waitForText(cha, "住房公积金管理中心");

        serviceObject.performClick();
        assertEquals("法人", serviceObject.getText().toString());
        waitForText(ban, "市场监督管理局");
        assertNull(findText(ban, "公安局"));
        waitForText(cha, "企业信用信息查询");
    }

    @Test
    public void serviceObjectSwitchReachesThePagesOfARestoredTab() {
        storeUser();
        // setup() runs the activity through create, start and resume, as launch() would.
        ActivityController<QDMainActivity> controller = Robolectric.buildActivity(QDMainActivity.class).setup();
        ((QMUITabSegment) controller.get().findViewById(R.id.tabs)).selectTab(1);
        waitFor("the 我要办 page", () -> findPage(controller.get(), WoYaoBanFragment.class) != null);
        // recreate() destroys the activity and restores its fragments from saved state. The test
        // checks that the switch reaches the restored pages, not the ones from before.
        Activity main = controller.recreate().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(1);
        // The restored page reloads its menu, so this waits for both the page and its 法人 text
        // before clicking.
        waitFor("the 法人 menu shown", () -> findPage(main, WoYaoBanFragment.class) != null
                && findText(findPage(main, WoYaoBanFragment.class), "市场监督管理局") != null);
        click(main, R.id.tv_service_object);
        waitForText(page(main, WoYaoBanFragment.class), "公安局");
    }

    @Test
    public void anEmptyMenuAfterAFullOneShowsTheEmptyView() {
        // The server's menus are changed before launch, so the first request already sees the
        // change.
        StubServer.state().removeGovMenus(1, 2);
        Activity main = openServices();
        waitForText(page(main, WoYaoBanFragment.class), "市场监督管理局");
        // Switching from the loaded 法人 menu to the other object yields an empty menu here.
        tab2(main).getView().findViewById(R.id.tv_service_object).performClick();
        View emptyView = page(main, WoYaoBanFragment.class).findViewById(R.id.empty_view);
        // The empty view's icon may appear only after the reload, so this polls for a visible
        // image.
        waitFor("the empty icon", () -> shownImage(emptyView) != null);
        // The Robolectric shadow records the resource the drawable came from, which identifies the
        // icon as R.drawable.ic_empty.
        assertEquals(R.drawable.ic_empty, shadowOf(shownImage(emptyView).getDrawable()).getCreatedFromResId());
        // Zero items show that the rows of the earlier full menu were cleared, not left under the
        // empty view.
        assertEquals(0, ((RecyclerView) page(main, WoYaoBanFragment.class).findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    /** the shown image view with a picture under root, or null */
    private static ImageView shownImage(View root) {
        // isShown() also requires every ancestor to be visible, so an image inside a hidden empty
        // view does not count.
        if (root instanceof ImageView && ((ImageView) root).getDrawable() != null && root.isShown()) {
            return (ImageView) root;
        }
        // Depth-first search that returns the first match in child order. For a view that is not a
        // ViewGroup the loop condition is false at once, and the result is null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ImageView found = shownImage(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void sectionEntriesOpenTheirPages() {
        Activity main = openServices();
        click(main, R.id.search_box);
        // The exact class is compared, so a subclass of SearchFragment would fail.
        assertEquals(SearchFragment.class, current(main).getClass());
        // Going back returns to the 办事 tab; the next click looks the tab up under the current
        // fragment, so it needs this step.
        main.onBackPressed();

        click(main, R.id.my_yu_yue);
        assertTrue(current(main) instanceof MyAppointmentFragment);
        // The empty-state text proves the appointment list has finished loading with no entries.
        waitForText(current(main).getView(), "暂无预约信息");
        main.onBackPressed();

        click(main, R.id.ban_shi_zhi_nan);
        assertEquals("https://portal.example/#/ServiceGuide", loadedUrl(main));
        main.onBackPressed();

        click(main, R.id.my_ban_jian);
        assertTrue(current(main) instanceof MyBanJianFragment);
        waitForText(current(main).getView(), "暂无办件信息");
    }
}
