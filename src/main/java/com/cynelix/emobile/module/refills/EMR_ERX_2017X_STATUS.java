/*
 * Three status values: EMR no, EMR yes, and no information from the EMR.
 */
package com.cynelix.emobile.module.refills;

public enum EMR_ERX_2017X_STATUS {
	EMR_STATUS_NO,
	EMR_STATUS_YES,
	NO_INFO_FROM_EMR
}
