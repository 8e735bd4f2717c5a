package com.zalvolor.lovefamily.client;

/**
 * 网络请求结果，交给 VolleyInterface.gainData
 */
public class VolleyBean {
	private boolean success;
	private String content;
	private String message;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
