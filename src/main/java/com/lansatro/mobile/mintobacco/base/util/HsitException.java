/*
 * Maps a caught exception to a numeric error code and a Chinese message, and also acts as the
 * process-wide handler for uncaught exceptions. getInstance lazily creates the single instance,
 * and init must then be called on it to install it as the default handler. init saves whatever
 * handler was there before, so uncaughtException can pass each crash along after printing its
 * trace. dealException is static and does not use the singleton: it tests the exception in a fixed
 * order and returns a string joining one of the codes 10001–10017 with its ERR_TYPE text.
 */
package com.lansatro.mobile.mintobacco.base.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;
import org.xml.sax.SAXParseException;

/**
 * 描述: 全局错误处理类，实现了UncaughtExceptionHandler的一个单例类。有任何异常未被捕获的时候就会调用uncaughtException方法，
 * 方法里面拿到ex（异常信息）并打印出来。
 */
public class HsitException extends Exception implements Thread.UncaughtExceptionHandler {
    /**
     * 序列化号
     */
    private static final long serialVersionUID = -3016130710112071202L;

    /**
     * 错误代码 - 未捕获异常
     */
    public static final int ERR_CODE_UNKNOWN = 10001;

    /**
     * 错误代码 - 空指针异常
     */
    public static final int ERR_CODE_NULL_POINT = 10002;

    /**
     * 错误代码 - 文件不存在异常
     */
    public static final int ERR_CODE_FILE_NOT_FOUND = 10003;

    /**
     * 错误代码 - 域名解析异常
     */
    public static final int ERR_CODE_UNKNOWN_HOST = 10004;

    /**
     * 错误代码 - Socket数据读取超时
     */
    public static final int ERR_CODE_SOCKET_TIMEOUT = 10005;

    /**
     * 错误代码 - 非法状态异常
     */
    public static final int ERR_CODE_ILLEGAL_STATE = 10006;

    /**
     * 错误代码 - 网络连接异常
     */
    public static final int ERR_CODE_CONNECT = 10007;

    /**
     * 错误代码 - XML数据解析异常
     */
    public static final int ERR_CODE_ORG_XML_SAX_SAXPARSE = 10008;

    /**
     * 错误代码 - SQLite异常
     */
    public static final int ERR_CODE_ANDROID_DATABASE_SQLITE = 10009;

    /**
     * 错误代码 - IO异常
     */
    public static final int ERR_CODE_IO = 10010;

    /**
     * 错误代码 - 数组越界
     */
    public static final int ERR_CODE_INDEX_OUT_OF_BOUNDS = 10011;

    /**
     * 错误代码 - 与服务器连接中断
     */
    public static final int ERR_CODE_SOCKET_ECONNRESET = 10012;

    /**
     * 错误代码 - IO流关闭
     */
    public static final int ERR_CODE_IO_EOF = 10013;

    /**
     * 错误代码 - 数据库读取失败
     */
    public static final int ERR_CODE_SQLITE_DISK_IO = 10014;

    /**
     * 错误代码 - 数据库列名错误
     */
    public static final int ERR_CODE_SQLITE_NO_SUCH_COLUMN = 10015;

    /**
     * 错误代码 - 数据库表名错误
     */
    public static final int ERR_CODE_SQLITE_NO_SUCH_TABLE = 10016;
    /**
     * 错误代码 - 网络连接
     */
    public static final int ERR_CODE_HTTP_CONNECT_ERROR = 10017;

    /**
     * 错误信息 - 未捕获异常
     */
    public static final String ERR_TYPE_UNKNOWN = "未捕获异常";

    /**
     * 错误信息 - 空指针异常
     */
    public static final String ERR_TYPE_NULL_POINT = "空指针异常";

    /**
     * 错误信息 - 文件不存在异常
     */
    public static final String ERR_TYPE_FILT_NOT_FOUND = "文件不存在";

