/*
 * Filter callbacks: a house type integer, a single key and value pair, or rent and trade key and
 * value pairs sent together in one call.
 */
package com.zalvolor.lovefamily.listener;

public interface MyHouseFilterListener {
    void onHouseTypeChoose(int type);
    /**
     * 设置房源的筛选条件（出租，出售）
     * @param moreKey
     * @param moreValue
     */
    void onHouseRentChoose(String moreKey,String moreValue);
    void onHouseMoreChoose(String rentKey,String rentValue,String tradeKey,String tradeValue);
}
