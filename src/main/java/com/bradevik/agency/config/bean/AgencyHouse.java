/*
 * Holds one house listing as a mutable bean of mostly String fields, plus label, photo and
 * detail-item lists, a match object and a few boolean UI flags. Data goes in through the long
 * positional constructor, or through the no-argument constructor followed by setters. It comes out
 * through the matching getters and toString. Numbers, dates and flags stay as text, so nothing
 * here parses, range-checks or null-checks them; callers compare with equals and convert
 * themselves. List and object fields are stored and returned by reference, so a change made
 * through a getter's result shows up in the bean.
 */
package com.bradevik.agency.config.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only if every non-null list element and matchData is
 * serializable too; otherwise writeObject throws NotSerializableException. Implementing Cloneable
 * lets Object.clone, when reached through an override or subclass, copy the fields shallowly, so
 * both copies would share the same lists and MatchData.
 */
public class AgencyHouse implements Serializable, Cloneable {
	/**
	 * Fixed stream version id: if it changes, reading objects written under the old value fails
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = -3978157267455515041L;
	/**
	 * toString leaves this id out, so two houses that differ only in house_id print the same.
	 */
	private String house_id;
    private String buy_share_house_points;// 买房分享积分
    private String allowance_points;//津贴积分
    private String commission;//佣金
    private String lease_inception;//租赁合同期限
    private String house_publish_id;
    private String publisher_id;
    private String source_type;
    private String publish_type;//发布类型
    private String trade_time;
    private String valid_time;
    /**
     * Text flag kept apart from is_validate; nothing in this class links the two.
     */
    private String is_valid;
    private String area_name;
    private String trip_house_id;//到店id
    private String agency_house_id;
    private String house_title;
    private String bedroom;
    private String livingroom;
    private String bathroom;
    /**
     * Set independently of rent_area and area; nothing here keeps the three in step.
     */
    private String floor_area;//面积
    private String month_rent;
    private String publish_date;//发布时间
    private String subdistrict_id;//小区id
    private String subdistrict_name;
    private String subdistrict_address;
    private String room_detail;//房间详情
    private String floor; // 楼层
    private String house_desc;// 房源描述
    /**
     * Yes/no values such as this, trip_arranged and if_can_complain are plain text, so their codes
     * come from whoever fills the bean.
     */
    private String house_key;// 是否有钥匙
    private String hire_way;// 租的方式
    private String way_rent;
    private String house_status;  // 房源状态(带看还是联系中、历史、在租等)
    private String name;//提交人姓名
    private String mobile;//提交人电话
    private String trip_agency_note_status;
    private String trip_agency_note_imgs;
    private String m_photo_url;
    private String trip_arranged;// 是否安排
    /**
     * The coordinates stay as text and are never parsed here; lonNew, latNew and mHouseLatlongs
     * are set separately and can disagree.
     */
    private String lonNew;
    private String latNew;
    private String checkin;
    private String lan_name;
    private String lan_mobile;
    private String agency_name;
    private String agency_mobile;
    private String if_can_complain; // 是否可以投诉
    private String publish_trade_id;
    /**
     * Neither the full constructor nor toString touches area, so only setArea fills it.
     */
    private String area;
    /**
     * Stored as given, with no copy; it stays null unless the constructor or setter supplies a
     * list.
     */
    private List<Label> house_lables_list;
    private List<AgencyHousePic> house_photo_list;
    private String photo_name;// 百度imgUrl
    /**
     * True only for objects made with the no-argument constructor; the full constructor overwrites
     * it with its argument.
     */
    private boolean item_click_first = true;   //条目点击
    private String is_validate;// 是否已校验房源(0:无，1:已校验，2:请重新确认)
    private String validate_memo;// "房源校验输入的内容",
    private String mHouseLatlongs;// "经纬度",
    private String rent_area;//面积
    private MatchData matchData;
    private String qr_url;//名片二维码
    /**
     * Starts false on a new no-argument instance and changes only through setPhoneCalled or the
     * full constructor.
     */
    private boolean phoneCalled = false;//是否已经拨打过电话

    //房源校验
    private List<HouseDetailItem> validate_house_info_list;
    private String status;//状态(0房源信息有误 1房源已下架 2再考虑一下)
    /**
     * Defaults differ on purpose between the two flags: checked starts false and checked2 true,
     * and the full constructor replaces both.
     */
    private boolean checked=false;//房源校验--房源信息可用
    private boolean checked2=true;
    
