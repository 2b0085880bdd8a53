/*
 * Sends each message to logcat under one fixed tag, with the calling thread's name put before the
 * class name, and may also append it to a text file. The four level flags are all true, so every
 * call reaches logcat. A call also writes to the file when FILE_LOG_LEVEL is at or below that
 * call's level; at 16, only e() does. The file is opened lazily by write through init, and only
 * while external storage is mounted. Opening appends to Setting.DIR_LOG + "log.txt". A failed open
 * or a stream error leaves initialized false, so the next file write tries to open the file again.
 */
package com.lansatro.mobile.mintobacco.base.util;

import android.os.Environment;
import android.util.Log;

import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.application.Setting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;

/**
 * 自定义日志工具类
 *
 */
public class LogUtil {

    public final static boolean DEBUG = true;
    public final static boolean INFO = true;
    public final static boolean WARN = true;
    public final static boolean ERROR = true;
    static final String TAG = "LogUtil";
    private static final String LOG_TAG_STRING = "应用日志";
    static PrintStream logStream = null;
    static boolean initialized = false;

    static int LOGCAT_LEVEL = LogUtil.LOG_LEVEL_DEBUG;
    /**
     * This is the file threshold that every logging method compares against. Lowering it to
     * LOG_LEVEL_WARN (8) would send both w() and e() to the file.
     */
    static int FILE_LOG_LEVEL = LogUtil.LOG_LEVEL_ERROR;

    /**
     * Only the order of the level values matters for the threshold comparisons: debug 2 < info 4 <
     * warn 8 < error 16.
     */
    static final int LOG_LEVEL_DEBUG = 2;

    static final int LOG_LEVEL_INFO = 4;

    static final int LOG_LEVEL_WARN = 8;

    static final int LOG_LEVEL_ERROR = 16;

    /**
     * %tF prints the date as year-month-day and %tT prints the time as hours:minutes:seconds. They
     * are followed by the level letter, the thread-prefixed class name and the message.
     */
    static final String LOG_ENTRY_FORMAT = "[%tF %tT][%s][%s]%s";

    /**
     * 记录Debug信息
     *
     * @param className 类名
     * @param msg       要记录的信息
     */
    public static void d(String className, String msg) {
        if (DEBUG) {
            // The parameter is rewritten, so both logcat and the file see, for example, "main:Foo"
            // instead of "Foo".
            className = Thread.currentThread().getName() + ":" + className;
            Log.d(LOG_TAG_STRING, (className + " : " + msg));
            // With FILE_LOG_LEVEL at 16, the test 16 <= 2 is false, so debug entries never reach
            // the file.
            if (FILE_LOG_LEVEL <= LOG_LEVEL_DEBUG) {
                write("D", className, msg, null);
            }
        }
    }

