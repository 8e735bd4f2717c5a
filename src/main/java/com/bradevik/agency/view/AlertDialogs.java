/*
 * Builds and shows a modal dialog from a layout resource. Empty title or message text views are
 * hidden, then a main button and any extra buttons are added to the button row. The row's
 * orientation and each button's background drawable depend on how many extra buttons there are.
 * Both factory methods follow the same steps; the big variant uses another layout sized to the
 * screen width minus 20dp and uses black button text. Every button runs its listener, if there is
 * one, and then dismisses the dialog, and the dialog is already showing when it is returned.
 */
package com.bradevik.agency.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevik.agency.R;
import com.bradevik.agency.tools.StringUtils2;

/**
 * @ClassName: AlertDialogs
 * @Description: 自定义弹框
 */
public class AlertDialogs {

    /**
     * Converts dp to pixels by multiplying by the display density and adding 0.5 before the int
     * cast, so the value rounds to the nearest pixel instead of always down; for example 250dp at
     * density 2.75 is 687.5, plus 0.5 gives 688.
     */
    private static int dpToPx (Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * buttonContent and listener describe the main button; buttonArray holds labels for extra
     * buttons, matched by position to listeners. When listeners is not null it needs at least as
     * many entries as buttonArray, because each extra button's click reads listeners at its own
     * index.
     */
    public static Dialog createAlertDialog (final Context context, String messageTitle,
            String messageContent, String buttonContent, final OnAlertClickListener listener,
            final String[] buttonArray, final OnAlertClickListener[] listeners) {
        final Dialog dialog = new Dialog(context, R.style.alertView);
        View view = LayoutInflater.from(context).inflate(R.layout.alertview, null);
        TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);
        TextView messageTextView = (TextView) view.findViewById(R.id.messageTextView);
        // A null or empty string sets the view to GONE so it takes no space, and the message then
        // sits directly under whatever is above it.
        if (messageTitle == null || messageTitle.equalsIgnoreCase("")) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setText(messageTitle);
        }
        if (messageContent == null || messageContent.equalsIgnoreCase("")) {
            messageTextView.setVisibility(View.GONE);
        } else {
            messageTextView.setText(messageContent);
        }
        Button btn = new Button(context);
        // Every button is 44dp tall with weight 1, so when the row is horizontal the main button
        // and the single extra button split its width equally.
        btn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(
                context, 44), 1f));
        btn.setTextColor(context.getResources().getColor(R.color.title_bar_bg));
        LinearLayout layoutBtn = (LinearLayout) view.findViewById(R.id.buttonLayout);
        // There are three layouts. With no extras there is one vertical button using the bottom
        // drawable. With exactly one extra the row is horizontal, with the main button on the left
        // and the extra on the right. With two or more the column is vertical, the main button
        // uses the middle drawable, and the extras follow below it.
        if (buttonArray == null || buttonArray.length == 0) {
            layoutBtn.setOrientation(LinearLayout.VERTICAL);
            btn.setBackgroundResource(R.drawable.alert_bottom_button);
        } else if (buttonArray == null || buttonArray.length == 1) {
            layoutBtn.setOrientation(LinearLayout.HORIZONTAL);
            btn.setBackgroundResource(R.drawable.alert_left_button);
        } else {
            layoutBtn.setOrientation(LinearLayout.VERTICAL);
            btn.setBackgroundResource(R.drawable.alert_middle_button);
        }
        btn.setText(buttonContent);
        // The listener runs before dismiss, so it still sees the dialog as showing; a null
        // listener only closes the dialog.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                if (listener != null) {
                    listener.onClick2();
                }
                dialog.dismiss();
            }
        });
        layoutBtn.addView(btn);

        if (buttonArray != null && buttonArray.length > 0) {
            for (int i = 0; i < buttonArray.length; i++) {
                Button buttonExtend = new Button(context);
                buttonExtend.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        dpToPx(context, 44), 1f));
                buttonExtend.setText(buttonArray[i]);
                buttonExtend.setTextColor(context.getResources().getColor(R.color.title_bar_bg));
                // The background is chosen by position. A lone extra gets the right drawable;
                // otherwise every extra but the last gets middle and the last gets bottom. With
                // three labels the drawables are middle, middle, bottom.
                if (1 == buttonArray.length) {
                    buttonExtend.setBackgroundResource(R.drawable.alert_right_button);
                } else if (i < (buttonArray.length - 1)) {
                    buttonExtend.setBackgroundResource(R.drawable.alert_middle_button);
                } else {
                    buttonExtend.setBackgroundResource(R.drawable.alert_bottom_button);
                }

                // The loop variable is copied into a final local so the anonymous click handler
                // keeps its own button's index.
                final int index = i;
                buttonExtend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        if (listeners != null) {
                            OnAlertClickListener tmpListener = listeners[index];
                            if (tmpListener != null) {
                                tmpListener.onClick2();
                            }
                        }
                        dialog.dismiss();
                    }
                });
                layoutBtn.addView(buttonExtend);
            }
        }

        view.setMinimumWidth(dpToPx(context, 250));
        // Touching outside does not close the dialog, but the back key does, and that path calls
        // no listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * Has the same arguments and button rules as createAlertDialog. Only the layout, the width and
     * the black text colour differ.
     */
    public static Dialog createBigAlertDialog (final Context context, String messageTitle,
            String messageContent, String buttonContent, final OnAlertClickListener listener,
            final String[] buttonArray, final OnAlertClickListener[] listeners) {
        final Dialog dialog = new Dialog(context, R.style.alertView);
        View view = LayoutInflater.from(context).inflate(R.layout.big_alertview, null);
        // The width is the screen width minus 20dp in total; on a 1080px screen at density 3 that
        // is 1080 - 60 = 1020px.
        view.setLayoutParams(new ViewGroup.LayoutParams((StringUtils2.getScreenWidth(context) - dpToPx(context, 20)), ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);
        TextView messageTextView = (TextView) view.findViewById(R.id.messageTextView);
        if (messageTitle == null || messageTitle.equalsIgnoreCase("")) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setText(messageTitle);
        }
        if (messageContent == null || messageContent.equalsIgnoreCase("")) {
            messageTextView.setVisibility(View.GONE);
        } else {
            messageTextView.setText(messageContent);
        }
        Button btn = new Button(context);
        btn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(context, 44), 1f));
        btn.setTextColor(Color.BLACK);
        LinearLayout layoutBtn = (LinearLayout) view.findViewById(R.id.buttonLayout);
        if (buttonArray == null || buttonArray.length == 0) {
            layoutBtn.setOrientation(LinearLayout.VERTICAL);
            btn.setBackgroundResource(R.drawable.alert_bottom_button);
        } else if (buttonArray == null || buttonArray.length == 1) {
            layoutBtn.setOrientation(LinearLayout.HORIZONTAL);
            btn.setBackgroundResource(R.drawable.alert_left_button);
        } else {
            layoutBtn.setOrientation(LinearLayout.VERTICAL);
            btn.setBackgroundResource(R.drawable.alert_middle_button);
        }
        btn.setText(buttonContent);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                if (listener != null) {
                    listener.onClick2();
                }
                dialog.dismiss();
            }
        });
        layoutBtn.addView(btn);

        if (buttonArray != null && buttonArray.length > 0) {
            for (int i = 0; i < buttonArray.length; i++) {
                Button buttonExtend = new Button(context);
                buttonExtend.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        dpToPx(context, 44), 1f));
                buttonExtend.setText(buttonArray[i]);
                buttonExtend.setTextColor(Color.BLACK);
                if (1 == buttonArray.length) {
                    buttonExtend.setBackgroundResource(R.drawable.alert_right_button);
                } else if (i < (buttonArray.length - 1)) {
                    buttonExtend.setBackgroundResource(R.drawable.alert_middle_button);
                } else {
                    buttonExtend.setBackgroundResource(R.drawable.alert_bottom_button);
                }

                final int index = i;
                buttonExtend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        if (listeners != null) {
                            OnAlertClickListener tmpListener = listeners[index];
                            if (tmpListener != null) {
                                tmpListener.onClick2();
                            }
                        }
                        dialog.dismiss();
                    }
                });
                layoutBtn.addView(buttonExtend);
            }
        }
        // The minimum width is set to the same value, so short content still fills the screen
        // width minus 20dp.
        view.setMinimumWidth(StringUtils2.getScreenWidth(context) - dpToPx(context, 20));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * A single callback with no arguments; the dialog calls it just before it dismisses itself.
     */
    public interface OnAlertClickListener {
        public void onClick2 ();
    }
}
