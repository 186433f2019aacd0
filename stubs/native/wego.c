/*
 * Stand-in for the app's native library "wego" (not the real library, which can't be had here).
 * It gives AESUtil.getSign(), the hex AES key of the password blobs, from the setting
 * `trip.aes.key` (a System property; default 000102030405060708090a0b0c0d0e0f, a plain test key).
 * Built by Maven with the machine's gcc into target/native/libwego.so.
 */
#include <jni.h>

#define KEY_PROPERTY "trip.aes.key"
#define KEY_DEFAULT "000102030405060708090a0b0c0d0e0f"

JNIEXPORT jstring JNICALL
Java_com_galrifen_trip_client_presenter_util_AESUtil_getSign(JNIEnv *env, jclass cls)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system == NULL) {
        return NULL;
    }
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    if (getProperty == NULL) {
        return NULL;
    }
    jstring name = (*env)->NewStringUTF(env, KEY_PROPERTY);
    jstring fallback = (*env)->NewStringUTF(env, KEY_DEFAULT);
    if (name == NULL || fallback == NULL) {
        return NULL;
    }
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, name, fallback);
}