    /**
     * 错误信息 - 域名解析失败
     */
    public static final String ERR_TYPE_UNKNOWN_HOST = "域名解析失败";

    /**
     * 错误信息 - 网络数据读取超时
     */
    public static final String ERR_TYPE_SOCKET_TIMEOUT = "网络数据读取超时";

    /**
     * 错误信息 - 非法状态异常
     */
    public static final String ERR_TYPE_ILLEGAL_STATE = "非法状态异常";

    /**
     * 错误信息 - 网络连接发生异常
     */
    public static final String ERR_TYPE_CONNECT = "网络连接发生异常";

    /**
     * 错误信息 - XML数据解析失败
     */
    public static final String ERR_TYPE_ORG_XML_SAX_SAXPARSE = "XML数据解析失败";

    /**
     * 错误信息 - SQLite异常
     */
    public static final String ERR_TYPE_ANDROID_DATABASE_SQLITE = "SQLite异常";

    /**
     * 错误信息 - 文件操作失败
     */
    public static final String ERR_TYPE_IO = "文件操作失败";

    /**
     * 错误信息 - 数组越界异常
     */
    public static final String ERR_TYPE_INDEX_OUT_OF_BOUNDS = "数组越界异常";

    /**
     * 错误信息 - 与服务器连接中断
     */
    public static final String ERR_TYPE_SOCKET_ECONNRESET = "与服务器连接中断";

    /**
     * 错误信息 - 数据流已关闭
     */
    public static final String ERR_TYPE_IO_EOF = "数据流已关闭";

    /**
     * 错误信息 - 数据库读取失败
     */
    public static final String ERR_TYPE_SQLITE_DISK_IO = "数据库读取失败";

    /**
     * 错误信息 - 数据库列名错误
     */
    public static final String ERR_TYPE_SQLITE_NO_SUCH_COLUMN = "数据库列名错误";

    /**
     * 错误信息 - 数据库表名错误
     */
    public static final String ERR_TYPE_SQLITE_NO_SUCH_TABLE = "数据库表名错误";

    /**
     * 错误信息 - 网络连接
     */
    public static final String ERR_TYPE_HTTP_CONNECT_ERROR = "网络连接没有打开";

    /**
     * 全局异常处理的唯一实例
     */
    private static HsitException mException;

    /**
     * 安装本处理类之前的默认异常处理器
     */
    private transient Thread.UncaughtExceptionHandler mDefaultHandler;

    /**
     * 获取本处理类的唯一实例
     *
     * @return 返回本类唯一的实例化类
     */
    public static synchronized HsitException getInstance() {
        // The method is synchronized, so threads that race on the first call still share one
        // instance, which is created only when first asked for.
        if (mException == null) {
            mException = new HsitException();
        }
        return mException;
    }

    /**
     * 私有实例化
     */
    private HsitException() {
    }

