/*
 * Keeps one user's profile as string fields in a private SharedPreferences file and rebuilds a
 * UserInfo from it. addUser writes nine fields under fixed keys, and getUser reads the same keys
 * back, using an empty string for any key that is missing. clearCache removes every key in that
 * file. All methods open the file by the same name, so the key strings in addUser, modifyLogin and
 * getUser must stay in step.
 */
package com.zalvolor.lovefamily.db.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zalvolor.lovefamily.db.bean.UserInfo;

public class UserCache {

	private static final String CACHE_USER  = "CACHE_USER_KEY";
	/**
	 * Created on the first getInstance call. The class has no per-instance state, so any instance
	 * reads and writes the same preferences file.
	 */
	private static UserCache cache;
	
	public static UserCache getInstance(){
		if(cache==null){
			cache = new UserCache();
		}
		return cache;
	}
	
	/**
	 * commit writes synchronously, so the values are on disk before this method returns and a
	 * getUser call right after sees them.
	 */
	public void addUser(Context context , UserInfo user){
		SharedPreferences sharePre = context.getSharedPreferences(CACHE_USER, Context.MODE_PRIVATE);
		Editor editor = sharePre.edit();
		editor.putString("userId",user.getId());
		editor.putString("userName",user.getName());
		editor.putString("mobile",user.getMobile());
		editor.putString("cardNo",user.getIdcard());
		editor.putString("companyName", user.getAgency_company());
		editor.putString("store",user.getAgency_shop_name());
		editor.putString("head_portrait", user.getHead_portrait());
		editor.putString("business_card_list", user.getBusiness_card_list());
		editor.putString("agency_company_id",user.getAgency_company_id());
		editor.commit();
	}
	
	/**
	 * Reads the user through getUser and writes each field back under the same keys. A field that
	 * was never stored is therefore saved as an empty string afterwards.
	 */
	public void modifyLogin(Context context ,boolean modify){
		UserInfo user = getUser(context);
		SharedPreferences sharePre = context.getSharedPreferences(CACHE_USER, Context.MODE_PRIVATE);
		Editor editor = sharePre.edit();
		editor.putString("userId",user.getId());
		editor.putString("userName", user.getName());
		editor.putString("mobile",user.getMobile());
		editor.putString("cardNo",user.getIdcard());
		editor.putString("companyName", user.getAgency_company());
		editor.putString("store",user.getAgency_shop_name());
		editor.putString("head_portrait", user.getHead_portrait());
		editor.putString("business_card_list", user.getBusiness_card_list());
		editor.putString("agency_company_id",user.getAgency_company_id());
		editor.commit();
	}
	
	/**
	 * Always returns a new UserInfo, never null. On an empty or cleared file, every field is "".
	 */
	public UserInfo getUser(Context context){
		SharedPreferences sharePre = context.getSharedPreferences(CACHE_USER, Context.MODE_PRIVATE);
		UserInfo user = new UserInfo();
		user.setId(sharePre.getString("userId", ""));
		user.setName(sharePre.getString("userName",""));
		user.setMobile(sharePre.getString("mobile",""));
		user.setIdcard(sharePre.getString("cardNo",""));
		user.setAgency_company(sharePre.getString("companyName", ""));
		user.setAgency_shop_name(sharePre.getString("store", ""));
		user.setHead_portrait(sharePre.getString("head_portrait", ""));
		user.setBusiness_card_list(sharePre.getString("business_card_list", ""));
		user.setAgency_company_id(sharePre.getString("agency_company_id",""));
		return user;
	}
	
	/**
	 * 清空缓存
	 * @param context
	 */
	public void clearCache(Context context){
		// Clears the whole file, not only the user fields. UpdateVersionPop opens the same file
		// name for its new_version and is_key_version flags, so those are removed too.
		SharedPreferences sharePre = context.getSharedPreferences(CACHE_USER, Context.MODE_PRIVATE);
		Editor editor = sharePre.edit();
		editor.clear();
		editor.commit();
	}
}
