package com.jalmevan.xcalibur.hmm;

import com.jalmevan.xcalibur.base.IndexIterator;
import com.jalmevan.xcalibur.feature.FeatureFrame;
import com.jalmevan.xcalibur.inducer.AbstractInstMap;
import com.jalmevan.xcalibur.inducer.Context;
import com.jalmevan.xcalibur.inducer.ContextSegment;
import com.jalmevan.xcalibur.inducer.Inducer;
import com.jalmevan.xcalibur.inducer.Inst;
import com.jalmevan.xcalibur.inducer.InstMap;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.modeler.Modeler;

/**
* This class provides iterations over the frames of a Label.
*/
public class LabelItemIterator extends RefObject implements IndexIterator
{
  /**
   * Wraps the native iterator at ref; position and the current frame's values are kept natively.
   */
  public LabelItemIterator(long ref)
  {
    super(ref);
  }

  public final native boolean isNull();
  public final native int getIndex();
  public final native boolean hasElements();
  public final native int getSize();
  public final native boolean next();

  /**
  * @return the inst of this iterator
  */
  public native int getInst();

  /**
  * @return the state of this iterator
  */
  public native short getState();

  public native int getStateLength();

  /**
  * @return the word of this iterator
  */
  public native int getWord();

  /**
  * @return the frame index of this iterator
  */
  public native int                getFrame();

  public native int                setFrame(int frame);

  /**
  * This sets the inst index at the current position.
  */
  public native boolean            setInst(int idx);

  /**
  * This sets the inst at the current position, looked up in the InstMap.
  */
  public boolean            setInst(Inst inst)
  {
    // The cast throws ClassCastException when the iterator's map is an AbstractInstMap that is not
    // an InstMap.
    InstMap	inst_map	= (InstMap)getInstMap();
    // The inst is turned into its index in the iterator's own map, so it must belong to that map.
    return setInst(inst_map.getIndex(inst));
  }
    
  public native String             getName();
  public native String             getInstName();
  public native AbstractInstMap              getInstMap();
  public final native int          getHmm();
  public final native int          getModel();

  /**
  * @return if this iterator has an associated HmmMap object
  */
  public native boolean			   hasHmmMap();

  public native HmmMap             getHmmMap();

  /**
  * @return if this iterator has an associated Modeler object
  */
  public native boolean			   hasModeler();

  /**
  * @return the Modeler object
  */
  public native Modeler            getModeler();

  public native boolean            isInstBoundary();
  public native boolean            isStateBoundary();
  public native boolean            isWordBoundary();
  public native boolean            nextFrame();
  public final native boolean      nextInst();
  public final native boolean      nextState();
  public final native boolean      nextWord();
  public final native boolean      nextModel();

  public native ContextSegment     contextSegment(short left, short right);
  public native ContextSegment     contextSegment(int state, short left,
                                                  short right);
  
  
  public native Context            getContext();
  
  /**
   * Gets the context for the given inducer.
   */
  public native Context 			getContext(Inducer inducer);
  

  public native short              getMaxLeft();
  public native short              getMaxRight();
  

  /**
   * This sets the max left indices used to index in the underlying data Context.
   */
  public native void               setMaxLeft(short maxLeft);
  
  
  /**
   * This sets the max right indices used to index in the underlying data Context.
   */
  public native void               setMaxRight(short maxRight);
    

  /**
  * Return the accumulation of the models for a feature frame.
  */
  public native float              modelAccu(FeatureFrame frameFeatures);

  /**
  * @return the Label in which this iterator is iterating over
  */
  public native Label              getLabel();

  /**
   * This marks every inst of the word at the current position with a category.
   * 
   *@param category appended to each inst name to form the new inst.
   */
  public void markLabelWord(final String category)
  {
    // The null check comes first, so a null iterator is reported as such rather than as a
    // misplaced one.
    if(isNull())
      throw new IllegalStateException("markLabelWord : iterator is null");
    else if(!isWordBoundary())
      throw new IllegalStateException
          ("markLabelWord : iterator must be positioned at word boundary to mark");

    // A do-while, so the first inst is marked even though it sits on the word boundary. The loop
    // stops at the end of the Label or at the next word's boundary, so only this word's insts
    // change.
    do
    {
      // The new inst name is the current name, a colon and the category, e.g. "ah" with "stress"
      // gives "ah:stress". That name must already exist in the inst map.
      int	idx	= getInstMap().forDesc(getInstName()+":"+category);
      // A missing combination throws partway, and insts of the word already marked keep their new
      // index.
      if(getInstMap().isNull(idx))
        throw new IllegalStateException("Bad instance combination: \""+
                                        getInstName()+"\"+ \""+category);
      else
        setInst(idx);
    }
    while(nextInst() && !isWordBoundary());
  }    
}
