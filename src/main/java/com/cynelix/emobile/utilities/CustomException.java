package com.cynelix.emobile.utilities;

/**
 * Unchecked exception with an optional message; both constructors only delegate to
 * RuntimeException.
 */
public class CustomException extends RuntimeException {
	
	
	public static final long serialVersionUID = -4295958281071527176L;
	
	public CustomException(String arg0) {
		super(arg0);
		
	}
	
	public CustomException() {
		super();
	}

}
