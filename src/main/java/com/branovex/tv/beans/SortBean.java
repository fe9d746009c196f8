package com.branovex.tv.beans;

/**
 * A fixed entry of the older screens' second-level panels (manage, more, person): an id and its label.
 */
public class SortBean {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
