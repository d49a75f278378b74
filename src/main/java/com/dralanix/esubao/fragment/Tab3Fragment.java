/*
 * Builds the user's "my" tab: it shows the stored user's name and phone, three shortcut entries,
 * and two grouped lists of settings entries. onCreateView runs initView, initGroupList, initData
 * and initEvent in that order. The entries in both lists come from DemoDataProvider maps, and an
 * item's index in its list picks what its click handler does. The second list can start an update
 * check through QUpdate or open a logout dialog. Confirming logout deletes the "key_user" record
 * that initData reads, then replaces this page with the password login page.
 */
package com.dralanix.esubao.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.qmuiteam.qmui.widget.toast.QToast;
import com.qmuiteam.qupdate.QUpdate;
import com.qmuiteam.qupdate.UpdateManager;
import com.qmuiteam.qupdate.proxy.impl.DefaultUpdateChecker;
import com.tencent.mmkv.MMKV;
import com.dralanix.esubao.DemoDataProvider;
import com.dralanix.esubao.R;
import com.dralanix.esubao.base.BaseFragment;
import com.dralanix.esubao.custom.CustomUpdateParser;
import com.dralanix.esubao.model.User;

import java.util.List;
import java.util.Map;

public class Tab3Fragment extends BaseFragment {

    /**
     * Filled by initView; initEvent attaches navigation to the first three and initData writes
     * into the last two, so initView must run before both.
     */
    private TextView tvMyYuYue;
    private TextView tvMyMail;
    private TextView tvMyCommunity;
    private TextView tvUserName;
    private TextView tvUserPhone;


    /**
     * Set in initGroupList before either section is added to it.
     */
    private QMUIGroupListView mGroupListView;

    /**
     * Static, so it reaches navigation only through the fragment passed in. The position is the
     * item's index in getTab3List1: 0 opens real-name auth, 1 opens info editing, 2 opens password
     * change, and any other index does nothing. Reordering the provider's list changes which page
     * each row opens.
     */
    public static class MyOnItemClickListener implements View.OnClickListener {

        private final BaseFragment mBaseFragment;
        private final int mPosition;


        public MyOnItemClickListener(BaseFragment baseFragment, int position) {
            mPosition = position;
            mBaseFragment = baseFragment;
        }

        @Override
        public void onClick(View v) {

            switch (mPosition) {
                case 0:
                    mBaseFragment.startFragment(new RealNameAuthFragment());
                    break;
                case 1:
                    mBaseFragment.startFragment(new ModifyInfoFragment());
                    break;
                case 2:
                    mBaseFragment.startFragment(new ModifyPwdFragment());
                    break;
            }

        }
    }

    /**
     * Non-static inner class, so it can call the enclosing fragment's private checkAppUpdate and
     * showMessagePositiveDialog and its startFragment. The position is the index in getTab3List2:
     * 0 feedback, 1 about, 2 account cancel, 3 update check, 4 logout dialog.
     */
    public class MyOnItemClickListener2 implements View.OnClickListener {

        private final BaseFragment mBaseFragment;
        private final int mPosition;


        public MyOnItemClickListener2(BaseFragment baseFragment, int position) {
            mPosition = position;
            mBaseFragment = baseFragment;
        }

        @Override
        public void onClick(View v) {

            switch (mPosition) {
                case 0:
                    startFragment(new AppFeedbackFragment());
                    break;
                case 1:
                    startFragment(new AboutFragment());
                    break;
                case 2:
                    startFragment(new AccountCancelFragment());
                    break;
                case 3:
                    checkAppUpdate();
                    break;
                case 4:
                    showMessagePositiveDialog();
                    break;
            }

        }
    }

    public Tab3Fragment() {
    }

    public void init() {
    }

    @Override
    public View onCreateView() {

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_tab3, null);

        // initData and initEvent use the TextView fields that initView assigns, so initView has to
        // come first; initGroupList only needs rootView.
        initView(rootView);
        initGroupList(rootView);
        initData();
        initEvent();

