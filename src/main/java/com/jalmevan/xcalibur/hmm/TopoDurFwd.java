/*
 * Forward duration topology with loop and forward costs held natively. Its Descriptor reads a
 * required name and the costs from XML, reuses any topology of that name already in the TopoMap,
 * and otherwise parses the child nodes into insts, builds a new one and puts it in the map. Every
 * constructor that takes names or insts converts them to state indices through the map's InstMap
 * before calling the native factory.
 */
package com.jalmevan.xcalibur.hmm;

import com.jalmevan.xcalibur.inducer.Inst;
import com.jalmevan.xcalibur.inducer.InstMap;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.jalmevan.xcalibur.xml.NodeList;

public class TopoDurFwd extends TopoDur {
	
	public static class Descriptor extends TopoDur.Descriptor {
		
		public Descriptor(String tagName, Attributes attribs, Node parent, Document doc) {
			super(tagName, attribs, parent, doc);
		}
		
		public final Class getType() { return TopoDurFwd.class; }

		public Topo buildObject(TopoMap map, boolean register) throws Throwable {
			String name = this.getAttribute("name", true);
			// Both costs default to 0 when their attributes are absent.
			float loopCost = this.getFloatAttribute("loopCost", 0);
			float fwdCost = this.getFloatAttribute("fwdCost", 0);
			Topo topo;
			// An existing topology of the same name is returned as it is, so this element's costs
			// and child insts are ignored.
			if (map.find(name).isNull()) {
				InstMap instMap = (InstMap) map.getInstMap();
				NodeList instTxt = this.getChildNodes();
				topo = new TopoDurFwd(name, instMap.parse(instTxt), loopCost, fwdCost);
				map.put(topo);
			} else {
				topo = map.get(name);
			}
			if (register) {
				this.setObject(topo);
			}
			return topo;
		}
	}

	public TopoDurFwd(long refCXX) {
		super(refCXX);
	}

	/**
	 * Inst names are turned into state indices by the map's InstMap.
	 */
	public TopoDurFwd(String name, String inst, float loopCost, float fwdCost, TopoMap map) {
		this(name, map.getInstMap().getIndices(inst), loopCost, fwdCost);
	}

	public TopoDurFwd(String name, int[] stateId, float loopCost, float fwdCost) {
		super(TopoDurFwd_(name, stateId, loopCost, fwdCost));
	}

	public TopoDurFwd(String name, Inst[] inst, float loopCost, float fwdCost, TopoMap map) {
		this(name, ((InstMap) map.getInstMap()).getIndices(inst), loopCost, fwdCost);
	}

	public static native long TopoDurFwd_(String name, int[] stateId, float loopCost, float fwdCost);

	public native float   getLoopCost();
	public native void    setLoopCost(float loopCost);
	public native float   getFwdCost();
	public native void    setFwdCost(float fwdCost);
	
}
