/*
 * Exposes native AES encrypt and decrypt routines over an IV, key and buffer, loaded from library
 * AESlib.
 */
package com.quatetix.AESlib;

public class AESlib {
    static {
        System.loadLibrary("AESlib");
    }
    public native int AesEnc(byte[] enc_iv, byte[] enc_key,
                             byte[] buffer);
 
    public native int AesDec(byte[] dec_iv, byte[] dec_key,
                             byte[] buffer);
}
