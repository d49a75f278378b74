/*
 * Search screen. Typing filters an adapter over a fixed page list from DemoDataProvider. Tapping a
 * match saves the query as a SearchRecord and opens the fragment whose class name the record
 * holds. Saved records are loaded into a tag layout; tapping a tag opens its fragment when it has
 * a class name, and the delete icon wipes the table and the tags. onCreateView needs its order:
 * views first, then the database and adapter, then the tags, then the listeners. The text watcher
 * is attached in onResume and removed in onPause.
 */
package com.dralanix.esubao.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.adapter.recyclerview.RecyclerViewHolder;
import com.qmuiteam.qmui.alpha.QMUIAlphaButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.edittext.ClearEditText;
import com.qmuiteam.qmui.widget.flowlayout.FlowTagLayout;
import com.qmuiteam.qmui.widget.toast.QToast;
import com.qmuiteam.qormlite.QUIDataBaseRepository;
import com.qmuiteam.qormlite.db.DBService;
import com.qmuiteam.qutil.data.DateUtils;
import com.dralanix.esubao.DemoDataProvider;
import com.dralanix.esubao.R;
import com.dralanix.esubao.adapter.FlowTagAdapter;
import com.dralanix.esubao.adapter.SearchAdapter;
import com.dralanix.esubao.base.BaseFragment;
import com.dralanix.esubao.filter.DefaultSearchFilter;
import com.dralanix.esubao.model.SearchRecord;

import java.sql.SQLException;
import java.util.List;

public class SearchFragment extends BaseFragment {
    private QMUIAlphaImageButton ibBack;
    private List<SearchRecord> resultList;
    private QMUIAlphaButton searchBtn;
    private DBService<SearchRecord> mDBService;
    private FlowTagAdapter tagAdapter;
    private FlowTagLayout mNormalFlowTagLayout;
    private ClearEditText clearEditText;
    private RecyclerView rvSearch;
    private SearchAdapter mAdapter;
    private TextWatcher textWatcher;
    private ImageView ivDelete;

