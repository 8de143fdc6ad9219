package com.talmezo.mobile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** @class MMSpeechEdit
 *  @ingroup public
 *  @brief SpeechEdit for basic dictation into text views
 */
public class MMSpeechEdit implements MMInteractiveProtocol {
	/**
	 * Created eagerly when the class loads, so the constructor's side effect on MMInteractive
	 * happens before any caller asks for the instance.
	 */
	public static MMSpeechEdit ourInstance = new MMSpeechEdit();
   /** @brief get the singleton instance for usage */  
	public static MMSpeechEdit getInstance() {
		return ourInstance;
	}
	
	public MMSpeechEditProtocol delegate;
	public MMEditorAccess[] mEnabledEditors = null;
	public boolean mEditingCommandsEnabled = false;
	/**
	 * Keys are the capturedViewTag strings built in addAudioTagForCurrentTextBox, so
	 * dictationResult only finds an entry when MMInteractive hands back one of those strings as
	 * the audio tag. Entries are only dropped by disconnectFromSpeechServer.
	 */
	public Map<String, MMTaggingData> mAudioTagMap = new HashMap<String, MMTaggingData>();
	// Saves the current editor information computed from mEnabledEditors
	public MMEditorAccess mDiscoveredEditor = null;
	
	/**
	 * Field commands start enabled; setEditors recomputes this flag from the number of editors.
	 */
	public MMSpeechEdit() {
		MMInteractive.getInstance().mProcessFieldCommands = true;
	}

   
   /** @brief add audio tagging for the current text field */
	private void addAudioTagForCurrentTextBox()
	{
      // Does nothing until an editor has been discovered.
      MMEditorAccess editor = mDiscoveredEditor;
      if (null == editor)
      {
         return;
      }
		// Example: an editor hash of 0x1a2b gives "MMEditAdapter1a2b".
		String audioTag = "MMEditAdapter" + Integer.toHexString(editor.hashCode());
		MMTaggingData taggingData = new MMTaggingData();
		taggingData.editor = editor;
      // The contexts are a snapshot taken now. A result that arrives later for this tag is
      // formatted against this text, not the editor's text at that time.
      taggingData.leftContext = editor.leftContext();
      taggingData.rightContext = editor.rightContext();
		// Because a new MMTaggingData is made on every call, this key is normally new, so one
		// entry is added per call.
		String capturedViewTag = "MMTaggingData" + taggingData.hashCode();
      if (this.mAudioTagMap.containsKey(capturedViewTag))
      {
         this.mAudioTagMap.remove(capturedViewTag);
      }
		this.mAudioTagMap.put(capturedViewTag, taggingData);
		// The second argument is the key that dictationResult later looks up in mAudioTagMap.
		MMInteractive.getInstance().addAudioTag(audioTag, capturedViewTag);
	}
   
   /** @brief insert text imported into the document to "make sense" */
	private void insertContextAware(MMEditorAccess editor, String desiredLeftContext, String result, String desiredRightContext) {
	   
		// The result is formatted against the given surrounding text before it replaces the
		// selection.
		String editorTextWithFormat = MMInteractive.formatString(result, desiredLeftContext, desiredRightContext);
	   editor.replaceSelectionWith(editorTextWithFormat);

      // update editing commands based on result text inserted
      MMInteractive.getInstance().updateEditingCommands();
	}
	
	/** @brief re-configure editing commands MMInteractive, call after changing current editing view */
	private void updateForCurrentEditingView() {
		// getCurrentEditor re-runs discovery, and a changed editor calls back into this method.
		// The nested call finds no further change, so the recursion stops after one level.
		MMEditorAccess editor = this.getCurrentEditor();
		if (this.mEditingCommandsEnabled && (null != editor)) {
			MMInteractive.getInstance().enableEditingCommandsWithContextProvider(editor);
		}
		
		// This is assigned even when editor is null, which clears any previous commands delegate.
		MMInteractive.getInstance().editingCommandsDelegate = editor;
	}
   
   /** @brief add speech grammar to the recognizer
    @param grammarName the grammar id
    @param grammarString the contents of the grammar   
    @param help the structure to put the help information
    */
   public void addGrammarWithName(String grammarName, String grammarString, MMHelp help){
      MMInteractive.getInstance().addGrammarWithName(grammarName, grammarString, help);
   }
	
