/*
 * Inflates the shared test layout, logs its creation, and opens Test2Fragment when the button with
 * id btn is tapped.
 */
package com.dralanix.esubao.fragment;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.dralanix.esubao.R;
import com.dralanix.esubao.base.BaseFragment;

public class Test1Fragment extends BaseFragment {

    private View view;

    @Override
    public View onCreateView() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_test, null);
        initView();
        Log.i("@@@", "Test1Fragment");
        return view;
    }

    private void initView() {
        view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(new Test2Fragment());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference when the view is destroyed stops a back-stacked fragment from
        // keeping the old view tree alive.
        view = null;
    }
}
