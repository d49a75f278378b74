/*
 * Drives the send-a-parcel screen: the user fills sender and receiver from address-book fragments,
 * then picks a community terminal, a courier company for that terminal and a goods type, and
 * submits a bill. onCreateView inflates the layout and binds the views. It then schedules the
 * terminal and goods-type requests to run after the enter animation, and builds the list rows.
 * Each network call stores its result in a field that the matching pick method later reads.
 * Picking a terminal goes through PermissionAspectJ's around advice with the LOCATION permission
 * group before pickTerminalBody shows the picker. That picker clears the chosen company and
 * reloads companies for the new terminal. doSubmit checks that every choice exists and sends them
 * with the stored user's account number.
 */
package com.dralanix.esubao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qmuiteam.qaop.annotation.Permission;
import com.qmuiteam.qaop.aspectj.PermissionAspectJ;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetBaseBuilder;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.qmuiteam.qmui.widget.toast.QToast;
import com.tencent.mmkv.MMKV;
import com.dralanix.esubao.R;
import com.dralanix.esubao.base.BaseFragment;
import com.dralanix.esubao.indexBar.IndexBarBottomSheet;
import com.dralanix.esubao.indexBar.adapter.OnPickListener;
import com.dralanix.esubao.indexBar.model.City;
import com.dralanix.esubao.indexBar.util.HanziToPinyin;
import com.dralanix.esubao.model.User;
import com.dralanix.esubao.utils.ProgressUtils;
import com.dralanix.network.RetrofitManager;
import com.dralanix.network.base.BaseObserver;
import com.dralanix.network.base.BaseResponse;
import com.dralanix.network.model.ReqGetKjjComByTerm;
import com.dralanix.network.model.ReqUserSendAddBill;
import com.dralanix.network.model.ResGetKjjComByTerm;
import com.dralanix.network.model.ResGetKjjTerminal;
import com.dralanix.network.model.ResGetRecAddressByAccNum;
import com.dralanix.network.model.ResGetSendAddressByAccNum;
import com.dralanix.network.model.ResGetSendGoodsType;

