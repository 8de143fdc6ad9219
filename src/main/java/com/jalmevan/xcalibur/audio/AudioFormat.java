package com.jalmevan.xcalibur.audio;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * An AudioFormat object defines a particular arrangement of data in a sound stream.
 */
public class AudioFormat implements Serializable {

/**
 * Constant that indicates the sample rate may vary.
 */
  public static final double FREE_RATE = -1;

/**
 * An AudioFormat.Encoding object that specifies this particular encoding.
 */
  public Encoding encoding;

/**
 * The sampling rate expressed in Hz.
 */
  public double sampleRate;

/**
 * The size of a sample expressed in bits.
 */
  public int sampleSizeInBits;

/**
 * The audio channels (1 for mono, 2 for stereo, etc.)
 */
  public int channels;

/**
 * The size of a frame expressed in bits.
 */
  public int frameSizeInBits;

/**
 * The frame rate expressed in Hz.
 */
  public double frameRate;

/**
 * Constructs an AudioFormat with the given parameters.
 *
 * @param encoding          the audio encoding technique
 * @param sampleRate        the number of samples per second
 * @param sampleSizeInBits  the number of bits in each sample
 * @param channels          the number of channels (1 for mono, 2 for stereo, and so on)
 * @param frameSizeInBits   the number of bits in each frame
 * @param frameRate         the number of frames per second
 */
  public AudioFormat(Encoding encoding,
                     double sampleRate,
                     int sampleSizeInBits,
                     int channels,
                     int frameSizeInBits,
                     double frameRate) {

    this.encoding = encoding;
    this.sampleRate = sampleRate;
    this.sampleSizeInBits = sampleSizeInBits;
    this.channels = channels;
    this.frameSizeInBits = frameSizeInBits;
    this.frameRate = frameRate;
  }

/**
 * Obtains the number of channels.
 *
 * @return The number of channels (1 for mono, 2 for stereo, and so on).
 */
  public int getChannels() {
    return channels;
  }

/**
 * Obtains the type of encoding for sounds in this format.
 *
 * @return The encoding (an instance of the nested Encoding class).
 */
  public Encoding getEncoding() {
    return encoding;
  }


  /**
   * @return format string like "msb", "lin", etc. or throw exception, if not
   *         defined.
   */
  public String getFormatString() {
    // Only mono formats have a name, and the encoding is compared by identity. Unsigned data maps
    // only at 8 bits and the endian encodings only at 16 bits. Everything else, PCM_SIGNED
    // included, throws.
    if (getChannels() == 1 && getEncoding() == Encoding.ALAW) {
      return "alaw";
    } else if (getChannels() == 1 && getEncoding() == Encoding.ULAW) {
      return "ulaw";
    } else if (getChannels() == 1 && getEncoding() == Encoding.PCM_UNSIGNED
        && getSampleSizeInBits() == 8) {
      return "lin";
    } else if (getChannels() == 1 && getEncoding() == Encoding.SIGNED_LITTLE_ENDIAN
        && getSampleSizeInBits() == 16) {
      return "lsb";
    } else if (getChannels() == 1 && getEncoding() == Encoding.SIGNED_BIG_ENDIAN
        && getSampleSizeInBits() == 16) {
      return "msb";
    } else {
      throw new IllegalArgumentException("no format string defined for this " + "format");
    }
  }

/**
 * Obtains the frame rate in frames per second.
 *
 * @return The number of frames per second.
 */
  public double getFrameRate() {
    return frameRate;
  }

/**
 * Obtains the frame size in bits.
 *
 * @return The number of bits in each frame.
 */
  public int getFrameSizeInBits() {
    return frameSizeInBits;
  }

/**
 * Obtains the sample rate.
 *
 * @return The number of samples per second.
 */
  public double getSampleRate() {
    return sampleRate;
  }


/**
 * Obtains the size of a sample.
 *
 * @return The number of bits in each sample.
 */
  public int getSampleSizeInBits() {
    return sampleSizeInBits;
  }


