package com.jalmevan.xcalibur.train;

import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.decoder.Decoder;
import com.jalmevan.xcalibur.decoder.TrellisTree;
import com.jalmevan.xcalibur.feature.FeatCache;
import com.jalmevan.xcalibur.feature.Feature;
import com.jalmevan.xcalibur.feature.FeatureFrame;
import com.jalmevan.xcalibur.grammar.CFGTokenVocab;
import com.jalmevan.xcalibur.grammar.FsmGrammarSet;
import com.jalmevan.xcalibur.grammar.GrammarSet;
import com.jalmevan.xcalibur.grammar.RuleGrammar;
import com.jalmevan.xcalibur.hmm.HmmDict;
import com.jalmevan.xcalibur.hmm.HmmMap;
import com.jalmevan.xcalibur.hmm.Label;
import com.jalmevan.xcalibur.hmm.LabelIterator;
import com.jalmevan.xcalibur.hmm.LabelMap;
import com.jalmevan.xcalibur.hmm.ScoreCache;
import com.jalmevan.xcalibur.hmm.ScoreCacheAllModels;
import com.jalmevan.xcalibur.hmm.ScoreCacheRegisteredModels;
import com.jalmevan.xcalibur.inducer.Dict;
import com.jalmevan.xcalibur.inducer.InstMap;
import com.jalmevan.xcalibur.lattice.Hypo;
import com.jalmevan.xcalibur.lattice.HypoIterator;
import com.jalmevan.xcalibur.recognition.RecognizerContextConfig;
import com.jalmevan.xcalibur.util.Properties;
import com.jalmevan.xcalibur.word.Vocab;
import com.talmezo.grammar.IRule;
import com.talmezo.grammar.RuleGrammarJsgfTools;

import java.util.List;
import java.util.NoSuchElementException;

/**
 * Labels utterances by decoding their features against a grammar built
 * from the transcription text.
 * <p/>
 * The speed vs accuracy setting of the beam configuration trades
 * resources consumed against accuracy.
 */
public class Labeler {
  /**
   * Instance prefixes passed to Label.toHypoWithFillerInsts when a hypothesis is built from
   * precomputed labels.
   */
  public static String[] fillerInstPrefixes_ = {"/"};

  public RecognizerContextConfig recoConfig_;

  public TrellisTree trellisTree_;
  public FsmGrammarSet fsm_;
  public LabelRuleProcessor ruleProcessor_;
  public List<String> fillerWords_;

  public HmmMap hmmMap_;
  public InstMap instMap_;
  public HmmDict hmmDict_;
  public Dict dict_;
  public Vocab vocab_;

  public String text_;
  public int scoreFrameN_ = 1;

  /**
   * Interval in frames at which the feature is updated on finalized tokens
   */
  public int featureUpdateFrameN_ = 10;


  /**
    * @param dict the dictionary of the words
   */
  public Labeler(HmmMap hmmMap, Dict dict, List<String> fillerWords, LabelRuleProcessor ruleProcessor) {
    this(hmmMap, dict, fillerWords, ruleProcessor, 1);
  }

  /**
   * @param dict the dictionary of the words
    * @param scoreFrameN number of frames scored in one batch
   */
  public Labeler(HmmMap hmmMap, Dict dict, List<String> fillerWords, LabelRuleProcessor ruleProcessor, int scoreFrameN) {
    hmmMap_ = hmmMap;
    instMap_ = (InstMap) hmmMap.getModelInducer().getInstMap();
    fillerWords_ = fillerWords;
    ruleProcessor_ = ruleProcessor;
    scoreFrameN_ = scoreFrameN;

    dict_ = dict;
    vocab_ = dict_.getVocab();
    // The HMM cache exists only while putAll runs. It is created before all dictionary entries go
    // into hmmDict_ and deleted afterwards.
    hmmDict_ = new HmmDict(hmmMap_, dict_, 20000);

    hmmMap_.createCache(20000);
    hmmDict_.putAll();
    hmmMap_.deleteCache();
  }

  public void addWordsToTrellisTree(RuleGrammar ruleGrammar) {
    CFGTokenVocab cfgVocab = ruleGrammar.getTokenVocab();
    int n = cfgVocab.getSize();

    // The cost cache holds twice the grammar vocabulary plus one. For example, 50 tokens give 101
    // entries.
    trellisTree_.setCostCacheSize(n*2 + 1);

    for (int i = 0; i < n; i++) {
      String strToken = cfgVocab.getWord(i);
      try {
        // Grammar tokens without a vocabulary entry are left out. A lookup exception is rethrown
        // with the token named.
        if (!vocab_.find(strToken).isNull()) {
          trellisTree_.put(strToken, false);
        }
      } catch (Exception e) {
        throw new IllegalStateException("Failed to find word '" + strToken + "' in Vocab", e);
      }
    }

    // Filler words are added with the flag true, whether or not they occur in the grammar. Grammar
    // tokens get false.
    for (String word : fillerWords_) {
      vocab_.find(word);
      trellisTree_.put(word, true);
    }
  }

