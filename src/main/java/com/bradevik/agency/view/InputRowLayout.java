/*
 * Builds a form row of up to four ClearEditText fields, each followed by a TextView showing its
 * label, and later reads back their trimmed text. The constructor builds the views from the labels
 * array and keeps the array. getTemplateValues depends on the exact child positions that buildRows
 * creates. With fewer than three labels, fields and labels alternate directly in this horizontal
 * layout. With three or four, this layout turns vertical and holds two horizontal sub-rows of
 * field/label pairs.
 */
package com.bradevik.agency.view;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevik.agency.R;
import com.bradevik.agency.tools.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class InputRowLayout extends LinearLayout {
	private final int idFirst = 5206;
	private final int idSecond = 5207;
	private final int idThird = 5208;
	private final int idFourth = 5209;
	/**
	 * Labels are kept so getTemplateValues can choose the same branch that buildRows used. The
	 * array is stored as given, so changing it afterwards makes the reading disagree with the
	 * views.
	 */
	private Context context;
	private String[] labels;
	public InputRowLayout(Context context, String[] labels)  {
		super(context);
		this.context = context;
		this.labels = labels;
		buildRows(labels);
	}

	/**
	 * Runs first in buildRows: the layout fills its parent in both directions and centres its
	 * children vertically.
	 */
	private void initLayout() {
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		this.setGravity(Gravity.CENTER_VERTICAL);// 设置居中
	}

	//编辑框含两个以内用横向排列，编辑框大于两个用纵向排列，最多四个
	private void buildRows(String[] labels) {
		// Labels must be non-null. Five or more labels take the vertical branch, but only the
		// first two get fields, because the second sub-row is filled only for exactly three or
		// four.
		int labelsLength = labels.length;
		
		initLayout();
		if (labelsLength < 3) {
			for (int i = 0; i < labelsLength; i++) {
				this.setOrientation(LinearLayout.HORIZONTAL); // 设置水平方向
				ClearEditText cet = new ClearEditText(context);
				// Width 0 with weight 1 makes the fields in a row split the space left after the
				// labels equally. Labels use weight 0 and wrap their text, and all heights are 35
				// dp converted to pixels.
				ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(
						0, StringUtils2.dip2px(context, 35),
						1.0f);
				cet.setLayoutParams(lp);
				cet.setTextAppearance(context, R.style.CustomeEditTextStype);
				cet.setBackgroundResource(R.drawable.edit_corner);
				cet.setHint("请输入" + labels[i]);
				this.addView(cet);

				TextView tv = new TextView(context);
				LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, StringUtils2.dip2px(context, 35),
						0.0f);
				// These margins are plain pixels, unlike the dp-converted heights.
				tlp.leftMargin = 16;
				tlp.rightMargin = 16;
				tv.setLayoutParams(tlp);
				tv.setGravity(Gravity.CENTER);
				tv.setText(labels[i]);
				tv.setTextColor(context.getResources().getColor(R.color.black));
				this.addView(tv);
			}
		}

		else {
			// From three labels on, fields go into two stacked full-width sub-rows with two pairs
			// per row.
			this.setOrientation(LinearLayout.VERTICAL); // 设置垂直方向
			LinearLayout first = new LinearLayout(context);
			LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, StringUtils2.dip2px(context, 35));
			first.setLayoutParams(flp);
			for (int i = 0; i < 2; i++) {
				ClearEditText cet = new ClearEditText(context);
				ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(
						0, StringUtils2.dip2px(context, 35),
						1.0f);
				cet.setLayoutParams(lp);
				cet.setTextAppearance(context, R.style.CustomeEditTextStype);
				cet.setBackgroundResource(R.drawable.edit_corner);
				cet.setHint("请输入" + labels[i]);
				first.addView(cet);

				TextView tv = new TextView(context);
				LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, StringUtils2.dip2px(context, 35),
						0.0f);
				tlp.leftMargin = 16;
				tlp.rightMargin = 16;
				tv.setLayoutParams(tlp);
				tv.setGravity(Gravity.CENTER);
				tv.setText(labels[i]);
				tv.setTextColor(context.getResources().getColor(R.color.black));
				first.addView(tv);
			}
			this.addView(first);

			LinearLayout second = new LinearLayout(context);
			flp = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, StringUtils2.dip2px(context, 35));
			// A 10-pixel top margin separates the second sub-row from the first.
			flp.topMargin = 10;
			second.setLayoutParams(flp);
			if (labelsLength == 4) {
				
				for (int i = 2; i < labels.length; i++) {
					ClearEditText cet = new ClearEditText(context);
					ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(
							0, StringUtils2.dip2px(context, 35),
							1.0f);
					cet.setLayoutParams(lp);
					cet.setTextAppearance(context, R.style.CustomeEditTextStype);
					cet.setBackgroundResource(R.drawable.edit_corner);
					cet.setHint("请输入" + labels[i]);
					second.addView(cet);
	
					TextView tv = new TextView(context);
					LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, StringUtils2.dip2px(context, 35),
							0.0f);
					tlp.leftMargin = 16;
					tlp.rightMargin = 16;
					tv.setLayoutParams(tlp);
					tv.setGravity(Gravity.CENTER);
					tv.setText(labels[i]);
					tv.setTextColor(context.getResources().getColor(R.color.black));
					second.addView(tv);
				}
			} else if(labelsLength == 3){
				// With three labels, the real third field is added first so it lands at index 0 of
				// the second sub-row, where getTemplateValues reads it.
				ClearEditText cet = new ClearEditText(context);
				ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(
						0, StringUtils2.dip2px(context, 35),
						1.0f);
				cet.setLayoutParams(lp);
				cet.setTextAppearance(context, R.style.CustomeEditTextStype);
				cet.setBackgroundResource(R.drawable.edit_corner);
				cet.setHint("请输入" + labels[2]);
				second.addView(cet);
	
				TextView tv = new TextView(context);
				LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, StringUtils2.dip2px(context, 35),
						0.0f);
				tlp.leftMargin = 16;
				tlp.rightMargin = 16;
				tv.setLayoutParams(tlp);
				tv.setGravity(Gravity.CENTER);
				tv.setText(labels[2]);
				tv.setTextColor(context.getResources().getColor(R.color.black));
				second.addView(tv);
				
				// The placeholder pair is INVISIBLE rather than GONE so it still takes its
				// weighted share of the width. This keeps the single real field as wide as each
				// field in the first row. It is disabled and unfocusable so it can't be typed
				// into, and getTemplateValues never reads it.
				ClearEditText cet2 = new ClearEditText(context);
				ViewGroup.LayoutParams lp2 = new LinearLayout.LayoutParams(
						0, StringUtils2.dip2px(context, 35),
						1.0f);
				cet2.setLayoutParams(lp2);
				cet2.setTextAppearance(context, R.style.CustomeEditTextStype);
				cet2.setBackgroundResource(R.drawable.edit_corner);
				cet2.setFocusable(false);
				cet2.setClickable(false);
				cet2.setVisibility(View.INVISIBLE);
				cet2.setEnabled(false);
				cet2.setHint("请输入" + labels[2]);
				second.addView(cet2);
	
				TextView tv2 = new TextView(context);
				LinearLayout.LayoutParams tlp2 = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, StringUtils2.dip2px(context, 35),
						0.0f);
				tlp2.leftMargin = 16;
				tlp2.rightMargin = 16;
				tv2.setLayoutParams(tlp2);
				tv2.setGravity(Gravity.CENTER);
				tv2.setText(labels[2]);
				tv2.setTextColor(context.getResources().getColor(R.color.black));
				tv2.setVisibility(View.INVISIBLE);
				tv2.setFocusable(false);
				tv2.setClickable(false);
				tv2.setEnabled(false);
				second.addView(tv2);
			}
			this.addView(second);
		}
	}

	/**
	 * Returns the trimmed field texts in label order. Numeric entries lose their leading zeros
	 * through "^0*(?=.)", so "0042" becomes "42" and "000" becomes "0".
	 */
	public List<String> getTemplateValues() {
		List<String> values = new ArrayList<String>();
		String beginning = "^0*(?=.)";
		int labelsLength = labels.length;
		if (labelsLength < 3) {
			// Horizontal case: field i sits at child 2i and its label at 2i+1, so the second field
			// is child 2. For example, two fields holding " 0042" and "ab " yield ["42", "ab"].
			ClearEditText et = (ClearEditText) this.getChildAt(0);
			String result = et.getText().toString().trim();
			if(StringUtils2.isNumeric(result)){
				result = result.replaceFirst(beginning,"");
				Log.e("RESULT", result);
			}
			values.add(result);
			if (labelsLength == 2) {
				et = (ClearEditText) this.getChildAt(2);
				result = et.getText().toString().trim();
				if(StringUtils2.isNumeric(result)){
					result = result.replaceFirst(beginning,"");
				}
				values.add(result);
			}
		} else if (labelsLength > 2) {
			// Vertical case: child 0 is the first sub-row and child 1 the second, each with its
			// fields at index 0 and 2.
			LinearLayout linearLayout = (LinearLayout) this.getChildAt(0);
			ClearEditText et1 = (ClearEditText) linearLayout.getChildAt(0);
			ClearEditText et2 = (ClearEditText) linearLayout.getChildAt(2);

			String result1 = et1.getText().toString().trim();
			String result2 = et2.getText().toString().trim();
			if (StringUtils2.isNumeric(result1)) {
				result1 = result1.replaceFirst(beginning, "");
				Log.e("RESULT", result1);
			}
			if (StringUtils2.isNumeric(result2)) {
				result2 = result2.replaceFirst(beginning, "");
			}
			values.add(result1);
			values.add(result2);

			linearLayout = (LinearLayout) this.getChildAt(1);
			et1 = (ClearEditText) linearLayout.getChildAt(0);

			result1 = et1.getText().toString().trim();
			if (StringUtils2.isNumeric(result1)) {
				result1 = result1.replaceFirst(beginning, "");
			}
			values.add(result1);

			// With three labels, index 2 of the second sub-row is the hidden placeholder and is
			// skipped. The list therefore has exactly three entries for three labels and four for
			// four.
			if (labelsLength == 4) {
				et2 = (ClearEditText) linearLayout.getChildAt(2);
				result2 = et2.getText().toString().trim();
				if (StringUtils2.isNumeric(result2)) {
					result2 = result2.replaceFirst(beginning, "");
				}
				values.add(result2);
			} 
		}
		return values;
	}
}
