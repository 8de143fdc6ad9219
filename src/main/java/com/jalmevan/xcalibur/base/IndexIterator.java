package com.jalmevan.xcalibur.base;

/**
 * Iterator over the indexed entries of a native map.
 */
public interface IndexIterator
{
	boolean isNull();

	boolean hasElements();

	boolean next();

	int getIndex();

	int getSize();
}
