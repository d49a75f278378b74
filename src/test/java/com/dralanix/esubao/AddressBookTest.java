/*
 * Robolectric tests for the sender and recipient address books: opening one from a calling page,
 * picking an address back, managing and deleting entries, adding a new entry with the region
 * picker, contacts or location, and recovering from failed loads. A test-only Caller fragment
 * starts each book for a result and records what comes back, and a test-only ContentProvider
 * answers contact queries with fixed rows. Private helpers take the book, its add page, its
 * endpoint name or its server list as parameters, so each scenario runs once for each book. Server
 * contents are read back through StubServer.state to confirm what the pages sent.
 */
package com.dralanix.esubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dralanix.esubao.fragment.AddRecerAddressBookFragment;
import com.dralanix.esubao.fragment.AddSenderAddressBookFragment;
import com.dralanix.esubao.fragment.RecerAddressBookFragment;
import com.dralanix.esubao.fragment.SenderAddressBookFragment;
import com.dralanix.esubao.model.User;
import com.dralanix.network.model.ResGetSendAddressByAccNum;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.arch.QMUIFragmentActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Supplier;

import stubs.server.StubServer;

public class AddressBookTest extends AppTestCase {

    /** Test-only page that opens a book the way the mail form does and keeps what comes back. */
    public static class Caller extends QMUIFragment {
        /**
         * Filled by onFragmentResult; they keep their defaults, 0 and null, until a book returns.
         */
        int resultCode;
        Intent data;

        @Override
        protected View onCreateView() {
            // An empty frame is enough, since this page only starts books and receives their
            // results.
            return new FrameLayout(getContext());
        }

        @Override
        public void onFragmentResult(int requestCode, int resultCode, Intent data) {
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    /** Test-only contacts: every contact is 孙七; only contact 7 has a number, "135 1234 5678". */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Any URI whose path starts with /data/phones gets a phone cursor; every other URI
            // gets a single contact row.
            if (uri.getPath().startsWith("/data/phones")) {
                MatrixCursor phones = new MatrixCursor(new String[]{"contact_id", ContactsContract.CommonDataKinds.Phone.NUMBER});
                // The page is expected to pass the contact ID as the first selection argument;
                // only ID 7 yields a phone row, any other ID an empty cursor.
                if ("7".equals(args[0])) {
                    // The number keeps its spaces, so the tests can check that the page strips
                    // them: the phone field is expected to read the eleven digits with no spaces.
                    phones.addRow(new Object[]{7, "135 1234 5678"});
                }
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{"_id", ContactsContract.Contacts.DISPLAY_NAME});
            // The row's ID is the URI's last segment, and the display name carries a space that
            // the name field is expected to drop.
            contact.addRow(new Object[]{uri.getLastPathSegment(), "孙 七"});
            return contact;
        }