    /**
     * From here to lan_gender, fields are outside the full constructor and toString; only their
     * setters fill them, and they stay null otherwise.
     */
    private String room_type;//房间户型
    private String facilities;
    private String authority;
    private String room_direction;
    private String room_name;
    private String max_floor;
    private String save_lease_inception;//有账期
    private String is_elevator;
    private String is_floor;
    private String json_detail;
    private String deal_status;//房源成交状态：列表接口中  0  未成交   1 已成交  包括审核中、过期未审核、删除、放弃 
    private String validate_memo_outside;
    private String validate_memo_inside;
    private String template_id;//模板id,调取设备数据用
    private String lan_gender;//0 未填 1男 2女
    
    /**
     * Leaves every reference field null; only the boolean initialisers above run, giving
     * item_click_first true, checked2 true and the rest false.
     */
    public AgencyHouse() {
		super();
	}

    
	/**
	 * Arguments are assigned by position, and most neighbouring parameters are Strings. Passing
	 * bedroom and livingroom in reverse order, for example, compiles and silently files each value
	 * under the other field. Lists and matchData are kept by reference. The constructor does not
	 * set area or any field from room_type on, so those start null.
	 */
	public AgencyHouse(String house_id, String buy_share_house_points, String allowance_points, String commission,
			String lease_inception, String house_publish_id, String publisher_id, String source_type,
			String publish_type, String trade_time, String valid_time, String is_valid, String area_name,
			String trip_house_id, String agency_house_id, String house_title, String bedroom, String livingroom,
			String bathroom, String floor_area, String month_rent, String publish_date, String subdistrict_id,
			String subdistrict_name, String subdistrict_address, String room_detail, String floor, String house_desc,
			String house_key, String hire_way, String way_rent, String house_status, String name, String mobile,
			String trip_agency_note_status, String trip_agency_note_imgs, String m_photo_url, String trip_arranged,
			String lonNew, String latNew, String checkin, String lan_name, String lan_mobile, String agency_name,
			String agency_mobile, String if_can_complain, String publish_trade_id, List<Label> house_lables_list,
			List<AgencyHousePic> house_photo_list, String photo_name, boolean item_click_first, String is_validate,
			String validate_memo, String mHouseLatlongs, String rent_area, MatchData matchData, String qr_url,
			boolean phoneCalled, List<HouseDetailItem> validate_house_info_list, String status, boolean checked,
			boolean checked2) {
		super();
		this.house_id = house_id;
		this.buy_share_house_points = buy_share_house_points;
		this.allowance_points = allowance_points;
		this.commission = commission;
		this.lease_inception = lease_inception;
		this.house_publish_id = house_publish_id;
		this.publisher_id = publisher_id;
		this.source_type = source_type;
		this.publish_type = publish_type;
		this.trade_time = trade_time;
		this.valid_time = valid_time;
		this.is_valid = is_valid;
		this.area_name = area_name;
		this.trip_house_id = trip_house_id;
		this.agency_house_id = agency_house_id;
		this.house_title = house_title;
		this.bedroom = bedroom;
		this.livingroom = livingroom;
		this.bathroom = bathroom;
		this.floor_area = floor_area;
		this.month_rent = month_rent;
		this.publish_date = publish_date;
		this.subdistrict_id = subdistrict_id;
		this.subdistrict_name = subdistrict_name;
		this.subdistrict_address = subdistrict_address;
		this.room_detail = room_detail;
		this.floor = floor;
		this.house_desc = house_desc;
		this.house_key = house_key;
		this.hire_way = hire_way;
		this.way_rent = way_rent;
		this.house_status = house_status;
		this.name = name;
		this.mobile = mobile;
		this.trip_agency_note_status = trip_agency_note_status;
		this.trip_agency_note_imgs = trip_agency_note_imgs;
		this.m_photo_url = m_photo_url;
		this.trip_arranged = trip_arranged;
		this.lonNew = lonNew;
		this.latNew = latNew;
		this.checkin = checkin;
		this.lan_name = lan_name;
		this.lan_mobile = lan_mobile;
		this.agency_name = agency_name;
		this.agency_mobile = agency_mobile;
		this.if_can_complain = if_can_complain;
		this.publish_trade_id = publish_trade_id;
		this.house_lables_list = house_lables_list;
		this.house_photo_list = house_photo_list;
		this.photo_name = photo_name;
		this.item_click_first = item_click_first;
		this.is_validate = is_validate;
		this.validate_memo = validate_memo;
		this.mHouseLatlongs = mHouseLatlongs;
		this.rent_area = rent_area;
		this.matchData = matchData;
		this.qr_url = qr_url;
		this.phoneCalled = phoneCalled;
		this.validate_house_info_list = validate_house_info_list;
		this.status = status;
		this.checked = checked;
		this.checked2 = checked2;
	}

