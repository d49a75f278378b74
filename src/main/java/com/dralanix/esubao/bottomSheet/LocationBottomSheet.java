/*
 * Builds a bottom sheet whose body is a vertical list of LocationInfo rows. Callers collect rows
 * on the builder with addItem and set a tap listener; onCreateContentView then creates a
 * RecyclerView backed by LocationAdapter, fills it from the collected rows and sends each row tap
 * to the listener along with the sheet and the row position. The LocationBottomSheet dialog class
 * itself only passes its context and theme to QMUIBaseDialog.
 */
package com.dralanix.esubao.bottomSheet;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.adapter.recyclerview.QRecyclerAdapter;
import com.qmuiteam.qmui.adapter.recyclerview.RecyclerViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIBaseDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetBaseBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetListItemDecoration;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetRootLayout;
import com.dralanix.esubao.adapter.LocationAdapter;
import com.dralanix.esubao.model.LocationInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationBottomSheet extends QMUIBaseDialog {
    public LocationBottomSheet(@NonNull Context context, int themeResId) {
        super(context,themeResId);
    }

    public static class LocationBottomListSheetBuilder extends QMUIBottomSheetBaseBuilder<LocationBottomSheet.LocationBottomListSheetBuilder> {
        /**
         * Rows are kept in the order added, and duplicates are kept. The list is read when the
         * content view is built, so rows should be added before then.
         */
        private final List<LocationInfo> mItems = new ArrayList<>();
        /**
         * Stays null until setOnSheetItemClickListener is called; until then, taps do nothing.
         */
        private OnSheetItemClickListener mOnSheetItemClickListener;
        public LocationBottomListSheetBuilder(Context context) {
            super(context);
        }

        public LocationBottomListSheetBuilder addItem(LocationInfo item) {
            mItems.add(item);
            return this;
        }

        @Nullable
        @Override
        public View onCreateContentView(@NonNull final QMUIBottomSheet dialog, @NonNull QMUIBottomSheetRootLayout rootLayout, @NonNull Context context) {
            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            final QRecyclerAdapter<LocationInfo, RecyclerViewHolder> adapter = new LocationAdapter();
            adapter.refresh(mItems);
            adapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<LocationInfo>() {
                @Override
                public void onItemClick(View itemView, LocationInfo item, int position) {
                    // The field is read at tap time, not when the view is built, so a listener set
                    // after the sheet is built still receives taps.
                    if(mOnSheetItemClickListener != null) {
                        // The sheet is passed along so the listener can dismiss it; position is
                        // the row's index in mItems as handed to the adapter.
                        mOnSheetItemClickListener.onClick(dialog, itemView, position);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                }
            });
            recyclerView.addItemDecoration(new QMUIBottomSheetListItemDecoration(context));
            return recyclerView;
        }

        /**
         * Returns the builder so calls can be chained, like addItem.
         */
        public LocationBottomSheet.LocationBottomListSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            mOnSheetItemClickListener = listener;
            return this;
        }

        public interface OnSheetItemClickListener {
            void onClick(QMUIBottomSheet dialog, View itemView, int position);
        }
    }
}
