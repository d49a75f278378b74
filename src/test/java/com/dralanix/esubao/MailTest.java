/*
 * Exercises the mail order screens: the new-order form opened from the home tile, the edit form
 * and the detail page, and the terminal, company, goods and pay-type sheets they open. Tests fill
 * the form by tapping address-book entries and sheet rows through clickText and submit it. They
 * then check toasts and the parcels StubServer holds for the account. parcel reads a parcel from
 * that list, and order wraps its JSON in a Bundle for the edit and detail fragments.
 * StubServer.fail makes named server calls fail so the error paths run.
 */
package com.dralanix.esubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralanix.esubao.fragment.EditMailFragment;
import com.dralanix.esubao.fragment.MailDetailFragment;
import com.dralanix.esubao.fragment.MailFragment;
import com.dralanix.network.model.ResUserGetSendOrder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

public class MailTest extends AppTestCase {

    /** QMUI's sheet cancel button (qmui_cancel, with a no-break space) */
    private static final String CANCEL = "取\u00a0消";

    /**
     * Stores the seeded user, launches to the main activity and taps the home tile until
     * MailFragment is on top.
     */
    private Activity openMailForm() {
        storeUser();
        Activity main = launch();
        clickText(main, "我要寄件");
        waitFor("the mail form", () -> current(main) instanceof MailFragment);
        return main;
    }

    @Test
    public void aCompleteOrderReachesTheServer() {
        Activity main = openMailForm();
        // Location permissions are granted up front, so tapping the terminal row opens its sheet
        // with no request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The address-book icon opens a list; tapping an entry fills the sender fields, and the
        // recipient ones the same way below.
        main.findViewById(R.id.tv_sender_address_book).performClick();
        clickText(main, "河北省秦皇岛市海港区迎宾路20号");
        main.findViewById(R.id.tv_recer_address_book).performClick();
        clickText(main, "北京市海淀区中关村大街27号");
        clickText(main, "社区终端");
        clickText(main, "海阳花园智能柜");
        clickText(main, "快递公司");
        clickText(main, "圆通速递");
        clickText(main, "物品类型");
        clickText(main, "食品");
        main.findViewById(R.id.btn_submit).performClick();
        // The order goes to the server. The success toast and the form leaving the top confirm it
        // was accepted.
        waitFor("the order", () -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the form closed", () -> !(current(main) instanceof MailFragment));
        // The stored parcel is found by the sender number the server gave it, and its fields are
        // checked against the choices made in the form.
        JsonObject added = parcel("1008718137000008");
        assertEquals(101, added.get("packageStatus").getAsInt());
        assertEquals("河北省秦皇岛市海港区迎宾路20号", added.get("senderAddress").getAsString());
        assertEquals("赵六", added.get("recerName").getAsString());
        assertEquals("T1002", added.get("terminalCode").getAsString());
        assertEquals(3, added.get("companyID").getAsInt());
        assertEquals(3, added.get("goodsId").getAsInt());
    }

    @Test
    public void theFirstMissingFieldIsNamed() {
        Activity main = openMailForm();
        // An empty form names the first missing field, the sender.
        main.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择寄件人信息", ShadowToast.getTextOfLatestToast());
        clickText(main, "快递公司");
        // The company sheet needs a terminal first, so the tap gives only a toast and no sheet
        // opens.
        assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());
        assertNull(dialogWith("请选择快递公司"));
        main.findViewById(R.id.tv_sender_address_book).performClick();
        clickText(main, "河北省秦皇岛市海港区文化路1号");
        main.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择收件人信息", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.tv_recer_address_book).performClick();
        clickText(main, "江苏省南京市雨花台区软件大道101号");
        main.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择社区终端", ShadowToast.getTextOfLatestToast());
        // None of the refused submissions reached the server; the account's parcel count stays at
        // 7.
        assertEquals(7, StubServer.state().parcels(ACCOUNT).size());
    }

