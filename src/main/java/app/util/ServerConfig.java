package app.util;

public class ServerConfig {

	/**
	 * Session state lives in process-wide static fields; each setter overwrites with no checks, so
	 * a getter returns null until its setter runs.
	 */
	public static String sid;
	public static String username;
	public static String deviceToken;

	private final static String appServerUrl = "https://m.clinic-portal.example/mobile";
	private final static String appCentralURL = appServerUrl + "/AppCentralServlet";

	
	public static String getDeviceToken(){
		return deviceToken;
	}
	
	public static void setSessionKey(String sessionKey){
		sid = sessionKey;
	}
	
	public static void setUserName(String userName){
		username = userName;
	}
	
	public static String getUserName(){
		return username;
	}
	
	public static void setDeviceToken(String device_Token){
		deviceToken = device_Token;
	}
	
	public static String getSessionKey(){
		return sid;
	}


	/**
	 * The central (AppCentralServlet) address. The Java system property emobile.server.url, when
	 * set, replaces it, so that a run can be pointed at another server.
	 */
	public static final String getAppCentralUrl() {
		String serverUrl = System.getProperty("emobile.server.url");
		return (serverUrl == null || serverUrl.trim().isEmpty()) ? appCentralURL : serverUrl.trim();
	}
}
