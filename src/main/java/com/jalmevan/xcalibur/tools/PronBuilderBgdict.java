/*
 * Wraps a native pronunciation builder that can add words from text dictionaries. readDict parses
 * each entry line into surface, pronunciation and optional flags. It merges repeated surfaces into
 * one word with several pronunciations and skips surfaces already in a given dictionary. Only
 * after the whole reader is consumed does it pass each word to the native addWord. The nested
 * Descriptor builds an instance from XML attributes, either by wrapping a base builder and reading
 * text files or by restoring a serialized file. It then applies the separator and spoken-first
 * settings before building child nodes.
 */
package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.LineParser;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.base.TextReader;
import com.jalmevan.xcalibur.inducer.Dict;
import com.jalmevan.xcalibur.inducer.DictIterator;
import com.jalmevan.xcalibur.word.PronBuilder;
import com.jalmevan.xcalibur.word.WordInfo;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.talmezo.recognition.IWord;
import com.talmezo.recognition.WordFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Each constructor passes a native handle to PronBuilder, so all state lives on the native side.
 */
public class PronBuilderBgdict extends PronBuilder {

    public PronBuilderBgdict(long hObject) {
        super(hObject);
    }
    
    /** Restores a builder from a serialized stream. */
    public PronBuilderBgdict(ObjectInputStream in) {
        // The static factory must run before super, which is why each construction path has its
        // own static native helper.
        super(PronBuilderBgdict_(in));
    }
    /**
     * Reads the serialized state and returns the native handle for the restored builder.
     */
    public static native long PronBuilderBgdict_(ObjectInputStream in);
    
    /**
     * Construct a builder without a main dictionary.
     * @param pronBuilder wrapped builder
     */
    public PronBuilderBgdict(PronBuilder pronBuilder) {
        super(PronBuilderBgdict_(pronBuilder));
    }
    /**
     * Returns a handle for a builder that wraps pronBuilder with no main dictionary.
     */
    public static native long PronBuilderBgdict_(PronBuilder pronBuilder);

    /**
     * Construct a builder that uses the supplied main dictionary.
     * @param pronBuilder wrapped builder
     * @param mainDict main dictionary
     */
    public PronBuilderBgdict(PronBuilder pronBuilder, Dict mainDict) {
        super(PronBuilderBgdict_(pronBuilder, mainDict));
    }
    /**
     * Returns a handle for a builder that wraps pronBuilder and knows mainDict.
     */
    public static native long PronBuilderBgdict_(PronBuilder pronBuilder, Dict mainDict);

    
    
    /**
     * Adds a word to the word list. 
     * @param wordForm word surface
     * @param word a word object
     */
    public native void addWord(String wordForm, IWord word);

    /**
     * Adds a word to the word list. 
     * @param wordForm written form
     * @param pronForm spoken form
     */
    public native void addWord(String wordForm, String pronForm);
    
    /**
     * Sets whether the spoken form is used first.
     * @param useSpokenFirst
     */
    public native void setUseSpokenFirst(boolean useSpokenFirst);
    
