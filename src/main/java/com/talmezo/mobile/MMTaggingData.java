package com.talmezo.mobile;

/** @class MMTaggingData
   @ingroup public
	Container for implementation data
 */
public class MMTaggingData {
   /**
    * Snapshot of the target editor and its surrounding text at the moment an audio tag was
    * created.
    */
   public MMEditorAccess editor;
   public String leftContext;
   public String rightContext;
}
