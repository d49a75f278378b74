/*
 * Lists the communities bound to the signed-in user and lets each one be unbound. After the enter
 * animation, CommunityByCardID sends the card ID of the user stored in MMKV and fills the adapter
 * from the reply. The empty view shows a loading state, a server message, or a retry prompt,
 * depending on the outcome. Each row's unbind button passes that row's ID to DelUserCommunity. A
 * successful unbind calls CommunityByCardID again, so the list is always rebuilt from the server
 * rather than edited in place.
 */
package com.dralanix.esubao.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.adapter.recyclerview.QBaseRecyclerAdapter;
import com.qmuiteam.qmui.adapter.recyclerview.RecyclerViewHolder;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.toast.QToast;
import com.tencent.mmkv.MMKV;
import com.dralanix.esubao.R;
import com.dralanix.esubao.base.BaseFragment;
import com.dralanix.esubao.model.User;
import com.dralanix.esubao.utils.ProgressUtils;
import com.dralanix.esubao.utils.SpacesItemDecoration;
import com.dralanix.network.RetrofitManager;
import com.dralanix.network.base.BaseObserver;
import com.dralanix.network.base.BaseResponse;
import com.dralanix.network.model.ReqCommunityByCardID;
import com.dralanix.network.model.ReqDelUserCommunity;
import com.dralanix.network.model.ResCommunityByCardID;

import java.util.ArrayList;
import java.util.List;

public class MyCommunityFragment extends BaseFragment {
    private QMUIEmptyView emptyView;
    private RecyclerView recyclerView;
    /**
     * Created once in initData and reused; every load, including the reload after an unbind,
     * replaces its whole content through refresh().
     */
    private QBaseRecyclerAdapter<ResCommunityByCardID> mAdapter;

    @Override
    public View onCreateView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_community, null);
        initTopBar(rootView);
        initView(rootView);
        initData();
        return rootView;
    }

    private void initTopBar(View rootView) {
        QMUITopBarLayout topBar = rootView.findViewById(R.id.topbar);
        topBar.addLeftBackImageButton().setOnClickListener(view -> popBackStack());
        topBar.setTitle("我的社区");
    }


    private void initView(View rootView) {
        emptyView = rootView.findViewById(R.id.empty_view);
        recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    private void initData() {
        emptyView.setLoadingShowing(true);
        emptyView.setTitleText("正在加载...");
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        // Each row shows a community name and house number and carries its own unbind button.
        mAdapter = new QBaseRecyclerAdapter<ResCommunityByCardID>() {
            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.adapter_item_community;
            }

            @Override
            public void bindData(@NonNull RecyclerViewHolder holder, int position, ResCommunityByCardID item) {
                holder.text(R.id.tv_communityName, item.getCommunityName());
                holder.text(R.id.tv_houseNumber, item.getHouseNumber());
                // The listener captures this row's item, so a tap unbinds exactly the community
                // shown in that row by its ID.
                holder.click(R.id.btn_jie_bang, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DelUserCommunity(item.getID());
                    }
                });
            }
        };
        recyclerView.setAdapter(mAdapter);
        // The first fetch waits until the enter animation has finished; until then the empty view
        // keeps its loading state.
        runAfterAnimation(new Runnable() {
            @Override
            public void run() {
                CommunityByCardID();
            }
        });
    }

    /**
     * Shared by the first load, the retry button and the reload after an unbind, so all three show
     * the same progress bar and empty-view handling.
     */
    private void CommunityByCardID() {
        // The card ID sent comes from the user object saved under key_user in the default MMKV
        // store.
        User user = MMKV.defaultMMKV().decodeParcelable("key_user", User.class);
        ReqCommunityByCardID communityByCardID = new ReqCommunityByCardID();
        communityByCardID.setCardID(user.getCardID());
        RetrofitManager.getInstance().service().CommunityByCardID(communityByCardID).compose(ProgressUtils.applyProgressBar(requireActivity())).to(bindLifecycle()).subscribe(new BaseObserver<BaseResponse<List<ResCommunityByCardID>>>() {
            @Override
            public void onFailed(Throwable throwable) {
                // 加载失败：结束加载状态，提示并可重试
                emptyView.show(false, "加载失败", null, "点击重试", null, view -> CommunityByCardID());
            }

            @Override
            public void onSuccess(BaseResponse<List<ResCommunityByCardID>> t) {
                // Only a null data list gets the empty state. A non-null but empty list takes the
                // else branch, so the empty view is hidden and zero rows are shown.
                if (t.getData() == null) {
                    emptyView.show(false, t.getMsg(),
                            null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_empty, null), null);
                    // Refreshing with a new empty list clears rows left from an earlier load, for
                    // example after the last community was unbound.
                    mAdapter.refresh(new ArrayList<>());
                } else {
                    emptyView.hide();
                    mAdapter.refresh(t.getData());
                }
            }
        });
    }

    /**
     * Sends only the row's ID. A transport failure toasts a fixed message, a non-200 code toasts
     * the server message, and success toasts it and reloads the list.
     */
    private void DelUserCommunity(int id) {
        ReqDelUserCommunity delUserCommunity = new ReqDelUserCommunity();
        delUserCommunity.setID(id);
        RetrofitManager.getInstance().service().DelUserCommunity(delUserCommunity).compose(ProgressUtils.applyProgressBar(requireActivity())).to(bindLifecycle()).subscribe(new BaseObserver<BaseResponse<String>>() {
            @Override
            public void onFailed(Throwable throwable) {
                QToast.error(requireContext(), "解绑失败").show();
            }

            @Override
            public void onSuccess(BaseResponse<String> t) {
                if (t.getCode() != 200) {
                    QToast.error(requireContext(), t.getMsg()).show();
                    return;
                }
                QToast.success(requireContext(), t.getMsg()).show();
                // Reloads from the server so the unbound community drops out of the list.
                CommunityByCardID();
            }
        });
    }
}
