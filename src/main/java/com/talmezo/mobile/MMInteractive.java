/*
 * Holds one process-wide recognizer session and the settings that rebuild it. After configure and
 * prepareSessionForAuthor, connect builds a local or remote recognizer, listens to it, adds the
 * dictation field, the editing-commands grammar and each screen grammar with their enabled states,
 * commits them and starts a session. Field changes are kept in these fields and applied at once
 * when a recognizer exists, so they survive terminateConnection and reconnect. Recognizer
 * callbacks are posted to the main looper, where processResult routes each finalized result by
 * field.
 */
package com.talmezo.mobile;

import android.os.Handler;
import android.os.Looper;

import com.talmezo.audio.AudioConversionTools;
import com.talmezo.cds.cdslib.IServerConnection;
import com.talmezo.cds.interactive.AsyncRecognizerFactory;
import com.talmezo.cds.interactive.AsyncResult;
import com.talmezo.cds.interactive.AudioEventSource;
import com.talmezo.cds.interactive.IAsyncRecognizer;
import com.talmezo.cds.interactive.IRecognizerListener;
import com.talmezo.cds.interactive.IRecognizerModeProvider;
import com.talmezo.cds.interactive.IStorageManager;
import com.talmezo.cds.interactive.LocalRecognizerConfiguration;
import com.talmezo.cds.interactive.RecognizerDesc;
import com.talmezo.cds.interactive.RemoteRecognizerConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** @class MMInteractive
 *  @brief The dictation session: a recognizer of the dictation client (cds) with a dictation
 *  field, the voice editing commands and the grammars that screens add. Results come back to the
 *  delegate (MMSpeechEdit) on the main thread. The recognizer, its audio and the server exchange
 *  run in the native speech engine.
 */
public class MMInteractive implements IRecognizerListener, MMReachabilityDelegate, MMAudioDeviceDelegate {
	/** field id of free dictation in the recognizer */
	public static final String DICTATION_FIELD = "com.talmezo.mobile.SDK.dictation";

	/**
	 * Created eagerly when the class loads; getInstance returns whatever this public field holds.
	 */
	public static MMInteractive ourInstance = new MMInteractive();

	public static MMInteractive getInstance() {
		return ourInstance;
	}

	/**
	 * May be null; every call on it in this class is guarded.
	 */
	public MMInteractiveProtocol delegate;
	public MMEditingCommandsDelegate editingCommandsDelegate;
	public MMToolbar mCurrentToolbar;
	public IStorageManager mStorageManager;

	// recognizer timeouts in milliseconds; 0 keeps the recognizer's own
	public int completeTimeout = 0;
	public int incompleteTimeout = 0;
	public int vadTimeout = 0;
	/**
	 * Read only in connect, so a change takes effect on the next connect or reconnect.
	 */
	public boolean saveAudioFromGrammars = false;
	/**
	 * When true, processResult drops dictation results whose phrase is incomplete, after
	 * mLastResult and the tagged result are already updated.
	 */
	public boolean sendOnlyCompleteDicatation = false;
	public boolean mProcessFieldCommands = true;
	/**
	 * Read by formatString, which upper-cases the whole result while it is set.
	 */
	public boolean mCapsLock = false;

