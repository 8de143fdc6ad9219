/*
 * Creates a native confidence-graph generator from a score mapping, two token mappers, a list of
 * filler words to keep and two clustering flags. The Java constructor forwards every argument to
 * the static native factory and passes the returned handle up to IConfidenceGraphGenerator. The
 * Descriptor is the XML route. It takes the score mapping and mappers from the caller and reads
 * the flags and fillers from the node's attributes. It then fills in defaults, builds the
 * generator, registers it if asked, and builds child nodes against it.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.lattice.TokenMapper;
import com.jalmevan.xcalibur.util.InterpolatedArray;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.talmezo.recognition.IConfidenceGraphGenerator;

public class ConfidenceGraphGeneratorCnfNet extends IConfidenceGraphGenerator
{
    public ConfidenceGraphGeneratorCnfNet(long handle)
    {
        super(handle);
    }


    public static native long ConfidenceGraphGeneratorCnfNet_(InterpolatedArray scoreMapping,
                                                              TokenMapper mapper,
                                                              TokenMapper cntxSentenceBoundMapper,
                                                              String[] keepFillers,
                                                              boolean skipInterWordClustering,
                                                              boolean disallowMergingByVocabIndex);
    public ConfidenceGraphGeneratorCnfNet(InterpolatedArray scoreMapping,
                                          TokenMapper mapper,
                                          TokenMapper cntxSentenceBoundMapper,
                                          String[] keepFillers,
                                          boolean skipInterWordClustering,
                                          boolean disallowMergingByVocabIndex)
    {
        super(ConfidenceGraphGeneratorCnfNet_(scoreMapping, mapper, cntxSentenceBoundMapper, keepFillers,
                                              skipInterWordClustering, disallowMergingByVocabIndex));
    }


    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
    {
        public Descriptor(String name, Attributes attr, com.jalmevan.xcalibur.xml.Node parent,
                          Document doc)
        {
            super(name, attr, parent, doc);
        }


        /**
         * Only the two flags and the filler list come from attributes, and both flags default to
         * false; the mapping and mappers are supplied by the caller.
         */
        public Object buildObject(InterpolatedArray scoreMapping,
                                  TokenMapper mapper,
                                  TokenMapper cntxSentenceBoundMapper,
                                  boolean register) throws Throwable
        {
            // A missing mapping becomes one with the two breakpoints (0,0) and (1,1), so inputs
            // and outputs agree at both ends of the unit range.
            if (scoreMapping == null)
                scoreMapping = new InterpolatedArray(new float[] { 0.0f, 1.0f }, new float[] { 0.0f, 1.0f });

            boolean skipInterWordClustering = getBooleanAttribute("skipInterWordClustering", false);
            boolean disallowMergingByVocabIndex = getBooleanAttribute("disallowMergingByVocabIndex", false);

            String[] keepFillers = getStringArrayAttribute("keepFillers", false);
            // The filler attribute is optional here, and when it is absent the list becomes empty
            // rather than null, so the native factory always receives an array.
            if (keepFillers == null)
                keepFillers = new String[0];


            ConfidenceGraphGeneratorCnfNet builder = new ConfidenceGraphGeneratorCnfNet(scoreMapping,
                                                     mapper, cntxSentenceBoundMapper, keepFillers,
                                                     skipInterWordClustering, disallowMergingByVocabIndex);
            // Registration comes before buildNodes, so the object is already registered even if
            // building a child throws.
            if (register)
                setObject(builder);

            buildNodes(builder, register);

            return builder;
        }


        @Override
        public Class getType()
        {
            return ConfidenceGraphGeneratorCnfNet.class;
        }
    }
}