    /**
     * Adds a separator.
     * @param separator separator
     */
    public native void addSeparator(String separator);

    
    /**
     * Reads dictionary entries and adds them as words, skipping entries
     * that are already present in the given dictionary.
     */
    public void readDict(Reader reader, Dict dict) throws IOException {
        BufferedReader stream;
        // A reader that is already buffered is used as is rather than wrapped a second time.
        if (reader instanceof BufferedReader) {
            stream = (BufferedReader)reader;
        } else {
            stream = new BufferedReader(reader);
        }
        LineParser syntaxParser = new LineParser();
        // The apostrophe is made ordinary in the syntax table before the format is set.
        syntaxParser.getSyntaxTable().ordinaryChar('\'');
        // Column order matters: surface and pron are positional, and index 6 ("-lmclass") is later
        // looked up by number rather than by flag name.
        final String spec[][] = {
            {"surface", "String"},
            {"pron", "String"},
            {"-read", "String"},
            {"-tag", "String"},
            {"-map", "String"},
            {"-cost", "Float"},
            {"-lmclass", "String"},
            {"-classcost", "Float"},
        };
        // A format error is only printed, and reading then goes on with whatever format the parser
        // holds.
        try{
            syntaxParser.setFormat(spec);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        // skip counts entries found in dict; n counts successfully parsed lines and drives a
        // progress dot every 1000 lines.
        int skip = 0;
        int n = 0;
        
        // One IWord per surface form collects every pronunciation variant read from this reader;
        // variants in separate readDict calls are not merged here.
        HashMap<String, IWord> map = new HashMap<String, IWord>();
        String line;
        do {
            line = stream.readLine();
            // A null line means end of input; it ends the loop through the break and again through
            // the while condition.
            if (line == null) {
                break;
            } else {
                line = line.trim();
            }
            if (line.length() == 0) {
                continue;
            } else if (line.startsWith("#")) {
                Log.getInfo().write("Dict Comment: " + line + "\n");
                continue;
            }
            try {
                syntaxParser.parseList(line);
            } catch (ParseException ex) {
                Log.getErr().write("Can't parse line " + line + "\n");
                continue;
            }
            n++;
            if (n % 1000 == 0) {
                Log.getInfo().write(".");
            }
            
            String internalForm = syntaxParser.getStringValue(0);
            // With a dict, a surface it already contains is skipped entirely, so none of its
            // variants are added.
            if (dict != null) {
                DictIterator di = dict.find(internalForm);
                if (di != null && !di.isNull()) {
                    di.dispose();
                    skip++;
                    continue;
                }
                di.dispose();
            }
            String spokenForm = syntaxParser.getStringValue(1);
            String wordClass = null;
            // Index 6 is "-lmclass" in spec, so this is the word's class, or null when the flag is
            // absent.
            if (syntaxParser.isDefined(0x6)) {
                wordClass = syntaxParser.getStringValue(0x6);
            }
            String orthog = null;
            if (syntaxParser.isDefined("-read")) {
                orthog = syntaxParser.getStringValue("-read");
            }
            // The word cost defaults to 0.0 unless "-classcost" is given.
            float wordCost = 0.0f;
            if (syntaxParser.isDefined("-classcost")) {
                wordCost = syntaxParser.getFloatValue("-classcost");
            }
            // A repeated surface appends its pronunciation, so lines "abc p1" then "abc p2" give
            // pronunciations {p1, p2}. The class and cost from the first line are kept, and a
            // mismatch in either is only logged.
            if (map.containsKey(internalForm)) {
                IWord word = map.get(internalForm);
                String[] oldPron = word.getPronunciations();
                String[] newPron = new String[oldPron.length + 1];
                for (int i = 0; i < oldPron.length; i++) {
                    newPron[i] = oldPron[i];
                }
                newPron[newPron.length - 1] = spokenForm;
                
                String cls = word.getWordClass();
                if (wordClass == null) {
                    if (cls != null) {
                        Log.getInfo().write("WARN: pron variants of " + internalForm + " differ in -lmclass NULL != '" + word.getWordClass() + "'\n"); 
                    }
                } else if (!wordClass.equals(cls)) {
                    Log.getInfo().write("WARN: pron variants of " + internalForm + " differ in -lmclass '" + wordClass + "' != '" + word.getWordClass() + "'\n"); 
                }
                if (wordCost != word.getWordCost()) {
                    Log.getInfo().write("WARN: pron variants of " + internalForm + " differ in -classcost" + "\n"); 
                }
                ((WordInfo)word).setPronunciations(newPron);
                continue;
            }
            // A first occurrence becomes a new word with the "-read" form, if any, and a single
            // pronunciation.
            IWord word = WordFactory.construct(syntaxParser.getStringValue(0), orthog, new String[] {syntaxParser.getStringValue(1)});
            word.setWordClass(wordClass);
            word.setWordCost(wordCost);
            map.put(internalForm, word);
        }
        while (line != null);
        // Closing the BufferedReader also closes the reader passed in, so the caller cannot reuse
        // it.
        stream.close();
        // Words reach addWord only after the whole input is read, so each surface is added once
        // with all its variants. The order follows HashMap iteration, not file order.
        Iterator iter = map.values().iterator();
        Log.getInfo().write("PronBuilderBgdict.readDict read " + map.size() + " internal forms. Skipped " + skip + " entries that are present in main dictionary." + "\n");
        while (iter.hasNext()) {
            IWord word = (IWord)iter.next();
            addWord(word.getInternalForm(), word);
        }
    }
    
    /**
     * Saves a serialized version of the object to the specified file.
     * @param fileName file name of serialized object
     */
    public void saveObject (final String fileName) {
        // Writes through the stream overload; the finally block closes the file even if
        // serialization throws.
        final ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileName));
        try {
            saveObject(out);
        } finally {
            out.close();
        }
    }

    /**
     * Configures a PronBuilderBgdict from its XML element: "sep", "useSpokenFirst", "excludeDict",
     * "href" and "encoding".
     */
    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
        public Descriptor(String name, Attributes attributes, Node parent, Document doc) {
            super(name, attributes, parent, doc);
        }

        public Object buildObject(PronBuilder basePronBuilder, Dict dict, boolean register) throws Throwable {
            final String sep = getAttribute("sep");
            final boolean useSpokenFirst = getBooleanAttribute("useSpokenFirst", false); 
            final boolean excludeDict = getBooleanAttribute("excludeDict", false);
            final PronBuilderBgdict pronBuilderBgdict;

            // With a base builder, dictionary text files are read. Without one, the builder is
            // restored from a serialized file.
            if (basePronBuilder != null) {
                // The main dictionary is wired into the native builder only when excludeDict is
                // false.
                if (dict != null && !excludeDict) {
                    pronBuilderBgdict = new PronBuilderBgdict(basePronBuilder, dict);
                } else {
                    pronBuilderBgdict = new PronBuilderBgdict(basePronBuilder);
                }
                final String href = getAttribute("href");
                // Dictionary text is decoded as MS932 unless "encoding" says otherwise.
                final String textEncoding = getAttribute("encoding", "MS932");
                if (href != null) {
                    Log.getInfo().write("<PronBuilderBgdict href=\"" + href + "\" excludeDict=\"" + excludeDict + "\"/>" + "\n");
                    final String[] fileNames = getStringArrayAttribute("href");
                    // With excludeDict false, dict is already given to the builder, so readDict
                    // gets null and skips nothing. With excludeDict true, the builder gets no
                    // dict, but readDict drops any surface already in it.
                    if (!excludeDict) {
                        dict = null;
                    }
                    // Each file in the href list is read by a separate readDict call into the same
                    // builder.
                    for (int i = 0; i < fileNames.length; i++) {
                        String fileName = fileNames[i];
                        Log.getInfo().write(fileName + "\n");
                        pronBuilderBgdict.readDict(new TextReader(PronBuilderBgdict.Descriptor.this.href2fileName(fileName), textEncoding), dict);
                    }
                }
            } else {
                final String fileName = getAttribute("href", true);
                Log.getInfo().write("<PronBuilderBgdict href=\"" + fileName + "\"/>" + "\n");
                // href is resolved relative to the document before opening, and the stream is
                // closed in finally even if restoring fails.
                final ObjectInputStream in = new ObjectInputStream(new FileInputStream(PronBuilderBgdict.Descriptor.this.href2fileName(fileName)));
                try {
                    pronBuilderBgdict = new PronBuilderBgdict(in);
                } finally {
                    in.close();
                }
            }

            // A separator is added only when "sep" is present, but useSpokenFirst is always set
            // (default false), on restored builders too.
            if (sep != null) {
                pronBuilderBgdict.addSeparator(sep);
            }
            pronBuilderBgdict.setUseSpokenFirst(useSpokenFirst);
            if (register) {
                setObject(pronBuilderBgdict);
            }

            // Child nodes are built only after all settings are applied, so they see the
            // configured builder.
            buildNodes(pronBuilderBgdict, register);
            return pronBuilderBgdict;
        }

        public Class getType() {
            return PronBuilderBgdict.class;
        }
    }

}
