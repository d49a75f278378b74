/*
 * Lets the user edit the name and ID card number stored for their account and send them to the
 * server. onCreateView binds the views. initData then attaches regex validators and prefills both
 * fields from the user saved in MMKV under key_user. On submit, both validators must pass before
 * an update request goes out with the account number and the edited values. A 200 response shows
 * the server message and closes the screen.
 */
package com.dralanix.esubao.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.edittext.materialedittext.MaterialEditText;
import com.qmuiteam.qmui.widget.edittext.materialedittext.validation.RegexpValidator;
import com.qmuiteam.qmui.widget.toast.QToast;
import com.tencent.mmkv.MMKV;
import com.dralanix.esubao.R;
import com.dralanix.esubao.base.BaseFragment;
import com.dralanix.esubao.model.User;
import com.dralanix.esubao.utils.ProgressUtils;
import com.dralanix.network.RetrofitManager;
import com.dralanix.network.base.BaseObserver;
import com.dralanix.network.base.BaseResponse;
import com.dralanix.network.model.ResUpdateInfoByRandom;

public class ModifyInfoFragment extends BaseFragment {

    private MaterialEditText etName;
    private MaterialEditText etCardID;
    private QMUIButton btnSubmit;

    private void UpdateInfoByRandom(ResUpdateInfoByRandom data) {
        RetrofitManager.getInstance().service()
                .UpdateInfoByRandom(data)
                .compose(ProgressUtils.applyProgressBar(requireActivity()))
                .to(bindLifecycle())
                .subscribe(new BaseObserver<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> baseResponse) {
                        // Any code other than 200 shows the server message and keeps the screen
                        // open for another try.
                        if (baseResponse.getCode() != 200) {
                            QToast.error(requireContext(), baseResponse.getMsg()).show();
                            return;
                        }
                        QToast.success(requireContext(), baseResponse.getMsg()).show();
                        popBackStack();
                    }

                    @Override
                    public void onFailed(Throwable throwable) {

                    }
                });
    }

    private void initData() {
        // The name must be two to four characters in the range U+4E00 to U+9FA5; for example 张三
        // passes and Zhang fails.
        etName.addValidator(new RegexpValidator("请输入有效姓名!", "^[\\u4e00-\\u9fa5]{2,4}$"));
        // The ID number is either 15 digits, or 17 digits followed by a digit or an uppercase X;
        // an 18-digit number ending in lowercase x fails.
        etCardID.addValidator(new RegexpValidator("请输入有效身份证号", "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)"));
        // Prefills both fields from the stored user, so the edits start from the current values.
        User user = MMKV.defaultMMKV().decodeParcelable("key_user", User.class);
        etName.setText(user.getName());
        etCardID.setText(user.getCardID());
    }

    private void initEvent() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validateAll()) {
                    return;
                }
                // The user is read again at submit time, only for its account number.
                User user = MMKV.defaultMMKV().decodeParcelable("key_user", User.class);
                ResUpdateInfoByRandom data = new ResUpdateInfoByRandom();
                data.setAccountNum(user.getAccountNum());
                data.setName(etName.getText().toString());
                data.setCardID(etCardID.getText().toString());
                UpdateInfoByRandom(data);
            }
        });
    }

    private void initTopBar(View view) {
        QMUITopBarLayout topBar = view.findViewById(R.id.topbar);
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        topBar.setTitle("修改资料");
    }

    private void initView(View view) {
        etName = view.findViewById(R.id.et_name);
        etCardID = view.findViewById(R.id.et_cardID);
        btnSubmit = view.findViewById(R.id.btn_submit);
    }

    private boolean validateAll() {
        // && short-circuits, so when the name fails, etCardID.validate is not called.
        return etName.validate() &&
                etCardID.validate();
    }

    public View onCreateView() {
        // initView must run first, because initData and initEvent use the fields it binds.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_modify_info, null);
        initTopBar(view);
        initView(view);
        initData();
        initEvent();
        return view;
    }
}
