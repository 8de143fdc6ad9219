package com.talmezo.grammar;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Base type of the rule kinds; each subclass holds one kind of rule.
 */
public class IRule extends RefObject {

    public IRule(long reference) { super(reference); }

    /**
     * @return a copy of this rule.
     */
    public native IRule copy();
}
