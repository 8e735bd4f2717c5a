/*
 * Serializable holder for a business card id, the card value and a UI flag for showing a delete
 * control, with plain accessors and no checks.
 */
package com.bradevik.agency.config.bean;

import java.io.Serializable;

public class CardPhoto implements Serializable {
	private static final long serialVersionUID = -5367671563251938337L;
	private String business_card_id;
	private String business_card;
	/**
	 * Starts false. It is serialized with the object but left out of toString.
	 */
	private boolean isDeleteShow = false;

	public String getBusiness_card() {
		return business_card;
	}

	public String getBusiness_card_id() {
		return business_card_id;
	}

	public boolean isDeleteShow() {
		return isDeleteShow;
	}

	public void setBusiness_card(String business_card) {
		this.business_card = business_card;
	}

	public void setBusiness_card_id(String business_card_id) {
		this.business_card_id = business_card_id;
	}

	public void setDeleteShow(boolean isDeleteShow) {
		this.isDeleteShow = isDeleteShow;
	}

	@Override
	public String toString() {
		return "CardPhoto [business_card_id=" + business_card_id
				+ ", business_card=" + business_card + "]";
	}

}
