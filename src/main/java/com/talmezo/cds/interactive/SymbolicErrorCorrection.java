package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.lm.LanguageModel;
import com.jalmevan.xcalibur.recognition.PartialResultTokenSequence;
import com.jalmevan.xcalibur.tools.SfgTokenizer;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.talmezo.recognition.ResultToken;

/**
 * Implementation of the SymbolicErrorCorrectionIterface.
 * 
 * All commands are pipelined in the order given to the interface. When an e-o applies to multiple tokens (such as concatenation), the token is left empty.
 * 
 */
public class SymbolicErrorCorrection extends RefObject
{
    public SymbolicErrorCorrection(long p)
    {
        super(p);
    }

    /**
     * Construct the default pipeline.
     */
    public SymbolicErrorCorrection(SfgTokenizer tokenizer)
    {
        // Uses the native default pipeline. Pass a LanguageModel to the other constructor to set
        // one at creation, or call setLanguageModel later.
        super(SymbolicErrorCorrection_(tokenizer));
    }

    public native static long SymbolicErrorCorrection_(SfgTokenizer tokenizer);

    /**
     * Construct an SEC with a specific language model.
     */
    public SymbolicErrorCorrection(SfgTokenizer tokenizer, LanguageModel lm)
    {
        super(SymbolicErrorCorrection_(tokenizer, lm));
    }

    public native static long SymbolicErrorCorrection_(SfgTokenizer tokenizer, LanguageModel lm);

    public native String process(String str);

    public native String[] getImmutableAnnotationKeys();

    public native boolean hasImmutableAnnotations(ResultToken[] tokens);

    public SymbolicErrorCorrection(ObjectInputStream stream)
    {
        super(SymbolicErrorCorrection_(stream));
    }

    public native static long SymbolicErrorCorrection_(ObjectInputStream stream);

    public native ExplicitRulesSequence getExplicitRulesSequence();

    public native void setExplicitRulesSequence(ExplicitRulesSequence pipeline);

    /**
     * @deprecated The interface may change in the future. Use {@link #saveObject(String)} instead!
     */
    public native void saveObject(ObjectOutputStream stream);

    /**
     * The file must hold what saveObject(String) writes. The constructor consumes the stream, so
     * the stream is closed only after it returns or throws.
     */
    public static SymbolicErrorCorrection loadObject(String fileName)
    {
        ObjectInputStream ois = new ObjectInputStream(new FileInputStream(fileName));
        SymbolicErrorCorrection sec;
        try
        {
            sec = new SymbolicErrorCorrection(ois);
        }
        finally
        {
            ois.close();
        }

        return sec;
    }

    /**
     * Writes through the deprecated stream overload and then closes, and loadObject reads the file
     * back.
     */
    public void saveObject(String fileName)
    {
        ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(fileName));
        try
        {
            saveObject(oos);
        }
        finally
        {
            oos.close();
        }
    }

    public native void reset();

    public native void setLanguageModel(LanguageModel lm);

    public native LanguageModel getLanguageModel();

    public native void setIgnoreDelimiters(boolean flag);

    public native boolean ignoreDelimiters();

    public native void setAdmissibleEditOpScore(float admissibleEditOpScore);

    public native float getAdmissibleEditOpScore();

    public native void setAdmissibleContextScore(float admissibleContextScore);

    public native float getAdmissibleContextScore();

    public native SfgTokenizer getTokenizer();

    public native void setTokenizer(SfgTokenizer tokenizer);

    public native EditOperationSequence getEditOperationSequence();

    public native void setEditOperationSequence(EditOperationSequence pipeline);

    public native void setExplicitRulesAndEditOperationSequences(ExplicitRulesSequence explicitRulesSequence, EditOperationSequence pipeline);

    public native void resetEditOperationSequence();

    public native void resetExplicitRulesSequence();

    /**
     * Static, so rules can be converted without an instance.
     */
    public native static ExplicitRulesSequence replacementRules2ExplicitRulesSequence(ReplacementRule[] replacementRules);

    public native void setMaxIterN(int maxN);

    public native int getMaxIterN();

    public native void addImmutableAnnotation(String annotationKey);

    /**
     * Remove any out-of-range tokens from the partial. (This is a hack, because the strings are changing and indexes are not clean.)
     */
    public native void filterPartial(PartialResultTokenSequence partial);

    @Override
    public native String toString();

    /**
     * Builds a SymbolicErrorCorrection from an XML element whose href attribute names the saved
     * file.
     */
    static public class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
    {
        public Descriptor(java.lang.String qn, Attributes a, Node p, com.jalmevan.xcalibur.xml.Document d)
        {
            super(qn, a, p, d);
        }

        /**
         * When href is absent, sec stays null, and null is stored (if register) and returned.
         */
        public Object buildObject(boolean register) throws Throwable
        {
            SymbolicErrorCorrection sec = null;

            String href = getAttribute("href");
            if (href != null)
            {
                Log.getInfo().writeln("<SymbolicErrorCorrection href=\"" + href + "\"/>");
                // The href is first mapped to a file name, then loaded as saveObject(String) wrote
                // it.
                sec = SymbolicErrorCorrection.loadObject(href2fileName(href));
            }

            // The object is stored before the child nodes are built.
            if (register) setObject(sec);

            buildNodes(sec, register);

            return sec;
        }

        @Override
        public Class getType()
        {
            return SymbolicErrorCorrection.class;
        }
    }
}
