/* Stand-in for the game's native library: it logs each pay result under the tag "game". */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_PayAndroidApi_nativePayResultToCPP(
		JNIEnv *env, jobject thiz, jint resultCode) {
	char msg[48];
	snprintf(msg, sizeof msg, "nativePayResultToCPP %d", (int) resultCode);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i",
			"(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"),
			(*env)->NewStringUTF(env, msg));
}
