/*
 * Holds a speech rule's name, text and description as public fields; the full constructor keeps
 * only those three of its seven arguments.
 */
package app.speech.config;

import java.net.URL;

import javax.speech.recognition.RuleName;

public class SpeechConfig {

	public SpeechConfig() {
    //no-args constructor
  }
	
	public SpeechConfig(String rulename, URL url, String ruletext, RuleName rn, int timeout, int recoconfidence, String description) {
		this.rule = rulename;
		this.text = ruletext;
		this.description = description;
	}
	
	public String rule;
	public String text;
	public String description;

}
