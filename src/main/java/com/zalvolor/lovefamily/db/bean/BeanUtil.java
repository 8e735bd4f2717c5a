/*
 * Converts between the two house models: AgencyHouse, whose fields are all text, and HouseInfo,
 * which holds typed numbers. It also turns stored codes into Chinese display text and turns that
 * text back into codes. Every method is static and keeps no state, reading only the Constant
 * tables for pay ways, house intents and refund reasons. Most helpers return null or "" for input
 * that Util.checknotNull rejects instead of throwing. convertAgencyHouse and getHouseIntentFromNum
 * throw NumberFormatException on accepted text that is not numeric.
 */
package com.zalvolor.lovefamily.db.bean;

import com.zalvolor.lovefamily.config.Constant;
import com.zalvolor.lovefamily.tools.Util;

import java.util.List;

/**
 * 一些实体搞的工具类
 *
 */
public class BeanUtil {
    /**
     * 房源对象转换
     *
     * @param hisou HouseInfo
     * @return AgencyHouse
     */
    public static AgencyHouse convertHouseInfo(HouseInfo hisou) {
        // A null source gives null, so callers must check the result before using it.
        if (hisou == null) {
            return null;
        }
        AgencyHouse house = new AgencyHouse();
        // String fields default null to "" rather than copying null across.
        house.setAgency_house_id(hisou.getHouseId() == null ? "" : hisou
                .getHouseId());
        house.setArea_name(hisou.getArea_name() == null ? "" : hisou
                .getArea_name());
        // Numeric HouseInfo values become text by appending to "", so an integer 2 becomes "2" and
        // a float 2800 becomes "2800.0".
        house.setBedroom(hisou.getBedroom() + "");
        house.setLivingroom(hisou.getSaloon() + "");
        house.setBathroom(hisou.getWashroom() + "");
        house.setFloor_area(hisou.getHouseArea() + "");
        house.setMonth_rent(hisou.getHouseRent() + "");
        house.setSubdistrict_id(hisou.getSubdistrict_id() == null ? "" : hisou.getSubdistrict_id());
        house.setSubdistrict_name(hisou.getHouseName() == null ? "" : hisou.getHouseName());
        house.setRoom_detail(hisou.getHouseFloor() == null ? "" : hisou.getHouseFloor());
        house.setHouse_key(hisou.getHasKey() + "");
        house.setHire_way(hisou.getRentWay() + "");
        // Only the twelve fields set above are filled; way_rent, house_status and the rest stay
        // null, and checked stays false.
        return house;
    }

    /**
     * 房源类型转换
     *
     * @param house
     * @return
     */
    public static HouseInfo convertAgencyHouse(AgencyHouse house) {
        if (house == null) {
            return null;

        }
        HouseInfo hinfo = new HouseInfo();
        // The id and subdistrict id are copied as they are, null included, unlike the names below,
        // which default to "".
        hinfo.setHouseId(house.getAgency_house_id());
        hinfo.setSubdistrict_id(house.getSubdistrict_id());
        hinfo
                .setHouseName(house.getSubdistrict_name() == null ? "" : house
                        .getSubdistrict_name());
        hinfo
                .setArea_name(house.getArea_name() == null ? "" : house
                        .getArea_name());
        hinfo
                .setHouseFloor(house.getRoom_detail() == null ? "" : house
                        .getRoom_detail());
        // Each numeric field is set only when Util.checknotNull accepts its text; otherwise
        // HouseInfo keeps its own default. Accepted text must still parse, so a bedroom value of
        // "2.5" makes Integer.parseInt throw NumberFormatException.
        if (Util.checknotNull(house.getMonth_rent()))
            hinfo.setHouseRent(Float.parseFloat(house.getMonth_rent()));//租金
        // way_rent reaches HouseInfo only in this direction; convertHouseInfo does not copy it
        // back.
        hinfo.setPayWay(house.getWay_rent() == null ? "" : house.getWay_rent());//押金方式
        if (Util.checknotNull(house.getBedroom()))
            hinfo.setBedroom(Integer.parseInt(house.getBedroom()));
        if (Util.checknotNull(house.getLivingroom()))
            hinfo.setSaloon(Integer.parseInt(house.getLivingroom()));
        if (Util.checknotNull(house.getBathroom()))
            hinfo.setWashroom(Integer.parseInt(house.getBathroom()));
        if (Util.checknotNull(house.getHire_way()))
            hinfo.setRentWay(Integer.parseInt(house.getHire_way()));
        if (Util.checknotNull(house.getFloor_area()))
            hinfo.setHouseArea(Float.parseFloat(house.getFloor_area()));
        if (Util.checknotNull(house.getHouse_key()))
            hinfo.setHasKey(Integer.parseInt(house.getHouse_key()));

        return hinfo;
    }

