/*
 * Tunes the "warp" value of a feature profile for one speaker by scoring the speaker's labelled
 * segments at trial warps and fitting parabolas through the scores. optimizeWarp drives the
 * search: each trial is a copy of the input profile passed to evalScore, which hands it to
 * meanFinder_, sets it on feature_ and returns a frame-weighted average model score.
 * parabolicSearch turns three scores into the next estimate. feature_ is shared state, left
 * holding the last profile evaluated.
 */
package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.audio.AdcLocator;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.feature.Feature;
import com.jalmevan.xcalibur.hmm.Label;
import com.jalmevan.xcalibur.hmm.LabelFilter;
import com.jalmevan.xcalibur.hmm.LabelIterator;
import com.jalmevan.xcalibur.hmm.LabelMap;
import com.jalmevan.xcalibur.lattice.Hypo;
import com.jalmevan.xcalibur.util.DbSegment;
import com.jalmevan.xcalibur.util.DbSpeaker;
import com.jalmevan.xcalibur.util.Properties;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.talmezo.audio.IAudioStream;

/**
 * WarpFinder locates the best warp scaling parameter for a feature.
 */
public class WarpFinder {

    public MeanFinder meanFinder_   = null;
    public Feature    feature_      = null;
    public AdcLocator locator_      = null;
    public LabelFilter filter_      = null;
    /**
     * Once the summed frame weight reaches this, evalScore stops taking segments; the segment that
     * crosses it still counts whole.
     */
    public int frameN_              = 5000;
    /**
     * Starting half-width of the three-point stencil; e.g. warp 1.0 first evaluates 0.8, 1.0 and
     * 1.2.
     */
    public double epsilon_          = 0.2;
    /**
     * Factor the half-width is multiplied by after each iteration that has not converged; 0.2
     * gives widths 0.2, 0.04, 0.008.
     */
    public double scale_            = 0.2;
    public int iterN_               = 5;
    
    public WarpFinder(MeanFinder meanFinder, Feature feature, AdcLocator locator,
                      int frameN, double epsilon, double scale, int iterN) {
        meanFinder_ = meanFinder;
        feature_    = feature;
        locator_    = locator;
        frameN_     = frameN;
        epsilon_    = epsilon;
        scale_      = scale;
        iterN_      = iterN;        
    }

    public WarpFinder(MeanFinder meanFinder, Feature feature, AdcLocator locator,
                      int frameN, double epsilon, double scale, int iterN, LabelFilter filter) {
        meanFinder_ = meanFinder;
        feature_    = feature;
        locator_    = locator;
        frameN_     = frameN;
        epsilon_    = epsilon;
        scale_      = scale;
        iterN_      = iterN;        
        filter_     = filter;
    }

    /**
     * Returns the average model score per frame over the speaker's segments,
     * stopping once frameN_ frames have been scored.
     */
    public double evalScore(DbSpeaker speaker, Properties prof, LabelMap labelMap) throws Exception {
        double sum = 0.0;
        double weight = 0.0;
        // prof goes to meanFinder_ before being set on feature_; optimizeWarp passes a fresh copy
        // each time, so prof_ itself is never handed in.
        meanFinder_.findMeans(speaker, prof);
        feature_.setProfile(prof);
        LabelIterator labelI = labelMap.begin();
        float[] scores;
        for (int i = 0; i < speaker.getSegmentN(); i++) {
            DbSegment segment = speaker.getSegment(i);
            try {
                // Segments whose key has no label in labelMap add nothing; the one iterator serves
                // every lookup and is disposed after the loop.
                if (labelI.find(segment.getKey())) {
                    Label label = labelI.getLabel();
                    label.mapHmms();
                    IAudioStream audio = locator_.getAudioStream(speaker, segment);
                    feature_.reset(audio);
                    audio.dispose();
                    Hypo hypo = Label.toHypoWithFillerInsts(labelMap, label, new String[] {"/"});
                    scores = labelI.getLabel().modelScore(feature_, filter_, hypo);
                    // Summing scores and frame weights separately makes the result a
                    // frame-weighted average, not a mean of per-segment averages.
                    sum += scores[0];
                    weight += scores[1];
                }
            }
            catch (Exception e) {
                // A failing segment is logged and skipped; it adds nothing, because sum and weight
                // change only after modelScore returns.
                Log.getInfo().write("WARNING: Exception '" + e + "' in segment " + segment.getKey() + "\n");
            }
            // Checked after every segment, skipped or not; e.g. frameN_ 5000 with 3000-frame
            // segments stops after the second, having scored 6000.
            if (weight >= frameN_)
                break;
        }
        labelI.dispose();
        // With no frames, weight becomes 1, so the result is sum itself, 0.0 when nothing was
        // scored.
        if (weight < 1.0E-10) {
            Log.getErr().write("No frames for speaker " + speaker.getKey() + "\n");
            weight = 1.0;
        }
        return sum / weight;
    }

