/*
 * Unchecked exception with a fixed serial version id, built either with a message or with none.
 */
package com.cynelix.emobile.utilities;

public class CustomException extends RuntimeException {
	
	
	public static final long serialVersionUID = -4295958281071527176L;
	
	public CustomException(String message) {
		super(message);
		
	}
	
	public CustomException() {
		super();
	}

}
