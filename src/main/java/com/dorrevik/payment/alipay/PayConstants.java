/*
 * Holds fixed values for the payment flow: the bundled pay plugin APK name and the partner, seller
 * and RSA key strings.
 */
package com.dorrevik.payment.alipay;

public final class PayConstants {
    public static final String ALIPAY_APK_NAME = "AlipayMSP162_dorrevik_V3.5.4.0619.apk";
    public static final String PARTNER = "";
    public static final String RSA_PRIVATE = "";
    public static final String RSA_PUBLIC = "";
    public static final String SELLER = "";
}