	/**
	 * Static, so it reports the class constant and says nothing about any one object.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public String getAgency_house_id() {
		return agency_house_id;
	}

	public String getAgency_mobile() {
		return agency_mobile;
	}

	public String getAgency_name() {
		return agency_name;
	}

	public String getAllowance_points() {
		return allowance_points;
	}

	public String getArea() {
		return area;
	}

	public String getArea_name() {
		return area_name;
	}

	public String getAuthority() {
		return authority;
	}

	public String getBathroom() {
		return bathroom;
	}

	public String getBedroom() {
		return bedroom;
	}

	public String getBuy_share_house_points() {
		return buy_share_house_points;
	}

	public String getCheckin() {
		return checkin;
	}

	public String getCommission() {
		return commission;
	}

	public String getDeal_status() {
		return deal_status;
	}

	public String getFacilities() {
		return facilities;
	}

	public String getFloor() {
		return floor;
	}

	public String getFloor_area() {
		return floor_area;
	}

	public String getHire_way() {
		return hire_way;
	}

	/**
	 * Another name for the validate_house_info_list field, with no setter of its own. A list
	 * changed through this getter is the same one getValidate_house_info_list returns.
	 */
	public List<HouseDetailItem> getHouseDetailItems() {
		return validate_house_info_list;
	}

	public String getHouse_desc() {
		return house_desc;
	}

	public String getHouse_id() {
		return house_id;
	}

	public String getHouse_key() {
		return house_key;
	}

	/**
	 * Returns the stored list itself, or null if none was ever set, so callers iterating it should
	 * check for null first.
	 */
	public List<Label> getHouse_lables_list() {
		return house_lables_list;
	}

	/**
	 * Same live list the bean holds; adding or removing photos through it changes the bean.
	 */
	public List<AgencyHousePic> getHouse_photo_list() {
		return house_photo_list;
	}

	public String getHouse_publish_id() {
		return house_publish_id;
	}

	public String getHouse_status() {
		return house_status;
	}

	public String getHouse_title() {
		return house_title;
	}

	public String getIf_can_complain() {
		return if_can_complain;
	}

	public String getIs_elevator() {
		return is_elevator;
	}

	public String getIs_floor() {
		return is_floor;
	}

	public String getIs_valid() {
		return is_valid;
	}

	public String getIs_validate() {
		return is_validate;
	}

	public String getJson_detail() {
		return json_detail;
	}

	public String getLan_gender() {
		return lan_gender;
	}

	public String getLan_mobile() {
		return lan_mobile;
	}

	public String getLan_name() {
		return lan_name;
	}

	public String getLatNew() {
		return latNew;
	}

	public String getLease_inception() {
		return lease_inception;
	}

	public String getLivingroom() {
		return livingroom;
	}

	public String getLonNew() {
		return lonNew;
	}

	public String getM_photo_url() {
		return m_photo_url;
	}

	/**
	 * Returns the live MatchData, so edits through it are seen by every holder of this bean.
	 */
	public MatchData getMatchData() {
		return matchData;
	}

	public String getMax_floor() {
		return max_floor;
	}

	public String getMobile() {
		return mobile;
	}

	public String getMonth_rent() {
		return month_rent;
	}

	public String getName() {
		return name;
	}

	public String getPhoto_name() {
		return photo_name;
	}

	public String getPublish_date() {
		return publish_date;
	}

	public String getPublish_trade_id() {
		return publish_trade_id;
	}

	public String getPublish_type() {
		return publish_type;
	}

	public String getPublisher_id() {
		return publisher_id;
	}

	public String getQr_url() {
		return qr_url;
	}

	public String getRent_area() {
		return rent_area;
	}

	public String getRoom_detail() {
		return room_detail;
	}

