/*
 * Turns a generic recognizer into a wake-word detector. The Descriptor loads or constructs a
 * recognizer from a file named in XML and wraps it in a native WakeWordRecognizer. It then passes
 * each dictionary entry that starts with a configured prefix to addWakeWord, one call per match.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.inducer.DictIterator;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.talmezo.base.IResourceManager;
import com.talmezo.base.ResourceManagerFactory;
import com.talmezo.recognition.IRecognizer;
import com.talmezo.recognition.IRecognizerContext;
import com.talmezo.recognition.RecognizerFactory;

import java.io.File;

/**
 * Wake-word detection implementation based on generic recognizers.
 */
public class WakeWordRecognizer extends IWakeWordDetector{
    public WakeWordRecognizer(long handle) {
        super(handle);
    }
    public WakeWordRecognizer(IRecognizer recognizer) {
        super(WakeWordRecognizer_(recognizer));
    }
    public native static long WakeWordRecognizer_(IRecognizer recognizer);
    public native static WakeWordRecognizer loadObject(ObjectInputStream inputStream);
    public native void addWakeWord(String wakeWord);
    public native void saveObject(ObjectOutputStream outputStream);

    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
        public static final long serialVersionUID = 1L;
        public Descriptor(String nodeName, Attributes attributes, Node node,
                          Document document) {
            super(nodeName, attributes, node, document);
        }
        public Object buildObject(boolean register) {
            File recPath = new File(href2fileName(getAttribute("href",true)));
            String wakePref = getAttribute("wakeWordPrefix",true);
            IRecognizer rec;
            // A path ending in .xc is read as a serialized recognizer with a freshly constructed
            // resource manager, and try-with-resources closes the stream even if loading throws.
            // Any other path is treated as a recognizer name inside its parent directory, which
            // becomes the root of the resource manager.
            if (recPath.getPath().endsWith(".xc")) {
                try (ObjectInputStream oi = new ObjectInputStream(new FileInputStream(recPath.getPath()))) {
                    rec = RecognizerFactory.loadObject(oi, ResourceManagerFactory.construct());
                }
            } else {
                IResourceManager rm = ResourceManagerFactory.construct(recPath.getParent(),true);
                rec = RecognizerFactory.construct(recPath.getName(),rm);
            }
            WakeWordRecognizer wwrec = new WakeWordRecognizer(rec);
            // Without a wakeWordPrefix attribute no wake words are added. Each context's
            // dictionary must be a Dictionary or the cast throws. A word found in several contexts
            // is passed to addWakeWord once per context, and an empty prefix matches every word
            // because startsWith("") is always true.
            if (wakePref!=null) {
                IRecognizerContext[] cxss = rec.getContexts();
                for (IRecognizerContext cxs : cxss) {
                    Dictionary dict = (Dictionary)cxs.getDictionary();
                    DictIterator di = dict.getDict().begin();
                    while(!di.isNull()) {
                        String word = di.getWord();
                        if (word.startsWith(wakePref)) {
                            System.out.println("Adding wake-word "+word);
                            wwrec.addWakeWord(word);
                        }
                        di.next();
                    }
                }
            }
            if (register) setObject(wwrec);
            return wwrec;
        }
        public Class<?> getType() { return WakeWordRecognizer.class; }
    }

}