  public RuleGrammar createRuleGrammar(GrammarSet trans, IRule rule) {
    // The rule is registered under a fixed name and enabled. After commit it is part of trans,
    // from which prepareLabelingGrammar builds fsm_.
    RuleGrammar ruleGrammar = new RuleGrammar("<labeling rule grammar>", trans.getTokenVocab());
    ruleGrammar.setRule("<labeling rule>", rule, true);
    ruleGrammar.setEnabled("<labeling rule>", true);
    trans.putGrammar(ruleGrammar, true);
    trans.commit();
    return ruleGrammar;
  }

  /**
   * Requires prepareLabelingGrammar to have run, because fsm_ and trellisTree_ are created there.
   */
  public void dispose() {
    fsm_.dispose();
    trellisTree_.dispose();
    hmmDict_.dispose();
  }

  /**
    * @return the current beam configuration, set via
    * {@link #setBeamConfiguration(RecognizerContextConfig)}.
   */
  public RecognizerContextConfig getBeamConfiguration() {
    return recoConfig_;
  }

  /**
    * @param  hypo a hypothesis that contains some items
    * @param  frameX the frame index
    * @return the number of leading hypo items that end at or before frameX
   */
  public int getFinalizedHypoItemN(Hypo hypo, int frameX)
  {
    HypoIterator hypoIterator = hypo.begin();
    int n = 0;
    // Counting stops at the first item ending after frameX, even if later items end earlier. Items
    // ending at 4, 9 and 15 with frameX 10 give 2.
    while (hypoIterator.isNull() == false && hypoIterator.getTo() <= frameX) {
      hypoIterator.next();
      n++;
    }
    
    return n;
  }	

  /**
    * @return the interval of feature updating given by number of frames
    */
  public int getFeatureUpdateFrameN() {
    return featureUpdateFrameN_;
  }

  public void getLabel(Decoder decoder, ScoreCache scoreCache, String utterId, LabelMap labelMap, LabelResult labelResult)
  {
    Hypo hypo = labelResult.hypo_;
    // An incomplete hypothesis gets no label. label_ stays null and labelTime_ stays 0.
    if (hypo.isComplete()) {
      long labelStartTime = System.currentTimeMillis();
      decoder.label(utterId, labelMap, scoreCache);
      labelResult.label_ = labelMap.get(utterId);

      long labelStopTime = System.currentTimeMillis();
      // Milliseconds to seconds, e.g. 1500 ms gives 1.5.
      float labelTime = (labelStopTime - labelStartTime) / 1000.0F;		
      labelResult.labelTime_ = labelTime;
    }	
  }
  
  /**
    * Labels the utterance, trying the SVA values in order until a complete hypothesis is found.
    * @param svas the speed vs accuracy values to try
    * @param precomputeLabelMap existing labels used for the feature update; may be null
    * @param labelMap the target label map that receives the label under utterId
    * @param utterId the utterance name
    * @return the result, or null if no SVA value gave a complete hypothesis
   */
  public LabelResult labelUtterance(FeatCache featCache, List<Float> svas, LabelMap precomputeLabelMap, LabelMap labelMap, String utterId)
  {
    Properties profile = new Properties();
    // Keep track recognition properties in order to restore for each failed SVA attempt
    featCache.getProperties(profile);

    // A missing label stops all further attempts
    try{
      // SVA values are tried in list order, and the first complete hypothesis ends the loop. An
      // empty list returns null.
      for (Float sva : svas) {
        LabelResult labelResult;
        if (sva > 0.0f)
          Log.getInfo().write("SVA: " + sva + "\n");
        // Precomputed labels take priority. Otherwise scores are batched over all models when
        // scoreFrameN_ > 1, else registered models are scored frame by frame.
        if (precomputeLabelMap != null) {
          labelResult = labelUtteranceAllModels(featCache, sva, precomputeLabelMap, labelMap, utterId);
        } else if (scoreFrameN_ > 1) {
          labelResult = labelUtteranceAllModels(featCache, sva, labelMap, utterId);
        } else {
          labelResult = labelUtteranceRegisteredModels(featCache, sva, labelMap, utterId);
        }

        Hypo hypo = labelResult.hypo_;
        // featCache is reset after every attempt, including the one that succeeds.
        featCache.reset();

        if (hypo.isComplete()) {
          return labelResult;
        }
        // Restore recognition properties in order to repeat at a different SVA.
        featCache.setProfile(profile);
      }
    } catch (NoSuchElementException ex) {
      // A NoSuchElementException from a missing precomputed label ends all remaining attempts, and
      // null is returned.
      System.out.println(ex.toString());
    }
    return null;
  }


