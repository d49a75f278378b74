/*
 * Shows the test layout and, on each button press, swaps the layout parameters of its blue and
 * green blocks inside the root LinearLayout.
 */
package com.dralanix.esubao.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dralanix.esubao.R;
import com.dralanix.esubao.base.BaseFragment;

public class TestFragment extends BaseFragment {


    public TestFragment() {
    }

    @Override
    public View onCreateView() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_test, null);

        LinearLayout llRoot = view.findViewById(R.id.ll_root);
        LinearLayout llBlue = view.findViewById(R.id.ll_blue);
        LinearLayout llGreen = view.findViewById(R.id.ll_green);

        Button btn = view.findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both params are read before either update, so each block takes the other's
                // original params. A second press swaps them back.
                ViewGroup.LayoutParams blueParams = llBlue.getLayoutParams();
                ViewGroup.LayoutParams greenParams = llGreen.getLayoutParams();

                llRoot.updateViewLayout(llBlue, greenParams);
                llRoot.updateViewLayout(llGreen, blueParams);
            }
        });
        return view;
    }

}
