/*
 * Holds app-level settings as six text fields with plain getters and setters and no checks. Every
 * value, including the version, prices and time limits, is a string that callers must parse
 * themselves. toString lists all six fields for logging.
 */
package com.zalvolor.lovefamily.db.bean;

import java.io.Serializable;

/**
 * 更新实体
 *
 */
public class AppConfig implements Serializable {


    private static final long serialVersionUID = 1906116158633758379L;
    private String version;
    /**
     * Stored as the text "1" or "0", so callers compare strings rather than reading a boolean.
     */
    private String is_key_version;// 1为不使用钥匙，0使用钥匙
    private String house_sold_price;//房源总价
    private String house_buy_price;//房源月租
    /**
     * The field, its getter and its setter all use this exact spelling, so rename all three
     * together.
     */
    private String complain_validtim;//可以发起纠纷的时间
    /**
     * Stored as text and never parsed in this class, like the price fields above it.
     */
    private String reply_validtime;//房源匹配过期时间

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIs_key_version() {
        return is_key_version;
    }

    public void setIs_key_version(String is_key_version) {
        this.is_key_version = is_key_version;
    }

    public String getHouse_sold_price() {
        return house_sold_price;
    }

    public void setHouse_sold_price(String house_sold_price) {
        this.house_sold_price = house_sold_price;
    }

    public String getHouse_buy_price() {
        return house_buy_price;
    }

    public void setHouse_buy_price(String house_buy_price) {
        this.house_buy_price = house_buy_price;
    }

    public String getComplain_validtim() {
        return complain_validtim;
    }

    public void setComplain_validtim(String complain_validtim) {
        this.complain_validtim = complain_validtim;
    }

    public String getReply_validtime() {
        return reply_validtime;
    }

    public void setReply_validtime(String reply_validtime) {
        this.reply_validtime = reply_validtime;
    }

    @Override
    public String toString() {
        return "AppConfig [version=" + version + ", is_key_version="
                + is_key_version + ", house_sold_price=" + house_sold_price
                + ", house_buy_price=" + house_buy_price
                + ", complain_validtim=" + complain_validtim
                + ", reply_validtime=" + reply_validtime + "]";
    }

}
