package com.cynelix.emobile.pojo.soltevan;

/**
 * Event signalling a change in the patient's connection status.
 */
public class PtConnectionStatusChangeEvent {

}
