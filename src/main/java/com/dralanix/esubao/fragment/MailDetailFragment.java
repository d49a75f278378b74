package com.dralanix.esubao.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.dralanix.esubao.R;
import com.dralanix.esubao.base.BaseFragment;
import com.dralanix.esubao.utils.ProgressUtils;
import com.dralanix.network.RetrofitManager;
import com.dralanix.network.base.BaseObserver;
import com.dralanix.network.base.BaseResponse;
import com.dralanix.network.model.ReqGetInfoBySenderNum;
import com.dralanix.network.model.ResGetInfoBySenderNum;
import com.dralanix.network.model.ResUserGetSendOrder;

import java.util.List;

/**
 * Shows one mail's details, fetched by the sender number of the order passed in the arguments.
 */
public class MailDetailFragment extends BaseFragment {

    /**
     * The caller must put a Parcelable ResUserGetSendOrder.UserGetSendOrder under this key.
     * Missing arguments or a missing entry make the deferred run() throw.
     */
    public static final String ARGUMENTS_KEY = "UserGetSendOrder";

    private QMUIGroupListView mGroupListView;

    @Override
    public View onCreateView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_mail_detail, null);

        initTopBar(root);
        initView(root);
        initData();
        initEvent();

        return root;
    }

    private void initTopBar(View root) {
        QMUITopBarLayout mTopBar = root.findViewById(R.id.topbar);
        mTopBar.c().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.f("快件详情");
    }

    private void initView(View root) {
        mGroupListView = root.findViewById(R.id.group_list_view);
    }

    private void initEvent() {

    }

    private void initData() {
        // The request is started only after the enter animation, so the progress bar and list
        // building don't overlap the transition.
        runAfterAnimation(new Runnable() {
            @Override
            public void run() {
                ResUserGetSendOrder.UserGetSendOrder userGetSendOrder =
                        (ResUserGetSendOrder.UserGetSendOrder) getArguments().getParcelable(ARGUMENTS_KEY);

                ReqGetInfoBySenderNum reqGetInfoBySenderNum = new ReqGetInfoBySenderNum();
                reqGetInfoBySenderNum.setSenderNum(userGetSendOrder.getSenderNum());
                GetInfoBySenderNum(reqGetInfoBySenderNum);
            }
        });
    }

    /**
     * 根据寄件编号获取快件信息
     *
     * @param reqGetInfoBySenderNum
     */
    private void GetInfoBySenderNum(ReqGetInfoBySenderNum reqGetInfoBySenderNum) {
        // A progress bar is applied for the duration of the request, and the subscription is bound
        // with bindLifecycle().
        RetrofitManager.getInstance().service().GetInfoBySenderNum(reqGetInfoBySenderNum)
                .compose(ProgressUtils.applyProgressBar(requireActivity()))
                .to(bindLifecycle())
                .subscribe(new BaseObserver<BaseResponse<List<ResGetInfoBySenderNum>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<ResGetInfoBySenderNum>> baseResponse) {
                        // Only the first element of the returned list is displayed. A null or
                        // empty data list throws here.
                        ResGetInfoBySenderNum resGetInfoBySenderNum = baseResponse.getData().get(0);
                        addMailDetail(resGetInfoBySenderNum);
                        addSenderInfo(resGetInfoBySenderNum);
                        addRecerInfo(resGetInfoBySenderNum);
                    }

                    // A failed request is ignored, and the page stays without sections.
                    @Override
                    public void onFailed(Throwable e) {

                    }
                });
    }

    private void addSenderInfo(ResGetInfoBySenderNum resGetInfoBySenderNum) {
        // Name and phone are joined with no separator, so "A" and "123" display as "A123".
        QMUICommonListItemView senderName = mGroupListView.c(null, resGetInfoBySenderNum.getSenderName() + resGetInfoBySenderNum.getSenderPhone(), null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        QMUICommonListItemView senderAddr = mGroupListView.c(null, resGetInfoBySenderNum.getSenderAddress(), null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);

        int size = QMUIDisplayHelper.b(getContext(), 20);
        QMUIGroupListView.Section senderSection = QMUIGroupListView.f(getContext());
        senderSection.k("寄件人信息");
        senderSection.g(size, LinearLayout.LayoutParams.WRAP_CONTENT);
        senderSection.c(senderName, null);
        senderSection.c(senderAddr, null);
        senderSection.h(QMUIDisplayHelper.b(getContext(), 16), 0);
        senderSection.e(mGroupListView);
    }

    /**
     * Same layout as addSenderInfo(), filled with the receiver's name, phone and address.
     */
    private void addRecerInfo(ResGetInfoBySenderNum resGetInfoBySenderNum) {
        QMUICommonListItemView recerName = mGroupListView.c(null, resGetInfoBySenderNum.getRecerName() + resGetInfoBySenderNum.getRecerPhone(), null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        QMUICommonListItemView recerAddr = mGroupListView.c(null, resGetInfoBySenderNum.getRecerAddress(), null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);

        int size = QMUIDisplayHelper.b(getContext(), 20);

        QMUIGroupListView.Section recerSection = QMUIGroupListView.f(getContext());
        recerSection.k("收件人信息");
        recerSection.g(size, LinearLayout.LayoutParams.WRAP_CONTENT);
        recerSection.c(recerName, null);
        recerSection.c(recerAddr, null);
        recerSection.h(QMUIDisplayHelper.b(getContext(), 16), 0);
        recerSection.e(mGroupListView);
    }

    private void addMailDetail(ResGetInfoBySenderNum resGetInfoBySenderNum) {
        QMUICommonListItemView senderNum = mGroupListView.c(null, "寄件编号", resGetInfoBySenderNum.getSenderNum(), QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        // The price is shown with "元" appended, so 12.5 displays as "12.5元".
        QMUICommonListItemView orderPrice = mGroupListView.c(null, "订单价格", resGetInfoBySenderNum.getOrderPrice() + "元", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        QMUICommonListItemView companyName = mGroupListView.c(null, "快递公司", resGetInfoBySenderNum.getCompanyName(), QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        QMUICommonListItemView senderTel = mGroupListView.c(null, "快递员手机", resGetInfoBySenderNum.getCompanyName(), QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        QMUICommonListItemView terminalName = mGroupListView.c(null, "终端名称", resGetInfoBySenderNum.getTerminalName(), QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        QMUICommonListItemView terminalAddr = mGroupListView.c(null, "终端地址", resGetInfoBySenderNum.getTerminalAddr(), QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        QMUICommonListItemView goodsName = mGroupListView.c(null, "物品类型", resGetInfoBySenderNum.getGoodsName(), QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        QMUICommonListItemView orderDate = mGroupListView.c(null, "下单时间", resGetInfoBySenderNum.getOrderDate(), QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);

        // The same title height and padding are used as in the sender and receiver sections, so
        // all three sections line up.
        int size = QMUIDisplayHelper.b(getContext(), 20);
        QMUIGroupListView.Section mailSection = QMUIGroupListView.f(getContext());
        mailSection.k("快件信息");
        mailSection.g(size, LinearLayout.LayoutParams.WRAP_CONTENT);
        mailSection.c(senderNum, null);
        mailSection.c(orderPrice, null);
        mailSection.c(companyName, null);
        mailSection.c(senderTel, null);
        mailSection.c(terminalName, null);
        mailSection.c(terminalAddr, null);
        mailSection.c(goodsName, null);
        mailSection.c(orderDate, null);
        mailSection.h(QMUIDisplayHelper.b(getContext(), 16), 0);
        mailSection.e(mGroupListView);
    }
}
