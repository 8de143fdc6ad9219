package com.jalmevan.xcalibur.hmm;

import com.jalmevan.xcalibur.feature.Feature;
import com.jalmevan.xcalibur.inducer.AbstractInstMap;
import com.jalmevan.xcalibur.inducer.Inducer;
import com.jalmevan.xcalibur.inducer.Inst;
import com.jalmevan.xcalibur.inducer.InstMap;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.lattice.Hypo;

/**
 * A labelling spanning frameN frames. Insts are stored as int indices into getInstMap(), and the
 * String and Inst overloads resolve to those indices first.
 */
public class Label extends RefObject {

	/**
	 * specialized constructor for transferring of responsibility
	 * 
	 * @param handle
	 *            to C++ object
	 */
	public Label(long handle) {
		super(handle);
	}

	/**
	 * creates a label
	 * 
	 * @param name
	 *            name of the label eg utterance label
	 * @param frameN
	 *            number of frames the label spans
	 * @param labelMap
	 *            label map
	 */
	public Label(String name, int frameN, LabelMap labelMap) {
		super(Label_(name, frameN, labelMap));
	}

	/**
	 * The filter overload restricts which items are put. Without it, all items are used.
	 */
	public native void put(Inducer modelInducer, Inducer topoInducer);

	public native void put(Inducer modelInducer, Inducer topoInducer,
			LabelFilter filter);

	/**
	 * Passes the inst map's null index instead of a real inst.
	 */
	public final void mapHmms() {
		mapHmms(getInstMap().getNull());
	}

	/**
	 * Resolves desc with getIndex, whereas addInst(int, String) resolves it with forDesc.
	 */
	public final void mapHmms(String desc) {
		mapHmms(getInstMap().getIndex(desc));
	}

	public final native void mapHmms(int inst);

	public native void mapHmms(HmmMap hmmMap, int inst);

	/**
	 * Static factory counterpart to the constructor. Both take the same name, frame count and
	 * label map.
	 */
	public static native Label newInstance(String name, int frameN,
			LabelMap labelMap);

	public native int addFrame(int frame);

	public native void addInst(int frame, int inst);

	public native LabelItemIterator begin();

	/**
	 * Clears insts between frames f1 and f2.
	 */
	public native void clear(int f1, int f2); // clear insts

	public native int getFrameN();

	public native String getName();

	/**
	 * sets frame number
	 */
	public final native void setFrameN(int frameN);

	public final native void setName(String name);

	public native int getSize();

	public native AbstractInstMap getInstMap();

	public native void addState(int frame, int state);

	public native void addWord(int frame, int word);

	/**
	 * forDesc resolves desc to an index, then the native int overload stores it.
	 */
	public void addInst(int frame, String desc) {
		int inst = getInstMap().forDesc(desc);
		addInst(frame, inst);
	}

	/**
	 * The cast throws ClassCastException when the label's map is an AbstractInstMap that is not an
	 * InstMap.
	 */
	public void addInst(int frame, Inst inst) {
		int idx = ((InstMap) getInstMap()).getIndex(inst);
		addInst(frame, idx);
	}

	/**
	 * Each overload in this family adds one trailing argument: filter, variance scale, hypothesis,
	 * then extraN.
	 */
	public native double[] modelAccu(Feature feature);

	public native double[] modelAccu(Feature feature, LabelFilter gamma);

	public native double[] modelAccu(Feature feature, LabelFilter gamma,
			float varScale);

	public native double[] modelAccu(Feature feature, LabelFilter gamma,
			float varScale, Hypo hypo);

	public native double[] modelAccu(Feature feature, LabelFilter gamma,
			float varScale, Hypo hypo, int extraN);

	/**
	 * Left and right boundary context counts are read back by the two getters below.
	 */
	public native void setBoundaryContext(int leftN, int rightN);

	public native int getLeftBoundaryContext();

	public native int getRightBoundaryContext();

	public native String toString(LabelMap labelMap);

	/**
	 * scores feature against gaussians along the label (numerator, no garbage
	 * modeling)
	 * 
	 * @param feature
	 *            to be scored
	 * 
	 * @return how often each gaussian equals to the maximum
	 */
	public native float[] modelScore(Feature feature);

