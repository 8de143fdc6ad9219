/*
 * Wraps a native word-embedding layer. It can be created from an embedding matrix with a
 * vocabulary and an out-of-vocabulary index, optionally with a second original vocabulary. It can
 * also be created from an object stream together with an original vocabulary, or from a resource
 * name with or without a vocabulary and index. Each constructor forwards its arguments to the
 * matching static native factory and passes the returned handle to the DnnLayer superclass. write
 * emits the layer to an object stream, and the stream constructor reads one back given origVocab.
 */
package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.base.MatrixFloat;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.base.VectorFloat;
import com.jalmevan.xcalibur.word.Vocab;

public class DnnWordEmbedding extends DnnLayer
{
  public DnnWordEmbedding(long hThis)
  {
    super(hThis);
  }

  public DnnWordEmbedding(MatrixFloat embeddings, Vocab vocab, int oovIndex)
  {
    super(DnnWordEmbedding_(embeddings, vocab, oovIndex));
  }

  public DnnWordEmbedding(MatrixFloat embeddings, Vocab vocab, Vocab origVocab, int oovIndex)
  {
    super(DnnWordEmbedding_(embeddings, vocab, origVocab, oovIndex));
  }

  /**
   * Only the stream and origVocab reach the native factory here, so the caller must supply the
   * original vocabulary when reading.
   */
  public DnnWordEmbedding(ObjectInputStream in, Vocab origVocab)
  {
    super(DnnWordEmbedding_(in, origVocab));
  }

  /**
   * This overload takes neither a vocabulary nor an oov index; any values for them come from the
   * native side.
   */
  public DnnWordEmbedding(String resourceName)
  {
    super(DnnWordEmbedding_(resourceName));
  }

  public DnnWordEmbedding(String resourceName, Vocab vocab, int oovIndex)
  {
    super(DnnWordEmbedding_(resourceName, vocab, oovIndex));
  }

  public static native long DnnWordEmbedding_(MatrixFloat embeddings, Vocab vocab, int oovIndex);

  public static native long DnnWordEmbedding_(MatrixFloat embeddings, Vocab vocab, Vocab origVocab, int oovIndex);

  public static native long DnnWordEmbedding_(ObjectInputStream in, Vocab origVocab);

  public static native long DnnWordEmbedding_(String resourceName);

  public static native long DnnWordEmbedding_(String resourceName, Vocab vocab, int oovIndex);

  /**
   * Maps one int input to a VectorFloat computed natively. The matrix, vocabularies and oov index
   * it draws on are exposed by the getters below.
   */
  public native VectorFloat computeOutput(int input);

  public native MatrixFloat getEmbeddingMatrix();

  public native int getOovIndex();
  
  public native Vocab getOrigVocab();

  public native Vocab getVocab();

  /**
   * Both arguments are passed unchanged to native code.
   */
  public native void map(int offset, int indexN);

  public native void setOovIndex(int oovIndex);

  public native String toString();

  public native void write(ObjectOutputStream out);
}
