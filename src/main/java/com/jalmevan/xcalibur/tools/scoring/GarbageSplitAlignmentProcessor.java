package com.jalmevan.xcalibur.tools.scoring;

/**
 * An AlignmentProcessor that discards alignment information involving the
 * GARBAGE& and SPLIT& markers.
 */
public class GarbageSplitAlignmentProcessor extends AlignmentProcessor {
	/**
	 * Creates a GarbageSplitAlignmentProcessor object. 
	 */
	public GarbageSplitAlignmentProcessor() {super(GarbageSplitAlignmentProcessor_());}
	
	/**
	 * Wraps a native GarbageSplitAlignmentProcessor object.
	 * @param cObject Native object reference.
	 */
	public GarbageSplitAlignmentProcessor(long cObject) {super(cObject);}
	// cObject = new GarbageSplitAlignmentProcessor()
	public static native long GarbageSplitAlignmentProcessor_();
}
