package com.zalvolor.lovefamily.client;

/**
 * 上传的图片：picName 为表单字段名，picPath 为文件路径
 */
public class PictureInfo {
	private String picName;
	private String picPath;

	public PictureInfo(String picName, String picPath) {
		this.picName = picName;
		this.picPath = picPath;
	}

	public String getPicName() {
		return picName;
	}

	public String getPicPath() {
		return picPath;
	}
}
