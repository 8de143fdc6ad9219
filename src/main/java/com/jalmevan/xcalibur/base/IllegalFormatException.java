package com.jalmevan.xcalibur.base;

/**
 * Thrown when a file does not have the format its reader expects.
 */
public class IllegalFormatException extends RuntimeException
{
	public IllegalFormatException(String message)
	{
		super(message);
	}
}
