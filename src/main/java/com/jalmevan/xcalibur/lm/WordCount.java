package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.base.StringTokenizer;
import com.jalmevan.xcalibur.base.SyntaxTable;
import com.jalmevan.xcalibur.base.TextReader;
import com.jalmevan.xcalibur.base.Tokenizer;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.word.Vocab;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class WordCount extends RefObject {
    
    public WordCount(long ptr) { super(ptr); }

	public static native long WordCount_(Vocab vx, int order, String tmpDirPath, int openFileN);
	
	/**
	 * Create a new WordCount object
	 * @param vocab vocabulary for counter.
	 * @param order maximal ngram order to count.
	 */
	public WordCount(Vocab vocab, int order) {
		// The temp dir comes from the system property com.jalmevan.xcalibur.tmp, which is
		// null if unset. At most 32 files are kept open.
		super(WordCount_(vocab, order, System.getProperty("com.jalmevan.xcalibur.tmp"), 32));
	}
	
    /**
     * Create a new WordCount object
     * @param vocab vocabulary for counter.
     * @param order maximal ngram order to count.
     * @param tmpDir directory to be used to store tree counts.
     * @param openFileN maximal number of files kept open during
     *        sorting.
     */
	public WordCount(Vocab vocab, int order, String
            tmpDir, int openFileN) {
        super(WordCount_(vocab, order, tmpDir, openFileN));
    }
	
	/**
	 * Count Ngrams from a tokenizer
	 * @param tokenizer the tokenizer to iterate on
	 * @return The global number of Ngram counted.
	 */
	public native int count(Tokenizer tokenizer);
	
    /**
     * count raw ngram.
     * @param wv a VocabIndexStream used to get the string
     *        witness.
     * @return The global number of Ngram counted.
     */
    public native int count(VocabIndexStream wv);
    
    /**
     * count an input Reader with ngram.
     * @param reader the reader.
     * @param syntaxTable the syntax table for tokenizing, plain syntax if null.
     * @param textFilter filter applied to the text before tokenizing, may be null.
     * @return The number of tokens.
     * @throws IOException
     */
    public long count(Reader reader, SyntaxTable syntaxTable, TextFilter textFilter) throws IOException {
        // A null table means plain syntax; a table passed in is used as given.
        if (syntaxTable == null) {
            syntaxTable = new SyntaxTable();
            syntaxTable.plainSyntax();
        }

        // "dummy" is a placeholder; every chunk replaces it through changeString before counting.
        StringTokenizer tokenizer = new StringTokenizer("dummy", syntaxTable);

        BufferedReader br;
        // readLine is needed below, so the reader must be a BufferedReader; one that already is
        // gets used directly.
        if (reader instanceof BufferedReader) {
            br = (BufferedReader)reader;
        } else {
            br = new BufferedReader(reader);
        }

        // countInit, then countIncr per chunk, then countFinalize makes one full counting pass.
        // Per countFinalize, nothing more can be counted afterwards.
        countInit();
        // two players in this game :
        // - a big buffer where the read is done (performance issue) 
        // - the string inserted in the tokenizer
        // The string must not be cut at an extrem or the tokenizer will 
        // crush.

        final int shreadLen = 1800000;
        final int bigLen = 2000000;
        final int lineLenMax = 200000;
        
        
        char[] big = new char[bigLen];
        int readN;
        while ((readN = br.read(big, 0, shreadLen)) != -1) {
            // readLine completes the current line so no word is cut at a chunk end. If the read
            // stopped right after a newline, it pulls in a whole extra line.
            int offset = 0;
            // it must not cut on a word.          
            String endString = br.readLine();
            if (endString != null) {
                // A remainder longer than lineLenMax aborts with IOException, after countInit has
                // already run.
                if (endString.length() > lineLenMax) 
                    throw new IOException("Line longer than " + lineLenMax + " chars. File corrupted ?");
                endString.getChars(0, endString.length(), big, offset + readN);
                // readLine drops the terminator, so a newline is put back. Example: readN
                // 1,800,000 plus a 35-char remainder gives a 1,800,036-char chunk.
                big[offset + readN + endString.length()] = '\n';
                offset += endString.length() + 1;
            }

            String bigStr = new String(big,0,offset+readN);
            
            // The filter sees whole lines only, since each chunk is completed to a line break
            // first.
            if (textFilter != null)
                bigStr = textFilter.filter(bigStr);
                             
            tokenizer.changeString(bigStr);

            countIncr(tokenizer);
        }

        countFinalize();
        // getTokenN is the total over the whole pass, counting only tokens that matched vocabulary
        // entries, not a per-chunk value.
        return getTokenN();
    }
    
    /**
     * Runs the string through the same chunked reader path.
     */
    public long count(String str, SyntaxTable syntaxTable, TextFilter textFilter) throws IOException
    {
        return count(new TextReader(str), syntaxTable, textFilter);
    }
    
    /**
     * finalize the Counts. After beeing finalized the count
     * can only be dumped in a countstream, pruned and maybe
     * before that save in a raw ngram format (sorted by vx).
     * No more count, removal, or increment can be done. 
     */
    public native void countFinalize();
    
    /**
     * collect ngrams from tokenizer. 
     * @param tokenizer the tokenizer to iterate on
     */
    public native void countIncr(Tokenizer tokenizer);

    /**
     * incrementally collect ngrams.
     * @param wv the VocabIndexStream to iterate on
     */
    public native void countIncr(VocabIndexStream wv);

    /**
     * initialize counter to accept increments.
     * This initialize a counter that would accept
     * ngram directly (not just in a file). No counter
     * access can be done prior to finalize.
     */
    public native void countInit();
    
    /**
     * add unique word sequence instance to count table.
     * @param wx word sequence
     */
    public native void countSingleNGram(int[] wx);

    /**
     * defines the behavior of Context cue in the Ngram collection process
     */
    public native void defineContextCue(String scue, int order, boolean isIncount, boolean isOutcount, boolean isStartcount);

    public native int getHideLeft();

    public native int getHideNone();

    public native int getHideRight();
    

    public native int getN();

    /**
     * return the OOV strings in a raw count.
     */
    public native String[] getOov();

    /**
     * return the number of time in total an oov has been seen in the
     * raw count
     */
    public native int getOovCount(String oov);
    
    /**
     * get number of tokens.
     * @return number of tokens that matched vocabulary
     * entries.
     */
    public native long getTokenN();
    
    public native Vocab getVocab();
    
    public native boolean isSingleNewLine();
    
    public native void setAutoAddCcs(boolean addCcs);
    
    public native void setClausiMode();

    public native void setSingleNewLine(boolean sn);
    

    public native void write(CountsStream cs);

};
