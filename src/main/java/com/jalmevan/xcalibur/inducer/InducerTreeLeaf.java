/*
 * A tree leaf over a native handle, either wrapped from an existing handle or created natively
 * from its name, model name and owning tree.
 */
package com.jalmevan.xcalibur.inducer;

/**
 * Tree item naming a model.
 */
public
class InducerTreeLeaf
 extends InducerTreeItem
{
 public
 InducerTreeLeaf(long ptr) { super(ptr); }

 public
 InducerTreeLeaf(String name,
                 String model,
                 InducerTree tree) {
  super(InducerTreeLeaf_(name, model, tree));
 }

 public native
 static
 long InducerTreeLeaf_(String name,
                       String model,
                       InducerTree tree);
}
