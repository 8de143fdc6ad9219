package com.jalmevan.xcalibur.base;

/**
 * A native map whose entries are addressed by index.
 */
public interface IndexMap
{
	int getSize();

	int getMaxSize();

	int getNull();

	boolean isNull(int index);
}
