/*
 * Runs a login screen where the user signs in with a phone number and an SMS code. onCreateView
 * inflates the layout, then runs initView, initData and initEvent in that order, because the later
 * two use the views found first. The code button checks the number and calls GetLoginRandom, which
 * on a 200 reply starts a 60-second countdown on that button and shows a dialog. The login button
 * checks both fields and calls LoginRandom, which on code 100 or 200 stores the returned user in
 * MMKV and moves on. The countdown helper is shared state, created in initData and cancelled in
 * onDestroy.
 */
package com.dralanix.esubao.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.CountDownButtonHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.edittext.ClearEditText;
import com.qmuiteam.qmui.widget.toast.QToast;
import com.qmuiteam.qutil.common.RegexUtils;
import com.tencent.mmkv.MMKV;
import com.dralanix.esubao.R;
import com.dralanix.esubao.activity.QDMainActivity;
import com.dralanix.esubao.base.BaseFragment;
import com.dralanix.esubao.model.User;
import com.dralanix.esubao.utils.ProgressUtils;
import com.dralanix.network.RetrofitManager;
import com.dralanix.network.base.BaseObserver;
import com.dralanix.network.base.BaseResponse;
import com.dralanix.network.model.ReqGetLoginRandom;
import com.dralanix.network.model.ReqLoginRandom;
import com.dralanix.network.model.ResLoginRandom;

import java.util.Objects;

public class SmsLoginFragment extends BaseFragment {

    private ClearEditText etPhoneNum, etRandomCode;
    private QMUIButton btnLogin;
    private TextView tvVerifyCode, tvPwdLogin;
    /**
     * Created in initData and null before that, which is why onDestroy checks it.
     */
    private CountDownButtonHelper mCountDownHelper;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView() {
        // Inflated with no parent, so layout params on the root XML element are not applied; the
        // lint warning about this is suppressed above.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_sms_login, null);
        initView(root);
        initData();
        initEvent();
        return root;
    }

