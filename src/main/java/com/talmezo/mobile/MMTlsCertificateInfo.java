/*
 * Holds a TlsCertificateInfo built in the constructor from the issuer, owner, serial and validity
 * strings.
 */
package com.talmezo.mobile;

import com.jalmevan.xcalibur.base.TlsCertificateInfo;

public class MMTlsCertificateInfo {

	public TlsCertificateInfo mCertificateInfo;
	
	public MMTlsCertificateInfo(String issuer, String owner, String serial,
			String validFrom, String validTo) {
		mCertificateInfo = new TlsCertificateInfo(issuer, owner, serial,
				validFrom, validTo);
	}

}
