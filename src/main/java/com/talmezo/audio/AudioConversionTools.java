/*
 * Static native entry points for reading sample streams from input streams or files, and for
 * writing them to files with a format code and a quality code. Other calls report a file's format
 * strings or serialise a Dsr stream. The only Java logic is the file overload of writeDsrStream,
 * which wraps the named file in an object output stream and hands it to the native overload.
 */
package com.talmezo.audio;

import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.IInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;

public final class AudioConversionTools extends RefObject
{
    public AudioConversionTools(long ptr)
    {
        super(ptr);
    }

    public static native ISampleStream readSampleStreamFromStream(IInputStream source, String formatString);
    public static native void writeStreamToFile(ISampleStream sampleStream, String fileName, String formatCode, int qualityCode);

    public static native ISampleStream readStreamFromFile(String fileName);
    public static native String getFileFormatString(String fileName);

    public static native String getFileAudioFormatCode(String fileName);
    public static native String getFileAudioQualityCode(String fileName);
    
    public static native void writeDsrStream(IDsrStream dsrStream, ObjectOutputStream os);
    
    public static void writeDsrStream(IDsrStream dsrStream, String fileName)
	{
		// Both streams are opened before the try, so if opening fails, nothing is closed.
		FileOutputStream fileOutput = new FileOutputStream(fileName);
		ObjectOutputStream oos = new ObjectOutputStream(fileOutput);
		try
		{
			writeDsrStream(dsrStream, oos);
		} finally
		{
			oos.close();
		}
	}
}
