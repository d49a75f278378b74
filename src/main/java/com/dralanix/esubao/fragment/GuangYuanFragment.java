/*
 * Web explorer screen that opens one fixed page with the title 本地电商.
 */
package com.dralanix.esubao.fragment;

import android.os.Bundle;

import com.dralanix.esubao.base.QDWebExplorerFragment;

public class GuangYuanFragment extends QDWebExplorerFragment {

    public GuangYuanFragment() {
        super();
        // The URL and title are set as arguments under EXTRA_URL and EXTRA_TITLE only once the
        // entry animation has run.
        runAfterAnimation(new Runnable() {
            @Override
            public void run() {

                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_URL", "https://h5.youzan.com/v2/ump/multistore/homepage?kdt_id=18232592&offline_redirect=https%3A%2F%2Fh5.youzan.com%2Fv2%2Fshowcase%2Fhomepage%3Falias%3Ddpy7k1kw%26sf%3Dwx_menu%26redirect_count%3D1&reft=1527645467492&spm=f71651048&sf=wx_menu");
                bundle.putString("EXTRA_TITLE", "本地电商");
                setArguments(bundle);
            }
        });
    }
}
