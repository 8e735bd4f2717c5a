/*
 * Connects each view the activity needs from its layout to the matching field of the target
 * activity, and routes clicks on nine of those views to the activity's single onViewClicked
 * handler. bind looks up every id with findRequiredView, so a layout missing any of these ids
 * fails during binding instead of leaving a null field, and castView then converts the view to the
 * field's declared type. unbind clears the same twenty-three fields so the activity no longer
 * holds its views. bind must run before any field is read, and unbind undoes it field for field.
 */
package com.bradevik.agency.mine.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.flexbox.FlexboxLayout;
import com.bradevik.agency.R;
import com.bradevik.agency.view.CircleImageView;

/**
 * The type parameter lets the binder serve any subclass of MyInfoActivity, since it only touches
 * fields declared on MyInfoActivity itself.
 */
public class MyInfoActivity$$ViewBinder<T extends MyInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for the ids, which is the activity itself when bound with
   * ButterKnife.bind(this). The quoted description strings appear only in the exception thrown
   * when a lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holds the view just looked up, so the listener is attached to the same instance whose field
    // was set on the line before.
    View view;
    view = finder.findRequiredView(source, R.id.userinfo_icon, "field 'icon' and method 'onViewClicked'");
    target.icon = finder.castView(view, R.id.userinfo_icon, "field 'icon'");
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // fast double tap on any of these views reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the same handler, which tells the views apart by v.getId().
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.info_take_pic, "field 'takePic' and method 'onViewClicked'");
    target.takePic = finder.castView(view, R.id.info_take_pic, "field 'takePic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.llOCR, "field 'llOCR' and method 'onViewClicked'");
    target.llOCR = finder.castView(view, R.id.llOCR, "field 'llOCR'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views bound without a listener, like this badge and the status text, are only displayed or
    // edited and never reach onViewClicked.
    target.iv_approve = finder.castView(finder.findRequiredView(source, R.id.iv_approve, "field 'iv_approve'"), R.id.iv_approve, "field 'iv_approve'");
    target.auth_status = finder.castView(finder.findRequiredView(source, R.id.userinfo_auth, "field 'auth_status'"), R.id.userinfo_auth, "field 'auth_status'");
    view = finder.findRequiredView(source, R.id.userinfo_auth_ll, "field 'auth_ll' and method 'onViewClicked'");
    target.auth_ll = finder.castView(view, R.id.userinfo_auth_ll, "field 'auth_ll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mobile = finder.castView(finder.findRequiredView(source, R.id.userinfo_mobile, "field 'mobile'"), R.id.userinfo_mobile, "field 'mobile'");
    target.name = finder.castView(finder.findRequiredView(source, R.id.userinfo_name, "field 'name'"), R.id.userinfo_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.tvOCR, "field 'tvOCR' and method 'onViewClicked'");
    target.tvOCR = finder.castView(view, R.id.tvOCR, "field 'tvOCR'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.company = finder.castView(finder.findRequiredView(source, R.id.userinfo_company, "field 'company'"), R.id.userinfo_company, "field 'company'");
    view = finder.findRequiredView(source, R.id.agency_company_layout, "field 'agencyCompany' and method 'onViewClicked'");
    target.agencyCompany = finder.castView(view, R.id.agency_company_layout, "field 'agencyCompany'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.store = finder.castView(finder.findRequiredView(source, R.id.userinfo_store_add, "field 'store'"), R.id.userinfo_store_add, "field 'store'");
    target.idCard = finder.castView(finder.findRequiredView(source, R.id.userinfo_idcard, "field 'idCard'"), R.id.userinfo_idcard, "field 'idCard'");
    view = finder.findRequiredView(source, R.id.userinfo_idcard_ll, "field 'idcard_ll' and method 'onViewClicked'");
    target.idcard_ll = finder.castView(view, R.id.userinfo_idcard_ll, "field 'idcard_ll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.userinfo_bcard_ll, "field 'bCard_ll' and method 'onViewClicked'");
    target.bCard_ll = finder.castView(view, R.id.userinfo_bcard_ll, "field 'bCard_ll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.userinfo_save, "field 'save' and method 'onViewClicked'");
    target.save = finder.castView(view, R.id.userinfo_save, "field 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The identity card name, number, long-term checkbox, both card images and the two flex
    // containers get fields only; the activity drives their content and visibility.
    target.etZuName = finder.castView(finder.findRequiredView(source, R.id.etZuName, "field 'etZuName'"), R.id.etZuName, "field 'etZuName'");
    target.etZuCardNum = finder.castView(finder.findRequiredView(source, R.id.etZuCardNum, "field 'etZuCardNum'"), R.id.etZuCardNum, "field 'etZuCardNum'");
    target.cbLongTime = finder.castView(finder.findRequiredView(source, R.id.cbLongTime, "field 'cbLongTime'"), R.id.cbLongTime, "field 'cbLongTime'");
    target.ivFront = finder.castView(finder.findRequiredView(source, R.id.ivFront, "field 'ivFront'"), R.id.ivFront, "field 'ivFront'");
    target.ivBack = finder.castView(finder.findRequiredView(source, R.id.ivBack, "field 'ivBack'"), R.id.ivBack, "field 'ivBack'");
    target.idcardPicLl = finder.castView(finder.findRequiredView(source, R.id.idcard_pic_ll, "field 'idcardPicLl'"), R.id.idcard_pic_ll, "field 'idcardPicLl'");
    target.llCardContent = finder.castView(finder.findRequiredView(source, R.id.llCardContent, "field 'llCardContent'"), R.id.llCardContent, "field 'llCardContent'");
  }

  /**
   * Sets every field assigned in bind back to null. The click listeners stay on the views
   * themselves and are not removed here.
   */
  @Override public void unbind(T target) {
    target.icon = null;
    target.takePic = null;
    target.llOCR = null;
    target.iv_approve = null;
    target.auth_status = null;
    target.auth_ll = null;
    target.mobile = null;
    target.name = null;
    target.tvOCR = null;
    target.company = null;
    target.agencyCompany = null;
    target.store = null;
    target.idCard = null;
    target.idcard_ll = null;
    target.bCard_ll = null;
    target.save = null;
    target.etZuName = null;
    target.etZuCardNum = null;
    target.cbLongTime = null;
    target.ivFront = null;
    target.ivBack = null;
    target.idcardPicLl = null;
    target.llCardContent = null;
  }
}
