package com.jalmevan.xcalibur.inducer;

/**
 * Inducer tree that is only read, handed on to the pronunciation inducers.
 */
public
class ImmutableInducerTree
 extends Inducer
{
 public
 ImmutableInducerTree(long ptr) { super(ptr); }
}
