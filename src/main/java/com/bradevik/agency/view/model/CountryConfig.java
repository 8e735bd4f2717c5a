/*
 * get lazily picks ChinaConfig when the locale country is "CN" and OverseasConfig otherwise. The
 * result is cached statically, so the first context's locale decides for the whole process.
 */
package com.bradevik.agency.view.model;

import android.content.Context;

import com.bradevik.agency.view.locale.LocaleUtils;

/**
 * 地区配置类
 * 
 *
 */
public abstract class CountryConfig {

	public abstract String getTitle();

	public abstract String[] getItems();

	private static CountryConfig instance = null;

	public static CountryConfig get(Context context) {
		if (instance == null) {
			if (LocaleUtils.getCountry(context).equals("CN")) {
				instance = new ChinaConfig();
			} else {
				instance = new OverseasConfig();
			}
		}
		return instance;
	}
}
