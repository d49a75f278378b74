/*
 * Lists the signed-in user's pending-send orders (status 101) in a RecyclerView. An empty view
 * shows loading, an empty notice, or a failure with retry. onCreateView binds the views, then
 * creates the adapter, then attaches the adapter's edit, cancel and item listeners, which need the
 * adapter to exist. The first onResume loads the list after the enter animation. Edit and item
 * taps hand the order as a Parcelable to the edit or detail page. Cancel goes through confirmAlert
 * and CancelBySenderNum, whose reload callback refetches this list.
 */
package com.dralanix.esubao.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.adapter.recyclerview.RecyclerViewHolder;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.toast.QToast;
import com.tencent.mmkv.MMKV;
import com.dralanix.esubao.R;
import com.dralanix.esubao.adapter.VP101Adapter;
import com.dralanix.esubao.base.BaseFragment;
import com.dralanix.esubao.model.User;
import com.dralanix.esubao.utils.ProgressUtils;
import com.dralanix.esubao.utils.Scheduler;
import com.dralanix.esubao.utils.SpacesItemDecoration;
import com.dralanix.network.RetrofitManager;
import com.dralanix.network.base.BaseObserver;
import com.dralanix.network.base.BaseResponse;
import com.dralanix.network.model.ReqCancelBySenderNum;
import com.dralanix.network.model.ReqUserGetSendOrder;
import com.dralanix.network.model.ResUserGetSendOrder;

/**
 * 待寄
 */
public class VP2101Fragment extends BaseFragment {

    /**
     * Sent as the package status filter and reused by the cancel reload, so reloads fetch the same
     * list.
     */
    private final int mPackageStatus = 101;

