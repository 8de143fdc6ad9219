package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;

/** Logs annotations for one result item.
@ingroup Cds
*/
public class IResultAnnotationLogger extends RefObject {
    /**
     * Adopts an existing native logger handle; this class has no constructor that creates a new
     * one.
     */
    public IResultAnnotationLogger(long ptr) {
      super(ptr);
    }

    /** Adds an annotation to the log.
            @ingroup Cds
*/
public native void addResultAnnotationLog(ResultAnnotationLog annLog);
    
}
