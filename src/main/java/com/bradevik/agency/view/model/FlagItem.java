/*
 * Plain mutable item holding a flag's enabled state, size, spacing and margin.
 */
package com.bradevik.agency.view.model;

/**
 * 标记Item
 * 
 *
 */
public class FlagItem extends BaseItem{
	public boolean enabled;
	public int size;
	public int spacing;
	public int margin;
}