  public LabelResult labelUtterance(FeatCache featCache, List<Float> svas, LabelMap labelMap, String utterId) {
    return labelUtterance(featCache, svas, null, labelMap, utterId);
  }

  /**
    * Labels with the scores of all models; the precomputed labels drive the feature update.
   */
  public LabelResult labelUtteranceAllModels(Feature feature, float sva, LabelMap precomputedLabelMap, LabelMap labelMap, String labelKey) {
    // Each attempt builds its own decoder and score cache on the shared trellisTree_ and fsm_ and
    // disposes them at the end. prepareLabelingGrammar and setBeamConfiguration must have run
    // first.
    Decoder decoder = new Decoder(trellisTree_, fsm_);
    setBeams(trellisTree_, decoder, sva);

    ScoreCacheAllModels scoreCache;
    scoreCache = new ScoreCacheAllModels(hmmMap_, 0, scoreFrameN_);
    scoreCache.registerAllModels(false);

    boolean updateFeatureOnFinalizedTokens = feature.doUpdateOnFinalizedTokens();
    Hypo hypo = null;
    if (updateFeatureOnFinalizedTokens) {
      // Precomputed labels are required only when the feature updates on finalized tokens.
      // Otherwise hypo stays null and no update is made.
      if (precomputedLabelMap == null) {
        throw new IllegalArgumentException("Precomputing acoustic model scores requires existing labels.");
      }
      LabelIterator it = precomputedLabelMap.find(labelKey);
      if (it.isNull() == true) {
        decoder.dispose();
        scoreCache.dispose();
        throw new NoSuchElementException("Feature LabelMap does not contain '" + labelKey + "'. Skipping utterance.");
      }
      Label label = it.getLabel();
      hypo = Label.toHypoWithFillerInsts(precomputedLabelMap, label, fillerInstPrefixes_, null);
    }

    Runtime runtime = Runtime.getRuntime();

    FeatureFrame featureFrame = new FeatureFrame();
    long labelStartTime = System.currentTimeMillis();
    boolean hasMoreInput = feature.nextFrame();
    int scoreBatchFrame = 0;

    // Input to the decoder by the scoreBatchFrames.
    for (int decoderFrame = 0; hasMoreInput || decoderFrame < scoreBatchFrame; ) {
      if (decoderFrame % scoreFrameN_ == 0) {
        for (; hasMoreInput && scoreBatchFrame < decoderFrame + scoreFrameN_; scoreBatchFrame++) {
          feature.getCurrentFrame(featureFrame);
          scoreCache.add(scoreBatchFrame, featureFrame);
          hasMoreInput = feature.nextFrame();
          
          // Update the feature from the precomputed hypothesis every featureUpdateFrameN_ frames.
          if (hypo != null && 
              (scoreBatchFrame+1) % featureUpdateFrameN_ == 0) {
            // frameX trails the newest cached frame by one interval. Batch frame 25 with an
            // interval of 10 gives 15.
            updateFeatureOnFinalizedTokens(feature, hypo, scoreBatchFrame - featureUpdateFrameN_);
          }
        }
      }

      try {
        // Scores for this frame come from the cached batch and must exist before the decoder
        // consumes them.
        scoreCache.computeScores(decoderFrame);
        decoder.processRegisteredModels(scoreCache);
        decoderFrame++;
      } catch (OutOfMemoryError e) {
        System.out.println("OOM frameX " + decoderFrame);
        System.out.println("##### Heap utilization statistics [MB] #####");

        //Print used memory
        long usedMemory = runtime.totalMemory() - runtime.freeMemory();
        System.out.println("Used Memory:"
                + usedMemory / 1048576);

        //Print free memory
        System.out.println("Free Memory:"
                + runtime.freeMemory() / 1048576);

        //Print total available memory
        System.out.println("Total Memory:" + runtime.totalMemory() / 1048576);

        //Print Maximum available memory
        System.out.println("Max Memory:" + runtime.maxMemory() / 1048576);
        // The error is rethrown after the heap figures are printed in MB (1048576 bytes).
        throw e;
      }
    }

    long labelStopTime = System.currentTimeMillis();
    float labelTime = (labelStopTime - labelStartTime) / 1000.0F;		
    LabelResult result = new LabelResult(sva, decoder.hypo(), labelTime);

    getLabel(decoder, scoreCache, labelKey, labelMap, result);

    decoder.dispose();
    scoreCache.dispose();

    return result;
  }

