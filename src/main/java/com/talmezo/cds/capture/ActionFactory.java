package com.talmezo.cds.capture;

import com.jalmevan.xcalibur.base.IInputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.audio.ISampleStream;
import com.talmezo.cds.cdslib.IServerConnection;

public final class ActionFactory extends RefObject {
/**
 * Wraps an existing native handle. All members are static, so an instance exists only as a wrapper
 * around a handle obtained elsewhere.
 */
public ActionFactory(long handle) { super(handle); }
/// Construct an EditStreamBatchUploadAction object.
/// @param config Contains the configuration options for the action
/// @returns Resulting ActionType, or empty shared pointer if no action was created.
/// @deprecated
@Deprecated
public static native IEditStreamBatchUploadAction constructEditStreamBatchUploadAction(
        IEditStreamBatchUploadActionConfig config);
/// Construct an EditStreamBatchUploadAction object.
/// @param connection Connection to the Command and Control Server.
/// @param flags Flags that indicate the configuration options for ths action.
/// @returns Resulting ActionType, or empty shared pointer if no action was created.
public static native IEditStreamBatchUploadAction constructEditStreamBatchUploadAction(
        IServerConnection connection, int flags);
/// Construct an EditStreamLiveUploadAction object.
/// @param config Contains the configuration options for the action
/// @returns Resulting ActionType, or empty shared pointer if no action was created.
/// @deprecated
@Deprecated
public static native IEditStreamLiveUploadAction constructEditStreamLiveUploadAction(
        IEditStreamLiveUploadActionConfig config);
/// Construct an EditStreamLiveUploadAction object.
/// @param connection Connection to the Command and Control Server.
/// @param flags Flags that indicate the configuration options for ths action.
/// @param maxPacketSize maximum supported packet size between 300 - 30000.
/// @returns Resulting ActionType, or empty shared pointer if no action was created.
public static native IEditStreamLiveUploadAction constructEditStreamLiveUploadAction(
        IServerConnection connection, int flags, int maxPacketSize);
/// Construct an action for the local data storage.
/// @param storageManager Data storage manager, in which the files will be stored/loaded.
/// @param actionType Initial value for the action type. Storage actions must have CloudStorage or CloudStorageGzip types. The field is needed to differentiate between the two types.
/// @param actionFlags Value for the action flags field.
/// @returns Resulting IActionPtr, or empty shared pointer if no action was created.
/// @deprecated
@Deprecated
public static native IAction constructLocalStorageAction(
        IJobStorageManager storageManager,
        String actionType,
        String actionFlags,
        boolean actionDuplicate);
/// Construct an action for the local data storage.
/// @param actionType Initial value for the action type. Storage actions must have CloudStorage or CloudStorageGzip types. The field is needed to differentiate between the two types.
/// @param actionFlags Value for the action flags field.
/// @param actionAppId Value for the action AppId field.
/// @returns Resulting IActionPtr, or empty shared pointer if no action was created.
public static native IAction constructLocalStorageAction(
        String actionType,
        String actionFlags,
        String actionAppId);
/// Construct an action for the local data storage.
/// @param actionType Initial value for the action type. Storage actions must have CloudStorage or CloudStorageGzip types. The field is needed to differentiate between the two types.
/// @param actionFlags Value for the action flags field.
/// @param actionAppId Value for the action AppId field.
/// @returns Resulting IActionPtr, or empty shared pointer if no action was created.
public static native IAction constructLocalStorageAction(
        String actionType,
        String actionFlags,
        String actionAppId,
        String actionId);
/// Construct an RemoteEditStreamUploadAction object.
/// @param config Contains the configuration options for the action
/// @returns Resulting RemoteStorageActionPtr, or empty shared pointer if no action was created.
/// @deprecated
@Deprecated
public static native IRemoteStorageAction constructRemoteStorageAction(
        IRemoteStorageActionConfig config);
/// Construct an RemoteEditStreamUploadAction object.
/// @param connection Connection to the Command and Control Server.
/// @param flags Flags that indicate the configuration options for this action.
/// @returns Resulting RemoteStorageActionPtr, or empty shared pointer if no action was created.
public static native IRemoteStorageAction constructRemoteStorageAction(
        IServerConnection connection, int flags);
/// Creates an IInputStream for accessing the file data in the edit stream with optional encryption header.
/// @param fileName the name of the edit stream file.
/// @param encryptionHeader if true, add encryption header.
/// @return Stream of raw edit data (GET_PCM)
public static native IInputStream convertEditStreamFile(
        String fileName,
        boolean encryptionHeader);
/// Converts an edit stream file to a .wav file
/// @param sourceFileName the name of the edit stream file. Must not be null.
/// @param destFileName the name of the file where the audio will go. Must not be null.
/// @param overwrite whether to overwrite an existing destination file.
public static native void convertEditStreamFile(
        String sourceFileName,
        String destFileName,
        boolean overwrite);
/// Creates an IInputStream for converting a data stream (typically returned by IEditableStreamRecorder as follows:
/// <blockquote><pre>
/// EditableAudioStreamPtr recorderAudioData = m_recorder->getData();
/// EditDumpPtr<IInputStreamPtr>& wavStream = recorderAudioData->getDataStream();
/// </pre></blockquote>
/// into a <b>.wav</b> output stream.
/// @param source the stream of data to convert from. Must not be null.
/// @param importKey the encryption key used to open the file. Pass in IServerConnection::getCryptoKey(jobId). Can be null if stream is not encrypted.  Required if stream is encrypted.
/// @param importIv the initialization vector used to open the file. Pass in IServerConnection::getCryptoIv(jobId). Can be null if stream is not encrypted. Required if stream is encrypted.
public static native IInputStream convertEditStreamToWavStream(
        IInputStream source,
        boolean nullOutput,
        String importKey,
        String importIv);
/// Converts a .wav file to a .wav file
/// @param sourceFileName the name of the source .wav file. Must not be null.
/// @param destFileName the name of the destination file. Must not be null.
/// @param overwrite whether to overwrite an existing destination file.
public static native void convertWavFile(
        String sourceFileName,
        String destFileName,
        boolean overwrite);
/// Retrieves the sample stream for the edit stream file
/// @param file the name of the edit stream file. Must not be null.
public static native ISampleStream retrieveSampleStream(
        String file);
/// Creates an input stream that returns the wav stream data from an encrypted edit stream file.
/// @param filePath the name of the edit stream file.
/// @param jobId the job id the audio stream belongs to. Can be null if the stream has no job id. Required if the stream is encrypted (the job id is used to get key).
/// @param isLiveFile whether the file belongs to a live-in-progress job.
public static native IInputStream getWavStreamForEncryptedEsFile(
        String filePath,
        String jobId,
        String fileName,
        boolean isLiveFile);
/// Creates an input stream that returns the wav stream data from an encrypted wav file.
/// @param source the name of the edit stream file.
/// @param key the encryption key used to open the file. Pass in IServerConnection::getCryptoKey(jobId). Can be null if stream is not encrypted.  Required if stream is encrypted.
/// @param iv the initialization vector used to open the file. Pass in IServerConnection::getCryptoIv(jobId). Can be null if stream is not encrypted. Required if stream is encrypted.
public static native IInputStream getWavStreamForEncryptedWavFile(
        String source,
        String key,
        String iv);
/// Concatenates edit stream files.
/// @param inListFileNames list of input edit stream files.
/// @param baseOutFileName Output base filename.
/// @param conversionMode Conversion mode.
public static native void concatenateEsFiles(
        String[] inListFileNames,
        String baseOutFileName,
        boolean conversionMode);
}
