/*
 * Maps an XML document, through Simple XML, onto a list of LabProperty entries.
 */
package com.cynelix.emobile.pojo.patienthub;

import com.cynelix.emobile.pojo.labs.LabProperty;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict=false lets elements and attributes not mapped here be skipped instead of failing the
 * read.
 */
@Root(strict=false)
public class HubLabDetailXMLResponse {
	/**
	 * inline=true expects LabProperty elements directly under the root with no wrapping list
	 * element, and required=false leaves properties null when none appear.
	 */
	@ElementList(required=false,inline=true)
	public List<LabProperty> properties;

	public List<LabProperty> getProperties() {
		return properties;
	}

	public void setProperties(List<LabProperty> properties) {
		this.properties = properties;
	}
	
	
}
