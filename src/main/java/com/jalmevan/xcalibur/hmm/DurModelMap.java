package com.jalmevan.xcalibur.hmm;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.jalmevan.xcalibur.xml.NodeList;

public class DurModelMap extends RefObject {

	static public class Descriptor extends
			com.jalmevan.xcalibur.xml.Descriptor {

		public Descriptor(String name, Attributes atts, Node node, Document doc) {
			super(name, atts, node, doc);
		}

		public Object buildObject(boolean register) {
			DurModelMap mapper;

			// get href
			String href = getAttribute("href");

			// With href, the map comes from file and durWeight is only an override. Its default is
			// the loaded weight, so without the attribute the weight is unchanged. Without href,
			// the default weight is 1.0.
			if (href != null) {
				// create object from file
				mapper = DurModelMap.loadObject(href2fileName(href));

				// set weight (if defined)
				double weight = getDoubleAttribute("durWeight",
						mapper.getDurWeight());
				// The weight must be set before the children are built, because child models take
				// mapper.getDurWeight() as their default weight.
				mapper.setDurWeight(weight);

				// log
				Log.getInfo().writeln(
						"<DurModelMap href=\"" + href + "\" durWeight=\""
								+ String.valueOf(weight) + "\"/>");
			} else {

				// get durWeight
				double durWeight = getDoubleAttribute("durWeight", 1.0);

				// create object
				mapper = new DurModelMap(durWeight);
			}

			// register object
			if (register)
				setObject(mapper);

			// build child nodes of type DurModel.Descriptor.
			// The child node's buildObject will place the created object
			// into this mapper

			// get list of nodes
			NodeList childNodes = getChildNodes();

			// go through list of nodes
			int nNodes = childNodes.getLength();
			// Each DurModel child builds straight into this mapper, passing register through.
			// Every child node, including non-DurModel ones, is removed from the tree afterwards.
			for (int i = 0; i < nNodes; i++) {
				// get next node
				Node node = childNodes.item(i);

				// build node to place object directly into this mapper
				if (node instanceof DurModel.Descriptor) {
					((DurModel.Descriptor) node).buildObject(mapper, register);
				}

				// drop node
				removeChild(node);

			}

			return mapper;
		}

		@Override
		public final Class<?> getType() {
			return DurModelMap.class;
		}

	}

	public static final long serialVersionUID = 1L;

	public DurModelMap(long handle) {
		super(handle);
	}

	public DurModelMap(double durWeight) {
		super(DurModelMap_(durWeight));
	}

	public DurModelMap(ObjectInputStream is) {
		super(DurModelMap_(is));
	}

	/**
	 * One stream feeds the constructor and then load(). The read order matches saveObject(String),
	 * which writes saveObject(os) and then save(os).
	 */
	public static DurModelMap loadObject(String fileName) {

		// create input stream
		ObjectInputStream is = new ObjectInputStream(new FileInputStream(
				fileName));

		DurModelMap map;
		try {
			// create object
			map = new DurModelMap(is);

			// load object contents
			map.load(is);
		} finally {
			// close input stream
			is.close();
		}

		return map;
	}

	public native DurModelIterator begin();

	public native DurModelIterator find(String name);

	public native DurModel getAt(int index);

	public native DurModel get(String name);

	public native int getIndex(String name);

	public native int getSize();

	public native int getMaxSize();

	public native int getNull();

	public native boolean isNull(int index);

	public native double getDurWeight();

	public native void setDurWeight(double durWeight);

	public native void load(ObjectInputStream is);

	public native void save(ObjectOutputStream os);

	public native void put(DurModel durModel);

	public native int remove(String name);

	public native void saveObject(ObjectOutputStream os);

	/**
	 * Write order is map header, then models. loadObject reads them back in the same order, so the
	 * two must change together.
	 */
	public void saveObject(String fileName) {

		// create output stream
		ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(
				fileName));

		try {
			// save duration model map to file
			saveObject(os);

			// save duration models to file
			save(os);
		} finally {
			// close output stream
			os.close();
		}
	}

	public native static long DurModelMap_(ObjectInputStream is);

	public native static long DurModelMap_(double durWeight);

}
