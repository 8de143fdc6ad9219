/*
 * The app's native library "eclinicalmobile": the device checks of
 * com.cynelix.emobile.utilities.GlobalConstants, made on the machine the app runs on.
 */
#include <jni.h>
#include <signal.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

/* Where a su binary stands on a rooted device. */
static const char *const SU_PATHS[] = {
    "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/bin/.ext/.su",
    "/system/usr/we-need-root/su-backup", "/system/xbin/mu", "/system/sd/xbin/su",
    "/system/bin/failsafe/su", "/su/bin/su", "/data/local/xbin/su", "/data/local/bin/su",
    "/data/local/su", "/data/su", "/cache/su", "/dev/su", NULL
};

/* What root managers and their daemons leave behind. */
static const char *const ROOT_TRACES[] = {
    "/system/app/Superuser.apk", "/system/app/SuperSU.apk", "/system/app/SuperSU",
    "/system/xbin/daemonsu", "/system/etc/init.d/99SuperSUDaemon", "/system/bin/.ext",
    "/sbin/.magisk", "/data/adb/magisk", "/data/adb/magisk.img", "/cache/.disable_magisk",
    "/dev/.magisk.unblock", "/system/xbin/busybox_su", NULL
};

static int exists(const char *path) {
    return path != NULL && access(path, F_OK) == 0;
}

static int count_existing(const char *const *paths) {
    int found = 0;
    for (; *paths != NULL; paths++) {
        if (exists(*paths)) {
            found++;
        }
    }
    return found;
}

/* True when /system is mounted read-write, which a stock device never does. */
static int system_mounted_rw(void) {
    FILE *mounts = fopen("/proc/mounts", "r");
    char line[1024];
    int rw = 0;
    if (mounts == NULL) {
        return 0;
    }
    while (!rw && fgets(line, sizeof line, mounts) != NULL) {
        char device[256], mountPoint[256], type[64], options[512];
        if (sscanf(line, "%255s %255s %63s %511s", device, mountPoint, type, options) == 4
                && strcmp(mountPoint, "/system") == 0) {
            rw = strncmp(options, "rw", 2) == 0 && (options[2] == ',' || options[2] == '\0');
        }
    }
    fclose(mounts);
    return rw;
}

/* The pid of the process tracing this one (a debugger), 0 when none. */
static long tracer_pid(void) {
    FILE *status = fopen("/proc/self/status", "r");
    char line[256];
    long pid = 0;
    if (status == NULL) {
        return 0;
    }
    while (fgets(line, sizeof line, status) != NULL) {
        if (strncmp(line, "TracerPid:", 10) == 0) {
            pid = strtol(line + 10, NULL, 10);
            break;
        }
    }
    fclose(status);
    return pid;
}

/* Counts the paths of the given array (of strings) that exist on the device. */
JNIEXPORT jint JNICALL
Java_com_cynelix_emobile_utilities_GlobalConstants_checkForRoot(JNIEnv *env, jclass clazz, jobjectArray paths) {
    jint found = 0;
    jsize i, n;
    if (paths == NULL) {
        return 0;
    }
    n = (*env)->GetArrayLength(env, paths);
    for (i = 0; i < n; i++) {
        jobject item = (*env)->GetObjectArrayElement(env, paths, i);
        if (item != NULL) {
            jclass stringClass = (*env)->FindClass(env, "java/lang/String");
            if ((*env)->IsInstanceOf(env, item, stringClass)) {
                const char *path = (*env)->GetStringUTFChars(env, (jstring) item, NULL);
                if (path != NULL) {
                    if (exists(path)) {
                        found++;
                    }
                    (*env)->ReleaseStringUTFChars(env, (jstring) item, path);
                }
            }
            (*env)->DeleteLocalRef(env, stringClass);
            (*env)->DeleteLocalRef(env, item);
        }
    }
    return found;
}

/* A process being traced (a debugger attached) is ended at once. */
JNIEXPORT void JNICALL
Java_com_cynelix_emobile_utilities_GlobalConstants_checkForPtrace(JNIEnv *env, jclass clazz) {
    if (tracer_pid() != 0) {
        kill(getpid(), SIGKILL);
    }
}

/* A su binary in one of its usual places. */
JNIEXPORT jboolean JNICALL
Java_com_cynelix_emobile_utilities_GlobalConstants_checkRootAccessMethod1(JNIEnv *env, jclass clazz) {
    return count_existing(SU_PATHS) > 0 ? JNI_TRUE : JNI_FALSE;
}

/* A root manager's traces, or a writable /system. */
JNIEXPORT jboolean JNICALL
Java_com_cynelix_emobile_utilities_GlobalConstants_checkRootAccessMethod3(JNIEnv *env, jclass clazz) {
    return (count_existing(ROOT_TRACES) > 0 || system_mounted_rw()) ? JNI_TRUE : JNI_FALSE;
}
