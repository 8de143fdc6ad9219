package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;

public class FieldDiff extends RefObject {

	/**
	 * These codes are the ints used by getDiffOperation and setDiffOperation; pass intValue(), and
	 * keep the numbers fixed since native code reads them.
	 */
	public enum DiffOp {

		UNDEFINED(0), 		
		REMOVE(1),			//remove field
		ENABLE(2),			//enable field
		DISABLE(3), 		//disable field
		DEFINE(4), 			//add or set field
		RESET_ALL(5), 		//reset all fields
		;
		
		public final int value_;
		private DiffOp(int value) { value_ = value; }
		public int intValue() { return value_; }
	};

	public FieldDiff(long reference) {
		super(reference);
	}

	public FieldDiff() {
		super(FieldDiff_());
	}

	native static public long FieldDiff_();

	
	/** The logical ID corresponding to the field to which this diff is applied */
	public native String getId();

	public native void setId(String id);
	
	/** The specific diff operation */
	public native int getDiffOperation();
	/** The specific diff operation */
	public native void setDiffOperation(int diffOperation);
	
	/**
	 * A {@link AbstractField} object encoding the value of the identified field, should
	 * be absent if the diffOperation is not applicable to a field value, e.g. DISABLE or REMOVE
	 **/
	public native AbstractField getFieldValue();

	/**
	 * A {@link AbstractField} object encoding the value of the identified field, should
	 * be absent if the diffOperation is not applicable to a field value, e.g. DISABLE or REMOVE
	 **/
	public native void setFieldValue(AbstractField fieldValue);
	
}
