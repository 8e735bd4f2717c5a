/*
 * Returns the country code of the configuration's locale, for example "CN".
 */
package com.bradevik.agency.view.locale;

import android.content.Context;

/**
 * 区域工具类
 * 
 *
 */
public final class LocaleUtils  {

	public static String getCountry(Context context) {
		return context.getResources().getConfiguration().locale.getCountry();
	}
}
