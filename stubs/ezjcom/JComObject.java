package ezjcom;

/**
 * Stand-in for ezjcom's JComObject, a Windows COM bridge that no registry serves. Only
 * IAmeSpeechControl.connect uses it, to hand the recognizer to a desktop editor's COM server;
 * there is no COM on Android or Linux, so every call fails clearly.
 */
public class JComObject {

	public JComVariant JComCallMethod(String method, JComVariant[] args) {
		throw new UnsupportedOperationException("COM call " + method + ": no COM bridge on this platform");
	}
}
