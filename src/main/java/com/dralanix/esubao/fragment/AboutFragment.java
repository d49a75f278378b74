/*
 * Shows the About screen: a top bar with a back button and title, and one grouped list section
 * with three rows: service phone, official website and the installed version. onCreateView
 * inflates the layout and calls initView first, because initTopBar and initData use the views it
 * finds. Only the website row acts on a tap, handing the URL to goToWebExplorer.
 */
package com.dralanix.esubao.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.qmuiteam.qutil.app.AppUtils;
import com.dralanix.esubao.R;
import com.dralanix.esubao.base.BaseFragment;

public class AboutFragment extends BaseFragment {

    private QMUITopBarLayout mTopBar;
    private QMUIGroupListView mAboutGroupListView;

    private void initEvent() {

    }

    private void initData() {
        // Reads the row height from the theme attribute so these rows match the height of other
        // QMUI list items.
        final int itemHeight = QMUIResHelper.getAttrDimen(getContext(), R.attr.qmui_list_item_height);

        QMUIGroupListView.Section section = QMUIGroupListView.newSection(getContext());
        // Arguments: no icon, title, detail text on the right, title and detail laid out
        // horizontally, a chevron accessory, and the themed height.
        section.addItemView(mAboutGroupListView.createItemView(null,
                "客服电话",
                "400000-0000",
                QMUICommonListItemView.HORIZONTAL,
                QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON,
                itemHeight),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

        section.addItemView(mAboutGroupListView.createItemView(null,
                "访问官网",
                "点击访问",
                QMUICommonListItemView.HORIZONTAL,
                QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON,
                itemHeight),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 跳转至官网网页
                        goToWebExplorer("https://www.company.example/", "官网");
                    }
                });

        section.addItemView(mAboutGroupListView.createItemView(null,
                "当前版本",
                "v" + AppUtils.getAppVersionName(),
                QMUICommonListItemView.HORIZONTAL,
                QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON,
                itemHeight),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        return;
                    }
                });

        // The section is attached only after all three rows are added, and they appear in the
        // order added.
        section.addTo(mAboutGroupListView);
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the previous screen in the fragment stack.
                popBackStack();
            }
        });
        mTopBar.setTitle("关于");
    }

    private void initView(View view) {
        mTopBar = view.findViewById(R.id.topbar);
        mAboutGroupListView = view.findViewById(R.id.about_list);
    }

    @Override
    public View onCreateView() {
        // Inflated without a parent; the returned view is handed back to the fragment as its
        // content.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.fragment_about, null);

        // initView must run first: the top bar and list fields are null until it assigns them.
        initView(view);
        initTopBar();
        initData();
        initEvent();

        return view;
    }
}
