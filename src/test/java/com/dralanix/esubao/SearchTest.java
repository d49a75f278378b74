/*
 * Robolectric tests for the two search screens: HomeSearchFragment, opened from the home tab's
 * box, and SearchFragment, opened from the services tab's box. Both tabs hold views with the same
 * ids, so every helper looks views up with shownView, which only returns a visible one. The tests
 * type into the field, read the result rows and the history tags, open pages and come back. They
 * check highlighting, tag order, history kept across reopening, clearing and the soft keyboard.
 * openSearch must run first in each test, because the other helpers expect a shown search screen.
 */
package com.dralanix.esubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralanix.esubao.activity.QDMainActivity;
import com.dralanix.esubao.fragment.GuangYuanFragment;
import com.dralanix.esubao.fragment.HomeFragment;
import com.dralanix.esubao.fragment.HomeSearchFragment;
import com.dralanix.esubao.fragment.ModifyPwdFragment;
import com.dralanix.esubao.fragment.MyCommunityFragment;
import com.dralanix.esubao.fragment.SearchFragment;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class SearchTest extends AppTestCase {

    /** Taps the shown search box of the home tab, or of the services tab, and waits for the search screen. */
    private static void openSearch(Activity main, boolean services) {
        waitFor("the home screen", () -> current(main) instanceof HomeFragment);
        if (services) {
            ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(1);
        }
        // Each tab can hold a search_box, so the test waits for one that is actually visible.
        waitFor("the search box", () -> shownView(main.getWindow().getDecorView(), R.id.search_box) != null);
        shownView(main.getWindow().getDecorView(), R.id.search_box).performClick();
        Class<?> screen = services ? SearchFragment.class : HomeSearchFragment.class;
        waitFor("the search screen", () -> screen.isInstance(current(main)));
    }

    /**
     * Depth-first search for the first view with this id that is shown, or null if none is.
     */
    private static View shownView(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shownView(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void type(Activity main, String text) {
        ((EditText) shownView(main.getWindow().getDecorView(), R.id.et_clear)).setText(text);
    }

    private static void tap(Activity main, int id) {
        shownView(main.getWindow().getDecorView(), id).performClick();
        current(main);
    }

    /** The texts of the history tags now shown. */
    private static List<String> tags(Activity main) {
        // Each child of the flow layout is read as a TextView holding one tag.
        ViewGroup layout = (ViewGroup) shownView(main.getWindow().getDecorView(), R.id.flowlayout_normal_select);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            texts.add(((TextView) layout.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static List<String> results(Activity main) {
        RecyclerView list = (RecyclerView) shownView(main.getWindow().getDecorView(), R.id.rv_search);
        List<String> texts = new ArrayList<>();
        // While the results list is hidden, an empty list is returned instead of failing.
        if (list != null) {
            for (int i = 0; i < list.getChildCount(); i++) {
                texts.add(((TextView) list.getChildAt(i)).getText().toString());
            }
        }
        return texts;
    }

    private static void back(Activity main) {
        tap(main, R.id.ib_back);
        waitFor("the home screen", () -> current(main) instanceof HomeFragment);
    }

    @Test
    public void typingFiltersThePagesAndOpeningOneLeavesATag() {
        storeUser();
        Activity main = launch();
        openSearch(main, false);
        InputMethodManager imm = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opening search brings up the soft keyboard.
        waitFor("the keyboard", () -> shadowOf(imm).isSoftInputVisible());

        type(main, "我的");
        waitFor("the results", () -> results(main).size() == 3);
        // "我的" matches three pages, listed in this order.
        assertEquals(List.of("我的预约", "我的快递", "我的社区"), results(main));
        RecyclerView list = (RecyclerView) shownView(main.getWindow().getDecorView(), R.id.rv_search);
        Spanned row = (Spanned) ((TextView) list.getChildAt(2)).getText();
        // The highlight span covers characters 0 to 2 of "我的社区", which is exactly the typed "我的",
        // in #DF1F1F.
        ForegroundColorSpan red = row.getSpans(0, row.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.parseColor("#DF1F1F"), red.getForegroundColor());
        assertEquals(0, row.getSpanStart(red));
        assertEquals(2, row.getSpanEnd(red));

        list.getChildAt(2).performClick();
        waitFor("my communities", () -> current(main) instanceof MyCommunityFragment);
        main.onBackPressed();
        waitFor("the search screen", () -> current(main) instanceof HomeSearchFragment);
        assertTrue(results(main).isEmpty());
        // Coming back clears the results and keeps the opened page's name as a history tag.
        assertEquals(List.of("我的社区"), tags(main));

        // 本地电商 opens in the in-app web page
        type(main, "本地");
        waitFor("the results", () -> results(main).size() == 1);
        ((RecyclerView) shownView(main.getWindow().getDecorView(), R.id.rv_search)).getChildAt(0).performClick();
        waitFor("the shop page", () -> current(main) instanceof GuangYuanFragment);
        waitFor("the page", () -> ((WebView) shownView(main.getWindow().getDecorView(), R.id.webview)).getUrl() != null);
        // Only the start of the loaded URL is checked.
        assertTrue(shadowOf((WebView) shownView(main.getWindow().getDecorView(), R.id.webview)).getLastLoadedUrl()
                .startsWith("https://h5.youzan.com/"));

        main.onBackPressed();
        waitFor("the search screen", () -> current(main) instanceof HomeSearchFragment);
        assertEquals(List.of("我的社区", "本地电商"), tags(main));
        type(main, "快递");
        tap(main, R.id.search_btn);
        // While the screen stays open, each new tag is added after the existing ones.
        assertEquals(List.of("我的社区", "本地电商", "快递"), tags(main));
        back(main);
        // Leaving search hides the soft keyboard.
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void historyIsKeptNewestFirstAcrossReopeningAndCanBeCleared() {
        storeUser();
        Activity main = launch();
        openSearch(main, true);
        type(main, "快递");
        tap(main, R.id.search_btn);
        assertEquals(List.of("快递"), tags(main));
        type(main, "修改");
        waitFor("the results", () -> results(main).size() == 1);
        ((RecyclerView) shownView(main.getWindow().getDecorView(), R.id.rv_search)).getChildAt(0).performClick();
        waitFor("the password page", () -> current(main) instanceof ModifyPwdFragment);
        main.onBackPressed();
        waitFor("the search screen", () -> current(main) instanceof SearchFragment);
        back(main);

        openSearch(main, true);
        // After reopening, the tags come newest first: the page opened second comes before the
        // typed search.
        assertEquals(List.of("修改密码", "快递"), tags(main));
        // searching a text already kept moves it to the front
        type(main, "快递");
        tap(main, R.id.search_btn);
        back(main);
        openSearch(main, true);
        assertEquals(List.of("快递", "修改密码"), tags(main));

        // a tag with a page opens it; a typed one opens nothing
        clickText(main, "快递");
        // A tag that was typed opens no page, so the search screen stays on top.
        assertTrue(current(main) instanceof SearchFragment);
        clickText(main, "修改密码");
        waitFor("the password page", () -> current(main) instanceof ModifyPwdFragment);
        main.onBackPressed();
        waitFor("the search screen", () -> current(main) instanceof SearchFragment);

        // Clearing empties the tags, and reopening below confirms the cleared history stays empty.
        tap(main, R.id.iv_delete);
        assertTrue(tags(main).isEmpty());
        back(main);
        openSearch(main, true);
        assertTrue(tags(main).isEmpty());
    }

    @Test
    public void typingFiltersAgainAfterAPauseWithoutAStop() {
        storeUser();
        ActivityController<QDMainActivity> controller = Robolectric.buildActivity(QDMainActivity.class).setup();
        Activity main = controller.get();
        openSearch(main, false);
        // The activity is paused and resumed without being stopped; typing must still filter
        // afterwards.
        controller.pause().resume();
        type(main, "我的");
        waitFor("the results", () -> results(main).size() == 3);
    }

    @Test
    public void searchingAnEmptyFieldAsksForText() {
        storeUser();
        Activity main = launch();
        openSearch(main, false);
        // Searching with an empty field shows a toast and adds no tag, which is still true after
        // reopening.
        tap(main, R.id.search_btn);
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
        assertTrue(tags(main).isEmpty());
        back(main);
        openSearch(main, false);
        assertTrue(tags(main).isEmpty());
    }
}