import java.lang.annotation.Annotation;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MailFragment extends BaseFragment {
    /**
     * Cached Permission annotation of pickTerminal; null until the first pickTerminal call looks
     * it up by reflection.
     */
    private static Annotation pickTerminalPermission;
    /**
     * Static join-point description of pickTerminal's execution, built once in initJoinPoints and
     * paired with this instance on each call.
     */
    private static JoinPoint.StaticPart pickTerminalJoinPoint;

    /**
     * Courier company chosen in the company sheet; picking a new terminal resets it to null, so
     * doSubmit then asks for a company again.
     */
    private ResGetKjjComByTerm companySelected;
    /**
     * Goods type chosen in the goods sheet; doSubmit rejects the bill while it is null.
     */
    private ResGetSendGoodsType.Goods goodsTypeSelected;
    private TextView tvSenderAddressBook;
    private TextView tvRecerAddressBook;

    private QMUIGroupListView mGroupListView;
    /**
     * Filled from the sender address book result; doSubmit treats the name text 寄件人信息 as no sender
     * chosen.
     */
    private TextView tvSenderName, tvSenderPhone, tvSenderAddress;
    /**
     * Filled from the receiver address book result; doSubmit treats the name text 收件人信息 as no
     * receiver chosen.
     */
    private TextView tvRecerName, tvRecerPhone, tvRecerAddress;
    private QMUIButton btnSubmit;
    /**
     * Terminals converted to City items and sorted by the pinyin initial of their names; null
     * until GetKjjTerminal gets a 200 response.
     */
    private List<City> terminalList;
    /**
     * Companies for the selected terminal as the server returned them; positions in the company
     * sheet index straight into this list.
     */
    private List<ResGetKjjComByTerm> companyList;
    /**
     * Goods types as the server returned them; positions in the goods sheet index straight into
     * this list.
     */
    private List<ResGetSendGoodsType.Goods> goodsTypeList;
    private QMUICommonListItemView companyItem;
    private QMUICommonListItemView goodsItem;
    private QMUICommonListItemView payTypeItem;
    /**
     * Package-visible, like terminalSelected below, because the static pickTerminalBody writes
     * both through its fragment parameter.
     */
    QMUICommonListItemView terminalItem;
    City terminalSelected;

    static {
        // Runs at class load, so pickTerminalJoinPoint is set before any pickTerminal call can use
        // it.
        initJoinPoints();
    }

    /**
     * 根据终端编号获取快递公司
     *
     * @param terminalCode 终端编号
     */
    final void GetKjjComByTerm(String terminalCode) {
        ReqGetKjjComByTerm data = new ReqGetKjjComByTerm();
        data.setTerminalCode(terminalCode);
        // The request passes through ProgressUtils.applyProgressBar and bindLifecycle before
        // subscribing, the same chain every request here uses.
        RetrofitManager.getInstance().service()
                .GetKjjComByTerm(data)
                .compose(ProgressUtils.applyProgressBar(requireActivity()))
                .to(bindLifecycle())
                .subscribe(new BaseObserver<BaseResponse<List<ResGetKjjComByTerm>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<ResGetKjjComByTerm>> baseResponse) {
                        // Stored with no code check, so any response replaces the list with
                        // whatever data it carries.
                        companyList = baseResponse.getData();
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        // 不留上一个终端的快递公司
                        companyList = null;
                    }
                });
    }

    /**
     * 获取终端
     */
    private void GetKjjTerminal() {
        RetrofitManager.getInstance().service()
                .GetKjjTerminal()
                .compose(ProgressUtils.applyProgressBar(requireActivity()))
                .to(bindLifecycle())
                .subscribe(new BaseObserver<BaseResponse<List<ResGetKjjTerminal>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<ResGetKjjTerminal>> baseResponse) {
                        // A non-200 code shows the server message and leaves terminalList as it
                        // was.
                        if (baseResponse.getCode() != 200) {
                            QToast.error(requireContext(), baseResponse.getMsg()).show();
                            return;
                        }
                        List<ResGetKjjTerminal> data = baseResponse.getData();
                        // Orders terminals by the first letter of the pinyin of each name's first
                        // character, compared with an English collator. For example, a name whose
                        // first character reads "bei" sorts before one reading "zhong".
                        // Collections.sort is stable, so names sharing an initial keep their
                        // server order.
                        Collections.sort(data, new Comparator<ResGetKjjTerminal>() {
                            @Override
                            public int compare(ResGetKjjTerminal o1, ResGetKjjTerminal o2) {
                                // Only the name's first character is converted, and only the first
                                // of its conversion results is used.
                                String pinyin1 = HanziToPinyin.getInstance().get(o1.getTerminalName().substring(0, 1)).get(0).target;
                                String pinyin2 = HanziToPinyin.getInstance().get(o2.getTerminalName().substring(0, 1)).get(0).target;
                                return Collator.getInstance(Locale.ENGLISH).compare(pinyin1.substring(0, 1).toUpperCase(), pinyin2.substring(0, 1).toUpperCase());
                            }
                        });
                        // A fresh list on each success, so a reload replaces the terminals instead
                        // of appending to them.
                        terminalList = new ArrayList<>();
                        for (ResGetKjjTerminal resGetKjjTerminal : data) {
                            // City serves as the index-bar item type, carrying the terminal name,
                            // code and address.
                            City city = new City();
                            city.setTerminalName(resGetKjjTerminal.getTerminalName());
                            city.setTerminalCode(resGetKjjTerminal.getTerminalCode());
                            city.setTerminalAddr(resGetKjjTerminal.getTerminalAddr());
                            terminalList.add(city);
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {

                    }
                });
    }

    private void GetSendGoodsType() {
        RetrofitManager.getInstance().service()
                .GetSendGoodsType()
                .compose(ProgressUtils.applyProgressBar(requireActivity()))
                .to(bindLifecycle())
                .subscribe(new BaseObserver<BaseResponse<ResGetSendGoodsType>>() {
                    @Override
                    public void onSuccess(BaseResponse<ResGetSendGoodsType> baseResponse) {
                        // Keeps only the goods-type list from the response data.
                        goodsTypeList = baseResponse.getData().getGoodsType();
                    }

                    @Override
                    public void onFailed(Throwable throwable) {

                    }
                });
    }

    /**
     * 用户添加邮寄账单
     */
    private void UserSendAddBill(ReqUserSendAddBill data) {
        RetrofitManager.getInstance().service()
                .UserSendAddBill(data)
                .compose(ProgressUtils.applyProgressBar(requireActivity()))
                .to(bindLifecycle())
                .subscribe(new BaseObserver<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> baseResponse) {
                        // Only code 200 counts as success; the server message is then shown and
                        // the fragment pops, leaving the form.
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

    private static void initJoinPoints() {
        // Builds the static part that pickTerminal hands to Factory.makeJP on every call,
        // describing pickTerminal's execution in this class.
        Factory factory = new Factory("MailFragment.java", MailFragment.class);
        pickTerminalJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "pickTerminal", "com.dralanix.esubao.fragment.MailFragment", "", "", "", "void"), 272);
    }

    private void doSubmit() {
        // Checks run in this order and stop at the first gap, so the user sees one warning at a
        // time: sender, receiver, terminal, company, goods type.
        if (tvSenderName.getText().equals("寄件人信息")) {
            QToast.warning(requireContext(), "请选择寄件人信息").show();
            return;
        }
        if (tvRecerName.getText().equals("收件人信息")) {
            QToast.warning(requireContext(), "请选择收件人信息").show();
            return;
        }
        if (terminalSelected == null) {
            QToast.warning(requireContext(), "请选择社区终端").show();
            return;
        }
        if (companySelected == null) {
            QToast.warning(requireContext(), "请选择快递公司").show();
            return;
        }
        if (goodsTypeSelected == null) {
            QToast.warning(requireContext(), "请选择物品类型").show();
            return;
        }

        // The logged-in user is read from MMKV under key_user for its account number.
        User user = MMKV.defaultMMKV().decodeParcelable("key_user", User.class);
        ReqUserSendAddBill data = new ReqUserSendAddBill();
        data.setAccountNum(user.getAccountNum());
        // Sender and receiver values come from the displayed text, which onFragmentResult filled
        // from the chosen address book entries.
        data.setSenderName(tvSenderName.getText().toString());
        data.setSenderPhone(tvSenderPhone.getText().toString());
        data.setSenderAddress(tvSenderAddress.getText().toString());

        data.setRecerName(tvRecerName.getText().toString());
        data.setRecerPhone(tvRecerPhone.getText().toString());
        data.setRecerAddress(tvRecerAddress.getText().toString());

        // Terminal code, company account and ID, and goods ID come from the stored selections, not
        // from the row texts.
        data.setTerminalCode(terminalSelected.getTerminalCode());
        data.setCourierAccount(companySelected.getCourierAccount());
        data.setCompanyID(companySelected.getCompanyID());
        data.setGoodsId(goodsTypeSelected.getGoodsId());
        UserSendAddBill(data);
    }

    private void iniGroupList() {
        // Builds one section of four rows. The first three open pickers. The pay-type row shows
        // the fixed text 寄付现结, and its listener does nothing.
        terminalItem = mGroupListView.createItemView("社区终端");
        terminalItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        terminalItem.setDetailText("请选择终端");

        companyItem = mGroupListView.createItemView("快递公司");
        companyItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        companyItem.setDetailText("请选择快递公司");

        goodsItem = mGroupListView.createItemView("物品类型");
        goodsItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        goodsItem.setDetailText("请选择快递公司物品类型");

        payTypeItem = mGroupListView.createItemView("付款方式");
        payTypeItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        payTypeItem.setDetailText("寄付现结");

        // 20dp converted to pixels, used as the section's left icon width.
        int size = QMUIDisplayHelper.dp2px(getContext(), 20);
        QMUIGroupListView.Section section = QMUIGroupListView.newSection(getContext());
        section.setOnlyShowMiddleSeparator(true);
        section.setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls pickTerminal rather than pickTerminalBody, so the permission advice runs
                // before the picker.
                pickTerminal();
            }
        };
        section.addItemView(terminalItem, onClickListener);
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickCompany();
            }
        };
        section.addItemView(companyItem, onClickListener);
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickGoodsType();
            }
        };
        section.addItemView(goodsItem, onClickListener);
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
        section.addItemView(payTypeItem, onClickListener);
        section.setMiddleSeparatorInset(QMUIDisplayHelper.dp2px(getContext(), 16), 0);
        section.addTo(mGroupListView);
    }

    private void initData() {
        // Both requests start only after the fragment's enter animation; until they succeed,
        // terminalList and goodsTypeList stay null.
        runAfterAnimation(new Runnable() {
            @Override
            public void run() {
                GetKjjTerminal();
                GetSendGoodsType();
            }
        });
    }

    private void initEvent() {
        tvSenderAddressBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both address books use request code -1; onFragmentResult tells them apart by
                // result code 1 for sender and 2 for receiver.
                startFragmentForResult(new SenderAddressBookFragment(), -1);
            }
        });
        tvRecerAddressBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragmentForResult(new RecerAddressBookFragment(), -1);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSubmit();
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
        topBar.setTitle("我要寄件");
    }

    private void initView(View view) {
        tvSenderAddressBook = view.findViewById(R.id.tv_sender_address_book);
        tvRecerAddressBook = view.findViewById(R.id.tv_recer_address_book);

        mGroupListView = view.findViewById(R.id.groupListView);

        tvSenderName = view.findViewById(R.id.tv_sender_name);
        tvSenderPhone = view.findViewById(R.id.tv_sender_phone);
        tvSenderAddress = view.findViewById(R.id.tv_sender_address);

        tvRecerName = view.findViewById(R.id.tv_recer_name);
        tvRecerPhone = view.findViewById(R.id.tv_recer_phone);
        tvRecerAddress = view.findViewById(R.id.tv_recer_address);

        btnSubmit = view.findViewById(R.id.btn_submit);
    }

    /**
     * 选择快递公司
     */
    private void pickCompany() {
        // companyList is null until a terminal is picked and its company request succeeds, and
        // again after that request fails.
        if (companyList == null){
            QToast.warning(requireContext(), "请选择快递公司").show();
            return;
        }
        // Names are collected in list order, so a sheet position indexes both result and
        // companyList.
        final List<String> result = new ArrayList<>();
        for (ResGetKjjComByTerm comByTerm : companyList) {
            result.add(comByTerm.getCompanyName());
        }
        QMUIBottomSheet.BottomListSheetBuilder builder = showSimpleBottomSheetList("请选择快递公司", result);
        builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                // Tapping the second row (position 1) shows result.get(1) on the row and selects
                // companyList.get(1).
                companyItem.setDetailText(result.get(position));
                companySelected = companyList.get(position);
                dialog.dismiss();
            }
        });
        builder.build().show();
    }

    /**
     * 选择物品类型
     */
    private void pickGoodsType() {
        // goodsTypeList is null until GetSendGoodsType succeeds.
        if (goodsTypeList == null) {
            QToast.warning(requireContext(), "暂无物品类型").show();
            return;
        }
        final List<String> result = new ArrayList<>();
        for (ResGetSendGoodsType.Goods goods : goodsTypeList) {
            result.add(goods.getName());
        }
        QMUIBottomSheet.BottomListSheetBuilder builder = showSimpleBottomSheetList("请选择物品类型", result);
        builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                // The position indexes both result and goodsTypeList, since the names were added
                // in list order.
                goodsItem.setDetailText(result.get(position));
                goodsTypeSelected = goodsTypeList.get(position);
                dialog.dismiss();
            }
        });
        builder.build().show();
    }

    /**
     * 选择社区快递站点
     */
    @Permission("android.permission-group.LOCATION")
    private void pickTerminal() {
        // 经权限切面检查后再执行 pickTerminalBody
        try {
            // makeJP pairs the static part with this fragment as both the executing object and the
            // target, with no arguments.
            JoinPoint point = Factory.makeJP(pickTerminalJoinPoint, this, this);
            // aspectOf returns PermissionAspectJ's single aspect instance.
            PermissionAspectJ aspect = PermissionAspectJ.aspectOf();
            Object[] state = {this, point};
            // The state order {this, point} must match MailPickTerminalClosure.run, which reads
            // state[0] as the fragment and state[1] as the JoinPoint.
            ProceedingJoinPoint proceedingPoint = new MailPickTerminalClosure(state).linkClosureAndJoinPoint(69648);
            // The Permission annotation is looked up by reflection once and cached in
            // pickTerminalPermission for later calls.
            Annotation annotation = pickTerminalPermission;
            if (annotation == null) {
                // getDeclaredMethod finds the private, parameterless pickTerminal, and the
                // @Permission annotation is read from it.
                annotation = MailFragment.class.getDeclaredMethod("pickTerminal").getAnnotation(Permission.class);
                pickTerminalPermission = annotation;
            }
            // The picker code lives in pickTerminalBody and is reached when the aspect
            // proceeds the closure.
            aspect.aroundJoinPoint(proceedingPoint, (Permission) annotation);
        } catch (Throwable throwable) {
            // rethrow rethrows the original Throwable unwrapped, checked ones included.
            throw rethrow(throwable);
        }
    }

    public static final void pickTerminalBody(final MailFragment fragment, JoinPoint point) {
        // Static so MailPickTerminalClosure can call it with the fragment from its state array;
        // all fragment state is reached through the fragment parameter, and point is not read
        // here.
        QMUIBottomSheetBaseBuilder<IndexBarBottomSheet.IndexBarBottomSheetSheetBuilder> builder = new IndexBarBottomSheet.IndexBarBottomSheetSheetBuilder(fragment.requireContext());
        // The index-bar sheet lists terminalList as GetKjjTerminal loaded it, allows dragging and
        // reports the chosen City to the listener.
        builder.setTitle("选择终端").setData(fragment.terminalList).setAllowDrag(true)
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City city) {
                        fragment.terminalSelected = city;
                        fragment.terminalItem.setDetailText(city.getTerminalName());
                        fragment.companyItem.setDetailText("请选择快递公司");
                        fragment.companySelected = null;
                        // A new terminal drops the company and reloads that terminal's courier companies.
                        fragment.GetKjjComByTerm(fragment.terminalSelected.getTerminalCode());
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        builder.build().show();
    }


    private QMUIBottomSheet.BottomListSheetBuilder showSimpleBottomSheetList(CharSequence title, List<String> data) {
        // Builds the sheet without showing it; callers attach their own item listener and then
        // call build().show().
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(getActivity());
        builder.setNeedRightMark(true);
        builder.setSkinManager(QMUISkinManager.defaultInstance(getContext()))
                .setTitle(title)
                .setAddCancelBtn(true)
                .setAllowDrag(true)
                .setFitNav(false);
        // Items are added in data order, so a clicked position equals the index into data.
        for (int  i = 0; i < data.size(); i ++){
            builder.addItem(data.get(i));
        }
        return builder;
    }

    public View onCreateView() {
        // Inflated without a parent view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_mail, null);
        // initView must come before iniGroupList and initEvent, which use the views it binds;
        // initData only schedules requests whose results arrive later.
        initTopBar(view);
        initView(view);
        initData();
        iniGroupList();
        initEvent();
        return view;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Result code 1 carries a sender entry and result code 2 a receiver entry, each read from
        // the EXTRA_NAME bundle under DATA_KEY.
        if (resultCode == 1 && requestCode == -1) {
            Bundle bundle = data.getBundleExtra("EXTRA_NAME");
            ResGetSendAddressByAccNum resData = (ResGetSendAddressByAccNum) bundle.get("DATA_KEY");
            tvSenderName.setText(resData.getSenderName());
            tvSenderPhone.setText(resData.getSenderPhone());
            // The phone view is made visible once it holds a value.
            tvSenderPhone.setVisibility(View.VISIBLE);
            tvSenderAddress.setText(resData.getSenderAddress());
        }
        if (resultCode == 2 && requestCode == -1) {
            Bundle bundle = data.getBundleExtra("EXTRA_NAME");
            ResGetRecAddressByAccNum resData = (ResGetRecAddressByAccNum) bundle.get("DATA_KEY");
            tvRecerName.setText(resData.getRecerName());
            tvRecerPhone.setText(resData.getRecerPhone());
            // The receiver phone view is made visible once it holds a value.
            tvRecerPhone.setVisibility(View.VISIBLE);
            tvRecerAddress.setText(resData.getRecerAddress());
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable escape without a throws clause; the
     * RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
