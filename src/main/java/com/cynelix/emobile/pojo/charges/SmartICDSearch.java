package com.cynelix.emobile.pojo.charges;

import java.util.List;

/**
 * A titled, typed group of SmartICDList entries. The list is null until set, so callers must check
 * it before iterating.
 */
public class SmartICDSearch
{
	public String			title;
	public String			type;
	public List<SmartICDList>	smartICDList;

	/**
	 * @return the title
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * @return the type
	 */
	public String getType()
	{
		return type;
	}

	/**
	 * @return the smartICDList
	 */
	public List<SmartICDList> getSmartICDList()
	{
		return smartICDList;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title)
	{
		this.title = title;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type)
	{
		this.type = type;
	}

	/**
	 * @param smartICDList
	 *            the smartICDList to set
	 */
	public void setSmartICDList(List<SmartICDList> smartICDList)
	{
		this.smartICDList = smartICDList;
	}

}
