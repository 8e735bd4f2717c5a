/*
 * Binds the apartment web page's web view, title text and agree button to the activity's fields,
 * using required lookups by view id. It routes clicks on the agree button through a debouncing
 * listener to the activity's onViewClicked. unbind clears the three fields again.
 */
package com.bradevik.agency.house.activitys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradevik.agency.R;

public class ApartMentWebPage$$ViewBinder<T extends ApartMentWebPage> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.webView = finder.castView(finder.findRequiredView(source, R.id.apartment_webview, "field 'webView'"), R.id.apartment_webview, "field 'webView'");
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
        View view1 = finder.findRequiredView(source, R.id.agree_tv, "field 'agreeTv' and method 'onViewClicked'");
        target.agreeTv = finder.castView(view1, R.id.agree_tv, "field 'agreeTv'");
        // The debouncing listener suppresses rapid repeat clicks, so one tap leads to one
        // onViewClicked call.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listener set on the view stays attached
        // to it.
        target.webView = null;
        target.tvTitle = null;
        target.agreeTv = null;
    }
}