	public MMServerConnection mServerConnection;
	public MMAuthor mAuthor;
	public String mDomain;
	/**
	 * Null makes the next startSession ask the recognizer for a new id; otherwise the same id is
	 * reused, including across reconnects.
	 */
	public String mSessionId;
	/**
	 * Chooses a local or remote recognizer in constructRecognizer and which fallback events
	 * connectionStateChanged reports.
	 */
	public MMRecognizerConnectionType mConnectionType = MMRecognizerConnectionType.RemoteOnly;
	public IAsyncRecognizer mRecognizer;
	/**
	 * Mirrors the last successful startRecording or stopRecording call.
	 */
	public boolean mRecording = false;
	/**
	 * This flag and the next are read at connect, so a reconnect restores the dictation and
	 * editing-commands states.
	 */
	public boolean mDictationEnabled = true;
	public boolean mEditingCommandsEnabled = false;
	public boolean mEagerResultFinalization = false;
	// grammars and their help in the order the screens added them
	public Map<String, String> mGrammars = new LinkedHashMap<String, String>();
	/**
	 * Only grammars added with help have an entry here.
	 */
	public Map<String, MMHelp> mGrammarHelp = new HashMap<String, MMHelp>();
	/**
	 * Fields turned off by disableField; connect and addGrammarWithName consult it so a disabled
	 * grammar stays off after the recognizer is rebuilt.
	 */
	public Set<String> mDisabledFields = new HashSet<String>();
	/**
	 * Stamped onto every result processResult sees until addAudioTag replaces it.
	 */
	public MMAudioTag mCurrentAudioTag;
	/**
	 * One entry is appended per startSession, reconnects and new documents included; nothing in
	 * this class clears it.
	 */
	public List<MMAudioMetaData> mAudioMetaData = new ArrayList<MMAudioMetaData>();
	// dictation results of the current document, and the last result of any field
	public List<AsyncResult> mDictationResults = new ArrayList<AsyncResult>();
	public AsyncResult mLastResult;
	// the last result under each audio tag's user data
	public Map<String, AsyncResult> mTaggedResults = new HashMap<String, AsyncResult>();
	/**
	 * Domain to download task id, used by getRecognizerDownloadProgress.
	 */
	public Map<String, String> mDownloadTasks = new HashMap<String, String>();
	/**
	 * Recognizer callbacks are posted through this handler so the delegate and the toolbar are
	 * touched only on the main thread.
	 */
	public Handler mMainHandler = new Handler(Looper.getMainLooper());

	/** the SDK's own storage (caches, recognizer data) in the app's files */
	public static String getStoragManagerLocation() {
		// An existing directory is fine: the result of mkdirs is not checked.
		File dir = new File(MMMobile.context.getFilesDir(), "mmodal");
		dir.mkdirs();
		return dir.getPath();
	}

	/** @brief formats a dictation result for the text around the caret
	 @param result the recognized text
	 @param leftContext text left of the selection
	 @param rightContext text right of the selection
	 @return the text to put in place of the selection: capitalized at the start of a sentence,
	 upper case while caps lock is on, and spaced from the words on either side
	 */
	public static String formatString(String result, String leftContext, String rightContext) {
		String text = result.trim();
		// Returning here keeps the charAt(0) calls below from running on an empty string.
		if (text.isEmpty()) {
			return text;
		}
		String left = (leftContext == null) ? "" : leftContext;
		String right = (rightContext == null) ? "" : rightContext;
		if (getInstance().mCapsLock) {
			text = text.toUpperCase();
		}

		// Only trailing whitespace is removed, so "Hi.  " gives "Hi." and the sentence test can
		// look at the last real character.
		String trimmedLeft = left.replaceAll("\\s+$", "");
		// An empty or all-blank left context, or one ending in a newline, starts a sentence even
		// without punctuation.
		boolean newSentence = trimmedLeft.isEmpty() || left.endsWith("\n");
		if (!newSentence) {
			// With no space, lastIndexOf gives -1 and the whole trimmed context is the last word,
			// e.g. "Done." for left "Done. ".
			String lastWord = trimmedLeft.substring(trimmedLeft.lastIndexOf(' ') + 1);
			// A sentence starts after . : ! or ? unless the word ending there is a known
			// abbreviation; for left "Done. " and result " hello ", if neither check matches
			// "Done.", text becomes "Hello".
			newSentence = ".:!?".indexOf(trimmedLeft.charAt(trimmedLeft.length() - 1)) >= 0
					&& !MMTextInputHelper.isAbbreviation(lastWord) && !MMTextInputHelper.isNoCapAbbreviation(lastWord);
		}
		if (newSentence) {
			text = Character.toUpperCase(text.charAt(0)) + text.substring(1);
		}

		// A space is added only when the left text ends in a non-space and the result does not
		// start with punctuation, so "word" plus "." stays "word.".
		if (!left.isEmpty() && !Character.isWhitespace(left.charAt(left.length() - 1)) && ".,:;!?)".indexOf(text.charAt(0)) < 0) {
			text = " " + text;
		}
		// A trailing space is added only before a letter or digit; with right "world" the example
		// above returns "Hello ".
		if (!right.isEmpty() && Character.isLetterOrDigit(right.charAt(0))) {
			text = text + " ";
		}
		return text;
	}

