/*
 * Account deletion screen. The submit button opens a password dialog. Confirming with non-empty
 * text calls UserLoginOutByAccount, which sends the stored user's phone number and the MD5 form of
 * the password through the Retrofit service with a progress bar shown. It then reports the
 * server's message as a success or error toast. The dialog closes only when the server answers
 * with code 200, so a wrong password can be retyped in place.
 */
package com.dralanix.esubao.fragment;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;

import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.toast.QToast;
import com.tencent.mmkv.MMKV;
import com.dralanix.esubao.R;
import com.dralanix.esubao.base.BaseFragment;
import com.dralanix.esubao.model.User;
import com.dralanix.esubao.utils.ProgressUtils;
import com.dralanix.network.RetrofitManager;
import com.dralanix.network.base.BaseObserver;
import com.dralanix.network.base.BaseResponse;
import com.dralanix.network.model.ReqUserLoginOutByAccount;
import com.dralanix.network.utils.EncryptionTool;

public class AccountCancelFragment extends BaseFragment {

    /**
     * Assigned in initView; initEvent reads it, so initView must run first.
     */
    private QMUIButton btnSubmit;


    private void UserLoginOutByAccount(QMUIDialog dialog, String password) {
        // A user must already be stored in MMKV under "key_user"; the next lines read its phone
        // number directly.
        User user = MMKV.defaultMMKV().decodeParcelable("key_user", User.class);

        ReqUserLoginOutByAccount reqUserLoginOutByAccount = new ReqUserLoginOutByAccount();
        reqUserLoginOutByAccount.setPhoneNum(user.getPhoneNum());
        // The password is sent only as the result of EncryptionTool.getMD5String, never as typed.
        reqUserLoginOutByAccount.setPassword(EncryptionTool.getMD5String(password));

        // The progress bar covers the whole request, and bindLifecycle ties the subscription to
        // this fragment's lifecycle.
        RetrofitManager.getInstance().service().UserLoginOutByAccount(reqUserLoginOutByAccount)
                .compose(ProgressUtils.applyProgressBar(requireActivity()))
                .to(bindLifecycle())
                .subscribe(new BaseObserver<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> stringBaseResponse) {
                        // Any code other than 200 shows the server's message as an error and
                        // leaves the dialog open for another attempt.
                        if (stringBaseResponse.getCode() != 200) {
                            QToast.error(requireContext(), stringBaseResponse.getMsg()).show();
                            return;
                        }

                        QToast.success(requireContext(), stringBaseResponse.getMsg()).show();
                        // The dialog is closed only after the server reports success.
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailed(Throwable e) {
                    }
                });
    }

    private void initEvent() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds and shows a new dialog.
                showEditTextDialog();
            }
        });
    }

    private void initTopBar(View view) {
        QMUITopBarLayout mTopBar = view.findViewById(R.id.topbar);
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle("账户注销");
    }

    private void initView(View view) {
        btnSubmit = view.findViewById(R.id.btn_submit);
    }

    private void showEditTextDialog() {
        // The builder is kept in a local variable because the confirm action reads its text field
        // when tapped.
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getActivity());
        builder.setTitle("注销提醒").setSkinManager(QMUISkinManager.defaultInstance(getContext()))
                .setPlaceholder("请输入密码")
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("注销", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // The text is read when the button is tapped; null or empty input shows a
                        // warning and keeps the dialog open without any request.
                        CharSequence text = builder.getEditText().getText();
                        if (text != null && text.length() > 0) {
                            // 注销账户
                            UserLoginOutByAccount(dialog, text.toString());
                        } else {
                            QToast.warning(requireContext(), "请输入密码").show();
                        }
                    }
                }).create(R.style.QMUI_Dialog).show();
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.fragment_account_cancel,null);

        // initTopBar only needs the root view, but initView has to come before initEvent so
        // btnSubmit is set when its listener is attached.
        initTopBar(view);
        initView(view);
        initEvent();

        return view;
    }
}