  /**
   * Only the argument's rates may be FREE_RATE, so a.matches(b) can differ from b.matches(a).
   * Encoding does not override equals, so encodings compare by identity, which relies on
   * readResolve. A null format or a null argument encoding throws NullPointerException.
   */
  public boolean matches(AudioFormat format) {
    return (format.getEncoding().equals(getEncoding()) && (format.getSampleRate() == FREE_RATE
        || format.getSampleRate() == getSampleRate())
        && format.getSampleSizeInBits() == getSampleSizeInBits()
        && format.getChannels() == getChannels()
        && format.getFrameSizeInBits() == getFrameSizeInBits() && (format.getFrameRate() == FREE_RATE
        || format.getFrameRate() == getFrameRate()));
  }


/**
 * Returns a string that describes the format, such as: "ulaw, 8000.0 Hz, 8 bit, mono, audio data".
 *
 * @return A string that describes the format parameters.
 */
  @Override
  public String toString() {
    return getEncoding() + ", " + sampleRate + " Hz, " + sampleSizeInBits + " bit, "
        + (channels == 2 ? "stereo" : "mono") + ", audio data";
  }

/**
 * The Encoding class names the specific type of data representation used for an audio stream.
 * Instances are registered by name so that deserialized encodings resolve to the shared constants.
 */
  public static class Encoding implements Serializable {

/**
 * Specifies signed, linear PCM data.
 */
    public static final Encoding PCM_SIGNED = new Encoding("pcm_signed");

/**
 * Specifies unsigned, linear PCM data.
 */
    public static final Encoding PCM_UNSIGNED = new Encoding("pcm_unsigned");

/**
 * Specifies signed, 16bit linear PCM little endian data.
 */
    public static final Encoding SIGNED_LITTLE_ENDIAN = new Encoding("pcm_signed_little_endian");

/**
 * Specifies signed, 16bit linear PCM big endian data.
 */
    public static final Encoding SIGNED_BIG_ENDIAN = new Encoding("pcm_signed_big_endian");

/**
 * Specifies unsigned, linear PCM little endian data.
 */
    public static final Encoding PCM_UNSIGNED_LITTLE_ENDIAN = new Encoding("pcm_unsigned_little_endian");

/**
 * Specifies unsigned, linear PCM big endian data.
 */
    public static final Encoding PCM_UNSIGNED_BIG_ENDIAN = new Encoding("pcm_unsigned_big_endian");

/**
 * Specifies u-law encoded data.
 */
    public static final Encoding ULAW = new Encoding("ulaw");

/**
 * Specifies a-law encoded data.
 */
    public static final Encoding ALAW = new Encoding("alaw");


    public String name;
    /**
     * Registry from name to Encoding, guarded by the Encoding.class lock. It has no initializer on
     * purpose. The constants above are constructed earlier in static init order, and an
     * initializer here would run after them and wipe their entries.
     */
    public static Hashtable existingEncodings_;

    /**
     * Registers this instance under its name. A later Encoding with the same name replaces the
     * earlier entry, so readResolve then returns the newer one.
     */
    public Encoding(String encoding) {
      this.name = encoding;
      synchronized (Encoding.class) {
        if (existingEncodings_ == null) {
          existingEncodings_ = new Hashtable();
        }
        // Hashtable rejects null keys, so an Encoding with a null name is never registered.
        if (name != null) {
          existingEncodings_.put(this.name, this);
        }
      }

    }

    /**
     * Deserialization would otherwise create a new copy that fails the == checks in
     * getFormatString and the identity-based equals in matches. The copy is replaced by the
     * registered instance with the same name. Unknown names are registered and kept.
     */
    public Object readResolve() {
      synchronized (Encoding.class) {
        if (existingEncodings_ == null) {
          existingEncodings_ = new Hashtable();
        }
        Encoding enc = (Encoding) existingEncodings_.get(this.name);
        if (enc != null) {
          return enc;
        }
        existingEncodings_.put(this.name, this);
      }
      return this;
    }

    @Override
    public String toString() {
      return name;
    }
  }

}
