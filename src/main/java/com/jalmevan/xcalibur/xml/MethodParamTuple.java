/*
 * Pairs a reflected method with the argument values to call it with.
 */
package com.jalmevan.xcalibur.xml;

import java.lang.reflect.Method;

public class MethodParamTuple 
{
	public Method		method;
	public Object[] 	params;
	
	public MethodParamTuple(Method m, Object[] o) {
		method = m;
		params = o;
	}
	
}
