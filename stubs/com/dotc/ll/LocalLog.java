// Stand-in for the maker's logging library (com.dotc.ll), which no registry serves.
// Writes to android.util.Log; the tag comes from the caller's @LocalLogTag (its method, then its
// class and the classes that enclose it), else the caller's simple class name.
package com.dotc.ll;

import android.util.Log;

import java.lang.reflect.Method;

public class LocalLog {

    public static void d(String msg) {
        Log.d(callerTag(), msg);
    }

    public static void w(String msg) {
        Log.w(callerTag(), msg);
    }

    private static String callerTag() {
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            if (frame.getClassName().equals(LocalLog.class.getName())) {
                continue;
            }
            try {
                Class<?> type = Class.forName(frame.getClassName(), false, LocalLog.class.getClassLoader());
                for (Method method : type.getDeclaredMethods()) {
                    LocalLogTag tag = method.getAnnotation(LocalLogTag.class);
                    if (tag != null && method.getName().equals(frame.getMethodName())) {
                        return tag.value();
                    }
                }
                for (Class<?> c = type; c != null; c = c.getEnclosingClass()) {
                    LocalLogTag tag = c.getAnnotation(LocalLogTag.class);
                    if (tag != null) {
                        return tag.value();
                    }
                }
                return type.getSimpleName().isEmpty() ? type.getName() : type.getSimpleName();
            } catch (ClassNotFoundException e) {
                return frame.getClassName();
            }
        }
        return "LocalLog";
    }
}