  /**
    * Labels with the scores of all models, computed in batches of scoreFrameN_ frames.
   */
  public LabelResult labelUtteranceAllModels(Feature feature, float sva, LabelMap labelMap, String labelKey) {
    Decoder decoder = new Decoder(trellisTree_, fsm_);
    setBeams(trellisTree_, decoder, sva);

    ScoreCacheAllModels scoreCache;
    scoreCache = new ScoreCacheAllModels(hmmMap_, 0, scoreFrameN_);
    scoreCache.registerAllModels(false);

    Runtime runtime = Runtime.getRuntime();

    FeatureFrame featureFrame = new FeatureFrame();
    long labelStartTime = System.currentTimeMillis();
    boolean hasMoreInput = feature.nextFrame();
    int scoreBatchFrame = 0;

    // Input to the decoder by the scoreBatchFrames.
    for (int decoderFrame = 0; hasMoreInput || decoderFrame < scoreBatchFrame; ) {
      if (decoderFrame % scoreFrameN_ == 0) {
        for (; hasMoreInput && scoreBatchFrame < decoderFrame + scoreFrameN_; scoreBatchFrame++) {
          feature.getCurrentFrame(featureFrame);
          scoreCache.add(scoreBatchFrame, featureFrame);
          hasMoreInput = feature.nextFrame();
        }
      }

      // Update the feature from the decoder's hypothesis every featureUpdateFrameN_ frames.
      if ((decoderFrame+1) % featureUpdateFrameN_ == 0) {        
        updateFeatureOnFinalizedTokens(feature, decoder.hypo(), decoder.getLastFinalizedFrame());
      }

      try {
        scoreCache.computeScores(decoderFrame);
        decoder.processRegisteredModels(scoreCache);
        decoderFrame++;
      } catch (OutOfMemoryError e) {
        System.out.println("OOM frameX " + decoderFrame);
        System.out.println("##### Heap utilization statistics [MB] #####");

        //Print used memory
        long usedMemory = runtime.totalMemory() - runtime.freeMemory();
        System.out.println("Used Memory:"
                + usedMemory / 1048576);

        //Print free memory
        System.out.println("Free Memory:"
                + runtime.freeMemory() / 1048576);

        //Print total available memory
        System.out.println("Total Memory:" + runtime.totalMemory() / 1048576);

        //Print Maximum available memory
        System.out.println("Max Memory:" + runtime.maxMemory() / 1048576);
        throw e;
      }
    }

    long labelStopTime = System.currentTimeMillis();
    float labelTime = (labelStopTime - labelStartTime) / 1000.0F;		
    LabelResult result = new LabelResult(sva, decoder.hypo(), labelTime);

    getLabel(decoder, scoreCache, labelKey, labelMap, result);

    decoder.dispose();
    scoreCache.dispose();

    return result;
  }

  public LabelResult labelUtteranceRegisteredModels(Feature feature, float sva, LabelMap labelMap, String labelKey)
  {
    Decoder decoder = new Decoder(trellisTree_, fsm_);
    setBeams(trellisTree_, decoder, sva);
    ScoreCacheRegisteredModels scoreCache;
    scoreCache = new ScoreCacheRegisteredModels(hmmMap_, 0);

    boolean updateFeatureOnFinalizedTokens = feature.doUpdateOnFinalizedTokens();

    Runtime runtime = Runtime.getRuntime();
    long labelStartTime = System.currentTimeMillis();

    FeatureFrame featureFrame = new FeatureFrame();
    int n = 0;
    while (feature.nextFrame()) {

      // The update comes before frame n is decoded. With an interval of 10 it runs before frames
      // 9, 19 and 29.
      if (updateFeatureOnFinalizedTokens && (n+1) % featureUpdateFrameN_ == 0) {
        updateFeatureOnFinalizedTokens(feature, decoder.hypo(), decoder.getLastFinalizedFrame());
      }

      try {
        feature.getCurrentFrame(featureFrame);		
        decoder.process(n, featureFrame, scoreCache);
        decoder.nextFrame();
        n++;
      } catch (OutOfMemoryError e) {
        System.out.println("OOM frameX " + n);
        System.out.println("##### Heap utilization statistics [MB] #####");

        //Print used memory
        long usedMemory = runtime.totalMemory() - runtime.freeMemory();
        System.out.println("Used Memory:"
                + usedMemory / 1048576);

        //Print free memory
        System.out.println("Free Memory:"
                + runtime.freeMemory() / 1048576);

        //Print total available memory
        System.out.println("Total Memory:" + runtime.totalMemory() / 1048576);

        //Print Maximum available memory
        System.out.println("Max Memory:" + runtime.maxMemory() / 1048576);
        throw e;
      }
    }

    long labelStopTime = System.currentTimeMillis();
    float labelTime = (labelStopTime - labelStartTime) / 1000.0F;		
    LabelResult result = new LabelResult(sva, decoder.hypo(), labelTime);

    getLabel(decoder, scoreCache, labelKey, labelMap, result);

    decoder.dispose();
    scoreCache.dispose();

    return result;
  }

