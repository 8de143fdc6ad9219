package com.jalmevan.xcalibur.hmm;

import com.jalmevan.xcalibur.base.IndexIterator;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.lattice.Hypo;

/**
* This class defines iterators over the Label objects of a LabelMap.
*
* If one seeks to iterate over the frames of just one Label,
* LabelItemIterator should be used.
*
* @see Label
* @see LabelItemIterator
*/
public class LabelIterator extends RefObject implements IndexIterator
{
  /**
   * Wraps the native iterator at ref; bounds and position are kept natively.
   */
  public LabelIterator(long ref)
  {
    super(ref);
  }

  /**
   * LabelMapper.map uses this as its loop end test after each next().
   */
  public final native boolean isNull();
  public final native boolean hasElements();
  public final native int getSize();
  public final native int getIndex();

  /**
  * This advances the current iterator to the next Label (if possible).
  *
  * @return true if the iterator successfully advanced, otherwise false.
  */
  public final native boolean next();
  
  /**
  * This sets the current iterator to point to a specific Label.
  *
  * @return true if the iterator successfully found the Label, false otherwise.
  */
  public native boolean find(final String name);

  public native String getName();

  public native LabelMap getLabelMap();

  public native Label getLabel();

  /**
   *@param fillers  filler inst names
   */
  public native Hypo toHypoWithFillerInsts(final String [] fillers);
  
  /**
   *@param labelFilter filter applied to the Label
   */
  public native Hypo toHypoWithFillerInsts(final String [] fillers,
                                           LabelFilter labelFilter);
}
