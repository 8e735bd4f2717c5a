package com.zalvolor.lovefamily.db.bean;

import java.io.Serializable;

/**
 * One name/value pair of a template, keyed by template_attr_id. Template's serialization depends
 * on this class staying Serializable.
 */
public class TemplateAttr implements Serializable{

	private static final long serialVersionUID = 6236299129089248320L;
	
	private String template_attr_id;
	private String attr_name;
	private String attr_val;
	
	public String getAttr_name() {
		return attr_name;
	}

	public String getAttr_val() {
		return attr_val;
	}

	public String getTemplate_attr_id() {
		return template_attr_id;
	}

	public void setAttr_name(String attr_name) {
		this.attr_name = attr_name;
	}

	public void setAttr_val(String attr_val) {
		this.attr_val = attr_val;
	}

	public void setTemplate_attr_id(String template_attr_id) {
		this.template_attr_id = template_attr_id;
	}

	@Override
	public String toString() {
		return "TemplateAttr [template_attr_id=" + template_attr_id
				+ ", attr_name=" + attr_name + ", attr_val=" + attr_val + "]";
	}

	
}
