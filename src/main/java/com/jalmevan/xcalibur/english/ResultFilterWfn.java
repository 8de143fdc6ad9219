package com.jalmevan.xcalibur.english;

import com.jalmevan.xcalibur.recognition.ResultFilter;

/**
 * The native result filter that renders English written forms, used by
 * com.talmezo.cds.interactive.WrittenFormNormalization.
 */
public class ResultFilterWfn extends ResultFilter
{
	public ResultFilterWfn(long handle)
	{
		super(handle);
	}
}