        @Override
        public boolean onCreate() {
            // true reports that the provider loaded successfully.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update report zero
            // rows changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Set by openAsStoredUser in each test; the page that receives the book's result.
     */
    private Caller caller;

    /** Logs in, opens the book from the caller page and waits for its list. */
    private Activity open(QMUIFragment book) {
        storeUser();
        return openAsStoredUser(book);
    }

    /**
     * Split from open so a test can change the stored user first, as the empty-book test does with
     * another account number.
     */
    private Activity openAsStoredUser(QMUIFragment book) {
        Activity main = launch();
        caller = new Caller();
        ((QMUIFragmentActivity) main).startFragment(caller);
        // Idling runs the pending fragment transaction, so the caller is in place before it starts
        // the book.
        shadowOf(Looper.getMainLooper()).idle();
        // Request code -1 is passed as is; Caller ignores the request code and keeps only
        // resultCode and data.
        caller.startFragmentForResult(book, -1);
        // The manager menu becoming visible marks the end of loading; the failed-load tests rely
        // on it also showing after a failed load.
        waitFor("the list", () -> main.findViewById(R.id.bottom_manager_menu).isShown());
        return main;
    }

    /** The book's list, laid out so its rows exist. */
    private static RecyclerView rows(Activity activity) {
        // RecyclerView creates no row views until it is measured and laid out, so this forces a
        // 1080 by 1920 pass; without it getChildAt would find no rows.
        RecyclerView list = activity.findViewById(R.id.rv_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click runs posted work such as fragment transitions before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Opens the book's add page. */
    private Activity openAdd(QMUIFragment book, Class<?> addPage) {
        // Asserts the add page is current, so landing on the wrong page fails here rather than at
        // a missing field.
        Activity main = open(book);
        click(main, R.id.btn_add_address);
        assertTrue(addPage.isInstance(current(main)));
        return main;
    }

    @Test
    public void pickingAnAddressReturnsItToTheCaller() {
        // Taps the second of two rows; Caller is expected to get result code 1 with the address in
        // a bundle under EXTRA_NAME and DATA_KEY, and the book to close back to Caller.
        Activity main = open(new SenderAddressBookFragment());
        RecyclerView rows = rows(main);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Row 1 is the second stored sender address, whose text contains the road the assertion
        // checks.
        rows.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, caller.resultCode);
        ResGetSendAddressByAccNum picked = caller.data.getBundleExtra(SenderAddressBookFragment.EXTRA_NAME)
                .getParcelable(SenderAddressBookFragment.DATA_KEY);
        assertTrue(picked.getSenderAddress().contains("迎宾路20号"));
        assertSame(caller, current(main));
    }

    @Test
    public void aBookWithoutAddressesShowsTheEmptyView() {
        // Rewrites the stored user with account 100002, which the server holds no addresses for,
        // before launching through openAsStoredUser.
        storeUser();
        User user = MMKV.defaultMMKV().decodeParcelable("key_user", User.class);
        user.setAccountNum("100002");
        MMKV.defaultMMKV().encode("key_user", user);
        Activity main = openAsStoredUser(new SenderAddressBookFragment());
        assertNotNull(findText(main.getWindow().getDecorView(), "您还没有添加地址簿"));
        assertEquals(0, rows(main).getAdapter().getItemCount());
    }

    @Test
    public void manageModeDeletesTheSelectedAddress() {
        Activity main = open(new RecerAddressBookFragment());
        // Select all followed by deselect all leaves nothing chosen, so delete only shows a toast;
        // then the second row is picked and deleted.
        click(main, R.id.btn_manager);
        assertTrue(main.findViewById(R.id.bottom_select_menu).isShown());
        clickText(main, "全选");
        clickText(main, "取消全选");
        click(main, R.id.btn_delete);
        assertEquals("请选择一个地址", ShadowToast.getTextOfLatestToast());

        rows(main).getChildAt(1).performClick();
        click(main, R.id.btn_delete);
        // Two waits: first the server's list shrinks to one, then the reloaded adapter does; the
        // entry left has ID 3, and the page returns to its normal bottom menu.
        waitFor("the delete", () -> StubServer.state().recerAddresses(ACCOUNT).size() == 1);
        waitFor("the reload", () -> rows(main).getAdapter().getItemCount() == 1);
        assertEquals(3, StubServer.state().recerAddresses(ACCOUNT).get(0).get("ID").getAsInt());
        assertTrue(main.findViewById(R.id.bottom_manager_menu).isShown());
    }

    @Test
    public void regionPickerFillsTheAreaAndTheNewAddressIsListed() {
        Activity main = openAdd(new SenderAddressBookFragment(), AddSenderAddressBookFragment.class);
        field(main, R.id.et_senderName).setText("钱八");
        field(main, R.id.et_senderPhone).setText("13512345678");
        // Confirming the picker without scrolling accepts its initial selection, which the next
        // assertion expects to be a fixed province, city and district.
        click(main, R.id.et_senderArea);
        clickInDialog("确定");
        assertEquals("江苏省南京市雨花台区", field(main, R.id.et_senderArea).getText().toString());
        field(main, R.id.et_detail_address).setText("软件大道1号");
        click(main, R.id.btn_submit);

        // Submitting returns to the book, which reloads with three rows; the server stores area
        // and detail address joined with no separator, as the third entry.
        waitFor("the list", () -> current(main) instanceof SenderAddressBookFragment && rows(main).getAdapter().getItemCount() == 3);
        assertEquals("江苏省南京市雨花台区软件大道1号",
                StubServer.state().sendAddresses(ACCOUNT).get(2).get("senderAddress").getAsString());
    }

    @Test
    public void aRejectedFieldShowsItsErrorAndSendsNothing() {
        Activity main = openAdd(new SenderAddressBookFragment(), AddSenderAddressBookFragment.class);
        // A Latin-letter name fails the page's name rule; once that is fixed, a number starting
        // with 14 fails its phone rule.
        field(main, R.id.et_senderName).setText("Tom");
        click(main, R.id.btn_submit);
        assertEquals("请输入有效姓名!", String.valueOf(field(main, R.id.et_senderName).getError()));

        field(main, R.id.et_senderName).setText("钱八");
        field(main, R.id.et_senderPhone).setText("14612345678");
        click(main, R.id.btn_submit);
        // The name error clears once the name is valid, and the server still holding 2 addresses
        // shows that nothing was sent.
        assertNull(field(main, R.id.et_senderName).getError());
        assertEquals("请输入有效的手机号!", String.valueOf(field(main, R.id.et_senderPhone).getError()));
        assertTrue(current(main) instanceof AddSenderAddressBookFragment);
        assertEquals(2, StubServer.state().sendAddresses(ACCOUNT).size());
    }

    @Test
    public void contactsFillNameAndPhoneOnceThePermissionIsGranted() {
        // Registers the test provider under the contacts authority so the page's queries reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Activity main = openAdd(new RecerAddressBookFragment(), AddRecerAddressBookFragment.class);
        click(main, R.id.btn_contacts);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);
        // The permission is granted in the shadow first, then the result is delivered with an
        // all-zero array, and 0 equals PERMISSION_GRANTED, so the page sees a grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        shadowOf(Looper.getMainLooper()).idle();

        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns contact 7, the only one with a phone row, so both the name and phone fields are
        // filled.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("孙七", field(main, R.id.et_recerName).getText().toString());
        assertEquals("13512345678", field(main, R.id.et_recerPhone).getText().toString());
    }

    @Test
    public void aContactWithoutANumberFillsTheNameOnly() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Granting before the tap means no permission request is made, so the pick intent is
        // started directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity main = openAdd(new RecerAddressBookFragment(), AddRecerAddressBookFragment.class);
        click(main, R.id.btn_contacts);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // Contact 8 has no phone row, so the phone field must stay empty while the name is still
        // filled.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "8")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("孙七", field(main, R.id.et_recerName).getText().toString());
        assertEquals("", field(main, R.id.et_recerPhone).getText().toString());
    }