	//
	// Session set-up
	//

	public void configure(MMServerConnection serverConnection) {
		mServerConnection = serverConnection;
	}

	/** @brief the author and recognizer domain of the next session
	 @param useNewSession start with a new session id instead of the last one
	 */
	public void prepareSessionForAuthor(MMAuthor author, String domain, boolean useNewSession) {
		mAuthor = author;
		mDomain = domain;
		// Clearing the id makes the next startSession generate a new one; false keeps the current
		// session id.
		if (useNewSession) {
			mSessionId = null;
		}
	}

	public void prepareSessionForAuthor(MMAuthor author, String domain, MMRecognizerConnectionType connectionType) {
		// The connection type is stored first, and the session id is kept because this overload
		// passes false.
		mConnectionType = connectionType;
		prepareSessionForAuthor(author, domain, false);
	}

	public IAsyncRecognizer constructRecognizer() {
		// Both recognizer kinds are built in the same padding push-to-talk recording mode.
		int mode = AudioEventSource.RecordingMode.PADDING_PUSH_TO_TALK.intValue();
		IServerConnection server = mServerConnection.serverConnection;
		if (mConnectionType == MMRecognizerConnectionType.LocalOnly || mConnectionType == MMRecognizerConnectionType.LocalWithRemoteBackup) {
			LocalRecognizerConfiguration config = LocalRecognizerConfiguration.createDefaultConfig(mServerConnection.location,
					mServerConnection.login, mServerConnection.password, mStorageManager);
			config.setRecognizerDomain(mDomain);
			config.setServerConnection(server);
			// Local recognizers also get the server connection and a user manager built from the
			// same storage manager and server.
			return AsyncRecognizerFactory.constructLocalRecognizer(mode, server, config, AsyncRecognizerFactory.constructUserManager(mStorageManager, server));
		}
		RemoteRecognizerConfiguration config = RemoteRecognizerConfiguration.createDefaultConfig(mServerConnection.server,
				mServerConnection.login, mServerConnection.password, mServerConnection.location);
		config.setRecognizerDomain(mDomain);
		config.setStorageManager(mStorageManager);
		// the server connection is the fallback when remote recognition is not the only choice
		if (mConnectionType == MMRecognizerConnectionType.RemoteOnly) {
			return AsyncRecognizerFactory.constructRemoteRecognizer(mode, config);
		}
		// Every type not handled above other than RemoteOnly, such as RemoteWithLocalBackup, gets
		// the server connection as well.
		return AsyncRecognizerFactory.constructRemoteRecognizer(mode, server, config);
	}

	/** @brief connects to the speech server and starts a session with the fields set up so far */
	public void connect() throws MMException {
		// Precondition: configure and prepareSessionForAuthor must have run; nothing is sent to
		// the delegate when they have not.
		if (mServerConnection == null || mAuthor == null) {
			throw new MMException("Not configured: the server connection and author are set by configure and prepareForAuthor");
		}
		if (delegate != null) delegate.connectingToRecognizer();
		try {
			mRecognizer = constructRecognizer();
			// The listener is registered before any fields are added, so events from set-up
			// already reach this object.
			mRecognizer.addRecognizerListener(this);
			if (completeTimeout > 0) mRecognizer.setIntProperty("completeTimeout", completeTimeout);
			if (incompleteTimeout > 0) mRecognizer.setIntProperty("incompleteTimeout", incompleteTimeout);
			if (vadTimeout > 0) mRecognizer.setIntProperty("vadTimeout", vadTimeout);
			mRecognizer.setAudioStorageEnabled(saveAudioFromGrammars);
			mRecognizer.setEagerResultFinalizationEnabled(mEagerResultFinalization);
			// Dictation listens only when enableDictation left it on and disableField has not
			// turned it off.
			mRecognizer.addDictationField(DICTATION_FIELD, mDictationEnabled && !mDisabledFields.contains(DICTATION_FIELD), "", AsyncRecognizerFactory.getRecognizerDefaultLanguage());
			// Here the flag alone decides; updateEditingCommands also requires an editing commands
			// delegate.
			mRecognizer.addGrammarField(MMEditingCommands.grammarName, mEditingCommandsEnabled, MMEditingCommands.editingCommandGrammar, 1.0f);
			// mGrammars is a LinkedHashMap, so grammars are added in the order the screens added
			// them.
			for (Map.Entry<String, String> grammar : mGrammars.entrySet()) {
				mRecognizer.addGrammarField(grammar.getKey(), !mDisabledFields.contains(grammar.getKey()), grammar.getValue(), 1.0f);
			}
			// Fields are committed before startSession so the session starts with all of them.
			mRecognizer.commitChanges();
			startSession();
		} catch (RuntimeException | LinkageError ex) {
			if (mRecognizer != null) {
				try {
					mRecognizer.removeRecognizerListener(this);
					mRecognizer.dispose();
				} catch (RuntimeException disposeEx) {
					MMMobile.logMessage("connect: " + disposeEx);
				}
			}
			// A null recognizer makes the other methods treat the session as not connected.
			mRecognizer = null;
			throw new MMException("Could not connect to the speech server", ex);
		}
	}

