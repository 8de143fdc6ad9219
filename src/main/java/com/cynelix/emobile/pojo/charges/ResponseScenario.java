package com.cynelix.emobile.pojo.charges;

import java.util.ArrayList;
import java.util.List;

/**
 * The scenarios of one ICD-9 code. The first scenario holds the TO codes, a second one the AND
 * codes.
 */
public class ResponseScenario {

	public List<Scenario> scenario = new ArrayList<Scenario>();

	public List<Scenario> getScenario() {
		return scenario;
	}
}
