/*
 * Shows the department-grouped service menu for section type 2, with the same flow as
 * WoYaoBanFragment. onCreateView inflates its own layout, looks up the views and builds the list
 * and its adapter. The first onResume loads after the transition animation, and
 * changeServiceObject switches the audience and reloads. Responses either replace the rows and
 * toggle the empty icon, or clear them and offer a retry. Every row opens the same web page when
 * tapped.
 */
package com.dralanix.esubao.fragment;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.adapter.recyclerview.QBaseRecyclerAdapter;
import com.qmuiteam.qmui.adapter.recyclerview.RecyclerViewHolder;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.imageview.ImageLoader;
import com.dralanix.esubao.R;
import com.dralanix.esubao.base.BaseFragment;
import com.dralanix.esubao.utils.ProgressUtils;
import com.dralanix.esubao.utils.SpacesItemDecoration;
import com.dralanix.network.RetrofitManager;
import com.dralanix.network.base.BaseObserver;
import com.dralanix.network.base.BaseResponse;
import com.dralanix.network.model.ReqGetGovMenuForApp;
import com.dralanix.network.model.ResGetGovMenuForApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要查
 */
public class WoYaoChaFragment extends BaseFragment {


    private RecyclerView mRecyclerView;
    private QMUIEmptyView emptyView;
    private QBaseRecyclerAdapter<ResGetGovMenuForApp> mAdapter;
    /**
     * Current audience; it defaults to 1 and is used by the deferred first load, so it must be set
     * before that load runs to take effect there.
     */
    private int serviceObject = 1;

    /**
     * Guards onResume so that only the first resume fetches data.
     */
    private boolean isFirstLoad = true;

    /**
     * initData relies on these views, so this call must come first.
     */
    private void initView(View view) {
        emptyView = view.findViewById(R.id.empty_view);
        mRecyclerView = view.findViewById(R.id.rv_list);
    }

    /**
     * Sends a request straight away. The fragment must be attached (requireActivity()) and its
     * view created, so that mAdapter and emptyView exist when the callback runs.
     */
    public void changeServiceObject(int serviceObject) {
        this.serviceObject = serviceObject;
        GetGovMenuForApp(serviceObject);
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_woyaocha, null);
        initView(view);
        initData();
        return view;
    }

    /**
     * Section type 2 selects this tab's menu. The area code is fixed, and the audience comes from
     * the argument, not the field.
     */
    private void GetGovMenuForApp(int serviceObject) {
        ReqGetGovMenuForApp reqGetGovMenuForApp = new ReqGetGovMenuForApp();
        reqGetGovMenuForApp.setSectionType(2);
        reqGetGovMenuForApp.setServiceObject(serviceObject);
        reqGetGovMenuForApp.setAreaCode("130300");
        // The request goes through the ProgressUtils progress bar and bindLifecycle() before the
        // observer is attached.
        RetrofitManager.getInstance().service().GetGovMenuForApp(reqGetGovMenuForApp)
                .compose(ProgressUtils.applyProgressBar(requireActivity()))
                .to(bindLifecycle())
                .subscribe(new BaseObserver<BaseResponse<List<ResGetGovMenuForApp>>>() {

                    @Override
                    public void onSuccess(BaseResponse<List<ResGetGovMenuForApp>> response) {
                        // An empty response shows only the empty icon. The adapter is refreshed in
                        // both branches so old rows never stay visible.
                        if (response.getData().size() == 0) {
                            // The empty view gets only an icon here, with no text or retry button.
                            emptyView.show(false, null, null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_empty, null), null);
                        } else {
                            emptyView.hide();
                        }
                        mAdapter.refresh(response.getData());
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // 加载失败：清掉旧的列表，提示并可重试
                        mAdapter.refresh(new ArrayList<>());
                        // The lambda captures this call's serviceObject argument, so a retry asks
                        // for the same audience that failed.
                        emptyView.show(false, "加载失败", null, "点击重试", null, v -> GetGovMenuForApp(serviceObject));
                    }
                });
    }

    private void initData() {
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(10));
        // Supplies full-width, wrap-height params for rows that come without any, as happens with
        // views inflated without a parent.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        mAdapter = new QBaseRecyclerAdapter<ResGetGovMenuForApp>() {
            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_woyaoban;
            }

            @Override
            public void bindData(@NonNull RecyclerViewHolder recyclerViewHolder, int position, ResGetGovMenuForApp itemData) {
                ImageLoader.get().displayImage(recyclerViewHolder.getImageView(R.id.iv_department_icon), itemData.getDepartmentIcon());
                recyclerViewHolder.getTextView(R.id.tv_department_name).setText(itemData.getDepartmentName());
                // Counts all services. For example, 9 entries give 9项服务 even though at most four
                // names appear below.
                recyclerViewHolder.getTextView(R.id.tv_service_num).setText(itemData.getDetailList().size() + "项服务");
                List<String> stringList = new ArrayList<>();
                // Copies at most the first four menu names. For example, 2 entries give 2 cells
                // and 6 entries give 4.
                for (int j = 0; j < itemData.getDetailList().size(); j++) {
                    if (j < 4) {
                        stringList.add(itemData.getDetailList().get(j).getMenuName());
                    }
                }
                RecyclerView recyclerViewText = recyclerViewHolder.getView(R.id.rv_text);
                // Rebuilt on each bind, so recycled rows never keep a previous row's names. Two
                // columns per line.
                recyclerViewText.setLayoutManager(new GridLayoutManager(requireContext(), 2));
                recyclerViewText.setAdapter(new QBaseRecyclerAdapter<String>(stringList) {
                    @Override
                    public int getItemLayoutId(int viewType) {
                        return R.layout.item_text;
                    }

                    @Override
                    public void bindData(@NonNull RecyclerViewHolder recyclerViewHolder, int position, String itemData) {
                        recyclerViewHolder.text(R.id.tv_text, itemData);
                    }
                });
            }
        };

        // The same page opens for every row, whatever itemData or position holds.
        mAdapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<ResGetGovMenuForApp>() {
            @Override
            public void onItemClick(View itemView, ResGetGovMenuForApp itemData, int position) {
                goToWebExplorer("https://gov-portal.example/#/HandleAffairs", "政务");
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.i("@@@", "onResume:我要办");
        if (isFirstLoad) {
            // The first fetch waits for runAfterAnimation, so the progress bar does not show
            // during the transition.
            runAfterAnimation(new Runnable() {
                @Override
                public void run() {
                    GetGovMenuForApp(serviceObject);
                }
            });
            // Set to false when the load is scheduled, so later resumes never fetch again.
            isFirstLoad = false;
        }
    }
}
