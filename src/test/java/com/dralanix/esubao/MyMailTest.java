/*
 * Robolectric tests for the parcel list reached from the third main tab. openMyMail launches the
 * app with a stored user and walks to MyMailFragment. showTab then selects one of six status tabs
 * and polls until that tab's page has loaded. dates and tapInRow read and press the rows of that
 * page, and the assertions compare them with StubServer's parcel state and the latest toast. Every
 * test starts with openMyMail, and rows can only be read after showTab has returned the page.
 */
package com.dralanix.esubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dralanix.esubao.fragment.EditMailFragment;
import com.dralanix.esubao.fragment.HomeFragment;
import com.dralanix.esubao.fragment.MailDetailFragment;
import com.dralanix.esubao.fragment.MyMailFragment;
import com.dralanix.network.model.ResUserGetSendOrder;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

public class MyMailTest extends AppTestCase {

    /** 我的 tab → 我的快递 */
    private Activity openMyMail() {
        storeUser();
        Activity main = launch();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(2);
        clickText(main, "我的快递");
        // Navigation finishes asynchronously, so waitFor polls until the fragment on top is the
        // parcel list rather than assuming one click is enough.
        waitFor("my parcels", () -> current(main) instanceof MyMailFragment);
        return main;
    }

    /** Shows the status tab and waits for its list (or its empty view); returns the page's view. */
    private View showTab(Activity main, int index) {
        ((QMUITabSegment) current(main).getView().findViewById(R.id.tabSegment)).selectTab(index);
        // A one-element array lets the polling lambda hand the found page back, since a lambda can
        // only capture effectively final locals.
        View[] page = new View[1];
        waitFor("status page " + index, () -> {
            // The child fragment manager can hold more than the selected page, so only a resumed
            // fragment's view is kept; if several are resumed, the last one scanned wins.
            for (Fragment f : current(main).getChildFragmentManager().getFragments()) {
                if (f.isResumed()) {
                    page[0] = f.getView();
                }
            }
            // A page counts as loaded once it has rows, the "暂无数据" empty text or the "加载失败"
            // failure text; until one of these appears, waitFor keeps polling.
            return page[0] != null && (rows(page[0]).getChildCount() > 0 || findText(page[0], "暂无数据") != null
                    || findText(page[0], "加载失败") != null);
        });
        return page[0];
    }

    private static RecyclerView rows(View page) {
        return page.findViewById(R.id.recyclerView);
    }

    /** The order dates the page lists, top down. */
    private static List<String> dates(View page) {
        List<String> dates = new ArrayList<>();
        // Only the RecyclerView's attached child views are read, so rows outside the laid-out area
        // would be missing from the list.
        for (int i = 0; i < rows(page).getChildCount(); i++) {
            String text = ((TextView) rows(page).getChildAt(i).findViewById(R.id.tv_orderDate)).getText().toString();
            // Keeps the text after the full-width colon; if there is no colon, indexOf gives -1,
            // the start becomes 0 and the whole text is kept.
            dates.add(text.substring(text.indexOf('：') + 1));
        }
        return dates;
    }

    private static void tapInRow(View page, int row, int id) {
        // The row index counts attached child views, not adapter positions.
        rows(page).getChildAt(row).findViewById(id).performClick();
    }

    @Test
    public void eachStatusListsItsParcelsAndAnEmptyOneSaysSo() {
        Activity main = openMyMail();
        List<List<String>> expected = Arrays.asList(
                Arrays.asList("2024-05-07 14:30:00", "2024-05-06 09:10:00"),
                Arrays.asList("2024-05-04 16:45:00", "2024-05-03 08:00:00"),
                Arrays.asList("2024-04-28 10:20:00"),
                Arrays.asList("2024-04-20 11:00:00"),
                Arrays.asList("2024-04-10 15:05:00"),
                Arrays.asList());
        // Tab i is reported as status 101 + i, so a mismatch on tab 2 reads "status 103"; the
        // sixth tab is expected to list nothing.
        for (int i = 0; i < 6; i++) {
            assertEquals("status " + (101 + i), expected.get(i), dates(showTab(main, i)));
        }
        // 已取消 is empty at first: "暂无数据" with the empty icon
        QMUIEmptyView empty = showTab(main, 5).findViewById(R.id.empty_view);
        assertNotNull(findText(empty, "暂无数据"));
        // The empty view's second child is taken as its icon, and it must both hold a drawable and
        // be visible.
        assertTrue(((ImageView) empty.getChildAt(1)).getDrawable() != null && empty.getChildAt(1).isShown());

        // a parcel opens its detail
        rows(showTab(main, 1)).getChildAt(0).performClick();
        waitFor("the detail", () -> current(main) instanceof MailDetailFragment);
        // The detail screen gets the parcel through its arguments, so reading the sender number
        // there shows which row was opened.
        assertEquals("1008718137000004", order(current(main)).getSenderNum());
    }

