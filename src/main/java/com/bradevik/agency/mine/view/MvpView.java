package com.bradevik.agency.mine.view;

import android.content.Context;
import android.content.Intent;

/**
 * What a presenter may ask of its screen. P is the presenter contract the screen works with.
 */
public interface MvpView<P> {
    Context getContext();

    void showLoading(boolean cancelable);

    void hideLoading();

    /**
     * Closes the screen.
     */
    void finish2();

    void startIntent(Intent intent);
}
