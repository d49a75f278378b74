/*
 * Robolectric tests for two home-screen features: the nearby terminal list with its map, and the
 * customer-service video call overlay. The nearby tests set a last known GPS fix through the
 * LocationManager shadow, open the list from the home grid and check names, distances, the check
 * mark and the map markers. Location permission is either granted before launch or answered
 * through the result of the permission request. The video tests set ShadowMediaPlayer durations,
 * tap the customer-service button, grant or answer RECORD_AUDIO and CAMERA, and then follow the
 * overlay's status text, timer and controls against StubServer's call records. StubServer state
 * and granted permissions are set before launch() so that the screens start from them.
 */
package com.dralanix.esubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.dralanix.esubao.fragment.NearbyTerminalFragment;
import com.dralanix.esubao.view.DaoFuView;
import com.dralanix.network.RetrofitManager;
import com.dralanix.network.model.ReqGetChannelAppidToken;
import com.dralanix.network.model.ReqVideoAccess;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import stubs.server.StubServer;

public class NearbyAndVideoTest extends AppTestCase {

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static boolean checked(RecyclerView list, int row) {
        ImageView mark = list.getChildAt(row).findViewById(R.id.iv_checkeded);
        // Check state is read from the resource the mark's drawable was created from, and only the
        // checked checkbox icon counts as checked.
        return shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.qmui_icon_checkbox_checked;
    }

    private static void locateAt(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // Stamps the fix with the current time so it reads as a fresh location.
        here.setTime(System.currentTimeMillis());
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // The shadow LocationManager returns this fix as the last known GPS location to any code
        // that asks for it.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Taps 附近终端 in the home tab's grid; returns the terminal list. */
    private static RecyclerView openNearby(Activity main) {
        // The home grid is filled asynchronously, so the test waits for its label before tapping.
        waitFor("the owner grid", () -> findText(main.getWindow().getDecorView(), "附近终端") != null);
        View item = findText(main.getWindow().getDecorView(), "附近终端");
        while (!item.isClickable()) { // the grid's item, not its text, takes the tap
            item = (View) item.getParent();
        }
        item.performClick();
        waitFor("the nearby terminals", () -> current(main) instanceof NearbyTerminalFragment);
        // The list is looked up only after the fragment is on top, when its view is part of the
        // activity.
        return main.findViewById(R.id.map_recyclerview);
    }

    @Test
    public void nearbyTerminalsFollowTheLocationNearestFirstAndTappingOneMovesCheckAndCamera() {
        // Both location permissions are granted up front, so the fragment has no request to make
        // and locates at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        locateAt(39.9196, 119.5004);
        RuntimeEnvironment.setQualifiers("+h900dp"); // room for all four rows below the map
        storeUser();
        Activity main = launch();
        RecyclerView list = openNearby(main);
        // At the first fix, all four terminals are listed.
        waitFor("the terminal list", () -> list.getChildCount() == 4);
        assertEquals("人民广场智能柜", text(list, 0, R.id.tv_terminalName));
        // Distances are shown in metres with one decimal, e.g. "88.0m" for the nearest terminal
        // and "4175.0m" for the farthest.
        assertEquals("88.0m", text(list, 0, R.id.tv_distance));
        assertEquals("文化里小区智能柜", text(list, 1, R.id.tv_terminalName));
        assertEquals("海阳花园智能柜", text(list, 3, R.id.tv_terminalName));
        assertEquals("4175.0m", text(list, 3, R.id.tv_distance));
        assertEquals("小 | 20", text(list, 0, R.id.tv_smallDrawerCount));
        // The nearest terminal starts checked and is the only marker on the map.
        assertTrue(checked(list, 0));
        AMap map = ((MapView) main.findViewById(R.id.map)).getMap();
        assertEquals(1, map.getMapScreenMarkers().size());
        assertEquals("人民广场智能柜", map.getMapScreenMarkers().get(0).getTitle());

        // Tapping the third row moves the check there and adds its terminal as the second marker.
        list.getChildAt(2).performClick();
        waitFor("the check mark on the third", () -> checked(list, 2));
        assertFalse(checked(list, 0));
        assertEquals("北环路社区智能柜", map.getMapScreenMarkers().get(1).getTitle());
        // The camera centres on the tapped terminal's marker, compared to within 1e-9 degrees of
        // latitude.
        assertEquals(map.getMapScreenMarkers().get(1).getPosition().latitude, map.getCameraPosition().target.latitude, 1e-9);

        main.onBackPressed(); // pauses and destroys the map and the location client
        waitFor("the home tab", () -> !(current(main) instanceof NearbyTerminalFragment));
        // A new fix before reopening re-sorts the list: the terminal that was third is now first
        // at 48.0m, and the one that was first is last at 3364.0m.
        locateAt(39.9449, 119.4786);
        RecyclerView moved = openNearby(main);
        waitFor("the terminal list", () -> moved.getChildCount() == 4);
        assertEquals("北环路社区智能柜", text(moved, 0, R.id.tv_terminalName));
        assertEquals("48.0m", text(moved, 0, R.id.tv_distance));
        assertEquals("人民广场智能柜", text(moved, 3, R.id.tv_terminalName));
        assertEquals("3364.0m", text(moved, 3, R.id.tv_distance));
    }

    /** Answers the location permission request through the system's result, so the activity may ask again. */
    private static void answerLocationRequest(Activity main, int result) {
        // The permission request shows up as an activity started for a result, which is read here
        // and answered.
        waitFor("the location permission request", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Fine location must be asked for first and coarse second, which is the order the results
        // array below follows.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), Arrays.asList(names));
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Only a grant updates the application's permissions, so later checks inside the
            // fragment see it.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        // The answer repeats the requested names and gives one result per name, the same result
        // for both.
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result, result}));
        // Idling the main looper runs the fragment's result handling before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theNearbyListLocatesOnlyOnceTheLocationPermissionIsGranted() {
        locateAt(39.9196, 119.5004);
        RuntimeEnvironment.setQualifiers("+h900dp");
        storeUser();
        Activity main = launch();
        RecyclerView list = openNearby(main);
        answerLocationRequest(main, PackageManager.PERMISSION_DENIED);
        // After a denial the fragment has no location client and its adapter is empty.
        assertNull(((NearbyTerminalFragment) current(main)).mLocationClient);
        assertEquals(0, list.getAdapter().getItemCount());