	/**
	 * scores feature against gaussians along the label (numerator, no garbage
	 * modeling)
	 * 
	 * @param feature
	 *            to be scored
	 * 
	 * @param filter
	 *            slots to include
	 * @return how often each gaussian equals to the maximum
	 */
	public native float[] modelScore(Feature feature, LabelFilter filter);

	/**
	 * scores feature against gaussians along the label (numerator)
	 * 
	 * @param feature
	 *            to be scored
	 * 
	 * @param filter
	 *            slots to include
	 * 
	 * @param optional
	 *            hypothesis for which path logging is enabled
	 * 
	 * @return how often each gaussian equals to the maximum
	 */
	public native float[] modelScore(Feature feature, LabelFilter filter,
			Hypo hypo);

	/**
	 * scores feature against gaussians along the label (numerator)
	 * 
	 * @param feature
	 *            to be scored
	 * 
	 * @param filter
	 *            slots to include
	 * 
	 * @param optional
	 *            hypothesis for which path logging is enabled
	 * 
	 * @param optional
	 *            context for which path logging is enabled
	 * 
	 * @return how often each gaussian equals to the maximum
	 */
	public native float[] modelScore(Feature feature, LabelFilter filter,
			Hypo hypo, int c);

	/**
	 * scores feature against gaussians along the label (numerator)
	 * 
	 * @param feature
	 *            to be scored
	 * 
	 * @param filter
	 *            slots to include
	 * 
	 * @param scoreCache
	 *            optional score cache to be filled
	 * 
	 * @param optional
	 *            hypothesis for which path logging is enabled
	 * 
	 * @return how often each gaussian equals to the maximum
	 */
	public native float[] modelScore(Feature feature, LabelFilter filter,
			ScoreCache scoreCache, Hypo hypo);

	/**
	 * scores feature against gaussians along the label (numerator)
	 * 
	 * @param feature
	 *            to be scored
	 * 
	 * @param filter
	 *            slots to include
	 * 
	 * @param scoreCache
	 *            optional score cache to be filled
	 * 
	 * @param optional
	 *            hypothesis for which path logging is enabled
	 * 
	 * @param optional
	 *            context for which path logging is enabled
	 * 
	 * @return how often each gaussian equals to the maximum
	 */
	public native float[] modelScore(Feature feature, LabelFilter filter,
			ScoreCache scoreCache, Hypo hypo, int c);

	/**
	 * scores feature against gaussians for each state along the label
	 * (numerator)
	 * 
	 * @param feature
	 *            to be scored
	 * @return how often each gaussian equals to the maximum
	 */
	public native float[] modelStateScores(Feature feature);

	/**
	 * scores feature against gaussians for each state along the label
	 * (numerator)
	 * 
	 * @param feature
	 *            to be scored
	 * 
	 * @param filter
	 *            slots to include
	 * 
	 * @return how often each gaussian equals to the maximum
	 */
	public native float[] modelStateScores(Feature feature, LabelFilter filter);

	/**
	 * scores feature against gaussians for each state along the label
	 * (numerator)
	 * 
	 * @param feature
	 *            to be scored
	 * 
	 * @param filter
	 *            slots to include
	 * 
	 * @param optional
	 *            hypothesis for which path logging is enabled
	 * 
	 * @return how often each gaussian equals to the maximum
	 */
	public native float[] modelStateScores(Feature feature, LabelFilter filter,
			Hypo hypo);

	/**
	 * scores feature against gaussians for each state along the label
	 * (numerator)
	 * 
	 * @param feature
	 *            to be scored
	 * 
	 * @param filter
	 *            slots to include
	 * 
	 * @param optional
	 *            hypothesis for which path logging is enabled
	 * 
	 * @param optional
	 *            context for which path logging is enabled
	 * 
	 * @return how often each gaussian equals to the maximum
	 */
	public native float[] modelStateScores(Feature feature, LabelFilter filter,
			Hypo hypo, int c);

	/**
	 * Builds a Hypo from the label, using the given filler inst descriptions. The second overload
	 * also applies a filter.
	 */
	public static native Hypo toHypoWithFillerInsts(LabelMap labelMap,
			Label label, String[] fillerInsts);

	public static native Hypo toHypoWithFillerInsts(LabelMap labelMap,
			Label label, String[] fillerInsts, LabelFilter filter);

	/**
	 * Native factory behind the public constructor.
	 */
	public native static long Label_(String name, int frameN,
			LabelMap labelMap);

}
