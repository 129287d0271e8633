package com.huawei.idea.ideasharesdk.utils;

import android.util.Log;

import com.huawei.idea.ideasharesdk.exception.IdeaLogException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Log Utils (Function : Print log)
 */
public class LogUtil {

    /**
     * Log files are named by a single letter from 'a' to 'd' plus this suffix, so at most four
     * files exist at once.
     */
    private static final String LOG_NAME_SUFFIX = "-ShareLog.txt";

    /**
     * Only used on the single executor thread. That matters because SimpleDateFormat is not
     * thread-safe.
     */
    private static final SimpleDateFormat DATA_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",
            Locale.ENGLISH);

    /**
     * Rotation threshold of 2 * 1024 * 1024 = 2097152 bytes per file, which caps the four files at
     * about 8 MiB in total.
     */
    private static final long MAX_SIZE = 2 * 1024 * 1024;

    /**
     * Lower numbers are more severe. A message is kept when its level is <= LOG_LEVEL, except
     * errors, which are always kept.
     */
    private static final int ERROR_LOG_LEVEL = 0;

    private static final int WARNING_LOG_LEVEL = 1;

    private static final int INFO_LOG_LEVEL = 2;

    private static final int DEBUG_LOG_LEVEL = 3;

    private static final int VERBOSE_LOG_LEVEL = 4;

    /**
     * This is not persisted, so every process starts appending to a-ShareLog.txt again. It is read
     * and changed only on the executor thread.
     */
    private static char fileMark = 'a';

    private static String logPath = "";

    private static boolean logSwitch = true;

    private static int LOG_LEVEL = VERBOSE_LOG_LEVEL;

    private static final boolean LOG_WRITE_TO_FILE = true;

    /**
     * A single thread keeps file writes in call order and serializes every use of fileMark and the
     * files.
     */
    private static final Executor LOG_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Initialize log switch parameters
     *
     * @param isLogSwitch Log Output Switch
     */
    public static void setLogSwitch(boolean isLogSwitch) {
        logSwitch = isLogSwitch;
    }

    /**
     * Setting log level
     *
     * @param logLevel Log Output level
     */
    public static void setLogLevel(int logLevel) {
        LOG_LEVEL = logLevel;
    }

    /**
     * Initialize log path parameters
     *
     * @param path Log file storage path
     */
    public static void setLogPath(String path) {
        logPath = path;
    }

    public static String getLogPath() {
        return logPath;
    }

    /**
     * Print Warn level object logs
     *
     * @param tag Log tag
     * @param msg Print content
     */
    public static void warn(String tag, Object msg) {
        // msg must not be null: toString() throws on the caller's thread before anything is
        // logged.
        log(tag, msg.toString(), WARNING_LOG_LEVEL);
    }

    /**
     * Print Error level object logs
     *
     * @param tag Log tag
     * @param msg Print content
     */
    public static void error(String tag, Object msg) {
        log(tag, msg.toString(), ERROR_LOG_LEVEL);
    }

    /**
     * Print Debug level object logs
     *
     * @param tag Log tag
     * @param msg Print content
     */
    public static void debug(String tag, Object msg) {
        log(tag, msg.toString(), DEBUG_LOG_LEVEL);
    }

    /**
     * Print Info level object logs
     *
     * @param tag Log tag
     * @param msg Print content
     */
    public static void info(String tag, Object msg) {
        log(tag, msg.toString(), INFO_LOG_LEVEL);
    }

    /**
     * Print Verbose level object logs
     *
     * @param tag Log tag
     * @param msg Print content
     */
    public static void verbose(String tag, Object msg) {
        log(tag, msg.toString(), VERBOSE_LOG_LEVEL);
    }

    /**
     * Print Warn level string logs
     *
     * @param tag Log tag
     * @param msg Print content
     */
    public static void warn(String tag, String msg) {
        log(tag, msg, WARNING_LOG_LEVEL);
    }

    /**
     * Print Error level string logs
     *
     * @param tag Log tag
     * @param msg Print content
     */
    public static void error(String tag, String msg) {
        log(tag, msg, ERROR_LOG_LEVEL);
    }

    /**
     * Print Debug level string logs
     *
     * @param tag Log tag
     * @param msg Print content
     */
    public static void debug(String tag, String msg) {
        log(tag, msg, DEBUG_LOG_LEVEL);
    }

    /**
     * Print Info level string logs
     *
     * @param tag Log tag
     * @param msg Print content
     */
    public static void info(String tag, String msg) {
        log(tag, msg, INFO_LOG_LEVEL);
    }

    /**
     * Print Verbose level string logs
     *
     * @param tag Log tag
     * @param msg Print content
     */
    public static void verbose(String tag, String msg) {
        log(tag, msg, VERBOSE_LOG_LEVEL);
    }

    /**
     * This prints to logcat on the caller's thread and queues the file write. Nothing happens
     * while logSwitch is false.
     */
    private static void log(String tag, String msg, int level) {
        if (logSwitch) {
            int type;
            // Errors skip the LOG_LEVEL check, so setLogLevel cannot silence them.
            if (level == ERROR_LOG_LEVEL) {
                type = 'E';
                Log.e(tag, msg);
            } else if (level == WARNING_LOG_LEVEL && level <= LOG_LEVEL) {
                type = 'W';
                Log.w(tag, msg);
            } else if (level == DEBUG_LOG_LEVEL && level <= LOG_LEVEL) {
                type = 'D';
                Log.d(tag, msg);
            } else if (level == INFO_LOG_LEVEL && level <= LOG_LEVEL) {
                type = 'I';
                Log.i(tag, msg);
            } else if (level == VERBOSE_LOG_LEVEL && level <= LOG_LEVEL) {
                type = 'V';
                Log.v(tag, msg);
            } else {
                // Unknown levels, and levels above LOG_LEVEL, produce no output at all.
                return;
            }
            // Exceptions thrown by the file write happen on the executor thread and never reach
            // the caller of log.
            LOG_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    if (LogUtil.LOG_WRITE_TO_FILE) {
                        writeLogToFile((char) type, tag, msg);
                    }
                }
            });
        }
    }

    /**
     * Writes one line: timestamp, type letter, tag and message, separated by four spaces. The
     * folder is created if it is missing.
     */
    private static void writeLogToFile(char type, String tag, String msg) {
        Date nowDate = new Date();
        String needWriteMsg = DATA_FORMAT.format(nowDate) + "    " + type + "    " + tag + "    " + msg;
        File fileFolder = new File(logPath);
        boolean createFileFlag = fileFolder.exists() || fileFolder.mkdirs();
        if (!createFileFlag) {
            throw new IdeaLogException("create log path failed, tag = " + tag + "; text = " + msg);
        }
        File fileLog = createLogFile(fileFolder);
        // When the current file is full, move to the next letter and delete that file so writing
        // starts from empty. For example, a full 'b' leads to writing a fresh 'c'. After 'd', 'a'
        // is deleted and reused.
        if (fileLog.length() >= MAX_SIZE) {
            if (fileMark < 'd') {
                fileMark++;
                String deleteName = fileMark + LOG_NAME_SUFFIX;
                deleteLogFile(fileFolder, deleteName);
            } else {
                deleteLogFile(fileFolder, "a" + LOG_NAME_SUFFIX);
                fileMark = 'a';
            }
            fileLog = createLogFile(fileFolder);
        }
        // Append mode, so a restart keeps adding to the existing file for the current letter.
        try (FileWriter fileWriter = new FileWriter(fileLog, true);
                BufferedWriter bufferedWriter = new BufferedWriter(fileWriter)) {
            bufferedWriter.write(needWriteMsg);
            bufferedWriter.newLine();
            bufferedWriter.flush();
        } catch (IOException e) {
            throw new IdeaLogException("Write to log file failed ...", e);
        }
    }

    /**
     * Returns the file for the current fileMark and creates it empty if it does not exist yet.
     */
    private static File createLogFile(File fileFolder) {
        String fn = fileMark + LOG_NAME_SUFFIX;
        File fileLog = new File(fileFolder, fn);
        if (!fileLog.exists()) {
            try {
                if (!fileLog.createNewFile()) {
                    throw new IdeaLogException("Create new log file failed...");
                }
            } catch (IOException e) {
                throw new IdeaLogException("Create log file failed...", e);
            }
        }
        return fileLog;
    }

    private static void deleteLogFile(File fileFolder, String deleteName) {
        File deleteFile = new File(fileFolder, deleteName);
        if (deleteFile.exists() && !deleteFile.delete()) {
            throw new IdeaLogException("delete old log failed...");
        }
    }

    /**
     * Verifying logPath parameters
     *
     * @param logPath the full path to the directory where the file is located
     */
    public static void validateLogPath(String logPath) {
        // This rejects null and paths longer than 225 characters. As a side effect it creates the
        // directory; it throws if the directory cannot be created.
        if (logPath == null) {
            throw new IdeaLogException("log path is null...");
        }
        if (logPath.length() > 225) {
            throw new IdeaLogException("log path too long...");
        }
        File fileFolder = new File(logPath);
        boolean createFileFlag = fileFolder.exists() || fileFolder.mkdirs();
        if (!createFileFlag) {
            throw new IdeaLogException("invalid log path...");
        }
    }

    /**
     * Print the exception stack information into the log
     *
     * @param e the throwable to describe
     * @return exception stack information
     */
    public static String createPrintError(Throwable e) {
        // Output is a first line "class: message" followed by at most 10 "at" frames. A null
        // message is printed as "null".
        int traceSize = 10;
        StringBuilder builder = new StringBuilder();
        builder.append(e.getClass().getName()).append(": ").append(e.getMessage()).append(System.lineSeparator());
        StackTraceElement[] stackTraces = e.getStackTrace();
        for (int i = 0; i < stackTraces.length && i < traceSize; i++) {
            StackTraceElement stackTraceElement = stackTraces[i];
            builder.append("    at ").append(stackTraceElement.toString()).append(System.lineSeparator());
        }
        return builder.toString();
    }
}
