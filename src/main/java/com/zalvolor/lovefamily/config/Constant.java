/*
 * Holds app-wide values: picker and filter label arrays, Activity request and result codes,
 * relative server API paths, and mutable static fields that screens write and read (photo files,
 * location, configuration strings). There are no methods, and every field is static, so each value
 * is shared by all screens and lasts for the life of the process. Nothing synchronises access to
 * the mutable fields. The final arrays fix only the reference, so their elements can still be
 * changed.
 */
package com.zalvolor.lovefamily.config;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class Constant {
	/**
	 * Mutable and static, so one screen can set it and a later one can read it; it keeps its last
	 * value until overwritten.
	 */
	public static File file=null;  	//打开相机时暂存图片
	public static File card=null; //报销的拍照
	/**存放到Tirp里的经纪人笔记图片采用Map集合，保证有序 ,integer为房源id*/
	public static LinkedHashMap<Integer, File> tirpAgencyNotePics=new LinkedHashMap<Integer, File>();
	/**一些初始值*/
	public static int screenWidth=-1;
	/**
	 * Coordinates are stored as strings and stay null until assigned.
	 */
	public static String Lat=null;
	/**
	 * Inside this class the simple name Long resolves to this field in expression context, so
	 * Long.parseLong here would fail to compile; write java.lang.Long instead.
	 */
	public static String Long=null;
	
	/**房源列表界面的位置，栈管理*/	
	public static int  HOUSE_LIST_IMG_POSITION=-1;
	/**过虑搜索房源中的结果房源列表code*/
	public static int resultHouseSearch = 2035;
	
	//经纪人修改配置参数
	public static String house_buy_price;
	/**
	 * These configuration strings stay null until something assigns them, so readers must allow
	 * for null.
	 */
	public static String buy_share_house_allowance;
	public static String house_sold_price;
	public static String complain_validtime;
	
	//经纪人applyApi配置参数
	public static String[] PAY_WAY = null;
	/**
	 * Labels are picked by index, so reordering the elements changes what each stored index means.
	 */
	public static final String[] HAS_KEY = { "我有钥匙", "需借钥匙", "约房东" };
	public static final String[] RENT_WAY = { "整租", "合租" };
	public static final String[] HOUSE_STATUS = { "招租中", "已出租" };
	public static final String[] HOUSE_INTENT = { "已签约", "已交定金", "没看中", "不看了" };
	
	/**
	 * Both default to 0 until set.
	 */
	public static int START_TIME = 0;
	public static int END_TIME = 0;
	//供房源详情时使用ROUTE_DETAIL_ACTIVITY界面、和已带看房源列表的时候使用
	public static String subdistrict_id=null;
	public static String subdistrict_name=null;
	public static String subdistrict_area=null;
	public static String trip_over_interval_time=null;
	public static HashMap<String, String> CURRENT_PAY_WAY=null;
	public static String sign_distance=null;
	
	/**
	 * Index 0 is the unrestricted option in each FILTER_ array, so a selected index of 0 means no
	 * filter.
	 */
	public static String[] FILTER_HOUSE_TYPES = { "不限", "1室", "2室", "3室", "3室+" };
	public static String[] FILTER_UNION_SOURCE = { "不限", "共享", "合作" };
	public static String[] FILTER_RENTWAY = { "不限", "整租", "合租", "公寓" };
	/**
	 * Same entries as FILTER_RENTWAY without the leading unrestricted option, so each index is one
	 * lower than the matching entry there.
	 */
	public static String[] FILTER_RENTWAY_NOLIMIT = { "整租", "合租", "公寓" };
	/**
	 * The order is private, shared, cooperative; any stored index depends on it.
	 */
	public static String[] SHARE_WAY = { "私有", "共享", "合作" };
	
	/**
	 * Each of these filters also starts with the unrestricted option at index 0.
	 */
	public static String[] FILTER_HOUSE_SOURCE = { "不限", "我的", "购买" };
	public static String[] FILTER_HOUSE_STATUS = { "不限", "招租中", "已出租" };
	public static String[] FILTER_OUT_OF_DATE = { "不限", "未过期", "已过期" };
	
	/**
	 * These option lists have no unrestricted entry, so index 0 is a real choice.
	 */
	public static String[] ADD_SOURCE_GENDER = { "男", "女" };
	public static String[] ADD_SOURCE_HOUSE_NUM = { "1室", "2室", "3室", "3室+" };
	public static String[] ADD_SOURCE_PEOPLE_NUM = { "1人", "2人", "3人", "3人+" };
	public static String[] ADD_SOURCE_TIME = { "尽快", "一周内", "两周内", "慢慢找" };
	/**
	 * Labels offered as refund reasons, selected by position.
	 */
	public static String[] APPLY_REFUNDS_REASON = { "房源已出租", "电话号码有误" };
	
	
	/* intent转回来时对应的emirontment */
	public static final int requestForAddHouse = 2002, resultForAddHouse = 2003, requestForTakePic = 2004,
			resultForTakePic = 2005, requestRemarkForNeedDetail = 2008, resultRemarkForNeedDetail = 2009,
			requestForHouseInfoCameraPic = 2010, resultForHouseInfoCameraPic = 2011, requestForHouseInfoGalleryPic = 2012,
			resultForHouseInfoGalleryPic = 2013, requestForUserInfoCameraPic = 2014,
			requestForUserInfoGalleryPic = 2015, requestForLocate = 2016, resultForPickLocate = 2017,
			requestForHouseTitle = 2018, requestForHouseDesc = 2019, requestForEnvirLabels = 2020,
			requestRemarkForRoute = 2021, resultForLebels = 2022, requestForDistrict = 2023,
			requestModifyHouseInfo = 2024, requestForHouses = 2025, requestForCompany = 2026,getCardFromCamera=2036,
			requestForFastAddCameraPic = 2027, requestForFastAddGalleryPic = 2028, getCardFromGallery=2037,
			requestHouseIntentCameraPic = 2029, requestHouseIntentGalleryPic = 2030,requestUnionSearch=2033,
			requestHouseSearch=2034,requestChooseSearch=2035;

	/* ---服务器地址 */
	public static final String API_URL = "http://api.rental.example/WebService";
	/**
	 * A full absolute address, unlike the relative endpoint paths below.
	 */
	public static final String APK_DOWNLOAD_URL = "http://www.agency.example/Android/agent_app.apk";
	
	/**推送线路*/
	public static final String pushRoute="Agency/Trip/add.html";
	
	/**
	 * Agency/ paths belong to the older interface and Agency20/ paths to the 2.0 interface; most
	 * end in .html.
	 */
	public static final String getVerCode="Agency/Index/getVerifyCode.html";
	/**
	 * Relative path with no leading slash.
	 */
	public static final String getRouteList="Agency/Trip/getList.html";
	/**开始线路服务*/
	public static final String startRouteService="Agency/Trip/startTripService.html";
	
	/**获取房源信息*/
	public static final String ROUTE_HOUSE_INFO="Agency/Agency/getHouseInfo";

	/**添加房源至线路*/
	public static final String ADD_HOUSE_TO_ROUTE="Agency/Agency/addHouseInRoute";

	/**结束线路*/
	public static final String CLOSE_ROUTE="Agency/Agency/closeRoute";
	
	/**带看房源签到*/
	public static final String routeHouseSign="Agency/TripHouse/checkinTripHouse.html";
	
	/**获取带看房源详情*/
	public static final String getAgencyRouteHouseDetail="Agency/TripHouse/getDetail.html";
	
	/** 说明：获取房源详情 (2.0版本带看相关接口)*/
	public static final String getAgencyHouseInfo="Agency20/AgencyHouse/getDetail.html";

	/**获取租售方式接口*/
	public static final String getPaywayList="Agency/Index/getWayRentList.html";
	
	/**配置参数*/
	public static final String getCountInfo="Agency/User/getCountInfo.html";
	
	/**编辑房源基本信息*/
	public static final String editHouseInfo="Agency20/AgencyHouse/doUpdate.html";
	
	/**删除房源*/
	public static final String deleteHouse="Agency20/AgencyHouse/remove.html";
	//--------------------------------------------------------------------------------------------------------------------------//
	/**获取城市区域列表*/
	public static final String getDistricList="Agency/Index/getAreaList.html";

	/*获取房源列表（2.0版）*/
	public static final String getAgencyHouseList="Agency20/AgencyHouse/getMyHouseList.html";
		
	/**获取环境标签列表*/
	public static final String getLabels="Agency/Index/getLabelsList.html";
	
	/**获取公司列表*/
	public static final String getCompanyList="Agency/Index/getAgencyCompanyList.html";
	
	/**修改经纪人信息*/
	public static final String updateUserInfo="Agency20/Index/updateInformation.html";
	
	/**删除带看房源名片(2.0版)*/
	public static final String delBusinessCard="Agency20/User/delBusinessCard.html";
	
	/**企业版houseList*/
	public static final String getUnionHouseList="Agency20/AgencyHouse/getHouseList.html";
	
	/**联盟/个人区，招租或出租，修改*/
	public static final String updatePublishStatus="Agency20/AgencyHouse/updatePublishStatus.html";
	
	/**购买共享房源*/
	public static final String purchaseHouse="Agency20/AgencyHouse/purchaseHouse.html";

	/**验证房源*/
	public static final String validateHouseOnly="Agency20/AgencyHouse/validateHouse.html";

	/**
	 * Saves a house through the 2.0 interface; publishHouse below posts to the same action under
	 * the older prefix.
	 */
	public static final String newPublishHouse="Agency20/AgencyHouse/doSave.html";
	
	/**
	 * Older-prefix counterpart of newPublishHouse.
	 */
	public static final String publishHouse="Agency/AgencyHouse/doSave.html";

	/**修改经纪人补贴点数说明*/
	public static final String modifyUserInfo="Agency/Index/updateInformation";
	
	/**验证带看房源验证码*/
	public static final String validateTripCode="Agency20/Trip/validateTripCode.html";
	
	/**获取带看房源默认备注模板内容2.0*/
	public static final String getDefaultTemplate="Agency20/Template/getDefault.html";

	/**推送带看线路---2.0接口 */
	public static final String saveHouseToTrip="Agency20/Trip/addAgencyHouse.html";
	
	/**获取验证码（2.0）*/
	public static final String newVercode="Agency20/Index/getVerifyCode.html";
	
	/**
	 * Login through the 2.0 interface.
	 */
	public static final String login="Agency20/Index/doLogin.html";
	
	/**
	 * Same relative path as getAgencyHouseList.
	 */
	public static final String machHouseList="Agency20/AgencyHouse/getMyHouseList.html";
	
	/**需求详情*/
	public static final String getDemandDetail="Agency/Demand/getDetail.html";
	
	/**结束线路服务*/
	public static final String endRouteService="Agency20/Trip/closeTrip.html";
	/**删除带看房源*/
	public static final String deleteHouseFromTrip="Agency20/TripHouse/delTripHouse.html";
	
	/**获取带看线路详情*/
	public static final String getRouteDetail="Agency/Trip/getDetail.html";

	/**获取带看线路详情*/
	public static final String getTripDetail="Agency20/Trip/getDetail.html";

	/**获取经纪人发布的求租求购数据列表*/
	public static final String getDemandList="Agency/Demand/getList.html";
	/**添加房源至求租求购*/
	public static final String saveHouseToDemand="Agency/Demand/saveHouseToDemand.html";
	
	/**线路下单*/
	public static final String saveLookHouseToTrip="Agency20/Trip/add.html";
	
	/**关闭求租求购需求*/
	public static final String closeDemand="Agency/Demand/setSuccess.html";
	
	/**从求租求购夹带中删除*/
	public static final String deleteHouseFromDemand="Agency20/AgencyDemandHouse/delAgencyDemandHouse.html";
	
	/**获取带看线路验证码*/
	public static final String getTripCode="Agency/Trip/getTripCode.html";
	/** version、apk*/
	public static final String VERSION_URL="/SystemConfig.asmx/getCurrentVersion";
	/**
	 * Unlike VERSION_URL above, this path has no leading slash and no .asmx service segment.
	 */
	public static final String getCurrentVersion="Agency20/Index/getVersion.html";
	/**
	 * 我是租客 api
	 */
	/** 租房登录url*/
	public static final String USER_LOGIN="/UserService.asmx/Login";
	/** 租房注册url*/
	public static final String USER_REGISTER_URL="/UserService.asmx/Register";
	/**  租房信息更新 url*/
	public static final String USER_UPDATE_URL="/UserService.asmx/update";
	/** 关于我们url*/
	public static final String ABOUT_US_URL="/SystemConfig.asmx/getAbout";
	/** 修改密码url*/
	public static final String PWD_UPDATE_URL="/UserService.asmx/UpdatePassword";
	/* 房源列表*/
	public static final String HOUSE_HOME_LIST_URL="/House.asmx/myHousesList";
	/* 我的房源详情*/
	public static final String HOME_DETAIL="/House.asmx/MyHousesDetail";
	/*房源详情*/
	public static final String HOUSE_DETAIL_CONTENT_URL="/House.asmx/HouseContent";
	/* 地铁目录访问*/
	public static final String getSubwayList = "/Index/getSubwayList.html";
	/* 地区目录访问*/
	public static final String getAreaList = "/Index/getAreaList.html";

	
	/**
	 * An Intent action name, not a server path, so it must match wherever the action is registered
	 * or sent.
	 */
	public static final String UPDATE_VERSION_NOW="android.intent.action.update.version";
	/** 新增小区*/
	public static final String addCommunity = "Agency/AgencyHouse/saveSubdistrict.html";
	/**保存客源*/
	public static final String doSave = "Agency20/Renters/doSave.html";
	/**获取小区的列表*/
	public static final String getSubdistrictList = "App/House/getSubdistrictList.html";
	/**添加小区*/
	public static final String addSub = "App/House/addSubdistrict.html";
	
	/** 经纪人积分记录 */
	public static final String getPointsFlow = "Agency/User/getPointsFlow.html";
	
	/**
	 * Renter endpoints share the Agency20/Renters/ prefix; this one lists renters.
	 */
	public static final String getSourceList = "Agency20/Renters/getList.html";
	
	/**
	 * Changes a renter's status.
	 */
	public static final String updateStatus = "Agency20/Renters/updateStatus.html";
	
	/**
	 * Adds a memo to a renter.
	 */
	public static final String sourceAddMemo = "Agency20/Renters/addMemo.html";
	
	/**
	 * Fetches one renter's detail.
	 */
	public static final String sourceDetail = "Agency20/Renters/getDetail.html";
	
	/**
	 * Lists templates under the 2.0 prefix.
	 */
	public static final String getModelList = "Agency20/Template/getList.html";
	
	/**
	 * Deletes a house photo.
	 */
	public static final String delHousePic = "Agency20/AgencyHouse/delPhoto.html";
	
	/** 根据房源的列表状态传入不同的接口地址，*/
	public static final String ROUTE_LIST_URL="Agency/Agency/getRouteList";
	/**带看表示*/
	public static final String ROUTE_UNTREATED="0";

	/**不带看表示*/
	public static final String ROUTE_TREATED="1";
	
	/**获取维权列表*/
	public static final String getCaseList = "Agency20/TradeComplain/getList.html";
	
	//获取维权详情
	public static final String casesDetailList = "Agency20/TradeComplain/getDetail.html";
	
	//提交维权申请
	public static final String doApplyRefunds = "Agency20/TradeComplain/doCreate.html";
	
	/**发布房源, 拍摄房源首页*/
	public static final int requestForSelectVillage = 2000, resultForSelectVillage = 2001;
	
	/**
	 * Complaint-handling action under the same TradeComplain prefix as the three complaint
	 * endpoints above it.
	 */
	public static final String handle = "Agency20/TradeComplain/handle.html";
}
