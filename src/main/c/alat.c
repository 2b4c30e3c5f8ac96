/*
 * Native library "Alat" that utils/Tools loads: the server's base address, the static AES key,
 * and the session key derived from the auth token. Address and key come from settings (system
 * property, else environment), which point at the replacement server on this machine.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static jstring setting(JNIEnv *env, const char *property, const char *variable, const char *fallback) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, property));
    if (value != NULL) return value;
    const char *from_env = getenv(variable);
    return (*env)->NewStringUTF(env, from_env != NULL ? from_env : fallback);
}

JNIEXPORT jstring JNICALL Java_com_m23_iendipulsarelod_utils_Tools_getbase(JNIEnv *env, jobject self) {
    return setting(env, "alat.base", "ALAT_BASE", "http://127.0.0.1:8023/");
}

JNIEXPORT jstring JNICALL Java_com_m23_iendipulsarelod_utils_Tools_getKey(JNIEnv *env, jobject self) {
    return setting(env, "alat.key", "ALAT_KEY", "0123456789abcdef0123456789abcdef");
}

/* Session key: upper-case hex of the first 16 bytes of SHA-256(key + token). */
JNIEXPORT jstring JNICALL Java_com_m23_iendipulsarelod_utils_Tools_encrypt_1key(JNIEnv *env, jobject self, jstring msg) {
    jstring key = Java_com_m23_iendipulsarelod_utils_Tools_getKey(env, self);
    const char *k = (*env)->GetStringUTFChars(env, key, NULL);
    const char *m = (*env)->GetStringUTFChars(env, msg, NULL);
    size_t kl = strlen(k), ml = strlen(m);
    jbyteArray input = (*env)->NewByteArray(env, (jsize) (kl + ml));
    (*env)->SetByteArrayRegion(env, input, 0, (jsize) kl, (const jbyte *) k);
    (*env)->SetByteArrayRegion(env, input, (jsize) kl, (jsize) ml, (const jbyte *) m);
    (*env)->ReleaseStringUTFChars(env, key, k);
    (*env)->ReleaseStringUTFChars(env, msg, m);

    jclass digestClass = (*env)->FindClass(env, "java/security/MessageDigest");
    jmethodID getInstance = (*env)->GetStaticMethodID(env, digestClass, "getInstance", "(Ljava/lang/String;)Ljava/security/MessageDigest;");
    jobject digest = (*env)->CallStaticObjectMethod(env, digestClass, getInstance, (*env)->NewStringUTF(env, "SHA-256"));
    if ((*env)->ExceptionCheck(env)) return NULL;
    jmethodID digestMethod = (*env)->GetMethodID(env, digestClass, "digest", "([B)[B");
    jbyteArray hash = (jbyteArray) (*env)->CallObjectMethod(env, digest, digestMethod, input);

    jbyte bytes[16];
    (*env)->GetByteArrayRegion(env, hash, 0, 16, bytes);
    char out[33];
    for (int i = 0; i < 16; i++) sprintf(out + i * 2, "%02X", (unsigned char) bytes[i]);
    return (*env)->NewStringUTF(env, out);
}
