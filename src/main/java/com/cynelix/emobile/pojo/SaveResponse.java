package com.cynelix.emobile.pojo;

/**
 * Save response: a status and a boolean response, as SaveResponse2 holds them.
 */
public class SaveResponse extends SaveResponse2 {
}
