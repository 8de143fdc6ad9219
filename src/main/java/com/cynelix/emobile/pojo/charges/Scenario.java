package com.cynelix.emobile.pojo.charges;

import java.util.ArrayList;
import java.util.List;

/**
 * One mapping of an ICD-9 code: the ICD-10 codes it may become.
 */
public class Scenario {

	public List<Set> set = new ArrayList<Set>();

	public List<Set> getSet() {
		return set;
	}
}
