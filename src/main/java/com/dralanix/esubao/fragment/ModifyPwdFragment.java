/*
 * Runs a change-password screen. onCreateView inflates the layout, sets the back button and title,
 * finds the three password fields and the submit button, marks each field as required, and then
 * attaches the submit handler. These steps must run in that order, because initData and initEvent
 * use the fields that initView assigns. On submit, the fields are validated and the new password
 * is compared with its confirmation. UpdatePassword then sends the stored user's account number
 * with the old and new passwords. A reply code of 200 toasts the message and leaves the screen;
 * any other code toasts it as an error.
 */
package com.dralanix.esubao.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.edittext.materialedittext.MaterialEditText;
import com.qmuiteam.qmui.widget.toast.QToast;
import com.tencent.mmkv.MMKV;
import com.dralanix.esubao.R;
import com.dralanix.esubao.base.BaseFragment;
import com.dralanix.esubao.model.User;
import com.dralanix.esubao.utils.ProgressUtils;
import com.dralanix.network.RetrofitManager;
import com.dralanix.network.base.BaseObserver;
import com.dralanix.network.base.BaseResponse;
import com.dralanix.network.model.ReqUpdatePassword;

public class ModifyPwdFragment extends BaseFragment {
    private MaterialEditText etOldPassWord;
    private MaterialEditText etPassWord;
    private MaterialEditText etConfirmPassWord;
    private QMUIButton btnSubmit;

    @Override
    public View onCreateView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_modify_pwd, null);
        initTopBar(rootView);
        initView(rootView);
        initData();
        initEvent();
        return rootView;
    }

    private void initTopBar(View rootView) {
        QMUITopBarLayout topBar = rootView.findViewById(R.id.topbar);
        topBar.addLeftBackImageButton().setOnClickListener(view -> popBackStack());
        topBar.setTitle("修改密码");
    }


    private void initView(View rootView) {
        etOldPassWord = rootView.findViewById(R.id.et_oldPassWord);
        etPassWord = rootView.findViewById(R.id.et_passWord);
        etConfirmPassWord = rootView.findViewById(R.id.et_confirmPassWord);
        btnSubmit = rootView.findViewById(R.id.btn_submit);
    }

    private void initData() {
        // Each message is what the field shows when validate() finds it empty.
        etOldPassWord.setAllowEmpty(false, "请输入旧密码");
        etPassWord.setAllowEmpty(false, "请输入新密码");
        etConfirmPassWord.setAllowEmpty(false, "请输入确认密码");
    }

    private void initEvent() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateAll()) {
                    // Compares the raw text of both fields, so "abc" against "abd" shows a warning
                    // and returns before any request is built.
                    if (!etPassWord.getText().toString().equals(etConfirmPassWord.getText().toString())) {
                        QToast.warning(requireContext(), "两次密码不一致").show();
                        return;
                    }
                    // Reads the user saved under key_user in the default MMKV store; only its
                    // account number goes into the request.
                    User user = MMKV.defaultMMKV().decodeParcelable("key_user", User.class);
                    ReqUpdatePassword updatePassword = new ReqUpdatePassword();
                    updatePassword.setAccountNum(user.getAccountNum());//用户ID
                    updatePassword.setOldPassWord(etOldPassWord.getText().toString());//旧密码
                    updatePassword.setPassWord(etPassWord.getText().toString());//新密码
                    UpdatePassword(updatePassword);
                }
            }
        });
    }

    private void UpdatePassword(ReqUpdatePassword updatePassword) {
        // The call is wrapped with ProgressUtils.applyProgressBar on the host activity and passed
        // through bindLifecycle() before subscribing.
        RetrofitManager.getInstance().service().UpdatePassword(updatePassword).compose(ProgressUtils.applyProgressBar(requireActivity())).to(bindLifecycle()).subscribe(new BaseObserver<BaseResponse<String>>() {
            @Override
            public void onFailed(Throwable throwable) {

            }

            @Override
            public void onSuccess(BaseResponse<String> t) {
                // Only code 200 counts as success; in both branches the server's own message is
                // what the toast shows.
                if (t.getCode() != 200) {
                    QToast.error(requireContext(), t.getMsg()).show();
                    return;
                }
                QToast.success(requireContext(), t.getMsg()).show();
                // Leaves the screen only after a successful change, so on an error code the typed
                // passwords stay in place.
                popBackStack();
            }
        });
    }

    private boolean validateAll() {
        // The && chain stops at the first field that fails, so a blank old password is reported
        // before the later fields are checked.
        return etOldPassWord.validate() && etPassWord.validate() && etConfirmPassWord.validate();
    }
}
