/*
 * Paired callbacks that report a list position as checked or unchecked.
 */
package com.zalvolor.lovefamily.listener;

public interface HouseListItemtClickListener {
    void Check(int position);
    void unCheck(int position);
}