	public void startSession() {
		if (mSessionId == null) {
			mSessionId = mRecognizer.generateNewSessionId();
		}
		mRecognizer.startSession(mSessionId);
		// Metadata records each started session with its recognizer channel.
		MMAudioMetaData metaData = new MMAudioMetaData();
		metaData.sessionId = mSessionId;
		metaData.audioChannel = mRecognizer.getRecognizerChannel();
		mAudioMetaData.add(metaData);
		if (delegate != null) delegate.newSessionId(mSessionId);
	}

	public void terminateConnection() {
		// Without a recognizer this is a no-op and the delegate is not told.
		if (mRecognizer == null) {
			return;
		}
		if (delegate != null) delegate.disconnectingFromRecognizer();
		try {
			if (mRecording) {
				// Recording is stopped first so the toolbar and delegate see the stop;
				// stopRecording cannot throw here because mRecognizer is set.
				stopRecording();
			}
			mRecognizer.endSession();
		} catch (Exception ex) {
			MMMobile.logMessage("terminateConnection: " + ex);
		}
		// A separate try lets the listener be removed and the recognizer disposed even when
		// stopping or ending the session failed.
		try {
			mRecognizer.removeRecognizerListener(this);
			mRecognizer.dispose();
		} catch (Exception ex) {
			MMMobile.logMessage("terminateConnection: " + ex);
		}
		mRecognizer = null;
	}

	public void reconnect() {
		// The session id is kept, so the rebuilt recognizer resumes the same session unless it was
		// cleared.
		terminateConnection();
		try {
			connect();
		} catch (MMException ex) {
			MMMobile.logMessage("reconnect: " + ex.getMessage());
			// A failed connect is reported as a lost connection, not thrown.
			if (delegate != null) delegate.lostRecognizerConnection();
		}
	}

	/** @brief the toolbar whose record button drives this session */
	public void connectToolbar(MMToolbar toolbar) {
		mCurrentToolbar = toolbar;
		try {
			if (mAuthor != null) {
				// The flag passed is the negation of the author's right-side record button
				// setting; a failure reading the settings is logged and set-up continues.
				toolbar.switchToolbarLayout(!mAuthor.getAuthorSettings().mRightSideRecordButton);
			}
		} catch (Exception ex) {
			MMMobile.logMessage(ex.getMessage());
		}
		// The new toolbar is synced with the current recording state.
		toolbar.setRecording(mRecording);
		// the settings are the author's: there are none before an author is prepared
		toolbar.mSettingsButton.setEnabled(mAuthor != null);
	}

	//
	// Fields and grammars
	//

	public void commitChanges() {
		if (mRecognizer != null) {
			mRecognizer.commitChanges();
		}
	}

	public void setFieldEnabled(String field, boolean enabled) {
		// Without a recognizer nothing is sent; callers keep their own flags so connect applies
		// the state later.
		if (mRecognizer != null) {
			mRecognizer.setEnabled(field, enabled);
			mRecognizer.commitChanges();
		}
	}

