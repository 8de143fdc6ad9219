package com.jalmevan.xcalibur.hmm;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
* Base class for mappers applied to every Label of a LabelMap.
*
*/

public class LabelMapper 
{
  public LabelMapper()
  {
  }
  
  /**
   * Applies map(LabelIterator) to every Label from begin() until the iterator is null. The same
   * map is returned, changed in place.
   */
  public LabelMap map(final LabelMap labelMap)
  {
    for(LabelIterator labelIter = labelMap.begin(); !labelIter.isNull();
	  labelIter.next())
    {
      map(labelIter);
    }
    
    return labelMap;
  }
  
  /**
   * Does nothing here, so a plain LabelMapper leaves every Label unchanged; subclasses do the
   * per-Label work.
   */
  public void map(LabelIterator labelIter)
  {
    
  }
  
  public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor 
  {
	public static final long serialVersionUID = 1L;
	
	public Descriptor(String          name, 
        Attributes	attributes, 
        Node            parent, 
        Document        document)
      {
        super(name, attributes, parent, document);
      }

    public Object	buildObject(boolean	register)  throws java.lang.Throwable
    {
		  // A plain LabelMapper, registered before its child nodes are built when register is
		  // set.
		  LabelMapper     labelMapper 	= new LabelMapper();
  			
		  if(register) setObject(labelMapper);
  			
		  buildNodes(labelMapper, register);
  			
		  return labelMapper;
	  }
    public final Class<?>	getType()	{	return LabelMapper.class;	}
  }
}