    /**
     * Opens the keyboard on the edit box, gets the SearchRecord database service and binds the
     * search adapter to the static page list.
     */
    private void initData() {
        QMUIKeyboardHelper.showKeyboard(clearEditText, true);
        mDBService = QUIDataBaseRepository.getInstance().getDataBase(SearchRecord.class);
        rvSearch.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });

        rvSearch.addItemDecoration(new DividerItemDecoration(requireContext(), RecyclerView.VERTICAL));
        mAdapter = new SearchAdapter(DemoDataProvider.getPageInfoList());
        rvSearch.setAdapter(mAdapter);
    }

    private void initEvent() {
        mAdapter.setSearchFilter(new DefaultSearchFilter() {
            @Override
            public boolean filter(String filterStr, String constraint) {
                // Posted through runOnUiThread so the view is touched on the main thread whatever
                // thread calls filter; an empty constraint hides the result list.
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(constraint)) {
                            rvSearch.setVisibility(View.GONE);
                        } else {
                            rvSearch.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // Apart from visibility, matching is left to DefaultSearchFilter.
                return super.filter(filterStr, constraint);
            }
        });

        mAdapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<SearchRecord>() {
            @Override
            public void onItemClick(View itemView, SearchRecord item, int position) {
                if (item != null) {
                    try {
                        // The record is saved before navigating and the box is cleared after
                        // startFragment. A class name that fails to load or is not a BaseFragment
                        // ends in the catch, with the record already saved.
                        onQueryResult(item);
                        BaseFragment fragment = (BaseFragment) Class.forName(item.getClassName())
                                .newInstance();
                        startFragment(fragment);
                        clearEditText.setText("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });


        // 过滤回调监听
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change, including clearing the box, runs the filter again.
                startFilter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text only warns. Otherwise a record holding just the content, with no
                // class name, is saved, so a later tap on its tag opens nothing.
                if (TextUtils.isEmpty(clearEditText.getText())) {
                    QToast.warning(requireContext(), "请输入要搜索的内容").show();
                    return;
                }
                SearchRecord searchRecord = new SearchRecord();
                searchRecord.setContent(clearEditText.getText().toString());
                onQueryResult(searchRecord);
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The table is cleared first; the tags are cleared only if deleteAll does not
                    // throw.
                    mDBService.deleteAll();
                    tagAdapter.clearData();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initNormalFlowTagLayout() {
        tagAdapter = new FlowTagAdapter(getContext());
        mNormalFlowTagLayout.setAdapter(tagAdapter);
        try {
            // Reads all saved records ordered by time. If the query throws, resultList keeps its
            // earlier value, which is null on the first call, and that value goes to addTags.
            resultList = mDBService.queryAllOrderBy("time", false);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        tagAdapter.addTags(resultList);

        mNormalFlowTagLayout.setOnTagClickListener(new FlowTagLayout.OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                try {
                    // Takes the record from the tag adapter's items by position; records without a
                    // class name do nothing.
                    SearchRecord searchRecord = (SearchRecord) parent.getAdapter().getItems().get(position);
                    if (searchRecord.getClassName() != null) {
                        BaseFragment fragment = (BaseFragment) Class.forName(searchRecord.getClassName())
                                .newInstance();
                        startFragment(fragment);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView(View view) {
        searchBtn = view.findViewById(R.id.search_btn);
        ivDelete = view.findViewById(R.id.iv_delete);
        mNormalFlowTagLayout = view.findViewById(R.id.flowlayout_normal_select);
        clearEditText = view.findViewById(R.id.et_clear);
        rvSearch = view.findViewById(R.id.rv_search);
        ibBack = view.findViewById(R.id.ib_back);
    }

    /**
     * 保存搜索记录，已存在时更新其时间
     *
     * @param searchRecord SearchRecord
     */
    private void onQueryResult(SearchRecord searchRecord) {
        try {
            // Content is the lookup key: a new query is inserted and gets a tag, while an existing
            // one only gets a new time, so the tags on screen keep their loaded order.
            SearchRecord record = mDBService.queryForColumnFirst("content", searchRecord.getContent());
            if (null == record) {
                record = new SearchRecord();
                record.setContent(searchRecord.getContent());
                record.setTime(DateUtils.getNowMills());
                record.setClassName(searchRecord.getClassName());
                mDBService.insert(record);
                tagAdapter.addTag(record);
            } else {
                record.setTime(DateUtils.getNowMills());
                mDBService.updateData(record);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the list and runs the adapter's Filter; the completion listener does nothing, so any
     * later visibility change comes from the filter callback set in initEvent.
     */
    private void startFilter(CharSequence s) {
        rvSearch.setVisibility(View.VISIBLE);
        if (mAdapter != null) {
            Filter filter = mAdapter.getFilter();
            filter.filter(s, new Filter.FilterListener() {
                @Override
                public void onFilterComplete(int count) {
                }
            });
        }
    }

    @Override
    public TransitionConfig onFetchTransitionConfig() {
        // Uses the scale transition for entering and leaving.
        return SCALE_TRANSITION_CONFIG;
    }

    @Override
    public View onCreateView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_search, null);

        initView(rootView);
        initData();
        initNormalFlowTagLayout();
        initEvent();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused the watcher is detached, so text changes then do not run the filter.
        clearEditText.removeTextChangedListener(textWatcher);
    }

    @Override
    public void onResume() {
        super.onResume();
        // textWatcher is created in initEvent during onCreateView, which runs before onResume, so
        // it is not null here. It goes back on at each resume, as onPause takes it off.
        clearEditText.addTextChangedListener(textWatcher);
    }

    @Override
    public void popBackStack() {
        super.popBackStack();
        // Hides the keyboard that initData opened when leaving this screen.
        QMUIKeyboardHelper.hideKeyboard(clearEditText);
    }
}