	public String getRoom_direction() {
		return room_direction;
	}

	public String getRoom_name() {
		return room_name;
	}

	public String getRoom_type() {
		return room_type;
	}

	public String getSave_lease_inception() {
		return save_lease_inception;
	}

	public String getSource_type() {
		return source_type;
	}

	public String getStatus() {
		return status;
	}

	public String getSubdistrict_address() {
		return subdistrict_address;
	}

	public String getSubdistrict_id() {
		return subdistrict_id;
	}

	public String getSubdistrict_name() {
		return subdistrict_name;
	}

	public String getTemplate_id() {
		return template_id;
	}

	public String getTrade_time() {
		return trade_time;
	}

	public String getTrip_agency_note_imgs() {
		return trip_agency_note_imgs;
	}

	public String getTrip_agency_note_status() {
		return trip_agency_note_status;
	}

	public String getTrip_arranged() {
		return trip_arranged;
	}

	public String getTrip_house_id() {
		return trip_house_id;
	}

	public String getValid_time() {
		return valid_time;
	}

	/**
	 * Same list object as getHouseDetailItems; setValidate_house_info_list replaces it for both.
	 */
	public List<HouseDetailItem> getValidate_house_info_list() {
		return validate_house_info_list;
	}

	public String getValidate_memo() {
		return validate_memo;
	}

	public String getValidate_memo_inside() {
		return validate_memo_inside;
	}

	public String getValidate_memo_outside() {
		return validate_memo_outside;
	}

	public String getWay_rent() {
		return way_rent;
	}

	public String getmHouseLatlongs() {
		return mHouseLatlongs;
	}

	/**
	 * False unless set, since the field initialiser gives false.
	 */
	public boolean isChecked() {
		return checked;
	}

	/**
	 * True unless set, because the field initialiser gives true.
	 */
	public boolean isChecked2() {
		return checked2;
	}

	/**
	 * True unless set, because the field initialiser gives true.
	 */
	public boolean isItem_click_first() {
		return item_click_first;
	}

	public boolean isPhoneCalled() {
		return phoneCalled;
	}

	public void setAgency_house_id(String agency_house_id) {
		this.agency_house_id = agency_house_id;
	}

	public void setAgency_mobile(String agency_mobile) {
		this.agency_mobile = agency_mobile;
	}

	public void setAgency_name(String agency_name) {
		this.agency_name = agency_name;
	}