	public void addAudioTag(String tagName, String userData) {
		if (mCurrentAudioTag != null) {
			// The previous tag is closed with a stop time in whole seconds since the epoch.
			mCurrentAudioTag.mStopTime = System.currentTimeMillis() / 1000;
		}
		mCurrentAudioTag = new MMAudioTag(tagName, userData);
		if (mRecognizer != null) {
			// The marker is placed in the audio only while connected; the tag itself still applies
			// to later results.
			mRecognizer.addAudioMarker(tagName);
		}
	}

	public void addGrammarWithName(String grammarName, String grammar, MMHelp help) {
		// Re-adding a name replaces its grammar but keeps its place in the LinkedHashMap.
		mGrammars.put(grammarName, grammar);
		// A null help leaves any earlier help for this name in place.
		if (help != null) {
			mGrammarHelp.put(grammarName, help);
		}
		if (mRecognizer != null) {
			mRecognizer.addGrammarField(grammarName, !mDisabledFields.contains(grammarName), grammar, 1.0f);
			mRecognizer.commitChanges();
		}
	}

	public void removeGrammar(String grammarName) {
		mGrammars.remove(grammarName);
		mGrammarHelp.remove(grammarName);
		if (mRecognizer != null) {
			mRecognizer.removeField(grammarName);
			mRecognizer.commitChanges();
		}
	}

	public void enableDictation(boolean enable) {
		// mDisabledFields is not touched here, so a dictation field turned off by disableField
		// stays off at connect.
		mDictationEnabled = enable;
		setFieldEnabled(DICTATION_FIELD, enable);
	}

	public void enableEditingCommandsWithContextProvider(MMEditorAccess editor) {
		// The editor stays stored after disableEditingCommands, so enabling again without a new
		// editor reuses it.
		editingCommandsDelegate = editor;
		mEditingCommandsEnabled = true;
		updateEditingCommands();
	}

	public void disableEditingCommands() {
		mEditingCommandsEnabled = false;
		updateEditingCommands();
	}

	/** the editing commands listen while they are enabled and there is an editor to work on */
	public void updateEditingCommands() {
		setFieldEnabled(MMEditingCommands.grammarName, mEditingCommandsEnabled && editingCommandsDelegate != null);
	}

	public void enableField(String field) {
		// The set is updated first, so the next connect applies the same state even without a
		// recognizer now.
		mDisabledFields.remove(field);
		setFieldEnabled(field, true);
	}

	public void disableField(String field) {
		mDisabledFields.add(field);
		setFieldEnabled(field, false);
	}

	public String[] listAllFields() {
		if (mRecognizer != null) {
			// While connected the recognizer's own list is returned; otherwise the configured
			// fields are listed whether enabled or not.
			return mRecognizer.listFields(false);
		}
		List<String> fields = new ArrayList<String>();
		fields.add(DICTATION_FIELD);
		fields.add(MMEditingCommands.grammarName);
		fields.addAll(mGrammars.keySet());
		return fields.toArray(new String[0]);
	}

	/** the author's abbreviations (setting AMCC.AbbreviationsForMobileJson) */
	public MMHelp helpForAbbreviations() {
		// Never returns null: without an author or author commands an empty MMHelp is returned.
		MMHelp help = (mAuthor == null) ? null : mAuthor.authorCommands();
		return (help == null) ? new MMHelp() : help;
	}

	/** the help of the grammars that are listening */
	public MMHelp helpForActiveFields() {
		MMHelp help = new MMHelp();
		for (String grammarName : mGrammars.keySet()) {
			MMHelp grammarHelp = mGrammarHelp.get(grammarName);
			// Grammars without help or turned off by disableField contribute nothing; entries keep
			// the grammars' order.
			if (grammarHelp != null && !mDisabledFields.contains(grammarName)) {
				for (int i = 0; i < grammarHelp.count(); i++) {
					help.addEntry(grammarHelp.entryAt(i));
				}
			}
		}
		return help;
	}

	//
	// Documents and audio
	//

