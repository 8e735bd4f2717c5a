/*
 * Serializable pair of String values, balance and appeal_count, built empty or with both at once.
 * toString prints both values quoted.
 */
package com.zalvolor.lovefamily.db.bean;

import java.io.Serializable;

/**
 * 账户余额与申诉次数
 */


public class MineBean implements Serializable {
	private String balance;
	private String appeal_count;

	public MineBean() {
	}

	/**
	 * Arguments go balance first, then appeal_count; both are Strings, so swapping them still
	 * compiles.
	 */
	public MineBean(String balance, String appeal_count) {
		this.balance = balance;
		this.appeal_count = appeal_count;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getAppeal_count() {
		return appeal_count;
	}

	public void setAppeal_count(String appeal_count) {
		this.appeal_count = appeal_count;
	}

	@Override
	public String toString() {
		return "MineBean{" +
				"balance='" + balance + '\'' +
				", appeal_count='" + appeal_count + '\'' +
				'}';
	}
}
