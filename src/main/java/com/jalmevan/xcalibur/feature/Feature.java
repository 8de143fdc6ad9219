/*
 * Wraps a native feature-extraction object so Java code can drive it. Each constructor gets a
 * native pointer and hands it to RefObject. The pointer either comes in directly or is built from
 * a serialized stream by the static native Feature_. Nearly every operation is a native call on
 * that pointer: reset it with an audio source, step with nextFrame, and read frames into or out of
 * FeatureFrame objects. The only logic written in Java adapts an AdcUtt into an audio stream
 * before resetting.
 */
package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.lattice.Hypo;

public class Feature extends RefObject
{
  /**
   * Wraps an existing native pointer without creating a new native object.
   */
  public Feature( long refObjectPointer )
  {
    super( refObjectPointer );
  }

  native public static long Feature_( com.jalmevan.xcalibur.base.ObjectInputStream is );
  native public static int getNull();
  
  /**
   * Feature_ must build the native object from the stream inside the super call, because the
   * superclass constructor has to run first and needs the pointer.
   */
  public Feature( com.jalmevan.xcalibur.base.ObjectInputStream is )
  {
    super( Feature_( is ) );
  }
  
  native public boolean doUpdateOnFinalizedTokens();
  native public FeatureFrame getCachedFrame( int relOffset );
  native public void getCurrentFrame( FeatureFrame curFr );
  native public int getCurrentFrameX();
  native public int getDimN();
  native public float getFramesPerSecond();
  native public int getLastAvailableFrameX();
  native public String getName();
  native public void getProperties( com.jalmevan.xcalibur.util.Properties prop );
  native public Feature[] getSourceFeatures();
  
  native public boolean isNull();
  
  native public boolean nextFrame();
  native public void requestMinCacheSize( int minCacheSize );
  native public void reset( com.talmezo.audio.IAudioStream is );
  native public void reset( com.talmezo.audio.IAudioStream is, boolean incr );
  
  /**
   * Wraps the utterance in an AdcUtt2SampleStream and passes it to the one-argument reset, so an
   * utterance is processed exactly as any other audio stream would be.
   */
  public void reset( com.jalmevan.xcalibur.audio.AdcUtt utt )
  {
    com.jalmevan.xcalibur.audio.AdcUtt2SampleStream sampleStream =
            new com.jalmevan.xcalibur.audio.AdcUtt2SampleStream( utt );
    reset( sampleStream );
  }
  
  native public void resetRandomSeed( double randomSeed );
  
  native public void setFeatureProfile( com.jalmevan.xcalibur.util.Properties featProps );
  
  native public void setName( String name );
  
  native public void setProfile( com.jalmevan.xcalibur.util.Properties cfgProps );
  
  native public void updateFeatureProfile( com.jalmevan.xcalibur.util.Properties featProps );
  native public void updateOnFinalizedTokens( Hypo hyp, int bidx2update, int eidx2update );
  native public void updateProfile( com.jalmevan.xcalibur.util.Properties cfgProps );
  
  /**
   * Descriptor for XML configuration that passes its constructor arguments unchanged to the base
   * descriptor and reports Feature as the type it describes.
   */
  public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
  {
    public Descriptor( String type, com.jalmevan.xcalibur.xml.Attributes attr, com.jalmevan.xcalibur.xml.Node parent, com.jalmevan.xcalibur.xml.Document doc )
    {
      super( type, attr, parent, doc );
    }

    public Class getType()
    {
      return( Feature.class );
    }
  }

  public native void saveObject( com.jalmevan.xcalibur.base.ObjectOutputStream os );
}