    /**
     * 获取优先级中文
     *
     * @param string String 优先级数字组合 如"2,3,1"
     * @return String中文组合 如"地段>环境>价格"
     */
    public static String getPriority(String string) {
        if (!Util.checknotNull(string)) {
            return null;
        }
        // For "2,3,1", the 1 becomes 价格 to give "2,3,价格", then 地段 and 环境 give "地段,环境,价格", and the
        // first and last commas become ">" for "地段>环境>价格". Only the first occurrence of each digit
        // is replaced. The input needs each of 1, 2 and 3 and at least two commas, because a
        // missing one makes indexOf return -1 and replace throw StringIndexOutOfBoundsException.
        StringBuilder builder = new StringBuilder(string);
        builder.replace(builder.indexOf("1"), builder.indexOf("1") + 1, "价格");
        builder.replace(builder.indexOf("2"), builder.indexOf("2") + 1, "地段");
        builder.replace(builder.indexOf("3"), builder.indexOf("3") + 1, "环境");
        builder.replace(builder.indexOf(","), builder.indexOf(",") + 1, ">");
        builder.replace(builder.lastIndexOf(","),
                builder.lastIndexOf(",") + 1, ">");
        return new String(builder);
    }

    /**
     * 获取标签字串,空格分开
     *
     * @param labels
     * @return
     */
    public static String getLabels(List<Label> labels) {

        // Each name is followed by one space, so the names "a" and "b" give "a b " with a trailing
        // space. A null or empty list gives "".
        StringBuilder builder = new StringBuilder();
        if (labels != null && labels.size() > 0) {
            for (int i = 0; i < labels.size(); i++) {
                builder.append(labels.get(i).getName()).append(" ");
            }
        }
        return new String(builder);
    }

    /**
     * 押金方式id转换为汉字描述 1押3付
     *
     * @param payway_id 押金方式id
     * @return 汉字描述
     */
    public static String getPaywayNameFromId(String payway_id) {
        if (!Util.checknotNull(payway_id))
            return null;
        // Both pay-way tables must be non-null even though only CURRENT_PAY_WAY is read; otherwise
        // the result is null.
        if (Constant.PAY_WAY == null || Constant.CURRENT_PAY_WAY == null)
            return null;
        return Constant.CURRENT_PAY_WAY.get(payway_id);
    }

