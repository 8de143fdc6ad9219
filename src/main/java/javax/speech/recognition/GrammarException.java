/*
 * Exception carrying an optional array of SpeechConfig details, which callers can set whole or
 * grow one entry at a time.
 */
package javax.speech.recognition;

import app.speech.config.SpeechConfig;

import javax.speech.SpeechException;

public class GrammarException extends SpeechException {


    public SpeechConfig[] details_ = null;


    public GrammarException ( )
    {
        super ( ) ;
    }


    public GrammarException ( String message )
    {
        super ( message ) ;
    }


    public GrammarException ( String message , SpeechConfig[] details )
    {
        super ( message ) ;
        details_ = details ;
    }


    /**
     * Copies into a new array one longer, treating null as empty, so the first call yields a
     * one-element array. An array obtained earlier from getDetails keeps its old contents.
     */
    public void addDetail ( SpeechConfig detail )
    {
        SpeechConfig[] details = details_ ;

        if ( details == null )
        {
            details = new SpeechConfig[0] ;
        }

        details_ = new SpeechConfig[details.length + 1] ;
        System.arraycopy ( details , 0 , details_ , 0 , details.length ) ;
        details_[details.length] = detail ;
    }


    public SpeechConfig[] getDetails ( )
    {
        return details_ ;
    }


    public void setDetails ( SpeechConfig[] details )
    {
        details_ = details ;
    }


}
