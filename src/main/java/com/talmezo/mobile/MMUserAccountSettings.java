/*
 * Data holder for an account's primary email, one security question and answer, a user id, whether
 * the server was reached, and an authentication status. All of these are public fields with
 * getters and setters.
 */
package com.talmezo.mobile;

/** @class MMUserAccountSettings
   @ingroup public
	email and security question aspects of the xcalibur account
 */
public class MMUserAccountSettings {
	public String emailPrimary;

	public String securityAnswer1;

	public String securityQuestion1;

	public boolean successfullyContactedServer;

    public MMAuthenticationStatus status = new MMAuthenticationStatus();

	public String userOid;

    /**
     * The field initializer's status is replaced here by a second new instance through setStatus.
     * Either way, status starts out non-null.
     */
    public MMUserAccountSettings() {
        setStatus(new MMAuthenticationStatus());
    }

    /**
     * Returns a new instance on every call, so callers never share one default object.
     */
    public static MMUserAccountSettings defaultUserAccountSettings() {
        return new MMUserAccountSettings();
    }

	public String getEmailPrimary() {
		return emailPrimary;
	}

	public String getSecurityAnswer1() {
		return securityAnswer1;
	}

	public String getSecurityQuestion1() {
		return securityQuestion1;
	}

    public MMAuthenticationStatus getStatus() {
		return this.status;
	}

	public String getUserOid() {
		return userOid;
	}

	public boolean isSuccessfullyContactedServer() {
		return successfullyContactedServer;
	}

	public void setEmailPrimary(String emailPrimary) {
		this.emailPrimary = emailPrimary;
	}

	public void setSecurityAnswer1(String securityAnswer1) {
		this.securityAnswer1 = securityAnswer1;
	}

	public void setSecurityQuestion1(String securityQuestion1) {
		this.securityQuestion1 = securityQuestion1;
	}

	/**
	 * Null is accepted, and getStatus then returns null.
	 */
	public void setStatus(MMAuthenticationStatus status) {
		this.status = status;
	}

	public void setSuccessfullyContactedServer(
			boolean successfullyContactedServer) {
		this.successfullyContactedServer = successfullyContactedServer;
	}

	public void setUserOid(String userOid) {
		this.userOid = userOid;
	}
	
}
