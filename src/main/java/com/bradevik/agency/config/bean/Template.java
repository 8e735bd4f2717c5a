/*
 * Pairs a template id with the list of its attribute entries. The setter stores the caller's list
 * itself and the getter returns that same list, so a change made through either reference shows up
 * in the other.
 */
package com.bradevik.agency.config.bean;

import java.io.Serializable;
import java.util.List;

public class Template implements Serializable{

	private static final long serialVersionUID = 8785360639850552395L;

	private String template_id; // 模板id
	private List<TemplateAttr> template_attr;

	public List<TemplateAttr> getTemplate_attr() {
		return template_attr;
	}

	public String getTemplate_id() {
		return template_id;
	}

	public void setTemplate_attr(List<TemplateAttr> template_attr) {
		this.template_attr = template_attr;
	}

	public void setTemplate_id(String template_id) {
		this.template_id = template_id;
	}
	
	@Override
	public String toString() {
		// The list part relies on List.toString, which prints each entry through
		// TemplateAttr.toString.
		return "Template [template_id=" + template_id + ", template_attr="
				+ template_attr + "]";
	}
}
