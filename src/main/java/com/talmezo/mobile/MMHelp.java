/*
 * Holds an ordered, growable list of MMHelpEntry items. The list starts empty, with one entry or
 * with an array's entries; addEntry appends, and count and entryAt read back by position.
 */
package com.talmezo.mobile;

import java.util.ArrayList;
import java.util.Arrays;

public class MMHelp {
	public ArrayList helpItems;
	
	public MMHelp() {
		helpItems = new ArrayList();
	}
	
	public void addEntry(MMHelpEntry newEntry) {
		helpItems.add(newEntry);
	}
	
	public int count() {
		return helpItems.size();
	}
	
	public MMHelpEntry entryAt(int i) {
		return (MMHelpEntry) helpItems.get(i);
	}
	
	public MMHelp(MMHelpEntry aHelpItem) {
		super();
		helpItems = new ArrayList();
		helpItems.add(aHelpItem);
	}

	public MMHelp(MMHelpEntry[] theHelpItems) {
		super();
		helpItems = new ArrayList();
		helpItems.addAll(Arrays.asList(theHelpItems));
	}
}
