package com.cynelix.emobile.pojo.charges;

import app.ui.widgets.RowItem;

/**
 * A sort order of the charges list, as the filter screen offers it (a row of its list).
 */
public class OrderBy implements RowItem {

	public int id;
	public String name;

	public OrderBy(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
