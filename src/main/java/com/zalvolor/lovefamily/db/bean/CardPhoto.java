/*
 * Serializable holder that pairs two card strings with a deletion display flag; the flag starts
 * false on each new instance.
 */
package com.zalvolor.lovefamily.db.bean;

import java.io.Serializable;

public class CardPhoto implements Serializable {
	private static final long serialVersionUID = -5367671563251938337L;
	private String business_card_id;
	private String business_card;
	/**
	 * Not part of toString, so log output shows the two card fields but never this flag. As a bean
	 * property it is exposed as deleteShow through isDeleteShow and setDeleteShow.
	 */
	private boolean isDeleteShow = false;

	public boolean isDeleteShow() {
		return isDeleteShow;
	}

	public void setDeleteShow(boolean isDeleteShow) {
		this.isDeleteShow = isDeleteShow;
	}

	public String getBusiness_card_id() {
		return business_card_id;
	}

	public void setBusiness_card_id(String business_card_id) {
		this.business_card_id = business_card_id;
	}

	public String getBusiness_card() {
		return business_card;
	}

	public void setBusiness_card(String business_card) {
		this.business_card = business_card;
	}

	@Override
	public String toString() {
		return "CardPhoto [business_card_id=" + business_card_id + ", business_card=" + business_card + "]";
	}

}
