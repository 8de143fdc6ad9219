/*
 * Wraps a native result graph iterator and adds a native getter that returns a Lattice.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.lattice.Lattice;
import com.talmezo.recognition.IResultGraphIterator;

public class ResultGraphIterator extends IResultGraphIterator {

    public native Lattice getLattice();

    public ResultGraphIterator(long nativeHandle) {
        super(nativeHandle);
    }
}
