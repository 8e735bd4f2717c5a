package com.bradevik.agency.config.bean;

import java.io.Serializable;

/**
 * Serializable profile holder for the agent account. Every field is a String, including IDs and
 * status flags, so callers compare them as text. The default serialVersionUID is computed from the
 * class shape, so adding, removing or retyping a field breaks reading instances written by an
 * older build.
 */
public class UserInfo implements Serializable {

	/**
	 * JPushReceiver treats a non-empty value here as logged in. When it is null or empty, tapping
	 * a notification opens NewLoginActivity instead of MainActivity.
	 */
	private String agency_user_id;//用户user_id
	private String name;//真实姓名
	private String mobile;//手机号
	private String idcard;//身份证号
	private String agency_company;//代理公司
	private String agency_company_id;//代理公司id
	private String agency_shop_name;//代理门店名称
	private String baidu_channel_id;//baidu_channel_id
	private String baidu_user_id;//baidu_user_id
	private String head_portrait;//头像URL
	private String password;//密码
	private String business_card_list;//名片列表
	/**
	 * Status values are kept exactly as received. This class never interprets or range-checks
	 * them.
	 */
	private String idcard_status;//身份证审核状态
	private String bank_verify_status;//银行卡审核状态
	private String idcard_front;//身份证正面照片URL
	private String idcard_back;//身份证反面照片URL
	private String business_card_front;//名片正面照片URL
	private String business_card_back;//名片反面照片URL
	private String card_type;//卡类型
	private String account_type;//账号类型
	private String bank_name;//开户行
	private String bank_branch;//支行
	private String bank_id;//代理商银行卡号
	private String dd_call_id;//电话手机号
	private String area_name;//所属城市
	private String ut;//操作用户
		
	/**
	 * No field has a default, so every getter returns null until its setter is called. Setters
	 * neither validate nor trim, so null, empty and duplicate values are stored as given.
	 */
	public String getAgency_user_id(){
		return agency_user_id;
	}
	public void setAgency_user_id(String agency_user_id) {
		this.agency_user_id = agency_user_id;
	}
	
	public String getName(){
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public String getMobile(){
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	public String getIdcard(){
		return idcard;
	}
	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
	
	public String getAgency_company(){
		return agency_company;
	}
	public void setAgency_company(String agency_company) {
		this.agency_company = agency_company;
	}

	public String getAgency_company_id(){
		return agency_company_id;
	}
	public void setAgency_company_id(String agency_company_id) {
		this.agency_company_id = agency_company_id;
	}
	
	public String getAgency_shop_name(){
		return agency_shop_name;
	}
	public void setAgency_shop_name(String agency_shop_name) {
		this.agency_shop_name = agency_shop_name;
	}
	
	public String getBaidu_channel_id(){
		return baidu_channel_id;
	}
	public void setBaidu_channel_id(String baidu_channel_id) {
		this.baidu_channel_id = baidu_channel_id;
	}
	
	public String getBaidu_user_id(){
		return baidu_user_id;
	}
	public void setBaidu_user_id(String baidu_user_id) {
		this.baidu_user_id = baidu_user_id;
	}
	
	public String getHead_portrait(){
		return head_portrait;
	}
	public void setHead_portrait(String head_portrait) {
		this.head_portrait = head_portrait;
	}
	
	public String getPassword(){
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getBusiness_card_list(){
		return business_card_list;
	}
	public void setBusiness_card_list(String business_card_list) {
		this.business_card_list = business_card_list;
	}

	public String getIdcard_status(){
		return idcard_status;
	}
	public void setIdcard_status(String idcard_status) {
		this.idcard_status = idcard_status;
	}
	
	public String getBank_verify_status(){
		return bank_verify_status;
	}
	public void setBank_verify_status(String bank_verify_status) {
		this.bank_verify_status = bank_verify_status;
	}
	
	public String getIdcard_front(){
		return idcard_front;
	}
	public void setIdcard_front(String idcard_front) {
		this.idcard_front = idcard_front;
	}
	
	public String getIdcard_back(){
		return idcard_back;
	}
	public void setIdcard_back(String idcard_back) {
		this.idcard_back = idcard_back;
	}
	
	public String getBusiness_card_front(){
		return business_card_front;
	}
	public void setBusiness_card_front(String business_card_front) {
		this.business_card_front = business_card_front;
	}
	
	public String getBusiness_card_back(){
		return business_card_back;
	}
	public void setBusiness_card_back(String business_card_back) {
		this.business_card_back = business_card_back;
	}
	
	public String getCard_type(){
		return card_type;
	}
	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}
	
	public String getAccount_type(){
		return account_type;
	}
	public void setAccount_type(String account_type) {
		this.account_type = account_type;
	}
	
	public String getBank_name(){
		return bank_name;
	}
	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
	
	public String getBank_branch(){
		return bank_branch;
	}
	public void setBank_branch(String bank_branch) {
		this.bank_branch = bank_branch;
	}
	
	public String getBank_id(){
		return bank_id;
	}
	public void setBank_id(String bank_id) {
		this.bank_id = bank_id;
	}
	
	public String getDd_call_id(){
		return dd_call_id;
	}
	public void setDd_call_id(String dd_call_id) {
		this.dd_call_id = dd_call_id;
	}
	
	public String getArea_name(){
		return area_name;
	}
	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	
	public String getUt(){
		return ut;
	}
	public void setUt(String ut) {
		this.ut = ut;
	}
	
	

	/**
	 * Fields are printed in declaration order, each wrapped in single quotes. String concatenation
	 * turns a null field into the text null, so an unset name prints as name='null', which cannot
	 * be told apart from the literal string "null".
	 */
	@Override
	public String toString() {
		return "UserInfo{" +
				"agency_user_id='" + agency_user_id + '\'' +
				", name='" + name + '\'' +
				", mobile='" + mobile + '\'' +
				", idcard='" + (idcard == null ? null : "***") + '\'' +
				", agency_company='" + agency_company + '\'' +
				", agency_company_id='" + agency_company_id + '\'' +
				", agency_shop_name='" + agency_shop_name + '\'' +
				", baidu_channel_id='" + baidu_channel_id + '\'' +
				", baidu_user_id='" + baidu_user_id + '\'' +
				", head_portrait='" + head_portrait + '\'' +
				", password='" + (password == null ? null : "***") + '\'' +
				", business_card_list='" + business_card_list + '\'' +
				", idcard_status='" + idcard_status + '\'' +
				", bank_verify_status='" + bank_verify_status + '\'' +
				", idcard_front='" + idcard_front + '\'' +
				", idcard_back='" + idcard_back + '\'' +
				", business_card_front='" + business_card_front + '\'' +
				", business_card_back='" + business_card_back + '\'' +
				", card_type='" + card_type + '\'' +
				", account_type='" + account_type + '\'' +
				", bank_name='" + bank_name + '\'' +
				", bank_branch='" + bank_branch + '\'' +
				", bank_id='" + (bank_id == null ? null : "***") + '\'' +
				", dd_call_id='" + dd_call_id + '\'' +
				", area_name='" + area_name + '\'' +
				'}';
	}
}
