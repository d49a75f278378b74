/*
 * Shows a "my cases" screen with a back button, a title, a vertical list with 10-unit item
 * spacing, and an empty view. The empty view starts in its loading state. After the page animation
 * ends, it switches to a fixed no-cases message with the empty icon.
 */
package com.dralanix.esubao.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.dralanix.esubao.R;
import com.dralanix.esubao.base.BaseFragment;
import com.dralanix.esubao.utils.SpacesItemDecoration;

public class MyBanJianFragment extends BaseFragment {
    private QMUIEmptyView emptyView;
    private RecyclerView recyclerView;

    @Override
    public View onCreateView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_my_ban_jian, null);
        initTopBar(rootView);
        initView(rootView);
        initData();
        return rootView;
    }

    private void initTopBar(View rootView) {
        QMUITopBarLayout topBar = rootView.findViewById(R.id.topbar);
        topBar.addLeftBackImageButton().setOnClickListener(view -> popBackStack());
        topBar.setTitle("我的办件");
    }

    private void initView(View rootView) {
        emptyView = rootView.findViewById(R.id.empty_view);
        recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    private void initData() {
        // The loading spinner and text stay up until the Runnable below runs after the enter
        // animation.
        emptyView.setLoadingShowing(true);
        emptyView.setTitleText("正在加载...");
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        // Deferred through runAfterAnimation, so the empty state replaces the loading state only
        // after the page has animated in.
        runAfterAnimation(new Runnable() {
            @Override
            public void run() {
                // false turns the spinner off; the null text, button label and click listener mean
                // the view offers no retry.
                emptyView.show(false, "暂无办件信息",
                        null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_empty, null), null);
            }
        });
    }
}
