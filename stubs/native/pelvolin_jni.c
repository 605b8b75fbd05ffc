/*
 * Stand-in for the app's missing native library pelvolin_jni (com.pelvolin.lib.PelvolinJni).
 * It holds no key of the product: each function hands back the value of a JVM setting,
 * -Dpelvolin.keySign and -Dpelvolin.statisticalKey, which the stand-in server reads as well.
 * A setting that is not given yields null, as a failed native lookup would.
 */
#include <jni.h>

static jstring property(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, name));
}

JNIEXPORT jstring JNICALL Java_com_pelvolin_lib_PelvolinJni_getKeySign(JNIEnv *env, jclass cls) {
    return property(env, "pelvolin.keySign");
}

JNIEXPORT jstring JNICALL Java_com_pelvolin_lib_PelvolinJni_getStatisticalKey(JNIEnv *env, jclass cls) {
    return property(env, "pelvolin.statisticalKey");
}
