/*
 * Loads an existing shipment by its sender number and fills the sender, recipient, terminal,
 * courier company and goods type from it. The user can change any of these, and the edited bill is
 * then posted. onCreateView builds the views and, after the entry animation, starts the
 * terminal-list and shipment-detail requests. The detail success handler then requests the
 * companies for the loaded terminal and the goods-type list, whose results set the rows the picker
 * sheets mark as checked. terminalSelected, companySelected and goodsTypeSelected hold the current
 * choices that doSubmit reads, and picking a new terminal clears the company and reloads the
 * company list. Address-book fragments return new sender or recipient data through
 * onFragmentResult.
 */
package com.dralanix.esubao.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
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
import com.dralanix.network.model.ReqGetInfoBySenderNum;
import com.dralanix.network.model.ReqGetKjjComByTerm;
import com.dralanix.network.model.ReqUserSendUpdateBill;
import com.dralanix.network.model.ResGetInfoBySenderNum;
import com.dralanix.network.model.ResGetKjjComByTerm;
import com.dralanix.network.model.ResGetKjjTerminal;
import com.dralanix.network.model.ResGetRecAddressByAccNum;
import com.dralanix.network.model.ResGetSendAddressByAccNum;
import com.dralanix.network.model.ResGetSendGoodsType;
import com.dralanix.network.model.ResUserGetSendOrder;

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

public class EditMailFragment extends BaseFragment {

    // Cached @Permission annotation of pickTerminal and its join point for the permission aspect
    private static Annotation pickTerminalPermission;
    private static JoinPoint.StaticPart pickTerminalJoinPoint;

    private TextView tvSenderAddressBook;
    private TextView tvRecerAddressBook;
    private QMUIGroupListView mGroupListView;
    private TextView tvSenderName;
    private TextView tvSenderPhone;
    private TextView tvSenderAddress;
    private TextView tvRecerName;
    private TextView tvRecerPhone;
    private TextView tvRecerAddress;
    /**
     * Rows created in iniGroupList; their detail text shows either the current choice or a prompt.
     */
    QMUICommonListItemView terminalItem, companyItem;
    private QMUICommonListItemView goodsItem;
    private QMUICommonListItemView payTypeItem;
    private QMUIButton btnSubmit;

    /**
     * Shipment loaded by GetInfoBySenderNum. doSubmit takes the sender number from it and
     * GetSendGoodsType reads its goods id, so both rely on that request having succeeded first.
     */
    private ResGetInfoBySenderNum mItem;
    /**
     * Terminals sorted by initial letter, built by GetKjjTerminal; stays null until that request
     * succeeds and is handed as-is to the terminal picker.
     */
    private List<City> terminalList;
    City terminalSelected;
    private List<ResGetSendGoodsType.Goods> goodsTypeList;
    /**
     * Goods-type names in the same order as goodsTypeList, so one sheet position indexes both
     * lists; null until GetSendGoodsType succeeds, which pickGoodsType checks.
     */
    private List<String> result;
    /**
     * Row the goods sheet marks as checked; stays 0 until the loaded goods id is found in the
     * list.
     */
    private int goodsCheckIndex = 0;
    private ResGetSendGoodsType.Goods goodsTypeSelected;
    /**
     * Row the company sheet marks; set to the loaded company's position, to the tapped row, or to
     * -1 after a new terminal is picked.
     */
    int companyCheckIndex = 0;
    ResGetKjjComByTerm companySelected;
    /**
     * Companies serving the chosen terminal; set to null when their request fails, so pickCompany
     * shows a warning instead of a list.
     */
    private List<ResGetKjjComByTerm> companyList;

    static {
        // Builds the static join-point descriptor once, at class load, before any pickTerminal
        // call needs it.
        initJoinPoints();
    }

