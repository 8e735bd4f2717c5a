/*
 * Converts between the server-side AgencyHouse record and the client HouseInfo object, and maps
 * short code strings to display text and back. Every method is static and keeps no state of its
 * own; several read AppConfig arrays and maps, so their results depend on AppConfig being filled
 * first. Most lookups treat null or empty input like an unknown code and return either "" or null,
 * depending on the method.
 */
package com.bradevik.agency.config.bean;

import com.bradevik.agency.config.AppConfig;
import com.bradevik.agency.tools.StringUtils2;

import java.util.List;

public class BeanUtil {
	/**
	 * 从后台获取的原始对象转换成客户端的对象
	 * 
	 * @param b
	 * @return
	 */
	public static HouseInfo convertAgencyHouse(AgencyHouse b) {
		// Null in gives null out. Otherwise string fields are copied with null replaced by "", and
		// numeric fields are parsed only when non-empty, so an empty source value leaves the
		// HouseInfo field at 0.
		if (b == null)
			return null;
		else {
			HouseInfo a = new HouseInfo();
			a.setHouseId(b.getAgency_house_id());
			a.setSubdistrict_id(b.getSubdistrict_id());
			a.setHouseName((b.getSubdistrict_name() == null ? "" : b
					.getSubdistrict_name()));
			a.setArea_name((b.getArea_name() == null ? "" : b.getArea_name()));
			a.setHouseFloor((b.getRoom_detail() == null ? "" : b
					.getRoom_detail()));
			// Rent and area use parseFloat, so "1500" becomes 1500.0f. The room counts, rent way
			// and key flag use parseInt, so a value such as "2.0" or any non-numeric text throws
			// NumberFormatException.
			if (StringUtils2.isNotEmpty(b.getMonth_rent())) {
				a.setHouseRent((Float.parseFloat(b.getMonth_rent())));
			}
			a.setPayWay((b.getWay_rent() == null ? "" : b.getWay_rent()));
			if (StringUtils2.isNotEmpty(b.getBedroom())) {
				a.setBedroom((Integer.parseInt(b.getBedroom())));
			}
			if (StringUtils2.isNotEmpty(b.getLivingroom())) {
				a.setSaloon(Integer.parseInt(b.getLivingroom()));
			}
			if (StringUtils2.isNotEmpty(b.getBathroom())) {
				a.setWashroom((Integer.parseInt(b.getBathroom())));
			}
			if (StringUtils2.isNotEmpty(b.getHire_way())) {
				a.setRentWay(Integer.parseInt(b.getHire_way()));
			}
			if (StringUtils2.isNotEmpty(b.getFloor_area())) {
				a.setHouseArea((Float.parseFloat(b.getFloor_area())));
			}
			if (StringUtils2.isNotEmpty(b.getHouse_key())) {
				a.setHasKey((Integer.parseInt(b.getHouse_key())));
			}
			return a;
		}
	}

	/**
	 * 从客户端的对象转换成后台要求的对象
	 * 
	 * @param a
	 * @return
	 */
	public static AgencyHouse convertHouseInfo(HouseInfo a) {
		if (a == null)
			return null;
		else {
			// Numbers become text through + "", so unset fields are sent as "0", and float fields
			// carry a decimal part: a rent read from "1500" goes back as "1500.0".
			AgencyHouse b = new AgencyHouse();

			b.setAgency_house_id(a.getHouseId() == null ? "" : a.getHouseId());
			b.setArea_name(a.getArea_name() == null ? "" : a.getArea_name());
			b.setBedroom(a.getBedroom() + "");
			b.setLivingroom(a.getSaloon() + "");
			b.setBathroom(a.getWashroom() + "");
			b.setFloor_area(a.getHouseArea() + "");
			b.setMonth_rent(a.getHouseRent() + "");
			b.setSubdistrict_id(a.getSubdistrict_id() == null ? "" : a
					.getSubdistrict_id());
			b.setSubdistrict_name(a.getHouseName() == null ? "" : a
					.getHouseName());
			b.setRoom_detail(a.getHouseFloor() == null ? "" : a.getHouseFloor());
			b.setHouse_key((a.getHasKey() + ""));
			b.setHire_way((a.getRentWay()) + "");
			return b;
		}
	}

