/*
 * Shows the sender addresses saved for the account stored in MMKV under "key_user", and either
 * hands one back to the caller or deletes a selection of them. GetSendAddressByAccNum loads the
 * list; it runs after the entry animation (scheduled from onAttach), after any fragment result,
 * and after each successful delete. The adapter is built on the first successful load and
 * refreshed on later ones. Which bottom menu is visible decides what a tap means. With the manage
 * menu showing, a tap returns the address and pops this fragment; with the select menu showing, a
 * tap changes the multi-selection and keeps the select-all label in step.
 */
package com.dralanix.esubao.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.adapter.recyclerview.RecyclerViewHolder;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.toast.QToast;
import com.tencent.mmkv.MMKV;
import com.dralanix.esubao.R;
import com.dralanix.esubao.adapter.SenderAdapter;
import com.dralanix.esubao.base.BaseFragment;
import com.dralanix.esubao.model.User;
import com.dralanix.esubao.utils.ProgressUtils;
import com.dralanix.network.RetrofitManager;
import com.dralanix.network.base.BaseObserver;
import com.dralanix.network.base.BaseResponse;
import com.dralanix.network.model.ReqDeleteSenderAddress;
import com.dralanix.network.model.ReqGetSendAddressByAccNum;
import com.dralanix.network.model.ResGetSendAddressByAccNum;

import java.util.List;

/**
 * 寄件人地址簿
 */
public class SenderAddressBookFragment extends BaseFragment {
    /**
     * Intent extra key under which the result Bundle is stored when an address is picked.
     */
    public static final String EXTRA_NAME = "EXTRA_NAME";
    /**
     * Key inside that Bundle holding the picked ResGetSendAddressByAccNum.
     */
    public static final String DATA_KEY = "DATA_KEY";
    /**
     * Null until the first successful load creates it; later loads reuse it through refresh.
     */
    private SenderAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private QMUIButton btnManager, btnFinish, btnAddAddress, btnDelete;
    private QMUIEmptyView emptyView;
    /**
     * Exactly one of these is shown at a time by the handlers below. Manage visible means pick
     * mode; select visible means multi-select mode.
     */
    private View bottomManagerMenu, bottomSelectMenu;
    /**
     * Its text, "全选" or "取消全选", also serves as the select-all state that its own click handler
     * reads back.
     */
    private AppCompatTextView tvSelectAll;

    /**
     * Deletes one address by ID. On code 200 it clears the selection, leaves multi-select mode and
     * reloads the list. Any other code only shows the server message and leaves the list and
     * selection as they are.
     */
    private void DeleteSendAddress(String id) {
        ReqDeleteSenderAddress req = new ReqDeleteSenderAddress();
        req.setID(id);
        RetrofitManager.getInstance()
                .service()
                .DeleteSendAddress(req)
                .compose(ProgressUtils.applyProgressBar(requireActivity()))
                .to(bindLifecycle())
                .subscribe(new BaseObserver<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        if (response.getCode() != 200) {
                            QToast.error(requireContext(), response.getMsg()).show();
                            return;
                        }
                        mAdapter.clearSelection();
                        mAdapter.setIsMultiSelectMode(false);
                        // Resets the label to match the cleared selection; the select-all handler
                        // compares against this exact text.
                        tvSelectAll.setText("全选");
                        tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qmui_icon_checkbox_normal, 0, 0, 0);
                        QToast.success(requireContext(), response.getMsg()).show();
                        // Reloads the list; the reload's onComplete then shows the manage menu
                        // again.
                        GetSendAddressByAccNum();

                    }

