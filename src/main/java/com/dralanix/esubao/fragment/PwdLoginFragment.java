/*
 * Password login screen. The button checks both fields, sends the phone number and password to the
 * login service, and on a 200 response stores the returned user in MMKV under key_user, starts the
 * main activity and finishes the host activity. The SMS link opens the SMS login fragment and
 * passes any typed phone number under ARGUMENTS_KEY. On creation a privacy dialog appears until
 * its action records agree_privacy in MMKV.
 */
package com.dralanix.esubao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.edittext.ClearEditText;
import com.qmuiteam.qmui.widget.toast.QToast;
import com.tencent.mmkv.MMKV;
import com.dralanix.esubao.AppApplication;
import com.dralanix.esubao.R;
import com.dralanix.esubao.activity.QDMainActivity;
import com.dralanix.esubao.base.BaseFragment;
import com.dralanix.esubao.model.User;
import com.dralanix.esubao.utils.PrivacyUtils;
import com.dralanix.esubao.utils.ProgressUtils;
import com.dralanix.esubao.utils.Scheduler;
import com.dralanix.network.RetrofitManager;
import com.dralanix.network.base.BaseObserver;
import com.dralanix.network.base.BaseResponse;
import com.dralanix.network.model.ReqLoginUserPwd;
import com.dralanix.network.model.ResLoginUserPwd;

import java.util.Objects;

/**
 * 功能：登录
 */
public class PwdLoginFragment extends BaseFragment {

    private TextView tvSms;


    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_pwd_login, null);
        // initView must run first, because initData and initEvent use the fields it binds.
        initView(view);
        initData();
        initEvent();
        return view;
    }

    private QMUIButton btnLogin;
    private ClearEditText etPhoneNum;
    private ClearEditText etPassWord;

    private void initEvent() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LoginUserPwd();

            }
        });

        tvSms.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SmsLoginFragment fragment = new SmsLoginFragment();
                // The bundle is attached only when a phone number was typed; otherwise the SMS
                // fragment starts without arguments.
                if (!TextUtils.isEmpty(etPhoneNum.getText())) {
                    Bundle bundle = new Bundle();
                    bundle.putString(ARGUMENTS_KEY, etPhoneNum.getText().toString());
                    fragment.setArguments(bundle);
                }
                startFragment(fragment);
            }
        });
    }

    /**
     * 账号密码登录
     */
    private void LoginUserPwd() {
        // The checks run in order, so an empty phone field gives only the phone warning and the
        // password is not checked.
        if (TextUtils.isEmpty(etPhoneNum.getText())) {
            QToast.warning(requireContext(), "请填写手机号").show();
            return;
        }

        if (TextUtils.isEmpty(etPassWord.getText())) {
            QToast.warning(requireContext(), "请填写密码").show();
            return;
        }

        ReqLoginUserPwd reqLoginUserPwd = new ReqLoginUserPwd();
        // requireNonNull cannot fail here: TextUtils.isEmpty treats a null Editable as empty, so
        // the checks above have already returned.
        String phoneNum = Objects.requireNonNull(etPhoneNum.getText()).toString();
        String passWord = Objects.requireNonNull(etPassWord.getText()).toString();
        reqLoginUserPwd.setPhoneNum(phoneNum);
        reqLoginUserPwd.setPassWord(passWord);
        // Shows a progress bar on the host activity, applies Scheduler.apply(), and passes the
        // call through bindLifecycle().
        RetrofitManager.getInstance().service().LoginUserPwd(reqLoginUserPwd)
                .compose(ProgressUtils.applyProgressBar(requireActivity()))
                .compose(Scheduler.apply())
                .to(bindLifecycle())
                .subscribe(new BaseObserver<BaseResponse<ResLoginUserPwd>>(requireContext()) {
                    @Override
                    public void onSuccess(BaseResponse<ResLoginUserPwd> baseResponse) {
                        // A response with any code other than 200 shows the server message and
                        // stores nothing.
                        if (baseResponse.getCode() != 200) {
                            QToast.error(requireContext(), baseResponse.getMsg()).show();
                            return;
                        }

                        ResLoginUserPwd data = baseResponse.getData();

                        // Only the listed fields are copied into User, which is encoded under
                        // key_user and replaces any earlier stored user.
                        MMKV kv = MMKV.defaultMMKV();
                        User user = new User();
                        user.setAccountNum(data.getAccountNum());
                        user.setCardID(data.getCardID());
                        user.setName(data.getName());
                        user.setPhoneNum(data.getPhoneNum());
                        user.setStatus(data.getStatus());
                        user.setCardAddress(data.getCardAddress());
                        user.setOpenid(data.getOpenid());

                        kv.encode("key_user", user);
                        startActivity(new Intent(requireContext(), QDMainActivity.class));
                        // The host activity is finished only after the main activity has been
                        // started, so the login screen does not stay behind it.
                        getBaseFragmentActivity().finish();
                    }

                    @Override
                    public void onFailed(Throwable throwable) {

                    }
                });
    }

    private void initData() {
        // Debug builds prefill both fields so a login can be submitted without typing.
        if (AppApplication.isDebug()) {
            etPhoneNum.setText("13800000000");
            etPassWord.setText("YOUR_PASSWORD");
        }

        MMKV kv = MMKV.defaultMMKV();
        // The dialog shows on each creation while agree_privacy is false; the flag is written only
        // from this action listener.
        if (!kv.decodeBool("agree_privacy", false)) {
            PrivacyUtils.showPrivacyDialog(getBaseFragmentActivity(), requireContext(), new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    //下次不再弹出阅读
                    dialog.dismiss();
                    kv.encode("agree_privacy", true);
                }
            });


        }
    }

    private void initView(View view) {
        btnLogin = view.findViewById(R.id.btn_login);
        tvSms = view.findViewById(R.id.tv_sms);
        etPhoneNum = view.findViewById(R.id.et_phoneNum);
        etPassWord = view.findViewById(R.id.et_passWord);
    }
    /**
     * Bundle key under which the typed phone number is handed to SmsLoginFragment.
     */
    public static final String ARGUMENTS_KEY = "PhoneNum";
}
