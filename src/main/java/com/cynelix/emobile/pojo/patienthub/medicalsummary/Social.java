package com.cynelix.emobile.pojo.patienthub.medicalsummary;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * POJO class for Social
 */
@Root(strict = false)
public class Social {

	/**
	 * Both fields start as empty strings and keep that value when the element is absent. A setter
	 * can still store null.
	 */
	@Element(required = false)
	public String SocialName = "";
	
	@Element(required = false)
	public String SocialValue = "";

	/**
	 * Getter method for Name
	 * 
	 * @return SocialName
	 */
	public String getSocialName() {
		return SocialName;
	}

	/**
	 * Getter method for Value
	 * 
	 * @return SocialValue
	 */
	public String getSocialValue() {
		return SocialValue;
	}

	/**
	 * Setters store the value unchanged, including null.
	 */
	public void setSocialName(String name) {
		this.SocialName = name;
	}

	public void setSocialValue(String value) {
		this.SocialValue = value;
	}
}
