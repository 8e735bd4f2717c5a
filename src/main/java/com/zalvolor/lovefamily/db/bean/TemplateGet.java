/*
 * Holds an id, a template id and a TemplateAttr list as private serializable state.
 */
package com.zalvolor.lovefamily.db.bean;

import java.io.Serializable;
import java.util.List;

public class TemplateGet implements Serializable {
	
	private static final long serialVersionUID = 8785360639850552395L;
	private String id;
	private String template_id;
	private List<TemplateAttr> template_attr;
	
}
