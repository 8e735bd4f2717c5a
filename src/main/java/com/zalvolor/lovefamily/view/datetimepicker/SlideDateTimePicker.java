package com.zalvolor.lovefamily.view.datetimepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dialog for picking a date and a time. Two tabs at the top show the chosen date and time; the
 * selected tab is underlined in the indicator colour and its picker is shown below. "确定" passes
 * the chosen moment to the listener, "取消" or Back calls its onDateTimeCancel.
 * Build it with new SlideDateTimePicker.Builder(fragmentManager)...build(), then show().
 */
public class SlideDateTimePicker {

	private static final String TAG = "SlideDateTimePicker";

	private FragmentManager fragmentManager;
	private SlideDateTimeListener listener;
	private Date initialDate;
	private boolean is24HourTime;
	private int indicatorColor;

	private SlideDateTimePicker(Builder builder) {
		fragmentManager = builder.fragmentManager;
		listener = builder.listener;
		initialDate = builder.initialDate != null ? builder.initialDate : new Date();
		is24HourTime = builder.is24HourTime;
		indicatorColor = builder.indicatorColor;
	}

	public void show() {
		PickerDialogFragment fragment = new PickerDialogFragment();
		fragment.listener = listener;
		fragment.calendar.setTime(initialDate);
		fragment.calendar.set(Calendar.SECOND, 0);
		fragment.calendar.set(Calendar.MILLISECOND, 0);
		fragment.is24HourTime = is24HourTime;
		fragment.indicatorColor = indicatorColor;
		fragment.show(fragmentManager, TAG);
	}

	public static class Builder {
		private FragmentManager fragmentManager;
		private SlideDateTimeListener listener;
		private Date initialDate;
		private boolean is24HourTime;
		private int indicatorColor = Color.DKGRAY;

		public Builder(FragmentManager fragmentManager) {
			this.fragmentManager = fragmentManager;
		}

		public Builder setListener(SlideDateTimeListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder setInitialDate(Date initialDate) {
			this.initialDate = initialDate;
			return this;
		}

		public Builder setIs24HourTime(boolean is24HourTime) {
			this.is24HourTime = is24HourTime;
			return this;
		}

		public Builder setIndicatorColor(int indicatorColor) {
			this.indicatorColor = indicatorColor;
			return this;
		}

		public SlideDateTimePicker build() {
			return new SlideDateTimePicker(this);
		}
	}

	/**
	 * The dialog itself. It is retained across configuration changes so the listener and the
	 * chosen moment survive a rotation.
	 */
	public static class PickerDialogFragment extends DialogFragment {
		SlideDateTimeListener listener;
		Calendar calendar = Calendar.getInstance();
		boolean is24HourTime;
		int indicatorColor;

		private TextView dateTab;
		private TextView timeTab;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setRetainInstance(true);
		}

		@Override
		public void onDestroyView() {
			if (getDialog() != null && getRetainInstance()) {
				getDialog().setDismissMessage(null);
			}
			super.onDestroyView();
		}

		@SuppressWarnings("deprecation")
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// The Holo theme gives the pickers their spinner form.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
					android.R.style.Theme_Holo_Light_Dialog);
			Context context = builder.getContext();
			int line = dp(context, 2);

			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			LinearLayout tabs = new LinearLayout(context);
			LinearLayout indicators = new LinearLayout(context);
			dateTab = createTab(context);
			timeTab = createTab(context);
			final View dateIndicator = new View(context);
			final View timeIndicator = new View(context);
			dateIndicator.setBackgroundColor(indicatorColor);
			timeIndicator.setBackgroundColor(indicatorColor);
			tabs.addView(dateTab, new LinearLayout.LayoutParams(0, dp(context, 48), 1));
			tabs.addView(timeTab, new LinearLayout.LayoutParams(0, dp(context, 48), 1));
			indicators.addView(dateIndicator, new LinearLayout.LayoutParams(0, line, 1));
			indicators.addView(timeIndicator, new LinearLayout.LayoutParams(0, line, 1));
			root.addView(tabs);
			root.addView(indicators);

			final DatePicker datePicker = new DatePicker(context);
			datePicker.setCalendarViewShown(false);
			datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
						@Override
						public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
							calendar.set(year, monthOfYear, dayOfMonth);
							updateTabs();
						}
					});
			final TimePicker timePicker = new TimePicker(context);
			timePicker.setIs24HourView(is24HourTime);
			timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
			timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
				@Override
				public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
					calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
					calendar.set(Calendar.MINUTE, minute);
					updateTabs();
				}
			});
			FrameLayout pages = new FrameLayout(context);
			FrameLayout.LayoutParams pageParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
					Gravity.CENTER);
			pages.addView(datePicker, pageParams);
			pages.addView(timePicker, pageParams);
			root.addView(pages);

			dateTab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPage(datePicker, dateIndicator, timePicker, timeIndicator);
				}
			});
			timeTab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPage(timePicker, timeIndicator, datePicker, dateIndicator);
				}
			});
			showPage(datePicker, dateIndicator, timePicker, timeIndicator);
			updateTabs();

			builder.setView(root);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null) {
						listener.onDateTimeSet(calendar.getTime());
					}
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null) {
						listener.onDateTimeCancel();
					}
				}
			});
			return builder.create();
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			super.onCancel(dialog);
			if (listener != null) {
				listener.onDateTimeCancel();
			}
		}

		private TextView createTab(Context context) {
			TextView tab = new TextView(context);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tab.setTextColor(indicatorColor);
			return tab;
		}

		private void showPage(View page, View indicator, View otherPage, View otherIndicator) {
			page.setVisibility(View.VISIBLE);
			indicator.setVisibility(View.VISIBLE);
			otherPage.setVisibility(View.GONE);
			otherIndicator.setVisibility(View.INVISIBLE);
		}

		private void updateTabs() {
			dateTab.setText(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
			timeTab.setText(new SimpleDateFormat(is24HourTime ? "HH:mm" : "hh:mm aa")
					.format(calendar.getTime()));
		}

		private static int dp(Context context, int value) {
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
					context.getResources().getDisplayMetrics());
		}
	}
}