    /**
     * Returns the peak of the parabola through f(x0-h) = yn, f(x0) = y0 and
     * f(x0+h) = yp, or x0 if the parabola does not open in the expected direction.
     */
    public double parabolicSearch(double x0, double h, double yn, double y0, double yp)
    {
        // Fits y = b2*x^2 + b1*x + c: b2 is the second difference over 2h^2, and b1 follows from
        // the left and centre points.
        double hh = h*h;
        double b2 = (yp - 2.0*y0 + yn) / (2.0*hh);
        double b1 = ((hh - 2.0*h*x0)*b2 - (yn - y0)) / h;
        // The vertex is used only when b2 > 0, where it is the lowest point; e.g. x0 1, h 0.2, yn
        // 3, y0 1, yp 2 gives b2 37.5, b1 -77.5 and 1.0333.
        if (b2 <= 0.0) return x0;
        return -b1 / (2.0*b2);
    }
    /**
     * Returns a copy of the profile with the warp that maximizes the score.
     * The search repeatedly fits a parabola around the current warp, keeps the
     * new estimate within one step of it and shrinks the step by scale_, until
     * the estimate stops moving or iterN_ iterations have been done.
     */
    
    public Properties optimizeWarp(DbSpeaker multiSpeaker, Properties prof_, LabelMap labelMap) throws Exception {
        double warp          = prof_.getFloat("warp", 1.0f);
        double epsilon       = epsilon_;
        double y0            = evalScore(multiSpeaker, prof_.copy(), labelMap);
        double yp, yn, x0;
        Properties fitProf   = prof_.copy();

        for (int iterN = 1; iterN <= iterN_; iterN++) {
            Properties prof = prof_.copy();
            prof.setProperty("warp", (float) (warp-epsilon));
            yn = evalScore(multiSpeaker, prof, labelMap);            
            prof = prof_.copy();
            prof.setProperty("warp", (float) (warp+epsilon));
            yp = evalScore(multiSpeaker, prof, labelMap);            
            x0 = parabolicSearch(warp, epsilon, yn, y0, yp);

            // delta is taken before clamping, so a far vertex that gets clamped still counts as a
            // large move.
            double delta = Math.abs(x0 - warp);
            // Keeps the move within epsilon; e.g. warp 1.0, epsilon 0.2 and a vertex at 1.5 give
            // 1.2.
            if (x0 > warp+epsilon)
                x0 = warp + epsilon;
            if (x0 < warp - epsilon)
                x0 = warp - epsilon;
        
            // Built from prof_, not the previous fit, so only warp differs; its score is the next
            // centre value.
            fitProf = prof_.copy();
            fitProf.setProperty("warp", (float) x0);
            y0 = evalScore(multiSpeaker, fitProf, labelMap);
            if (delta < 0.0001)
                break;
            epsilon *= scale_;
            warp = x0;
        }
        // If iterN_ is below 1 the loop never runs and a plain copy of prof_ is returned.
        return fitProf;
    }

    public void setAdcLocator(AdcLocator locator) {
        locator_ = locator;
    }

    /** 
     * Warp XML descriptor
     */
    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
        public Descriptor(String kind, Attributes attr,
                          Node parent, Document doc) {
            super(kind, attr, parent, doc);
        }

        @Override
        public final Class<?> getType() { return WarpFinder.class; }

        /**
         * The object is registered only when register is true, and before child nodes are built, so
         * the children can find it.
         */
        public Object buildObject(MeanFinder mean, Feature feat,
                                  AdcLocator loc, LabelFilter filter, boolean register) throws Throwable {

            WarpFinder warpFinder = new WarpFinder(mean, feat, loc,
                                                          getIntAttribute("frameN", 5000),
                                                          getDoubleAttribute("epsilon", 0.2),
                                                          getDoubleAttribute("scale", 0.2),
                                                          getIntAttribute("iterN", 5), filter);
            if (register) setObject(warpFinder);
            buildNodes(warpFinder, register);

            return warpFinder;
        }

        public Object buildObject(MeanFinder mean, Feature feat,
                                  AdcLocator loc, boolean register) throws Throwable {

            WarpFinder warpFinder = new WarpFinder(mean, feat, loc,
                                                          getIntAttribute("frameN", 5000),
                                                          getDoubleAttribute("epsilon", 0.2),
                                                          getDoubleAttribute("scale", 0.2),
                                                          getIntAttribute("iterN", 5));
            if (register) setObject(warpFinder);
            buildNodes(warpFinder, register);

            return warpFinder;
        }
    }
}
