package com.jalmevan.xcalibur.tools.scoring;

/**
 * Enumerates the types of events that can occur when comparing two
 * strings of text.
 */
public enum AlignmentType {
	/**
	 * Represents a correctly recognized word.
	 */
	MATCH,	
	/**
	 * Represents a deleted word (a word in the reference that the hypothesis
	 * missed).
	 */
	DEL,		
	/**
	 * Represents an inserted word (a word in the hypothesis not present in
	 * the reference).
	 */
	INS,
	/**
	 * Represents a substitution (a word in the hypothesis that matches a
	 * different word in the reference).
	 */
	SUB,
	/**
	 * Represents a series of hypothesis words merged into a single reference
	 * word. Merge events are only detected when they match SGML markup in
	 * the reference file.
	 */
	MERGE,
	/**
	 * Represents a reference word split into multiple hypothesis words.
	 * <b>Note:</b> Split events are rare. Often, hypothesis tokens are
	 * substituted for split reference tokens.
	 */
	SPLIT
}
