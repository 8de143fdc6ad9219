package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class IvecUbmModel {

	/**
	 * The <class>IvecUbmModel</class> descriptor
	 * <IvecUbmModel
	 * begin=".." end=".." name="..."/>
	 */
	static public class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {

		public Descriptor(String localName, Attributes atts, Node parent, Document document) {
			super(localName, atts, parent, document);
		}

		public final Class getType() {
			return IvecUbmModel.class;
		}

		/**
		 * The returned object carries no data. The real effect is registering name with the range
		 * begin..end in the IvecConfig.
		 */
		public Object buildObject(boolean register) throws Throwable {
			// A non-numeric begin or end throws NumberFormatException before anything is
			// registered.
			int begin = Integer.parseInt(getAttribute("begin"));
			int end = Integer.parseInt(getAttribute("end"));
			String name = getAttribute("name");
			// The IvecConfig comes from its own descriptor, which is asked with the same register
			// flag.
			IvecConfig ivecConfig = (IvecConfig) getDescriptor(IvecConfig.class).getObject(register);
			ivecConfig.addModel(name, begin, end);
			IvecUbmModel result = new IvecUbmModel();
			if(register)
				setObject(result);
			return result;
		} // buildObject

	} // Descriptor

} // class IvecUbmModel
