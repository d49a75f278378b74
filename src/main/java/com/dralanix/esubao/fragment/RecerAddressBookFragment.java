/*
 * Shows the logged-in user's saved recipient addresses in a list. A tap on an entry either returns
 * that address to the caller or, in select mode, selects it for deletion. Loading starts from
 * onAttach through GetRecAddressByAccNum. That method reads the account number from MMKV, builds
 * the adapter on the first success and refreshes it on later ones. The visibility of
 * bottomManagerMenu is the shared mode flag that the item-click handler reads: visible means
 * browse mode, hidden means select mode. Deleting sends one request per selected entry, and
 * returning from the add-address screen reloads the list.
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
import com.dralanix.esubao.adapter.RecerAdapter;
import com.dralanix.esubao.base.BaseFragment;
import com.dralanix.esubao.model.User;
import com.dralanix.esubao.utils.ProgressUtils;
import com.dralanix.network.RetrofitManager;
import com.dralanix.network.base.BaseObserver;
import com.dralanix.network.base.BaseResponse;
import com.dralanix.network.model.ReqDeleteRecerAddress;
import com.dralanix.network.model.ReqGetRecAddressByAccNum;
import com.dralanix.network.model.ResGetRecAddressByAccNum;

import java.util.List;

public class RecerAddressBookFragment extends BaseFragment {
    /**
     * Key under which the picked address's Bundle is put in the result Intent; DATA_KEY is the key
     * of the address inside that Bundle.
     */
    public static final String EXTRA_NAME = "EXTRA_NAME";
    public static final String DATA_KEY = "DATA_KEY";
    private QMUIButton btnManager, btnFinish, btnAddAddress, btnDelete;
    private View bottomManagerMenu, bottomSelectMenu;
    private RecyclerView mRecyclerView;
    private RecerAdapter mAdapter;
    private QMUIEmptyView emptyView;
    private AppCompatTextView tvSelectAll;

    /**
     * Sends one delete request for the given ID with a progress bar, bound to the fragment
     * lifecycle. A code other than 200 only shows the server message; success clears the adapter
     * selection, shows the message and reloads the list.
     */
    private void DeleteRecerAddress(String addresID) {
        ReqDeleteRecerAddress req = new ReqDeleteRecerAddress();
        req.setID(addresID);
        RetrofitManager.getInstance().service().DeleteRecerAddress(req)
                .compose(ProgressUtils.applyProgressBar(requireActivity()))
                .to(bindLifecycle())
                .subscribe(new BaseObserver<BaseResponse<String>>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Whenever the request finishes, the screen and the adapter go back to
                        // browse mode, so the item-click check sees the manager menu again.
                        bottomManagerMenu.setVisibility(View.VISIBLE);
                        bottomSelectMenu.setVisibility(View.GONE);
                        mAdapter.setIsMultiSelectMode(false);
                        mAdapter.clearMultiSelection();
                        tvSelectAll.setText("全选");
                        tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qmui_icon_checkbox_normal, 0, 0, 0);
                    }

                    @Override
                    public void onFailed(Throwable e) {
                    }

                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        if (response.getCode() != 200) {
                            QToast.error(requireContext(), response.getMsg()).show();
                            return;
                        }
                        mAdapter.clearSelection();
                        QToast.success(requireContext(), response.getMsg()).show();
                        // Reloads so the removed entry disappears; with several entries selected,
                        // each successful delete starts its own reload.
                        GetRecAddressByAccNum();
                    }
                });
    }

    private void GetRecAddressByAccNum() {
        Log.i("@@@", "网络请求");
        // Expects a User to be stored in the default MMKV under "key_user"; its account number is
        // dereferenced directly.
        String accountNum = MMKV.defaultMMKV().decodeParcelable("key_user", User.class).getAccountNum();
        ReqGetRecAddressByAccNum reqGetRecAddressByAccNum = new ReqGetRecAddressByAccNum();
        reqGetRecAddressByAccNum.setAccountNum(accountNum);
        RetrofitManager.getInstance().service().GetRecAddressByAccNum(reqGetRecAddressByAccNum)
                .compose(ProgressUtils.applyProgressBar(requireActivity()))
                .to(bindLifecycle())
                .subscribe(new BaseObserver<BaseResponse<List<ResGetRecAddressByAccNum>>>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // This ends the hidden state set in initData. After a reload it also puts
                        // item clicks back into return-to-caller mode, since the click handler
                        // reads this visibility.
                        bottomManagerMenu.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // 加载失败：给出提示和重试，并显示底部菜单
                        emptyView.show(false, "加载失败", null, "点击重试", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GetRecAddressByAccNum();
                            }
                        });
                        bottomManagerMenu.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<ResGetRecAddressByAccNum>> response) {
                        // A non-200 code leaves the adapter and the empty view as they were and
                        // only shows the server message.
                        if (response.getCode() != 200) {
                            QToast.error(requireContext(), response.getMsg()).show();
                            return;
                        }
                        // Only a non-null empty list shows the "no address book" state; a null
                        // list goes to hide() and is passed on to the adapter as is.
                        if (response.getData() != null && response.getData().size() == 0) {
                            emptyView.show(
                                    false, "您还没有添加地址簿", null, null,
                                    ResourcesCompat.getDrawable(getResources(), R.drawable.ic_empty, null), null);

                        } else {
                            emptyView.hide();
                        }
                        // The adapter and its listeners are created on the first successful load
                        // only; later loads swap the data through refresh, so the listeners stay
                        // attached.
                        if (mAdapter == null) {
                            mAdapter = new RecerAdapter(response.getData());
                            mRecyclerView.setAdapter(mAdapter);
                            mAdapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<ResGetRecAddressByAccNum>() {
                                @Override
                                public void onItemClick(View itemView, ResGetRecAddressByAccNum item, int position) {
                                    // Browse mode returns the tapped address to the caller with
                                    // result code 2 and closes this fragment. Otherwise the tap
                                    // goes to the adapter's selection and the select-all label
                                    // follows it: with 3 entries, the label turns to 取消全选 once
                                    // getMultiContent holds 3 items.
                                    if (bottomManagerMenu.getVisibility() == View.VISIBLE) {
                                        Intent intent = new Intent();
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable(DATA_KEY, item);
                                        intent.putExtra(EXTRA_NAME, bundle);
                                        setFragmentResult(2, intent);
                                        popBackStack();
                                    } else {
                                        mAdapter.select(position);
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
                            // Edit clicks are only logged.
                            mAdapter.setOnEditListener(new RecerAdapter.OnEditListener() {
                                @Override
                                public void onClick(@NonNull RecyclerViewHolder viewHolder, int position, ResGetRecAddressByAccNum item) {
                                    Log.i("@@@", "setOnEditListener:");
                                }
                            });
                        } else {
                            mAdapter.refresh(response.getData());
                        }
                    }
                });
    }

    @Override
    public View onCreateView() {


        // Inflated without a parent view.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_recer_address_book, null);
        initTopBar(rootView);
        initView(rootView);
        initData();
        initEvent();
        return rootView;
    }

    private void initData() {
        // Default item layout params take the full width and wrap their height.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });


        // The loading state shows until the first response replaces it with hide() or a message.
        emptyView.setLoadingShowing(true);
        // Hidden until the first address request completes or fails. See onComplete and onFailed
        // in GetRecAddressByAccNum.
        bottomManagerMenu.setVisibility(View.GONE);
    }

    private void initEvent() {
        btnManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a successful load there is no adapter and nothing to manage.
                if (mAdapter == null) {
                    return;
                }
                // Switching the menus makes item clicks select instead of return, and
                // notifyDataSetChanged redraws the rows for the new mode.
                mAdapter.setIsMultiSelectMode(true);
                bottomManagerMenu.setVisibility(View.GONE);
                bottomSelectMenu.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            }
        });
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves select mode by clearing both the multi-selection and the selection and
                // resetting the select-all label and icon.
                mAdapter.setIsMultiSelectMode(false);
                bottomManagerMenu.setVisibility(View.VISIBLE);
                bottomSelectMenu.setVisibility(View.GONE);
                mAdapter.clearMultiSelection();
                tvSelectAll.setText("全选");
                mAdapter.clearSelection();
                tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qmui_icon_checkbox_normal, 0, 0, 0);
            }
        });

        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text holds the select-all state: 全选 means not all are selected, so a
                // tap selects all. Any other text means the tap clears the selection.
                if (tvSelectAll.getText().toString().equals("全选")) {
                    tvSelectAll.setText("取消全选");
                    mAdapter.setSelectAll();
                    tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qmui_icon_checkbox_checked, 0, 0, 0);
                } else {
                    tvSelectAll.setText("全选");
                    mAdapter.clearSelection();
                    tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qmui_icon_checkbox_normal, 0, 0, 0);
                }
            }
        });

        btnAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 111; onFragmentResult reloads on any result, so an added address
                // shows up.
                startFragmentForResult(new AddRecerAddressBookFragment(), 111);
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter.getMultiContent().size() != 0) {
                    // One request per selected entry. The ID is turned into a String by
                    // concatenation.
                    for (ResGetRecAddressByAccNum item : mAdapter.getMultiContent()) {
                        DeleteRecerAddress(item.getID() + "");
                    }
                } else {
                    // With nothing selected, no request is sent.
                    QToast.warning(requireContext(), "请选择一个地址").show();
                }
            }
        });
    }

    /**
     * Adds a back button that pops this fragment and sets the title.
     */
    private void initTopBar(View view) {
        QMUITopBarLayout mTopBar = view.findViewById(R.id.topbar);
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle("收件人地址博");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Log.i("@@@", "onAttach");
        // The first load is deferred through runAfterAnimation rather than started immediately on
        // attach.
        runAfterAnimation(new Runnable() {
            @Override
            public void run() {
                GetRecAddressByAccNum();
            }
        });
    }

    /**
     * Looks up the views; it must run before initData and initEvent, which use these fields.
     */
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

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // Any result, whatever its request or result code, shows the loading state again and
        // reloads the list.
        super.onFragmentResult(requestCode, resultCode, data);
        emptyView.setLoadingShowing(true);
        GetRecAddressByAccNum();
    }
}