    @Test
    public void aTerminalIsPickedThroughTheSideIndexOrTheSearchBox() {
        Activity main = openMailForm();
        clickText(main, "社区终端");
        // The terminal row asks for permissions first. Granting them and passing an all-zero
        // results array, PERMISSION_GRANTED for each, lets the callback open the picker.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        waitFor("the picker", () -> dialogWith("选择终端") != null);
        View sheet = dialogWith("选择终端").getWindow().getDecorView();
        RecyclerView list = sheet.findViewById(R.id.cp_city_recyclerView);
        // sorted by the pinyin initial: 北 (B), 海 (H), 人 (R); 文 (W) is below the fold
        assertEquals("北环路社区智能柜", name(list, 0));
        assertEquals("海阳花园智能柜", name(list, 1));
        assertEquals("人民广场智能柜", name(list, 2));
        assertNull(findText(sheet, "文化里小区智能柜"));
        View index = sheet.findViewById(R.id.cp_side_index_bar);
        // The touch lands at 22.5/27 of the bar's height, the middle of the 23rd of 27 equal
        // slots. The overlay then shows W, and the list moves so the W row can be tapped.
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, index.getHeight() * 22.5f / 27, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("W", ((TextView) sheet.findViewById(R.id.cp_overlay)).getText().toString());
        clickText(main, "文化里小区智能柜");
        assertNull(dialogWith("选择终端"));
        assertTrue(findText(main.getWindow().getDecorView(), "文化里小区智能柜").isShown());
        clickText(main, "快递公司");
        // The company sheet lists only companies tied to the chosen terminal, so one company
        // appears and another is absent.
        waitFor("the companies", () -> dialogWith("邮政EMS") != null);
        assertNull(dialogWith("圆通速递"));
        clickText(main, CANCEL);

        clickText(main, "社区终端");
        sheet = dialogWith("选择终端").getWindow().getDecorView();
        EditText search = sheet.findViewById(R.id.cp_search_box);
        RecyclerView.Adapter<?> rows = ((RecyclerView) sheet.findViewById(R.id.cp_city_recyclerView)).getAdapter();
        // A search with no match shows the empty message. The clear button brings back all 4
        // terminals.
        search.setText("超市");
        assertTrue(findText(sheet, "没有找到相关终端").isShown());
        sheet.findViewById(R.id.cp_clear_all).performClick();
        assertEquals(4, rows.getItemCount());
        // This is the terminal sheet's plain cancel text, not QMUI's sheet button with the
        // no-break space.
        clickText(main, "取消");
        assertNull(dialogWith("选择终端"));

        clickText(main, "社区终端");
        sheet = dialogWith("选择终端").getWindow().getDecorView();
        ((EditText) sheet.findViewById(R.id.cp_search_box)).setText("广场");
        shadowOf(Looper.getMainLooper()).idle();
        // The filter result is read after the looper idles; one terminal matches. Picking it
        // limits the next company sheet to that terminal's companies.
        assertEquals(1, ((RecyclerView) sheet.findViewById(R.id.cp_city_recyclerView)).getAdapter().getItemCount());
        clickText(main, "人民广场智能柜");
        clickText(main, "快递公司");
        waitFor("the companies", () -> dialogWith("圆通速递") != null);
        assertNull(dialogWith("顺丰速运"));
    }

    private static String name(RecyclerView list, int row) {
        // Reads the child at that position among the rows laid out, so only rows currently on
        // screen can be read.
        return ((TextView) list.getChildAt(row).findViewById(R.id.cp_list_item_name)).getText().toString();
    }

    private static JsonObject parcel(String senderNum) {
        // Scans the account's parcels on the server for the sender number and fails the test if
        // none matches.
        for (JsonObject parcel : StubServer.state().parcels(ACCOUNT)) {
            if (parcel.get("senderNum").getAsString().equals(senderNum)) {
                return parcel;
            }
        }
        throw new AssertionError("no parcel " + senderNum);
    }

    /** The order as the parcel lists hand it on (from the server's JSON). */
    private static Bundle order(String senderNum) {
        Bundle bundle = new Bundle();
        // Gson maps the stored JSON fields onto the order model by name.
        bundle.putParcelable("UserGetSendOrder", new Gson().fromJson(parcel(senderNum), ResUserGetSendOrder.UserGetSendOrder.class));
        return bundle;
    }