    /**
     * Describes the execution of pickTerminal (no parameters, void result) as the static part from
     * which each call's join point is made.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("EditMailFragment.java", EditMailFragment.class);
        pickTerminalJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "pickTerminal", "com.dralanix.esubao.fragment.EditMailFragment", "", "", "", "void"), 308);
    }

    /**
     * Fetches the shipment for one sender number behind a progress bar, bound to the fragment's
     * lifecycle. On success it uses the first record of the returned list and shows its fields. It
     * rebuilds the terminal, company and goods selections from that record so the bill can be
     * resubmitted unchanged. It then chains the company and goods-type requests, which need the
     * terminal code and goods id just stored.
     */
    private void GetInfoBySenderNum(ReqGetInfoBySenderNum req) {
        RetrofitManager.getInstance().service().GetInfoBySenderNum(req)
                .compose(ProgressUtils.applyProgressBar(requireActivity()))
                .to(bindLifecycle())
                .subscribe(new BaseObserver<BaseResponse<List<ResGetInfoBySenderNum>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<ResGetInfoBySenderNum>> tBaseResponse) {
                        mItem = tBaseResponse.getData().get(0);
                        tvSenderName.setText(mItem.getSenderName());
                        tvSenderPhone.setText(mItem.getSenderPhone());
                        tvSenderAddress.setText(mItem.getSenderAddress());
                        tvRecerName.setText(mItem.getRecerName());
                        tvRecerPhone.setText(mItem.getRecerPhone());
                        tvRecerAddress.setText(mItem.getRecerAddress());
                        terminalItem.setDetailText(mItem.getTerminalName());
                        companyItem.setDetailText(mItem.getCompanyName());
                        goodsItem.setDetailText(mItem.getGoodsName());
                        // The picker works with City objects, so the loaded terminal is wrapped
                        // the same way GetKjjTerminal wraps list entries.
                        City terminal = new City();
                        terminal.setTerminalCode(mItem.getTerminalCode());
                        terminal.setTerminalName(mItem.getTerminalName());
                        terminal.setTerminalAddr(mItem.getTerminalAddr());
                        terminalSelected = terminal;

                        ResGetKjjComByTerm company = new ResGetKjjComByTerm();
                        // The id is stored as text, the form GetKjjComByTerm compares with equals
                        // against the fetched companies.
                        company.setCompanyID(mItem.getCompanyID() + "");
                        company.setCourierAccount(mItem.getCourierAccount());
                        company.setCourierPhone(mItem.getCourierPhone());
                        company.setCompanyName(mItem.getCompanyName());
                        companySelected = company;

                        ResGetSendGoodsType.Goods goods = new ResGetSendGoodsType.Goods();
                        goods.setGoodsId(mItem.getGoodsId());
                        goods.setID(mItem.getGoodsId());
                        goods.setName(mItem.getGoodsName());
                        goodsTypeSelected = goods;

                        // Runs only after the selections above exist, so the returned lists can be
                        // matched against them.
                        GetKjjComByTerm(mItem.getTerminalCode());
                        GetSendGoodsType();
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        // 没有快件信息无从修改，提示后返回
                        QToast.error(requireContext(), "快件信息加载失败").show();
                        popBackStack();
                    }
                });
    }

    /**
     * Loads the courier companies for a terminal code into companyList and finds the row of the
     * current company selection. It is called once with the loaded terminal, and again from
     * pickTerminalBody whenever a new terminal is picked.
     */
    final void GetKjjComByTerm(String terminalCode) {
        ReqGetKjjComByTerm req = new ReqGetKjjComByTerm();
        req.setTerminalCode(terminalCode);
        RetrofitManager.getInstance().service().GetKjjComByTerm(req)
                .compose(ProgressUtils.applyProgressBar(requireActivity()))
                .to(bindLifecycle())
                .subscribe(new BaseObserver<BaseResponse<List<ResGetKjjComByTerm>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<ResGetKjjComByTerm>> tBaseResponse) {
                        companyList = tBaseResponse.getData();
                        // 标出所载快件的快递公司
                        for (int i = 0; companySelected != null && companyList != null && i < companyList.size(); i++) {
                            if (companySelected.getCompanyID().equals(companyList.get(i).getCompanyID()))
                                companyCheckIndex = i;
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        // 不留上一个终端的快递公司
                        companyList = null;
                    }
                });
    }

    /**
     * Loads all terminals, orders them by the uppercase first pinyin letter of each name, and
     * copies them into City objects for the index-bar picker. A non-200 code shows the server
     * message and leaves terminalList unchanged.
     */
    private void GetKjjTerminal() {
        RetrofitManager.getInstance().service().GetKjjTerminal()
                .compose(ProgressUtils.applyProgressBar(requireActivity()))
                .to(bindLifecycle())
                .subscribe(new BaseObserver<BaseResponse<List<ResGetKjjTerminal>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<ResGetKjjTerminal>> tBaseResponse) {
                        if (tBaseResponse.getCode() != 200) {
                            QToast.error(requireContext(), tBaseResponse.getMsg()).show();
                            return;
                        }
                        List<ResGetKjjTerminal> datas = tBaseResponse.getData();

                        Collections.sort(datas, new Comparator<ResGetKjjTerminal>() {
                            @Override
                            public int compare(ResGetKjjTerminal o1, ResGetKjjTerminal o2) {
                                String name1 = o1.getTerminalName();
                                String name2 = o2.getTerminalName();
                                // Only the first character is converted, and only the first letter
                                // of its first pinyin token is kept. Names sharing an initial
                                // therefore compare equal and keep their relative order, since
                                // Collections.sort is stable; for example, first characters read
                                // as "bei" and "bao" both give "B".
                                String pinyin1 = HanziToPinyin.getInstance().get(name1.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase();
                                String pinyin2 = HanziToPinyin.getInstance().get(name2.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase();
                                // An English collator on single uppercase letters yields plain A
                                // to Z order.
                                Collator localeComparator = Collator.getInstance(Locale.ENGLISH);
                                return localeComparator.compare(pinyin1, pinyin2);
                            }
                        });

                        // A fresh list replaces any earlier one rather than appending to it.
                        terminalList = new ArrayList<>();
                        for (ResGetKjjTerminal data : datas) {
                            City terminal = new City();
                            terminal.setTerminalName(data.getTerminalName());
                            terminal.setTerminalCode(data.getTerminalCode());
                            terminal.setTerminalAddr(data.getTerminalAddr());
                            terminalList.add(terminal);
                        }
                    }

                    // This handler does nothing, so terminalList keeps whatever value it had.
                    @Override
                    public void onFailed(Throwable throwable) {

                    }
                });
    }

    /**
     * Loads the goods types, builds the parallel name list for the sheet, and finds the position
     * of the loaded shipment's goods id. It reads mItem, so it must run after GetInfoBySenderNum
     * has stored it; that is why it is called from that success handler.
     */
    private void GetSendGoodsType() {
        RetrofitManager.getInstance().service().GetSendGoodsType()
                .compose(ProgressUtils.applyProgressBar(requireActivity()))
                .to(bindLifecycle())
                .subscribe(new BaseObserver<BaseResponse<ResGetSendGoodsType>>() {
                    @Override
                    public void onSuccess(BaseResponse<ResGetSendGoodsType> tBaseResponse) {
                        goodsTypeList = tBaseResponse.getData().getGoodsType();
                        result = new ArrayList<>();
                        for (int i = 0; i < goodsTypeList.size(); i++) {
                            ResGetSendGoodsType.Goods goods = goodsTypeList.get(i);
                            // A later duplicate id would overwrite an earlier match.
                            if (mItem.getGoodsId() == goods.getGoodsId())
                                goodsCheckIndex = i;
                            result.add(goods.getName());
                        }
                    }

                    // This handler does nothing; with result still null, pickGoodsType shows its
                    // warning instead of a sheet.
                    @Override
                    public void onFailed(Throwable throwable) {

                    }
                });
    }

    /**
     * Posts the edited bill. Only code 200 counts as success: it shows the server message and
     * leaves the screen. Any other code shows the message and keeps the form for another try.
     */
    private void UserSendUpdateBill(ReqUserSendUpdateBill req) {
        RetrofitManager.getInstance().service().UserSendUpdateBill(req)
                .compose(ProgressUtils.applyProgressBar(requireActivity()))
                .to(bindLifecycle())
                .subscribe(new BaseObserver<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> baseResponse) {
                        if (baseResponse.getCode() != 200) {
                            QToast.error(requireContext(), baseResponse.getMsg()).show();
                            return;
                        }
                        QToast.success(requireContext(), baseResponse.getMsg()).show();
                        popBackStack();
                    }

                    // This handler adds nothing and does not leave the screen.
                    @Override
                    public void onFailed(Throwable throwable) {

                    }
                });
    }

    /**
     * Checks the form, then builds the update request from the shown text and the three
     * selections. Sender and recipient count as missing while their name views still hold the
     * layout's prompt text. Terminal and company count as missing while their fields are null,
     * which is the case for the company right after a new terminal is picked.
     */
    private void doSubmit() {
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
        // Account number comes from the user stored in MMKV under key_user, while the sender
        // number from mItem ties the update to the loaded shipment.
        User user = MMKV.defaultMMKV().decodeParcelable("key_user", User.class);
        ReqUserSendUpdateBill req = new ReqUserSendUpdateBill();
        req.setAccountNum(user.getAccountNum());
        req.setSenderName(tvSenderName.getText().toString());
        req.setSenderPhone(tvSenderPhone.getText().toString());
        req.setSenderAddress(tvSenderAddress.getText().toString());
        req.setRecerName(tvRecerName.getText().toString());
        req.setRecerPhone(tvRecerPhone.getText().toString());
        req.setRecerAddress(tvRecerAddress.getText().toString());
        req.setTerminalCode(terminalSelected.getTerminalCode());
        req.setCourierAccount(companySelected.getCourierAccount());
        req.setCompanyID(companySelected.getCompanyID());
        req.setGoodsId(goodsTypeSelected.getGoodsId());
        req.setSenderNum(mItem.getSenderNum());
        UserSendUpdateBill(req);
    }

    /**
     * Order matters: initView binds the views before iniGroupList creates the rows and initEvent
     * attaches listeners. initData only schedules its requests, so their responses find every row
     * already in place.
     */
    @Override
    public View onCreateView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_edit_mail, null);
        initTopBar(root);
        initView(root);
        initData();
        iniGroupList();
        initEvent();

        return root;
    }

    /**
     * Both requests wait until the entry animation ends. The shipment comes from the
     * UserGetSendOrder parcelable in the arguments, which must be present, and only its sender
     * number is sent.
     */
    private void initData() {
        runAfterAnimation(new Runnable() {
            @Override
            public void run() {
                GetKjjTerminal();
                ResUserGetSendOrder.UserGetSendOrder order = getArguments().getParcelable("UserGetSendOrder");
                ReqGetInfoBySenderNum req = new ReqGetInfoBySenderNum();
                req.setSenderNum(order.getSenderNum());
                GetInfoBySenderNum(req);
            }
        });

    }

    /**
     * Both address-book screens use request code -1; onFragmentResult tells their results apart by
     * result code, 1 for sender and 2 for recipient.
     */
    private void initEvent() {
        tvSenderAddressBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    private void initTopBar(View root) {
        QMUITopBarLayout mTopbar = root.findViewById(R.id.topbar);
        // Back only pops the fragment, without saving any edits.
        mTopbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopbar.setTitle("编辑快件");
    }

    private void initView(View root) {
        tvSenderAddressBook = root.findViewById(R.id.tv_sender_address_book);
        tvRecerAddressBook = root.findViewById(R.id.tv_recer_address_book);
        mGroupListView = root.findViewById(R.id.groupListView);
        tvSenderName = root.findViewById(R.id.tv_sender_name);
        tvSenderPhone = root.findViewById(R.id.tv_sender_phone);
        tvSenderAddress = root.findViewById(R.id.tv_sender_address);
        tvRecerName = root.findViewById(R.id.tv_recer_name);
        tvRecerPhone = root.findViewById(R.id.tv_recer_phone);
        tvRecerAddress = root.findViewById(R.id.tv_recer_address);
        btnSubmit = root.findViewById(R.id.btn_submit);
    }

    /**
     * Creates the four rows with prompt texts that stay until loaded data or a choice replaces
     * them, and wires each tap to its picker. The payment row offers one fixed option.
     */
    private void iniGroupList() {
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

        // 20dp converted to pixels, used as the width of the left icon.
        int size = QMUIDisplayHelper.dp2px(getContext(), 20);
        QMUIGroupListView.Section section = QMUIGroupListView.newSection(getContext());
        section.setOnlyShowMiddleSeparator(true);
        section.setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT);
        section.addItemView(terminalItem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTerminal();
            }
        });

        section.addItemView(companyItem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickCompany();
            }
        });
        section.addItemView(goodsItem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickGoodsType();
            }
        });

        section.addItemView(payTypeItem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayTypeList();
            }
        });
        section.setMiddleSeparatorInset(QMUIDisplayHelper.dp2px(getContext(), 16), 0);
        section.addTo(mGroupListView);
    }


    /**
     * Returns the text with a 4.2x size span and a colour span over its whole length; exclusive
     * flags leave text inserted at either edge unstyled.
     */
    private SpannableStringBuilder setSubTextStyle(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(4.2f);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff00D5CA"));

        int length = text.length();
        builder.setSpan(sizeSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(colorSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Builds, without showing, a draggable list sheet with a cancel button and a right-side check
     * mark, one row per string in order. Row positions therefore match indexes in the caller's
     * list. Callers add the click listener and checked index, then build and show the sheet.
     */
    private QMUIBottomSheet.BottomListSheetBuilder showBottomSheetList(CharSequence title, List<String> result) {
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(getActivity());
        builder.setNeedRightMark(true);
        builder
                .setSkinManager(QMUISkinManager.defaultInstance(getContext()))
                .setTitle(title)
                .setAddCancelBtn(true)
                .setAllowDrag(true)
                .setFitNav(true);
        for (int i = 0; i < result.size(); i++) {
            builder.addItem(result.get(i));
        }
        return builder;
    }

    /**
     * Shows the companies of the current terminal. Names are collected in companyList order, so a
     * tapped position selects the matching company object and becomes the new checked index.
     */
    private void pickCompany() {
        // A null list means no company list has been loaded for the terminal, or its last load
        // failed.
        if (companyList == null) {
            QToast.warning(requireContext(), "请选择快递公司").show();
        } else {
            List<String> result = new ArrayList<>();
            for (ResGetKjjComByTerm item : companyList) {
                result.add(item.getCompanyName());
            }
            QMUIBottomSheet.BottomListSheetBuilder builder = showBottomSheetList("请选择快递公司", result);
            builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                @Override
                public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                    // result here is the local name list, which hides the goods-type field of the
                    // same name.
                    companyItem.setDetailText(result.get(position));
                    companySelected = companyList.get(position);
                    companyCheckIndex = position;
                    dialog.dismiss();
                }
            });
            builder.setCheckedIndex(companyCheckIndex);
            builder.build().show();
        }
    }

    /**
     * Shows the goods-type names from the result field. A tap stores the goods at the same
     * position in goodsTypeList and remembers that row as checked.
     */
    private void pickGoodsType() {
        if (result == null) {
            QToast.warning(requireContext(), "暂无物品类型").show();
            return;
        }
        QMUIBottomSheet.BottomListSheetBuilder builder = showBottomSheetList("请选择物品类型", result);
        builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                goodsItem.setDetailText(result.get(position));
                goodsTypeSelected = goodsTypeList.get(position);
                goodsCheckIndex = position;
                dialog.dismiss();
            }
        });
        builder.setCheckedIndex(goodsCheckIndex);
        builder.build().show();
    }


    // Hands the call to the permission aspect, which runs pickTerminalBody once the permission is granted
    @Permission(Manifest.permission_group.LOCATION)
    private void pickTerminal() {
        try {
            // A new join point is made for each call from the static part built in initJoinPoints,
            // with this fragment as both this and target.
            JoinPoint joinPoint = Factory.makeJP(pickTerminalJoinPoint, this, this);
            PermissionAspectJ aspect = PermissionAspectJ.aspectOf();
            // Closure state carries the fragment and join point, which PickTerminalClosure.run
            // passes on to pickTerminalBody.
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new PickTerminalClosure(state).linkClosureAndJoinPoint(69648);
            // The annotation is looked up by reflection on first use and cached in the static
            // field, so later calls skip the lookup.
            Annotation annotation = pickTerminalPermission;
            if (annotation == null) {
                annotation = EditMailFragment.class.getDeclaredMethod("pickTerminal").getAnnotation(Permission.class);
                pickTerminalPermission = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (Permission) annotation);
        } catch (Throwable throwable) {
            // Lets checked throwables from the aspect leave this method unchanged, with no throws
            // clause.
            throw rethrow(throwable);
        }
    }

    /**
     * Static body of pickTerminal; it takes the fragment as a parameter because it is reached
     * through the closure. It shows the index-bar sheet over terminalList. Picking a terminal
     * stores it, resets the company row, index and selection, and reloads the companies for the
     * new code, so doSubmit refuses to send until a company of the new terminal is chosen.
     * Cancelling changes nothing.
     */
    public static final void pickTerminalBody(final EditMailFragment fragment, JoinPoint joinPoint) {
        QMUIBottomSheetBaseBuilder<IndexBarBottomSheet.IndexBarBottomSheetSheetBuilder> build = new IndexBarBottomSheet.IndexBarBottomSheetSheetBuilder(fragment.requireContext());
        build.setTitle("选择终端").setData(fragment.terminalList).setAllowDrag(true)
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City city) {
                        fragment.terminalSelected = city;
                        fragment.terminalItem.setDetailText(city.getTerminalName());
                        fragment.companyItem.setDetailText("请选择快递公司");
                        fragment.companyCheckIndex = -1;
                        fragment.companySelected = null;

                        fragment.GetKjjComByTerm(fragment.terminalSelected.getTerminalCode());
                    }

                    @Override
                    public void onCancel() {

                    }
                });

        build.build().show();
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }


    /**
     * Copies the entry picked in an address book into the form. Result code 1 fills the sender
     * views from a sender address, and result code 2 fills the recipient views from a recipient
     * address. Both read the entry from DATA_KEY in the EXTRA_NAME bundle and also make the phone
     * view visible. Any other code leaves the form unchanged.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (resultCode == 1 && requestCode == -1) {
            Bundle bundle = data.getBundleExtra("EXTRA_NAME");
            ResGetSendAddressByAccNum item = (ResGetSendAddressByAccNum) bundle.get("DATA_KEY");
            tvSenderName.setText(item.getSenderName());
            tvSenderPhone.setText(item.getSenderPhone());
            tvSenderPhone.setVisibility(View.VISIBLE);
            tvSenderAddress.setText(item.getSenderAddress());
        }
        if (resultCode == 2 && requestCode == -1) {
            Bundle bundle = data.getBundleExtra("EXTRA_NAME");
            ResGetRecAddressByAccNum item = (ResGetRecAddressByAccNum) bundle.get("DATA_KEY");
            tvRecerName.setText(item.getRecerName());
            tvRecerPhone.setText(item.getRecerPhone());
            tvRecerPhone.setVisibility(View.VISIBLE);
            tvRecerAddress.setText(item.getRecerAddress());
        }
    }

    /**
     * Shows the single payment option, checked at row 0. A tap only closes the sheet, and doSubmit
     * sets no payment field.
     */
    private void showPayTypeList() {
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(getActivity());
        builder.setNeedRightMark(false);
        builder
                .setSkinManager(QMUISkinManager.defaultInstance(getContext()))
                .setTitle("付款方式")
                .setAddCancelBtn(true)
                .setAllowDrag(true)
                .setFitNav(true)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                    }
                });
        builder.setCheckedIndex(0);
        builder.addItem("寄付现结" + "\n" + "小哥取件后，寄件方可通过在线支付");
        builder.build().show();
    }
}
