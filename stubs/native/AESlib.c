/*
 * Stand-in for libAESlib, the device's AES engine. It sits behind the licence check, which the
 * security module stand-in never passes: both calls refuse and leave the buffer as it is.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_quatetix_AESlib_AESlib_AesEnc(JNIEnv *env, jobject obj, jbyteArray iv, jbyteArray key, jbyteArray buffer)
{ return -1; }

JNIEXPORT jint JNICALL Java_com_quatetix_AESlib_AESlib_AesDec(JNIEnv *env, jobject obj, jbyteArray iv, jbyteArray key, jbyteArray buffer)
{ return -1; }
