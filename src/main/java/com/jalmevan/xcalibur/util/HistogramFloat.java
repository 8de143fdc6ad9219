package com.jalmevan.xcalibur.util;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.base.VectorFloat;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

 //BEGIN_NO_JAVADOC

/** A histogram of float samples. */

public class HistogramFloat extends RefObject
{  
   /**
    * Constructs a histogram with uniform bins between min and max.
    * 
    * @param binN   The number of bins. 
    * @param min    the minimum value
    * @param max    the maximum value
    */   
   public HistogramFloat(int binN, float min, float max)
   {
      // The bin layout is fixed by the native factory from binN, min and max in a single call
      // before super().
      super(HistogramFloat_(binN, min, max));
   }
   
   /**
    * Constructs a histogram from two integer parameters.
    * 
    * @param binN  The number of bins. 
    * @param maxInt  the second integer parameter
    */   
   public HistogramFloat(int binN, int maxInt)
   {
      super(HistogramFloat_(binN, maxInt));
   }
   
   /**
    * Constructs a histogram with bins defined by a bound vector.
    * 
    * @param binN  The number of bins. 
    * @param bounds  the bounds vector.
    */               
   public HistogramFloat(int binN, float[] bounds)
   {
      super(HistogramFloat_(binN, bounds));
   }
   
   public HistogramFloat(long ref)
   {
      super(ref);
   }   
   
   /**
    * Constructs a histogram with contents loaded from a stream.
    * 
    * @param stream   the stream with a serialized histogram
    * 
    * @see  #saveObject(ObjectOutputStream)
    */
   public HistogramFloat(ObjectInputStream stream)
   {
      // The static factory reads the serialized histogram before super() runs, as Java requires.
      super(HistogramFloat_(stream));
   }      
   
   /**
    * Adds a histogram to a target histogram.
    * 
    * @param other  the source histogram
    */
   public native void addHistogram(HistogramFloat other);
              
   /**
    * Updates a target histogram with a sample value.
    * 
    * @param sampleValue  the most recent sample value
    */
   public native void addSample(float sampleValue);
   
   /**
    * Clears the histogram.
    */
   public native void clearAll();
   
   /**
    * Sets all bins counts to zero.
    */
   public native void clearCounts();
   
   /**
    * Returns histogram quantiles.
    * 
    * @return quantile vector
    * 
    * @param count   quantile count
    * 
    */
   public native VectorFloat estimateQuantiles(int count);
   
   /**
    * Returns a vector of histogram quantiles.
    * 
    * @return quantile vector
    * 
    * @param quantileX  a vector of quantiles
    */
   public native VectorFloat estimateQuantiles(VectorFloat quantileX);   
   
   /**
    * Returns bin count.
    * 
    * @return  number of bins
    */
   public native int getBinN();
   
   /**
    * Returns bin bounds.
    * 
    * @return  vector of bin bounds
    */
   public native VectorFloat getBounds();
      
   /**
    * Returns number of samples in the histogram.
    * 
    * @return  number of samples
    */
   public native int getCount();

   /**
    * Returns bin frequency counts.
    * 
    * @return  array of histogram frequency counts
    */
   public native int[] getHistogram();
   
   /**
    * Returns maximum sample value for histogram.
    * 
    * @return  maximum value of histogram
    */
   public native float getMax();
   
   /**
    * Returns minimum sample value for histogram.
    * 
    * @return  minimum value of histogram
    */
   public native float getMin();
 
   /**
    * Returns a quantile of the histogram.
    * 
    * @return quantile value
    * 
    * @param percentile   percentile
    */
   public native float getQuantile(float percentile);
    
   /**
    * Estimates modes of the histogram.
    * 
    * @param modeN  max number of modes to estimate
    * 
    * @return  a vector of estimated peak modes
    */
   public native VectorFloat peaks(int modeN);
    
   /**
    * Sets the count.
    * 
    * @param binN   the count
    * @return    the resulting count
    * 
    */      
   public native int setCount(int binN);
   
   /**
    * Stores (using serialization) this HistogramFloat object to an output stream.
    * 
    * @param out  the stream
    *
    * @see  #HistogramFloat(ObjectInputStream)
    *
    */
   public native void saveObject(ObjectOutputStream out);
   
   /**
    * Uses XML to construct histogram from file.
    * 
    * <p><pre>
    * 
    *    &ltHistogramFloat href="dataName.histogram"/&gt
    *        
    */
   public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
   {
      public Descriptor(String name, Attributes attributes, Node node, Document doc)
      {
         super(name, attributes, node, doc);
      }

      //overrides
      
      public Object buildObject(boolean register)
      {        
         //get the attributes
         
         String href = getAttribute("href", true);
          
         // Unlike Db.Descriptor, the href is not passed through href2fileName; it is logged and
         // opened exactly as written.
         Log.getInfo().
            writeln("<HistogramFloat href=\"" + href + "\"/>");
         
         //create the histogram
         
         ObjectInputStream in = new ObjectInputStream(new FileInputStream(href));
         HistogramFloat result;
         try
         {
            result = new HistogramFloat(in);
         }
         finally
         {
            in.close();
         }
         
         // The object is registered only when register is true; this element has no
         // children to build.
         if (register) setObject(result);
         
         return result;
      }
      
      public Class getType()
      {
         return HistogramFloat.class;
      }      
   }
      
   /**
    * The four factories mirror the constructors one for one, and each returns the native handle
    * passed to super().
    */
   public static native long HistogramFloat_(int binN, float min, float max);
   public static native long HistogramFloat_(int binN, int maxInt);
   public static native long HistogramFloat_(int binN, float[] bounds);
   public static native long HistogramFloat_(ObjectInputStream stream);
}

//END_NO_JAVADOC