	public void newDocument(String docType) {
		// A null id makes startSession create a new session for the new document.
		mDictationResults.clear();
		mSessionId = null;
		if (mRecognizer != null) {
			mRecognizer.endSession();
			// The document type reaches the recognizer only while connected; it is not stored for
			// a later connect.
			mRecognizer.setProperty("documentType", docType);
			startSession();
		}
	}

	/** @brief logs the document's final text against the dictation results that went into it */
	public void finalizeDocument(String text) {
		if (mRecognizer != null) {
			// The dictation results collected since the last new or finalized document go with the
			// final text.
			mRecognizer.logFinalCorrectedText(DICTATION_FIELD, text, mDictationResults.toArray(new AsyncResult[0]));
		}
		// The list is cleared whether or not a recognizer logged it.
		mDictationResults.clear();
	}

	public void startRecording() throws MMException {
		if (mRecognizer == null) {
			throw new MMException("Not connected to the speech server");
		}
		// When resumeRecording fails, mRecording, the toolbar and the delegate stay unchanged.
		if (!mRecognizer.resumeRecording()) {
			throw new MMException("The microphone could not be opened");
		}
		mRecording = true;
		if (mCurrentToolbar != null) mCurrentToolbar.setRecording(true);
		if (delegate != null) delegate.recordingStarted();
	}

	public void stopRecording() throws MMException {
		if (mRecognizer == null) {
			throw new MMException("Not connected to the speech server");
		}
		mRecognizer.pauseRecording();
		mRecording = false;
		if (mCurrentToolbar != null) mCurrentToolbar.setRecording(false);
		if (delegate != null) delegate.recordingStopped();
	}

	public boolean isRecording() {
		return mRecording;
	}

	public float getAudioLevel() {
		// 0 while not connected.
		return (mRecognizer == null) ? 0.0f : mRecognizer.getAudioEventSource().getInputLevel();
	}

	public String getAudioChannelIdentifier() {
		return (mRecognizer == null) ? null : mRecognizer.getRecognizerChannel();
	}

	public List<MMAudioMetaData> getAudioMetaData() {
		return mAudioMetaData;
	}

	public String getCurrentAudioRoute() {
		return MMAudioHelper.getInstance().route();
	}

	public MMAuthor getAuthor() {
		return mAuthor;
	}

	public String getDomain() {
		return mDomain;
	}

	public String getSessionId() {
		return mSessionId;
	}

	public boolean getEagerResultFinalizationEnabled() {
		return mEagerResultFinalization;
	}

	public void setEagerResultFinalizationEnabled(boolean enabled) {
		mEagerResultFinalization = enabled;
		if (mRecognizer != null) {
			mRecognizer.setEagerResultFinalizationEnabled(enabled);
		}
	}

	/** saves the audio of the last result as a wav file */
	public void saveAudioFile(String audioFileName) throws MMException {
		// Uses the last result of any field and the wav format.
		saveAudioFile(audioFileName, "wav", null);
	}

	/** @brief saves the audio of the last result, or of the last dictation result under the given audio tag
	 @param type the audio format code of the file
	 */
	public void saveAudioFile(String audioFileName, String type, String audioTag) throws MMException {
		AsyncResult result = mLastResult;
		if (audioTag != null) {
			// mTaggedResults is keyed by the audio tag's user data in processResult, so audioTag
			// must match that user data.
			result = mTaggedResults.get(audioTag);
		}
		if (result == null) {
			throw new MMException("No recorded audio" + (audioTag == null ? "" : " for " + audioTag));
		}
		try {
			AudioConversionTools.writeStreamToFile(result.getResultAudio(), audioFileName, type, 0);
		} catch (RuntimeException ex) {
			throw new MMException("Could not save the audio to " + audioFileName, ex);
		}
	}

	//
	// Local recognizers
	//

	public IRecognizerModeProvider modeProvider(MMAuthor author) {
		// A new mode provider is built on each call from the author's server connection and user
		// manager.
		return AsyncRecognizerFactory.constructRecognizerModeProvider(mStorageManager, author.serverConnection.serverConnection, author.mUserSettings.mUserManager);
	}

