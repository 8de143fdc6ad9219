/*
 * Turns speech recognition results into text-editing actions. A JSGF grammar defines the spoken
 * phrases, and its tags set the command id and word count for each phrase; a string table maps
 * those ids by position to MMEditingCommand constants. processEditingGrammarResult filters results
 * by grammar name and confidence, then converts the id with stringToEditingCommandEnum and drops
 * ids that do not convert back to the same string. It then informs two optional protocols and
 * either calls the matching delegate method or acts on the MMInteractive or MMSpeechEdit
 * singletons. Every member is static, and the class keeps no mutable state of its own.
 */
package com.talmezo.mobile;

public class MMEditingCommands {
	
    /**
     * processEditingGrammarResult compares each result's field with this exact string and silently
     * ignores any result that differs. It must therefore equal the field value that recognizer
     * results carry for this grammar.
     */
    public static final String grammarName = "com.talmezo.mobile.SDK.editingCommands";
    /**
     * The tags build the recognized command. <editing> starts commandId at 'UNDEFINED' and
     * numTokens at 0, one sub-rule overwrites them, and the final tag copies both onto this.
     * Single-word forms set numTokens to 1 and <num> sets 2 through 10. For example, 'delete next
     * three words' gives MM_DELETE_NEXT_N_TOKENS with 3, while commands without a count keep 0.
     * <textLocation> names a rule of another grammar by its full name, so that grammar must also
     * be loadable.
     */
    public static final String editingCommandGrammar = "#JSGF V1.0 ASCII en;                                                                                                              \n" +
    	"                                                                                                                                 \n" +
    	"grammar MMEditingCommands;                                                                                                       \n" +
    	"                                                                                                                                 \n" +
    	"public <editing> = <NULL> { var commandId = 'UNDEFINED'; numTokens = 0; }                                                        \n" +
    	"                  ( <select> | <selectrepeat> | <delete> | <clipboard> | <undo> | <navigation> | <fields> | <caps> | <NULL> )    \n" +
    	"                { this.commandId = commandId; this.numTokens = numTokens; } ;                                                    \n" +
    	"                                                                                                                                 \n" +
    	"<select>              = <select_text>     ( <textLocation>        { commandId = 'MM_SELECT_TEXTREGION'                       } | \n" +
    	"                                            all                   { commandId = 'MM_SELECT_ALL'                              } | \n" +
    	"                                            next word             { commandId = 'MM_SELECT_NEXT_N_TOKENS';     numTokens = 1 } | \n" +
    	"                                            next <num> words      { commandId = 'MM_SELECT_NEXT_N_TOKENS'                    } | \n" +
    	"                                            next sentence         { commandId = 'MM_SELECT_NEXT_SENTENCE'                    } | \n" +
    	"                                            next paragraph        { commandId = 'MM_SELECT_NEXT_PARAGRAPH'                   } | \n" +
    	"                                            previous word         { commandId = 'MM_SELECT_PREVIOUS_N_TOKENS'; numTokens = 1 } | \n" +
    	"                                            previous <num> words  { commandId = 'MM_SELECT_PREVIOUS_N_TOKENS'                } | \n" +
    	"                                            previous sentence     { commandId = 'MM_SELECT_PREVIOUS_SENTENCE'                } | \n" +
    	"                                            previous paragraph    { commandId = 'MM_SELECT_PREVIOUS_PARAGRAPH'               } | \n" +
    	"                                            current sentence      { commandId = 'MM_SELECT_CURRENT_SENTENCE'                 } | \n" +
    	"                                            current paragraph     { commandId = 'MM_SELECT_CURRENT_PARAGRAPH'                }   \n" +
    	"                                          ) |                                                                                    \n" +
    	"                                          ( (<unselect_text> | clear) <that>)           { commandId = 'MM_UNSELECT' }            \n" +
    	"                                          ;                                                                                      \n" +
    	"                                                                                                                                \n" +
    	"<caps>  =     <lowercase_text> <that>                { commandId = 'MM_LOWERCASE_SELECTION' } |                                  \n" +
    	"              <lowercase_text> next word             { commandId = 'MM_LOWERCASE_NEXT_N_TOKENS'; numTokens = 1 } |               \n" +
    	"              <lowercase_text> next <num> words      { commandId = 'MM_LOWERCASE_NEXT_N_TOKENS' } |                              \n" +
    	"              <lowercase_text> previous word         { commandId = 'MM_LOWERCASE_PREVIOUS_N_TOKENS'; numTokens = 1 } |           \n" +
    	"              <lowercase_text> previous <num> words  { commandId = 'MM_LOWERCASE_PREVIOUS_N_TOKENS' } |                          \n" +
    	"              (<uppercase_text> <that> | all caps)   { commandId = 'MM_UPPERCASE_SELECTION' } |                                  \n" +
    	"              <uppercase_text> next word             { commandId = 'MM_UPPERCASE_NEXT_N_TOKENS'; numTokens = 1 } |               \n" +
    	"              <uppercase_text> next <num> words      { commandId = 'MM_UPPERCASE_NEXT_N_TOKENS' } |                              \n" +
    	"              <uppercase_text> previous word         { commandId = 'MM_UPPERCASE_PREVIOUS_N_TOKENS'; numTokens = 1 } |           \n" +
    	"              <uppercase_text> previous <num> words  { commandId = 'MM_UPPERCASE_PREVIOUS_N_TOKENS' } |                          \n" +
    	"              ( toggle case )                        { commandId = 'MM_TOGGLE_CASE' } |                                          \n" +
    	"              ( [ all ] <caps_lock> on )             { commandId = 'MM_CAPS_ON' } |                                              \n" +
    	"              ( [ all ] <caps_lock> off )            { commandId = 'MM_CAPS_OFF' } |                                             \n" +
    	"              cap next                               { commandId = 'MM_UPPERCASE_NEXT_N_TOKENS'; numTokens = 1  } ;              \n" +
    	"                                                                                                                                 \n" +
    	"<lowercase_text>    = lowercase | no caps | uncapitalize;                                                                        \n" +
    	"<uppercase_text>    = uppercase | all caps;                                                                                      \n" +
    	"<caps_lock>         = caps [lock] | uppercase;                                                                                   \n" +
    	"                                                                                                                                 \n" +
    	"<fields>        =       ( [<goto>]  next field )     { commandId = 'MM_NEXT_FIELD' } |                                           \n" +
    	"                        ( [<goto>]  previous field ) { commandId = 'MM_PREV_FIELD' }                                             \n" +
    	"                        ;                                                                                                        \n" +
    	"                                                                                                                                 \n" +
    	"<selectrepeat>        = ( <select_text> ( next [ one ] | again ) | next one )             { commandId = 'MM_SELECT_NEXT' } |     \n" +
    	"                        ( <select_text> previous [ one ] | previous one )                 { commandId = 'MM_SELECT_PREV' }       \n" +
    	"                        ;                                                                                                        \n" +
    	"                                                                                                                                 \n" +
    	"<delete>              = <delete_text>                                                                                            \n" +
    	"                        (  <that>       { commandId = 'MM_DELETE_SELECTION' } |                                                  \n" +
    	"                                current ( sentence          { commandId = 'MM_DELETE_CURRENT_SENTENCE'                      } |  \n" +
    	"                                          paragraph         { commandId = 'MM_DELETE_CURRENT_PARAGRAPH'                     }    \n" +
    	"                                        ) |                                                                                      \n" +
    	"                                   next ( word              { commandId = 'MM_DELETE_NEXT_N_TOKENS';        numTokens = 1   } |  \n" +
    	"                                          <num> words       { commandId = 'MM_DELETE_NEXT_N_TOKENS'                         } |  \n" +
    	"                                          sentence          { commandId = 'MM_DELETE_NEXT_SENTENCE'                         } |  \n" +
    	"                                          paragraph         { commandId = 'MM_DELETE_NEXT_PARAGRAPH'                        }    \n" +
    	"                                        ) |                                                                                      \n" +
    	"                               previous ( word              { commandId = 'MM_DELETE_PREVIOUS_N_TOKENS';    numTokens = 1   } |  \n" +
    	"                                          <num> words       { commandId = 'MM_DELETE_PREVIOUS_N_TOKENS'                     } |  \n" +
    	"                                          sentence          { commandId = 'MM_DELETE_PREVIOUS_SENTENCE'                     } |  \n" +
    	"                                          paragraph         { commandId = 'MM_DELETE_PREVIOUS_PARAGRAPH'                    }    \n" +
    	"                                        )                                                                                        \n" +
    	"                        )                                                                                                        \n" +
    	"                        ;                                                                                                        \n" +
    	"                                                                                                                                 \n" +
    	"<clipboard>           = cut <that>    { commandId = 'MM_CUT_SELECTION'    } |                                                    \n" +
    	"                        copy <that>   { commandId = 'MM_COPY_SELECTION'   } |                                                    \n" +
    	"                        paste <that>  { commandId = 'MM_PASTE_SELECTION'  }                                                      \n" +
    	"                      ;                                                                                                          \n" +
    	"                                                                                                                                 \n" +
    	"<undo>                = (undo | scratch)      ( last [ command ] | that ) { commandId = 'MM_UNDO' };                             \n" +
    	"                                                                                                                                 \n" +
    	"<navigation>          = scroll                ( up         { commandId = 'MM_SCROLL_UP'               } |                        \n" +
    	"                                                down       { commandId = 'MM_SCROLL_DOWN'             } |                        \n" +
    	"                                                to <caret> { commandId = 'MM_SCROLL_CARET'            }                          \n" +
    	"                                              )                                                                                  \n" +
    	"                        |                                                                                                        \n" +
    	"                        insert before <textLocation>       { commandId = 'MM_CURSOR_BEGIN_TEXTREGION' } |                        \n" +
    	"                        insert after <textLocation>        { commandId = 'MM_CURSOR_END_TEXTREGION'   } |                        \n" +
    	"                        [<goto>] <begin> ( sentence        { commandId = 'MM_CURSOR_BEGIN_SENTENCE'   } |                        \n" +
    	"                                           paragraph       { commandId = 'MM_CURSOR_BEGIN_PARAGRAPH'  } |                        \n" +
    	"                                           document        { commandId = 'MM_CURSOR_BEGIN_DOCUMENT'   }                          \n" +
    	"                                         ) |                                                                                     \n" +
    	"                        (<goto> (top | home) | press home) { commandId = 'MM_CURSOR_BEGIN_DOCUMENT'   } |                        \n" +
    	"                        [<goto>] <end>   ( sentence        { commandId = 'MM_CURSOR_END_SENTENCE'     } |                        \n" +
    	"                                           paragraph       { commandId = 'MM_CURSOR_END_PARAGRAPH'    } |                        \n" +
    	"                                           document        { commandId = 'MM_CURSOR_END_DOCUMENT'     }                          \n" +
    	"                                         ) |                                                                                     \n" +
    	"                        (<goto> (bottom | end) | press end){ commandId = 'MM_CURSOR_END_DOCUMENT'     }                          \n" +
    	"                        ;                                                                                                        \n" +
    	"                                                                                                                                 \n" +
    	"                                                                                                                                 \n" +
    	"<number>      = <ones> | <tens> | twenty [<ones>] | thirty [<ones>];                                                             \n" +
    	"<ones>        = one | two | three | four | five | six | seven | eight | nine ;                                                   \n" +
    	"<tens>        = ten | eleven | twelve | thirteen | fourteen | fifteen | sixteen | seventeen | eightteen | nineteen ;             \n" +
    	"                                                                                                                                 \n" +
    	"<goto> = ((go | jump | move) [to]) | place cursor at ;                                                                           \n" +
    	"                                                                                                                                 \n" +
    	"<begin> = [ the ] ( begin | beginning | start ) of [ the ] ;                                                                     \n" +
    	"                                                                                                                                 \n" +
    	"<end> = [ the ] ( end | ending ) of [ the ] ;                                                                                    \n" +
    	"                                                                                                                                 \n" +
    	"<that> = [ current ] ( selection | ( (selected | highlighted) [ text ] ) ) | that;                                               \n" +
    	"                                                                                                                                 \n" +
    	"<num> = two     { numTokens = 2  } |                                                                                             \n" +
    	"        three   { numTokens = 3  } |                                                                                             \n" +
    	"        four    { numTokens = 4  } |                                                                                             \n" +
    	"        five    { numTokens = 5  } |                                                                                             \n" +
    	"        six     { numTokens = 6  } |                                                                                             \n" +
    	"        seven   { numTokens = 7  } |                                                                                             \n" +
    	"        eight   { numTokens = 8  } |                                                                                             \n" +
    	"        nine    { numTokens = 9  } |                                                                                             \n" +
    	"        ten     { numTokens = 10 };                                                                                              \n" +
    	"                                                                                                                                 \n" +
    	"<caret> = caret | cursor | [ current ] selection ;                                                                               \n" +
    	"                                                                                                                                 \n" +
    	"<select_text> = select | highlight;                                                                                              \n" +
    	"                                                                                                                                 \n" +
    	"<unselect_text> = unselect | unhighlight;                                                                                        \n" +
    	"                                                                                                                                 \n" +
    	"<delete_text> = delete | remove;                                                                                                 \n" +
    	"                                                                                                                                 \n" +
    	"<textLocation> = <com.talmezo.cds.interactive.TextLocation.textLocation>;                                                         \n" +
    	"                                                                                                                                 \n";