    /**
     * 记录Debug信息
     *
     * @param className 类名
     * @param msg       要记录的信息
     * @param t         捕获错误信息
     */
    public static void d(String className, String msg, Throwable t) {
        if (DEBUG) {
            className = Thread.currentThread().getName() + ":" + className;
            Log.d(LOG_TAG_STRING, (className + " : " + msg), t);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_DEBUG) {
                write("D", className, msg, t);
            }
        }
    }

    /**
     * 记录Info信息
     *
     * @param className 类名
     * @param msg       要记录的信息
     */
    public static void i(String className, String msg) {
        if (INFO) {
            className = Thread.currentThread().getName() + ":" + className;
            Log.i(LOG_TAG_STRING, className + " : " + msg);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_INFO) {
                write("I", className, msg, null);
            }
        }
    }

    /**
     * 记录Info信息
     *
     * @param className 类名
     * @param msg       要记录的信息
     * @param t         捕获错误信息
     */
    public static void i(String className, String msg, Throwable t) {
        if (INFO) {
            className = Thread.currentThread().getName() + ":" + className;
            Log.i(LOG_TAG_STRING, className + " : " + msg, t);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_INFO) {
                write("I", className, msg, t);
            }
        }
    }

    /**
     * 记录Warn信息
     *
     * @param className 类名
     * @param msg       要记录的信息
     */
    public static void w(String className, String msg) {
        if (WARN) {
            className = Thread.currentThread().getName() + ":" + className;
            Log.w(LOG_TAG_STRING, className + " : " + msg);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_WARN) {
                write("W", className, msg, null);
            }
        }
    }

    /**
     * 记录Warn信息
     *
     * @param className 类名
     * @param msg       要记录的信息
     * @param t         捕获错误信息
     */
    public static void w(String className, String msg, Throwable t) {
        if (WARN) {
            className = Thread.currentThread().getName() + ":" + className;
            Log.w(LOG_TAG_STRING, className + " : " + msg, t);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_WARN) {
                write("W", className, msg, t);
            }
        }
    }

    /**
     * 记录Error信息
     *
     * @param className 类名
     * @param msg       要记录的信息
     */
    public static void e(String className, String msg) {
        if (ERROR) {
            className = Thread.currentThread().getName() + ":" + className;
            Log.e(LOG_TAG_STRING, className + " : " + msg);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_ERROR) {
                write("E", className, msg, null);
            }
        }
    }

    /**
     * 记录Error信息
     *
     * @param className 类名
     * @param msg       要记录的信息
     * @param t         捕获错误信息
     */
    public static void e(String className, String msg, Throwable t) {
        if (ERROR) {
            className = Thread.currentThread().getName() + ":" + className;
            Log.e(LOG_TAG_STRING, className + " : " + msg, t);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_ERROR) {
                write("E", className, msg, t);
            }
        }
    }

    /**
     * 将一条日志写入日志文件
     *
     * @param level     信息等级
     * @param className 类名
     * @param message   消息信息
     * @param throwable 捕获错误信息
     */
    private static void write(String level, String className, String message,
                              Throwable throwable) {
        // write itself is not synchronized. The initialized check is only a shortcut, and init
        // repeats it under its lock.
        if (!initialized) {
            init();
        }
        // checkError flushes the stream and reports any earlier failure. On a failure, or with no
        // stream, the entry is dropped from the file, and clearing initialized makes the next
        // write reopen the file.
        if (logStream != null && !logStream.checkError()) {
            Date currentTime = new Date();
            // The same Date is passed twice because %tF and %tT each consume their own argument.
            logStream.printf(LOG_ENTRY_FORMAT, currentTime, currentTime,
                    level, className, message);
            logStream.println();
            if (throwable != null) {
                throwable.printStackTrace(logStream);
                logStream.println();
            }
        } else {
            initialized = false;
        }
    }

    /**
     * 初始化日志输出系统
     */
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        try {
            // When storage is not mounted, initialized stays false, so each later file write calls
            // init again until storage becomes available.
            if (getSDRootFile() != null) {
                HsitApp.getInstance().getSetting();
                Utils.isExistFolderFromFile(Setting.DIR_LOG + "log.txt");
                File logFile = new File(Setting.DIR_LOG + "log.txt");
                // createNewFile does nothing when the file already exists, and the stream below
                // opens it in append mode, so earlier entries are kept.
                logFile.createNewFile();
                Log.d(LOG_TAG_STRING, TAG + " : Log to file : "
                        + logFile);
                // Any stream left over from an earlier open is closed before it is replaced.
                if (logStream != null) {
                    logStream.close();
                }
                // Append mode is on, and autoflush is on as well. Autoflush flushes on each
                // println, so every entry reaches the file when write finishes its line.
                logStream = new PrintStream(new FileOutputStream(logFile, true),
                        true);
                initialized = true;
            }
        } catch (Exception e) {
            // Any failure is only reported to logcat. initialized stays false, so the open is
            // tried again on the next file write.
            Log.e(LOG_TAG_STRING, "init log stream failed", e);
        }
    }

    /**
     * @title: isSdCardAvailable
     * @description: SD卡是否可用
     */
    public static boolean isSdCardAvailable() {
        // Only MEDIA_MOUNTED counts as available, so storage mounted read-only makes getSDRootFile
        // return null.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * @title: getSDRootFile
     * @description: 返回file类对象
     */
    public static File getSDRootFile() {
        File file = null;
        if (isSdCardAvailable())
            file = Environment.getExternalStorageDirectory();
        return file;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (logStream != null) {
            logStream.close();
        }
    }

}
