/*
 * Drives a feature pipeline over a speaker's audio segments and passes the profile to the feature
 * before and after the run. For each segment the feature is reset on the audio stream and pulled
 * frame by frame until it runs dry. Audio at a rate other than that of the upstream FeatAdc is
 * resampled first. When a label path and InstMap are set, each segment's label becomes a
 * hypothesis fed to the feature after its frames. The run stops once the frame total passes
 * frameN_, and the nested Descriptor builds instances from XML attributes.
 */
package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.audio.AdcLocator;
import com.jalmevan.xcalibur.audio.SampleStreamResampler;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.feature.FeatAdc;
import com.jalmevan.xcalibur.feature.Feature;
import com.jalmevan.xcalibur.hmm.Label;
import com.jalmevan.xcalibur.hmm.LabelIterator;
import com.jalmevan.xcalibur.hmm.LabelMap;
import com.jalmevan.xcalibur.inducer.InstMap;
import com.jalmevan.xcalibur.lattice.Hypo;
import com.jalmevan.xcalibur.util.DbSegment;
import com.jalmevan.xcalibur.util.DbSpeaker;
import com.jalmevan.xcalibur.util.Properties;
import com.jalmevan.xcalibur.word.VocabBase;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.talmezo.audio.IAudioStream;
import com.talmezo.audio.ISampleStream;

import java.io.File;
import java.util.Stack;

/**
   Runs a speaker's audio segments through a feature and updates the feature profile,
   optionally using label files.
 */
public class MeanFinder
{
   /**
    * Directory of per-speaker label files named "<speakerId>.lbl.gz"; null makes findMeans run
    * without labels.
    */
   public String labelPath_;
   public InstMap instMap_;


   public Feature feature_;
   public AdcLocator locator_;
   /**
    * Frame budget per findMeans call; the check runs only between segments, so the total can
    * overshoot by up to one segment's frames.
    */
   public int frameN_ = 10000;
   /**
    * Overwritten by both constructors; a value of -1 from findFeatureSamplingRate turns resampling
    * off, since findMeans only resamples when this is positive.
    */
   public int featureSamplingRate_ = 16000;

   public MeanFinder( Feature feature, AdcLocator locator )
   {
      labelPath_ = null;
      instMap_ = null;

      feature_ = feature;
      locator_ = locator;

      // The upstream search starts from feature_, so feature_ must be assigned before this call.
      featureSamplingRate_ = findFeatureSamplingRate();
   }


   public MeanFinder( Feature feature, AdcLocator locator, int frameNum )
   {
      labelPath_ = null;
      instMap_ = null;

      feature_ = feature;
      locator_ = locator;
      frameN_ = frameNum;

      featureSamplingRate_ = findFeatureSamplingRate();
   }


   /*
      Traverse the features upstream until FeatAdc is found, then return the sampling rate of the FeatAdc.
   */
   private int findFeatureSamplingRate()
   {
      FeatAdc featAdc = null; 

      // Depth-first search with an explicit stack and no visited set, so a feature reachable by
      // several paths may be popped more than once; sources are pushed in order, so the last
      // source of each feature is explored first and the first FeatAdc popped wins.
      Stack<Feature> features = new Stack();
      features.push( feature_ );
      while( ! features.empty() )
      {
         Feature feature = features.pop();

         if( feature instanceof FeatAdc )
         {
            featAdc = (FeatAdc) feature;
            break;
         }

         Feature[] srcFeatures = feature.getSourceFeatures();
         for( int f = 0; f < srcFeatures.length; ++f )
            features.push( srcFeatures[f] );
      }

      if( featAdc == null )
      {
         Log.getErr().write( "WARNING: Cound not find FeatAdc!!! Can't get sampling rate. check feature" );

         return -1;
      }

      return featAdc.getSamplingRate();
   }