    /**
     * 初始化全局异常
     *
     * @param context 当前上下文
     */
    public void init(Context context) {
        // Keeps the default handler that was set before so it still runs; the context argument is
        // not used, and calling init again just reinstalls the same instance.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // When init runs a second time, the current default is already this object. Saving it as
        // mDefaultHandler would make uncaughtException hand each crash back to itself without end.
        if (previous != this) {
            mDefaultHandler = previous;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 获取捕获异常的线程和异常
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Prints the trace, then hands over to the previous default handler; without one the
        // process is ended.
        ex.printStackTrace();
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 捕获异常并解析异常 一些no such中的异常会在这部分被捕捉
     *
     * @param e 当前异常信息
     * @return 异常的具体信息
     */
    public static String dealException(Exception e) {
        // Anything that no branch below matches keeps these defaults, 10001 and 未捕获异常. The
        // argument must not be null, because the next line calls getClass on it.
        String errInfo = ERR_TYPE_UNKNOWN;
        int errCode = ERR_CODE_UNKNOWN;

        // getClass().equals matches only the exact class, so a subclass of a listed exception
        // skips that branch. It falls through to the instanceof tests, the message tests or the
        // default.
        if (e.getClass().equals(NullPointerException.class)) {
            errCode = ERR_CODE_NULL_POINT;
            errInfo = ERR_TYPE_NULL_POINT;
        } else if (e.getClass().equals(FileNotFoundException.class)) {
            errCode = ERR_CODE_FILE_NOT_FOUND;
            errInfo = ERR_TYPE_FILT_NOT_FOUND;
        } else if (e.getClass().equals(UnknownHostException.class)) {
            errCode = ERR_CODE_UNKNOWN_HOST;
            errInfo = ERR_TYPE_UNKNOWN_HOST;
        } else if (e.getClass().equals(SocketTimeoutException.class)) {
            errCode = ERR_CODE_SOCKET_TIMEOUT;
            errInfo = ERR_TYPE_SOCKET_TIMEOUT;
        } else if (e.getClass().equals(IllegalStateException.class)) {
            errCode = ERR_CODE_ILLEGAL_STATE;
            errInfo = ERR_TYPE_ILLEGAL_STATE;
        } else if (e instanceof ConnectException) {
            errCode = ERR_CODE_CONNECT;
            errInfo = ERR_TYPE_CONNECT;
        } else if (e.getClass().equals(SAXParseException.class)) {
            // org.xml.sax.SAXParseException
            errCode = ERR_CODE_ORG_XML_SAX_SAXPARSE;
            errInfo = ERR_TYPE_ORG_XML_SAX_SAXPARSE;
        } else if (e.getClass().equals(SQLiteDatabase.class)) {
            errCode = ERR_CODE_ANDROID_DATABASE_SQLITE;
            errInfo = ERR_TYPE_ANDROID_DATABASE_SQLITE;
        } else if (e.getClass().equals(IOException.class)) {
            errCode = ERR_CODE_IO;
            errInfo = ERR_TYPE_IO;
        } else if (e.getClass().equals(IndexOutOfBoundsException.class)) {
            errCode = ERR_CODE_INDEX_OUT_OF_BOUNDS;
            errInfo = ERR_TYPE_INDEX_OUT_OF_BOUNDS;
        } else if (e.getClass().equals(SocketException.class)) {
            errCode = ERR_CODE_SOCKET_ECONNRESET;
            errInfo = ERR_TYPE_SOCKET_ECONNRESET;
        } else if (e.getClass().equals(EOFException.class)) {
            errCode = ERR_CODE_SOCKET_ECONNRESET;
            errInfo = ERR_TYPE_SOCKET_ECONNRESET;
        } else if (e.getClass().equals(SQLiteDiskIOException.class)) {
            errCode = ERR_CODE_SQLITE_DISK_IO;
            errInfo = ERR_TYPE_SQLITE_DISK_IO;
        } else if (e.getMessage() != null
                && e.getMessage().contains("no such column")) {
            errCode = ERR_CODE_SQLITE_NO_SUCH_COLUMN;
            errInfo = ERR_TYPE_SQLITE_NO_SUCH_COLUMN;
        } else if (e.getMessage() != null
                && e.getMessage().contains("no such table")) {
            errCode = ERR_CODE_SQLITE_NO_SUCH_TABLE;
            errInfo = ERR_TYPE_SQLITE_NO_SUCH_TABLE;
        } else if (e instanceof ConnectTimeoutException) {
            // org.apache.http.conn.ConnectTimeoutException
            errCode = ERR_CODE_SOCKET_TIMEOUT;
            errInfo = ERR_TYPE_SOCKET_TIMEOUT;
        }

        // The trace is printed for every input, matched or not, before the summary is returned.
        e.printStackTrace();
        // For example, an UnknownHostException yields "异常代码：10004, 错误信息：域名解析失败".
        return "异常代码：" + errCode + ", 错误信息：" + errInfo;
    }
}