	/**
	 * "1", "2" and "3" map to the three key-handling labels; any other code, null or empty gives
	 * "".
	 */
	public static String getHaskeyText(String num) {
		String text = "";
		if (!StringUtils2.isNotEmpty(num)) {
			text = "";
		} else if (num.equals("1")) {
			text = "我有钥匙";
		} else if (num.equals("2")) {
			text = "需借钥匙";
		} else if (num.equals("3")) {
			text = "约房东看房";
		}
		return text;
	}

	/**
	 * 房源状态--当前使用的字符串转给服务器端的数值
	 * 
	 * @param status
	 * @return
	 */
	public static String getHouseHireStatusCodeFromString(String status) {
		// This is the inverse of getHouseStatusText: "招租中" gives "0", "已出租" gives "1", and any
		// other text gives "".
		String code = "";
		if (!StringUtils2.isNotEmpty(status)) {
			code = "";
		} else {
			if (status.equals("招租中")) {
				code = "0";
			} else if (status.equals("已出租")) {
				code = "1";
			}
		}
		return code;
	}

	/**
	 * Null or empty gives null. Numbers 0 to 3 index into AppConfig.contractStatuses and any other
	 * number gives null. Non-numeric text makes parseInt throw. getHouseNumFromName reverses this
	 * mapping.
	 */
	public static String getHouseIntentFromNum(String num) {
		String s = null;
		if (StringUtils2.isNotEmpty(num)) {
			int number = Integer.parseInt(num);
			switch (number) {
			case 0:
				s = AppConfig.contractStatuses[0];
				break;
			case 1:
				s = AppConfig.contractStatuses[1];
				break;
			case 2:
				s = AppConfig.contractStatuses[2];
				break;
			case 3:
				s = AppConfig.contractStatuses[3];
				break;
			}
		}
		return s;
	}

	/**
	 * 当前使用的字符串转给服务器端的数值
	 * 
	 * @param name
	 * @return
	 */
	public static String getHouseNumFromName(String name) {
		// The name must equal one entry of AppConfig.contractStatuses exactly; otherwise, or for
		// null or empty input, the result is null.
		String s = null;
		if (StringUtils2.isNotEmpty(name)) {
			if (name.equals(AppConfig.contractStatuses[0])) {
				s = "0";
			} else if (name.equals(AppConfig.contractStatuses[1])) {
				s = "1";
			} else if (name.equals(AppConfig.contractStatuses[2])) {
				s = "2";
			} else if (name.equals(AppConfig.contractStatuses[3])) {
				s = "3";
			}
		}
		return s;
	}

	/**
	 * 房源状态--给服务器端的数值转当前使用的字符串
	 * 
	 * @param status
	 * @return
	 */
	public static String getHouseStatusText(String status) {
		String text = "";
		if (!StringUtils2.isNotEmpty(status)) {
			text = "";
		} else {
			if (status.equals("0")) {
				text = "招租中";
			} else if (status.equals("1")) {
				text = "已出租";
			}
		}
		return text;
	}

	public static String getIdFromPaywayName(String pw) {

		// This is a reverse lookup that scans every key of AppConfig.cityMap and keeps the last
		// key whose value equals pw. If two keys share that value, the map's iteration order
		// decides which one is returned. It returns null when nothing matches or when tags or
		// cityMap is null.
		String id = null;
		if (StringUtils2.isNotEmpty(pw) && AppConfig.tags != null
				&& AppConfig.cityMap != null) {
			Object[] keys = AppConfig.cityMap.keySet().toArray();
			for (int i = 0; i < keys.length; i++) {
				if (AppConfig.cityMap.get(keys[i]).equals(pw)) {
					id = (String) keys[i];
				}
			}
		}
		return id;
	}

	public static String getLabels(List<Label> labels) {
		// Each name is followed by one space, so names A and B give "A B " with a trailing space;
		// a null or empty list gives "".
		StringBuilder s = new StringBuilder();
		if (labels != null && labels.size() > 0) {
			for (int i = 0; i < labels.size(); i++) {
				s.append(labels.get(i).getName()).append(" ");
			}
		}
		return s.toString();
	}

