package com.jalmevan.xcalibur.tools.scoring;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * A processor that can be hooked into the alignment processing stage as the
 * HypoAlignment (or UtteranceAlignment) objects are being populated. This can
 * be used to produce custom alignment information that cannot be added in any
 * other stage (mapper, filter, etc.).<br>
 * <br>
 * AlignmentProcessor classes must be created in C++ in order to be used.
 */
public class AlignmentProcessor extends RefObject {
	/**
	 * Constructor from native handle.
	 * @param cObject Native handle.
	 */
	public AlignmentProcessor(long cObject) {
		// There is no Java-side factory here; subclasses must pass the handle of an already built
		// native processor.
		super(cObject);
	}
}
