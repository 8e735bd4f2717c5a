/*
 * Serializable holder of a record id, a template id and a list of template attributes.
 */
package com.bradevik.agency.config.bean;

import java.io.Serializable;
import java.util.List;

public class TemplateGet implements Serializable{

	private static final long serialVersionUID = 8785360639850552395L;

	private String id;
	private String template_id; // 模板id
	private List<TemplateAttr> template_attr;


}
