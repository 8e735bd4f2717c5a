/*
 * Carries one rental listing as a flat set of text fields, plus a label list, a photo list and a
 * boolean selection flag. Nothing is parsed or validated here: counts, prices, areas and status
 * codes arrive and leave as strings. BeanUtil reads them back, parsing rooms, rent, area, rent way
 * and key state into numbers when it builds a HouseInfo, and mapping codes to display text.
 * BeanUtil.convertHouseInfo fills only part of the fields, so a listing built that way has its
 * other strings and lists null. toString prints every field, including both lists.
 */
package com.zalvolor.lovefamily.db.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 房源实体
 *
 */
public class AgencyHouse implements Serializable, Cloneable {

    public String getIs_valid() {
        return is_valid;
    }

    public void setIs_valid(String is_valid) {
        this.is_valid = is_valid;
    }

    public String getValid_time() {
        return valid_time;
    }

    public void setValid_time(String valid_time) {
        this.valid_time = valid_time;
    }

    public String getTrade_time() {
        return trade_time;
    }

    public void setTrade_time(String trade_time) {
        this.trade_time = trade_time;
    }

    public String getPublish_type() {
        return publish_type;
    }

    public void setPublish_type(String publish_type) {
        this.publish_type = publish_type;
    }

    public String getLan_name() {
        return lan_name;
    }

    public void setLan_name(String lan_name) {
        this.lan_name = lan_name;
    }

    public String getPublisher_id() {
        return publisher_id;
    }

    public void setPublisher_id(String publisher_id) {
        this.publisher_id = publisher_id;
    }

    public String getLan_mobile() {
        return lan_mobile;
    }

    public void setLan_mobile(String lan_mobile) {
        this.lan_mobile = lan_mobile;
    }

    public String getAgency_name() {
        return agency_name;
    }

    public void setAgency_name(String agency_name) {
        this.agency_name = agency_name;
    }

    public String getAgency_mobile() {
        return agency_mobile;
    }

    public void setAgency_mobile(String agency_mobile) {
        this.agency_mobile = agency_mobile;
    }

    public String getIf_can_complain() {
        return if_can_complain;
    }

    public void setIf_can_complain(String if_can_complain) {
        this.if_can_complain = if_can_complain;
    }

    public String getPublish_trade_id() {
        return publish_trade_id;
    }

    public void setPublish_trade_id(String publish_trade_id) {
        this.publish_trade_id = publish_trade_id;
    }

    public String getTrip_house_id() {
        return trip_house_id;
    }

    public void setTrip_house_id(String trip_house_id) {
        this.trip_house_id = trip_house_id;
    }

    public String getHouse_publish_id() {
        return house_publish_id;
    }

    public void setHouse_publish_id(String house_publish_id) {
        this.house_publish_id = house_publish_id;
    }

