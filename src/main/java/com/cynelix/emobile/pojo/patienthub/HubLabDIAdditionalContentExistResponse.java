/*
 * Pairs an item id with the hasMoreContent flag for that item; these default to 0 and false.
 */
package com.cynelix.emobile.pojo.patienthub;

public class HubLabDIAdditionalContentExistResponse {
	public boolean hasMoreContent;
	public int itemId;
	public int getItemId() {
		return itemId;
	}
	public boolean isHasMoreContent() {
		return hasMoreContent;
	}
}
