/*
 * Rewrites text word by word on top of the inherited word map. Each whitespace-separated token may
 * first lose an unr_, rel_ or UNK_ prefix, is then passed through map, may have a class result cut
 * to its class or member part, and may have a multi-word form opened into spaced words. An
 * optional prior filter runs on the whole string or line before any of this. The flags and the
 * mapping rule are public fields with setters, read again for every token, and the nested
 * Descriptor sets them from XML attributes and loads the map file.
 */
package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.base.TextReader;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * Extended word map filter. Adds splitting of word cds.
 */
public class WordCdsFilter extends WordMapFilter {

	public String name_;
	
	public boolean doRemovePttMarker_;
	
	public boolean doRemoveUnkMarker_;
	
	public boolean doSplitMultiWords_;
	
	public ClassMappingRule classMappingRule_;
	
	/**
	 * Optional filter applied to the raw text before any word is split or mapped; null skips it.
	 */
	public TextFilter priorTextFilter_;
	
	public enum ClassMappingRule {
	    /**
	     *  a class of word like @1@, @1§, should be mapped to
	     *  the class part of this string 1, 1\§
	     */
	    MAP2CLASS,
	        
	    /** 
	     * a class of word like @1@, @1§, should be replaced by a member of the class
	     */
	    MAP2MEMBER,

	    
	    /** 
	     * do not map classes. The word is left as is. A filter may be use laterly
	     */
	    NOMAPPING
	}
	
	
	
	/**
	 * Create a new anonymous WordCdsFilter.  Default values are:
	 * remove_ptt_marker = true;
	 * remove_unk_marker = true;
	 * split_multi_word = true;
	 * class mapping rule = MAP2CLASS.
	 */
    public WordCdsFilter() {
        super();
        name_ = "NONE";
        doRemovePttMarker_ = true;
        doRemoveUnkMarker_ = true;
        doSplitMultiWords_ = true;
        classMappingRule_ = ClassMappingRule.MAP2CLASS;
	}

	/**
	 * Create a new WordCdsFilter.  Default values are:
     * remove_ptt_marker = true;
     * remove_unk_marker = true;
     * split_multi_word = true;
     * class mapping rule = MAP2CLASS.
	 * @param atomType name of the filter
	 */
	public WordCdsFilter(String atomType) {
		super();
		name_ = atomType;
        doRemovePttMarker_ = true;
        doRemoveUnkMarker_ = true;
        doSplitMultiWords_ = true;
        classMappingRule_ = ClassMappingRule.MAP2CLASS; 		
	}

	private String _filter(String wx) {
        if (doRemovePttMarker_ && (wx.startsWith("unr_") || wx.startsWith("rel_")))
            wx = wx.substring(4);
        
        if (doRemoveUnkMarker_ && wx.startsWith("UNK_"))
            wx = wx.substring(4);

        String str = map(wx);
        
        // if there is a class
        if (str.startsWith("@@")) {
        	switch (classMappingRule_) {
        	case MAP2CLASS :
        		// The search for the closing @ starts at index 2, past the @@ lead. If none is
        		// found, indexOf gives -1, so MAP2CLASS yields an empty string and MAP2MEMBER
        		// keeps the whole string.
        		int classEnd = str.indexOf("@", 2);
        		str = str.substring(0, classEnd + 1);
        		break;
        	case MAP2MEMBER :
        		int memberStart = str.indexOf("@", 2);
        		str = str.substring(memberStart + 1);        		
        		break;
        	case NOMAPPING :
        		// do nothing
    			break;
    		default :
    			throw new IllegalArgumentException("Unknown value for classMappingRule_");        		
        	}
        }
        
        // Only a __ lead triggers the split: __new_york becomes new york, with every remaining
        // underscore turned into a space. A value still starting with @@ never matches here.
        if (doSplitMultiWords_ && str.startsWith("__")) {
            str = str.substring(2); // remove start markers __
            str = str.replace("_", " ");
        }
        
        return str;
	}
	
	@Override
	public String filter(String str) {

        // The prior filter runs before the null check, so a null it returns passes out as null. A
        // null input with no prior filter also returns null.
        if (priorTextFilter_ != null)
            str = priorTextFilter_.filter(str);        
	    
        if (str == null)
            return null;
            
		StringBuffer outStr = new StringBuffer(str.length());
		
		// Tokens are rejoined with single spaces, so runs of whitespace collapse and trailing
		// whitespace is dropped. Leading whitespace gives an empty first token that still goes
		// through _filter.
		String[] words = str.split("\\s+");
		
		if (words.length == 0) // happens when str=" "
		    return "";
		
		for (int i=0; i < words.length;++i) {
		    String wx = words[i];
            outStr.append(_filter(wx));
            if (i == words.length-1)
                break;
            outStr.append(' ');
		}
		
		return outStr.toString();
	}

