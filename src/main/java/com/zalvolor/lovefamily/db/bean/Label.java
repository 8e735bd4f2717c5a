/*
 * Serializable item with five String data fields and a checked flag that starts false. setChecked
 * and isChecked change and read the flag without touching the other fields.
 */
package com.zalvolor.lovefamily.db.bean;

import java.io.Serializable;

public class Label implements Serializable {
	/**
	 * Fixed serialization id that keeps serialized labels readable while it is unchanged,
	 * including labels held in the lists of Need and SimpleNeed.
	 */
	private static final long serialVersionUID = -1843538569294322372L;
	private String id;
	private String label_type;
	private String label_mode;
	private String name;
	private String valid_status;
	/**
	 * Left out of toString, so two labels that differ only in this flag print the same text.
	 */
	private boolean checked = false;

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public String toString() {
		return "Label [id=" + id + ", label_type=" + label_type + ", label_mode=" + label_mode + ", name=" + name + ", valid_status=" + valid_status + "]";
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLabel_type() {
		return label_type;
	}

	public void setLabel_type(String label_type) {
		this.label_type = label_type;
	}

	public String getLabel_mode() {
		return label_mode;
	}

	public void setLabel_mode(String label_mode) {
		this.label_mode = label_mode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValid_status() {
		return valid_status;
	}

	public void setValid_status(String valid_status) {
		this.valid_status = valid_status;
	}

}
