package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.feature.Feature;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Feature whose samples are produced from an ExtractorIterator set with setSource. dimN fixes the
 * output vector size.
 */
public class FeatExtractor extends com.jalmevan.xcalibur.feature.Feature{

	/**
	 * Creates a FeatExtractor object.
	 * @param dimN Dimension of output vector.
	 */
	public FeatExtractor(int dimN) {
		super(FeatExtractor_(dimN));
	}
	
	/**
	 * Sets the ExtractorIterator which is used when creating samples.
	 * @param iter ExtractorIterator to generate samples.
	 */
	public native void setSource(ExtractorIterator iter);
	
	public static native long FeatExtractor_(int dimN); 
	
	/******************************************************** XML Descriptor */

	/**
	 * This descriptor builds a feature extractor object.
	 * <br>Example: 
	 * <pre>{@code
	 * <FeatExtractor dimN=\"0000\"/>
	 * }</pre>
	 */
	public static class Descriptor extends Feature.Descriptor {

		public Descriptor(String name, Attributes attr, Node node, Document doc) {
			super(name, attr, node, doc);
		}

		/**
		 * Creates a FeatExtractor object.
		 * @param register
		 *            register at document if true
		 * @return FeatExtractor object
		 */
		public Object buildObject(boolean register) throws Throwable {
			// dimN is read with no default value given.
			int dimN = getIntAttribute("dimN");
			
			FeatExtractor f = new FeatExtractor(dimN);
			
			// Registration happens before child nodes are built, and the same register flag is
			// passed to them.
			if (register) {
				setObject(f);
			}
			buildNodes(f, register);
			return f;
		}

		@Override
		final public Class<?> getType() {
			return FeatExtractor.class;
		}
	}
}
