package com.jalmevan.xcalibur.inducer;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Named item of an InducerTree.
 */
public
class InducerTreeItem
 extends RefObject
{
 public
 InducerTreeItem(long ptr) { super(ptr); }

 public native
 String getName();
}
