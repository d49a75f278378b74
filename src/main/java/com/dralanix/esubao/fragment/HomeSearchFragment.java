/*
 * Search page. Typed text filters a list of pages, choosing a result records it in a local
 * database and opens that page, and past searches appear as clickable tags. onCreateView binds the
 * views, then initData opens the keyboard, obtains the SearchRecord database service and builds
 * the result list. initNormalFlowTagLayout then loads the stored records into tags, and initEvent
 * wires the filter and the click handlers. That order matters, because the tag setup reads
 * mDBService and initEvent configures mAdapter, both created in initData. The text watcher is
 * attached only between onResume and onPause.
 */
package com.dralanix.esubao.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.adapter.recyclerview.RecyclerViewHolder;
import com.qmuiteam.qmui.alpha.QMUIAlphaButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.arch.QMUIFragment;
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

public class HomeSearchFragment extends BaseFragment {

    private QMUIAlphaButton searchBtn;
    private QMUIAlphaImageButton ibBack;
    private ImageView ivDelete;
    private FlowTagLayout mNormalFlowTagLayout;
    private FlowTagAdapter tagAdapter;
    private ClearEditText clearEditText;
    private RecyclerView rvSearch;
    private SearchAdapter mAdapter;
    /**
     * Created once in initEvent, which runs in onCreateView, so it exists before onResume first
     * attaches it.
     */
    private TextWatcher textWatcher;

    /**
     * Stored records loaded at start, ordered by the "time" column. It stays null if the query
     * throws SQLException.
     */
    private List<SearchRecord> resultList;
    /**
     * Database service for SearchRecord. Tag loading, result recording and the clear button all go
     * through it.
     */
    private DBService<SearchRecord> mDBService;

