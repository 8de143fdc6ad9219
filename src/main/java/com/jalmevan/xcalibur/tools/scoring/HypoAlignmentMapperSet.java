package com.jalmevan.xcalibur.tools.scoring;

import com.jalmevan.xcalibur.fsm.FsmGraph;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.jalmevan.xcalibur.xml.NodeList;

/**
 * A set of HypoAlignmentMapper objects.
 */
public class HypoAlignmentMapperSet extends RefObject {
	/**
	 * Wraps a native HypoAlignmentMapperSet object.
	 * @param cObject Native object reference
	 */
	public HypoAlignmentMapperSet(long cObject) {
		super(cObject);
	}
	/**
	 * Creates a native HypoAlignmentMapperSet object with a list of HypoAlignmentMapper objects.
	 */
	public HypoAlignmentMapperSet(HypoAlignmentMapper ... mappers) {
		// The native set exists before mappers are added; they are added in argument order, and no
		// arguments gives an empty set.
		super(HypoAlignmentMapperSet_());
		for (HypoAlignmentMapper m: mappers) add(m);
	}
	// cObject = new HypoAlignmentMapperSet()
	public static native long HypoAlignmentMapperSet_();
	public native void add(HypoAlignmentMapper mapper);
	public native void applyToHypo(FsmGraph graph);
	public native void applyToRef(FsmGraph graph);
	/**
	 * Descriptor for creating HypoAlignmentMapperSet objects.
	 */
	static public class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
		public static final long serialVersionUID = 1L;
		/**
		 * Constructs an object from the supplied information.
		 * @param tag The tag identifying the object to be created.
		 * @param attrs The attributes of an object to be created.
		 * @param parent The parent node of this descriptor.
		 * @param document The document in which the object to be created is being defined.
		 */
		public Descriptor(String tag, Attributes attrs, Node parent, Document document) {
			super(tag, attrs, parent, document);
		}
		/**
		 * Child mappers join the set in document order; children that build anything other than a
		 * HypoAlignmentMapper are skipped.
		 */
		public Object buildObject(boolean register) throws Throwable {
			HypoAlignmentMapperSet obj = new HypoAlignmentMapperSet();
			NodeList nodes = getChildNodes();
			int n = nodes.getLength();
			for (int i = 0; i < n; i++) {
				Node node = nodes.item(i);
				Object result = buildNode(node, null, register);
				if (result instanceof HypoAlignmentMapper) obj.add((HypoAlignmentMapper) result);
			}
			// The set is saved only after all child mappers are in it.
			if (register) setObject(obj);
			buildNodes(obj, register);
			return obj;
		}
		@Override
		public final Class<?> getType() {return HypoAlignmentMapperSet.class;}
	}
}