    /**
     * A new array is built on each call, so a caller may change it without affecting later
     * lookups. Position is the only link to MMEditingCommand: the string at index i maps to
     * values()[i], so inserting or reordering an entry shifts every later mapping. For example,
     * MM_UNDO sits at index 35 and maps to values()[35]. The 48 entries hold every commandId the
     * grammar sets except 'UNDEFINED', though not in the grammar's order.
     */
    public static String[] editingCommandArray() {
        // NOTE: KEEP THIS ARRAY IN SYNC WITH THE "MMEditingCommand" ENUM!!
    	String[] mmCommands = { "MM_COPY_SELECTION", "MM_CURSOR_BEGIN_DOCUMENT", "MM_CURSOR_BEGIN_PARAGRAPH",
            "MM_CURSOR_BEGIN_SENTENCE", "MM_CURSOR_BEGIN_TEXTREGION", "MM_CURSOR_END_DOCUMENT",
            "MM_CURSOR_END_PARAGRAPH", "MM_CURSOR_END_SENTENCE", "MM_CURSOR_END_TEXTREGION",
            "MM_CUT_SELECTION", "MM_DELETE_CURRENT_PARAGRAPH", "MM_DELETE_CURRENT_SENTENCE",
            "MM_DELETE_NEXT_N_TOKENS", "MM_DELETE_NEXT_PARAGRAPH", "MM_DELETE_NEXT_SENTENCE",
            "MM_DELETE_PREVIOUS_N_TOKENS", "MM_DELETE_PREVIOUS_PARAGRAPH", "MM_DELETE_PREVIOUS_SENTENCE",
            "MM_DELETE_SELECTION", "MM_PASTE_SELECTION", "MM_SCROLL_CARET", "MM_SCROLL_DOWN",
            "MM_SCROLL_UP", "MM_SELECT_ALL", "MM_SELECT_CURRENT_PARAGRAPH", "MM_SELECT_CURRENT_SENTENCE",
            "MM_SELECT_NEXT", "MM_SELECT_NEXT_N_TOKENS", "MM_SELECT_NEXT_PARAGRAPH", "MM_SELECT_NEXT_SENTENCE",
            "MM_SELECT_PREV", "MM_SELECT_PREVIOUS_N_TOKENS", "MM_SELECT_PREVIOUS_PARAGRAPH", "MM_SELECT_PREVIOUS_SENTENCE",
            "MM_SELECT_TEXTREGION", "MM_UNDO", "MM_UNSELECT", "MM_NEXT_FIELD", "MM_PREV_FIELD",
            "MM_LOWERCASE_SELECTION", "MM_LOWERCASE_NEXT_N_TOKENS", "MM_LOWERCASE_PREVIOUS_N_TOKENS",
            "MM_UPPERCASE_SELECTION", "MM_UPPERCASE_NEXT_N_TOKENS", "MM_UPPERCASE_PREVIOUS_N_TOKENS",
            "MM_TOGGLE_CASE", "MM_CAPS_ON", "MM_CAPS_OFF" };
    	return mmCommands;
    }

