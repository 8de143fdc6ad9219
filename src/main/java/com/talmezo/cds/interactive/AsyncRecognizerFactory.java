/*
 * A static native factory for the interactive recognition stack. It builds storage managers, user
 * managers and settings, local, remote and test recognizers, mode providers, audio producers and
 * consumers, and small value objects such as replacement rules and words, and it answers lookups
 * for channels, languages and specialties. The returned objects feed each other: an
 * IStorageManager and an IServerConnection go into constructUserManager, and the resulting
 * IUserManager goes into constructLocalRecognizer and constructRecognizerModeProvider. Only one
 * method runs in Java.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.pinvoke.Pinvoke;
import com.talmezo.cds.audioRelay.AudioConsumer;
import com.talmezo.cds.audioRelay.AudioProducer;
import com.talmezo.cds.cdslib.IServerConnection;

/**
 * The AsyncRecognizerFactory is a static class
 *
 */
@Pinvoke(isStatic=true)
public final class AsyncRecognizerFactory extends RefObject {

	public AsyncRecognizerFactory(long ptr) {
		super(ptr);
	}

	public native static IAsyncRecognizer construct(int environment, String provider);

	/**
	 * Construct local async recognizer.
	 *
	 * @param mode
	 *            Recognition mode.
	 * @param server
	 *            Server connection.
	 * @param config
	 *            Local recognizer configuration.
	 * @param manager
	 *            User manager.
	 *
	 * @return Async recognizer interface.
	 */
	public native static IAsyncRecognizer constructLocalRecognizer(int mode, IServerConnection server,
			LocalRecognizerConfiguration config, IUserManager manager, String account);

	/**
	 * @overload
	 */
	public static IAsyncRecognizer constructLocalRecognizer(int mode, IServerConnection server,
			LocalRecognizerConfiguration config, IUserManager manager) {
		// Passes a null account to the five-argument native overload.
		return constructLocalRecognizer(mode, server, config, manager, null);
	}

	/**
	 * Construct remote async recognizer, with fallback.
	 *
	 * @param mode
	 *            Recognition mode.
	 * @param server
	 *            Fallback server connection.
	 * @param config
	 *            Remote recognizer configuration.
	 *
	 * @return Async recognizer interface.
	 */
	public native static IAsyncRecognizer constructRemoteRecognizer(int mode, IServerConnection server,
			RemoteRecognizerConfiguration config);

	/**
	 * @overload Construct async recognizer, no fallback.
	 *
	 * @param mode
	 *            Recognition mode.
	 * @param config
	 *            Remote recognizer configuration.
	 *
	 * @return Async recognizer interface.
	 */
	public native static IAsyncRecognizer constructRemoteRecognizer(int mode, RemoteRecognizerConfiguration config);

	/**
	 * This overload takes no server or account; the next one takes both, as plain strings rather
	 * than an IServerConnection.
	 */
	public native static IStorageManager constructStorageManager();

	public native static IStorageManager constructStorageManager(String server, String account);

	public native static IUserManager constructUserManager(IStorageManager storageManager, IServerConnection connection);

	public native static IUserSettings constructUserSettings(String account);

	public native static IAsyncRecognizer constructTestRecognizer();

	/**
	 * getRecognizerChannel, getSpeakerLanguage and the specialty lookups each take an
	 * IStorageManager together with an IServerConnection, whereas getAuthorLanguage takes only an
	 * account and a connection.
	 */
	public native static String getRecognizerChannel(IStorageManager storageManager, IServerConnection connection,
			String trainingKey);

	public native static String getRecognizerDefaultChannel();

	public native static String getRecognizerDefaultLanguage();

	/**
	 * The two static setters pair with the default-channel and default-language getters above;
	 * neither takes any argument besides the value being set.
	 */
	public native static void setRecognizerDefaultChannel(String channel);

	public native static void setRecognizerDefaultLanguage(String language);

	public native static String getDefaultRecognizerResourceName();

	public native static IRecognizerModeProvider constructRecognizerModeProvider(IStorageManager storage,
			IServerConnection connection, IUserManager userManager);

	public native static AudioProducer constructAudioProducer();

	public native static AudioConsumer constructAudioConsumer();

	public native static IAmeSpeechControl constructAmeSpeechControl();

	public native static String getAuthorLanguage(String account, IServerConnection connection);

	public native static String getSpeakerLanguage(String userName, IStorageManager storageManager,
			IServerConnection connection);

	public native static String getSpecialtyDomain(IStorageManager storageManager, IServerConnection connection,
			String recognizerChannel);

	public native static String[] getSpecialtyNames(IStorageManager storage, IServerConnection connection);

	public native static String getSpecialtyDisplayName(IStorageManager storage, IServerConnection connection,
			String specialty, String displayLocale);

	public native static ReplacementRule constructReplacementRule(String id, String display);

	/**
	 * The first four arguments are all Strings, in the order written, spoken, domain,
	 * pronunciation, so swapping two of them still compiles.
	 */
	public native static UserWord constructWord(String written, String spoken, String domain, String pronunciation,
			float weight);
}
