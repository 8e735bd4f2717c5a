/*
 * A DialogFragment that shows a loading message. onCreateDialog inflates dialog_loading, sets
 * loadingText into its message view, and wraps it in a Dialog using R.style.dialog.
 */
package com.bradevik.agency.view.Loading;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bradevik.agency.R;

/**
 * 自定义的Loading Dialog
 * 
 *
 */
public class CustomLoadingDialogFragment extends DialogFragment {
	Dialog dialog;

	private String loadingText = "加载中...";

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		View loadingView = getActivity().getLayoutInflater().inflate(R.layout.dialog_loading, null);
		TextView txLoading = (TextView) loadingView.findViewById(R.id.id_dialog_loading_msg);
		txLoading.setText(loadingText);

		dialog = new Dialog(getActivity(), R.style.dialog);
		dialog.setContentView(loadingView);
		return dialog;
	}


	@Override
	public void show(FragmentManager fm, String tag) {
		FragmentTransaction ft = fm.beginTransaction();
		if (ft != null) {
			ft.add(this, "loading");
			ft.commitAllowingStateLoss();
		}
	}

}
