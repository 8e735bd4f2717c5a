/*
 * Holds an agency broker's profile: identity fields, company and shop, push-service ids, avatar,
 * password and a business card value. All of them are Strings read and written through plain
 * accessors.
 */
package com.zalvolor.lovefamily.db.bean;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so the JVM derives one from the class shape;
 * adding or removing members changes that value and makes older serialized copies unreadable.
 */
public class UserInfo implements Serializable{
	private String id;// 代理经纪人ID
	private String name;// 代理经纪人姓名
	private String mobile;// 代理经纪人手机号
	/**
	 * Kept as plain text and left out of toString.
	 */
	private String idcard;// 代理经纪人身份证号
	private String agency_company;// 经纪公司
	private String agency_company_id;//经纪人公司id
	private String agency_shop_name;// 门店名
	private String baidu_channel_id;// 百度推送的channelid
	private String baidu_user_id;//百度用户id
	private String head_portrait ;//头像
	/**
	 * Stored as given by setPassword; toString leaves it out.
	 */
	private String password;
	/**
	 * Stored as one String; any list structure inside it is up to the code that sets and reads it.
	 */
	private String business_card_list;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getAgency_company() {
		return agency_company;
	}

	public void setAgency_company(String agency_company) {
		this.agency_company = agency_company;
	}

	public String getAgency_shop_name() {
		return agency_shop_name;
	}

	public void setAgency_shop_name(String agency_shop_name) {
		this.agency_shop_name = agency_shop_name;
	}

	public String getBaidu_channel_id() {
		return baidu_channel_id;
	}

	public void setBaidu_channel_id(String baidu_channel_id) {
		this.baidu_channel_id = baidu_channel_id;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getBaidu_user_id() {
		return baidu_user_id;
	}

	public void setBaidu_user_id(String baidu_user_id) {
		this.baidu_user_id = baidu_user_id;
	}
	
	public String getHead_portrait() {
		return head_portrait;
	}

	public void setHead_portrait(String head_portrait) {
		this.head_portrait = head_portrait;
	}
	
	public String getAgency_company_id() {
		return agency_company_id;
	}

	public void setAgency_company_id(String agency_company_id) {
		this.agency_company_id = agency_company_id;
	}
	
	public String getBusiness_card_list() {
		return business_card_list;
	}

	public void setBusiness_card_list(String business_card_list) {
		this.business_card_list = business_card_list;
	}

	/**
	 * Omits mobile, idcard and password from the output while printing the remaining fields.
	 */
	@Override
	public String toString() {
		return "UserInfo [id=" + id + ", name=" + name
				+ ", agency_company=" + agency_company
				+ ", agency_company_id=" + agency_company_id
				+ ", agency_shop_name=" + agency_shop_name
				+ ", baidu_channel_id=" + baidu_channel_id + ", baidu_user_id="
				+ baidu_user_id + ", head_portrait=" + head_portrait
				+ ", business_card_list="+business_card_list +  "]";
	}


}
