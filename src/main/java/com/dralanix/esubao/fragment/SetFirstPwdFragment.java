/*
 * Lets the user set the login password: checks that both fields are filled and match, then sends
 * the stored account number with the password. A response code of 100 opens QDMainActivity and
 * finishes the host activity; any other code shows the server message.
 */
package com.dralanix.esubao.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.edittext.materialedittext.MaterialEditText;
import com.qmuiteam.qmui.widget.toast.QToast;
import com.tencent.mmkv.MMKV;
import com.dralanix.esubao.R;
import com.dralanix.esubao.activity.QDMainActivity;
import com.dralanix.esubao.base.BaseFragment;
import com.dralanix.esubao.model.User;
import com.dralanix.esubao.utils.ProgressUtils;
import com.dralanix.network.RetrofitManager;
import com.dralanix.network.base.BaseObserver;
import com.dralanix.network.base.BaseResponse;
import com.dralanix.network.model.ReqSetPassword;

public class SetFirstPwdFragment extends BaseFragment {
    private MaterialEditText etPassWord, etConfirmPassWord;
    private QMUIButton btnSubmit;

    /**
     * The checks run in order and stop at the first failure, so only one warning shows and no
     * request is sent.
     */
    private void doSubmit() {
        if (TextUtils.isEmpty(etPassWord.getText())) {
            QToast.warning(requireContext(), "请填写密码").show();
            return;
        }
        if (TextUtils.isEmpty(etConfirmPassWord.getText())) {
            QToast.warning(requireContext(), "请填写确认密码").show();
            return;
        }
        // Compares the exact text. For example, "abc" against "abd" shows "两次密码不一致" and sends
        // nothing.
        if (!etPassWord.getText().toString().equals(etConfirmPassWord.getText().toString())) {
            QToast.warning(requireContext(), "两次密码不一致").show();
            return;
        }


        ReqSetPassword req = new ReqSetPassword();
        // The account number comes from the User stored under "key_user", which must exist by now.
        req.setAccountNum(MMKV.defaultMMKV().decodeParcelable("key_user", User.class).getAccountNum());
        req.setPassWord(etPassWord.getText().toString());
        RetrofitManager.getInstance()
                .service()
                .SetPassword(req)
                .compose(ProgressUtils.applyProgressBar(requireActivity()))
                .to(bindLifecycle())
                .subscribe(new BaseObserver<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        // This endpoint treats code 100 as success.
                        if (response.getCode() == 100) {
                            startActivity(new Intent(requireContext(), QDMainActivity.class));
                            // Finishing the host activity removes this screen from the back stack
                            // behind the main activity.
                            getBaseFragmentActivity().finish();
                        } else {
                            QToast.error(requireContext(), response.getMsg()).show();
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {

                    }
                });
    }

    private void initData() {
    }

    private void initEvent() {
        btnSubmit.setOnClickListener(view -> {
            doSubmit();
        });
    }

    private void initTopBar(View view) {
        QMUITopBarLayout topbar = view.findViewById(R.id.topbar);
        topbar.addLeftBackImageButton().setOnClickListener(v -> popBackStack());
        topbar.setTitle("请设置登录密码");
    }

    private void initView(View view) {
        etPassWord = view.findViewById(R.id.et_passWord);
        etConfirmPassWord = view.findViewById(R.id.et_confirmPassWord);
        btnSubmit = view.findViewById(R.id.btn_submit);
    }

    /**
     * initView runs before initEvent, which attaches the listener to btnSubmit.
     */
    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_set_first_pwd, null);
        initView(view);
        initData();
        initEvent();
        initTopBar(view);
        return view;
    }
}