	/** @brief callback for audio route changing on the device */
	@Override
	public void audioRouteChangedTo(String audioDestination) {
      // This and every other forwarded callback is dropped when no delegate is set.
      if(this.delegate != null) {
         this.delegate.audioRouteChangedTo(audioDestination);
      }
	}
	
	/** @brief cancel a download */
	public void cancelAllRecognizerDownloads(MMAuthor author) {
      MMInteractive.getInstance().cancelAllRecognizerDownloads(author);
	}
	
	/** @brief callback for downloading canceled */
	@Override
	public void canceledDownloadFor(String recognizer) {
      if(this.delegate != null) {
         this.delegate.canceledDownloadFor(recognizer);
      }
	}
	
	/** @brief class setup, set server connection */
   public void configure(MMServerConnection serverConnection) {
      MMInteractive.getInstance().configure(serverConnection);
      // MMInteractive callbacks arrive on this object and are forwarded to this.delegate.
      MMInteractive.getInstance().delegate = this;
   }
	   
	/** @brief connect the speech service */
	public void connectToSpeechServer()throws MMException{
		MMInteractive.getInstance().connect();
    }
	
	/** @brief connect a toolbar */
	public void connectToolbar(MMToolbar toolbar){
      MMInteractive.getInstance().connectToolbar(toolbar);
      toolbar.mmSpeechEdit = true;
    }

   /** @brief callback for dictation result availble */
	@Override
	public void dictationResult(String result, String handle, String audioTag)
	{
		try
		{
			MMTaggingData taggingData = null;
         MMEditorAccess editor = getCurrentEditor();
			MMEditorAccess taggingEditor = editor;
			// The tag is looked up before the empty check. An unknown or null tag falls back to
			// the editor that has focus.
			if(audioTag != null && this.mAudioTagMap.containsKey(audioTag))
			{
				taggingData = this.mAudioTagMap.get(audioTag);
				taggingEditor = taggingData.editor;
			}
         
         // An empty or null result changes nothing.
         if (null == result || result.isEmpty())
         {
            return;
         }
			
			if(taggingEditor == null) 
			{
				MMMobile.logMessage("MMSpeechEdit::dictationResult: No editor view defined, can't add results !");
			}
			else if(taggingEditor == editor) 
			{
         	// The caret is adjusted before the contexts are read, so formatting sees the adjusted
         	// position.
         	editor.adjustCaretLocation();
		  
				insertContextAware(editor, editor.leftContext(), result, editor.rightContext());
				taggingEditor.scrollSelectionToVisible();
		  	}	 
			else 
			{
				// Reached only when a tag matched a different editor. The snapshot contexts are
				// used, and focus then goes back to the current editor.
				insertContextAware(taggingEditor, taggingData.leftContext, result, taggingData.rightContext);
				editor.requestFocus();
		  	}
		}
		catch(Exception ex) {
			MMMobile.logMessage("WARNING: " + ex.getMessage());
		}
	}
	
	/** @brief turn off editing commands */
	public void disableEditingCommands() {
		this.mEditingCommandsEnabled = false;
      MMInteractive.getInstance().disableEditingCommands();
	}
	
	 /** @brief disable a speech field
	  @param field    the field id to disable
	  */
	public void disableField(String field){
	  	MMInteractive.getInstance().disableField(field);
   }
	
	/** @brief disconnect from speech service */
	public void disconnectFromSpeechServer() {
      // A new map drops all tagging snapshots before the connection is terminated.
      this.mAudioTagMap = new HashMap<String, MMTaggingData>();
      MMInteractive.getInstance().terminateConnection();
      MMInteractive.getInstance().sendOnlyCompleteDicatation = false;
      MMInteractive.getInstance().enableDictation(true);
	}
	