    private static ResUserGetSendOrder.UserGetSendOrder order(Fragment f) {
        // Reads the Parcelable the list put under "UserGetSendOrder"; a fragment with no arguments
        // makes this throw.
        return f.getArguments().getParcelable("UserGetSendOrder");
    }

    @Test
    public void editOpensTheFormWithTheParcel() {
        Activity main = openMyMail();
        tapInRow(showTab(main, 0), 1, R.id.btn_edit);
        waitFor("the edit form", () -> current(main) instanceof EditMailFragment);
        assertEquals("1008718137000001", order(current(main)).getSenderNum());
    }

    @Test
    public void cancellingAPendingParcelMovesItToCancelled() {
        Activity main = openMyMail();
        View pending = showTab(main, 0);
        tapInRow(pending, 1, R.id.btn_cancel);
        // Choosing "取消" in the dialog backs out, so the server's first parcel must still have
        // status 101.
        clickInDialog("取消");
        assertEquals(101, StubServer.state().parcels(ACCOUNT).get(0).get("packageStatus").getAsInt());

        // The second tap confirms with "确定" and actually cancels the parcel.
        tapInRow(pending, 1, R.id.btn_cancel);
        assertNotNull(dialogWith("您确定要取消吗？"));
        clickInDialog("确定");
        waitFor("the toast", () -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the reload only the newer pending parcel remains.
        waitFor("the list reloaded", () -> rows(pending).getChildCount() == 1);
        assertEquals(Arrays.asList("2024-05-07 14:30:00"), dates(pending));

        // the last one leaves the list empty
        tapInRow(pending, 0, R.id.btn_cancel);
        clickInDialog("确定");
        waitFor("the list emptied", () -> findText(pending, "暂无数据") != null && rows(pending).getChildCount() == 0);
        // Both cancelled parcels now appear on the last tab, newer first.
        assertEquals(Arrays.asList("2024-05-07 14:30:00", "2024-05-06 09:10:00"), dates(showTab(main, 5)));
    }

    @Test
    public void aFailedLoadSaysSoAndOffersARetry() {
        // Every parcel-list request fails until reset, so all six tabs must show the failure view.
        StubServer.fail("UserGetSendOrder", false);
        Activity main = openMyMail();
        for (int i = 0; i < 6; i++) {
            QMUIEmptyView failed = showTab(main, i).findViewById(R.id.empty_view);
            assertNotNull("status " + (101 + i), findText(failed, "加载失败"));
            // The empty view's first child is the loading spinner, which must be hidden once the
            // load has failed.
            assertFalse(failed.getChildAt(0).isShown()); // no spinner
        }
        // Requests succeed again after the reset, so "重试" reloads the pending tab with its two
        // parcels.
        StubServer.reset();
        View pending = showTab(main, 0);
        findText(pending, "重试").performClick();
        waitFor("the list", () -> rows(pending).getChildCount() == 2);
        assertFalse(pending.findViewById(R.id.empty_view).isShown());
    }

    @Test
    public void theListRestoredUnderADetailIsDestroyedWithTheActivity() {
        // Saves state with the detail on top, rebuilds a new activity from that bundle and drives
        // it to destroy; the test passes as long as nothing throws.
        Activity main = openMyMail();
        rows(showTab(main, 0)).getChildAt(0).performClick();
        waitFor("the detail", () -> current(main) instanceof MailDetailFragment);
        Bundle saved = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(main, saved);
        Robolectric.buildActivity(main.getClass(), main.getIntent()).setup(saved).pause().stop().destroy();
    }

    @Test
    public void theCancelButtonOfAnUnpaidParcelAsksAndShowsTheServersAnswer() {
        Activity main = openMyMail();
        View unpaid = showTab(main, 3);
        tapInRow(unpaid, 0, R.id.btn_cancel);
        clickInDialog("确定");
        // the stand-in cancels only parcels not yet stored (101)
        waitFor("the warning", () -> "当前状态不能取消".equals(ShadowToast.getTextOfLatestToast()));
        // The refused cancel leaves the unpaid parcel listed.
        assertEquals(Arrays.asList("2024-04-20 11:00:00"), dates(unpaid));

        // The list screen's top-bar back button leads to the home fragment.
        current(main).getView().findViewById(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back).performClick();
        waitFor("back on the home screen", () -> current(main) instanceof HomeFragment);
    }
}
