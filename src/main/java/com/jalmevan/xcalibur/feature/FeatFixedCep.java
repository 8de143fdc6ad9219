package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Creates a FFT, MFBANK, LOG, DCT feature genenerator in the native layer
 */
public class FeatFixedCep extends Feature
{
    /**
     * Wraps an existing native cepstral pipeline; VAD activation still depends on whether audio
     * has already passed through it.
     */
    public FeatFixedCep(long handle)
    {
            super(handle);
    }

    /**
     * Class constructor.
     * 
     * @param fs source Feature
     * @param fftN the fft size
     * @param melN the number of mel filter groups
     * @param fMax the maximum frequency of the input audio
     * @param wfMin the min frequency for the analysis window
     * @param wfMax the max frequency for the analysis window
     * @param cepN the number of mel frequency cepstral coefficients to use (dim of cpst)
     */
    public FeatFixedCep(
            Feature fs, 
            int fftN, 
            int melN, 
            double fMax,
            double wfMin,
            double wfMax, 
            int cepN)
    {
            // Seven-argument form: explicit window bounds, with no spectral subtraction parameter.
            super(FeatFixedCep_(
                    fs, 
                    fftN, 
                    melN, 
                    fMax,
                    wfMin,
                    wfMax, 
                    cepN));
    }

    public static native long FeatFixedCep_(
            Feature fs, 
            int fftN, 
            int melN, 
            double fMax,
            double wfMin,
            double wfMax, 
            int cepN);

    /**
     * Class constructor.
     * 
     * @param fs source Feature
     * @param fftN the fft size
     * @param melN the number of mel filter groups
     * @param fMax the maximum frequency of the input audio
     * @param wfMin the min frequency for the analysis window
     * @param wfMax the max frequency for the analysis window
     * @param cepN the number of mel frequency cepstral coefficients to use (dim of vector)
     * @param useSpectralSubtraction whether to apply spectral subtraction
     */
    public FeatFixedCep(
            Feature fs, 
            int fftN, 
            int melN, 
            double fMax,
            double wfMin,
            double wfMax, 
            int cepN,
            boolean useSpectralSubtraction)
    {
            // Same as the seven-argument form plus a spectral subtraction switch; the Descriptor
            // always builds through this one.
            super(FeatFixedCep_(
                    fs, 
                    fftN, 
                    melN, 
                    fMax,
                    wfMin,
                    wfMax, 
                    cepN,
                    useSpectralSubtraction));
    }

    public static native long FeatFixedCep_(
            Feature fs, 
            int fftN, 
            int melN, 
            double fMax,
            double wfMin,
            double wfMax, 
            int cepN,
            boolean useSpectralSubtraction);

    /**
     * Class constructor.
     * 
     * @param fs - source Feature
     * @param fftN - the fft size
     * @param melN - the number of mel filter groups
     * @param winFrq - the max frequency for the analysis window (Filter Frq)
     * @param cepN - the number of mel frequency cepstral coefficients to use (dim of vector)
     */
    public FeatFixedCep(
            Feature fs, 
            int fftN, 
            int melN, 
            double winFrq, 
            int cepN)
    {
            // Five-argument form: winFrq is the analysis window's upper frequency, and no separate
            // input fMax or window minimum is given.
            super(FeatFixedCep_(
                    fs, 
                    fftN, 
                    melN, 
                    winFrq, 
                    cepN));
    }

    public static native long FeatFixedCep_(
            Feature fs, 
            int fftN, 
            int melN, 
            double winFrq, 
            int cepN);


    //--- FEATURE METHODS
    
    /**
     * Get feature vector dimensionality.
     * 
     * @return int
     */
    public native int getDimN();

    /**
     * Get feature vector S-Rate.
     * 
     * @return float
     */
    public native float getFramesPerSecond();

    /**
     * Gets the sourceFeatures attribute of the Feature.
     * 
     * @return Feature[]
     */
    public native Feature[] getSourceFeatures();


    //--- FEATURE MODIFIER
    
    /**
     * Activates Feature components used for Voice Activity Detection
     * must be run BEFORE any audio is processed to have effect
     */
    public native void activateVADFeatures();
    
    @SuppressWarnings("unchecked")
    public static class Descriptor extends Feature.Descriptor
    {
        public Descriptor(
                String name, 
                Attributes attr, 
                Node node, 
                Document doc)
        {
            super(name, attr, node, doc);
        }

        /**
         * If the attributes are absent, the pipeline uses a 256-point FFT, 30 mel groups, a 4000
         * Hz maximum, a 0 Hz window minimum and 12 cepstral coefficients.
         */
        public Object buildObject(Feature fs, boolean register) throws Throwable
        {
            String name = getAttribute("name", false);

            int fftN = getIntAttribute("fftN", 256);            
            int melN = getIntAttribute("melN", 30);             
            double fMax = getDoubleAttribute("fmax", 4000.0);
            // The winFmax default is the fmax value just read, so fmax="8000" with no winFmax
            // gives an analysis window of 0 to 8000.
            double wfMax = getDoubleAttribute("winFmax", fMax);
            double wfMin = getDoubleAttribute("winFmin", 0.0);
            int cepN = getIntAttribute("cepN", 12);             
            // Spectral subtraction and the VAD features are both off unless the attributes turn
            // them on.
            boolean specSub = getBooleanAttribute("useSpectralSubtraction", false);
            boolean vad     = getBooleanAttribute("addVADFeatures", false);

            FeatFixedCep feat = new FeatFixedCep(
                    fs, 
                    fftN, 
                    melN, 
                    fMax,
                    wfMin,
                    wfMax, 
                    cepN,
                    specSub);
            // This must stay directly after construction: VAD activation only has effect before
            // any audio is processed, and registration or child nodes could expose the object
            // first.
            if(vad) feat.activateVADFeatures();
            if(name != null) feat.setName(name);
            // Registration comes after VAD activation and naming, so the registered object is
            // already fully configured.
            if(register) setObject(feat);

            buildNodes(feat, register);

            return feat;
        }

        @Override
        final public Class getType()
        {
            return FeatFixedCep.class;
        }
    }
}