	public void setAllowance_points(String allowance_points) {
		this.allowance_points = allowance_points;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public void setAuthority(String authority) {
		this.authority = authority;
	}

	public void setBathroom(String bathroom) {
		this.bathroom = bathroom;
	}

	public void setBedroom(String bedroom) {
		this.bedroom = bedroom;
	}

	public void setBuy_share_house_points(String buy_share_house_points) {
		this.buy_share_house_points = buy_share_house_points;
	}

	/**
	 * Pairs with checked2; the two flags are independent here and setting one leaves the other
	 * unchanged.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setChecked2(boolean checked2) {
		this.checked2 = checked2;
	}

	public void setCheckin(String checkin) {
		this.checkin = checkin;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public void setDeal_status(String deal_status) {
		this.deal_status = deal_status;
	}

	public void setFacilities(String facilities) {
		this.facilities = facilities;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public void setFloor_area(String floor_area) {
		this.floor_area = floor_area;
	}

	public void setHire_way(String hire_way) {
		this.hire_way = hire_way;
	}

	public void setHouse_desc(String house_desc) {
		this.house_desc = house_desc;
	}

	public void setHouse_id(String house_id) {
		this.house_id = house_id;
	}

	public void setHouse_key(String house_key) {
		this.house_key = house_key;
	}

	/**
	 * Keeps the caller's list without copying, so later edits the caller makes to that list appear
	 * in this bean.
	 */
	public void setHouse_lables_list(List<Label> house_lables_list) {
		this.house_lables_list = house_lables_list;
	}

	/**
	 * Stored by reference like the labels list, so the caller and the bean share one photo list.
	 */
	public void setHouse_photo_list(List<AgencyHousePic> house_photo_list) {
		this.house_photo_list = house_photo_list;
	}

	public void setHouse_publish_id(String house_publish_id) {
		this.house_publish_id = house_publish_id;
	}

	public void setHouse_status(String house_status) {
		this.house_status = house_status;
	}

	public void setHouse_title(String house_title) {
		this.house_title = house_title;
	}

	public void setIf_can_complain(String if_can_complain) {
		this.if_can_complain = if_can_complain;
	}

	public void setIs_elevator(String is_elevator) {
		this.is_elevator = is_elevator;
	}

	public void setIs_floor(String is_floor) {
		this.is_floor = is_floor;
	}

	public void setIs_valid(String is_valid) {
		this.is_valid = is_valid;
	}

	public void setIs_validate(String is_validate) {
		this.is_validate = is_validate;
	}

	/**
	 * The only way besides the full constructor to clear the true default.
	 */
	public void setItem_click_first(boolean item_click_first) {
		this.item_click_first = item_click_first;
	}

	public void setJson_detail(String json_detail) {
		this.json_detail = json_detail;
	}

	public void setLan_gender(String lan_gender) {
		this.lan_gender = lan_gender;
	}

	public void setLan_mobile(String lan_mobile) {
		this.lan_mobile = lan_mobile;
	}

	public void setLan_name(String lan_name) {
		this.lan_name = lan_name;
	}

	public void setLatNew(String latNew) {
		this.latNew = latNew;
	}

	public void setLease_inception(String lease_inception) {
		this.lease_inception = lease_inception;
	}

	public void setLivingroom(String livingroom) {
		this.livingroom = livingroom;
	}

	public void setLonNew(String lonNew) {
		this.lonNew = lonNew;
	}

	public void setM_photo_url(String m_photo_url) {
		this.m_photo_url = m_photo_url;
	}

	/**
	 * Stored by reference; passing null makes getMatchData return null.
	 */
	public void setMatchData(MatchData matchData) {
		this.matchData = matchData;
	}

	public void setMax_floor(String max_floor) {
		this.max_floor = max_floor;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMonth_rent(String month_rent) {
		this.month_rent = month_rent;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Only this setter or the full constructor changes the false default.
	 */
	public void setPhoneCalled(boolean phoneCalled) {
		this.phoneCalled = phoneCalled;
	}

	public void setPhoto_name(String photo_name) {
		this.photo_name = photo_name;
	}

	public void setPublish_date(String publish_date) {
		this.publish_date = publish_date;
	}

	public void setPublish_trade_id(String publish_trade_id) {
		this.publish_trade_id = publish_trade_id;
	}

	public void setPublish_type(String publish_type) {
		this.publish_type = publish_type;
	}

	public void setPublisher_id(String publisher_id) {
		this.publisher_id = publisher_id;
	}

	public void setQr_url(String qr_url) {
		this.qr_url = qr_url;
	}

	public void setRent_area(String rent_area) {
		this.rent_area = rent_area;
	}

	public void setRoom_detail(String room_detail) {
		this.room_detail = room_detail;
	}

	public void setRoom_direction(String room_direction) {
		this.room_direction = room_direction;
	}

	public void setRoom_name(String room_name) {
		this.room_name = room_name;
	}

	public void setRoom_type(String room_type) {
		this.room_type = room_type;
	}

	public void setSave_lease_inception(String save_lease_inception) {
		this.save_lease_inception = save_lease_inception;
	}

	public void setSource_type(String source_type) {
		this.source_type = source_type;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSubdistrict_address(String subdistrict_address) {
		this.subdistrict_address = subdistrict_address;
	}

	public void setSubdistrict_id(String subdistrict_id) {
		this.subdistrict_id = subdistrict_id;
	}

	public void setSubdistrict_name(String subdistrict_name) {
		this.subdistrict_name = subdistrict_name;
	}

	public void setTemplate_id(String template_id) {
		this.template_id = template_id;
	}

	public void setTrade_time(String trade_time) {
		this.trade_time = trade_time;
	}

	public void setTrip_agency_note_imgs(String trip_agency_note_imgs) {
		this.trip_agency_note_imgs = trip_agency_note_imgs;
	}

	public void setTrip_agency_note_status(String trip_agency_note_status) {
		this.trip_agency_note_status = trip_agency_note_status;
	}

	public void setTrip_arranged(String trip_arranged) {
		this.trip_arranged = trip_arranged;
	}

	public void setTrip_house_id(String trip_house_id) {
		this.trip_house_id = trip_house_id;
	}

	public void setValid_time(String valid_time) {
		this.valid_time = valid_time;
	}

	/**
	 * Also changes what getHouseDetailItems returns, since both read this field.
	 */
	public void setValidate_house_info_list(List<HouseDetailItem> validate_house_info_list) {
		this.validate_house_info_list = validate_house_info_list;
	}

	public void setValidate_memo(String validate_memo) {
		this.validate_memo = validate_memo;
	}

	public void setValidate_memo_inside(String validate_memo_inside) {
		this.validate_memo_inside = validate_memo_inside;
	}

	public void setValidate_memo_outside(String validate_memo_outside) {
		this.validate_memo_outside = validate_memo_outside;
	}

	public void setWay_rent(String way_rent) {
		this.way_rent = way_rent;
	}

	public void setmHouseLatlongs(String mHouseLatlongs) {
		this.mHouseLatlongs = mHouseLatlongs;
	}

	/**
	 * Fields appear in constructor parameter order, without house_id, area or the fields from
	 * room_type on. Strings are wrapped in single quotes, so a null field prints as 'null', just
	 * like the text "null". Lists and booleans are unquoted, and each list prints through its
	 * elements' own toString, so the output grows with the number of labels, photos and detail
	 * items.
	 */
	@Override
    public String toString() {
        return "AgencyHouse{" +
                "buy_share_house_points='" + buy_share_house_points + '\'' +
                ", allowance_points='" + allowance_points + '\'' +
                ", commission='" + commission + '\'' +
                ", lease_inception='" + lease_inception + '\'' +
                ", house_publish_id='" + house_publish_id + '\'' +
                ", publisher_id='" + publisher_id + '\'' +
                ", source_type='" + source_type + '\'' +
                ", publish_type='" + publish_type + '\'' +
                ", trade_time='" + trade_time + '\'' +
                ", valid_time='" + valid_time + '\'' +
                ", is_valid='" + is_valid + '\'' +
                ", area_name='" + area_name + '\'' +
                ", trip_house_id='" + trip_house_id + '\'' +
                ", agency_house_id='" + agency_house_id + '\'' +
                ", house_title='" + house_title + '\'' +
                ", bedroom='" + bedroom + '\'' +
                ", livingroom='" + livingroom + '\'' +
                ", bathroom='" + bathroom + '\'' +
                ", floor_area='" + floor_area + '\'' +
                ", month_rent='" + month_rent + '\'' +
                ", publish_date='" + publish_date + '\'' +
                ", subdistrict_id='" + subdistrict_id + '\'' +
                ", subdistrict_name='" + subdistrict_name + '\'' +
                ", subdistrict_address='" + subdistrict_address + '\'' +
                ", room_detail='" + room_detail + '\'' +
                ", floor='" + floor + '\'' +
                ", house_desc='" + house_desc + '\'' +
                ", house_key='" + house_key + '\'' +
                ", hire_way='" + hire_way + '\'' +
                ", way_rent='" + way_rent + '\'' +
                ", house_status='" + house_status + '\'' +
                ", name='" + name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", trip_agency_note_status='" + trip_agency_note_status + '\'' +
                ", trip_agency_note_imgs='" + trip_agency_note_imgs + '\'' +
                ", m_photo_url='" + m_photo_url + '\'' +
                ", trip_arranged='" + trip_arranged + '\'' +
                ", lonNew='" + lonNew + '\'' +
                ", latNew='" + latNew + '\'' +
                ", checkin='" + checkin + '\'' +
                ", lan_name='" + lan_name + '\'' +
                ", lan_mobile='" + lan_mobile + '\'' +
                ", agency_name='" + agency_name + '\'' +
                ", agency_mobile='" + agency_mobile + '\'' +
                ", if_can_complain='" + if_can_complain + '\'' +
                ", publish_trade_id='" + publish_trade_id + '\'' +
                ", house_lables_list=" + house_lables_list +
                ", house_photo_list=" + house_photo_list +
                ", photo_name='" + photo_name + '\'' +
                ", item_click_first=" + item_click_first +
                ", is_validate='" + is_validate + '\'' +
                ", validate_memo='" + validate_memo + '\'' +
                ", mHouseLatlongs='" + mHouseLatlongs + '\'' +
                ", validate_house_info_list=" + validate_house_info_list +
                ", status='" + status + '\'' +
                ", checked=" + checked +
                ", checked2=" + checked2 +
                '}';
    }
}
