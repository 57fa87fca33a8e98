/*
 * Builds a loading dialog: the constructor applies a loading theme, inflates a layout, adds it as
 * content filling the window, and stops touches outside from dismissing it.
 */
package com.garsator.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garsator.R;

public class LoadingProgressDialog extends Dialog {
	public LoadingProgressDialog(Context context) {

		super(context);
		getContext().setTheme(R.style.LoadingDialogProgress);
		LayoutInflater inflater = LayoutInflater.from(context);
		View loadingProgressDialog = inflater.inflate(R.layout.loading_progress_dialog, null);
		addContentView(loadingProgressDialog, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// Only outside touches are blocked; cancelable is left at its default, so the back key can
		// still cancel.
		setCanceledOnTouchOutside(false);

	}
}
