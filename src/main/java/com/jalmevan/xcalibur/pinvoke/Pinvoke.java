package com.jalmevan.xcalibur.pinvoke;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Tells Compile how to treat a class or a method.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Pinvoke
{
	/** Generate no glue for it. */
	boolean ignore() default false;

	/** The class only has static members: no instance handle in the glue. */
	boolean isStatic() default false;

	/** A getX/setX method that is not to become a C# property. */
	boolean notGetterSetter() default false;
}