    public String getSource_type() {
        return source_type;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    public String getSubdistrict_address() {
        return subdistrict_address;
    }

    public void setSubdistrict_address(String subdistrict_address) {
        this.subdistrict_address = subdistrict_address;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getTrip_arranged() {
        return trip_arranged;
    }

    public void setTrip_arranged(String trip_arranged) {
        this.trip_arranged = trip_arranged;
    }

    public String getTrip_agency_note_imgs() {
        return trip_agency_note_imgs;
    }

    public void setTrip_agency_note_imgs(String trip_agency_note_imgs) {
        this.trip_agency_note_imgs = trip_agency_note_imgs;
    }

    public String getM_photo_url() {
        return m_photo_url;
    }

    public void setM_photo_url(String m_photo_url) {
        this.m_photo_url = m_photo_url;
    }

    public String getPhoto_name() {
        return photo_name;
    }

    public void setPhoto_name(String photo_name) {
        this.photo_name = photo_name;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getTrip_agency_note_status() {
        return trip_agency_note_status;
    }

    public void setTrip_agency_note_status(String trip_agency_note_status) {
        this.trip_agency_note_status = trip_agency_note_status;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getSubdistrict_id() {
        return subdistrict_id;
    }

    public void setSubdistrict_id(String subdistrict_id) {
        this.subdistrict_id = subdistrict_id;
    }

    public String getRoom_detail() {
        return room_detail;
    }

    public void setRoom_detail(String room_detail) {
        this.room_detail = room_detail;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getHouse_desc() {
        return house_desc;
    }

    public void setHouse_desc(String house_desc) {
        this.house_desc = house_desc;
    }

    public String getHouse_key() {
        return house_key;
    }

    public void setHouse_key(String house_key) {
        this.house_key = house_key;
    }

    public String getHire_way() {
        return hire_way;
    }

    public void setHire_way(String hire_way) {
        this.hire_way = hire_way;
    }

    public String getWay_rent() {
        return way_rent;
    }

    public void setWay_rent(String way_rent) {
        this.way_rent = way_rent;
    }

    public String getHouse_status() {
        return house_status;
    }

    public void setHouse_status(String house_status) {
        this.house_status = house_status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Returns the stored list itself, not a copy, or null if it was never set; changes through it
     * change this listing.
     */
    public List<Label> getHouse_lables_list() {
        return house_lables_list;
    }

    public void setHouse_lables_list(List<Label> house_lables_list) {
        this.house_lables_list = house_lables_list;
    }

    public List<AgencyHousePic> getHouse_photo_list() {
        return house_photo_list;
    }

    public void setHouse_photo_list(List<AgencyHousePic> house_photo_list) {
        this.house_photo_list = house_photo_list;
    }

    private static final long serialVersionUID = -3978157267455515041L;

    /**
     * Neither BeanUtil conversion reads or writes this, so it is dropped when a listing passes
     * through HouseInfo.
     */
    private String house_publish_id;//	房源发布的id
    private String source_type;//房源来源
    /**
     * The codes are stored as text such as "1", so comparisons must use string equality rather
     * than numbers.
     */
    private String publish_type;// 房源来源类型(1：信用托；2：委托钥匙房；3：唯合车)
    /**
     * A count of seconds kept as a string; callers must parse it before doing any arithmetic.
     */
    private String trade_time;// 房源交易中时间(秒)
    private String valid_time;// 产权证期限(月)
    /**
     * Holds "1" or "0" as text, and the getter returns that string rather than a boolean.
     */
    private String is_valid;// 是否已发布(1：已发布；0：未发布)
    /**
     * Copied in both directions by BeanUtil, and each direction turns null into "".
     */
    private String area_name;//区域
    private String trip_house_id;//看房 id（有这个id的才可以看房）
    /**
     * BeanUtil maps this to HouseInfo's house id. convertHouseInfo turns a null id into "", while
     * convertAgencyHouse copies it as it is, null included.
     */
    private String agency_house_id;// 经纪人数据库标识
    private String house_title;// 楼盘名字
    /**
     * bedroom, livingroom and bathroom pair with HouseInfo's bedroom, saloon and washroom.
     * convertAgencyHouse parses each with Integer.parseInt, so a value that Util.checknotNull
     * accepts but that is not an integer, such as "2.5", throws NumberFormatException.
     */
    private String bedroom;// 卧室数目
    private String livingroom;// 厅数目
    private String bathroom;// 卫生间数目
    /**
     * floor_area and month_rent go through Float.parseFloat in convertAgencyHouse. In
     * convertHouseInfo they are built by appending the HouseInfo number to "", so a float rent of
     * 2800 reads back as "2800.0".
     */
    private String floor_area;// 出租面积
    private String month_rent;// 月租金
    private String publish_date;// 发布房源时间
    /**
     * Copied straight across in both conversions: convertHouseInfo turns null into "", while
     * convertAgencyHouse keeps null.
     */
    private String subdistrict_id;
    /**
     * BeanUtil pairs this with HouseInfo's house name rather than using house_title, which neither
     * conversion touches.
     */
    private String subdistrict_name;// 小区名字
    private String subdistrict_address;//小区详细地址

    /**
     * Both conversions pair this with HouseInfo's house floor, while the floor field below is left
     * out of both.
     */
    private String room_detail;// 房间详细（例如：2房间）
    private String floor;// 所在楼层
    private String house_desc;// 房屋补充说明
    /**
     * BeanUtil.getHaskeyText turns "1", "2" and "3" into display text and gives "" for "0" or any
     * other code. convertAgencyHouse parses the value into HouseInfo's key flag.
     */
    private String house_key;// 钥匙段（0：无钥匙1：有钥匙2：借钥匙 3：约看钥匙）
    /**
     * BeanUtil.getRentwayText shows "1" and "2" as whole and shared rent and returns "" for
     * anything else. convertAgencyHouse parses the value as HouseInfo's integer rent way.
     */
    private String hire_way;// 出租方式（1、整租 2、合租）
    /**
     * convertAgencyHouse copies this as HouseInfo's pay way, with null becoming "", but
     * convertHouseInfo never sets it. BeanUtil.getPaywayNameFromId looks the id up in
     * Constant.CURRENT_PAY_WAY for display.
     */
    private String way_rent;// 押金支付方式（1押 1 付 、1押 2付 、1押 3付 、2押 1付 、2押 2付 、 2押 3付 、 半年付2 、 半年付1）
    /**
     * BeanUtil.getHouseStatusText maps "0" and "1" to display text, and
     * getHouseHireStatusCodeFromString maps that text back. The two are inverse only for these two
     * codes.
     */
    private String house_status;// 房屋状态（0 可租，1、不可租）
    private String name;//出租人名字
    private String mobile;//经纪人电话
    private String trip_agency_note_status;//是否带看记录
    private String trip_agency_note_imgs;//带看记录图片
    private String m_photo_url;//	pic图片id 的地址

    private String trip_arranged;//该房在用户预约看房时间段是否有安排看房计划
    /**
     * lon and lat are coordinates stored as strings and must be parsed before any numeric use.
     */
    private String lon;// 经度
    private String lat;// 纬度

    private String checkin;//入住时间

    private String lan_name;// 托管经纪人名字
    private String lan_mobile;// 托管经纪人电话
    private String agency_name;// 经纪人名字
    private String agency_mobile;// 经纪人电话
    /**
     * Holds "0" or "1" as text, so callers compare it with equals.
     */
    private String if_can_complain;// 可否发起纠纷(0:不能；1:可以)

    private String publish_trade_id;// 发布交易id
    private String publisher_id;//专有的标识符

    /**
     * The setter stores the caller's list by reference, so later changes to that list show here.
     * BeanUtil.getLabels joins the label names with a space after each one.
     */
    private List<Label> house_lables_list;      //房源标签集合

    /**
     * Follows the same by-reference rule as the label list and stays null until it is set.
     */
    private List<AgencyHousePic> house_photo_list;  //房源图片列表

    private String photo_name;// 图片名字

    /**
     * Starts false and changes only through setChecked. No BeanUtil conversion reads or writes it,
     * so it does not survive a round trip through HouseInfo.
     */
    private boolean checked = false;

    public String getCheckin() {
        return checkin;
    }

    public void setCheckin(String checkin) {
        this.checkin = checkin;
    }

    public String getSubdistrict_name() {
        return subdistrict_name;
    }

    public void setSubdistrict_name(String subdistrict_name) {
        this.subdistrict_name = subdistrict_name;
    }

    public String getAgency_house_id() {
        return agency_house_id;
    }

    public void setAgency_house_id(String agency_house_id) {
        this.agency_house_id = agency_house_id;
    }

    public String getHouse_title() {
        return house_title;
    }

    public void setHouse_title(String house_title) {
        this.house_title = house_title;
    }

    public String getBedroom() {
        return bedroom;
    }

    public void setBedroom(String bedroom) {
        this.bedroom = bedroom;
    }

    public String getLivingroom() {
        return livingroom;
    }

    public void setLivingroom(String livingroom) {
        this.livingroom = livingroom;
    }

    public String getBathroom() {
        return bathroom;
    }

    public void setBathroom(String bathroom) {
        this.bathroom = bathroom;
    }

    public String getFloor_area() {
        return floor_area;
    }

    public void setFloor_area(String floor_area) {
        this.floor_area = floor_area;
    }

    public String getMonth_rent() {
        return month_rent;
    }

    public void setMonth_rent(String month_rent) {
        this.month_rent = month_rent;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public void setPublish_date(String publish_date) {
        this.publish_date = publish_date;
    }

    @Override
    public String toString() {
        // Prints all fields in declaration order, not getter order. Each list is rendered through
        // its elements' own toString, so a long photo list makes long output.
        return "AgencyHouse [house_publish_id=" + house_publish_id
                + ", source_type=" + source_type + ", publish_type="
                + publish_type + ", trade_time=" + trade_time
                + ", valid_time=" + valid_time + ", is_valid=" + is_valid
                + ", area_name=" + area_name + ", trip_house_id="
                + trip_house_id + ", agency_house_id=" + agency_house_id
                + ", house_title=" + house_title + ", bedroom=" + bedroom
                + ", livingroom=" + livingroom + ", bathroom=" + bathroom
                + ", floor_area=" + floor_area + ", month_rent=" + month_rent
                + ", publish_date=" + publish_date + ", subdistrict_id="
                + subdistrict_id + ", subdistrict_name=" + subdistrict_name
                + ", subdistrict_address=" + subdistrict_address
                + ", room_detail=" + room_detail + ", floor=" + floor
                + ", house_desc=" + house_desc + ", house_key=" + house_key
                + ", hire_way=" + hire_way + ", way_rent=" + way_rent
                + ", house_status=" + house_status + ", name=" + name
                + ", mobile=" + mobile + ", trip_agency_note_status="
                + trip_agency_note_status + ", trip_agency_note_imgs="
                + trip_agency_note_imgs + ", m_photo_url=" + m_photo_url
                + ", trip_arranged=" + trip_arranged + ", lon=" + lon
                + ", lat=" + lat + ", checkin=" + checkin + ", lan_name="
                + lan_name + ", lan_mobile=" + lan_mobile + ", agency_name="
                + agency_name + ", agency_mobile=" + agency_mobile
                + ", if_can_complain=" + if_can_complain
                + ", publish_trade_id=" + publish_trade_id
                + ", house_lables_list=" + house_lables_list
                + ", house_photo_list=" + house_photo_list + ", photo_name="
                + photo_name + ", checked=" + checked + "]";
    }

}