  public String prepareLabelingGrammar(String text) {
    // An empty transcription is labeled against the "<NULL>" rule reference instead.
    if (text.length() <= 0) {
      text = "<NULL>";
    }
    text_ = text;

    IRule rule = RuleGrammarJsgfTools.ruleForJsgf(text);

    // Without a rule processor the parsed rule is used unchanged.
    if (ruleProcessor_ != null) {
      rule = ruleProcessor_.postprocessRule(rule);
    }

    GrammarSet transaction = new GrammarSet();
    RuleGrammar ruleGrammar = createRuleGrammar(transaction, rule);
    // recoConfig_ must already be set through setBeamConfiguration, or this call fails.
    trellisTree_ = new TrellisTree(hmmDict_, 
                                   recoConfig_.getDictWeight(),
                                   recoConfig_.getLmWeight(),
                                   recoConfig_.getLmPenalty(),
                                   recoConfig_.getFillerCost());
    // Words are read from the grammar's token vocabulary, so this must follow createRuleGrammar.
    addWordsToTrellisTree(ruleGrammar);
    fsm_ = new FsmGrammarSet(transaction, vocab_);
    trellisTree_.createFirstInstCache(fsm_, 500);

    // Returns the JSGF text of the processed rule, not the input text.
    return RuleGrammarJsgfTools.toJsgfString(rule);
  }

  /**
    * Sets the beam configuration used for decoding.
   */
  public void setBeamConfiguration(RecognizerContextConfig beamConfig) {
    recoConfig_ = beamConfig;
  }

  public void setBeams(TrellisTree trellisTree, Decoder decoder, float sva) {
    // The SVA is set on the shared configuration before the widths are read from it, and it stays
    // set in recoConfig_ after the call.
    recoConfig_.setSpeedVsAccuracy(sva);
    trellisTree.setBeamWidth(recoConfig_.getBeamWidth());
    trellisTree.setWordBeamWidth(recoConfig_.getWordBeamWidth());
    trellisTree.setHeapBeamWidth(recoConfig_.getHeapBeamWidth());
    trellisTree.setHeapN(recoConfig_.getHeapTopN());
    decoder.setTopN(recoConfig_.getTopN());
  }

  /**
    * @param featureUpdateFrameN the interval of feature updating given by number of frames
   */
  public void setFeatureUpdateFrameN(int featureUpdateFrameN) {
    featureUpdateFrameN_ = featureUpdateFrameN;
  }
  /**
    * @param hypo the recognition hypothesis
    * @param frameX the feature is updated with the hypo items that end at or before this frame
    */
  public void updateFeatureOnFinalizedTokens(Feature feature, Hypo hypo, int frameX){
    int n = getFinalizedHypoItemN(hypo, frameX);
    feature.updateOnFinalizedTokens(hypo, 0, n);
  }


  /**
    * Container for the results of a labeling attempt.
   */
  public static class LabelResult
  {
    public Label label_;
    public Hypo hypo_;
    public float sva_;
    public float decodeTime_;
    public float labelTime_;

    /**
     * sva_, decodeTime_ and labelTime_ stay 0 with this constructor.
     */
    public LabelResult(Label label, Hypo hypo) {
      label_ = label;
      hypo_ = hypo;
    }

    /**
     * Stores the decode time only. labelTime_ is filled in later by getLabel when the hypothesis
     * is complete.
     */
    public LabelResult(float sva, Hypo hypo, float decodeTime) {
      sva_ = sva;
      hypo_ = hypo;
      decodeTime_ = decodeTime;
    }
  }
}