   /** @brief discover the editor currently in focus
    */
    public void discoverEditor() {
   	 
   	 // Kept so that reconfiguration and tagging run only when the result changes.
   	 MMEditorAccess prevEditor = this.mDiscoveredEditor;
   	 
   	 this.mDiscoveredEditor = null; //sets editor to null in case there, in fact, isn't an enabled one
   	 // With no enabled editors, mDiscoveredEditor stays null.
   	 if (null == this.mEnabledEditors || 0 == this.mEnabledEditors.length) 
   	 {
   	 
       } else if (1 == this.mEnabledEditors.length) {
      	 //only one editor, so you go with that even if there is no focus
			 this.mDiscoveredEditor = this.mEnabledEditors[0];
       } else {
      	 // the events of lost and gained focus are overlapping ie. the focus of a particular editor is never actually
      	 // lost until focus is gained for the next one, so we simply check the whole list to see if anything has focus
      	 // and associate with that one
      	 for (int i = 0; i < mEnabledEditors.length; i++) {
				MMEditorAccess editor = mEnabledEditors[i];
				if (editor.hasFocus()) {
					this.mDiscoveredEditor = editor;
				}
			}
      }
    	 
   	 if(this.mDiscoveredEditor != prevEditor)
   	 {
			updateForCurrentEditingView();
			addAudioTagForCurrentTextBox();
   	 }
    }
	
	
	/** @brief start downloading a local recognizer */
	public void downloadRecognizer(String domain, MMAuthor author){
      MMInteractive.getInstance().downloadRecognizer(domain, author);
   }
	
	/** @brief callback for download recognizer */
	@Override
	public void downloadingRecognizer(){
		if(this.delegate != null) {
			this.delegate.downloadingRecognizer();
      	}
	}
   
	/** @brief focus change in the target editor */
	public void editorFocusChanged()
	{
		discoverEditor();
	}
	
	 /** @brief enabled/disable dictation
	  @param enable    yes to allow, no to disable dictation
	  */
	public void enableDictation(boolean enable){
	  	MMInteractive.getInstance().enableDictation(enable);
	}
	
	/** @brief turn on editing commands */
	public void enableEditingCommands() {
		this.mEditingCommandsEnabled = true;
		MMEditorAccess editor = this.getCurrentEditor();
      if (null != editor)
      {
         MMInteractive.getInstance().enableEditingCommandsWithContextProvider(editor);
      }
	}
	
	 /** @brief enable a speech field
	  @param field    the field id to enable
	  */
	public void enableField(String field){
	  	MMInteractive.getInstance().enableField(field);
   }
	
   /** @brief callback for editing command executed */
	@Override
	public void executedEditingCommand(MMEditingCommand command, String description) {
		if(this.delegate != null) {
			this.delegate.executedEditingCommand(command, description);
	   }
	}
	
	/** @brief callback for failure loading a recognizer */
	@Override
	public void failedToLoadRecognizer() {
		if(this.delegate != null) {
			this.delegate.failedToLoadRecognizer();
      	}
	}
	
	/** @brief callback for falling back to local recognizer */
	@Override
	public void fallingBackToLocalRecognizer() {
		if(this.delegate != null) {
			this.delegate.fallingBackToLocalRecognizer();
		}
	}
	 
	/** @brief callback for falling back to local recognizer unavailable */
	@Override
	public void fallingBackToLocalRecognizerUnavailable() {
		if(this.delegate != null) {
			this.delegate.fallingBackToLocalRecognizerUnavailable();
		}
	 }
	
	 /** @brief callback for falling back to remote recognizer */
	@Override
	public void fallingBackToRemoteRecognizer() {
		 if(this.delegate != null) {
				this.delegate.fallingBackToRemoteRecognizer();
		  }
	 }
	
	
	/** @brief prepare final document for posting */
	public void finalizeDocument() throws MMException {
        // Exactly one editor must be enabled, so getCurrentEditor returns that editor even when it
        // has no focus.
        if( this.mEnabledEditors == null || this.mEnabledEditors.length != 1) { // requires exactly one enabled editor
            throw new MMException("No single editor view defined");
         }
      MMInteractive.getInstance().finalizeDocument(this.getCurrentEditor().getEditorText());
    }
	
	public void finalizeDocumentWithText(String text){
      MMInteractive.getInstance().finalizeDocument(text);
    }
	
	public String getAudioChannelIdentifier(){
      return MMInteractive.getInstance().getAudioChannelIdentifier();
    }
	
	 /** @brief get the current recording input audio level
	  @return float. range 0.0 -> 1.0
	  */
	public float getAudioLevel(){
	  return MMInteractive.getInstance().getAudioLevel();
   }

    public List<MMAudioMetaData> getAudioMetaData(){
      return MMInteractive.getInstance().getAudioMetaData();
    }
   
   /** @brief get current author associated with session */
	public MMAuthor getAuthor() {
      return MMInteractive.getInstance().getAuthor();
	}

   /** @brief get the recognizers end-of-utterance timeout setting */
	public int getCompleteTimeout() {
      return MMInteractive.getInstance().completeTimeout;
   }
    
