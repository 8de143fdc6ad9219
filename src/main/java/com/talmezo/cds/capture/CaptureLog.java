package com.talmezo.cds.capture;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.pinvoke.Pinvoke;

/**
 * Process-wide logging, reached only through static native methods. Enable logging once, either by
 * environment or by file, before calling writeLine. The plain and the encrypted enable calls each
 * have a deprecated short form and a full form with append, maxFileSize, backupLevel,
 * logLevelThreshold and language. maxFileSize is capped at 5MB, and at most five rolling files
 * share one base name, so the log space stays near 25MB in total. An encrypted log should start in
 * a new file, because appending to a file written under a different key would mix content under
 * two keys. Key and iv go together. The threshold is a String in the enable calls but an int in
 * setLogThreshold, so a value cannot be passed from one form to the other.
 */
@Pinvoke(isStatic=true)
public final class CaptureLog extends RefObject {
/**
 * Instances only wrap a handle; all logging goes through the static methods.
 */
public CaptureLog(long handle) { super(handle); }
/// allows to enable end read the log by environment variables. Environment variable to enable
/// the usage must be <b>MM_CDS_CAPTURE_LOG</b>.
/// Possible options are -
/// <ol>
///   <li>String - must contain the log filename. log messages above the log threshold are
///   written to this file. If the file exists, the messages from an earlier run are not
///   overwritten instead of the messages will be appended.
///   </li>
/// </ol>
public static native void enableLoggingByEnvironment();
/// Enable logging. After enabling logging, messages can be written to this log.
/// @param logFileName Filename to write the messages. Not more than five logfiles with the
/// same logFileBaseName will be created. If a file already exists with the name logFileBasName
/// or the name of one of the automatically created rolling files, the Content is not
/// overwritten instead the new messages will be appended.
/// @deprecated
@Deprecated
public static native void enableLoggingByFile(
        String logFileName);
/// Enable logging. After enabling logging, messages can be written to this log.
/// @param logFileName Filename to write the messages. Not more than five logfiles with the
/// same logFileBaseName will be created. If a file already exists with the name logFileBasName
/// or the name of one of the automatically created rolling files, the Content is not
/// overwritten instead the new messages will be appended.
/// @param append Append the log messages at the end of an exiting logfile or truncate the file.
/// @param maxFileSize The maximum size of a log file an integer not bigger than 5MB.
/// @param logLevelThreshold Log level to be used as a threshold.
public static native void enableLoggingByFile(
        String logFileName,
        boolean append,
        long maxFileSize,
        long backupLevel,
        String logLevelThreshold,
        long language);
/// Enable logging for a file at the specific location. After enabling logging, messages will be
/// written as long as the log file keeps open.
/// @param logFileName Filename to write the messages. Not more than five logfiles will create.
/// If a file already exists with the name logFileBasName or the name of one of the automatically
/// created rolling files, the Content is not overwritten instead messages will be appended.
/// @param importKey The encryption key used to open the file. Can be set to null if the file
/// is not encrypted.
/// @param importIv The initialization vector used to open the file. Can be set to null if the
/// file is not encrypted.
/// @desired logFileName should point to a location which was newly created to ensure that the
/// messages are not appended to an existing file with a different encryption key.
/// @deprecated
@Deprecated
public static native void enableLoggingByEncryptedFile(
        String logFileName,
        String importKey,
        String importIv);
/// Enable logging for a file at the specific location. After enabling logging messages will be
/// written as long as the log file keeps open.
/// @param logFileName Filename to write the messages. Not more than five logfiles will create.
/// If a file already exists with the name logFileBasName or the name of one of the automatically
/// created rolling files, the Content is not overwritten instead messages will be appended.
/// @param append Append the log messages at the end of an exiting logfile or truncate the file.
/// @param maxFileSize The maximum size of a log file an integer not bigger than 5MB.
/// @param logLevelThreshold Log level to be used as a threshold.
/// @param importKey The encryption key used to open the file. Can be set to null if the file
/// is not encrypted.
/// @param importIv The initialization vector used to open the file. Can be set to null if the
/// file is not encrypted.
/// @desired logFileName should point to a location which was newly created to ensure that the
/// messages are not appended to an existing file with a different encryption key.
public static native void enableLoggingByEncryptedFile(
        String logFileName,
        String importKey,
        String importIv,
        boolean append,
        long maxFileSize,
        long backupLevel,
        String logLevelThreshold,
        long language);
/// Set a level from which messages going to be written to this log.
/// @param level LogLevel
public static native void setLogThreshold(
        int level);
/// Write a line to the log.
/// @param message the message will be written to the log, at least paths should be eliminated.
public static native void writeLine(
        String message);
}
