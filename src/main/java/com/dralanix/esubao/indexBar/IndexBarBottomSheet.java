/*
 * Bottom-sheet city picker with a sectioned list, a side letter index and a search box. The
 * builder receives the full city list and a pick listener. When QMUI builds the sheet,
 * onCreateContentView inflates the layout and wires the list, decorations, index bar and search
 * views. Typing filters cities by substring and pushes the same result list to both the section
 * decoration and the adapter, so headers match the rows. Picking a city reports it and then
 * dismisses the sheet, and the cancel button only dismisses it.
 */
package com.dralanix.esubao.indexBar;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.dialog.QMUIBaseDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetBaseBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetRootLayout;
import com.dralanix.esubao.R;
import com.dralanix.esubao.indexBar.adapter.CityListAdapter;
import com.dralanix.esubao.indexBar.adapter.InnerListener;
import com.dralanix.esubao.indexBar.adapter.OnPickListener;
import com.dralanix.esubao.indexBar.adapter.decoration.DividerItemDecoration;
import com.dralanix.esubao.indexBar.adapter.decoration.SectionItemDecoration;
import com.dralanix.esubao.indexBar.model.City;
import com.dralanix.esubao.indexBar.view.SideIndexBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialog class only forwards its constructor; the builder below supplies all content and
 * behaviour.
 */
public class IndexBarBottomSheet extends QMUIBaseDialog {

    public IndexBarBottomSheet(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 自定义 BottomSheet
     */
    public static class IndexBarBottomSheetSheetBuilder extends QMUIBottomSheetBaseBuilder<IndexBarBottomSheetSheetBuilder>
            implements TextWatcher, View.OnClickListener, SideIndexBar.OnIndexTouchedChangedListener {

        //顶部搜索栏部分
        private TextView mCancelBtn;
        private EditText mSearchBox;
        private ImageView mClearAllBtn;

        private RecyclerView mRecyclerView;
        /**
         * Given to the index bar, which uses it as the overlay for the touched index.
         */
        private TextView mOverlayTextView;
        private SideIndexBar mIndexBar;

        private LinearLayoutManager mLayoutManager;
        private CityListAdapter mAdapter;

        /**
         * Full list passed to setData and never changed here. mResults refers either to this same
         * list or to a fresh search result.
         */
        private List<City> mAllCities;
        private List<City> mResults;
        private OnPickListener mOnPickListener;
        private View mEmptyView;
        private View mContentView;
        /**
         * Kept so that the pick callback and the cancel button can dismiss the sheet.
         */
        private QMUIBottomSheet bottomSheet;

        public IndexBarBottomSheetSheetBuilder(Context context) {
            super(context);
        }


        /**
         * Must be called before the sheet is built, because initView and searchCity read this
         * list. A null list makes searchCity throw a NullPointerException on the first non-empty
         * keyword.
         */
        public IndexBarBottomSheetSheetBuilder setData(List<City> allCities) {
            this.mAllCities = allCities;
            return this;
        }

        /**
         * Optional; with no listener a pick still dismisses the sheet.
         */
        public IndexBarBottomSheetSheetBuilder setOnPickListener(OnPickListener listener) {
            this.mOnPickListener = listener;
            return this;
        }


        @Override
        public @Nullable
        View onCreateContentView(@NonNull QMUIBottomSheet bottomSheet, @NonNull QMUIBottomSheetRootLayout rootLayout, @NonNull Context context) {
            // Stored before initView because the pick callback created there dismisses through
            // this field.
            this.bottomSheet = bottomSheet;
            mContentView = LayoutInflater.from(context).inflate(R.layout.cp_dialog_city_picker, null);
            mResults = mAllCities;
            initView(context);
            return mContentView;
        }

        private void initView(Context context) {
            mRecyclerView = mContentView.findViewById(R.id.cp_city_recyclerView);
            mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setHasFixedSize(true);
            // The explicit indexes matter: afterTextChanged casts getItemDecorationAt(0) to
            // SectionItemDecoration, so the section decoration must stay at index 0.
            mRecyclerView.addItemDecoration(new SectionItemDecoration(context, mAllCities), 0);
            mRecyclerView.addItemDecoration(new DividerItemDecoration(context), 1);

            mAdapter = new CityListAdapter(context, mAllCities);
            mAdapter.setLayoutManager(mLayoutManager);
            mAdapter.setInnerListener(new InnerListener() {
                @Override
                public void pick(int position, City data) {
                    // The listener runs before dismiss, so it sees the pick while the sheet is
                    // still showing.
                    if (mOnPickListener != null) mOnPickListener.onPick(position, data);
                    bottomSheet.dismiss();
                }
            });

            mRecyclerView.setAdapter(mAdapter);
            mEmptyView = mContentView.findViewById(R.id.cp_empty_view);
            mOverlayTextView = mContentView.findViewById(R.id.cp_overlay);
            mIndexBar = mContentView.findViewById(R.id.cp_side_index_bar);

            mIndexBar.setOverlayTextView(mOverlayTextView)
                    .setOnIndexChangedListener(this);

            mSearchBox = mContentView.findViewById(R.id.cp_search_box);
            mSearchBox.addTextChangedListener(this);
            mCancelBtn = mContentView.findViewById(R.id.cp_cancel);
            mClearAllBtn = mContentView.findViewById(R.id.cp_clear_all);

            mCancelBtn.setOnClickListener(this);
            mClearAllBtn.setOnClickListener(this);
        }


        @Override
        public void onIndexChanged(String section, int position) {
            // Only the section name is used; the position argument is ignored.
            mAdapter.scrollToSection(section);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty keyword restores the full list and hides the clear button and empty view.
            // Any other keyword filters and shows the clear button.
            String keyword = s.toString();
            if (TextUtils.isEmpty(keyword)) {
                mClearAllBtn.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                mResults = mAllCities;
                ((SectionItemDecoration) mRecyclerView.getItemDecorationAt(0)).setData(mResults);
                ((CityListAdapter) mRecyclerView.getAdapter()).updateData(mResults);
            } else {
                mClearAllBtn.setVisibility(View.VISIBLE);
                mResults = searchCity(keyword);
                ((SectionItemDecoration) mRecyclerView.getItemDecorationAt(0)).setData(mResults);
                // When nothing matches, the empty view is shown over an emptied list.
                if (mResults == null || mResults.isEmpty()) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    ((CityListAdapter) mRecyclerView.getAdapter()).updateData(mResults);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    ((CityListAdapter) mRecyclerView.getAdapter()).updateData(mResults);
                }
            }
            // Jumps to the top after every edit, so a shorter result list is not left scrolled
            // past its end.
            mRecyclerView.scrollToPosition(0);
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.cp_cancel) {
                bottomSheet.dismiss();
            } else if (id == R.id.cp_clear_all) {
                // Clearing the text fires afterTextChanged, which restores the full list, so this
                // branch needs no reset of its own.
                mSearchBox.setText("");
            }
        }

        /**
         * Keeps cities whose terminal name contains the keyword, case-sensitive and in the
         * original order. For example, "B" matches both "AB" and "BC". The result is a new list,
         * empty when nothing matches.
         */
        public List<City> searchCity(String keyword) {
            List<City> result = new ArrayList<>();
            for (City city : mAllCities) {
                if (city.getTerminalName().contains(keyword)) {
                    result.add(city);
                }
            }
            return result;
        }
    }
}
