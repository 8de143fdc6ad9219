/*
 * Unchecked exception for a session timeout, so callers need not declare or catch it.
 */
package com.cynelix.emobile.utilities;

public class SessionTimeoutException extends RuntimeException 
{
	public static final long serialVersionUID = -4295958281071527176L;
	
	public SessionTimeoutException(){}
	public SessionTimeoutException(String message) 
    {
       super(message);
    }
}
