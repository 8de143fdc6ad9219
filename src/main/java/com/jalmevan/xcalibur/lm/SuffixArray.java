package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.MatrixInt;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.base.StringTokenizer;
import com.jalmevan.xcalibur.base.SyntaxTable;
import com.jalmevan.xcalibur.base.TextReader;
import com.jalmevan.xcalibur.base.Tokenizer;
import com.jalmevan.xcalibur.base.VectorFloat;
import com.jalmevan.xcalibur.fsm.FsmGraph;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.word.Vocab;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * A suffix array from a word sequence allowing to efficiently get all positions
 * of ngrams in the word sequence.
 */
public class SuffixArray extends RefObject {

	/**
	 * Wraps an existing native handle; the other constructors get theirs from the static
	 * SuffixArray_ factories.
	 */
	public SuffixArray(long ptr) { super(ptr); }
	
	public static native long SuffixArray_(Vocab vocab);
	/**
	 * Construct a new empty SuffixArray
	 * @param vocab the vocabulary to use
	 */
	public SuffixArray(Vocab vocab) { super(SuffixArray_(vocab)); }
	
	public native void addDocument(int[] wordSeq, String description);
	/**
	 * Adds a list of documents to the suffix array.
	 * 
     * The tokenizer is used to tokenize the text. Documents are separated 
     * by one (or more) newline characters. All tokens between those
     * separators define one document in the collection of documents.  
     * 
     * No vocabulary is built. All tokens not in the vocabulary are treated
     * as unknown words and are mapped to the same unknown word token. If the
     * unknown word token is not already in the vocabulary it will be added. 
     * 
	 * @param tokenizer the tokenizer
	 * @param description the document description
	 * @param singleNewLine TRUE for one document per line
	 * FALSE for two newlines separating documents.
	 * @return The number of documents added.
	 */
	public native int addDocuments(Tokenizer tokenizer,
			                       String description,
			                       boolean singleNewLine);
	
	/**
	 * Streams the text in chunks of up to 1,800,000 chars, each extended to the next line break so
	 * the tokenizer never sees a line cut in two. Returns the documents added, summed over all
	 * chunks.
	 */
	public int addDocuments(Reader reader, SyntaxTable syntaxTable, TextFilter textFilter,
            String description, boolean singleNewline) throws IOException
	{
	    
	    // A null table means plain syntax; a table passed in is used as given and never changed
	    // here.
	    if (syntaxTable == null) {
	        syntaxTable = new SyntaxTable();
	        syntaxTable.plainSyntax();
	    }

	    // "dummy" is only a placeholder; each chunk replaces it through changeString before any
	    // document is added.
	    StringTokenizer tokenizer = new StringTokenizer("dummy", syntaxTable);
	    
	    BufferedReader br;
	    // readLine is needed below, so the reader must be a BufferedReader; one that already is
	    // gets used directly.
	    if (reader instanceof BufferedReader) {
	        br = (BufferedReader)reader;
	    } else {
	        br = new BufferedReader(reader);
	    }

	    // two players in this game :
	    // - a big buffer where the read is done (performance issue) 
	    // - the string inserted in the tokenizer
	    // The string must not be cut at an extrem or the tokenizer will 
	    // crush.

	    final int shreadLen = 1800000;
	    final int bigLen = 2000000;
	    final int lineLenMax = 200000;
	 	    
	    int docTotal = 0;
	    
	    char[] big = new char[bigLen + 1];
	    int readN;
	    while ((readN = br.read(big, 0, shreadLen)) != -1) {
	        // After the raw read, readLine pulls in the rest of the current line. If the read
	        // stopped right after a newline, a whole extra line is pulled in instead.
	        int offset = 0;
	        // it must not cut on a word.	        
	        String endString = br.readLine();
	        if (endString != null) {
	            // A remainder longer than lineLenMax aborts with IOException; documents from
	            // earlier chunks stay added.
	            if (endString.length() > lineLenMax) 
	                throw new IOException("Line longer than " + lineLenMax + " chars. File corrupted ?");
	            endString.getChars(0, endString.length(), big, offset + readN);
	            // readLine drops the terminator, so a newline is put back to keep document
	            // separators. Example: readN 1,800,000 plus a 35-char remainder gives a chunk of
	            // 1,800,036 chars.
	            big[offset + readN + endString.length()] = '\n';
	            offset += endString.length() + 1;
	        }

	        String bigStr = new String(big,0,offset+readN);
	        
	        // The filter only ever sees whole lines, since each chunk is completed to a line break
	        // first.
	        if (textFilter != null)
	            bigStr = textFilter.filter(bigStr);
                
            tokenizer.changeString(bigStr);

            // Each chunk is handed to the native addDocuments separately, and the counts are
            // summed.
            int docN = addDocuments(tokenizer, description, singleNewline);
            docTotal += docN;
	    }

	    return docTotal;
	}
		


