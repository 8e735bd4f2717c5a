/*
 * Single callback that receives an item id and an integer type.
 */
package com.zalvolor.lovefamily.listener;

public interface CheckChangeListener {
    void onCheckChange(int id,int type);
}
