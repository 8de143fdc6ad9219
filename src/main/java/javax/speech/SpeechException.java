package javax.speech;

/**
 * Base of the JSAPI exceptions.
 */
public class SpeechException extends Exception
{
	public SpeechException()
	{
		super();
	}

	public SpeechException(String message)
	{
		super(message);
	}
}