        main.onBackPressed();
        waitFor("the home tab", () -> !(current(main) instanceof NearbyTerminalFragment));
        // The denial was not kept as a grant, so reopening the list asks again, and this time it
        // is granted.
        RecyclerView again = openNearby(main);
        answerLocationRequest(main, PackageManager.PERMISSION_GRANTED);
        waitFor("the terminal list", () -> again.getChildCount() > 0);
        assertEquals("人民广场智能柜", text(again, 0, R.id.tv_terminalName));
    }

    /** Taps the home tab's customer-service button; returns the call overlay once permitted, else null. */
    private static View callOverlay(Activity main) {
        // Every media source reports a 300 ms duration with no preparation delay, so the overlay's
        // sounds end quickly.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        waitFor("the home tab", () -> main.findViewById(R.id.iv_ke_fu) != null && main.findViewById(R.id.iv_ke_fu).isShown());
        main.findViewById(R.id.iv_ke_fu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the overlay was not added, for example while permissions are still being asked
        // for.
        return main.findViewById(R.id.dao_fu_view_id);
    }

    /** Answers the permission request the customer-service button made. */
    private static void answerPermissions(Activity main, int result) {
        // Needs the customer-service tap to have made a request first; the audio permission must
        // come before the camera one.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // The activity's callback is called directly with one result per permission.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result, result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String status(View call) {
        return ((TextView) call.findViewById(R.id.tv_kefu)).getText().toString();
    }

    @Test
    public void videoCallIsQueuedAcceptedTimedAndHungUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // the one staff member on duty is busy with user 100002
        StubServer.state().setStaffOnDuty(1);
        ReqVideoAccess other = new ReqVideoAccess();
        other.setUserID("100002");
        other.setUserType(3);
        ReqGetChannelAppidToken poll = new ReqGetChannelAppidToken();
        // The request ID returned by VideoAccess is passed to the token poll that holds the staff
        // member for user 100002.
        poll.setRequestID(RetrofitManager.getInstance().service().VideoAccess(other).blockingFirst().getData());
        RetrofitManager.getInstance().service().GetChannelAppidToken(poll).blockingFirst();
        storeUser();
        Activity main = launch();
        View call = callOverlay(main);
        waitFor("the queue", () -> status(call).equals("正在排队，请稍后。。。"));
        // The account is connected to the hub while it waits in the queue.
        assertTrue(StubServer.hubConnected(ACCOUNT));

        // Once user 100002's call is hung up, the staff member takes this call and the timer runs
        // until it reads "00:02".
        StubServer.staffHangUp("100002");
        TextView time = call.findViewById(R.id.tv_time);
        waitFor("the timer", () -> time.getText().toString().equals("00:02"));
        // The status text is hidden once the call is connected.
        assertEquals(View.GONE, call.findViewById(R.id.tv_kefu).getVisibility());
        // controls: the staff member's video to the big window, minimise, drag the floating window, tap it back
        View remote = call.findViewById(R.id.remote_video_view_container);
        call.findViewById(R.id.iv_qiehuan).performClick();
        // After the switch, the staff member's video container fills the overlay's width.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, remote.getLayoutParams().width);
        call.findViewById(R.id.iv_fangda).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View window = ((ViewGroup) call).getChildAt(0);
        // Minimising shrinks the overlay's first child to a 160 dp window and hides the hang-up
        // button.
        assertEquals(QMUIDisplayHelper.dp2px(main, 160), window.getWidth());
        assertEquals(View.GONE, call.findViewById(R.id.iv_guaduan).getVisibility());
        int left = window.getLeft();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 70}, {MotionEvent.ACTION_MOVE, 120}, {MotionEvent.ACTION_UP, 120}}) {
            // The touch x goes 20, 70, 120 at a fixed y of 20, which is a 100 px drag to the
            // right.
            call.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], step[1], 20, 0));
        }
        // The floating window's left edge follows the 100 px drag.
        assertEquals(left + 100, window.getLeft());
        remote.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the video restores the full-size window and the hang-up button.
        assertEquals(call.getWidth(), window.getWidth());
        assertEquals(View.VISIBLE, call.findViewById(R.id.iv_guaduan).getVisibility());

        call.findViewById(R.id.iv_guaduan).performClick();
        // Two calls have ended by now: first user 100002's, then this account's.
        waitFor("the call's end", () -> StubServer.state().endedCalls().size() == 2);
        JsonObject ended = StubServer.state().endedCalls().get(1);
        assertEquals(ACCOUNT, ended.get("userID").getAsString());
        // The recorded "videoTime" starts with "00:0", meaning the call lasted under ten seconds.
        assertTrue(ended.get("videoTime").getAsString().startsWith("00:0"));
        waitFor("the overlay removed", () -> main.findViewById(R.id.dao_fu_view_id) == null);
        assertFalse(StubServer.hubConnected(ACCOUNT));
    }

    @Test
    public void staffHangUpThroughTheHubEndsTheCallAfterThreeSeconds() {
        storeUser();
        Activity main = launch();
        callOverlay(main);
        // The permissions are not granted up front here, so they are granted through the request.
        answerPermissions(main, PackageManager.PERMISSION_GRANTED);
        View call = main.findViewById(R.id.dao_fu_view_id);
        TextView time = call.findViewById(R.id.tv_time);
        waitFor("the call", () -> time.getText().toString().equals("00:01"));

        // staffHangUp reports true when it finds this account's call and ends it.
        assertTrue(StubServer.staffHangUp(ACCOUNT));
        waitFor("the staff's hang-up", () -> status(call).equals("导服人员挂断,3秒后自动退出"));
        // The server records that the staff member ended the call.
        assertEquals("staff", StubServer.state().endedCalls().get(0).get("endedBy").getAsString());
        waitFor("the overlay removed", () -> main.findViewById(R.id.dao_fu_view_id) == null);
        assertFalse(StubServer.hubConnected(ACCOUNT));
    }

    @Test
    public void staffOfflineEndsTheCallOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // With no staff on duty, the overlay shows the offline notice and closes itself.
        StubServer.state().setStaffOnDuty(0);
        storeUser();
        Activity main = launch();
        DaoFuView call = (DaoFuView) callOverlay(main);
        // A one-element array lets the anonymous listener count the ends.
        int[] ends = {0};
        call.setOnCallOutListener(new DaoFuView.OnCallOutListener() {
            @Override
            public void beforeCallOut() {
            }

            @Override
            public void afterCallOut() {
                ends[0]++;
            }
        });
        waitFor("the offline notice", () -> status(call).equals("当前客服已经离线，3秒后自动退出"));
        waitFor("the overlay removed", () -> main.findViewById(R.id.dao_fu_view_id) == null);
        long later = System.currentTimeMillis() + 3000; // room for the teardowns of later polls
        waitFor("three seconds more", () -> System.currentTimeMillis() > later);
        // The extra three seconds of wall-clock time allow for any late polls, and afterCallOut
        // must still have run exactly once.
        assertEquals(1, ends[0]);
    }

    @Test
    public void hangUpTappedAgainWhileTheHangUpSoundPlaysRemovesTheOverlayOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        storeUser();
        Activity main = launch();
        View call = callOverlay(main);
        TextView time = call.findViewById(R.id.tv_time);
        waitFor("the call", () -> time.getText().toString().equals("00:01"));
        // From here on sounds last 2000 ms, so the hang-up sound is still playing during the extra
        // taps.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        View hangUp = call.findViewById(R.id.iv_guaduan);
        hangUp.performClick();
        // The first tap ends the call at the server.
        waitFor("the call's end", () -> StubServer.state().endedCalls().size() == 1);
        hangUp.performClick(); // the overlay stays while the hang-up sound plays
        hangUp.performClick();
        waitFor("the overlay removed", () -> main.findViewById(R.id.dao_fu_view_id) == null);
        // Advancing three seconds past the sound shows that the extra taps did not bring the
        // overlay back or remove anything twice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(main.findViewById(R.id.dao_fu_view_id));
    }

    @Test
    public void refusedPermissionsOpenNoCall() {
        storeUser();
        Activity main = launch();
        callOverlay(main);
        answerPermissions(main, PackageManager.PERMISSION_DENIED);
        // After a refusal the user is told to enable camera and microphone in settings, and no
        // overlay is added.
        assertEquals("权限未开启，请去设置中开启相机和麦克风权限", ShadowToast.getTextOfLatestToast());
        assertNull(main.findViewById(R.id.dao_fu_view_id));
        // the empty overlay left behind lets touches through
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // No call reaches the server.
        assertTrue(StubServer.state().calls().isEmpty());
    }
}