	public String getCurrentAudioRoute(){
      return MMInteractive.getInstance().getCurrentAudioRoute();
    }
    
	/**
	 * Not a plain getter: every call re-runs discoverEditor and may reconfigure editing commands
	 * and add an audio tag.
	 */
	public MMEditorAccess getCurrentEditor() {
		discoverEditor();
		return this.mDiscoveredEditor;
	}
    
	public String getDomain() {
      return MMInteractive.getInstance().getDomain();
	}
	 
	public boolean getEagerResultFinalizationEnabled() {
      return MMInteractive.getInstance().getEagerResultFinalizationEnabled();
    }
	
	public float getRecognizerDownloadProgress(String domain, MMAuthor author) {
      return MMInteractive.getInstance().getRecognizerDownloadProgress(domain, author);
	}
   
	public boolean getSaveAudioFromGrammars() {
      return MMInteractive.getInstance().saveAudioFromGrammars;
	}
   
   public boolean getSendOnlyCompleteDictation() {
      return MMInteractive.getInstance().sendOnlyCompleteDicatation;
   }
   
	public String getSessionId() {
      return MMInteractive.getInstance().getSessionId();
    }
	
	public int getVadTimeout() {
      return MMInteractive.getInstance().vadTimeout;
    }
   
	public int getincompleteTimeout() {
      return MMInteractive.getInstance().incompleteTimeout;
    }
    
   /** @brief generate help information for this session
    @return MMHelp structure for displaying to user
   */
	public MMHelp helpForAbbreviations() {
      return MMInteractive.getInstance().helpForAbbreviations();
    }
	
	/** @brief generate context aware help for this session
	 * 
	 */
	public MMHelp helpForActiveFields() {
      return MMInteractive.getInstance().helpForActiveFields();
    }
   
   
   /**
    * Compares references, not equals(). Expects mEnabledEditors to be non-null, and returns -1
    * when the editor is absent.
    */
   public int indexOfEditor(MMEditorAccess currentEditorAccess) {
	   for (int i = 0; i < mEnabledEditors.length; i++) {
		   if (mEnabledEditors[i] == currentEditorAccess) {
			   return i;
		   }
	   }
	   return -1; //editor not in list of editors?
   }
   
   /** @brief implements the interactive protocol, bubble up to delegate handling speach edit
    @param grammarDictOrName the dictionary or name of grammar that results correspond
     */
	@Override
	public void interactiveResult(MMResultObject result, String grammarDictOrName, String audioTag) 
	{
      if (null != this.delegate) 
		{
			// The audio tag goes out as the delegate's third argument.
			this.delegate.grammarResult(result, grammarDictOrName, audioTag);
		}
	}
    
   public boolean isDownloadingRecognizer(String domain, MMAuthor author) {
      return MMInteractive.getInstance().isDownloadingRecognizer(domain, author);
	}
	
	public boolean isRecognizerDownloaded(String domain, MMAuthor author) {
      return MMInteractive.getInstance().isRecognizerDownloaded(domain, author);
	 }
    
	public boolean isRecording(){
      return MMInteractive.getInstance().isRecording();
    }
	
	/** @brief list all active enabled fields
    @return an array of field names
    */
	public String[] listAllEnabledFields() {
      // enabled as MMInteractive enables them: dictation and editing commands by their own switches too
      MMInteractive interactive = MMInteractive.getInstance();
      List<String> enabledFields = new ArrayList<String>();
      for (String field : interactive.listAllFields()) {
         if (!interactive.mDisabledFields.contains(field)
               && (interactive.mDictationEnabled || !MMInteractive.DICTATION_FIELD.equals(field))
               && ((interactive.mEditingCommandsEnabled && interactive.editingCommandsDelegate != null) || !MMEditingCommands.grammarName.equals(field)))
            enabledFields.add(field);
      }
      return enabledFields.toArray(new String[0]);
	}
    
   /** @brief list all recognizer fields
    @return an array of field names
   */
	public String[] listAllFields() {
      return MMInteractive.getInstance().listAllFields();
   }
    
	/** @brief callback for local recognizer is now available */
	@Override
	public void localRecognizerAvailable() {
	  	if(this.delegate != null) {
	   	  	this.delegate.localRecognizerAvailable();
	  	}
   }
    
   /** @brief callback for losing connection */
	@Override
	public void lostRecognizerConnection() {
	   if(this.delegate != null) {
	         this.delegate.lostRecognizerConnection();
	   }
    }
    
