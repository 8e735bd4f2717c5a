/*
 * Lays out a horizontal row of checkboxes, one per label, and makes them behave as a single-choice
 * group. A tap or a call to checkItem or setItemChecked checks one box and unchecks the rest. Each
 * box is tagged with its position, and onClick reads that tag to learn which box was pressed.
 * getItemChecked scans the boxes for the first checked one.
 */
package com.bradevik.agency.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.bradevik.agency.R;
import com.bradevik.agency.tools.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CheckBoxGroupView
 * @Description: 自定义checkBox 组
 */
public class CheckBoxGroupView extends LinearLayout implements View.OnClickListener {

    private Context context;

    private String[] items;

    private int previousChecked = -2;

    /**
     * Holds the index of the last box tapped, or -1 before any tap; only onClick updates it, not
     * checkItem or setItemChecked.
     */
    private int checkedIndex = -1;

    private List<CheckBox> checkBoxes;

    @SuppressWarnings("deprecation")
    public CheckBoxGroupView (Context context, String[] items) {
        super(context);
        this.context = context;
        this.items = items;

        setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, StringUtils2.dip2px(context,
                35)));
        setOrientation(LinearLayout.HORIZONTAL);
        createCheckBoxes(context);
    }

    /**
     * Each label inflates its own copy of the child layout, whose root must be a CheckBox or
     * construction fails. A width of 0 with weight 1 gives every box an equal share of the row.
     */
    private void createCheckBoxes (Context context) {
        int count = items.length;
        checkBoxes = new ArrayList<CheckBox>();
        for (int i = 0; i < count; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.child, null);
            if (!(view instanceof CheckBox)) {
                throw new RuntimeException("The attr child_layout's root must be a CheckBox!");
            }
            CheckBox checkBox = (CheckBox) view;
            checkBox.setText(items[i]);
            checkBox.setLayoutParams(new RadioGroup.LayoutParams(0, StringUtils2.dip2px(context,
                    35), 1));
            checkBox.setGravity(Gravity.CENTER);
            checkBox.setChecked(false);
            checkBox.setOnClickListener(this);
            checkBox.setTag(i);
            checkBoxes.add(checkBox);
            addView(checkBox);
        }
    }

    /**
     * An index outside 0..size-1 leaves every box unchecked instead of throwing.
     */
    public void checkItem (int index, String highlight) {
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (i != index) {
                checkBoxes.get(i).setChecked(false);
            } else {
                checkBoxes.get(i).setChecked(true);
            }
        }
    }

    /**
     * Returns the lowest index whose box is checked, or -1 when none is.
     */
    public int getItemChecked () {
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (checkBoxes.get(i).isChecked()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick (View v) {
        // The tag is the Integer position stored in createCheckBoxes.
        int index = (Integer) v.getTag();

        for (int i = 0; i < checkBoxes.size(); i++) {
            if (i != index) {
                // 删除其他的已选中的项
                if (checkBoxes.get(i).isChecked()) {
                    checkBoxes.get(i).setChecked(false);
                }
            } else {
                // By this point the tap has already toggled the box, so tapping the selected box
                // turns it off; forcing it to true keeps it selected.
                checkBoxes.get(i).setChecked(true);
            }
        }

        // 记录已选中的项索引
        previousChecked = checkedIndex;
        checkedIndex = index;

        if (previousChecked == checkedIndex) {
            checkBoxes.get(checkedIndex).setChecked(true); // 重复点击已选中时保持选中
        }

    }

    /**
     * Enables or disables each child box.
     */
    @Override
    public void setEnabled (boolean enabled) {
        for (int i = 0; i < checkBoxes.size(); i++) {
            checkBoxes.get(i).setEnabled(enabled);
        }
    }

    /**
     * Unlike checkItem, an out-of-range index throws here because the list is read at that index.
     */
    public void setItemChecked (int index) {
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (i != index) {
                // 删除其他的已选中的项
                checkBoxes.get(i).setChecked(false);
            }
        }
        checkBoxes.get(index).setChecked(true);
    }
}
