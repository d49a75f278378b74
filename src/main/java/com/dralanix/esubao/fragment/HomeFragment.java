/*
 * Shows a bottom bar of three tabs and swaps a child fragment for each tab into one shared
 * container. onCreateView binds the tab bar, takes back any tab fragments that the child fragment
 * manager already holds under their tags, and then builds the tabs and selects the first one. Each
 * selection runs one transaction. It hides every tab fragment that exists, then adds the chosen
 * one on first use or shows it again. Each tab fragment is therefore created at most once per
 * manager and kept while hidden.
 */
package com.dralanix.esubao.fragment;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.dralanix.esubao.R;
import com.dralanix.esubao.base.BaseFragment;

public class HomeFragment extends BaseFragment {

    /**
     * Child fragment manager that owns the three tab fragments. All tab transactions are begun on
     * it.
     */
    private FragmentManager mFragmentManager;

    private QMUITabSegment mTabSegment;
    /**
     * Null until the tab is first selected or its fragment is recovered by tag. hideFragments and
     * setTabSelected treat null as "not added yet".
     */
    private Tab1Fragment tab1Fragment;
    private Tab2Fragment tab2Fragment;
    private Tab3Fragment tab3Fragment;

    /**
     * Returns false, so the swipe-back gesture is turned off for this fragment.
     */
    @Override
    public boolean canDragBack() {
        return false;
    }

    @Override
    public View onCreateView() {

        // Inflated with no parent, so the returned view is handed back as the page root without
        // being attached here.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_home, null);

        /**
         * init view
         */
        initView(root);

        // This must be set before initTabs() runs, because that method selects the first tab
        // straight away through setTabSelected(). The tabs live in this fragment's own manager, so
        // they go with it; after a restore they are taken back by tag instead of added again.
        if (getActivity() != null) {
            mFragmentManager = getChildFragmentManager();
            tab1Fragment = (Tab1Fragment) mFragmentManager.findFragmentByTag("tab1");
            tab2Fragment = (Tab2Fragment) mFragmentManager.findFragmentByTag("tab2");
            tab3Fragment = (Tab3Fragment) mFragmentManager.findFragmentByTag("tab3");
        }

        /**
         * init tabs
         */
        initTabs();

        return root;
    }

    @Override
    public Object onLastFragmentFinish() {
        return null;
    }

    /**
     * findViewById
     *
     * @param root
     */
    private void initView(View root) {
        mTabSegment = root.findViewById(R.id.tabs);
    }

    /**
     * 动态添加底部tab
     */
    private void initTabs() {

        // One builder is reused for all three tabs, so each setting made on it carries over. For
        // example, setDynamicChangeIconColor(false) is set while building tab1 and still applies
        // when tab2 and tab3 are built.
        QMUITabBuilder builder = mTabSegment.tabBuilder();
        builder.setTypeface(null, Typeface.DEFAULT_BOLD);
        builder.setSelectedIconScale(1.2f);
        // The first size applies to the normal text and the second to the selected text: 13sp and
        // 15sp, converted to pixels.
        builder.setTextSize(QMUIDisplayHelper.sp2px(requireContext(), 13),
                QMUIDisplayHelper.sp2px(requireContext(), 15));

        QMUITab tab1 = builder.setDynamicChangeIconColor(false)
                .setNormalDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_tab1_unselected))
                .setSelectedDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_tab1_selected))
                .setText("首页")
                .build(requireContext());

        QMUITab tab2 = builder.setNormalDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_tab2_unselected))
                .setSelectedDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_tab2_selected))
                .setText("办事")
                .build(requireContext());

        QMUITab tab3 = builder.setNormalDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_tab3_unselected))
                .setSelectedDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_tab3_selected))
                .setText("我的")
                .build(requireContext());

        // The order of adding fixes the tab indexes 0, 1 and 2 that the switch in setTabSelected
        // relies on.
        mTabSegment.addTab(tab1);
        mTabSegment.addTab(tab2);
        mTabSegment.addTab(tab3);

        // 首页默认选中Tab1
        mTabSegment.selectTab(0);
        // selectTab(0) runs before the listener is registered, so no callback fires for it. The
        // first fragment is therefore shown by calling setTabSelected(0) directly.
        setTabSelected(0);

        mTabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                setTabSelected(index);
            }

            @Override
            public void onTabUnselected(int index) {

            }

            // Tapping the tab that is already selected does nothing. The same holds for double
            // taps and unselect events.
            @Override
            public void onTabReselected(int index) {

            }

            @Override
            public void onDoubleTap(int index) {

            }
        });
    }

    /**
     * 切换Tab
     *
     * @param index
     */
    private void setTabSelected(int index) {
        // A new transaction is begun on every call. Hiding first leaves only the chosen fragment
        // visible once the transaction commits.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragments(transaction);

        // An index outside 0 to 2 matches no case, so the transaction is never committed and
        // nothing changes on screen.
        switch (index) {
            case 0:
                // For example, the first pick of index 1 hides tab1, then creates tab2 and adds it
                // under "tab2". A later pick of 1 hides all existing tabs and shows that same
                // instance. The tag matches the lookup in onCreateView.
                if (tab1Fragment == null) {
                    tab1Fragment = new Tab1Fragment();
                    transaction.add(R.id.fragment_container, tab1Fragment, "tab1");
                } else {
                    transaction.show(tab1Fragment);
                }
                transaction.commit();
                // init() runs on every selection of this tab, including repeat visits, not only
                // when the fragment is created.
                tab1Fragment.init();
                break;
            case 1:
                if (tab2Fragment == null) {
                    tab2Fragment = new Tab2Fragment();
                    transaction.add(R.id.fragment_container, tab2Fragment, "tab2");
                } else {
                    transaction.show(tab2Fragment);
                }
                transaction.commit();
                tab2Fragment.init();
                break;
            case 2:
                if (tab3Fragment == null) {
                    tab3Fragment = new Tab3Fragment();
                    transaction.add(R.id.fragment_container, tab3Fragment, "tab3");
                } else {
                    transaction.show(tab3Fragment);
                }
                transaction.commit();
                tab3Fragment.init();
                break;
        }
    }

    /**
     * hide Fragments
     *
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Only fragments that have been created are hidden. Null fields are skipped because they
        // were never added.
        if (null != tab1Fragment) {
            transaction.hide(tab1Fragment);
        }
        if (null != tab2Fragment) {
            transaction.hide(tab2Fragment);
        }
        if (null != tab3Fragment) {
            transaction.hide(tab3Fragment);
        }
    }

}
