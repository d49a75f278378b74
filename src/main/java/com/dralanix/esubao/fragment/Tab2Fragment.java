/*
 * Shows a vertical list of three single-view sections on a vlayout DelegateAdapter: a header that
 * binds nothing, a section of shortcut taps with a service-object toggle, and a tab segment over a
 * pager with two pages. The pager adapter creates WoYaoBanFragment and WoYaoChaFragment and stores
 * them in fields. The toggle then uses those fields to send the chosen service object to both
 * pages. onCreateView has to look up the RecyclerView, build the manager and adapter, and append
 * the three parts in order before the list is attached.
 */
package com.dralanix.esubao.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.arch.QMUIFragmentPagerAdapter;
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.dralanix.esubao.R;
import com.dralanix.esubao.adapter.delegate.SingleDelegateAdapter;
import com.qmuiteam.qmui.adapter.recyclerview.RecyclerViewHolder;
import com.dralanix.esubao.base.BaseFragment;
import com.dralanix.esubao.view.MyWrapViewPager;

import java.util.ArrayList;
import java.util.List;

public class Tab2Fragment extends BaseFragment {
    public RecyclerView mRecyclerView;
    private DelegateAdapter mDelegateAdapter;
    public QMUITabSegment mTabSegment;
    public MyWrapViewPager mViewPager;
    private final List<DelegateAdapter.Adapter> mAdapters = new ArrayList<>();
    private LinearLayout searchBox;
    /**
     * Both fields stay null until the pager adapter first creates its pages, and each later
     * createFragment call replaces them.
     */
    private WoYaoBanFragment woYaoBanFragment;
    private WoYaoChaFragment woYaoChaFragment;

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_tab2, null);
        // initView comes first because initData uses mRecyclerView. initEvent comes last so all
        // three parts are in mAdapters before the list is attached.
        initView(view);
        initData();
        adapterPart1();
        adapterPart2();
        adapterPart3();
        initEvent();

        return view;
    }


    /**
     * 第一部分
     */
    public SingleDelegateAdapter adapter1;

    private void adapterPart1() {
        // The first part binds nothing and shows its layout exactly as inflated.
        adapter1 = new SingleDelegateAdapter(R.layout.adapter_tab2_part1) {
            @Override
            public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {

            }
        };
        mAdapters.add(adapter1);
    }

    /**
     * 第二部分
     */
    public SingleDelegateAdapter adapter2;

    private void adapterPart2() {
        adapter2 = new SingleDelegateAdapter(R.layout.adapter_tab2_part2) {
            @Override
            public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
                // searchBox is reassigned on every bind to the view in the current holder, and the
                // four shortcut listeners are likewise set again each time.
                searchBox = holder.findViewById(R.id.search_box);
                searchBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转搜索页面
                        startFragment(new SearchFragment());
                    }
                });
                holder.getView(R.id.my_yu_yue).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 我的预约
                        startFragment(new MyAppointmentFragment());
                    }
                });
                holder.getView(R.id.ban_shi_zhi_nan).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 办事指南
                        goToWebExplorer("https://portal.example/#/ServiceGuide","办事指南");
                    }
                });
                holder.getView(R.id.my_ban_jian).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 我的办件
                        startFragment(new MyBanJianFragment());
                    }
                });
                TextView tvServiceObject = holder.getTextView(R.id.tv_service_object);
                tvServiceObject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping toggles the label. When it read "法人" it becomes "个人" and 2 is
                        // sent; otherwise it becomes "法人" and 1 is sent. The value always matches
                        // the new label, and it goes to both pages so they stay in step. Until the
                        // pager has its pages the tap does nothing.
                        if (woYaoBanFragment == null || woYaoChaFragment == null) {
                            return;
                        }
                        int serviceObject;
                        if (tvServiceObject.getText().equals("法人")) {
                            tvServiceObject.setText("个人");
                            serviceObject = 2;
                        } else {
                            tvServiceObject.setText("法人");
                            serviceObject = 1;
                        }
                        woYaoBanFragment.changeServiceObject(serviceObject);
                        woYaoChaFragment.changeServiceObject(serviceObject);
                    }
                });
            }
        };
        mAdapters.add(adapter2);
    }


    /**
     * 第三部分
     */
    public SingleDelegateAdapter adapter3;

    private void adapterPart3() {
        adapter3 = new SingleDelegateAdapter(R.layout.adapter_tab2_part3) {
            @Override
            public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
                // Every bind takes these views from the holder and sets up the tabs and pager
                // again with a new pager adapter, dropping the listeners of the bind before.
                mTabSegment = holder.getView(R.id.tab_segment);
                mViewPager = holder.getView(R.id.content_view_pager);
                mTabSegment.clearOnTabSelectedListeners();
                initTabAndPager();
            }
        };
        mAdapters.add(adapter3);
    }

    private void initData() {
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(requireContext());
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Only view type 0 gets a larger pool, of up to ten spare views; every other type keeps
        // the pool's default limit.
        viewPool.setMaxRecycledViews(0, 10);
        mRecyclerView.setLayoutManager(virtualLayoutManager);
        mDelegateAdapter = new DelegateAdapter(virtualLayoutManager);
        mRecyclerView.setRecycledViewPool(viewPool);
    }

    private void initEvent() {
        // The part list is handed to the DelegateAdapter before that adapter is attached to the
        // RecyclerView.
        mDelegateAdapter.setAdapters(mAdapters);
        mRecyclerView.setAdapter(mDelegateAdapter);
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.tab2_recyclerView);
    }

    public void init() {

    }

    private void initTabAndPager() {
        // Pages restored from saved state were given no view parent (the pager did not exist yet)
        // and would be reused without createFragment, so they go and the pager makes new ones.
        for (Fragment page : getChildFragmentManager().getFragments()) {
            if (page.getView() != null && page.getView().getParent() == null) {
                getChildFragmentManager().beginTransaction().remove(page).commitNow();
            }
        }
        // createFragment maps position 1 to WoYaoChaFragment and every other position, which with
        // a count of 2 means position 0, to WoYaoBanFragment. The titles follow the same split.
        // Each call stores the new page in its field, so the toggle reaches the pages this adapter
        // created most recently.
        QMUIFragmentPagerAdapter pagerAdapter = new QMUIFragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public QMUIFragment createFragment(int position) {
                if (position == 1) {
                    woYaoChaFragment = new WoYaoChaFragment();
                    return woYaoChaFragment;
                } else {
                    woYaoBanFragment = new WoYaoBanFragment();
                    return woYaoBanFragment;
                }
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 1)
                    return "我要查";
                return "我要办";
            }
        };
        // An offscreen limit of 2 covers both pages, so neither is torn down while the other is
        // shown and both can still receive the toggle.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(pagerAdapter);
        // The tabs are built from the adapter already set on the pager, using its count and page
        // titles.
        mTabSegment.setupWithViewPager(mViewPager);
        mTabSegment.addOnTabSelectedListener(new QMUIBasicTabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                // Selecting a tab passes its index to the pager's resetHeight, and the other three
                // callbacks do nothing.
                mViewPager.resetHeight(index);
            }

            @Override
            public void onTabUnselected(int index) {

            }

            @Override
            public void onTabReselected(int index) {

            }

            @Override
            public void onDoubleTap(int index) {

            }
        });
    }
}
