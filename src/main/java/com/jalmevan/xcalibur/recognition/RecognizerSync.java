/*
 * Wraps a native recognizer engine, exposing native getters and setters for score caching, frame
 * skipping, the wildcard penalty, feature updates and engine-wide defaults, and builds it from
 * XML. Descriptor.buildObject constructs the engine from an acoustic engine, a DbUserProfile and a
 * dictionary, applies numeric attributes with their defaults, and merges a mandatory
 * RecognizerSyncDesc into the engine's object descriptor together with its DLL names. It then
 * installs the optional default components that are non-null, registers the engine and builds
 * child nodes. The two overloads differ only in taking one voice activity detector or an array of
 * them. RecognizerSyncDesc collects engine description properties from attributes and from child
 * Property nodes.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.grammar.TextAlignFilter;
import com.jalmevan.xcalibur.hmm.ScoreCache;
import com.jalmevan.xcalibur.inducer.Dict;
import com.jalmevan.xcalibur.tools.RejectionModel;
import com.jalmevan.xcalibur.util.Properties;
import com.jalmevan.xcalibur.util.Property;
import com.jalmevan.xcalibur.word.PronBuilder;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.jalmevan.xcalibur.xml.NodeList;
import com.talmezo.audio.IAudioStream;
import com.talmezo.audio.IVoiceActivityDetector;
import com.talmezo.recognition.IConfidenceGraphGenerator;
import com.talmezo.recognition.IRecognizer;

public class RecognizerSync extends IRecognizer {

    public native boolean areModelsRegistered();
    public native RecognizerContextConfig getDefaultConfiguration();
    public native AbstractEngineAcoustic getEngineAcoustic();
    public native int getFeatureUpdateOnFinalizedTokensUpdateN();
    public native Dict getFillerDict();
    public native int getPrecomputeScoreFrameN();
    public native long getProcessingCyclesSpent();
    public native ScoreCache getScoreCache();
    public native float getSkipDist();
    public native int getSkipN();
    public native float getWildcardModelPenalty();
    public native boolean isScoreComputationMultithreaded();

    /**
     * buildObject calls this once, with the precomputeScoreFrameN and multithreaded attributes,
     * which default to 0 and false.
     */
    public native void configureScoreCache(int precomputeFrameN, boolean multiThreaded);
    public native void removeInstMapAndNames();
    public native void resetFeatureProperties();
    public native void setAudioSource(IAudioStream stream, boolean flag);
    public native void setDefaultConfidenceGraphGenerator(IConfidenceGraphGenerator generator);
    public native void setDefaultConfiguration(RecognizerContextConfig config);
    public native void setDefaultPronBuilder(PronBuilder pronBuilder);
    public native void setDefaultRejectionModel(RejectionModel rejectionModel);
    public native void setDefaultSpeaker(String speakerName);
    public native void setFeatureUpdateOnFinalizedTokensUpdateN(int frameN);
    public native void setProfileDbName(String dbName);
    /**
     * Both range setters receive the raw float array read from the skipDistRange or skipNRange
     * attribute, and they are called only when that attribute yields a non-null array.
     */
    public native void setSkipDistRange(float[] speedSkipDistRangeParams);
    public native void setSkipNRange(float[] speedSkipNRangeParams);
    public native void setTextAlignFilter(TextAlignFilter textAlignFilter);
    public native void setVoiceActivityDetector(IVoiceActivityDetector voiceActivityDetector);
    public native void setWildcardModelPenalty(float penalty);

    public RecognizerSync(long nativeHandle) {
        super(nativeHandle);
    }

    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
        public Descriptor(String tag, Attributes attributes, Node parent, Document doc) {
            super(tag, attributes, parent, doc);
        }

        @Override
        public final Class getType() {
            return RecognizerSync.class;
        }

        /**
         * Steps run in a fixed order: create the engine, apply attribute-driven settings, merge
         * the description, set optional defaults, register, then build child nodes. The
         * EngineAcousticNoAdapt argument is accepted by the constructor as an
         * AbstractEngineAcoustic.
         */
        public Object buildObject(EngineAcousticNoAdapt acousticEngine, DbUserProfile dbUserProfile, Dict dict, PronBuilder pronBuilder, RejectionModel rejectionModel, IConfidenceGraphGenerator igenerator, RecognizerContextConfig config, IVoiceActivityDetector voiceActivityDetector, TextAlignFilter textAlignFilter, RecognizerSyncDesc engDescr, boolean register) throws Throwable {
            RecognizerSync engine = new RecognizerSync(acousticEngine, dbUserProfile, dict);
            float[] speedSkipNRangeParams = getFloatArrayAttribute("skipNRange");
            // Each range is optional; when the attribute is missing, this method does not call the
            // setter.
            if (speedSkipNRangeParams != null) {
                engine.setSkipNRange(speedSkipNRangeParams);
            }
            float[] speedSkipDistRangeParams = getFloatArrayAttribute("skipDistRange");
            if (speedSkipDistRangeParams != null) {
                engine.setSkipDistRange(speedSkipDistRangeParams);
            }
            // Read without a default and always applied, unlike the optional ranges above.
            float wildcardModelPenalty = getFloatAttribute("wildcardModelPenalty");
            engine.setWildcardModelPenalty(wildcardModelPenalty);
            // Unset attributes fall back to 0.5 for speedVsAccuracy and to 400 for
            // completeTimeout.
            float speedVsAccuracyParam = getFloatAttribute("speedVsAccuracy", 0.5F);
            engine.setSpeedVsAccuracy(speedVsAccuracyParam);
            int completeTimeout = getIntAttribute("completeTimeout", 400);
            engine.setCompleteTimeout(completeTimeout);
            int precomputeFrameN = getIntAttribute("precomputeScoreFrameN", 0);
            boolean multiThreaded = getBooleanAttribute("multithreaded", false);
            engine.configureScoreCache(precomputeFrameN, multiThreaded);
            // Defaults to 10 frames when featureUpdateOnFinalizedTokensUpdateN is absent.
            engine.setFeatureUpdateOnFinalizedTokensUpdateN(getIntAttribute("featureUpdateOnFinalizedTokensUpdateN", 10));
            // The description is mandatory; a null one ends the build with
            // IllegalArgumentException before any merge or registration.
            if (engDescr == null)
                throw new IllegalArgumentException("Need RecognizerSyncDesc parameter descriptor.");
            ObjectDescriptor objDesc = (ObjectDescriptor) engine.getObjectDescriptor();
            // The description's properties go into the engine's own object descriptor, and each
            // DLL name is then added in array order; a null dllNames array adds none.
            objDesc.merge(engDescr);
            if (engDescr.dllNames != null) {
                for (int i = 0; i < engDescr.dllNames.length; ++i) {
                    objDesc.addDll(engDescr.dllNames[i]);
                }
            }
            // Each default component is installed only when it is supplied, so a null argument
            // leaves that engine setting untouched by this method.
            if (pronBuilder != null) {
                engine.setDefaultPronBuilder(pronBuilder);
            }
            if (rejectionModel != null) {
                engine.setDefaultRejectionModel(rejectionModel);
            }
            if (igenerator != null) {
                engine.setDefaultConfidenceGraphGenerator(igenerator);
            }
            if (config != null) {
                engine.setDefaultConfiguration(config);
            }
            if (voiceActivityDetector != null) {
                engine.setVoiceActivityDetector(voiceActivityDetector);
            }
            if (textAlignFilter != null) {
                engine.setTextAlignFilter(textAlignFilter);
            }
            // Registration happens before buildNodes, so when register is true the child nodes see
            // an engine that is already registered.
            if (register) {
                setObject(engine);
            }
            buildNodes(engine, register);
            return engine;
        }

        /**
         * Identical to the overload above, except that it accepts several voice activity
         * detectors.
         */
        public Object buildObject(EngineAcousticNoAdapt acousticEngine, DbUserProfile dbUserProfile, Dict dict, PronBuilder pronBuilder, RejectionModel rejectionModel, IConfidenceGraphGenerator igenerator, RecognizerContextConfig config, IVoiceActivityDetector[] voiceActivityDetectors, TextAlignFilter textAlignFilter, RecognizerSyncDesc engDescr, boolean register) throws Throwable {
            RecognizerSync engine = new RecognizerSync(acousticEngine, dbUserProfile, dict);
            float[] speedSkipNRangeParams = getFloatArrayAttribute("skipNRange");
            if (speedSkipNRangeParams != null) {
                engine.setSkipNRange(speedSkipNRangeParams);
            }
            float[] speedSkipDistRangeParams = getFloatArrayAttribute("skipDistRange");
            if (speedSkipDistRangeParams != null) {
                engine.setSkipDistRange(speedSkipDistRangeParams);
            }
            float wildcardModelPenalty = getFloatAttribute("wildcardModelPenalty");
            engine.setWildcardModelPenalty(wildcardModelPenalty);
            float speedVsAccuracyParam = getFloatAttribute("speedVsAccuracy", 0.5F);
            engine.setSpeedVsAccuracy(speedVsAccuracyParam);
            int completeTimeout = getIntAttribute("completeTimeout", 400);
            engine.setCompleteTimeout(completeTimeout);
            int precomputeFrameN = getIntAttribute("precomputeScoreFrameN", 0);
            boolean multiThreaded = getBooleanAttribute("multithreaded", false);
            engine.configureScoreCache(precomputeFrameN, multiThreaded);
            engine.setFeatureUpdateOnFinalizedTokensUpdateN(getIntAttribute("featureUpdateOnFinalizedTokensUpdateN", 10));
            if (engDescr == null)
                throw new IllegalArgumentException("Need RecognizerSyncDesc parameter descriptor.");
            ObjectDescriptor objDesc = (ObjectDescriptor) engine.getObjectDescriptor();
            objDesc.merge(engDescr);
            if (engDescr.dllNames != null) {
                for (int i = 0; i < engDescr.dllNames.length; ++i) {
                    objDesc.addDll(engDescr.dllNames[i]);
                }
            }
            if (pronBuilder != null) {
                engine.setDefaultPronBuilder(pronBuilder);
            }
            if (rejectionModel != null) {
                engine.setDefaultRejectionModel(rejectionModel);
            }
            if (igenerator != null) {
                engine.setDefaultConfidenceGraphGenerator(igenerator);
            }
            if (config != null) {
                engine.setDefaultConfiguration(config);
            }
            if (voiceActivityDetectors != null) {
                // Detectors are passed from last to first: for an array of three, the calls use
                // indices 2, 1 and then 0, so the first element is set last.
                for (int i = voiceActivityDetectors.length - 1; i >= 0; --i) {
                    engine.setVoiceActivityDetector(voiceActivityDetectors[i]);
                }
            }
            if (textAlignFilter != null) {
                engine.setTextAlignFilter(textAlignFilter);
            }
            if (register) {
                setObject(engine);
            }
            buildNodes(engine, register);
            return engine;
        }
    }

    /**
     * Engine description built from XML: a Properties set of named values, plus the list of DLL
     * names that the engine descriptor adds to the engine's object descriptor.
     */
    public static class RecognizerSyncDesc extends Properties {
        /**
         * Taken from the dllNames attribute; it may be null, in which case no DLLs are added.
         */
        public String[] dllNames;

        public static class Descriptor extends Properties.Descriptor {
            public Descriptor(String tag, Attributes attributes, Node parent, Document doc) {
                super(tag, attributes, parent, doc);
            }

            @Override
            public final Class getType() {
                return RecognizerSyncDesc.class;
            }

            @Override
            public Object buildObject(boolean register) throws Throwable {
                RecognizerSyncDesc engDescr = new RecognizerSyncDesc();
                // These string attributes are optional. Each one that is present is stored under
                // its own attribute name, and absent ones leave no property.
                String[] engDescrAttrs = {
                     "engineName", "modeName", "language", "country", "javaModules", "profileDbName", "defaultSpeaker"
                };
                for (int i=0; i<engDescrAttrs.length; ++i) {
                    String value = getAttribute(engDescrAttrs[i], false);
                    if (value != null) {
                        engDescr.setProperty(engDescrAttrs[i], value);
                    }
                }
                String[] engDescrIntAttrs = {
                    "playbackDevice", "recordingDevice"
                };
                for (int i=0; i<engDescrIntAttrs.length; ++i) {
                    // -99999 serves as the absent marker: an integer property is stored only when
                    // the attribute yields a different value, so an attribute whose value is
                    // -99999 is also treated as missing.
                    int value = getIntAttribute(engDescrIntAttrs[i], -99999);
                    if (value != -99999) {
                        engDescr.setProperty(engDescrIntAttrs[i], value);
                    }
                }
                // Always stored, as 1 when the attribute is true and as 0 when it is false or
                // absent.
                engDescr.setProperty("dictationGrammarSupported", getBooleanAttribute("dictationGrammarSupported", false) ? 1 : 0);
                engDescr.dllNames = getStringArrayAttribute("dllNames");
                if (register) {
                    setObject(engDescr);
                }
                NodeList children = getChildNodes();
                int len = children.getLength();
                // Each child node is built with the description as its parent. Only results that
                // are Property instances are added; other results are discarded.
                for (int i=0; i<len; ++i) {
                    Object o = buildNode(children.item(i), engDescr, register);
                    if (o instanceof Property) {
                        engDescr.setProperty((Property)o);
                    }
                }
                return engDescr;
            }
        }
    }

    /**
     * Creates the native engine through RecognizerSync_ and wraps the returned handle.
     */
    public RecognizerSync(com.jalmevan.xcalibur.recognition.AbstractEngineAcoustic acousticEngine, com.jalmevan.xcalibur.recognition.DbUserProfile dbUserProfile, Dict dict) {
        super(RecognizerSync_(acousticEngine, dbUserProfile, dict));
    }
    public static native long RecognizerSync_(com.jalmevan.xcalibur.recognition.AbstractEngineAcoustic acousticEngine, com.jalmevan.xcalibur.recognition.DbUserProfile dbUserProfile, Dict dict);
}