        return rootView;
    }

    /**
     * Configures a QUpdate manager with the update endpoint, a checker that toasts the outcome,
     * and CustomUpdateParser to read the server reply; update() then starts the check.
     */
    private void checkAppUpdate() {

        UpdateManager.Builder builder = QUpdate.newBuild(requireContext());
        builder.updateUrl("https://update.example:1004/api/App/AppApp/AppUpdate");

        // 默认的更新检查器
        builder.updateChecker(new DefaultUpdateChecker() {

            @Override
            public void onBeforeCheck() {
                super.onBeforeCheck();
            }

            @Override
            public void onAfterCheck() {
                super.onAfterCheck();
            }

            @Override
            public void noNewVersion(Throwable throwable) {
                super.noNewVersion(throwable);
                // 检查失败也会回调此处，这时 throwable 不为空。
                if (throwable != null) {
                    QToast.error(requireContext(), "检查更新失败").show();
                    return;
                }
                // 如果当前已经是最新版会回调此处。
                QToast.success(requireContext(), "已经是最新版本了").show();
            }
        });

        builder.updateParser(new CustomUpdateParser());

        builder.update();
    }

    private void initView(View rootView) {
        // 我的预约
        tvMyYuYue = rootView.findViewById(R.id.tv_my_yu_yue);
        // 我的邮件
        tvMyMail = rootView.findViewById(R.id.tv_my_mail);
        // 我的小区
        tvMyCommunity = rootView.findViewById(R.id.tv_my_community);
        // 用户名称
        tvUserName = rootView.findViewById(R.id.tv_user_name);
        // 手机号码
        tvUserPhone = rootView.findViewById(R.id.tv_user_phone);
    }

    private void initData() {

        // Reads the User saved under "key_user"; the logout action in showMessagePositiveDialog
        // removes this same key.
        User user = MMKV.defaultMMKV().decodeParcelable("key_user", User.class);

        tvUserName.setText(user.getName());
        tvUserPhone.setText(user.getPhoneNum());

    }

    private void initEvent() {

        tvMyYuYue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(new MyAppointmentFragment());
            }
        });

        tvMyMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(new MyMailFragment());
            }
        });

        tvMyCommunity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(new MyCommunityFragment());
            }
        });
    }

    private void initGroupList(View rootView) {
        mGroupListView = rootView.findViewById(R.id.group_list_view);

        // 20dp converted to pixels; both sections use it as the left icon width, while the height
        // wraps the icon.
        int size = QMUIDisplayHelper.dp2px(getContext(), 20);

        // 真实姓名认证
        QMUIGroupListView.Section section = QMUIGroupListView.newSection(getContext());
        section.setShowSeparator(false);
        section.setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT);
        List<Map<String, Object>> tab3List1 = DemoDataProvider.getTab3List1();
        for (int i = 0; i < tab3List1.size(); i++) {
            // Each map must hold a drawable resource id as an Integer under "icon" and a
            // CharSequence under "name"; other types throw ClassCastException at these casts. The
            // item is created horizontal with no accessory, then switched to vertical with a
            // chevron.
            QMUICommonListItemView itemView = mGroupListView.createItemView(ContextCompat.getDrawable(requireContext(), (Integer) tab3List1.get(i).get("icon")),
                    (CharSequence) tab3List1.get(i).get("name"),
                    null,
                    QMUICommonListItemView.HORIZONTAL,
                    QMUICommonListItemView.ACCESSORY_TYPE_NONE);

            itemView.setOrientation(QMUICommonListItemView.VERTICAL);
            itemView.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

            // The loop index becomes the listener's position, so row 0 of getTab3List1 maps to
            // case 0.
            section.addItemView(itemView, new MyOnItemClickListener(this, i));

        }
        section.addTo(mGroupListView);


        // 帮助与反馈
        QMUIGroupListView.Section section2 = QMUIGroupListView.newSection(getContext());
        section2.setShowSeparator(false);
        section2.setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT);
        List<Map<String, Object>> tab3List2 = DemoDataProvider.getTab3List2();
        for (int i = 0; i < tab3List2.size(); i++) {
            QMUICommonListItemView itemView = mGroupListView.createItemView(ContextCompat.getDrawable(requireContext(), (Integer) tab3List2.get(i).get("icon")),
                    (CharSequence) tab3List2.get(i).get("name"),
                    null,
                    QMUICommonListItemView.HORIZONTAL,
                    QMUICommonListItemView.ACCESSORY_TYPE_NONE);

            itemView.setOrientation(QMUICommonListItemView.VERTICAL);
            itemView.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

            // Same index-to-case mapping as the first section, against getTab3List2 and
            // MyOnItemClickListener2.
            section2.addItemView(itemView, new MyOnItemClickListener2(this, i));

        }
        section2.addTo(mGroupListView);
    }

    /**
     * Logout confirmation: "取消" only dismisses, while "确定" clears the stored user and goes to the
     * password login page.
     */
    private void showMessagePositiveDialog() {

        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle("退出登录")
                .setMessage("您确定要退出登录吗？")
                .setSkinManager(QMUISkinManager.defaultInstance(getContext()))
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        MMKV.defaultMMKV().remove("key_user");

                        // Replaces this page with the login page instead of pushing on top of it.
                        getBaseFragmentActivity().startFragmentAndDestroyCurrent(new PwdLoginFragment(), true);
                    }
                })
                .create(R.style.DialogTheme2)
                .show();
    }

}
