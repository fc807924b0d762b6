/*
 * Holds an RSA public key as an encoded string in one static field that is not final.
 */
package com.qq.reader.crypto;

public class RsaConstants {
    public static String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCwz1aw4upP9n0v0Xbj+PdQEuq1rRbWALjNy0zAm24ymqubmc+ZWsfS1URf0+XKgYthF9YixArrWE6FUXzKS57yyJpnpAKaOTs7wzcb1fjS0VciAzPlAxSOGLdoHnSeSNctLwnpMPM+MnABvbs+KqsT6Ck6CWOwQY6CY/Sj35oe5wIDAQAB";
}
