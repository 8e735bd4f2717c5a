/*
 * Plain holder pairing a fragment with the title and content text shown for its tab.
 */
package com.bradevik.agency.fragment.base;

import android.support.v4.app.Fragment;

public class FragmentTab {
    public String title = "";
    public String content = "";
    public Fragment fragment;

    public FragmentTab(String title, String content, Fragment fragment) {
        this.title = title;
        this.content = content;
        this.fragment = fragment;
    }
}
