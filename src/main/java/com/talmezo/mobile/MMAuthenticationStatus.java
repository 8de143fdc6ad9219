/*
 * Holds a user's account and password-expiry state as mutable fields with plain getters and
 * setters. The defaults describe an enabled account whose password has not expired: expiry state
 * NotExpired, three grace logins, and an expiration date at the far end of the Date range.
 */
package com.talmezo.mobile;

import java.util.Date;

public class MMAuthenticationStatus {
  public enum PasswordExpiration {
    NotExpired, WithinGracePeriod, RequiredImmediately
  }

  public PasswordExpiration passwordExpiration = PasswordExpiration.NotExpired;
  public boolean accountEnabled = true;
  /**
   * Kept separately from passwordExpiration; no setter here keeps the two consistent.
   */
  public boolean passwordExpired = false;
  public int graceLogins = 3;
  /**
   * Long.MAX_VALUE milliseconds works as a never-expires date, so any comparison with the current
   * time sees it as being in the future.
   */
  public Date expirationDate = new Date(Long.MAX_VALUE);

  public MMAuthenticationStatus() {
    super();
  }

  public Date getExpirationDate() {
    return expirationDate;
  }

  public int getGraceLogins() {
    return graceLogins;
  }

  public PasswordExpiration getPasswordExpiration() {
    return passwordExpiration;
  }

  public boolean isAccountEnabled() {
    return accountEnabled;
  }

  public boolean isPasswordExpired() {
    return passwordExpired;
  }

  public void setAccountEnabled(boolean accountEnabled) {
    this.accountEnabled = accountEnabled;
  }

  public void setExpirationDate(Date expirationDate) {
    this.expirationDate = expirationDate;
  }

  public void setGraceLogins(int graceLogins) {
    this.graceLogins = graceLogins;
  }

  public void setPasswordExpiration (PasswordExpiration passwordExpiration) {
    this.passwordExpiration = passwordExpiration;
  }

  public void setPasswordExpired(boolean passwordExpired) {
    this.passwordExpired = passwordExpired;
  }
}
