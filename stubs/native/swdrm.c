/*
 * Stand-in for libswdrm, the device's security module (MSDKey and the SWCrypto soft terminal).
 * The key store holds no key, so every key, PIN, certificate and crypto call is refused and the
 * DRM licence check stays in force. The soft terminal opens only when its key, certificate and
 * CA files exist, and refuses every signing, packaging and authorisation call.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <sys/utsname.h>

#define SDERR_NOKEY (-1)
#define SDERR_NO_CERT (-9)

/* com.quatetix.MSDKey.MSDKey */

JNIEXPORT jbyteArray JNICALL Java_com_quatetix_MSDKey_MSDKey_getFileHash(JNIEnv *env, jclass cls, jstring path, jint type)
{ return NULL; }

JNIEXPORT jint JNICALL Java_com_quatetix_MSDKey_MSDKey_OpenSDKey(JNIEnv *env, jobject obj)
{ return SDERR_NOKEY; }

JNIEXPORT jint JNICALL Java_com_quatetix_MSDKey_MSDKey_CloseSDKey(JNIEnv *env, jobject obj)
{ return 0; }

JNIEXPORT jbyteArray JNICALL Java_com_quatetix_MSDKey_MSDKey_GetEncodeKey(JNIEnv *env, jclass cls, jstring key, jbyteArray pin, jbyteArray encoded, jint type)
{ return NULL; }

JNIEXPORT jint JNICALL Java_com_quatetix_MSDKey_MSDKey_ChangePIN(JNIEnv *env, jclass cls, jstring key, jbyteArray oldPin, jbyteArray newPin, jint type)
{ return SDERR_NOKEY; }

JNIEXPORT jint JNICALL Java_com_quatetix_MSDKey_MSDKey_VerifyPIN(JNIEnv *env, jclass cls, jstring key, jbyteArray pin, jint type)
{ return SDERR_NOKEY; }

JNIEXPORT jint JNICALL Java_com_quatetix_MSDKey_MSDKey_GetUserCert(JNIEnv *env, jclass cls, jstring key, jstring cert, jbyteArray pin, jint type)
{ return SDERR_NO_CERT; }

JNIEXPORT jint JNICALL Java_com_quatetix_MSDKey_MSDKey_SignData(JNIEnv *env, jclass cls, jstring key, jbyteArray data, jint len, jbyteArray sign, jint type)
{ return -1; }

JNIEXPORT jint JNICALL Java_com_quatetix_MSDKey_MSDKey_VerifySign(JNIEnv *env, jclass cls, jstring cert, jbyteArray data, jint len, jbyteArray sign, jint signLen, jint type)
{ return -1; }

JNIEXPORT jint JNICALL Java_com_quatetix_MSDKey_MSDKey_EncData(JNIEnv *env, jclass cls, jstring cert, jbyteArray data, jint len, jbyteArray out, jint type)
{ return -1; }

JNIEXPORT jint JNICALL Java_com_quatetix_MSDKey_MSDKey_DecData(JNIEnv *env, jclass cls, jstring key, jbyteArray data, jint len, jbyteArray out, jint type)
{ return -1; }

JNIEXPORT jint JNICALL Java_com_quatetix_MSDKey_MSDKey_HMACSHA(JNIEnv *env, jclass cls, jbyteArray skey, jbyteArray data, jint len, jbyteArray out)
{ return -1; }

/* com.quatetix.SWCrypto.SWCrypto */

static int fileExists(JNIEnv *env, jbyteArray path)
{
	jsize len;
	char *name;
	int rv;
	if (path == NULL)
		return 0;
	len = (*env)->GetArrayLength(env, path);
	name = calloc(len + 1, 1);
	(*env)->GetByteArrayRegion(env, path, 0, len, (jbyte *)name);
	rv = access(name, F_OK) == 0;
	free(name);
	return rv;
}

static jbyteArray newBytes(JNIEnv *env, const char *s)
{
	jsize len = s == NULL ? 0 : strlen(s);
	jbyteArray a = (*env)->NewByteArray(env, len);
	if (len > 0)
		(*env)->SetByteArrayRegion(env, a, 0, len, (const jbyte *)s);
	return a;
}

