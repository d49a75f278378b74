/*
 * Shows the details of one shipment. It reads an order passed in the arguments, requests that
 * order's information by its sender number, and fills a grouped list from the reply. onCreateView
 * sets up the top bar, binds the list and then starts initData, which defers the request with
 * runAfterAnimation. On success, the first item of the response fills three sections in a fixed
 * order: shipment details, sender, then receiver.
 */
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

public class MailDetailFragment extends BaseFragment {

    /**
     * Callers must put a parcelable UserGetSendOrder under this key before starting the fragment.
     * It is the only argument initData reads.
     */
    public static final String ARGUMENTS_KEY = "UserGetSendOrder";

    /**
     * Sections are appended to this view with addTo, so the on-screen order follows the order of
     * the add calls in onSuccess.
     */
    private QMUIGroupListView mGroupListView;

    @Override
    public View onCreateView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_mail_detail, null);

        initTopBar(root);
        // The list view is bound before initData, because the response handler writes into
        // mGroupListView.
        initView(root);
        initData();
        initEvent();

        return root;
    }

    private void initTopBar(View root) {
        QMUITopBarLayout mTopBar = root.findViewById(R.id.topbar);
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        // The back button and the title are the only top-bar setup. Back leaves through
        // popBackStack.
        mTopBar.setTitle("快件详情");
    }

    private void initView(View root) {
        mGroupListView = root.findViewById(R.id.group_list_view);
    }

    private void initEvent() {

    }

    private void initData() {
        // The argument lookup and the request both wait until runAfterAnimation runs the task.
        runAfterAnimation(new Runnable() {
            @Override
            public void run() {
                ResUserGetSendOrder.UserGetSendOrder userGetSendOrder =
                        getArguments().getParcelable(ARGUMENTS_KEY);

                ReqGetInfoBySenderNum reqGetInfoBySenderNum = new ReqGetInfoBySenderNum();
                // The request carries only the sender number taken from the passed order.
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
        // The call is wrapped by ProgressUtils.applyProgressBar for this activity, and then
        // converted with bindLifecycle() before subscribing.
        RetrofitManager.getInstance().service().GetInfoBySenderNum(reqGetInfoBySenderNum)
                .compose(ProgressUtils.applyProgressBar(requireActivity()))
                .to(bindLifecycle())
                .subscribe(new BaseObserver<BaseResponse<List<ResGetInfoBySenderNum>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<ResGetInfoBySenderNum>> baseResponse) {
                        // Only the first element of the data list is used. Any further elements
                        // are ignored.
                        ResGetInfoBySenderNum resGetInfoBySenderNum = baseResponse.getData().get(0);
                        // The call order sets the display order: shipment details first, then
                        // sender, then receiver.
                        addMailDetail(resGetInfoBySenderNum);
                        addSenderInfo(resGetInfoBySenderNum);
                        addRecerInfo(resGetInfoBySenderNum);
                    }

                    // Failures are not handled here, so on failure no sections are added.
                    @Override
                    public void onFailed(Throwable e) {

                    }
                });
    }

    private void addSenderInfo(ResGetInfoBySenderNum resGetInfoBySenderNum) {
        // Name and phone are joined with no separator. For example, name "A" and phone "123" give
        // the title "A123". The detail text is null.
        QMUICommonListItemView senderName = mGroupListView.createItemView(null, resGetInfoBySenderNum.getSenderName() + resGetInfoBySenderNum.getSenderPhone(), null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        QMUICommonListItemView senderAddr = mGroupListView.createItemView(null, resGetInfoBySenderNum.getSenderAddress(), null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);

        // Icon slot of 20dp wide with wrap-content height. No item passes an icon, since each
        // first argument to createItemView is null.
        int size = QMUIDisplayHelper.dp2px(getContext(), 20);
        QMUIGroupListView.Section senderSection = QMUIGroupListView.newSection(getContext());
        senderSection.setTitle("寄件人信息");
        senderSection.setLeftIconSize(size, LinearLayout.LayoutParams.WRAP_CONTENT);
        senderSection.addItemView(senderName, null);
        senderSection.addItemView(senderAddr, null);
        // Separators between items start 16dp from the left edge and reach the right edge.
        senderSection.setMiddleSeparatorInset(QMUIDisplayHelper.dp2px(getContext(), 16), 0);
        senderSection.addTo(mGroupListView);
    }

    private void addRecerInfo(ResGetInfoBySenderNum resGetInfoBySenderNum) {
        // Built the same way as the sender section, from the receiver's name, phone and address.
        QMUICommonListItemView recerName = mGroupListView.createItemView(null, resGetInfoBySenderNum.getRecerName() + resGetInfoBySenderNum.getRecerPhone(), null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        QMUICommonListItemView recerAddr = mGroupListView.createItemView(null, resGetInfoBySenderNum.getRecerAddress(), null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);

        int size = QMUIDisplayHelper.dp2px(getContext(), 20);

        QMUIGroupListView.Section recerSection = QMUIGroupListView.newSection(getContext());
        recerSection.setTitle("收件人信息");
        recerSection.setLeftIconSize(size, LinearLayout.LayoutParams.WRAP_CONTENT);
        recerSection.addItemView(recerName, null);
        recerSection.addItemView(recerAddr, null);
        recerSection.setMiddleSeparatorInset(QMUIDisplayHelper.dp2px(getContext(), 16), 0);
        recerSection.addTo(mGroupListView);
    }

    private void addMailDetail(ResGetInfoBySenderNum resGetInfoBySenderNum) {
        // Each row shows a fixed label as its title and the response field as its detail, in
        // horizontal layout with no accessory.
        QMUICommonListItemView senderNum = mGroupListView.createItemView(null, "寄件编号", resGetInfoBySenderNum.getSenderNum(), QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        // The price gets a unit suffix by string concatenation. For example, a price of 12.5 is
        // shown as "12.5元".
        QMUICommonListItemView orderPrice = mGroupListView.createItemView(null, "订单价格", resGetInfoBySenderNum.getOrderPrice() + "元", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        QMUICommonListItemView companyName = mGroupListView.createItemView(null, "快递公司", resGetInfoBySenderNum.getCompanyName(), QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        QMUICommonListItemView courierPhone = mGroupListView.createItemView(null, "快递员手机", resGetInfoBySenderNum.getCourierPhone(), QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        QMUICommonListItemView terminalName = mGroupListView.createItemView(null, "终端名称", resGetInfoBySenderNum.getTerminalName(), QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        QMUICommonListItemView terminalAddr = mGroupListView.createItemView(null, "终端地址", resGetInfoBySenderNum.getTerminalAddr(), QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        QMUICommonListItemView goodsName = mGroupListView.createItemView(null, "物品类型", resGetInfoBySenderNum.getGoodsName(), QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        QMUICommonListItemView orderDate = mGroupListView.createItemView(null, "下单时间", resGetInfoBySenderNum.getOrderDate(), QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);

        int size = QMUIDisplayHelper.dp2px(getContext(), 20);
        QMUIGroupListView.Section mailSection = QMUIGroupListView.newSection(getContext());
        mailSection.setTitle("快件信息");
        mailSection.setLeftIconSize(size, LinearLayout.LayoutParams.WRAP_CONTENT);
        mailSection.addItemView(senderNum, null);
        mailSection.addItemView(orderPrice, null);
        mailSection.addItemView(companyName, null);
        mailSection.addItemView(courierPhone, null);
        mailSection.addItemView(terminalName, null);
        mailSection.addItemView(terminalAddr, null);
        mailSection.addItemView(goodsName, null);
        mailSection.addItemView(orderDate, null);
        mailSection.setMiddleSeparatorInset(QMUIDisplayHelper.dp2px(getContext(), 16), 0);
        // This section is added first, so it appears above the sender and receiver sections.
        mailSection.addTo(mGroupListView);
    }
}
