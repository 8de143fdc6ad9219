/*
 * Base for lattice rescoring steps: a handle to a native step with context setters and an execute
 * call that returns an XLattice.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.lattice.XLattice;

public class XLatticeRescorerStep extends RefObject {
    public XLatticeRescorerStep(long handle) {
        super(handle);
    }
    public native void resetContext();
    public native void setContext(int[] hist, int len);
    public native XLattice execute(XLattice input, boolean cacheInputNodes);
}