    /**
     * Guards onResume so the list loads only on this instance's first resume; returning from edit
     * or detail pages does not refetch.
     */
    private boolean isFirstLoad = true;
    private RecyclerView recyclerView;
    private VP101Adapter mAdapter;
    private QMUIEmptyView emptyView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_vp2, null);

        initView(view);
        initData();
        initEvent();

        return view;
    }

    /**
     * 取消订单，成功后由 reload 刷新所在页的列表（待支付、已支付、已取消页也用它）
     */
    static void CancelBySenderNum(BaseFragment fragment, String senderNum, Runnable reload) {

        // The order is identified only by its sender number.
        ReqCancelBySenderNum req = new ReqCancelBySenderNum();
        req.setSenderNum(senderNum);

        // A progress bar on the fragment's activity covers the request, and the subscription is
        // bound through the fragment's bindLifecycle.
        RetrofitManager.getInstance()
                .service()
                .CancelBySenderNum(req)
                .compose(ProgressUtils.applyProgressBar(fragment.requireActivity()))
                .to(fragment.bindLifecycle())
                .subscribe(new BaseObserver<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> stringBaseResponse) {
                        // Only code 200 counts as success and triggers reload; any other code
                        // shows the server message as a warning and leaves the list unchanged.
                        if (stringBaseResponse.getCode() == 200) {
                            QToast.success(fragment.requireContext(), stringBaseResponse.getMsg()).show();
                            // 刷新列表
                            reload.run();
                        } else {
                            QToast.warning(fragment.requireContext(), stringBaseResponse.getMsg()).show();
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                    }
                });

    }

    /**
     * Reads the stored user for the account number and requests page 1 with size 999, so at most
     * 999 orders load and no later page is fetched.
     */
    private void UserGetSendOrder(int packageStatus) {

        User user = MMKV.defaultMMKV().decodeParcelable("key_user", User.class);

        ReqUserGetSendOrder req = new ReqUserGetSendOrder();
        req.setAccountNum(user.getAccountNum());
        req.setPage(1);
        req.setSize(999);
        req.setPackageStatus(packageStatus);

        RetrofitManager.getInstance().service()
                .UserGetSendOrder(req)
                .compose(Scheduler.apply())
                .to(bindLifecycle())
                .subscribe(new BaseObserver<BaseResponse<ResUserGetSendOrder>>() {


                    // Turns the loading indicator off when the stream completes; the success and
                    // failure handlers set what the empty view shows.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        emptyView.setLoadingShowing(false);
                    }

                    @Override
                    public void onSuccess(BaseResponse<ResUserGetSendOrder> resUserGetSendOrderBaseResponse) {
                        // An empty result shows the empty notice, and the adapter is still
                        // refreshed so rows from an earlier load disappear.
                        if (resUserGetSendOrderBaseResponse.getData().getList().size() == 0) {
                            emptyView.show(false,
                                    "暂无数据",
                                    null,
                                    null,
                                    ResourcesCompat.getDrawable(getResources(), R.drawable.ic_empty, null),
                                    null);
                            // 取消最后一单后重新加载为空，也要清空列表
                            mAdapter.refresh(resUserGetSendOrderBaseResponse.getData().getList());
                        } else {
                            emptyView.hide();
                            mAdapter.refresh(resUserGetSendOrderBaseResponse.getData().getList());
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        // The retry action reruns the request with the same status.
                        emptyView.show(false, "加载失败", null, "重试", null, v -> UserGetSendOrder(packageStatus));
                    }

                });
    }

    /**
     * 取消二次确认
     *
     * @param fragment 订单所在的页面
     * @param item 要取消的订单
     * @param reload 取消成功后刷新列表
     */
    static void confirmAlert(BaseFragment fragment, ResUserGetSendOrder.UserGetSendOrder item, Runnable reload) {

        // The dialog is built on the fragment's activity. "取消" only dismisses it, and "确定"
        // dismisses it before sending the cancel request.
        new QMUIDialog.MessageDialogBuilder(fragment.getActivity())
                .setTitle("提示")
                .setMessage("您确定要取消吗？")
                .setSkinManager(QMUISkinManager.defaultInstance(fragment.getContext()))
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, "确定", 0, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        // 取消邮件
                        CancelBySenderNum(fragment, item.getSenderNum(), reload);
                    }
                })
                .create(R.style.DialogTheme2)
                .show();
    }

    /**
     * Needs mAdapter, which initData creates, so it must run after initData.
     */
    private void initEvent() {

        // 编辑
        mAdapter.setOnEditClickListener(new VP101Adapter.OnEditClickListener() {
            @Override
            public void click(ResUserGetSendOrder.UserGetSendOrder item, int position) {

                EditMailFragment editMailFragment = new EditMailFragment();

                Bundle bundle = new Bundle();
                // EditMailFragment and MailDetailFragment both receive the order under the key
                // "UserGetSendOrder".
                bundle.putParcelable("UserGetSendOrder", item);
                editMailFragment.setArguments(bundle);

                startFragment(editMailFragment);
            }
        });

        // 取消弹窗
        mAdapter.setOnCancelClick(new VP101Adapter.OnCancelClickListener() {
            @Override
            public void click(ResUserGetSendOrder.UserGetSendOrder item, int position) {
                // The reload refetches the status-101 list after a successful cancel.
                confirmAlert(VP2101Fragment.this, item, () -> UserGetSendOrder(mPackageStatus));
            }
        });

        // 条目点击
        mAdapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<ResUserGetSendOrder.UserGetSendOrder>() {
            @Override
            public void onItemClick(View view, ResUserGetSendOrder.UserGetSendOrder item, int index) {

                MailDetailFragment mailDetailFragment = new MailDetailFragment();

                Bundle bundle = new Bundle();
                bundle.putParcelable("UserGetSendOrder", item);
                mailDetailFragment.setArguments(bundle);

                startFragment(mailDetailFragment);
            }
        });
    }

    /**
     * Shows the loading state right away, since the first request only starts on resume. It also
     * sets up a vertical list with 10-unit spacing and an empty adapter.
     */
    private void initData() {

        emptyView.setLoadingShowing(true);

        recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mAdapter = new VP101Adapter();
        recyclerView.setAdapter(mAdapter);
    }

    private void initView(View view) {

        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.empty_view);

    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared at once, not inside the runnable, so a second resume before the
        // animation ends queues no second load.
        if (isFirstLoad) {
            runAfterAnimation(new Runnable() {
                @Override
                public void run() {
                    UserGetSendOrder(mPackageStatus);
                }
            });
            isFirstLoad = false;
        }

    }
}
