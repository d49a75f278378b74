/*
 * Runs a video call with customer service in a draggable window laid over the activity content,
 * with ringing, a call timer and hang-up handling. Once the camera and microphone are granted,
 * initAll inflates the layout, wires the buttons and connects a SignalR hub. When the hub has
 * started, a video access request is sent, and the request id it returns drives a poll once a
 * second. The poll's result code either keeps waiting, ends the call, or supplies the RTC app id,
 * token and channel to join. The RTC engine, timer, sound players, poll subscription and hub
 * connection are shared fields that the ending paths release before dismiss plays an outro sound
 * and removes the view.
 */
package com.dralanix.esubao.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentContainerView;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.arch.QMUIFragmentActivity;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.util.QMUIViewOffsetHelper;
import com.qmuiteam.qmui.widget.toast.QToast;
import com.tencent.mmkv.MMKV;
import com.dralanix.esubao.R;
import com.dralanix.esubao.model.CustomerHubModel;
import com.dralanix.esubao.model.User;
import com.dralanix.esubao.utils.ProgressUtils;
import com.dralanix.esubao.utils.Scheduler;
import com.dralanix.network.RetrofitManager;
import com.dralanix.network.base.BaseCCResponse;
import com.dralanix.network.base.BaseObserver;
import com.dralanix.network.model.ReqGetChannelAppidToken;
import com.dralanix.network.model.ReqQueueCancleVideo;
import com.dralanix.network.model.ReqVideoAccess;
import com.dralanix.network.model.ReqVideoCutomerServiceEnd;
import com.dralanix.network.model.ResGetChannelAppidToken;
import com.microsoft.signalr.Action1;
import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionBuilder;
import com.microsoft.signalr.OnClosedCallback;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;
import io.agora.rtc2.video.VideoCanvas;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * @Description 导服视频
 */
@SuppressLint("ViewConstructor")
public class DaoFuView extends QMUIFragmentActivity.RootView {

    /**
     * Size of the smaller video while the whole view is minimized; minWindowMaximized converts
     * these dp values to pixels, e.g. 60 x 45 dp becomes 180 x 135 px at a density of 3.
     */
    private final static int MIN_WINDOW_WIDTH_DP = 60;
    private final static int MIN_WINDOW_Height_DP = 45;
    /**
     * Size of the minimized window, and also of the smaller video while the view is maximized,
     * e.g. 160 x 120 dp becomes 480 x 360 px at a density of 3.
     */
    private final static int MAX_WINDOW_WIDTH_DP = 160;
    private final static int MAX_WINDOW_Height_DP = 120;
    /**
     * Request code sent with both permissions whenever either one is missing.
     */
    public final static int PERMISSION_REQ_ID = 0x123;
    public static final String TAG = "DaoFuView";
    private final Context mContext;
    private final Activity mActivity;
    private View rootView;
    private QMUIViewOffsetHelper globalBtnOffsetHelper;
    /**
     * System touch slop in pixels, read in iniData; a press must move farther than this from where
     * it started before it becomes a drag.
     */
    private int touchSlop;
    private final QMUIFragment mFragment;
    /**
     * touchDownX and touchDownY hold where the gesture started, for the slop test; lastTouchX and
     * lastTouchY hold the previous event, so each move applies only its new motion.
     */
    private float touchDownX = 0, touchDownY = 0, lastTouchX = 0, lastTouchY = 0;
    /**
     * isDragging is set once the slop is passed and cleared on up or cancel;
     * isTouchDownInGlobalBtn records whether the press started inside rootView, the only place a
     * drag may start.
     */
    private boolean isDragging, isTouchDownInGlobalBtn = false;//是否可以拖动
    /**
     * saveX and saveY keep the drag offset from before maximizing so minimizing can put it back;
     * width, height and statusHeight are pixel values from initView that changeScreen uses to size
     * and place the smaller video.
     */
    private int saveX = 0, saveY = 0, width = 0, height = 0, statusHeight = 0;//最小化时保存的位置
    /**
     * mIsRemoteFullScreen picks which container fills the window; mIsFullScreen is true while the
     * whole view is maximized and false while it is the small draggable window.
     */
    private boolean mIsRemoteFullScreen = false, mIsFullScreen = true;//默认本地为全屏，远程为小窗口
    private TextView tvKeFu, tvTime;
    private ImageView ivFanZhuan, ivFangDa;
    private View tvFangDa;
    private ImageView ivGuaDuan;
    private ImageView ivQieHuan;
    private FrameLayout localVideoViewContainer;
    private FrameLayout remoteVideoViewContainer;
    private RelativeLayout rlRoot;
    private MySurfaceView localSurfaceView;
    private MySurfaceView remoteSurfaceView;
    /**
     * Runs the once-a-second call timer; it is null whenever no timer is running, which
     * destroyRunTime relies on.
     */
    private Handler secondsHandler;
    /**
     * Elapsed call seconds; startRunTime does not reset it, so when a remote user rejoins, the
     * count goes on from its last value.
     */
    private int seconds = 0;
    /**
     * Set when a poll returns code 200, 202, 203 or 500 and checked on each round to end polling.
     */
    private boolean stopPolling = false;
    /**
     * Null until videoAccess gets code 200; the hang-up button uses it to choose between ending
     * the call on the server and tearing down locally.
     */
    private String videoAccessRequestId = null;
    /**
     * Latest code seen by the poll, 0 before the first result; the hang-up, server-end and hub
     * teardown paths send a queue cancel only when it is 201.
     */
    private int GetChannelAppidTokenCode = 0;
    /**
     * Handles for the poll chain and for the hub start; disposing the first stops any further poll
     * rounds, even during the one-second wait.
     */
    private Disposable getChannelAppidTokenDisposable, hubConnectionDisposable;
    /**
     * Looping ring played while waiting for the call to connect.
     */
    private MediaPlayer mediaCallVideoPlayer = null;
    /**
     * Outro played once by dismiss; its completion removes the view.
     */
    private MediaPlayer mediaCallOutPlayer = null;
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructs this
     * view; every 3-second delayed teardown runs through it.
     */
    private final Handler mHandler = new Handler();
    private OnCallOutListener mOnCallOutListener;
    /**
     * Created in connectSignalR only when null, and set back to null by each teardown after stop.
     */
    private HubConnection hubConnection;