   /** @brief callbacks for network down */
	@Override
	public void networkDown() {
		if(this.delegate != null) {
			this.delegate.networkDown();
		}
   }
    
	/** @brief callbacks for network restored */
	@Override
	public void networkRestored() {
		if(this.delegate != null) {
			this.delegate.networkRestored();
		}
   }
   
   /** @brief callbacks for starting a new document */
   public void newDocument(String docType) {
      MMInteractive.getInstance().newDocument(docType);
   }
	   
   /** @brief callback for new session id created */
   @Override
   public void newSessionId(String sessionId) {
      if(this.delegate != null) {
         this.delegate.newSessionId(sessionId);
      }
   }
	   
   /**
    * Moves focus one step forward and stops at the last editor without wrapping. The new editor is
    * picked up by the next discovery.
    */
   public void nextField() {
      MMEditorAccess editor = getCurrentEditor();
      int editorIndex = (null == editor) ? -1 : indexOfEditor(editor);
      if (null == editor || 0 == this.mEnabledEditors.length || editorIndex == -1) {
         return;
      }
      if (editorIndex == (this.mEnabledEditors.length - 1)) {
         //no more to go to
         return;
      }
      editorIndex++;
       MMEditorAccess nextEditor = this.mEnabledEditors[editorIndex];
       nextEditor.requestFocus();
       MMInteractive.getInstance().updateEditingCommands();//enables and disables commands
   }
    
    /** @brief prepare a new session
	 @param author the users credentials
     @param domain the recognizer domain of the session (for example "GeneralMedicine")
	 @param useNewSession if the session is new or not
	 */
   public void prepareForAuthor(MMAuthor author, String domain, boolean useNewSession) {
      MMInteractive.getInstance().prepareSessionForAuthor(author, domain, useNewSession);
   }
   
   public void prepareForAuthor(MMAuthor author, String domain, MMRecognizerConnectionType connectionPreference) {
      MMInteractive.getInstance().prepareSessionForAuthor(author, domain, connectionPreference);
   }
    
   /**
    * Moves focus one step back and stops at index 0 without wrapping.
    */
   public void previousField() {
      MMEditorAccess editor = getCurrentEditor();
      int editorIndex = (null == editor) ? -1 : indexOfEditor(editor);
      if (null == editor || 0 == this.mEnabledEditors.length || editorIndex == -1) {
         return;
      }
      if (editorIndex == 0) {
         //no more to go to
         return;
      }
      editorIndex--;
       MMEditorAccess previousEditor = this.mEnabledEditors[editorIndex];
       previousEditor.requestFocus();
       MMInteractive.getInstance().updateEditingCommands();//enables and disables commands
   }
    
   /** @brief callback fot the recognizer being activated */
	@Override
	public void recognizerActive() 
	{
      if(this.delegate != null) 
		{
         this.delegate.recognizerActive();
      }
	}

   /** @brief callback that the recognizer is done */
	@Override
	public void recognizerDone() {
      if(this.delegate != null) {
         this.delegate.recognizerDone();
      }
	}
    
   /** @brief callback for a recognizer that completed downloaded */
	@Override
	public void recognizerDownloaded() 
	{
      if(this.delegate != null) 
		{
         this.delegate.recognizerDownloaded();
      }
	}
	    
   /** @brief callback that the recognizer is ready */
	@Override
	public void recognizerReady() {
      if(this.delegate != null) {
			this.delegate.recognizerReady();
      }
	}
	   
   public void reconnect(){
      MMInteractive.getInstance().reconnect();
   }
   
   /** @brief callback for starting a recording */
   @Override
	public void recordingStarted() 
	{
      if(this.delegate != null) 
		{
         this.delegate.recordingStarted();
      }
   }

   /** @brief callback for a stop recording request */
	   @Override
	   public void stopRecordingRequest() {
	   }
	   
   /** @brief callback for when the recording is stopped */
   @Override
	public void recordingStopped() {
      if(this.delegate != null) {
         this.delegate.recordingStopped();
      }	      
	   }
	   
	 /** @brief removes a grammar from the the recognizer
	  @param grammarDictOrName    valid speech grammar string
	  */
	public void removeGrammar(String grammarDictOrName){
      MMInteractive.getInstance().removeGrammar(grammarDictOrName);
   }
   
