package com.jalmevan.xcalibur.inducer;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Native extension of a Dict, handed on to dictionaries and confidence iterators.
 */
public
class DictExt
 extends RefObject
{
 public
 DictExt(long ptr) { super(ptr); }
}
