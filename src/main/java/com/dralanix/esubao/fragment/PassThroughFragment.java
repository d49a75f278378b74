/*
 * Opens a fixed portal page in the web explorer: after the enter animation, the constructor's
 * deferred task sets this fragment's EXTRA_URL and EXTRA_TITLE arguments.
 */
package com.dralanix.esubao.fragment;

import android.os.Bundle;

import com.dralanix.esubao.base.QDWebExplorerFragment;

public class PassThroughFragment extends QDWebExplorerFragment {

    public PassThroughFragment() {
         runAfterAnimation(new Runnable() {
             @Override
             public void run() {
                 Bundle bundle = new Bundle();
                 bundle.putString("EXTRA_URL",
                         "http://www.portal.example:8080/admin/portal_sys/index.php?m=do&f=equipment&a=renzheng_2&uid=1");
                 bundle.putString("EXTRA_TITLE", "无感通行");
                 setArguments(bundle);
             }
         });
    }
}