                    @Override
                    public void onFailed(Throwable e) {

                    }
                });
    }

    /**
     * Fetches the address list for the stored account. It switches the empty view, creates or
     * refreshes the adapter, and on completion or failure returns the bottom bar to the manage
     * menu.
     */
    private void GetSendAddressByAccNum() {
        // Requires a User to have been saved under "key_user" before this runs.
        String accountNum = MMKV.defaultMMKV().decodeParcelable("key_user", User.class).getAccountNum();
        Log.i("@@@", "accountNum:" + accountNum);
        ReqGetSendAddressByAccNum param = new ReqGetSendAddressByAccNum();
        param.setAccountNum(accountNum);
        RetrofitManager.getInstance()
                .service()
                .GetSendAddressByAccNum(param)
                .compose(ProgressUtils.applyProgressBar(requireActivity()))
                .to(bindLifecycle())
                .subscribe(new BaseObserver<BaseResponse<List<ResGetSendAddressByAccNum>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<ResGetSendAddressByAccNum>> response) {
                        if (response.getCode() != 200) {
                            QToast.error(requireContext(), response.getMsg()).show();
                            return;
                        }
                        // The empty view is shown only for a non-null list of size zero; any other
                        // data hides it.
                        if (response.getData() != null && response.getData().size() == 0) {
                            emptyView.show(false, "您还没有添加地址簿", null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_empty, null), null);
                        } else {
                            emptyView.hide();
                        }


                        // The listeners are attached only here, once, so later reloads keep them
                        // without registering duplicates.
                        if (mAdapter == null) {
                            mAdapter = new SenderAdapter(response.getData());
                            mRecyclerView.setAdapter(mAdapter);
                            mAdapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<ResGetSendAddressByAccNum>() {
                                @Override
                                public void onItemClick(View view, ResGetSendAddressByAccNum item, int position) {
                                    // Pick mode: the tapped address goes back to the caller.
                                    // Otherwise the tap edits the multi-selection.
                                    if (bottomManagerMenu.getVisibility() == View.VISIBLE) {
                                        Intent intent = new Intent();
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable(DATA_KEY, item);
                                        intent.putExtra(EXTRA_NAME, bundle);
                                        // Result code 1, with the item nested as intent → Bundle
                                        // (EXTRA_NAME) → parcelable (DATA_KEY).
                                        setFragmentResult(1, intent);
                                        popBackStack();
                                    } else {
                                        mAdapter.select(position);
                                        // The label flips only when every row is selected. For
                                        // example, with 3 rows, once 3 are in the selection, 3 ==
                                        // 3 gives "取消全选"; dropping back to 2 gives "全选".
                                        if (mAdapter.getMultiContent().size() == mAdapter.getItemCount()) {
                                            tvSelectAll.setText("取消全选");
                                            tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qmui_icon_checkbox_checked, 0, 0, 0);

                                        } else {
                                            tvSelectAll.setText("全选");
                                            tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qmui_icon_checkbox_normal, 0, 0, 0);

                                        }
                                    }

                                }
                            });
                            //编辑监听
                            mAdapter.setOnEditListener(new SenderAdapter.OnEditListener() {
                                @Override
                                public void onClick(@NonNull RecyclerViewHolder holder, int position, ResGetSendAddressByAccNum item) {
                                    Log.i("@@@", "setOnEditListener:");
                                }
                            });
                        } else {
                            // Replaces the adapter's data in place; the selection mode is left to
                            // onComplete.
                            mAdapter.refresh(response.getData());
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Runs after a successful response, so any reload, including one after a
                        // delete, ends in pick mode.
                        bottomManagerMenu.setVisibility(View.VISIBLE);
                        bottomSelectMenu.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // 加载失败：给出提示和重试，并显示管理菜单
                        emptyView.show(false, "加载失败", null, "点击重试", null, v -> GetSendAddressByAccNum());
                        bottomManagerMenu.setVisibility(View.VISIBLE);
                        bottomSelectMenu.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Prepares the list and the loading state before the first request.
     */
    private void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                // Rows default to full width and content height.
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        // The spinner stays until the response replaces or hides the empty view.
        emptyView.setLoadingShowing(true);
        // The manage menu stays hidden until the list request completes or fails. Its Manage button
        // calls into mAdapter, which is only created by a successful load.
        bottomManagerMenu.setVisibility(View.GONE);
    }

    /**
     * Wires the bottom-bar buttons; they switch between the two menus and drive the adapter's
     * selection.
     */
    private void initEvent() {
        btnManager.setOnClickListener(view -> {
            // Without a successful load there is no adapter and nothing to manage.
            if (mAdapter == null) {
                return;
            }
            mAdapter.setIsMultiSelectMode(true);
            bottomManagerMenu.setVisibility(View.GONE);
            bottomSelectMenu.setVisibility(View.VISIBLE);
            // Redraws every row so each one renders in multi-select mode.
            mAdapter.notifyDataSetChanged();
        });
        // Leaves multi-select mode and clears both selection sets before resetting the label.
        btnFinish.setOnClickListener(view -> {
            mAdapter.setIsMultiSelectMode(false);
            bottomManagerMenu.setVisibility(View.VISIBLE);
            bottomSelectMenu.setVisibility(View.GONE);
            mAdapter.clearMultiSelection();
            tvSelectAll.setText("全选");
            mAdapter.clearSelection();
            tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qmui_icon_checkbox_normal, 0, 0, 0);


        });
        tvSelectAll.setOnClickListener(view -> {
            // The current label decides the action: "全选" selects everything, any other text clears
            // the selection.
            if (tvSelectAll.getText().toString().equals("全选")) {
                tvSelectAll.setText("取消全选");
                mAdapter.setSelectAll();
                tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qmui_icon_checkbox_checked, 0, 0, 0);
            } else {
                tvSelectAll.setText("全选");
                mAdapter.clearSelection();
                tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qmui_icon_checkbox_normal, 0, 0, 0);
            }
        });
        btnAddAddress.setOnClickListener(view -> {
            // Request code 111; onFragmentResult reloads whatever the request and result codes
            // are.
            startFragmentForResult(new AddSenderAddressBookFragment(), 111);
        });
        btnDelete.setOnClickListener(view -> {
            // Each request carries one ID: one request per entry of the multi-select content.
            if (mAdapter.getMultiContent().size() != 0) {
                for (ResGetSendAddressByAccNum item : mAdapter.getMultiContent()) {
                    // Each ID is sent as a string. Each successful call clears the selection and
                    // reloads the list.
                    DeleteSendAddress(item.getID() + "");
                }
            } else {
                QToast.warning(requireContext(), "请选择一个地址").show();
            }
        });
    }

    private void initTopBar(View view) {
        QMUITopBarLayout topbar = view.findViewById(R.id.topbar);
        topbar.addLeftBackImageButton().setOnClickListener(v -> popBackStack());
        topbar.setTitle("寄件人地址博");
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.rv_view);
        btnManager = view.findViewById(R.id.btn_manager);
        bottomManagerMenu = view.findViewById(R.id.bottom_manager_menu);
        bottomSelectMenu = view.findViewById(R.id.bottom_select_menu);
        btnFinish = view.findViewById(R.id.btn_finish);
        tvSelectAll = view.findViewById(R.id.tv_select_all);
        btnAddAddress = view.findViewById(R.id.btn_add_address);
        emptyView = view.findViewById(R.id.empty_view);
        btnDelete = view.findViewById(R.id.btn_delete);
    }

    /**
     * Schedules the first load through runAfterAnimation rather than starting it directly.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Log.i("@@@", "onAttach");
        runAfterAnimation(new Runnable() {
            @Override
            public void run() {
                GetSendAddressByAccNum();
            }
        });
    }

    /**
     * Any returning child fragment triggers a full reload with the loading spinner shown.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        Log.i("@@@", "onFragmentResult");
        emptyView.setLoadingShowing(true);
        GetSendAddressByAccNum();

    }

    /**
     * initView must run first because initData and initEvent use the fields it assigns.
     */
    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_sender_address_book, null);
        initTopBar(view);
        initView(view);
        initData();
        initEvent();
        return view;
    }

}
