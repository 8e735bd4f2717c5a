/*
 * Abstract base fragment for the app's screens. Once the host activity exists, it runs the
 * subclass's data, view and listener setup hooks in that order. It also shows and dismisses a
 * modal loading dialog that back presses and outside touches cannot close.
 */
package com.bradevik.agency.fragment.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    private ProgressDialog progressDialog;

    public abstract void initData();

    protected abstract void initView();

    protected abstract void initListener();

    public void showProgressDialog() {
        if (getActivity() != null) {
            progressDialog = ProgressDialog.show(getActivity(), "", "加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
    }

    public void dismissProgressDialog() {
        // Dismissal is skipped when the fragment is detached or no dialog was ever shown, which
        // also covers a fragment that has lost its activity.
        if (getActivity() != null && progressDialog != null && isAdded()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Data is initialised first, so views built next can read it, and listeners are attached
        // last, once those views exist.
        initData();
        initView();
        initListener();
    }
}
