/*
 * Holds process-wide mutable state as public static fields: file handles, paging counters, search
 * filters, selected codes and a city map, plus arrays of display labels. Nothing here is
 * synchronized or persisted. Values live only as long as the process, and any class can read or
 * overwrite them.
 */
package com.bradevik.agency.config;

import android.os.MemoryFile;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class AppConfig {
    public static File cacheFile = null;
    public static MemoryFile memoryFile = null;
    public static File tempFile = null;
    public static File logFile = null;
    public static File apkFile = null;
    public static File dataFile = null;

    public static File exportFile = null;
    public static int pageIndex = 0;

    public static boolean loginFlag = false;

    public static String selectedCity;
    public static String selectedDistrict;

    public static String selectedArea;

    public static String selectedSubway;

    public static String selectedHouseType;

    public static String selectedRent;

    /**
     * Keeps its Integer keys in insertion order, unlike a plain HashMap, and starts empty rather
     * than null.
     */
    public static LinkedHashMap<Integer, File> fileCache = new LinkedHashMap<Integer, File>();

    public static int pageCount = 0;

    /**
     * -1 lies outside every array index, so it can't be mistaken for a selection of the first
     * item.
     */
    public static int selectedIndex = -1;
    public static String keyword = null;
    public static String sortKey = null;

    public static int sortIndex = -1;
    public static int resultHouseSearch = 2035;

    /**
     * Null until assigned elsewhere, so readers must check before use.
     */
    public static String[] tags = null;

    /**
     * final only fixes the reference; any caller can still change the array elements.
     */
    public static final String[] keyTypes = {"我有钥匙", "需借钥匙", "约房东"};

    public static final String[] leaseTypes = {"整租", "合租"};

    public static final String[] releaseStatuses = {"招租中", "已出租"};

    public static final String[] contractStatuses = {"已签约", "已交定金", "没看中", "不看了"};

    public static int currentPage = 0;
    public static int pageSize = 0;

    public static String cityCode = null;

    public static String districtCode = null;

    public static String areaCode = null;
    public static String brandName = null;

    /**
     * Null until some caller assigns a map, so lookups must check for null first.
     */
    public static HashMap<String, String> cityMap = null;

    public static String currentCityName = null;

    /**
     * Unlike the final arrays above, these references are not final, so any class can replace a
     * whole options array.
     */
    public static String[] roomCountOptions = {"不限", "1室", "2室", "3室", "3室+"};

    public static String[] shareOptions = {"不限", "共享", "合作"};

    public static String[] rentTypeOptions = {"不限", "整租", "合租", "公寓"};

    public static String[] leaseOptions = {"整租", "合租"};

    public static String[] ownershipOptions = {"私有", "共享", "合作"};

    public static String[] purchaseOptions = {"不限", "我的", "购买"};

    public static String[] releaseOptions = {"不限", "招租中", "已出租"};

    public static String[] auditOptions = {"不限", "审核中", "通过", "失败", "未拍"};
    public static String[] verifyOptions = {"不限", "验证中", "验证完成", "验证失败"};

    public static String[] genderOptions = {"男", "女"};

    public static String[] titleOptions = {"先生", "女士"};

    public static String[] roomOptions = {"1室", "2室", "3室", "3室+"};

    public static String[] personOptions = {"1人", "2人", "3人", "3人+"};

    public static String[] urgencyOptions = {"尽快", "一周内", "两周内", "慢慢找"};

    public static String[] reportOptions = {"房源已出租", "电话号码有误"};

    public static String[] paymentOptions = {"银行卡", "支付宝"};

    /**
     * Kept as text and separate from the int pageSize above, which starts at 0; nothing here keeps
     * the two in step.
     */
    public static String pageSizeText = "10";
}
