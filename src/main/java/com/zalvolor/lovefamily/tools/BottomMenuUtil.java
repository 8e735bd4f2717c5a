/*
 * Shows an action sheet with one green item per string; tapping an item copies that string into
 * the given TextView.
 */
package com.zalvolor.lovefamily.tools;

import android.content.Context;
import android.widget.TextView;

import com.zalvolor.lovefamily.view.ActionSheetDialog;

/**
 * 显示底部菜单
 * 
 *
 */
public class BottomMenuUtil {

	/**
	 * 显示底部菜单，当菜单点击时可以将选中的菜单值反馈到TextView
	 */
	public static void showMenu(Context mContext, String[] arrays, TextView tv) {
		ActionSheetDialog dialog = new ActionSheetDialog(mContext);

		// The sheet cannot be dismissed by back or by an outside tap, so the user must pick an
		// item.
		dialog.builder().setCancelable(false).setCanceledOnTouchOutside(false);

		for (int i = 0; i < arrays.length; i++) {

			// Each listener holds its own index, so a tap writes the text of the item that was
			// tapped.
			dialog.addSheetItem(arrays[i], ActionSheetDialog.SheetItemColor.Green,
					new MyOnSheetItemClickListener(i, arrays, tv));
		}

		dialog.show();
	}

	/**
	 * 自定义回调
	 * 
	 *
	 */
	private static class MyOnSheetItemClickListener implements ActionSheetDialog.OnSheetItemClickListener {
		private int position;
		private String[] titles;
		private TextView textView;

		public MyOnSheetItemClickListener(int i, String[] s, TextView tv) {
			position = i;
			titles = s;
			textView = tv;
		}

		@Override
		public void onClick(int which) {

			// Null checks let a null TextView or a null entry turn a tap into a no-op instead of a
			// crash.
			if (textView != null && titles != null && titles[position] != null) {
				textView.setText(titles[position]);
			}

		}

	}

}
