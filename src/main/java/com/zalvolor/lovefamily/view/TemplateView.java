package com.zalvolor.lovefamily.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvolor.lovefamily.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Input form of a house template: for each attribute name an input followed by the name as its
 * label ("__ 栋 __ 单元"), two per row. getTemplateValues gives the inputs in attribute order.
 */
public class TemplateView extends LinearLayout {

	private List<EditText> inputs = new ArrayList<EditText>();

	public TemplateView(Context context, String[] attrNames) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		for (int i = 0; i < attrNames.length; i += 2) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, dp(35));
			if (i > 0) {
				rowParams.topMargin = dp(5);
			}
			addView(row, rowParams);
			inputs.add(addField(row, attrNames[i]));
			if (i + 1 < attrNames.length) {
				inputs.add(addField(row, attrNames[i + 1]));
			} else if (i > 0) {
				// An invisible copy keeps the last field as wide as the ones above it.
				EditText filler = addField(row, attrNames[i]);
				filler.setEnabled(false);
				filler.setVisibility(View.INVISIBLE);
				row.getChildAt(row.getChildCount() - 1).setVisibility(View.INVISIBLE);
			}
		}
	}

	private EditText addField(LinearLayout row, String name) {
		ClearEditText input = new ClearEditText(getContext());
		input.setBackgroundResource(R.drawable.edittext_bg);
		input.setSingleLine(true);
		input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		input.setPadding(dp(5), 0, dp(5), 0);
		input.setHint("请输入" + name);
		row.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

		TextView label = new TextView(getContext());
		label.setText(name);
		label.setTextColor(Color.BLACK);
		label.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lp.leftMargin = dp(8);
		lp.rightMargin = dp(8);
		row.addView(label, lp);
		return input;
	}

	/** The trimmed input texts, one per attribute name, in the order given to the constructor. */
	public List<String> getTemplateValues() {
		List<String> values = new ArrayList<String>();
		for (EditText input : inputs) {
			values.add(input.getText().toString().trim());
		}
		return values;
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}
