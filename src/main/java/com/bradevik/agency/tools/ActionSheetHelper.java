package com.bradevik.agency.tools;

import android.content.Context;
import android.widget.TextView;

import com.bradevik.agency.view.ActionSheetDialog;

/**
 * Shows a bottom sheet of choices and writes the chosen one into a TextView.
 */
public final class ActionSheetHelper {

    private ActionSheetHelper() {
    }

    /**
     * The sheet closes only by picking an item; the item's text then goes into target.
     */
    public static void showSheet(Context context, final String[] items, final TextView target) {
        ActionSheetDialog dialog = new ActionSheetDialog(context).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false);
        for (int i = 0; i < items.length; i++) {
            final String item = items[i];
            dialog.addSheetItem(item, ActionSheetDialog.SheetItemColor.Main,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            target.setText(item);
                        }
                    });
        }
        dialog.show();
    }
}