JNIEXPORT jlong JNICALL Java_com_quatetix_SWCrypto_SWCrypto_openTerminalJNI(JNIEnv *env, jobject obj, jbyteArray pfx, jbyteArray cert, jbyteArray ca, jbyteArray tusk, jint isPath)
{
	if (fileExists(env, pfx) && fileExists(env, cert) && fileExists(env, ca))
		return 1;
	return -1;
}

JNIEXPORT jint JNICALL Java_com_quatetix_SWCrypto_SWCrypto_CloseTerminal(JNIEnv *env, jobject obj)
{ return 0; }

JNIEXPORT jbyteArray JNICALL Java_com_quatetix_SWCrypto_SWCrypto_getTerminalID(JNIEnv *env, jobject obj)
{ return newBytes(env, NULL); }

JNIEXPORT jbyteArray JNICALL Java_com_quatetix_SWCrypto_SWCrypto_getCertInfo(JNIEnv *env, jobject obj)
{ return newBytes(env, NULL); }

JNIEXPORT jbyteArray JNICALL Java_com_quatetix_SWCrypto_SWCrypto_getTerminalAppVersion(JNIEnv *env, jobject obj, jbyteArray name)
{ return newBytes(env, NULL); }

JNIEXPORT jobjectArray JNICALL Java_com_quatetix_SWCrypto_SWCrypto_getTerminalEnv(JNIEnv *env, jobject obj)
{
	struct utsname u;
	jobjectArray env3 = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "[B"), NULL);
	uname(&u);
	(*env)->SetObjectArrayElement(env, env3, 0, newBytes(env, u.sysname));
	(*env)->SetObjectArrayElement(env, env3, 1, newBytes(env, u.release));
	(*env)->SetObjectArrayElement(env, env3, 2, newBytes(env, getenv("PATH")));
	return env3;
}

JNIEXPORT jobject JNICALL Java_com_quatetix_SWCrypto_SWCrypto_signTerminalRequest(JNIEnv *env, jobject obj, jbyteArray data, jint len, jint period, jbyteArray param, jbyteArray product)
{ return NULL; }

JNIEXPORT jbyteArray JNICALL Java_com_quatetix_SWCrypto_SWCrypto_packageData(JNIEnv *env, jobject obj, jbyteArray msg, jint origin, jint period, jbyteArray param, jbyteArray product)
{ return NULL; }

JNIEXPORT jbyteArray JNICALL Java_com_quatetix_SWCrypto_SWCrypto_unpackageData(JNIEnv *env, jobject obj, jbyteArray data, jint keyLen, jint k1, jbyteArray tab, jbyteArray mac)
{ return NULL; }

JNIEXPORT jint JNICALL Java_com_quatetix_SWCrypto_SWCrypto_setAuthCode(JNIEnv *env, jobject obj, jbyteArray product, jint op, jbyteArray list)
{ return -1; }

JNIEXPORT jbyteArray JNICALL Java_com_quatetix_SWCrypto_SWCrypto_getAuthCode(JNIEnv *env, jobject obj)
{ return NULL; }

JNIEXPORT jint JNICALL Java_com_quatetix_SWCrypto_SWCrypto_addDownloadTask(JNIEnv *env, jobject obj, jint type, jint size,
	jbyteArray asid, jbyteArray apid, jbyteArray name, jbyteArray co, jbyteArray ro, jbyteArray thum, jbyteArray did,
	jbyteArray cs, jbyteArray pp, jbyteArray pr, jbyteArray pd, jbyteArray ver, jbyteArray lc, jbyteArray ln, jint pt,
	jbyteArray pn, jint status, jbyteArray cd)
{ return -1; }

JNIEXPORT jbyteArray JNICALL Java_com_quatetix_SWCrypto_SWCrypto_getTerminalSpec(JNIEnv *env, jobject obj)
{ return newBytes(env, NULL); }
