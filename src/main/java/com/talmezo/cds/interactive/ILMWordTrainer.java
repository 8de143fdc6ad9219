/*
 * Abstract contract for feeding data to a word trainer over a native reference. Subclasses supply
 * addData, setDataSource, setDateRange and commitData.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;

public abstract class ILMWordTrainer extends RefObject
{
  public ILMWordTrainer(long reference) {
    super(reference);
  }

  abstract public void addData(String coliseum);

  //@hide
  abstract public void setDataSource(String path);

  //@hide
  abstract public void setDateRange(long start, long end);

  abstract public void commitData();
}
