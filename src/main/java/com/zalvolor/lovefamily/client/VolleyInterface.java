/*
 * Callback through which network code hands back each request's VolleyBean result.
 */
package com.zalvolor.lovefamily.client;

/**
 * 数据返回接口
 * 
 */
public interface VolleyInterface {
	void gainData(VolleyBean model);
}
