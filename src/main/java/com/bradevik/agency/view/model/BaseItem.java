package com.bradevik.agency.view.model;

/**
 * Item抽象类
 *
 */
public abstract class BaseItem {

}