    private void initEvent() {
        tvVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same mobile-number check as the login button, so no SMS request is sent for a
                // malformed number.
                if (!RegexUtils.isMobileNumber(etPhoneNum.getText())) {
                    QToast.warning(requireContext(), "请输入正确的手机号").show();
                    return;
                }
                GetLoginRandom();
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!RegexUtils.isMobileNumber(etPhoneNum.getText())) {
                    QToast.warning(requireContext(), "请输入正确的手机号").show();
                    return;
                }
                // The empty check runs before the digit pattern so an empty field gets its own
                // message.
                if (TextUtils.isEmpty(etRandomCode.getText())) {
                    QToast.warning(requireContext(), "请填写验证码").show();
                    return;
                }
                // matches needs the whole text to be one to nine digits: "123456" passes, while
                // "12a4" and any ten-digit string fail.
                if (!etRandomCode.getText().toString().matches("\\d{1,9}")) {
                    QToast.warning(requireContext(), "请填写正确的验证码").show();
                    return;
                }
                LoginRandom();
            }
        });

        tvPwdLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the previous fragment on the back stack instead of opening a new one.
                popBackStack();
            }
        });
    }

    private void initData() {
        // Binds the countdown to the code TextView with a count of 60; it starts only after a send
        // succeeds.
        mCountDownHelper = new CountDownButtonHelper(tvVerifyCode, 60);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Prefills the number the caller passed under "PhoneNum"; if that key is absent,
            // getString returns null and the field shows empty.
            String phoneNum = arguments.getString("PhoneNum");
            etPhoneNum.setText(phoneNum);
        }
    }

    private void initView(View root) {
        etPhoneNum = root.findViewById(R.id.et_phoneNum);
        etRandomCode = root.findViewById(R.id.et_random_code);
        btnLogin = root.findViewById(R.id.btn_login);
        tvPwdLogin = root.findViewById(R.id.tv_pwd_login);
        tvVerifyCode = root.findViewById(R.id.tv_verify_code);
    }

    private void GetLoginRandom() {
        ReqGetLoginRandom getLoginRandom = new ReqGetLoginRandom();
        getLoginRandom.setPhoneNum(Objects.requireNonNull(etPhoneNum.getText()).toString());
        // Before subscribing, the request is wrapped in a progress bar on the host activity and
        // tied to this fragment's lifecycle through bindLifecycle.
        RetrofitManager.getInstance().service().GetLoginRandom(getLoginRandom)
                .compose(ProgressUtils.applyProgressBar(requireActivity()))
                .to(bindLifecycle()).subscribe(new BaseObserver<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                // Any code other than 200 shows the server message and leaves the countdown idle,
                // so the user can ask again at once.
                if (response.getCode() != 200) {
                    QToast.error(requireContext(), response.getMsg()).show();
                    return;
                }
                mCountDownHelper.startCountDown();
                alert("验证码已通过短信形式发送至" + etPhoneNum.getText().toString());
            }

            @Override
            public void onFailed(Throwable e) {

            }
        });
    }

    private void LoginRandom() {
        ReqLoginRandom loginRandom = new ReqLoginRandom();
        loginRandom.setPhoneNum(Objects.requireNonNull(etPhoneNum.getText()).toString());
        // The click handler lets only one to nine digits through, so the code fits in an int.
        loginRandom.setRandomCode(Integer.parseInt(Objects.requireNonNull(etRandomCode.getText()).toString()));
        RetrofitManager.getInstance().service().LoginRandom(loginRandom)
                .compose(ProgressUtils.applyProgressBar(requireActivity()))
                .to(bindLifecycle())
                .subscribe(new BaseObserver<BaseResponse<ResLoginRandom>>() {
                    @Override
                    public void onSuccess(BaseResponse<ResLoginRandom> response) {
                        // Codes 100 and 200 both save the user. 100 then pushes
                        // SetFirstPwdFragment in this activity, while 200 opens QDMainActivity and
                        // finishes the host activity so that going back does not reach this
                        // screen. Any other code only shows the message.
                        switch (response.getCode()) {
                            case 100:
                                setUserInfo(response);
                                startFragment(new SetFirstPwdFragment());
                                break;
                            case 200:
                                setUserInfo(response);
                                startActivity(new Intent(requireContext(), QDMainActivity.class));
                                getBaseFragmentActivity().finish();
                                break;
                            default:
                                QToast.error(requireContext(), response.getMsg()).show();
                                break;
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {

                    }
                });
    }

    /**
     * Builds a skinned message dialog with a single positive action whose listener just dismisses
     * it.
     */
    private void alert(String content) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(requireContext());
        builder.setTitle("短信发送成功").setMessage(content).setSkinManager(QMUISkinManager.defaultInstance(requireContext())).addAction(0, "确定", QMUIDialogAction.ACTION_PROP_POSITIVE,
                new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                }).create(R.style.QMUI_Dialog).show();
    }

    /**
     * Copies seven fields from the response data into a new User and stores it under "key_user" in
     * the default MMKV instance, replacing any value saved before.
     */
    private void setUserInfo(BaseResponse<ResLoginRandom> response) {
        MMKV mmkv = MMKV.defaultMMKV();
        ResLoginRandom data = response.getData();
        User user = new User();
        user.setAccountNum(data.getAccountNum());
        user.setCardID(data.getCardID());
        user.setName(data.getName());
        user.setPhoneNum(data.getPhoneNum());
        user.setStatus(data.getStatus());
        user.setCardAddress(data.getCardAddress());
        user.setOpenid(data.getOpenid());

        mmkv.encode("key_user", user);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so its timer does not keep updating the TextView after the
        // fragment is destroyed.
        if (mCountDownHelper != null) {
            mCountDownHelper.cancel();
        }
    }
}
