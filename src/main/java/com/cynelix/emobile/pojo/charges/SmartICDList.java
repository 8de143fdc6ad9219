package com.cynelix.emobile.pojo.charges;

/**
 * One modifier option with its titles and combinations. modifierCode is an int, so it reads 0 when
 * never set, while the String fields read null.
 */
public class SmartICDList
{
	public String	modifierCombinations;

	public String	modifierAltTitle;

	public String	modifierTitle;

	public int		modifierCode;

	/**
	 * @return the modifierCombinations
	 */
	public String getModifierCombinations()
	{
		return modifierCombinations;
	}

	/**
	 * @return the modifierAltTitle
	 */
	public String getModifierAltTitle()
	{
		return modifierAltTitle;
	}

	/**
	 * @return the modifierTitle
	 */
	public String getModifierTitle()
	{
		return modifierTitle;
	}

	/**
	 * @return the modifierCode
	 */
	public int getModifierCode()
	{
		return modifierCode;
	}

	/**
	 * @param modifierCombinations
	 *            the modifierCombinations to set
	 */
	public void setModifierCombinations(String modifierCombinations)
	{
		this.modifierCombinations = modifierCombinations;
	}

	/**
	 * @param modifierAltTitle
	 *            the modifierAltTitle to set
	 */
	public void setModifierAltTitle(String modifierAltTitle)
	{
		this.modifierAltTitle = modifierAltTitle;
	}

	/**
	 * @param modifierTitle
	 *            the modifierTitle to set
	 */
	public void setModifierTitle(String modifierTitle)
	{
		this.modifierTitle = modifierTitle;
	}

	/**
	 * @param modifierCode
	 *            the modifierCode to set
	 */
	public void setModifierCode(int modifierCode)
	{
		this.modifierCode = modifierCode;
	}

}
