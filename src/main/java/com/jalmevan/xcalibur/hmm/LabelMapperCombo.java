/*
 * Lets several LabelMappers act as one: map on a LabelIterator passes the same iterator to each
 * added mapper, in the order they were added.
 */
package com.jalmevan.xcalibur.hmm;

import java.util.ArrayList;
import java.util.List;

public class LabelMapperCombo extends LabelMapper
{
  public List<LabelMapper> labelMappers_ = new ArrayList<LabelMapper>();
  
  public LabelMapperCombo()
  {
  }
  
  public void add(LabelMapper labelMapper)
  {
    labelMappers_.add(labelMapper);
  } 
  
  /**
   * Returns the live list itself, so changes to it change which mappers run.
   */
  public List<LabelMapper> getLabelMappers() 
  {
    return labelMappers_;
  }
  
  public void map(LabelIterator labelIter)
  {
   // With no mappers added, this does nothing.
   for(LabelMapper labelMapper : labelMappers_)
     labelMapper.map(labelIter);
  }
  
}
