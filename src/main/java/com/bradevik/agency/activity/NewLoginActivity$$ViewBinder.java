/*
 * Wires the login screen's views into a NewLoginActivity. bind looks up each view by id through
 * the Finder, casts it into the matching field, and gives the four clickable views a debouncing
 * click listener that calls onViewClicked. unbind clears the same nine fields, so the two methods
 * must list the same views whenever a field is added or removed.
 */
package com.bradevik.agency.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradevik.agency.R;

public class NewLoginActivity$$ViewBinder<T extends NewLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the inflated layout, so every id listed
    // here must exist in activity_new_login; the quoted text is only used in that error message.
    view = finder.findRequiredView(source, R.id.new_login_phonenum, "field 'inputPhone'");
    target.inputPhone = finder.castView(view, R.id.new_login_phonenum, "field 'inputPhone'");
    view = finder.findRequiredView(source, R.id.new_login_getcode, "field 'getVcode' and method 'onViewClicked'");
    target.getVcode = finder.castView(view, R.id.new_login_getcode, "field 'getVcode'");
    // DebouncingOnClickListener swallows rapid repeated clicks, so a quick double tap on the
    // get-code button reaches onViewClicked once and sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.new_login_vercode, "field 'inputCode'");
    target.inputCode = finder.castView(view, R.id.new_login_vercode, "field 'inputCode'");
    view = finder.findRequiredView(source, R.id.new_login_name, "field 'inputName'");
    target.inputName = finder.castView(view, R.id.new_login_name, "field 'inputName'");
    view = finder.findRequiredView(source, R.id.login_input_name_ll, "field 'nameLayout'");
    target.nameLayout = finder.castView(view, R.id.login_input_name_ll, "field 'nameLayout'");
    // All four listeners call the same onViewClicked, which tells the buttons apart by view id.
    view = finder.findRequiredView(source, R.id.new_login_bt, "field 'loginBt' and method 'onViewClicked'");
    target.loginBt = finder.castView(view, R.id.new_login_bt, "field 'loginBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.contack_service, "field 'contact' and method 'onViewClicked'");
    target.contact = finder.castView(view, R.id.contack_service, "field 'contact'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.reg_textView1, "field 'regTextView1'");
    target.regTextView1 = finder.castView(view, R.id.reg_textView1, "field 'regTextView1'");
    view = finder.findRequiredView(source, R.id.reglease_tv, "field 'regleaseTv' and method 'onViewClicked'");
    target.regleaseTv = finder.castView(view, R.id.reglease_tv, "field 'regleaseTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the field references are nulled; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.inputPhone = null;
    target.getVcode = null;
    target.inputCode = null;
    target.inputName = null;
    target.nameLayout = null;
    target.loginBt = null;
    target.contact = null;
    target.regTextView1 = null;
    target.regleaseTv = null;
  }
}