    /** Whether the sheet row showing the text carries its check mark. */
    private static boolean marked(String text) {
        waitFor("\"" + text + "\" in a sheet", () -> dialogWith(text) != null);
        // The check mark is an ImageView beside the label in the same row, and it counts only
        // while shown.
        ViewGroup row = (ViewGroup) findText(dialogWith(text).getWindow().getDecorView(), text).getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof ImageView && row.getChildAt(i).isShown()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anOrderIsEdited() {
        storeUser();
        Activity main = launch();
        EditMailFragment edit = new EditMailFragment();
        edit.setArguments(order("1008718137000002"));
        // The edit fragment is pushed over the home fragment with the parcel's order as its
        // argument. The wait covers the form loading the order's details from the server.
        current(main).startFragment(edit);
        waitFor("the order", () -> findText(main.getWindow().getDecorView(), "海阳花园智能柜") != null);
        assertEquals("赵六", ((TextView) main.findViewById(R.id.tv_recer_name)).getText().toString());
        assertTrue(findText(main.getWindow().getDecorView(), "圆通速递").isShown());
        clickText(main, "物品类型");
        // The goods sheet marks the parcel's current type and no other.
        assertTrue(marked("日用品"));
        assertFalse(marked("文件"));
        clickText(main, "数码产品");
        clickText(main, "付款方式");
        // The pay-type row joins a title and a description with a newline, so the whole text is
        // matched.
        waitFor("the pay types", () -> dialogWith("寄付现结\n小哥取件后，寄件方可通过在线支付") != null);
        clickText(main, CANCEL);
        main.findViewById(R.id.tv_recer_address_book).performClick();
        clickText(main, "江苏省南京市雨花台区软件大道101号");

        // another terminal drops the company, which must be picked again
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        clickText(main, "社区终端");
        clickText(main, "人民广场智能柜");
        main.findViewById(R.id.btn_submit).performClick();
        // Picking another terminal cleared the company, so submission stops at that field.
        assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());
        clickText(main, "快递公司");
        clickText(main, "中通快递");
        main.findViewById(R.id.btn_submit).performClick();
        waitFor("the update", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the form closed", () -> !(current(main) instanceof EditMailFragment));
        JsonObject parcel = parcel("1008718137000002");
        // The server's copy now has the new recipient, terminal, company and goods type.
        assertEquals("王五", parcel.get("recerName").getAsString());
        assertEquals("T1004", parcel.get("terminalCode").getAsString());
        assertEquals(2, parcel.get("companyID").getAsInt());
        assertEquals(4, parcel.get("goodsId").getAsInt());
    }

    @Test
    public void listsThatFailToLoadOpenNoSheetAndAnOrderThatFailsClosesTheEditForm() {
        // Both the goods-type list and the order lookup fail. The goods tap shows a toast with no
        // sheet, and the edit form warns and returns to the mail form.
        StubServer.fail("GetSendGoodsType", false);
        StubServer.fail("GetInfoBySenderNum", false);
        Activity main = openMailForm();
        clickText(main, "物品类型");
        assertEquals("暂无物品类型", ShadowToast.getTextOfLatestToast());
        EditMailFragment edit = new EditMailFragment();
        edit.setArguments(order("1008718137000002"));
        current(main).startFragment(edit);
        waitFor("the warning", () -> "快件信息加载失败".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the form closed", () -> current(main) instanceof MailFragment);

        // After a reset only the goods list fails, so the edit form loads. The toasts are cleared
        // so the following assertion reads the new one.
        StubServer.reset();
        StubServer.fail("GetSendGoodsType", false);
        edit = new EditMailFragment();
        edit.setArguments(order("1008718137000002"));
        current(main).startFragment(edit);
        waitFor("the order", () -> findText(main.getWindow().getDecorView(), "海阳花园智能柜") != null);
        ShadowToast.reset();
        clickText(main, "物品类型");
        assertEquals("暂无物品类型", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDetailShowsTheOrdersRows() {
        storeUser();
        Activity main = launch();
        MailDetailFragment detail = new MailDetailFragment();
        detail.setArguments(order("1008718137000003"));
        current(main).startFragment(detail);
        View root = main.getWindow().getDecorView();
        waitFor("the detail", () -> findText(root, "快件信息") != null);
        String[][] rows = {{"寄件编号", "1008718137000003"}, {"快递公司", "中通快递"}, {"快递员手机", "13700000002"},
                {"订单价格", "8.0元"}, {"终端名称", "文化里小区智能柜"}, {"物品类型", "食品"}};
        for (String[] row : rows) {
            View item = findText(root, row[0]);
            // Each label is climbed to its QMUICommonListItemView row, whose detail text must
            // equal the expected value; the label is the assertion message.
            while (!(item instanceof QMUICommonListItemView)) {
                item = (View) item.getParent();
            }
            assertEquals(row[0], row[1], ((QMUICommonListItemView) item).getDetailText().toString());
        }
        assertTrue(findText(root, "寄件人信息").isShown());
        assertTrue(findText(root, "收件人信息").isShown());
        // The recipient row shows the name followed directly by the phone, with no separator.
        assertTrue(findText(root, "赵六13600136000").isShown());
    }
}