	/**
	 * Indexes the table with the constant's value field, not its ordinal. A null command throws
	 * NullPointerException, and a value outside 0 to 47 throws ArrayIndexOutOfBoundsException.
	 */
	public static String editingCommandEnumToString(MMEditingCommand command) {
		return editingCommandArray()[command.value];
	}
	
	/**
	 * Handles one recognition result. The delegate performs the edit, while the two protocols,
	 * either of which may be null, are only told what ran. The delegate is dereferenced in every
	 * branch except caps on and off, and the field commands when mProcessFieldCommands is false.
	 * For all other commands it must be non-null.
	 */
	public static void processEditingGrammarResult(MMResultObject result, MMEditingCommandsDelegate delegate, MMInteractiveProtocol interactiveProtocol, MMInteractiveProtocol speechEditProtocol) {
		// Every incoming result is logged, including ones from other grammars and ones about to be
		// rejected for low confidence.
		MMMobile.logMessage("processEditingGrammarResult text='" + result.getText() + "', tags='" + result.getDetail() + "' grammar='" + result.getField() + "' confidence=" + result.getConfidence());
		
		// A result from any other grammar falls through, and the method returns without effect.
		if (result.getField().equals(grammarName)) {
			// Results scoring below 0.50 are ignored: a confidence of 0.49 returns at the next
			// check, while exactly 0.50 goes on.
			double confidenceThreshold = 0.50;
	        if (result.getConfidence() < confidenceThreshold) {
	            return;
	        }

	        // All three values are read for every command, but numTokens is used only by the
	        // N-token cases and rangeTextValue only by the three text-region cases. Commands
	        // without a count arrive with numTokens 0.
	        String  command     = result.getCommandIdFromJsonDetail();
			int     numTokens   = result.getNumTokensFromJsonDetail();
			String  rangeTextValue = result.getRangeTextFromJsonDetail();

			MMMobile.logMessage("command = " + command);

			// An id that matches no array entry, including 'UNDEFINED' from the empty grammar
			// branch, comes back as the first enum constant and is dropped here before either
			// protocol is told.
			MMEditingCommand eCommand = stringToEditingCommandEnum(command);
			// The check passes only when the constant's value field indexes back to the same
			// string. A genuine MM_COPY_SELECTION at index 0 still passes, even though it shares
			// that constant with the fallback.
			if (!editingCommandEnumToString(eCommand).equals(command)) {
				return;
			}
 	           
            // Both protocols learn of the command before the delegate runs it, and each is handed
            // the "$value" string read from the result detail.
            if (interactiveProtocol != null) {
            	interactiveProtocol.executedEditingCommand(eCommand, result.getStringValueFromJsonDetail("$value"));
            }
            if (speechEditProtocol != null) {
            	speechEditProtocol.executedEditingCommand(eCommand, result.getStringValueFromJsonDetail("$value"));
            }
			// For example, 'select next five words' reaches selectNextWords(5), and 'delete
			// previous word' reaches deletePreviousWords(1). Cases without a count or region call
			// a no-argument delegate method.
			switch(eCommand) {
			case mmCopySelection: 					delegate.copySelection();										break;
			// 'go to top', 'press home' and 'go to the start of the document' all land here.
			case mmCursorBeginDocument:				delegate.moveCaretToBeginOfDocument();							break;
			case mmCursorBeginParagraph:			delegate.moveCaretToBeginOfParagraph();							break;
			case mmCursorBeginSentence:				delegate.moveCaretToBeginOfSentence();							break;
			// 'insert before' followed by a text location arrives here, and the region text read
			// from the detail is passed on unchanged.
			case mmCursorBeginTextRegion:			delegate.moveCaretToBeginOfText(rangeTextValue);				break;
			// 'jump to bottom', 'press end' and 'end of the document' all land here.
			case mmCursorEndDocument:				delegate.moveCaretToEndOfDocument();							break;
			case mmCursorEndParagraph:				delegate.moveCaretToEndOfParagraph();							break;
			case mmCursorEndSentence:				delegate.moveCaretToEndOfSentence();							break;
			case mmCursorEndTextRegion:				delegate.moveCaretToEndOfText(rangeTextValue);					break;
			case mmCutSelection:					delegate.cutSelection();										break;
			case mmDeleteCurrentParagraph:			delegate.deleteCurrentParagraph();								break;
			case mmDeleteCurrentSentence:			delegate.deleteCurrentSentence();								break;
			case mmDeleteNextNTokens:				delegate.deleteNextWords(numTokens);							break;
			case mmDeleteNextParagraph:				delegate.deleteNextParagraph();									break;
			case mmDeleteNextSentence:				delegate.deleteNextSentence();									break;
			case mmDeletePreviousNTokens:			delegate.deletePreviousWords(numTokens);						break;
			case mmDeletePreviousParagraph:			delegate.deletePreviousParagraph();								break;
			case mmDeletePreviousSentence:			delegate.deletePreviousSentence();								break;
			case mmDeleteSelection:					delegate.deleteSelection();										break;
			case mmPasteSelection:					delegate.pasteSelection();										break;
			// Reached by 'scroll to caret', 'scroll to cursor' or 'scroll to current selection'.
			case mmScrollCaret:						delegate.scrollSelectionToVisible();							break;
			case mmScrollDown:						delegate.scrollDown();											break;
			case mmScrollUp:						delegate.scrollUp();											break;
			case mmSelectAll:						delegate.selectAll();											break;
			case mmSelectCurrentParagraph:			delegate.selectCurrentParagraph();								break;
			case mmSelectCurrentSentence:			delegate.selectCurrentSentence();								break;
			// 'next one', 'select again' and 'highlight next one' all land here; the matching
			// 'previous' forms go to selectPrev.
			case mmSelectNext:						delegate.selectNext();											break;
			case mmSelectNextNTokens:				delegate.selectNextWords(numTokens);							break;
			case mmSelectNextParagraph:				delegate.selectNextParagraph();									break;
			case mmSelectNextSentence:				delegate.selectNextSentence();									break;
			case mmSelectPrev:						delegate.selectPrev();											break;
			case mmSelectPreviousNTokens:			delegate.selectPreviousWords(numTokens);						break;
			case mmSelectPreviousParagraph:			delegate.selectPreviousParagraph();								break;
			case mmSelectPreviousSentence:			delegate.selectPreviousSentence();								break;
			case mmSelectTextRegion:				delegate.selectText(rangeTextValue);							break;
			// Reached by 'undo that', 'scratch last command' or 'undo last'.
			case mmUndo:							delegate.undoLastAction();										break;
			// 'clear selection', 'unselect that' and 'unhighlight highlighted text' all land here.
			case mmUnSelect:						delegate.deselect();											break;
			// Field navigation goes to the delegate only when MMInteractive's
			// mProcessFieldCommands is true. Otherwise the MMSpeechEdit singleton moves between
			// fields and the delegate is not touched. The previous-field case below follows the
			// same rule.
			case mmNextField:                       if (MMInteractive.getInstance().mProcessFieldCommands) { delegate.nextField(); } else { MMSpeechEdit.getInstance().nextField(); } break;
			case mmPreviousField:                   if (MMInteractive.getInstance().mProcessFieldCommands) { delegate.previousField(); } else { MMSpeechEdit.getInstance().previousField(); } break;
			case mmLowercaseSelection:              delegate.lowercaseSelection();                                  break;
			case mmLowercaseNextNTokens:            delegate.lowercaseNextWords(numTokens);                         break;
			case mmLowercasePreviousNTokens:        delegate.lowercasePreviousWords(numTokens);                     break;
			// Reached both by 'uppercase that' and by 'all caps' spoken on its own.
			case mmUppercaseSelection:              delegate.uppercaseSelection();                                  break;
			// Also reached by 'cap next', which the grammar tags with numTokens 1.
			case mmUppercaseNextNTokens:            delegate.uppercaseNextWords(numTokens);                         break;
			case mmUppercasePreviousNTokens:        delegate.uppercasePreviousWords(numTokens);                     break;
			case mmToggleCase:                      delegate.toggleCase();                                          break;
			// Caps lock is not a delegate action. 'caps lock on' and 'all uppercase on' only set
			// this flag on the MMInteractive singleton, and the off forms clear it in the next
			// case.
			case mmCapsOn:                          MMInteractive.getInstance().mCapsLock = true;                   break;
			case mmCapsOff:                         MMInteractive.getInstance().mCapsLock = false;                  break;											
			}
 		}
	}

	/**
	 * A linear search returns the constant at the position of the first equal string. A null
	 * command also ends in the fallback, because equals(null) is false. Since an unknown id and a
	 * real MM_COPY_SELECTION yield the same constant, callers must compare back through
	 * editingCommandEnumToString.
	 */
	public static MMEditingCommand stringToEditingCommandEnum(String command) {
		
        // Each lookup allocates a fresh table and makes up to 48 string comparisons.
        String[] mmCommands = editingCommandArray();
        
		for (int i=0; i < mmCommands.length; i++) {
			if (mmCommands[i].equals(command)) {
				return MMEditingCommand.values()[i];
			}
		}
		
		return MMEditingCommand.values()[0];
	}

}
