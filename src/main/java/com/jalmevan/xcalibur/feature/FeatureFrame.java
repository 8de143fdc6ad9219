/*
 * Java handle for a native frame of float feature values, where each index also carries a byte
 * channel id. Each constructor calls the FeatureFrame_ overload with matching parameters and
 * passes the returned pointer to RefObject. Everything else is native: reading values singly, as
 * an array or into a VectorFloat, and resizing or reshaping by channel count.
 */
package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.base.VectorFloat;
import com.jalmevan.xcalibur.itf.RefObject;

public class FeatureFrame extends RefObject
{
  /**
   * Adopts an existing native pointer, such as one produced elsewhere in native code.
   */
  public FeatureFrame( long featF )
  {
    super( featF );
  }

  native public static long FeatureFrame_();
  native public static long FeatureFrame_( int size );
  native public static long FeatureFrame_( int size, int channelN );
  native public static long FeatureFrame_( int channelN, FeatureFrame featF );
  native public static long FeatureFrame_( VectorFloat vrf );
  
  public FeatureFrame()
  {
    super( FeatureFrame_() );
  }
  
  public FeatureFrame( int size )
  {
    super( FeatureFrame_( size ) );
  }
  
  public FeatureFrame( int size, int channelN )
  {
    super( FeatureFrame_( size, channelN ) );
  }
  
  /**
   * Here the channel count comes first and a template frame second. In FeatureFrame(size,
   * channelN) the count is the second argument, so the two orders are easy to confuse.
   */
  public FeatureFrame( int channelN, FeatureFrame featFr )
  {
    super( FeatureFrame_( channelN, featFr ) );
  }
  
  public FeatureFrame( VectorFloat vrf )
  {
    super( FeatureFrame_( vrf ) );
  }
  
  native public void adjust( int mvDist );
  native public float get( int idx );
  native public byte getChannelId( int idx );
  native public int getChannelN();
  
  native public float[] getFeatureValueArray();
  native public void getFeatureValues( int strt, VectorFloat vrf );
  native public void reshape( int chN, int dim );
  native public void reshape( int chN, int dim, float defVal );
  native public void reshape( int chN, FeatureFrame featFr );
  native public void reshape( int chN, FeatureFrame featFr, float defVal );
  native public void resize( int newDim );
  native public void set( int idx, float vl );
  native public void setChannelId( int idx, byte v );
  native public void setChannelIds( FeatureFrame featFr );
  native public int size();


  public native String toString();
}
