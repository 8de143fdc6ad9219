package javax.speech.recognition;

/**
 * JSAPI name of a grammar rule, a parameter type of app.speech.config.SpeechConfig.
 */
public class RuleName
{
}
