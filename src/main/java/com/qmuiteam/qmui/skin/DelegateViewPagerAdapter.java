/*
 * Wraps another PagerAdapter so that every page it creates is also registered with skinMaker under
 * skinTag, and unregistered again when the page is destroyed. instantiateItem and destroyItem
 * bracket each page's registration, and itemSkinIds links the two by mapping the page object to
 * the id returned by registerPagerItem. Each overridden callback forwards to the wrapped adapter,
 * and data-set observers are attached to that wrapped adapter rather than to this wrapper.
 */
package com.qmuiteam.qmui.skin;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.HashMap;

public class DelegateViewPagerAdapter extends PagerAdapter{
    public PagerAdapter adapter;
    public QMUISkinMaker skinMaker;
    /**
     * Keyed by the page object the wrapped adapter returned; an entry exists from instantiateItem
     * until destroyItem removes it.
     */
    public HashMap<Object, Integer> itemSkinIds = new HashMap<>();
    public String skinTag;

    public DelegateViewPagerAdapter(QMUISkinMaker skinMaker, PagerAdapter adapter, String skinTag) {
        this.skinMaker = skinMaker;
        this.adapter = adapter;
        this.skinTag = skinTag;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        adapter.destroyItem(container, position, object);
        // remove returns null for an object with no entry, and in that case nothing is
        // unregistered.
        Integer skinId = itemSkinIds.remove(object);
        if(skinId !=null){
            skinMaker.unregisterPagerItem(skinId);
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return adapter.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return adapter.getPageTitle(position);
    }

    @Override
    public float getPageWidth(int position) {
        return adapter.getPageWidth(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object object = adapter.instantiateItem(container, position);
        // Registration runs after the wrapped adapter builds the page, so skinMaker receives the
        // real page object together with the adapter that made it.
        int skinViewId = skinMaker.registerPagerItem(adapter, object, skinTag);
        itemSkinIds.put(object, skinViewId);
        return object;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public void notifyDataSetChanged() {
        // super notifies observers held by this wrapper itself; the wrapped adapter then notifies
        // the observers that registerDataSetObserver forwarded to it.
        super.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void registerDataSetObserver(@NonNull DataSetObserver observer) {
        // Observers live on the wrapped adapter, so they fire when that adapter's data changes,
        // and unregisterDataSetObserver must forward the same way.
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        adapter.restoreState(state, loader);
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        adapter.setPrimaryItem(container, position, object);
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void unregisterDataSetObserver(@NonNull DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }
}