    /**
     * Sizes the root with the fragment activity's content view id and runs initAll at once only
     * when both permissions are already held. The && stops at the first missing permission, so at
     * most one request is made here; in that case the view stays empty until
     * setOnRequestPermissionsResult is called with a grant.
     */
    public DaoFuView(QMUIFragment fragment) {
        super(fragment.requireContext(), fragment.getBaseFragmentActivity().getContextViewId());
        mFragment = fragment;
        mContext = fragment.requireContext();
        mActivity = fragment.requireActivity();

        if (checkSelfPermission(REQUESTED_PERMISSIONS[0], PERMISSION_REQ_ID) &&
                checkSelfPermission(REQUESTED_PERMISSIONS[1], PERMISSION_REQ_ID)) {
            initAll();
        }
    }

    /**
     * Returns true when the permission is already granted; otherwise it asks the fragment for both
     * REQUESTED_PERMISSIONS at once, not only the one checked, and returns false.
     */
    private boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
            mFragment.requestPermissions(DaoFuView.REQUESTED_PERMISSIONS, requestCode);
            return false;
        }
        return true;
    }

    /**
     * The order matters: setOnRequestPermissionsResult reads grantResults[0] for the microphone
     * and grantResults[1] for the camera.
     */
    private static final String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };

    /**
     * The order is required: setContentLayout creates rootView, initView finds the child views and
     * computes width, height and statusHeight before changeScreen uses them, and iniData creates
     * globalBtnOffsetHelper before windowMaximized reads it, then starts the ringing and the hub
     * connection.
     */
    private void initAll() {
        setContentLayout();
        initView();
        changeScreen(mIsRemoteFullScreen);
        initEvent();
        iniData();
    }

    /**
     * Receives the result of the request made by checkSelfPermission; on a grant it runs the same
     * initAll that the constructor skips when a permission is missing.
     */
    public void setOnRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions,
                                              @androidx.annotation.NonNull int[] grantResults) {
        // Both the microphone and the camera must be granted. An empty grantResults array, as
        // Android returns when the request is interrupted, counts as denied and only shows the toast.
        if (grantResults.length == REQUESTED_PERMISSIONS.length && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            initAll();
        } else {
            QToast.warning(mContext, "权限未开启，请去设置中开启相机和麦克风权限").show();
        }
    }

    /**
     * This root view hosts no fragment container, so it returns null to the QMUI base class.
     */
    @Override
    public FragmentContainerView getFragmentContainerView() {
        return null;
    }

    /**
     * Gives this view the id that create and dismiss look up in the activity, then inflates
     * view_dao_fu without a parent and adds it as rootView, filling this view; rootView is the
     * part that is later resized and dragged.
     */
    public void setContentLayout() {
        setId(R.id.dao_fu_view_id);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView = LayoutInflater.from(mContext).inflate(R.layout.view_dao_fu, null);
        addView(rootView, layoutParams);
    }

    /**
     * Builds the engine with mRtcEventHandler so that join events reach onUserJoined; any
     * exception during creation is rethrown as a RuntimeException with a fixed message.
     */
    private void createRTCEngine(String appId) {
        try {
            RtcEngineConfig config = new RtcEngineConfig();
            config.mAppId = appId;
            config.mContext = mContext;
            config.mEventHandler = mRtcEventHandler;
            mRtcEngine = RtcEngine.create(config);
        } catch (Exception e) {
            throw new RuntimeException("Check the error.");
        }
    }

    /**
     * 销毁时间
     */
    private void destroyRunTime() {
        // Removing all callbacks stops the self-reposting tick, and nulling the handler lets a
        // later call, or startRunTime, do nothing more than skip this block.
        if (secondsHandler != null) {
            secondsHandler.removeCallbacksAndMessages(null);
            secondsHandler = null;
        }
    }

    /**
     * @Description 改变屏幕大小
     */
    private void changeScreen(boolean isRemoteFullScreen) {
        // Only mIsRemoteFullScreen is written here; the maximized flag is left as it is.
        this.mIsRemoteFullScreen = isRemoteFullScreen;
        Integer.parseInt(MMKV.defaultMMKV().decodeParcelable("key_user", User.class).getAccountNum().substring(0, 3));
        FrameLayout.LayoutParams fullLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The remote video fills the window; the local container becomes width x height pixels
        // with a status-bar top margin and is placed in front.
        if (isRemoteFullScreen) {
            //远程作为大窗口
            remoteVideoViewContainer.setLayoutParams(fullLayoutParams);
            if (localSurfaceView != null && remoteSurfaceView != null) {
                Log.i("@@@", "本地作为小窗口");
                // 本地作为小窗口，在远程上方
                localSurfaceView.setZOrderMediaOverlay(true);
                remoteSurfaceView.setZOrderMediaOverlay(false);
                // Removing and re-adding the remote surface attaches it again, so that the z-order
                // flags just set take effect.
                remoteVideoViewContainer.removeView(remoteSurfaceView);
                remoteVideoViewContainer.addView(remoteSurfaceView);
            }

            // bringToFront reorders the container among its siblings so the small video draws over
            // the full one.
            localVideoViewContainer.bringToFront();
            // The small container's existing params object is edited in place, so only its size
            // and top margin change and other layout values stay as inflated.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) localVideoViewContainer.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.topMargin = statusHeight;
            localVideoViewContainer.setLayoutParams(layoutParams);
        } else {
            // 远程作为小窗口
            if (localSurfaceView != null && remoteSurfaceView != null) {
                Log.i("@@@", "远程作为小窗口");
                // 小窗口在大窗口上方
                localSurfaceView.setZOrderMediaOverlay(false);
                remoteSurfaceView.setZOrderMediaOverlay(true);
                localVideoViewContainer.removeView(localSurfaceView);
                localVideoViewContainer.addView(localSurfaceView);
            }
            remoteVideoViewContainer.bringToFront();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) localVideoViewContainer.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.topMargin = statusHeight;
            remoteVideoViewContainer.setLayoutParams(layoutParams);
            localVideoViewContainer.setLayoutParams(fullLayoutParams);
        }
        // The controls are raised last so they stay above whichever container was just brought
        // forward.
        rlRoot.bringToFront();
        ivFangDa.bringToFront();
        tvFangDa.bringToFront();
    }

    /**
     * Pixel sizes are stored first because changeScreen, called right after, uses them. The
     * control bar rlRoot gets a status-bar top margin and 20 dp sides and bottom. The minimize
     * button gets the status-bar top margin, and tv_fangda copies those params so both sit at the
     * same spot.
     */
    private void initView() {
        width = QMUIDisplayHelper.dp2px(mContext, MAX_WINDOW_WIDTH_DP);
        height = QMUIDisplayHelper.dp2px(mContext, MAX_WINDOW_Height_DP);
        statusHeight = QMUIStatusBarHelper.getStatusbarHeight(mContext);
        tvKeFu = rootView.findViewById(R.id.tv_kefu);
        ivFanZhuan = rootView.findViewById(R.id.iv_fanzhuan);
        tvTime = rootView.findViewById(R.id.tv_time);
        localVideoViewContainer = rootView.findViewById(R.id.local_video_view_container);
        remoteVideoViewContainer = rootView.findViewById(R.id.remote_video_view_container);
        rlRoot = rootView.findViewById(R.id.rl_root);
        ivFangDa = rootView.findViewById(R.id.iv_fangda);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rlRoot.getLayoutParams();
        layoutParams.topMargin = statusHeight;
        layoutParams.leftMargin = QMUIDisplayHelper.dp2px(mContext, 20);
        layoutParams.rightMargin = QMUIDisplayHelper.dp2px(mContext, 20);
        layoutParams.bottomMargin = QMUIDisplayHelper.dp2px(mContext, 20);
        rlRoot.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams fangDaLayoutParams = (FrameLayout.LayoutParams) ivFangDa.getLayoutParams();
        fangDaLayoutParams.topMargin = statusHeight;
        ivFangDa.setLayoutParams(fangDaLayoutParams);
        tvFangDa = rootView.findViewById(R.id.tv_fangda);
        tvFangDa.setLayoutParams(new FrameLayout.LayoutParams(fangDaLayoutParams));

        ivQieHuan = rootView.findViewById(R.id.iv_qiehuan);
        ivGuaDuan = rootView.findViewById(R.id.iv_guaduan);
    }

    private void initEvent() {
        ivFanZhuan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera can be switched only once the engine exists, which happens after the
                // poll returns 200.
                if (mRtcEngine != null) {
                    mRtcEngine.switchCamera();
                }
            }
        });
        ivQieHuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden while minimized, so swapping only happens in the maximized
                // layout, where the small video takes the width x height set in changeScreen.
                mIsRemoteFullScreen = !mIsRemoteFullScreen;
                changeScreen(mIsRemoteFullScreen);
            }
        });
        ivGuaDuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a request id, the call is ended on the server first and the teardown runs
                // in that request's success callback; if the request fails, nothing is torn down
                // and a toast asks the user to tap again.
                // Without an id, everything is released right here.
                if (videoAccessRequestId != null) {
                    VideoCutomerServiceEnd(videoAccessRequestId);
                } else {
                    if (mOnCallOutListener != null)
                        mOnCallOutListener.beforeCallOut();
                    // The local teardown sequence, repeated with small differences in the other
                    // ending paths: stop the preview and leave the channel before
                    // RtcEngine.destroy releases the engine, cancel the queue entry if the last
                    // poll said 201, stop the timer and ringing, dispose the poll, stop the hub
                    // and dispose its start subscription, then dismiss.
                    if (mRtcEngine != null) {
                        mRtcEngine.stopPreview();
                        mRtcEngine.leaveChannel();
                        mRtcEngine = null;
                    }
                    // Called even when mRtcEngine is null, as when no channel was ever joined.
                    RtcEngine.destroy();

                    if (GetChannelAppidTokenCode == 201) {
                        QueueCancleVideo(videoAccessRequestId);//取消排队
                    }
                    destroyRunTime();//销毁时间
                    stopPlayCallVideo();//关闭呼叫视频等待音频

                    // Disposing ends the poll chain even during its one-second wait, so no round
                    // can start after the teardown.
                    if (getChannelAppidTokenDisposable != null && !getChannelAppidTokenDisposable.isDisposed()) {
                        getChannelAppidTokenDisposable.dispose();
                    }

                    if (hubConnection != null) {
                        hubConnection.stop();
                    }

                    if (hubConnectionDisposable != null) {
                        hubConnectionDisposable.dispose();
                    }
                    hubConnection = null;
                    if (mOnCallOutListener != null)
                        mOnCallOutListener.afterCallOut();
                    dismiss();//挂断时关闭页面
                }
            }
        });
        // Minimizes; a tap on either video container then restores the full view, while taps on
        // them while maximized are ignored.
        ivFangDa.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                windowMaximized(false);
            }
        });
        remoteVideoViewContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsFullScreen) {
                    windowMaximized(true);
                }
            }
        });
        localVideoViewContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsFullScreen) {
                    windowMaximized(true);
                }
            }
        });
    }

    /**
     * globalBtnOffsetHelper wraps rootView, so drags move the inflated content inside this view
     * rather than this view itself. windowMaximized(true) here also saves the starting offsets (0,
     * 0) for the first minimize.
     */
    private void iniData() {
        globalBtnOffsetHelper = new QMUIViewOffsetHelper(rootView);
        touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        windowMaximized(true);//全屏显示
        startPlayCallVideo();
        connectSignalR();
    }

    /**
     * Adds this view over the activity content only if no view with dao_fu_view_id is already
     * present, so a second create while one is shown adds nothing.
     */
    public void create() {
        View view = mActivity.findViewById(R.id.dao_fu_view_id);
        if (view == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mActivity.addContentView(this, params);
        }
    }

    /**
     * Does not remove the view itself: it only starts the outro sound, whose completion removes
     * the view, and does nothing when the view is not found in the activity or has no parent.
     */
    public void dismiss() {
        View view = mActivity.findViewById(R.id.dao_fu_view_id);
        if (view != null) {
            if (this.getParent() != null) {
                startPlayCallOut();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Same tracking as onInterceptTouchEvent; this copy handles events that reach this view
        // directly, such as the rest of a gesture after interception or a press that no child
        // takes.
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                isTouchDownInGlobalBtn = isDownInGlobalBtn(x, y);
                lastTouchX = x;
                lastTouchY = y;
                touchDownX = x;
                touchDownY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Example: with a touch slop of 8 px, a move of (6, 8) from the press point gives
                // a distance of 10, so dragging starts; a move of (3, 4) gives 5 and does not.
                if (!isDragging && isTouchDownInGlobalBtn) {
                    int scrollX = (int) (x - touchDownX);
                    int scrollY = (int) (y - touchDownY);
                    double distance = Math.sqrt(scrollX * scrollX + scrollY * scrollY);
                    if (distance > touchSlop) {
                        isDragging = true;
                    }
                }
                if (isDragging) {
                    // Deltas come from the previous event, not from the press, so each move shifts
                    // rootView by only its new motion.
                    int dx0 = (int) (x - lastTouchX);
                    int dy0 = (int) (y - lastTouchY);
                    int originLeft = rootView.getLeft();
                    int originTop = rootView.getTop();
                    int rootViewWidth = rootView.getWidth();//自身的宽
                    int rootViewFatherWidth = getWidth();//父布局宽
                    int rootViewHeight = rootView.getHeight();
                    int rootViewFatherHeight = getHeight();//父布局高
                    //判断大小是否超过父视图
                    if ((originLeft + dx0) < 0) {//左边是否越界
                        dx0 = 0;
                        dx0 -= originLeft;
                    } else if ((originLeft + rootViewWidth + dx0) > rootViewFatherWidth) {
                        //是否越过右边界
                        dx0 = rootViewFatherWidth - rootViewWidth - originLeft;
                    }
                    // Same clamp vertically: with parent height 2000, rootView height 360 and
                    // originTop 1600, a dy0 of 100 becomes 40, putting the bottom edge at 2000.
                    if ((originTop + dy0) < 0) {//是否越过顶部
                        dy0 = 0;
                        dy0 -= originTop;
                    } else if ((originTop + rootViewHeight + dy0) > rootViewFatherHeight) {
                        dy0 = rootViewFatherHeight - rootViewHeight - originTop;
                    }
                    // Offsets add up on the helper, which moves rootView and keeps the total so
                    // onLayout and windowMaximized can reapply or save it.
                    globalBtnOffsetHelper.setLeftAndRightOffset(globalBtnOffsetHelper.getLeftAndRightOffset() + dx0);
                    globalBtnOffsetHelper.setTopAndBottomOffset(globalBtnOffsetHelper.getTopAndBottomOffset() + dy0);
                }
                lastTouchX = x;
                lastTouchY = y;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                isDragging = false;
                isTouchDownInGlobalBtn = false;
                break;
            }
        }
        // While dragging, the event is consumed here; otherwise it falls through to the normal
        // view handling.
        return isDragging || super.onTouchEvent(event);
    }

    /**
     * Sees every gesture before the children do. Once a move passes the slop, returning true takes
     * the gesture from the child that had it, which then receives a cancel, and the following
     * moves go to onTouchEvent. A tap that never passes the slop stays with the child, so the
     * container clicks still fire.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                isTouchDownInGlobalBtn = isDownInGlobalBtn(x, y);
                lastTouchX = x;
                lastTouchY = y;
                touchDownX = x;
                touchDownY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!isDragging && isTouchDownInGlobalBtn) {
                    int scrollX = (int) (x - touchDownX);
                    int scrollY = (int) (y - touchDownY);
                    double distance = Math.sqrt(scrollX * scrollX + scrollY * scrollY);
                    if (distance > touchSlop) {
                        isDragging = true;
                    }
                }
                if (isDragging) {
                    int dx0 = (int) (x - lastTouchX);
                    int dy0 = (int) (y - lastTouchY);
                    int originLeft = rootView.getLeft();
                    int originTop = rootView.getTop();
                    int rootViewWidth = rootView.getWidth();//自身的宽
                    int rootViewFatherWidth = getWidth();//父布局宽
                    int rootViewHeight = rootView.getHeight();
                    int rootViewFatherHeight = getHeight();//父布局高

                    if ((originLeft + dx0) < 0) {//左边是否越界
                        dx0 = 0;
                        dx0 -= originLeft;
                    } else if ((originLeft + rootViewWidth + dx0) > rootViewFatherWidth) {
                        //是否越过右边界
                        dx0 = rootViewFatherWidth - rootViewWidth - originLeft;
                    }
                    if ((originTop + dy0) < 0) {//是否越过顶部
                        dy0 = 0;
                        dy0 -= originTop;
                    } else if ((originTop + rootViewHeight + dy0) > rootViewFatherHeight) {
                        dy0 = rootViewFatherHeight - rootViewHeight - originTop;
                    }
                    globalBtnOffsetHelper.setLeftAndRightOffset(globalBtnOffsetHelper.getLeftAndRightOffset() + dx0);
                    globalBtnOffsetHelper.setTopAndBottomOffset(globalBtnOffsetHelper.getTopAndBottomOffset() + dy0);
                }
                lastTouchX = x;
                lastTouchY = y;
                break;
            }
            // Both end events clear the drag state, so the next press starts a new slop test.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDragging = false;
                isTouchDownInGlobalBtn = false;
                break;
        }
        return isDragging;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // A layout pass puts rootView back at its laid-out position; onViewLayout records that
        // position and reapplies the stored drag offsets, so the window does not jump back.
        super.onLayout(changed, left, top, right, bottom);
        // create() adds this view before the permissions are granted; it stays empty until initAll
        if (globalBtnOffsetHelper != null) {
            globalBtnOffsetHelper.onViewLayout();
        }
    }

    /**
     * Hit test in this view's coordinates against rootView's current bounds, which include the
     * drag offset; the strict comparisons leave the edge pixels out, and a null rootView, before
     * initAll, counts as outside.
     */
    private boolean isDownInGlobalBtn(float x, float y) {
        return rootView != null && rootView.getLeft() < x && rootView.getRight() > x
                && rootView.getTop() < y && rootView.getBottom() > y;
    }

    /**
     * Maximizing shows the controls, fills this view, and saves the current drag offset before
     * zeroing it; minimizing hides the controls, sets 160 x 120 dp and restores the saved offset.
     * Example: a small window dragged to (100, 200) is shown at (0, 0) when maximized and returns
     * to (100, 200) when minimized again.
     */
    private void windowMaximized(boolean isFullScreen) {
        this.mIsFullScreen = isFullScreen;
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        if (isFullScreen) {
            setComponentVisibility(View.VISIBLE);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            saveX = globalBtnOffsetHelper.getLeftAndRightOffset();
            saveY = globalBtnOffsetHelper.getTopAndBottomOffset();
            globalBtnOffsetHelper.setLeftAndRightOffset(0);
            globalBtnOffsetHelper.setTopAndBottomOffset(0);

        } else {
            setComponentVisibility(View.GONE);
            layoutParams.width = QMUIDisplayHelper.dp2px(mContext, MAX_WINDOW_WIDTH_DP);
            layoutParams.height = QMUIDisplayHelper.dp2px(mContext, MAX_WINDOW_Height_DP);
            globalBtnOffsetHelper.setLeftAndRightOffset(saveX);
            globalBtnOffsetHelper.setTopAndBottomOffset(saveY);
        }
        // Runs after mIsFullScreen is set, because minWindowMaximized reads it to size the smaller
        // video.
        minWindowMaximized();
        // Applies the changed params of rootView through this parent, which triggers the layout
        // that onLayout follows up on.
        updateViewLayout(rootView, layoutParams);
    }

    /**
     * Resizes whichever container is currently the small one: 60 x 45 dp while minimized, so it
     * fits inside the 160 x 120 dp window, and 160 x 120 dp while maximized. Only the size changes
     * here; position and z-order come from changeScreen.
     */
    private void minWindowMaximized() {
        ViewGroup.LayoutParams layoutParams;
        if (mIsRemoteFullScreen) {
            layoutParams = localVideoViewContainer.getLayoutParams();
            if (!mIsFullScreen) {
                layoutParams.width = QMUIDisplayHelper.dp2px(mContext, MIN_WINDOW_WIDTH_DP);
                layoutParams.height = QMUIDisplayHelper.dp2px(mContext, MIN_WINDOW_Height_DP);
            } else {
                layoutParams.width = QMUIDisplayHelper.dp2px(mContext, MAX_WINDOW_WIDTH_DP);
                layoutParams.height = QMUIDisplayHelper.dp2px(mContext, MAX_WINDOW_Height_DP);
            }
            localVideoViewContainer.setLayoutParams(layoutParams);
        } else {
            layoutParams = remoteVideoViewContainer.getLayoutParams();
            if (!mIsFullScreen) {
                layoutParams.width = QMUIDisplayHelper.dp2px(mContext, MIN_WINDOW_WIDTH_DP);
                layoutParams.height = QMUIDisplayHelper.dp2px(mContext, MIN_WINDOW_Height_DP);
            } else {
                layoutParams.width = QMUIDisplayHelper.dp2px(mContext, MAX_WINDOW_WIDTH_DP);
                layoutParams.height = QMUIDisplayHelper.dp2px(mContext, MAX_WINDOW_Height_DP);
            }
            remoteVideoViewContainer.setLayoutParams(layoutParams);
        }

    }

    /**
     * Shows or hides the controls and the status text together; tvKeFu is included, so a status
     * message stays hidden while minimized even if the poll made it visible.
     */
    private void setComponentVisibility(int visibility) {
        tvKeFu.setVisibility(visibility);
        ivFanZhuan.setVisibility(visibility);
        ivGuaDuan.setVisibility(visibility);
        ivQieHuan.setVisibility(visibility);
        ivFangDa.setVisibility(visibility);
        tvFangDa.setVisibility(visibility);
        tvTime.setVisibility(visibility);
    }

    /**
     * beforeCallOut runs in each ending path before the timer, ringing, poll and hub are released,
     * and afterCallOut runs after them, just before dismiss, so a listener can bracket the
     * teardown.
     */
    public interface OnCallOutListener {
        void beforeCallOut();

        void afterCallOut();
    }

    /**
     * Optional; every call site checks it for null.
     */
    public void setOnCallOutListener(OnCallOutListener onCallOutListener) {
        this.mOnCallOutListener = onCallOutListener;
    }

    /**
     * Created in createRTCEngine once the poll returns 200 and set back to null by the ending
     * paths; setupRemoteVideo uses it without a check, relying on the join having come first.
     */
    private RtcEngine mRtcEngine;

    /**
     * The engine calls these on its own thread, so onUserJoined hands its view work to the UI
     * thread.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            Log.i(TAG, "onRemoteVideoStateChanged state:" + state);
        }

        // A remote user joining is when the call counts as connected: the timer starts, the
        // ringing stops, the status text is hidden, and the remote video is bound to that user's
        // uid.
        @Override
        public void onUserJoined(final int uid, int elapsed) {
            Log.i(TAG, "onUserJoined");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startRunTime();
                    stopPlayCallVideo();
                    tvKeFu.setVisibility(View.GONE);
                    setupRemoteVideo(uid);
                }
            });
        }
    };

    private void initializeAndJoinChannel(String appid, String token, String channelName) {
        Log.i(TAG, "初始化 app 并加入频道");
        Log.i(TAG, "appId：" + appid);
        Log.i(TAG, "channelName：" + channelName);
        // The engine must exist before startPreview and the local canvas setup that follow, and
        // the local canvas is bound before joinChannel.
        createRTCEngine(appid);
        mRtcEngine.startPreview();

        localSurfaceView = new MySurfaceView(mContext);
        // The local uid is the first three characters of the stored account number parsed as an
        // int, e.g. 123456 gives 123; an account number shorter than three characters, or with a
        // non-digit among the first three, throws.
        int uid = Integer.parseInt(MMKV.defaultMMKV().decodeParcelable("key_user", User.class).getAccountNum().substring(0, 3));
        localVideoViewContainer.addView(localSurfaceView);
        mRtcEngine.setupLocalVideo(new VideoCanvas(localSurfaceView, 2, uid));

        ChannelMediaOptions channelMediaOptions = new ChannelMediaOptions();
        channelMediaOptions.clientRoleType = 1;
        channelMediaOptions.channelProfile = 1;
        mRtcEngine.joinChannel(token, channelName, uid, channelMediaOptions);
    }


    /**
     * Runs on every join, so a rejoin replaces the previous remote surface instead of stacking a
     * second one.
     */
    private void setupRemoteVideo(int uid) {
        remoteVideoViewContainer.removeView(remoteSurfaceView);// 远端重新加入时换掉上一个画面
        remoteSurfaceView = new MySurfaceView(mContext);
        // The remote surface is created as a media overlay to match the default layout, where the
        // remote video is the small window over the local one.
        remoteSurfaceView.setZOrderMediaOverlay(true);
        remoteVideoViewContainer.addView(remoteSurfaceView);
        mRtcEngine.setupRemoteVideo(new VideoCanvas(remoteSurfaceView, 2, uid));
        mRtcEngine.enableVideo();
    }


    /**
     * Posts a tick at once and then every 1000 ms. The label shows minutes and seconds within the
     * hour: 3725 seconds gives (3725 % 3600) / 60 = 2 and 3725 % 60 = 5, so 02:05.
     */
    private void startRunTime() {
        destroyRunTime();// 远端重新加入时先停掉上一个计时
        secondsHandler = new Handler();
        secondsHandler.post(new Runnable() {
            @Override
            public void run() {
                tvTime.setText(String.format("%02d:%02d", ((seconds % 3600) / 60), (seconds % 60)));
                seconds++;
                secondsHandler.postDelayed(this, 1000);
            }
        });
    }

    /**
     * Loops the ringing from initAll until a remote user joins, the poll returns 200, a request
     * fails or a teardown runs; each of these calls stopPlayCallVideo.
     */
    private void startPlayCallVideo() {
        mediaCallVideoPlayer = MediaPlayer.create(mContext, R.raw.wx_call_video);
        mediaCallVideoPlayer.setLooping(true);
        mediaCallVideoPlayer.seekTo(0);
        mediaCallVideoPlayer.start();
    }

    /**
     * Nulling the player after release makes repeated calls do nothing.
     */
    private void stopPlayCallVideo() {
        if (mediaCallVideoPlayer != null) {
            mediaCallVideoPlayer.stop();
            mediaCallVideoPlayer.release();
            mediaCallVideoPlayer = null;
        }
    }

    /**
     * Plays once. This view is removed from its parent only when the sound completes, so it stays
     * on screen for the length of the sound. A sound still playing from an earlier dismiss is
     * released first, so only the newest player's completion removes the view.
     */
    private void startPlayCallOut() {
        stopPlayCallOut();
        mediaCallOutPlayer = MediaPlayer.create(mContext, R.raw.wx_call_out);
        mediaCallOutPlayer.setLooping(false);
        mediaCallOutPlayer.seekTo(0);
        mediaCallOutPlayer.start();
        mediaCallOutPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Releasing first clears mediaCallOutPlayer, so a later stopPlayCallOut does
                // nothing.
                stopPlayCallOut();
                ((ViewGroup) DaoFuView.this.getParent()).removeView(DaoFuView.this);
            }
        });

    }

    /**
     * Stopping a playing outro here also cancels the view removal that its completion listener
     * would have done, as on poll code 200.
     */
    private void stopPlayCallOut() {
        if (mediaCallOutPlayer != null) {
            mediaCallOutPlayer.stop();
            mediaCallOutPlayer.release();
            mediaCallOutPlayer = null;
        }
    }


    /**
     * UserType 3 matches the UserType in the hub URL. On 200 the data is the request id, which
     * polling and the hang-up button depend on. Any other code shows the server message and tears
     * everything down after 3 s. A failed request stops the ringing and shows that the call
     * failed; the hang-up button then closes the view.
     */
    private void videoAccess(String accountNum) {
        Log.i(TAG, "请求视频接入，执行videoAccess");
        ReqVideoAccess reqVideoAccess = new ReqVideoAccess();
        reqVideoAccess.setUserID(accountNum);
        reqVideoAccess.setUserType(3);
        RetrofitManager.getInstance().service().VideoAccess(reqVideoAccess)
                .compose(Scheduler.apply()).subscribe(new BaseObserver<BaseCCResponse<String>>() {
                    @Override
                    public void onSuccess(BaseCCResponse<String> response) {
                        if (response.getCode() == 200) {
                            // Stored before polling starts, so from this point the hang-up button
                            // ends the call on the server instead of tearing down locally.
                            videoAccessRequestId = response.getData();
                            GetChannelAppidToken(videoAccessRequestId);
                        } else {
                            tvKeFu.setText(response.getMessage());
                            Log.i("BaseObserver", "videoAccessRequestId:" + videoAccessRequestId);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mOnCallOutListener != null)
                                        mOnCallOutListener.beforeCallOut();
                                    if (mRtcEngine != null) {
                                        mRtcEngine.stopPreview();
                                        mRtcEngine.leaveChannel();
                                        mRtcEngine = null;
                                    }
                                    RtcEngine.destroy();
                                    destroyRunTime();//销毁时间
                                    stopPlayCallVideo();//关闭呼叫视频等待音频

                                    if (getChannelAppidTokenDisposable != null && !getChannelAppidTokenDisposable.isDisposed()) {
                                        getChannelAppidTokenDisposable.dispose();
                                    }

                                    if (hubConnection != null) {
                                        hubConnection.stop();
                                    }
                                    if (hubConnectionDisposable != null) {
                                        hubConnectionDisposable.dispose();
                                    }
                                    hubConnection = null;
                                    if (mOnCallOutListener != null)
                                        mOnCallOutListener.afterCallOut();
                                    dismiss();//挂断时关闭页面
                                }
                            }, 3000);
                        }
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        tvKeFu.setText("呼叫客服失败，请挂断后重试");
                        stopPlayCallVideo();//关闭呼叫视频等待音频
                    }
                });
    }

    /**
     * Ends the call on the server with the timer text as the duration, e.g. 02:05, and shows a
     * progress bar while the request runs. All local release happens in onSuccess, in the same
     * sequence as the local hang-up, except that the engine is destroyed before beforeCallOut.
     */
    private void VideoCutomerServiceEnd(String videoAccessRequestId) {
        Log.i(TAG, "请求挂断接口：VideoCutomerServiceEnd");
        ReqVideoCutomerServiceEnd reqVideoCutomerServiceEnd = new ReqVideoCutomerServiceEnd();
        reqVideoCutomerServiceEnd.setRequestID(videoAccessRequestId);
        reqVideoCutomerServiceEnd.setUserType(5);
        reqVideoCutomerServiceEnd.setVideoTime(tvTime.getText().toString());
        RetrofitManager.getInstance().service().VideoCutomerServiceEnd(reqVideoCutomerServiceEnd)
                .compose(ProgressUtils.applyProgressBar(mActivity))
                .subscribe(new BaseObserver<BaseCCResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseCCResponse<Boolean> response) {
                        if (mRtcEngine != null) {
                            mRtcEngine.stopPreview();
                            mRtcEngine.leaveChannel();
                            mRtcEngine = null;
                        }
                        RtcEngine.destroy();

                        if (mOnCallOutListener != null)
                            mOnCallOutListener.beforeCallOut();
                        if (GetChannelAppidTokenCode == 201) {
                            // DaoFuView.this is needed because the method parameter shadows the
                            // field; both hold the same id here.
                            QueueCancleVideo(DaoFuView.this.videoAccessRequestId);//取消排队
                        }
                        destroyRunTime();//销毁时间
                        stopPlayCallVideo();//关闭呼叫视频等待音频

                        if (getChannelAppidTokenDisposable != null && !getChannelAppidTokenDisposable.isDisposed()) {
                            getChannelAppidTokenDisposable.dispose();
                        }

                        if (hubConnection != null) {
                            hubConnection.stop();
                        }

                        if (hubConnectionDisposable != null) {
                            hubConnectionDisposable.dispose();
                        }
                        hubConnection = null;

                        if (mOnCallOutListener != null)
                            mOnCallOutListener.afterCallOut();
                        dismiss();//挂断时关闭页面
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        QToast.warning(mContext, "挂断失败，请重试").show();
                    }
                });
    }

    /**
     * Polls the same request once a second until the data code is 200, 202, 203 or 500. The first
     * consumer sets stopPolling before onNext sees that result. The round after it then ends the
     * chain with the "轮询结束" Throwable instead of waiting again, so onError is the normal end of
     * polling and only logs.
     */
    private void GetChannelAppidToken(String requestId) {
        ReqGetChannelAppidToken reqGetChannelAppidToken = new ReqGetChannelAppidToken();
        reqGetChannelAppidToken.setRequestID(requestId);

        // Each round resubscribes to the same Retrofit call, so the request with this requestId is
        // sent again.
        RetrofitManager.getInstance().service().GetChannelAppidToken(reqGetChannelAppidToken)
                .doOnNext(new Consumer<BaseCCResponse<ResGetChannelAppidToken>>() {
                    @Override
                    public void accept(BaseCCResponse<ResGetChannelAppidToken> resGetChannelAppidTokenBaseCCResponse) throws Throwable {
                        // Runs on the io thread for every result, before the switch to the main
                        // thread, so the flag is set before repeatWhen decides on the next round.
                        int code = resGetChannelAppidTokenBaseCCResponse.getData().getCode();
                        // 接通、拒绝、超时、离线后不再轮询，每个结果只安排一次退出
                        if (code == 200 || code == 202 || code == 203 || code == 500) {
                            stopPolling = true;
                        }
                    }
                })
                .repeatWhen(new Function<Observable<Object>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Object> objectObservable) throws Throwable {
                        // flatMap turns each completion signal into either a one-second timer,
                        // whose emission resubscribes the request, or an error, which ends the
                        // chain.
                        return objectObservable.flatMap(new Function<Object, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Object o) throws Throwable {
                                if (stopPolling)
                                    return Observable.error(new Throwable("轮询结束"));
                                return Observable.timer(1, TimeUnit.SECONDS);
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                // delayError: the 200 result reaches onNext before the "轮询结束" error that follows it at once
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Observer<BaseCCResponse<ResGetChannelAppidToken>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Kept so that any teardown can stop the poll between rounds.
                        getChannelAppidTokenDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull BaseCCResponse<ResGetChannelAppidToken> resGetChannelAppidTokenBaseCCResponse) {
                        // Kept for the teardown paths, which cancel the queue entry only when the
                        // last result was 201.
                        GetChannelAppidTokenCode = resGetChannelAppidTokenBaseCCResponse.getData().getCode();
                        Log.i("@@@", "轮询结束code:" + resGetChannelAppidTokenBaseCCResponse.getData().getCode());
                        String message = "";
                        // The texts give the meaning of each code: 200 connect, 201 calling, 100
                        // queued, 202 refused, 203 timed out, 500 staff offline. Codes 202, 203
                        // and 500 show a message and tear everything down after 3 s. Polling has
                        // already ended on these codes, so the teardown is scheduled once.
                        switch (resGetChannelAppidTokenBaseCCResponse.getData().getCode()) {
                            // Passes the app id, token and channel to the RTC engine; the timer
                            // starts later, in onUserJoined, not here.
                            case 200:
                                tvKeFu.setText(message);
                                tvKeFu.setVisibility(View.GONE);
                                stopPlayCallVideo();//停止播放呼叫视频中
                                stopPlayCallOut();//停止播放挂断音频
                                //开始传输视频
                                String appid = resGetChannelAppidTokenBaseCCResponse.getData().getAgorzSDKParameters().getAppid();
                                String token = resGetChannelAppidTokenBaseCCResponse.getData().getAgorzSDKParameters().getToken();
                                String channelName = resGetChannelAppidTokenBaseCCResponse.getData().getAgorzSDKParameters().getChannelName();
                                initializeAndJoinChannel(appid, token, channelName);
                                break;
                            // Codes 201 and 100 only update the status text and let polling
                            // continue.
                            case 201:
                                message = "正在呼叫，请稍后...";
                                tvKeFu.setVisibility(View.VISIBLE);
                                tvKeFu.setText(message);
                                break;
                            case 202:
                                message = "客服已拒绝，3秒后自动退出";
                                tvKeFu.setVisibility(View.VISIBLE);
                                tvKeFu.setText(message);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mOnCallOutListener != null)
                                            mOnCallOutListener.beforeCallOut();
                                        if (mRtcEngine != null) {
                                            mRtcEngine.stopPreview();
                                            mRtcEngine.leaveChannel();
                                            mRtcEngine = null;
                                        }
                                        RtcEngine.destroy();
                                        destroyRunTime();//销毁时间
                                        stopPlayCallVideo();//关闭呼叫视频等待音频

                                        if (getChannelAppidTokenDisposable != null && !getChannelAppidTokenDisposable.isDisposed()) {
                                            getChannelAppidTokenDisposable.dispose();
                                        }

                                        if (hubConnection != null) {
                                            hubConnection.stop();
                                        }
                                        if (hubConnectionDisposable != null) {
                                            hubConnectionDisposable.dispose();
                                        }
                                        hubConnection = null;
                                        if (mOnCallOutListener != null)
                                            mOnCallOutListener.afterCallOut();
                                        dismiss();//挂断时关闭页面
                                    }
                                }, 3000);
                                break;
                            case 203:
                                message = "呼叫客服超时，3秒后自动退出";
                                tvKeFu.setVisibility(View.VISIBLE);
                                tvKeFu.setText(message);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mOnCallOutListener != null)
                                            mOnCallOutListener.beforeCallOut();
                                        if (mRtcEngine != null) {
                                            mRtcEngine.stopPreview();
                                            mRtcEngine.leaveChannel();
                                            mRtcEngine = null;
                                        }
                                        RtcEngine.destroy();
                                        destroyRunTime();//销毁时间
                                        stopPlayCallVideo();//关闭呼叫视频等待音频
                                        if (getChannelAppidTokenDisposable != null && !getChannelAppidTokenDisposable.isDisposed()) {
                                            getChannelAppidTokenDisposable.dispose();
                                        }

                                        if (hubConnection != null) {
                                            hubConnection.stop();
                                        }
                                        if (hubConnectionDisposable != null) {
                                            hubConnectionDisposable.dispose();
                                        }
                                        hubConnection = null;
                                        if (mOnCallOutListener != null)
                                            mOnCallOutListener.afterCallOut();
                                        dismiss();//挂断时关闭页面
                                    }
                                }, 3000);
                                break;
                            case 100:
                                message = "正在排队，请稍后。。。";
                                tvKeFu.setVisibility(View.VISIBLE);
                                tvKeFu.setText(message);
                                break;
                            case 500:
                                message = "当前客服已经离线，3秒后自动退出";
                                tvKeFu.setVisibility(View.VISIBLE);
                                tvKeFu.setText(message);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mOnCallOutListener != null)
                                            mOnCallOutListener.beforeCallOut();
                                        if (mRtcEngine != null) {
                                            mRtcEngine.stopPreview();
                                            mRtcEngine.leaveChannel();
                                            mRtcEngine = null;
                                        }
                                        RtcEngine.destroy();
                                        destroyRunTime();//销毁时间
                                        stopPlayCallVideo();//关闭呼叫视频等待音频
                                        if (getChannelAppidTokenDisposable != null && !getChannelAppidTokenDisposable.isDisposed()) {
                                            getChannelAppidTokenDisposable.dispose();
                                        }

                                        if (hubConnection != null) {
                                            hubConnection.stop();
                                        }
                                        if (hubConnectionDisposable != null) {
                                            hubConnectionDisposable.dispose();
                                        }
                                        hubConnection = null;
                                        if (mOnCallOutListener != null)
                                            mOnCallOutListener.afterCallOut();
                                        dismiss();//挂断时关闭页面
                                    }
                                }, 3000);
                                break;
                            default:
                                // Unknown codes keep polling; stopPolling is already false for
                                // them, since only the four ending codes set it to true.
                                stopPolling = false;
                                break;
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A network error also ends the chain here, with only a log line: no
                        // message is shown, and the ringing keeps playing until the user hangs up.
                        Log.d(TAG, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Asks the server to drop the queued request. The hang-up, server-end and hub teardown paths
     * call it only when the last poll code was 201, and its result is only logged.
     */
    private void QueueCancleVideo(String requestId) {
        ReqQueueCancleVideo reqQueueCancleVideo = new ReqQueueCancleVideo();
        reqQueueCancleVideo.setRequestID(requestId);
        RetrofitManager.getInstance().service().QueueCancleVideo(reqQueueCancleVideo)
                .compose(ProgressUtils.applyProgressBar(mActivity))
                .subscribe(new BaseObserver<BaseCCResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseCCResponse<Object> response) {
                        Log.i("BaseObserver", response.getMessage());
                    }

                    @Override
                    public void onFailed(Throwable t) {
                    }
                });
    }

    /**
     * The stored user must be present; its account number goes into the hub URL and, once the hub
     * starts, into videoAccess.
     */
    private void connectSignalR() {
        User user = MMKV.defaultMMKV().decodeParcelable("key_user", User.class);
        String url = "wss://service.example/hubs/CustomerHub?UserType=3&UserID=" + user.getAccountNum();
        // Builds the connection only if none is held.
        if (hubConnection == null) {
            hubConnection = HubConnectionBuilder.create(url).build();
        }
        // 240000 ms is 240 s of silence from the server before the connection is treated as lost;
        // keep-alive pings go out every 1000 ms.
        hubConnection.setServerTimeout(240000);
        hubConnection.setKeepAliveInterval(1000);
        // Messages arrive on the SignalR client's thread, so view work is handed to the UI thread
        // below.
        hubConnection.on("ReceiveMessage", new Action1<CustomerHubModel>() {
            @Override
            public void invoke(CustomerHubModel hubModel) {
                // Type -99 is the one the log text marks as the guide hanging up; it shows that
                // text and runs the teardown 3 s later, cancelling the queue entry if the last
                // poll code was 201.
                if (hubModel.getType() == -99) {
                    Log.i(TAG, "导服人员挂断,3秒后自动退出");
                    stopPolling = false;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvKeFu.setVisibility(View.VISIBLE);
                            tvKeFu.setText("导服人员挂断,3秒后自动退出");
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mRtcEngine != null) {
                                        mRtcEngine.stopPreview();
                                        mRtcEngine.leaveChannel();
                                        mRtcEngine = null;
                                    }
                                    RtcEngine.destroy();
                                    if (GetChannelAppidTokenCode == 201) {
                                        QueueCancleVideo(videoAccessRequestId);//取消排队
                                    }
                                    if (mOnCallOutListener != null)
                                        mOnCallOutListener.beforeCallOut();
                                    destroyRunTime();//销毁时间
                                    stopPlayCallVideo();//关闭呼叫视频等待音频
                                    if (getChannelAppidTokenDisposable != null && !getChannelAppidTokenDisposable.isDisposed()) {
                                        getChannelAppidTokenDisposable.dispose();
                                    }

                                    if (hubConnection != null) {
                                        hubConnection.stop();
                                    }
                                    if (hubConnectionDisposable != null) {
                                        hubConnectionDisposable.dispose();
                                    }
                                    hubConnection = null;
                                    if (mOnCallOutListener != null)
                                        mOnCallOutListener.afterCallOut();
                                    dismiss();//挂断时关闭页面
                                }
                            }, 3000);
                        }
                    });
                }
            }
        }, CustomerHubModel.class);

        // A closed connection is only logged; it does not end the call.
        hubConnection.onClosed(new OnClosedCallback() {
            @Override
            public void invoke(Exception exception) {
                Log.i(TAG, "signalR连接断开");
            }
        });

        // videoAccess is sent only once start completes, so no call request is made without a hub
        // connection.
        hubConnection.start().subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                hubConnectionDisposable = d;
            }

            @Override
            public void onComplete() {
                Log.i(TAG, "signalR连接成功");
                videoAccess(user.getAccountNum());
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // On failure videoAccess is never sent: ringing stops and the failure is shown
                // until the user hangs up.
                e.printStackTrace();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvKeFu.setText("呼叫客服失败，请挂断后重试");
                        stopPlayCallVideo();//关闭呼叫视频等待音频
                    }
                });
            }
        });
    }
}
