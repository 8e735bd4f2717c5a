package com.bradevik.agency.mine.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.LoadingDialog;
import com.bradevik.agency.view.TitleBar;

/**
 * Base of the MVP screens. Its frame, built in code, is a title bar (hidden until
 * setToolbarVisible(true); its back arrow closes the screen) above rootLayout, which holds the
 * view from getContentView. onCreate adds that view and creates the presenter before it returns,
 * so subclasses can bind views and use the presenter right after super.onCreate. The presenter
 * is destroyed with the screen. Subclasses implement their MvpView with the methods here.
 */
public abstract class ABaseActivity extends AppCompatActivity {

    protected ViewGroup rootLayout;
    protected Destroyable presenter;
    private TitleBar toolbar;

    /**
     * The screen's content, inflated with rootLayout as parent but not attached.
     */
    protected abstract View getContentView();

    protected abstract Destroyable createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout frame = new LinearLayout(this);
        frame.setOrientation(LinearLayout.VERTICAL);

        toolbar = new TitleBar(this);
        toolbar.setBackArrowVisibility(View.VISIBLE);
        toolbar.getBackArrow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setVisibility(View.GONE);
        frame.addView(toolbar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, StringUtils2.dip2px(this, 50)));

        rootLayout = new FrameLayout(this);
        frame.addView(rootLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(frame);

        View content = getContentView();
        if (content != null) {
            rootLayout.addView(content);
        }
        presenter = createPresenter();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    public void setToolbarVisible(boolean visible) {
        toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleText(String title) {
        toolbar.setTitleText(title);
    }

    public Context getContext() {
        return this;
    }

    /**
     * Shows the loading dialog until hideLoading; the dialog cannot be cancelled by the user, so
     * cancelable (false at every call) has no effect.
     */
    public void showLoading(boolean cancelable) {
        LoadingDialog.show(this);
    }

    public void hideLoading() {
        LoadingDialog.dismiss(this);
    }

    public void finish2() {
        finish();
    }

    public void startIntent(Intent intent) {
        startActivity(intent);
    }
}
