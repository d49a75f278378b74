/*
 * Feedback screen with a top-bar back button and a multi-line text box. Submitting logs the text
 * and rejects empty input with a warning toast. Otherwise it shows a success toast and returns to
 * the previous screen; the text is not sent anywhere in this code.
 */
package com.dralanix.esubao.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.edittext.MultiLineEditText;
import com.qmuiteam.qmui.widget.toast.QToast;
import com.dralanix.esubao.R;
import com.dralanix.esubao.base.BaseFragment;

public class AppFeedbackFragment extends BaseFragment {

    private QMUIButton btnSubmit;
    private MultiLineEditText etContent;

    @Override
    public View onCreateView() {
        // initEvent uses btnSubmit and etContent, so it must run after initView binds them.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_app_feedback, null);
        initTopBar(rootView);
        initView(rootView);
        initEvent();

        return rootView;
    }

    private void initEvent() {

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i("@@@", etContent.getContentText());

                // TextUtils.isEmpty treats null and "" alike, so whitespace-only text still
                // passes.
                if (TextUtils.isEmpty(etContent.getContentText())) {

                    QToast.warning(requireContext(), "请输入内容").show();
                    return;
                }

                QToast.success(requireContext(), "提交成功").show();
                popBackStack();
            }
        });
    }

    private void initView(View rootView) {

        btnSubmit = rootView.findViewById(R.id.btn_submit);
        etContent = rootView.findViewById(R.id.et_content);
    }

    private void initTopBar(View rootView) {

        QMUITopBarLayout mTopBar = rootView.findViewById(R.id.topbar);

        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });

        mTopBar.setTitle("问题反馈");
    }

}
