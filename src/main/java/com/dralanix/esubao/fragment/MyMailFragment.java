/*
 * Builds a "my parcels" screen in which a scrollable tab strip drives a ViewPager of six status
 * pages. initData creates the page fragments and a separate Test1Fragment, and schedules
 * GetSendBillType to run after the enter animation. initTabAndPager must run after initData,
 * because its adapter returns those same page instances by position. getPageTitle supplies the tab
 * labels in the same order. onDestroy drops all these references before the base class tears down.
 */
package com.dralanix.esubao.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.arch.QMUIFragmentPagerAdapter;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.dralanix.esubao.R;
import com.dralanix.esubao.base.BaseFragment;
import com.dralanix.esubao.utils.Scheduler;
import com.dralanix.network.RetrofitManager;
import com.dralanix.network.base.BaseObserver;
import com.dralanix.network.base.BaseResponse;
import com.dralanix.network.model.ResGetSendBillType;

public class MyMailFragment extends BaseFragment {
    private ViewPager mViewPager;
    private QMUITabSegment mTabSegment;

    /**
     * Created in initData but not returned by the pager adapter; its onDestroy is called directly
     * from this fragment's onDestroy.
     */
    private Test1Fragment testFragment;
    /**
     * These six fields hold one fragment per tab, created once, and createFragment hands back
     * these instances instead of new ones, in tab order 0 to 5.
     */
    private VP2101Fragment vp2101Fragment;
    private VP2102Fragment vp2102Fragment;
    private VP2103Fragment vp2103Fragment;
    private VP2104Fragment vp2104Fragment;
    private VP2105Fragment vp2105Fragment;
    private VP2106Fragment vp2106Fragment;

    @Override
    public View onCreateView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_my_mail, null);
        initTopBar(rootView);
        initView(rootView);
        initData();
        // Runs after initData, so the page fields are set before the adapter can ask for them.
        initTabAndPager();
        return rootView;
    }

    private void initTopBar(View rootView) {
        QMUITopBarLayout topBar = rootView.findViewById(R.id.topbar);
        topBar.addLeftBackImageButton().setOnClickListener(view -> popBackStack());
        topBar.setTitle("我的快递");
    }


    private void initView(View rootView) {
        mViewPager = rootView.findViewById(R.id.contentViewPager);
        mTabSegment = rootView.findViewById(R.id.tabSegment);
    }

    private void initData() {
        testFragment = new Test1Fragment();

        vp2101Fragment = new VP2101Fragment();
        vp2102Fragment = new VP2102Fragment();
        vp2103Fragment = new VP2103Fragment();
        vp2104Fragment = new VP2104Fragment();
        vp2105Fragment = new VP2105Fragment();
        vp2106Fragment = new VP2106Fragment();
        // Deferred through runAfterAnimation, so the request starts only after the page's enter
        // animation.
        runAfterAnimation(new Runnable() {
            @Override
            public void run() {
                GetSendBillType();
            }
        });
    }

    private void GetSendBillType() {
        // Uses Scheduler.apply() instead of the progress-bar transformer, so this request shows no
        // progress bar.
        RetrofitManager.getInstance().service().GetSendBillType().compose(Scheduler.apply()).to(bindLifecycle()).subscribe(new BaseObserver<BaseResponse<ResGetSendBillType>>() {
            @Override
            public void onFailed(Throwable throwable) {

            }

            @Override
            public void onSuccess(BaseResponse<ResGetSendBillType> t) {

            }
        });
    }

    private void initTabAndPager() {
        // The 16dp gap between tabs is converted to pixels for the current screen density.
        int space = QMUIDisplayHelper.dp2px(getContext(), 16);
        // The tab indicator is 2dp tall.
        mTabSegment.setIndicator(new QMUITabIndicator(QMUIDisplayHelper.dp2px(getContext(), 2), false, true));
        // Scrollable mode lets the six tabs run past the screen width; the tabs are spaced by the
        // gap computed above.
        mTabSegment.setMode(QMUITabSegment.MODE_SCROLLABLE);
        mTabSegment.setItemSpaceInScrollMode(space);
        QMUIFragmentPagerAdapter adapter = new QMUIFragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public QMUIFragment createFragment(int position) {
                // default shares case 0, so any position outside 0 to 5 (for example 7) gets the
                // first page.
                switch (position) {
                    default:
                    case 0:
                        return vp2101Fragment;
                    case 1:
                        return vp2102Fragment;
                    case 2:
                        return vp2103Fragment;
                    case 3:
                        return vp2104Fragment;
                    case 4:
                        return vp2105Fragment;
                    case 5:
                        return vp2106Fragment;
                }
            }

            @Override
            public int getCount() {
                // Six must match the cases 0 to 5 in createFragment and getPageTitle; a larger
                // count would repeat the first page through default.
                return 6;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The titles follow the same position order as createFragment, so tab 3 is
                // labelled for the page held in vp2104Fragment.
                switch (position) {
                    default:
                    case 0:
                        return "待存件";
                    case 1:
                        return "待取件";
                    case 2:
                        return "已取件";
                    case 3:
                        return "待支付";
                    case 4:
                        return "已支付";
                    case 5:
                        return "已取消";
                }
            }
        };
        mViewPager.setAdapter(adapter);
        // Builds the tabs from the adapter's page titles and keeps tab selection and page swipes
        // in step.
        mTabSegment.setupWithViewPager(mViewPager);
    }

    /**
     * Drops this fragment's references to the page fragments before the base class tears down.
     * testFragment, when onCreateView has made it, also gets its onDestroy called first.
     */
    @Override
    public void onDestroy() {
        if (testFragment != null) testFragment.onDestroy();
        testFragment = null;
        vp2101Fragment = null;
        vp2102Fragment = null;
        vp2103Fragment = null;
        vp2104Fragment = null;
        vp2105Fragment = null;
        vp2106Fragment = null;
        // The base-class teardown runs last, after every reference has been cleared.
        super.onDestroy();
    }
}
