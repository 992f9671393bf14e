/*
 * Finds the name of the current process and tells whether it is the application's main process.
 * The name is looked up once and cached in a static field. It comes first from the ActivityManager
 * list of running processes, matched by pid, and otherwise from /proc/<pid>/cmdline.
 */
package com.quavotia.guigui.component.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;
import android.text.TextUtils;

import com.quavotia.guigui.logging.Logger;

import java.io.FileInputStream;
import java.util.List;

public class ProcessUtils {

    private static String processName;

    public static String getProcessName(Context context) {
        // The cache is checked only for null, so an empty name from a failed lookup is cached too
        // and never retried.
        String result = processName;
        if (result != null) {
            return result;
        }
        result = readProcessName(context);
        return (processName = result);
    }

    private static String readProcessName(Context context) {
        int pid = Process.myPid();
        if (context == null || pid <= 0) {
            return "";
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfos = manager.getRunningAppProcesses();
            ActivityManager.RunningAppProcessInfo target = null;
            if (processInfos != null) {
                try {
                    for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                        if (info.pid == pid) {
                            target = info;
                            break;
                        }
                    }
                } catch (Exception ex) {
                    Logger.debug("getProcessNameInternal exception:" + ex.getMessage());
                }
                if (target != null) {
                    return target.processName;
                }
            }
        }

        // cmdline holds the process name followed by a NUL byte; at most 128 bytes are read.
        FileInputStream inputStream = null;
        byte[] buffer = new byte[128];
        int len;
        try {
            inputStream = new FileInputStream("/proc/" + pid + "/cmdline");
            len = inputStream.read(buffer);
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    // The name ends at the first byte that is zero or negative as a signed byte,
                    // that is, the NUL terminator or any non-ASCII byte; bytes for "app:push"
                    // followed by 0 give "app:push".
                    if (buffer[i] > 128 || buffer[i] <= 0) {
                        len = i;
                        break;
                    }
                }
                return new String(buffer, 0, len);
            }
        } catch (Exception ex) {
            Logger.debug("getProcessNameInternal exception:" + ex.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
        }
        // An empty string is returned when neither source gives a name.
        return "";
    }

    /**
     * Compares the current name against ApplicationInfo.processName, or against the package name
     * when that is empty; an unknown current name becomes "" and never matches.
     */
    public static boolean isMainProcess(Context context) {
        ApplicationInfo ai = context.getApplicationInfo();
        String mainProcessName = ai != null ? ai.processName : null;
        if (TextUtils.isEmpty(mainProcessName)) {
            mainProcessName = context.getPackageName();
        }
        String processName = getProcessName(context);
        if (processName == null || processName.length() == 0) {
            processName = "";
        }
        return mainProcessName.equals(processName);
    }
}
