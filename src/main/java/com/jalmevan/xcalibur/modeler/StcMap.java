package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * A StcMap is a map with StcItems and corresponding StcAccus
 */
public class StcMap extends RefObject {
	public static class Descriptor extends
			com.jalmevan.xcalibur.xml.Descriptor {
		public Descriptor(String aName, Attributes anAttr, Node aBase,
				Document aDoc) {
			super(aName, anAttr, aBase, aDoc);
		}

		/**
		 * Called for each child descriptor. Only a child built from StcItem.Descriptor is put into
		 * the map; any other child object is returned without being added, and a null child is
		 * never put.
		 */
		public Object buildDescriptor(com.jalmevan.xcalibur.xml.Descriptor sub,
				Object comp, boolean register) throws Throwable {
			Object child = sub.getObject(register);
			if (child != null) {
				if (sub instanceof StcItem.Descriptor) {
					StcMap stcMap = (StcMap) comp;
					stcMap.put((StcItem) child);
				}
			}
			// With register set, the sub-descriptor is removed from this node whether or not a child
			// was built or added.
			if (register)
				removeChild(sub);
			return child;
		}

		/**
		 * With an "href" the map is loaded from that file; otherwise it starts as a new empty map.
		 */
		public Object buildObject(boolean register) throws Throwable {
			String href = getAttribute("href");
			StcMap stcMap = null;
			if (href != null) {
				Log.getInfo().writeln("<StcMap href=\"" + href + "\"/>");
				stcMap = StcMap.loadObject(href2fileName(href));
			} else {
				stcMap = new StcMap();
			}
			// Each attribute falls back to the map's current value, so settings read from the file
			// survive when the XML omits them and are replaced when it sets them. These calls must
			// follow the load, because loading creates a different map object.
			stcMap.setIterN(getIntAttribute("iterN", stcMap.getIterN()));
			stcMap.setPruneT(getDoubleAttribute("pruneT", stcMap.getPruneT()));
			stcMap.setSampling(getBooleanAttribute("sampling",
					stcMap.getSampling()));
			// Registration precedes child building, so the map stays registered even if buildNodes
			// throws.
			if (register)
				setObject(stcMap);
			buildNodes(stcMap, register);
			return stcMap;
		}

		public final Class getType() {
			return StcMap.class;
		}
	}

	public static native long StcMap_();

	public static native long StcMap_(ObjectInputStream is);

	public StcMap() {
		super(StcMap_());
	}

	public StcMap(long aCptr) {
		super(aCptr);
	}

	public StcMap(ObjectInputStream is) {
		super(StcMap_(is));
	}

	public native void clearAccus();

	public native void createAccus(GaussPool gaussPool);

	public native void createAccus(GaussPool gaussPool, int modelN);

	/**
	 * Flushes accus, this writes accu data to stcItem(s)
	 */
	public native void flushAccus();

	/**
	 * Returns the StcItem with the given name
	 * 
	 * @param name
	 *            the StcItem name
	 * @return the StcItem
	 */
	public native StcItem get(String name);

	public native StcItem getAt(int nDx);

	public native double getCacheHitRate();

	public native double getCacheMissRate();

	/**
	 * Returns the StcItem index
	 * 
	 * @param name
	 *            the StcItem name
	 * @return the StcItem index
	 */
	public native int getIndex(String name);

	public native int getIterN();

	public native double getPruneT();

	public native boolean getSampling();

	/**
	 * Returns the number of items in this map
	 */
	public native int getSize();

	public native StcAccu getStcAccu(int accuIdx);

	public native StcCacheAccu getStcCacheAccu();

	public native boolean hasAccus();

	public static StcMap loadObject(String file) {
		ObjectInputStream is = new ObjectInputStream(new FileInputStream(file));
		StcMap stcMap;
		try {
			stcMap = new StcMap(is);
		} finally {
			// Closed only after the constructor has read the map from the stream.
			is.close();
		}
		return stcMap;
	}

	public native void loadAccus(ObjectInputStream is);

	/**
	 * Reads accumulators into this existing map instead of creating a new map.
	 */
	public void loadAccus(String file) {
		ObjectInputStream is = new ObjectInputStream(new FileInputStream(file));
		try {
			loadAccus(is);
		} finally {
			is.close();
		}
	}

	/**
	 * Reshapes the Item count to the index+1
	 * 
	 * @param stcItem
	 *            a StcItem
	 * @return the item index
	 */
	public native int put(StcItem stcItem);

	public native int put(String name, int dimN);

	/**
	 * Reshapes the Item count to the index+1 and return its index
	 * 
	 * @param name
	 *            the StcItem name
	 * @param dimN
	 *            the dimension count
	 * @return the item index
	 */
	public native int put(String name, int dimN, int dimN1);

	public native int put(String name, int dimN, int dimN1, int dimN2);

	/**
	 * Reshapes the Item count to the index+1
	 * 
	 * @param name
	 *            the StcItem name
	 * @param stcMatrix
	 *            the stochastic matrix
	 * @return the item index
	 */
	public native int put(String name, StcMatrix stcMatrix);

	/**
	 * Reshapes the Item count to the index+1 and return its index
	 * 
	 * @param name
	 *            the StcItem name
	 * @param dimA
	 *            an array holding stochastic matrix dimensions
	 * @return the item index
	 */
	public native int put(String name, int[] dimA);

	public native void saveAccus(ObjectOutputStream os);

	/**
	 * Writes only the accumulators; saveObject(String) writes the map itself.
	 */
	public void saveAccus(String file) {
		ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(
				file));
		try {
			saveAccus(os);
		} finally {
			os.close();
		}
	}

	public native void saveObject(ObjectOutputStream os);

	/**
	 * Saves this StcMap instance to file
	 * 
	 * @param file
	 *            the full path name
	 */
	public void saveObject(String file) {
		ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(
				file));
		try {
			saveObject(os);
		} finally {
			os.close();
		}
	}

	public native void setIterN(int iterN);

	public native void setPruneT(double pruneT);

	public native void setSampling(boolean sampling);

	public native String toString();

	public native void wasteAccus();
}