	public void downloadRecognizer(String domain, MMAuthor author) {
		try {
			String taskId = modeProvider(author).scheduleRecognizerDownload(domain, AsyncRecognizerFactory.getRecognizerDefaultLanguage(), AsyncRecognizerFactory.getRecognizerDefaultChannel());
			// The task id is remembered per domain so progress can be polled.
			mDownloadTasks.put(domain, taskId);
			if (delegate != null) delegate.downloadingRecognizer();
		} catch (RuntimeException ex) {
			MMMobile.logMessage("downloadRecognizer: " + ex);
			if (delegate != null) delegate.failedToLoadRecognizer();
		}
	}

	public void cancelAllRecognizerDownloads(MMAuthor author) {
		IRecognizerModeProvider provider = modeProvider(author);
		// Each pending download is removed and reported to the delegate by the descriptor's text.
		for (RecognizerDesc pending : provider.getRecognizersPendingDownload()) {
			provider.removeRecognizer(pending);
			if (delegate != null) delegate.canceledDownloadFor(pending.toString());
		}
		mDownloadTasks.clear();
	}

	public boolean isDownloadingRecognizer(String domain, MMAuthor author) {
		// A download counts as running while the provider has a pending task id for the domain.
		return modeProvider(author).getPendingRecognizerDownloadTaskId(domain, AsyncRecognizerFactory.getRecognizerDefaultLanguage(), AsyncRecognizerFactory.getRecognizerDefaultChannel()) != null;
	}

	public boolean isRecognizerDownloaded(String domain, MMAuthor author) {
		return modeProvider(author).isRecognizerAvailable(domain, AsyncRecognizerFactory.getRecognizerDefaultLanguage(), AsyncRecognizerFactory.getRecognizerDefaultChannel());
	}

	/** 0.0 to 1.0; reaching 1.0 tells the delegate that the recognizer is downloaded */
	public float getRecognizerDownloadProgress(String domain, MMAuthor author) {
		String taskId = mDownloadTasks.get(domain);
		if (taskId == null) {
			// Without a tracked task the answer is all or nothing: 1.0 if the recognizer is
			// available, else 0.0.
			return isRecognizerDownloaded(domain, author) ? 1.0f : 0.0f;
		}
		float progress = modeProvider(author).getRecognizerDownloadProgress(taskId);
		if (progress >= 1.0f) {
			// The task is dropped at completion, so recognizerDownloaded is sent once and later
			// calls take the path above.
			mDownloadTasks.remove(domain);
			if (delegate != null) delegate.recognizerDownloaded();
		}
		return progress;
	}

	//
	// Recognizer events (IRecognizerListener), passed on to the delegate on the main thread
	//

