/*
 * House filter callbacks: a type integer, or a key and value for the rent or more options.
 */
package com.zalvolor.lovefamily.listener;

public interface ChooseHouseFilterListener {
    void onHouseTypeChoose(int type);
    void onHouseRentChoose(String moreKey,String moreValue);
    void onHouseMoreChoose(String moreKey,String moreValue);
}
