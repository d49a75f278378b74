/*
 * Lists the stored user's sent orders for the fixed package status 105, with a tap opening the
 * detail screen and a cancel action on each row. onCreateView inflates the shared fragment_vp2
 * layout and then runs initView, initData and initEvent in order, because initData uses the found
 * views and initEvent uses the new adapter. The request first runs on the first onResume. Its
 * observer updates the empty view and always replaces the adapter's list. The cancel handler gives
 * VP2101Fragment.confirmAlert this fragment, the tapped order and a callback that reloads status
 * 105.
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
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.tencent.mmkv.MMKV;
import com.dralanix.esubao.R;
import com.dralanix.esubao.adapter.VP105Adapter;
import com.dralanix.esubao.base.BaseFragment;
import com.dralanix.esubao.model.User;
import com.dralanix.esubao.utils.Scheduler;
import com.dralanix.esubao.utils.SpacesItemDecoration;
import com.dralanix.network.RetrofitManager;
import com.dralanix.network.base.BaseObserver;
import com.dralanix.network.base.BaseResponse;
import com.dralanix.network.model.ReqUserGetSendOrder;
import com.dralanix.network.model.ResUserGetSendOrder;

public class VP2105Fragment extends BaseFragment {
    private final int mPackageStatus = 105;
    private RecyclerView recyclerView;
    private QMUIEmptyView emptyView;
    private VP105Adapter mAdapter;
    /**
     * Turns false on the first onResume, so this instance fetches on resume only once. After that,
     * only the retry button or the cancel callback reloads it.
     */
    private boolean isFirstLoad = true;

    private void UserGetSendOrder(int packageStatus) {
        // The account number is taken from the User saved in MMKV under "key_user".
        User user = MMKV.defaultMMKV().decodeParcelable("key_user", User.class);
        ReqUserGetSendOrder request = new ReqUserGetSendOrder();
        request.setAccountNum(user.getAccountNum());
        request.setPage(1);
        // One page of size 999 fetches the whole list in one call. Nothing pages further, so
        // orders after the first 999 returned are left out.
        request.setSize(999);
        request.setPackageStatus(packageStatus);
        RetrofitManager
                .getInstance()
                .service()
                .UserGetSendOrder(request)
                .compose(Scheduler.apply())
                .to(bindLifecycle())
                .subscribe(new BaseObserver<BaseResponse<ResUserGetSendOrder>>() {
                    @Override
                    public void onSuccess(BaseResponse<ResUserGetSendOrder> response) {
                        // An empty list (e.g. after cancelling the last order) also empties the
                        // adapter and shows the placeholder text and the ic_empty drawable.
                        if (response.getData().getList().size() == 0) {
                            emptyView.show(false, "暂无数据", null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_empty, null), null);
                            mAdapter.refresh(response.getData().getList());
                        } else {
                            emptyView.hide();
                            mAdapter.refresh(response.getData().getList());
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Removes the loading state started in initData.
                        emptyView.setLoadingShowing(false);
                    }

                    @Override
                    public void onFailed(Throwable ex) {
                        // On failure a retry button appears, and tapping it resends the same
                        // request.
                        emptyView.show(false, "加载失败", null, "重试", null, v -> UserGetSendOrder(packageStatus));
                    }
                });
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.empty_view);
    }

    private void initData() {
        emptyView.setLoadingShowing(true);
        recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mAdapter = new VP105Adapter();
        recyclerView.setAdapter(mAdapter);
    }

    private void initEvent() {
        // The order is put in a Bundle under "UserGetSendOrder" for MailDetailFragment, which has
        // to read it back with that key.
        mAdapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<ResUserGetSendOrder.UserGetSendOrder>() {
            @Override
            public void onItemClick(View itemView, ResUserGetSendOrder.UserGetSendOrder item, int position) {
                MailDetailFragment fragment = new MailDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("UserGetSendOrder", item);
                fragment.setArguments(bundle);
                startFragment(fragment);
            }
        });

        // 取消弹窗，与待存件页相同
        mAdapter.setOnCancelClick((item, position) -> VP2101Fragment.confirmAlert(this, item, () -> UserGetSendOrder(mPackageStatus)));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_vp2, null);

        initView(view);
        initData();
        // Must follow initData, because the click and cancel listeners are set on the adapter
        // created there.
        initEvent();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstLoad) {
            runAfterAnimation(new Runnable() {
                // The initial fetch goes through runAfterAnimation rather than running at once.
                @Override
                public void run() {
                    UserGetSendOrder(mPackageStatus);
                }
            });
            isFirstLoad = !isFirstLoad;
        }
    }
}