	@Override
	public void configurationError(IAsyncRecognizer recognizer, final String error) {
		MMMobile.logMessage("configurationError: " + error);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (delegate != null) delegate.failedToLoadRecognizer();
			}
		});
	}

	@Override
	public void connectionStateChanged(IAsyncRecognizer recognizer) {
		// The state is read on the calling thread, so the posted code sees the value at the time
		// of the event.
		final int state = recognizer.getConnectionState();
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				connectionStateChanged(state);
			}
		});
	}

	public boolean isState(int state, IAsyncRecognizer.ConnectionState which) {
		// States are bit flags: true when any bit of the given state is set.
		return (state & which.intValue()) != 0;
	}

	public void connectionStateChanged(int state) {
		if (delegate == null) {
			return;
		}
		// Which backend counts as the fallback depends on the preferred one.
		boolean remoteFirst = mConnectionType == MMRecognizerConnectionType.RemoteOnly || mConnectionType == MMRecognizerConnectionType.RemoteWithLocalBackup;
		// The checks run in order and only the first matching group is reported, so a cancelled
		// session is reported even if other bits are set.
		if (isState(state, IAsyncRecognizer.ConnectionState.REMOTE_SESSION_CANCELLED)) {
			delegate.remoteSessionCanceled();
		} else if (isState(state, IAsyncRecognizer.ConnectionState.REMOTE_FAILING_OVER)) {
			delegate.remoteFailingOver();
		} else if (isState(state, IAsyncRecognizer.ConnectionState.CONNECTED)) {
			if (remoteFirst && isState(state, IAsyncRecognizer.ConnectionState.LOCAL_CONNECTED)) {
				delegate.fallingBackToLocalRecognizer();
			} else if (!remoteFirst && isState(state, IAsyncRecognizer.ConnectionState.REMOTE_CONNECTED)) {
				delegate.fallingBackToRemoteRecognizer();
			}
			// Ready follows any fallback notice whenever CONNECTED is set.
			delegate.recognizerReady();
		} else if (isState(state, IAsyncRecognizer.ConnectionState.ACQ_FAILED)) {
			// A local acquisition failure is reported separately only when local was the backup of
			// a remote-first session.
			if (mConnectionType == MMRecognizerConnectionType.RemoteWithLocalBackup && isState(state, IAsyncRecognizer.ConnectionState.LOCAL_ACQ_FAILED)) {
				delegate.fallingBackToLocalRecognizerUnavailable();
			}
			delegate.failedToLoadRecognizer();
		} else if (isState(state, IAsyncRecognizer.ConnectionState.DISCONNECTED)) {
			delegate.lostRecognizerConnection();
		}
	}

	@Override
	public void recognizerStateChanged(IAsyncRecognizer recognizer, final int oldState, final int newState) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (delegate == null) {
					return;
				}
				// Entering PROCESSING reports active, leaving it reports done, and other
				// transitions are ignored.
				if (newState == IAsyncRecognizer.RecognizerState.PROCESSING.intValue()) {
					delegate.recognizerActive();
				} else if (oldState == IAsyncRecognizer.RecognizerState.PROCESSING.intValue()) {
					delegate.recognizerDone();
				}
			}
		});
	}

	@Override
	public void resultFinalized(IAsyncRecognizer recognizer, final AsyncResult asyncResult) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Routing runs on the main thread, where the delegate and the editor are used.
				processResult(asyncResult);
			}
		});
	}

	/** @brief routes a result by its field: editing commands, dictation, or a screen's grammar */
	public void processResult(AsyncResult asyncResult) {
		MMResultObject result = new MMResultObject();
		result.addResult(asyncResult);
		result.audioLength = asyncResult.getResultAudioLength();
		if (mCurrentAudioTag != null) {
			result.audioTagName = mCurrentAudioTag.mTagName;
			result.audioTagUserData = mCurrentAudioTag.mUserData;
			// Tagged results are keyed by the tag's user data, which saveAudioFile looks up.
			mTaggedResults.put(mCurrentAudioTag.mUserData, asyncResult);
		}
		// The last result is set before routing, so even a dropped incomplete dictation result can
		// be saved.
		mLastResult = asyncResult;

		String field = result.getField();
		if (MMEditingCommands.grammarName.equals(field)) {
			if (editingCommandsDelegate != null) {
				// Editing command results are ignored while there is no editing commands delegate.
				MMEditingCommands.processEditingGrammarResult(result, editingCommandsDelegate, delegate, null);
			}
		} else if (DICTATION_FIELD.equals(field)) {
			if (sendOnlyCompleteDicatation && !result.isPhraseComplete()) {
				return;
			}
			// Kept for finalizeDocument; the result id goes to the delegate as a string.
			mDictationResults.add(asyncResult);
			if (delegate != null) delegate.dictationResult(result.getText(), String.valueOf(asyncResult.getResultId()), result.audioTagUserData);
		} else if (delegate != null) {
			// Results of screen grammars go to the delegate with their field name.
			delegate.interactiveResult(result, field, result.audioTagUserData);
		}
	}

	//
	// Network and audio route
	//

	@Override
	public void networkRestored() {
		if (delegate != null) delegate.networkRestored();
		if (mRecognizer != null) {
			// Only a session that still has a recognizer is rebuilt; after a failed connect
			// mRecognizer is null and nothing is retried here.
			reconnect();
		}
	}

	@Override
	public void networkLost() {
		// Only the delegate is told; the recognizer is left in place for networkRestored.
		if (delegate != null) delegate.networkDown();
	}

	@Override
	public void routeChanged(String route) {
		if (delegate != null) delegate.audioRouteChangedTo(route);
	}
}
