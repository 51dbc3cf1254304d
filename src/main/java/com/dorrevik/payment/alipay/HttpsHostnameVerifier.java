/*
 * Checks HTTPS host names by delegating to the platform's default HttpsURLConnection verifier, and
 * returns false for a null host name or null session instead of passing them on.
 */
package com.dorrevik.payment.alipay;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class HttpsHostnameVerifier implements HostnameVerifier {
	final HttpsClientHolder connector;

	HttpsHostnameVerifier(final HttpsClientHolder holder) {
		super();
		connector = holder;
	}

	@Override
	public final boolean verify(String hostname, SSLSession session) {
		if(hostname == null || session == null) {
			return false;
		}
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
