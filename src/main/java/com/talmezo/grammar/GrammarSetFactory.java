/*
 * Exposes one static native call that returns a new IGrammarSet; an instance only wraps a handle.
 */
package com.talmezo.grammar;

import com.jalmevan.xcalibur.itf.RefObject;

/** Creates grammar sets. */
public final class GrammarSetFactory extends RefObject {

    public GrammarSetFactory(long r) { super(r); }

    public static native IGrammarSet construct();
}
