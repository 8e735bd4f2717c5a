package com.zalvolor.lovefamily.client;

/**
 * 服务器返回：result 为 "true" 表示成功，msg 为内容或错误信息
 */
public class BackInfo {
	private String result;
	private String msg;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
