/*
 * Pairs a fragment with a display title and an optional tag; the two-argument constructor leaves
 * mTag as an empty string. All fields are public and mutable.
 */
package com.zalvolor.lovefamily.fragment.base;

import android.support.v4.app.Fragment;

public class FragmentModel {
    public String mTag = "";
    public String mTitle = "";
    public Fragment mFragment;

    public FragmentModel(String title, Fragment fg) {
        this.mTitle = title;
        this.mFragment = fg;
    }
    public FragmentModel(String tag, String title, Fragment fg) {
        this.mTag = tag;
        this.mTitle = title;
        this.mFragment = fg;
    }
}