   /** @brief callback for the remote recognizer failing over */
   @Override
   public void remoteFailingOver() {
      if(this.delegate != null) {
         this.delegate.remoteFailingOver();
      }
   }
   
   /** @brief callback for the remote session being canceled */
   @Override
   public void remoteSessionCanceled() {
      if(this.delegate != null) {
         this.delegate.remoteSessionCanceled();
      }
   }
	 
	/** @brief saves last recorded audio to a file at given path
	 @param audioFileName path for binary audio data to be dumped
	 @throw MMException list of exceptions
	 */
		public void saveAudioFile(String audioFileName) throws MMException {
	      MMInteractive.getInstance().saveAudioFile(audioFileName);
	   }
	 
	/** @brief saves last recorded audio to a file of some sort at given path
	 @param audioFileName path for binary audio data to be dumped	
	 @param type the audio format of the file
	 @throw MMException list of exceptions
	 */
	public void saveAudioFile(String audioFileName, String type, String audioTag) throws MMException {
      MMInteractive.getInstance().saveAudioFile(audioFileName, type, audioTag);
   }
   
	 /** @brief callback to indicate the recognizer expects a field to be selected
	  */
   @Override
   public void selectDictationField(String domain) {
      if(this.delegate != null) {
         this.delegate.selectDictationField(domain);
      }
   }
   
   /** @brief set the recognizers end-of-utterance timeout */
	 public void setCompleteTimeout(int completeTimeout) {
      MMInteractive.getInstance().completeTimeout = completeTimeout;
   }
   
	 public void setEagerResultFinalizationEnabled(boolean enabled) {
      MMInteractive.getInstance().setEagerResultFinalizationEnabled(enabled);
	 }
   
   /**
    * null clears all editors; otherwise the single editor becomes a one-element list.
    */
   public void setEditor( final MMEditorAccess editor) {
      if (null == editor) {
         setEditors(null);
      } else {
         setEditors(new MMEditorAccess[] { editor });
      }
	}
	
   /** @brief set array of editors for speech */
	public void setEditors( MMEditorAccess[] editors) 
	{
		// Clearing this first makes the discovery inside updateForCurrentEditingView count as a
		// change, so configuration and tagging also run inside that call.
		this.mDiscoveredEditor = null;
		// An empty array is stored as null, so code elsewhere only has to check for null. A
		// non-empty array is kept by reference, not copied.
		if (null == editors || 0 == editors.length) {
         this.mEnabledEditors = null;
      } else {
         this.mEnabledEditors = editors;
      }
		// Field commands are processed only with zero or one editor. For example, three editors
		// give false.
		MMInteractive.getInstance().mProcessFieldCommands = (null == mEnabledEditors || mEnabledEditors.length <= 1);
	   updateForCurrentEditingView();
	 	addAudioTagForCurrentTextBox();
   }
	 
	/** @brief set the recognizer incomplete timeout value */
	 public void setIncompleteTimeout(int incompleteTimeout) {
      MMInteractive.getInstance().incompleteTimeout = incompleteTimeout;
   }
	   
	 /** @brief enable saving of audio for grammar recognition, useful for training data
	  */
	 public void setSaveAudioFromGrammars(boolean enable) {
      MMInteractive.getInstance().saveAudioFromGrammars = enable;
   }
	   
	   /** @brief send the first utterance only back to the app provider
	    */
	 public void setSendOnlyCompleteDicatation(boolean send) {
      MMInteractive.getInstance().sendOnlyCompleteDicatation = send;
   }
   
	 /** @brief set the utterance minimum speech timeout value */
	 public void setVadTimeout(int vadTimeout) {
      MMInteractive.getInstance().vadTimeout = vadTimeout;
   }

	/** @brief start recording microphone data */
	public void startRecording() throws MMException {
      MMInteractive.getInstance().startRecording();
	}

	/** @brief stop recording microphone data */
	public void stopRecording() throws MMException {
      MMInteractive.getInstance().stopRecording();
	}

	/** @brief class setup, set server connection and the editor to dictate into */
   public void configure(MMEditorAccess editor, MMServerConnection serverConnection) {
      MMInteractive.getInstance().configure(serverConnection);
      // Same wiring as configure(serverConnection), then the editor is installed through
      // setEditor.
      MMInteractive.getInstance().delegate = this;
      setEditor(editor);
   }

   @Override
   public void connectingToRecognizer() {
   }

   @Override
   public void disconnectingFromRecognizer() {
   }

}