   public void findMeans( DbSpeaker speaker, Properties profile )
      throws Exception
   {
      LabelMap labels;
      LabelIterator labelIt;
      if( this.labelPath_ == null )
      {
         //Without a label path, no labels are used.
         labels = null;
         labelIt = null;
      }
      else
      {
         String speakerId = speaker.getKey();
         // Example: labelPath_ "lbl" and speaker key "spk01" give "lbl/spk01.lbl.gz".
         String labelFname = labelPath_ + "/" + speakerId + ".lbl.gz";
         File labelF = new File( labelFname );
         if( ! labelF.exists() )
         {
            throw new Exception( "label does not exist for " + labelFname );
         }

         //Read labels for this speaker
         labels = LabelMap.loadObject( labelFname, new VocabBase(), instMap_ );

         // One iterator serves all segments; each segment is located in it by key with find.
         labelIt = labels.begin();
      }

      // The profile is handed to the feature before any segment is read, and the same object is
      // passed to updateProfile after the loop.
      feature_.setProfile( profile );
      int numFrames = 0;

      for( int i = 0; i < speaker.getSegmentN(); ++i )
      {
         DbSegment segment = speaker.getSegment( i );

         // Any exception in a segment, including a missing label, is only logged; frames already
         // read from that segment stay counted and the budget check below still runs.
         try
         {
            IAudioStream wav = locator_.getAudioStream( speaker, segment );

            // The feature file is sampled at some rate (ie 16kHz).
            // The AdcLocator is set to produce audio at some rate ( could be different if resampling )
            // loaded features better all be at the same sampling rate :P
            if( wav instanceof ISampleStream )
            {
               int wavRate = wav.getFrameRate();
               // Only ISampleStream audio is resampled; other streams pass through at their own
               // rate. Example: with a 16000 feature rate and an 8000 stream, the stream is
               // resampled to 16000.
               if( featureSamplingRate_ > 0 && wavRate != featureSamplingRate_ )
               {
                  Log.getInfo().write( "MeanFinder resampling: " + speaker.getKey() + " " + Integer.toString( i ) + " - "
                                       + Integer.toString( wavRate ) + " to "
                                       + Integer.toString( featureSamplingRate_ ) + "\n" );

                  wav = com.jalmevan.xcalibur.audio.SampleStreamResampler.resample( (ISampleStream) wav, featureSamplingRate_, .95, 5.0 );
               }
            }

            // get new features for this segment
            feature_.reset( wav );

            // Frames are only counted here; whatever the feature computes from them happens inside
            // nextFrame.
            while( feature_.nextFrame() )
            {
               numFrames += 1;
            }

            wav.dispose();

            //Accumulate the labeled hypotheses.
            if( labelIt != null )
            {
               String segmentId = segment.getKey();
               // Labels are applied after the segment's frames, covering the whole filled
               // hypothesis from 0 to its size.
               if( ! labelIt.find( segmentId ) )
               {
                  throw new Exception( "no label for DbSegment " + segmentId );
               }

               Hypo filledLabel = Label.toHypoWithFillerInsts( labels, labelIt.getLabel(), new String[] { "/" } );
               feature_.updateOnFinalizedTokens( filledLabel, 0, filledLabel.getSize() );
            }
         }
         catch( Exception e )
         {
            Log.getInfo().write( "WARNING: Exception '" + e + "' in segment " + segment.getKey() + "\n" );
         }

         // Example: with frameN_ 10000 and 4000-frame segments, the total is 12000 after the third
         // segment and the loop stops; a total of exactly 10000 keeps going because the test is
         // strict.
         if( numFrames > frameN_ )
            break;
      }

      // An empty run is only logged; updateProfile still runs.
      if( numFrames == 0 )
      {
         Log.getErr().write( "MeanFinder: No frames for speaker " + speaker.getKey() + "\n" );
      }

      feature_.updateProfile( profile );
   }

   public void setAdcLocator( AdcLocator locator )
   {
      this.locator_ = locator;
   }

   /**
      Set the label path that mean finder will use.
      If null, then no labels are used.
      @param pathName path to the label files.
      @param instMap map between the instance labels in the label files and the HMM instances.
   */
   public void setLabelPath( String pathName, InstMap instMap )
   {
      this.labelPath_ = pathName;
      this.instMap_ = instMap;
   }

   static public class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
   {
      public static final long serialVersionUID = 1L;
   
      public Descriptor( String name, Attributes attrs, Node parent, Document doc )
      {
         super( name, attrs, parent, doc );
      }

      /**
       * A non-empty labelPath turns on labels with the given InstMap, and an empty string counts
       * as none; with register set, the object is stored before child nodes are built.
       */
      public Object buildObject( Feature feature, AdcLocator adcLocator, InstMap instMap, boolean register )
         throws Throwable
      {
         int frameNum = getIntAttribute( "frameN", 10000 );
         String labelPath = getAttribute( "labelPath", null );

         MeanFinder meanFinder = new MeanFinder( feature, adcLocator, frameNum );

         if( labelPath != null && labelPath.length() > 0 )
         {
            meanFinder.setLabelPath( labelPath, instMap ); 
         }

         if( register )
         {
            setObject( meanFinder );
         }

         buildNodes( meanFinder, register );
         return meanFinder;
      }

      /**
       * Without an InstMap, labels can't be loaded, so any non-empty labelPath is rejected here.
       */
      public Object buildObject( Feature feature, AdcLocator adcLocator, boolean register )
         throws Throwable
      {
         int frameNum = getIntAttribute( "frameN", 10000 );
         String labelPath = getAttribute( "labelPath", null );

         MeanFinder meanFinder = new MeanFinder( feature, adcLocator, frameNum );

         if( labelPath != null && labelPath.length() > 0 )
         {
            throw new Exception( "must specify InstMap on MeanFinder when using labelPath" );
         }

         if( register )
         {
            setObject( meanFinder );
         }

         buildNodes( meanFinder, register );
         return meanFinder;
      }


      @Override
      public final Class<?> getType()
      {
         return MeanFinder.class;
      }
   }
}
