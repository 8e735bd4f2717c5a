package com.zalvolor.lovefamily.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvolor.lovefamily.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom action sheet: an optional title, a column of items and a "取消" button, in a full-width
 * dialog at the bottom of the screen. Call builder() first, then the setters and addSheetItem,
 * then show(). Tapping an item dismisses the sheet and calls its listener with the item's index.
 */
public class ActionSheetDialog {

	public enum SheetItemColor {
		Green(R.color.title_bar_bg);

		private final int colorRes;

		SheetItemColor(int colorRes) {
			this.colorRes = colorRes;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private Context context;
	private PopDialog dialog;
	private TextView titleView;
	private LinearLayout itemsLayout;
	private List<SheetItem> sheetItems = new ArrayList<SheetItem>();

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		int padding = dp(8);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(padding, padding, padding, padding);

		LinearLayout sheet = new LinearLayout(context);
		sheet.setOrientation(LinearLayout.VERTICAL);
		sheet.setBackgroundDrawable(roundedWhite());
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.GRAY);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		titleView.setPadding(padding * 2, padding * 2, padding * 2, padding * 2);
		titleView.setVisibility(View.GONE);
		sheet.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		sheet.addView(itemsLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		root.addView(sheet, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView cancelView = createItemView("取消", Color.BLACK);
		cancelView.setBackgroundDrawable(roundedWhite());
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dp(45));
		cancelParams.topMargin = padding;
		root.addView(cancelView, cancelParams);

		dialog = new PopDialog(context).builder(root);
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String text, SheetItemColor color, OnSheetItemClickListener listener) {
		sheetItems.add(new SheetItem(text, color, listener));
		return this;
	}

	public void show() {
		itemsLayout.removeAllViews();
		for (int i = 0; i < sheetItems.size(); i++) {
			final int index = i;
			final SheetItem item = sheetItems.get(i);
			// A hairline above every item except the first one when there is no title.
			if (i > 0 || titleView.getVisibility() == View.VISIBLE) {
				View line = new View(context);
				line.setBackgroundColor(Color.LTGRAY);
				itemsLayout.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
			}
			int color = item.color == null ? Color.BLACK : context.getResources().getColor(item.color.colorRes);
			TextView itemView = createItemView(item.text, color);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (item.listener != null) {
						item.listener.onClick(index);
					}
				}
			});
			itemsLayout.addView(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(45)));
		}
		dialog.show();
	}

	private TextView createItemView(String text, int color) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(color);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		return view;
	}

	private GradientDrawable roundedWhite() {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(Color.WHITE);
		drawable.setCornerRadius(dp(8));
		return drawable;
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}

	private static class SheetItem {
		String text;
		SheetItemColor color;
		OnSheetItemClickListener listener;

		SheetItem(String text, SheetItemColor color, OnSheetItemClickListener listener) {
			this.text = text;
			this.color = color;
			this.listener = listener;
		}
	}
}
