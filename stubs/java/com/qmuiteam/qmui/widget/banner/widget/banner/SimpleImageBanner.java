/*
 * Stand-in for SimpleImageBanner of the QMUI widget set's banners; com.qmuiteam:qmui:2.1.0 does not contain it.
 * A pager of remote images (loaded through ImageLoader, a placeholder showing until they load) with the current
 * page's title over it; once started it turns to the next page every few seconds.
 */
package com.qmuiteam.qmui.widget.banner.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.imageview.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub shows only the pager and the title bar. The library's image banner also draws page
 * indicators, which this stub leaves out.
 */
public class SimpleImageBanner extends FrameLayout {

    /**
     * 自动翻页的间隔
     */
    private static final long SCROLL_PERIOD_MILLIS = 5000;

    private final List<BannerItem> mItems = new ArrayList<>();
    private final ViewPager mViewPager;
    private final TextView mTitleView;
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            if (mItems.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mItems.size(), true);
            }
            postDelayed(this, SCROLL_PERIOD_MILLIS);
        }
    };

    public SimpleImageBanner(Context context) {
        this(context, null);
    }

    public SimpleImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mItems.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.get().displayImage(imageView, mItems.get(position).imgUrl, new ColorDrawable(Color.LTGRAY));
                container.addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setBackgroundColor(0x66000000);
        mTitleView.setPadding(24, 12, 24, 12);
        addView(mViewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * 设置数据源并回到第一页
     */
    public void setSource(List<BannerItem> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        mViewPager.getAdapter().notifyDataSetChanged();
        mViewPager.setCurrentItem(0, false);
        showTitle(0);
    }

    /**
     * 开始自动翻页
     */
    public void startScroll() {
        removeCallbacks(mScrollTask);
        postDelayed(mScrollTask, SCROLL_PERIOD_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }

    private void showTitle(int position) {
        mTitleView.setText(position < mItems.size() ? mItems.get(position).title : null);
    }
}