    /** Grants the location permission and gives the device a fix in 秦皇岛市海港区. */
    private static Location locate(Activity main) {
        // The fix is stamped with the current time and returned, so a test can move it later and
        // simulate it again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.929015);
        here.setLongitude(119.464545);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        return here;
    }

    @Test
    public void aNearbyPlaceFillsTheForm() {
        Activity main = openAdd(new RecerAddressBookFragment(), AddRecerAddressBookFragment.class);
        locate(main);
        // With the permission granted and a last known fix set, the tap leads to the nearby-place
        // dialog; tapping an entry's row fills area and detail and closes the dialog.
        click(main, R.id.btn_location);

        waitFor("the nearby places", () -> dialogWith("附近地址") != null);
        ((View) findText(dialogWith("附近地址").getWindow().getDecorView(), "海港区政务服务大厅").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("河北省秦皇岛市海港区", field(main, R.id.et_recerArea).getText().toString());
        assertEquals("海港区政务服务大厅", field(main, R.id.et_detail_address).getText().toString());
        assertNull(dialogWith("附近地址"));
    }

    @Test
    public void locatingTwiceSearchesNearbyPlacesOnce() {
        Activity main = openAdd(new SenderAddressBookFragment(), AddSenderAddressBookFragment.class);
        Location here = locate(main);
        // a second tap before the first fix arrives
        main.findViewById(R.id.btn_location).performClick();
        click(main, R.id.btn_location);
        waitFor("the nearby places", () -> dialogWith("附近地址") != null);
        // A new fix 5 seconds later arrives after the dialog is up; exactly one showing dialog
        // with that title must remain, so neither the second tap nor the new fix opens another.
        here.setTime(System.currentTimeMillis() + 5000);
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && findText(d.getWindow().getDecorView(), "附近地址") != null).count());
    }