	public static String getPaywayNameFromId(String pw_id) {
		String pw = null;
		// This is a forward lookup with the same guards as getIdFromPaywayName, so it also returns
		// null whenever AppConfig.tags is null, even if cityMap is filled.
		if (StringUtils2.isNotEmpty(pw_id) && AppConfig.tags != null
				&& AppConfig.cityMap != null) {
			pw = AppConfig.cityMap.get(pw_id);
		}
		return pw;
	}

	/**
	 * 条件优先级
	 * 
	 * @param priority
	 * @return
	 */
	public static String getPriority(String priority) {
		// Example: "1,2,3" becomes "价格,2,3", then "价格,地段,3", then "价格,地段,环境", and the first and
		// last commas turn into ">", giving "价格>地段>环境". The input must contain each digit and a
		// comma; otherwise indexOf returns -1 and replace throws StringIndexOutOfBoundsException.
		if (!StringUtils2.isNotEmpty(priority)) {
			return null;
		}
		StringBuilder p = new StringBuilder(priority);
		p.replace(p.indexOf("1"), p.indexOf("1") + 1, "价格");
		p.replace(p.indexOf("2"), p.indexOf("2") + 1, "地段");
		p.replace(p.indexOf("3"), p.indexOf("3") + 1, "环境");
		p.replace(p.indexOf(","), p.indexOf(",") + 1, ">");
		p.replace(p.lastIndexOf(","), p.lastIndexOf(",") + 1, ">");
		return p.toString();
	}

	/**
	 * 租金区间
	 * 
	 * @param startRent
	 * @param endRent
	 * @return
	 */
	public static String getRealRent(String startRent, String endRent) {
		// An empty bound counts as "0". For example, ("", "3000") gives "最高3000", ("2000", "0")
		// gives "2000以上", ("2000", "3000") gives "2000-3000", and both zero gives "不限".
		String res = "";
		if (!StringUtils2.isNotEmpty(startRent)) {
			startRent = "0";
		}

		if (!StringUtils2.isNotEmpty(endRent)) {
			endRent = "0";
		}

		// The checks compare text, so only the exact string "0" means no bound; "0.0" or "00" is
		// shown as a number.
		if (startRent.equals("0") && !endRent.equals("0")) {
			res = "最高" + endRent;
		} else if (startRent.equals("0") && endRent.equals("0")) {
			res = "不限";
		} else if (!startRent.equals("0") && endRent.equals("0")) {
			res = startRent + "以上";
		} else if (!startRent.equals("0") && !endRent.equals("0")) {
			res = startRent + "-" + endRent;
		}
		return res;
	}

	/**
	 * 投诉申诉
	 * 
	 * @param status
	 * @return
	 */
	public static String getReasonType(String status) {
		String s = null;
		// status must be non-null because equals is called on it. The first report option gives
		// "10", the second gives "20", and anything else gives null.
		if (status.equals(AppConfig.reportOptions[0])) {
			s = "10";
		} else if (status.equals(AppConfig.reportOptions[1])) {
			s = "20";
		}
		return s;
	}

	public static String getRentwayText(String num) {
		String text = "";
		// "1" maps to 整租 and "2" maps to 合租; any other code, null or empty gives "".
		if (!StringUtils2.isNotEmpty(num)) {
			text = "";
		} else if (num.equals("1")) {
			text = "整租";
		} else if (num.equals("2")) {
			text = "合租";
		}
		return text;
	}

	public static String getTemplateString(Template t) {
		// t and its attribute list must be non-null. For each attribute with a non-empty value,
		// the value and then the name are appended with no separator, so value "3" with name "室"
		// gives "3室". Attributes with an empty value add nothing.
		List<TemplateAttr> temAttrs = t.getTemplate_attr();
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < temAttrs.size(); i++) {
			String attrVal = temAttrs.get(i).getAttr_val();

			if (StringUtils2.isNotEmpty(attrVal)) {
				b.append(attrVal).append(temAttrs.get(i).getAttr_name());
			}

		}
		return b.toString();
	}
}