    @Override
    public View onCreateView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_home_search, null);
        // Must run first, because every later init step uses the views bound here.
        initView(root);

        /**
         * init data
         */
        initData();

        /**
         * init tag layout
         */
        initNormalFlowTagLayout();

        /**
         * init event
         */
        initEvent();

        return root;
    }

    @Override
    public QMUIFragment.TransitionConfig onFetchTransitionConfig() {
        return QMUIFragment.SCALE_TRANSITION_CONFIG;
    }

    /**
     * 初始化数据库
     */
    private void initData() {
        //默认输入框获取焦点，并显示输入键盘
        QMUIKeyboardHelper.showKeyboard(clearEditText, true);

        mDBService = QUIDataBaseRepository.getInstance().getDataBase(SearchRecord.class);

        // The overridden default gives full-width, wrap-height params, so item views created
        // without their own params span the list width.
        rvSearch.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });

        rvSearch.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));
        // Adapter over the page list from DemoDataProvider. Its filter and click listener are set
        // later in initEvent.
        mAdapter = new SearchAdapter(DemoDataProvider.getPageInfoList());
        rvSearch.setAdapter(mAdapter);
    }

    /**
     * findViewById
     *
     * @param root
     */
    private void initView(View root) {
        searchBtn = root.findViewById(R.id.search_btn);
        ivDelete = root.findViewById(R.id.iv_delete);
        mNormalFlowTagLayout = root.findViewById(R.id.flowlayout_normal_select);
        clearEditText = root.findViewById(R.id.et_clear);
        rvSearch = root.findViewById(R.id.rv_search);
        ibBack = root.findViewById(R.id.ib_back);
    }

    /**
     * 查询结果数据处理
     *
     * @param result
     */
    private void onQueryResult(SearchRecord result) {
        try {
            // Records are matched by content text. New content is inserted with the current time
            // and shown as a tag. For a match, the record found gets the current time and is
            // written back, and no tag is added.
            SearchRecord queryResult = mDBService.queryForColumnFirst("content", result.getContent());
            //没有查到结果视为新增
            if (null == queryResult) {
                SearchRecord searchRecord = new SearchRecord();
                searchRecord.setContent(result.getContent());
                // Time is stored in milliseconds, so sorting by "time" orders records by when they
                // were last searched or opened.
                searchRecord.setTime(DateUtils.getNowMills());
                // The search button never sets a class name on its record. A tag whose class name
                // is null opens nothing when clicked.
                searchRecord.setClassName(result.getClassName());
                mDBService.insert(searchRecord);

                // Only newly inserted records become tags. A matched record gets no duplicate tag.
                tagAdapter.addTag(searchRecord);
            } else {
                // The new time changes where a tag sorts only when tags are next loaded in
                // initNormalFlowTagLayout. The tag adapter is not touched here.
                queryResult.setTime(DateUtils.getNowMills());
                mDBService.updateData(queryResult);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化标签
     */
    private void initNormalFlowTagLayout() {
        tagAdapter = new FlowTagAdapter(getContext());
        mNormalFlowTagLayout.setAdapter(tagAdapter);

        try {
            // If this throws, the error is printed and loading goes on with resultList unchanged.
            resultList = mDBService.queryAllOrderBy("time", false);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        tagAdapter.addTags(resultList);

        /*
         * tag item点击事件
         */
        mNormalFlowTagLayout.setOnTagClickListener(new FlowTagLayout.OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                try {
                    // The clicked tag is resolved by position in the adapter's items. Its class
                    // name is loaded by reflection and built with the no-arg constructor. Any
                    // failure, such as an unknown class or one that is not a BaseFragment, is
                    // caught and printed.
                    SearchRecord tag = (SearchRecord) parent.getAdapter().getItems().get(position);
                    if (tag.getClassName() != null) {
                        BaseFragment fragForPage = (BaseFragment) Class.forName(tag.getClassName()).newInstance();
                        startFragment(fragForPage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initEvent() {
        /*
         * 过滤时，输入为空则隐藏结果列表
         */
        mAdapter.setSearchFilter(new DefaultSearchFilter() {
            @Override
            public boolean filter(String text, String input) {
                // The visibility change is posted to the UI thread because filter() may be called
                // from a worker thread. For example, deleting the last character makes startFilter
                // show the list, and then the empty input here hides it again.
                HomeSearchFragment.this.requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rvSearch.setVisibility(TextUtils.isEmpty(input) ? View.GONE : View.VISIBLE);
                    }
                });

                // Whether an item matches is left entirely to DefaultSearchFilter. This override
                // only adds the visibility side effect.
                return super.filter(text, input);
            }
        });

        /*
         * item点击事件
         */
        mAdapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<SearchRecord>() {
            @Override
            public void onItemClick(View itemView, SearchRecord item, int position) {
                if (item != null) {
                    try {
                        // The selection is recorded before navigating. If loading the class fails,
                        // the record is still saved but the text is not cleared, because setText
                        // comes after startFragment.
                        onQueryResult(item);
                        BaseFragment fragForPage = (BaseFragment) Class.forName(item.getClassName()).newInstance();
                        startFragment(fragForPage);
                        // Clearing leaves the field empty. If the watcher is still attached, the
                        // resulting filter pass with empty input hides the list.
                        clearEditText.setText("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        /*
         * 返回
         */
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });

        /*
         * 输入
         */
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change re-filters using the whole current text, not just the changed part.
                startFilter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        /*
         * 查询
         */
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a warning and stores nothing. Non-empty input is recorded but
                // opens no page.
                if (TextUtils.isEmpty(clearEditText.getText())) {
                    QToast.warning(requireContext(), "请输入要搜索的内容").show();
                    return;
                }
                SearchRecord result = new SearchRecord();
                result.setContent(clearEditText.getText().toString());
                onQueryResult(result);
            }
        });

        /*
         * 清空记录
         */
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Rows are deleted before the tags are cleared. If deleteAll throws, the tags
                    // stay as they were.
                    mDBService.deleteAll();
                    tagAdapter.clearData();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The watcher is detached here so text changes while paused don't run the filter. It is
        // attached again in onResume().
        clearEditText.removeTextChangedListener(textWatcher);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-attached on each resume, pairing with the removal in onPause, so only one copy is
        // registered at a time.
        clearEditText.addTextChangedListener(textWatcher);
    }

    /**
     * 开始查询
     *
     * @param s
     */
    private void startFilter(CharSequence s) {
        // Shown before filtering. The filter override hides the list again when the input is
        // empty.
        rvSearch.setVisibility(View.VISIBLE);
        if (mAdapter != null) {
            // The completion callback is empty. Results reach the screen only through the adapter
            // itself.
            mAdapter.getFilter().filter(s, new Filter.FilterListener() {
                @Override
                public void onFilterComplete(int count) {
                }
            });
        }
    }

    @Override
    public void popBackStack() {
        super.popBackStack();
        // Overridden so that leaving by any path through popBackStack, including the back button,
        // also hides the keyboard.
        QMUIKeyboardHelper.hideKeyboard(clearEditText);
    }

}
