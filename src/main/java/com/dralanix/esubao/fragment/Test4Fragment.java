/*
 * Inflates the shared test layout and logs its creation; the view reference is kept only while the
 * view exists.
 */
package com.dralanix.esubao.fragment;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.dralanix.esubao.R;
import com.dralanix.esubao.base.BaseFragment;

public class Test4Fragment extends BaseFragment {

    private View view;

    @Override
    public View onCreateView() {

        view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_test, null);

        Log.i("@@@", "Test4Fragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared with the view so a back-stacked fragment holds no destroyed view tree.
        view = null;
    }
}
