package com.zalvolor.lovefamily.tools;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class MapUtil {
    /**
     * 把LatLng对象转化为LatLonPoint对象
     */
    public static LatLonPoint convertToLatLonPoint(LatLng latlon) {
        return new LatLonPoint(latlon.latitude, latlon.longitude);
    }

    /**
     * 把LatLonPoint对象转化为LatLng对象
     */
    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /**
     * 根据经纬度字符串返回地图坐标点LatLng
     * @param latlong 经纬度字符串  纬度,经度
     * @return LatLng 地图坐标
     */
    public static  LatLng getLatLng(String latlong){
        LatLng lng=null;
        if (Util.checknotNull(latlong)){
            // Expects "latitude,longitude". Input without a comma throws
            // ArrayIndexOutOfBoundsException at t[1], and non-numeric parts throw
            // NumberFormatException.
            String t[]=latlong.split(",");
            String lat=t[0];
            String llong=t[1];
            if (Util.checknotNull(lat)&&Util.checknotNull(llong)){
                // Parsed as double, so the full precision written by convertLatLongToString
                // is kept.
                lng=new LatLng(Double.parseDouble(lat),Double.parseDouble(llong));
            }

        }
        return lng;
    }

    /**
     * 根据地图坐标序列化成字符串
     * @param l 地图坐标
     * @return 字符串  纬度,经度
     */
    public static String convertLatLongToString(LatLng l)
    {
        StringBuilder sb=new StringBuilder();
        // Writes the same "latitude,longitude" order that getLatLng reads, for example
        // "39.9,116.4", at full double precision.
        sb.append(l.latitude).append(",").append(l.longitude);
        return new String(sb);
    }
}