	@Override
	public void filter(Reader in, Writer out) throws IOException {
		BufferedReader reader = new BufferedReader(in);
		BufferedWriter pw = new BufferedWriter(out);

        String line;
        // The prior filter is read once into a local, so the same one applies to every line of
        // this call.
        TextFilter priorTextFilter = priorTextFilter_;

		while ((line = reader.readLine()) != null) {
	        if (priorTextFilter != null)
	            line = priorTextFilter.filter(line);
			// A line that the prior filter turns into null is dropped, and no newline is written
			// for it.
			if (line == null)
				continue;
			
			// don't use string tokenizer since string tokenizer ignores
			// empty lines...
			String[] words = line.split("\\s+");
			
			if (words.length == 0) { // happens when line=" "
			    pw.newLine();
			    continue;
			}
			
			// Each written line ends with the separator from newLine, not with the line's original
			// ending.
			for (int i=0; i < words.length;++i) {
                pw.append(_filter(words[i]));
	            if (i == words.length-1) {
	                pw.newLine();
	                break;
	            }
	            pw.append(' ');
			}
		}
		// The writer is flushed but neither stream is closed, so the caller keeps ownership of
		// both.
		pw.flush();
	}

    public ClassMappingRule getClassMappingRule() {
        return classMappingRule_;
    }

    public boolean getRemovePttMarker() {
        return doRemovePttMarker_;
    }

    public boolean getRemoveUnkMarker()
    {
        return doRemoveUnkMarker_;
    }

    public boolean getSplitMultiWords()
    {
        return doSplitMultiWords_;
    }

	public void setClassMappingRule(ClassMappingRule mappingRule) {
		classMappingRule_ = mappingRule;
	}
	
    public void setPriorTextFilter(TextFilter priorTextFilter)
    {
        priorTextFilter_ = priorTextFilter;
    }

    public void setRemovePttMarker(boolean removePttMarker)
    {
        doRemovePttMarker_ = removePttMarker;
    }

    public void setRemoveUnkMarker(boolean removeUnkMarker)
    {
        doRemoveUnkMarker_ = removeUnkMarker;
    }

    public void setSplitMultiWords(boolean splitMultiWords)
    {
        doSplitMultiWords_ = splitMultiWords;
    }

	public String toString() {
		StringBuffer str = new StringBuffer();
		str.append("<WordCdsFilter>");
		str.append(super.toString());
		str.append("</WordCdsFilter>");
		return str.toString();
	}
	
    /**
     * XML descriptor whose buildObject creates a WordCdsFilter from the element's attributes;
     * getType reports the class it builds.
     */
    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
        
        public Descriptor(String name, Attributes attributes,
                com.jalmevan.xcalibur.xml.Node parent, Document root) {
            
            super(name, attributes, parent, root);
        }

        @Override
        public final Class getType() {
            return WordCdsFilter.class;
        }

        public Object buildObject(boolean register) throws IOException {

            String name          = getAttribute("name", false);
            String wordMapFileName = getAttribute("wordMapFile", false);
            String classMappingRule = getAttribute("classMappingRule", false);
            // Each boolean is parsed only when its attribute is present. Otherwise it stays null,
            // and the constructor default of true is kept.
            Boolean removePttMarker = getAttribute("removePttMarker") == null ? null : getBooleanAttribute("removePttMarker");
            Boolean removeUnkMarker = getAttribute("removeUnkMarker") == null ? null : getBooleanAttribute("removeUnkMarker");
            Boolean splitMultiWords = getAttribute("splitMultiWords") == null ? null : getBooleanAttribute("splitMultiWords");
            
            WordCdsFilter f = new WordCdsFilter(name);
            if (classMappingRule != null) {
            	ClassMappingRule rule;
            	// The rule name must match a constant exactly, case included. Any other value
            	// throws IllegalArgumentException, and no filter is returned.
            	if (classMappingRule.equals("MAP2CLASS"))
            		rule = ClassMappingRule.MAP2CLASS;
            	else if (classMappingRule.equals("MAP2MEMBER"))
            		rule = ClassMappingRule.MAP2MEMBER;
            	else if (classMappingRule.equals("NOMAPPING"))
            		rule = ClassMappingRule.NOMAPPING;
            	else
            		throw new IllegalArgumentException("Unknown value for classMappingRule_");
            		
            	f.setClassMappingRule(rule);
            }
            
            if (removePttMarker != null)
            	f.setRemovePttMarker(removePttMarker.booleanValue());

            if (removeUnkMarker != null)
                f.setRemoveUnkMarker(removeUnkMarker.booleanValue());

            if (splitMultiWords != null)
                f.setSplitMultiWords(splitMultiWords.booleanValue());           

            // The map file is read through loadMap after the flags are set, and the reader is
            // closed even if loading fails.
            if (wordMapFileName != null) {
                Reader r = new TextReader(wordMapFileName);
                try {
                    f.loadMap(r);
                } finally {
                    r.close();
                }
            }
        
            // With register the filter is also stored on this descriptor.
            if (register)
                setObject(f);
            return f;
        }
    }

};