    /** Each add page: without the location permission the fix fails, and the loading dialog closes with a message. */
    private void failedFixClosesTheLoadingDialog(QMUIFragment book, Class<?> addPage) {
        // The location permission is never granted here, so the fix fails within the click: by the
        // time it returns, the loading dialog must be gone and the failure toast shown.
        Activity main = openAdd(book, addPage);
        click(main, R.id.btn_location);
        assertNull(dialogWith("正在加载"));
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedFixClosesTheRecipientFormsLoadingDialog() {
        failedFixClosesTheLoadingDialog(new RecerAddressBookFragment(), AddRecerAddressBookFragment.class);
    }

    @Test
    public void aFailedFixClosesTheSenderFormsLoadingDialog() {
        failedFixClosesTheLoadingDialog(new SenderAddressBookFragment(), AddSenderAddressBookFragment.class);
    }

    /** Each book: a failed load offers a retry and a manager menu that does not crash, and the retry lists the book. */
    private void failedLoadOffersARetry(QMUIFragment book, String endpoint) {
        // The manager button is tapped while the load is failing to check it does not crash; reset
        // comes before the retry tap so the second load lists 2 rows.
        StubServer.fail(endpoint, false);
        Activity main = open(book);
        clickText(main, "管理");
        StubServer.reset();
        clickText(main, "点击重试");
        // getAdapter is checked for null first, since the list might have no adapter until a load
        // succeeds.
        waitFor("the list", () -> rows(main).getAdapter() != null && rows(main).getAdapter().getItemCount() == 2);
    }

    @Test
    public void aFailedRecipientLoadOffersARetry() {
        failedLoadOffersARetry(new RecerAddressBookFragment(), "GetRecAddressByAccNum");
    }

    @Test
    public void aFailedSenderLoadOffersARetry() {
        failedLoadOffersARetry(new SenderAddressBookFragment(), "GetSendAddressByAccNum");
    }

    /** Each book: select all and delete removes every address. */
    private void deleteAll(QMUIFragment book, Supplier<List<?>> left) {
        // left re-reads the server's list for the chosen book, so one helper serves both books;
        // the wait ends only when that list is empty and the page shows its empty-book text.
        Activity main = open(book);
        click(main, R.id.btn_manager);
        clickText(main, "全选");
        click(main, R.id.btn_delete);
        waitFor("the deletes", () -> left.get().isEmpty() && findText(main.getWindow().getDecorView(), "您还没有添加地址簿") != null);
    }

    @Test
    public void selectAllDeletesEveryRecipientAddress() {
        // A lambda rather than a fetched list, so the server's list is read again on every poll
        // instead of once.
        deleteAll(new RecerAddressBookFragment(), () -> StubServer.state().recerAddresses(ACCOUNT));
    }

    @Test
    public void selectAllDeletesEverySenderAddress() {
        deleteAll(new SenderAddressBookFragment(), () -> StubServer.state().sendAddresses(ACCOUNT));
    }
}