    /**
     * Runs the string through the same chunked reader path.
     */
    public int addDocuments(String str, SyntaxTable syntaxTable, TextFilter textFilter,
                               String description, boolean singleNewline) throws IOException
    {
        return addDocuments(new TextReader(str), syntaxTable, textFilter,
                description, singleNewline);
    }

	
	public native void addWordSeqMapping(int[] fromWordSeq, int[] toWordSeq);
	
	public native FsmGraph alignCorpusToWordSeq(SuffixArrayQuery query,
			int minOrder, int maxOrder, float ignoreCoverage, int matchListMaxLen);

	public native void clearWordSeqMappings();
	
	public native void countDocument(int idx, WordCount wc);
	
	public native int countDocumentsContainingNgram(int[] ngram, int ngramOrder);
	
	public native void coverageHistAccu(MatrixInt hist, MatrixInt accu, int docN, int maxCoverage);	
	
	public native void createSuffixArray();
	
	public native SuffixArrayQuery findNgramRanges(Tokenizer tokenizer, int maxOrder);
	
	public SuffixArrayQuery findNgramRanges(String str, SyntaxTable syntaxTable, int maxOrder) {
		return findNgramRanges(new StringTokenizer(str, syntaxTable), maxOrder);
	}

	public native SuffixArrayQuery findNgramRanges(int[] wordSeq, int maxOrder);
		
	public native int getDocN();
	
	public native String getDocumentAsString(int idx);
	
	public native String getDocumentDescription(int idx);
	
	private native int getDocumentId(int corpusIndex);

	private native int findDocumentStart(int corpusIndex);

    /**
     * Non-static inner class, so every instance keeps a reference to its SuffixArray.
     */
    public class DocumentLocation
    {
        public int documentId_;
        public int position_;
        public DocumentLocation(int documentId, int position) {
            documentId_ = documentId;
            position_ = position;
        }
    }
    

	/**
	 * Return document id and position of word corresponding to index in word sequence.
	 * @param corpusIndex index of word in word sequence
	 * @return document identifier and position (word index) in that document 
	 */
    public DocumentLocation getDocumentLocation(int corpusIndex)
    {
        
        // Positions count from docStartIdx + 1. Example: start 10 and corpusIndex 13 give position
        // 2; an index at or before the start gives position 0.
        int docStartIdx = findDocumentStart(corpusIndex);
        int docId = getDocumentId(docStartIdx);

        if (corpusIndex > docStartIdx)
            return new DocumentLocation(docId, corpusIndex-docStartIdx-1);
        else
            return new DocumentLocation(docId, 0);
        
        
    }

	
	public native void getNgramCoverage(SuffixArrayQuery query, int minOrder, VectorFloat outCoverage);
	
	public native void getNgramCoverageMatrix(
							SuffixArrayQuery query,
							int minOrder,
							int maxOrder,
							MatrixInt outMatrix,
							float relCount);
	
	public native SuffixArrayNgramIterator getNgramIterator(int ngramOrder);
	
	public native String getSuffixArrayAsString(int idx);
	
	public native Vocab getVocab();
	
    public native int[] getVocabSeqFromTokenizer(Tokenizer tokenizer);

    public int[] getVocabSeqFromTokenizer(String str, SyntaxTable syntaxTable)
    {
        return getVocabSeqFromTokenizer(new StringTokenizer(str, syntaxTable));        
    }
    
	public native int getWordN();
	
	public native void saveObject(ObjectOutputStream os);
	
	/**
	 * Writes through the native saveObject, then closes the stream.
	 */
	public void saveObject(String filename) {
		ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(filename));
		try {
			saveObject(os);
		} finally {
			os.close();
		}
	}
	
	public static native long SuffixArray_(ObjectInputStream os, Vocab vocab);
	
	public SuffixArray(ObjectInputStream os, Vocab vocab) {
		super(SuffixArray_(os, vocab));
	}
	
	/**
	 * Opens fileName as an ObjectInputStream and builds the array from it with the given vocab.
	 */
	public SuffixArray(String fileName, Vocab vocab) {
		this(new ObjectInputStream(new FileInputStream(fileName)), vocab);
	}
	
	public native void setAlignmentCosts(float substCost, float insCost, float delCost);

};