    /**
     * Reverses getPaywayNameFromId and follows the same null rules for rejected input and missing
     * tables.
     */
    public static String getIdFromPaywayName(String name) {
        if (!Util.checknotNull(name))
            return null;
        if (Constant.PAY_WAY == null || Constant.CURRENT_PAY_WAY == null)
            return null;
        String key = null;
        // Scans every key with no early exit, so if two ids share a name the last one in key-set
        // order wins. With no match the result is null.
        Object[] keys = Constant.CURRENT_PAY_WAY.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            if ((Constant.CURRENT_PAY_WAY.get((String) keys[i])).equals(name))
                key = (String) keys[i];
        }
        return key;
    }

    public static String getRentwayText(String num) {
        if (!Util.checknotNull(num))
            return "";
        // Only "1" and "2" are mapped; any other code gives "".
        String way = "";
        if (num.equals("1")) way = "整租";
        else if (num.equals("2")) way = "合租";
        return way;
    }

    public static String getHouseStatusText(String num) {
        if (!Util.checknotNull(num))
            return "";
        // Acts as the reverse of getHouseHireStatusCodeFromString for "0" and "1"; other codes
        // give "".
        String way = "";
        if (num.equals("0")) way = "招租中";
        else if (num.equals("1")) way = "已出租";
        return way;
    }

    public static String getHaskeyText(String num) {
        if (!Util.checknotNull(num))
            return "";
        // "0" has no text here and gives "", like any unknown code.
        String haskey = "";
        if (num.equals("1")) haskey = "我有钥匙";
        else if (num.equals("2")) haskey = "需借钥匙";
        else if (num.equals("3")) haskey = "约房东看房";
        return haskey;
    }

    public static String getRealRent(String start, String end) {
        // Missing bounds count as "0", meaning unbounded. ("0","3600") gives 最高3600, ("0","0")
        // gives 不限, ("2800","0") gives 2800以上 and ("2800","3600") gives 2800-3600. The test is on
        // the exact text "0", so "0.0" counts as a real bound.
        String start1 = "", end1 = "", result = "";
        if (Util.checknotNull(start))
            start1 = start;
        else start1 = "0";
        if (Util.checknotNull(end))
            end1 = end;
        else end1 = "0";

        // The four branches cover every start and end combination, so result is never left as "".
        if (start1.equals("0") && !end1.equals("0"))
            result = "最高" + end1;
        else if (start1.equals("0") && end1.equals("0"))
            result = "不限";
        else if (!start1.equals("0") && end1.equals("0"))
            result = start1 + "以上";
        else if (!start1.equals("0") && !end1.equals("0"))
            result = start1 + "-" + end1;

        return result;
    }

    public static String getHouseIntentFromNum(String num) {
        String rentw = null;
        if (!Util.checknotNull(num))
            return null;
        // parseInt throws NumberFormatException for text that is not an integer. The number is
        // used as the index into Constant.HOUSE_INTENT, and values outside 0–3 fall through and
        // return null.
        switch (Integer.parseInt(num)) {
            case 0:
                rentw = Constant.HOUSE_INTENT[0];
                break;
            case 1:
                rentw = Constant.HOUSE_INTENT[1];
                break;
            case 2:
                rentw = Constant.HOUSE_INTENT[2];
                break;
            case 3:
                rentw = Constant.HOUSE_INTENT[3];
                break;
        }
        return rentw;
    }

    public static String getHouseNumFromName(String name) {
        String result = null;
        if (!Util.checknotNull(name))
            return null;
        // Matches the name against the same four HOUSE_INTENT entries and gives null for any other
        // name.
        if (name.equals(Constant.HOUSE_INTENT[0]))
            result = "0";
        else if (name.equals(Constant.HOUSE_INTENT[1]))
            result = "1";
        else if (name.equals(Constant.HOUSE_INTENT[2]))
            result = "2";
        else if (name.equals(Constant.HOUSE_INTENT[3]))
            result = "3";
        return result;
    }

    public static String getReasonType(String name) {
        String type = null;
        // There is no null check, so a null name throws NullPointerException at equals. Names
        // other than the first two reasons give null.
        if (name.equals(Constant.APPLY_REFUNDS_REASON[0]))
            type = "10";
        else if (name.equals(Constant.APPLY_REFUNDS_REASON[1]))
            type = "20";
        return type;
    }

    public static String getTemplateString(Template template) {
        // The template and its attribute list must be non-null. For each attribute whose value is
        // accepted, the value and then the name are appended with no separator, so value "2" with
        // name "x" followed by value "1" with name "y" gives "2x1y". Rejected values are skipped
        // along with their names.
        List<TemplateAttr> attrs = template.getTemplate_attr();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < attrs.size(); i++) {
            String k = attrs.get(i).getAttr_val();
            if (Util.checknotNull(k)) {
                builder.append(k).append(attrs.get(i).getAttr_name());
            }
        }
        String result = new String(builder);
        return result;
    }

    public static String getHouseHireStatusCodeFromString(String name) {
        String rentway = "";
        // Unknown names and rejected input both give "", matching what getHouseStatusText returns
        // for unknown codes.
        if (!Util.checknotNull(name))
            rentway = "";
        else if (name.equals("招租中"))
            rentway = "0";
        else if (name.equals("已出租"))
            rentway = "1";
        return rentway;
    }
}
