/*
 * Plain mutable item carrying three public int values, each defaulting to 0.
 */
package com.bradevik.agency.view.model;

/**
 * 值Item
 * 
 *
 */
public class ValueItem extends BaseItem{

	public int first;
	public int second;
	public int third;

}
