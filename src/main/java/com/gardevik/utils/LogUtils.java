/*
 * Logs to Logcat and, optionally, appends to a log file per day, all driven by one static Config
 * built through chained setters. A message is formatted only when the console or the file passes
 * its switch and level filter. File writes are serialized, named by day and followed by a cleanup
 * of old files. A custom IFileWriter replaces the default append, and exceptions during file
 * writing are swallowed so file logging does not throw to the caller.
 */
package com.gardevik.utils;

import android.util.Log;

import com.gardevik.base.BaseApplication;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工具: to Logcat and, when switched on, to a file per day (Config). Levels are
 * android.util.Log's.
 */
public class LogUtils {

    public static final int V = Log.VERBOSE;
    public static final int D = Log.DEBUG;
    public static final int I = Log.INFO;
    public static final int W = Log.WARN;
    public static final int E = Log.ERROR;

    /**
     * Every call shares this one Config, and setters change it in place, so changes take effect on
     * the next log call.
     */
    private static final Config CONFIG = new Config();

    public static Config getConfig() {
        return CONFIG;
    }

    /**
     * Debug mode logs everything, otherwise errors only.
     */
    public static int getLogFilterLevel(boolean debug) {
        // VERBOSE lets every level through the filters, while ERROR lets only errors through.
        return debug ? V : E;
    }

    public static void d(Object... contents) {
        log(D, CONFIG.globalTag, contents);
    }

    public static void dTag(String tag, Object... contents) {
        log(D, tag, contents);
    }

    public static void i(Object... contents) {
        log(I, CONFIG.globalTag, contents);
    }

    public static void e(Object... contents) {
        log(E, CONFIG.globalTag, contents);
    }

    public static void eTag(String tag, Object... contents) {
        log(E, tag, contents);
    }

    private static void log(int level, String tag, Object... contents) {
        // Filters compare numeric levels, so with a filter of W only W and E messages pass.
        boolean console = CONFIG.consoleSwitch && level >= CONFIG.consoleFilter;
        boolean file = CONFIG.log2FileSwitch && level >= CONFIG.fileFilter;
        // Skips formatting, including stack traces, when neither output wants the message.
        if (!console && !file) {
            return;
        }
        String message = format(contents);
        if (console) {
            Log.println(level, tag, message);
        }
        if (file) {
            writeToFile(level, tag, message);
        }
    }

    private static String format(Object... contents) {
        if (contents == null) {
            return "null";
        }
        if (contents.length == 1) {
            Object content = contents[0];
            // A lone Throwable is logged as its full stack trace rather than its toString.
            if (content instanceof Throwable) {
                return Log.getStackTraceString((Throwable) content);
            }
            return String.valueOf(content);
        }
        StringBuilder sb = new StringBuilder();
        for (Object content : contents) {
            // Several arguments are joined by single spaces, and a nested Object[] prints its
            // elements. For example, d("ids", new Object[]{1, 2}) gives "ids [1, 2]".
            sb.append(content instanceof Throwable ? Log.getStackTraceString((Throwable) content)
                    : content instanceof Object[] ? Arrays.toString((Object[]) content) : String.valueOf(content)).append(' ');
        }
        return sb.toString().trim();
    }

    /**
     * Synchronized so that lines from different threads do not interleave and only one caller
     * writes the day's file at a time.
     */
    private static synchronized void writeToFile(int level, String tag, String message) {
        try {
            String dir = CONFIG.dir;
            if (dir == null || dir.isEmpty()) {
                // An empty or null dir falls back to the app's internal files/log folder.
                dir = new File(BaseApplication.getInstance().getFilesDir(), "log").getPath();
            }
            File folder = new File(dir);
            if (!folder.exists() && !folder.mkdirs()) {
                return;
            }
            Date now = new Date();
            String day = new SimpleDateFormat("yyyy_MM_dd", Locale.US).format(now);
            // The file name is prefix_yyyy_MM_dd plus the extension. With the defaults each day
            // gets util_<day>.txt, and a new day starts a new file.
            File logFile = new File(folder, CONFIG.filePrefix + "_" + day + CONFIG.fileExtension);
            String line = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now)
                    + " " + "VDIWE".charAt(Math.max(0, Math.min(4, level - V))) + "/" + tag + ": " + message + "\n";
            // A custom writer receives the full file path and the formatted line, and replaces the
            // default append entirely.
            if (CONFIG.fileWriter != null) {
                CONFIG.fileWriter.write(logFile.getPath(), line);
            } else {
                try (FileWriter writer = new FileWriter(logFile, true)) {
                    writer.write(line);
                }
            }
            deleteOldFiles(folder);
        } catch (Exception ignore) {
        }
    }

    private static void deleteOldFiles(File folder) {
        // A value of zero or less, including the default -1, keeps files forever.
        if (CONFIG.saveDays <= 0) {
            return;
        }
        // With saveDays 7 the limit is now minus 604,800,000 ms. The 24L keeps the product in long
        // arithmetic.
        long limit = System.currentTimeMillis() - CONFIG.saveDays * 24L * 60 * 60 * 1000;
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Only files starting with the prefix are removed, judged by last-modified time, so
            // other files in the folder survive.
            if (f.getName().startsWith(CONFIG.filePrefix) && f.lastModified() < limit) {
                f.delete();
            }
        }
    }

    /**
     * Lets callers take over how a line reaches disk, given the target file path and the formatted
     * line.
     */
    public interface IFileWriter {
        void write(String file, String content);
    }

    /**
     * Setters return the Config for chaining. The switches, tag, dir, prefix, extension, filters,
     * saveDays and writer are read again on each log call.
     */
    public static final class Config {
        private boolean consoleSwitch = true;
        private boolean logHeadSwitch = true;
        private boolean log2FileSwitch = false;
        private boolean borderSwitch = false;
        private boolean singleTagSwitch = true;
        private String globalTag = "LogUtils";
        private String dir = "";
        private String filePrefix = "util";
        private String fileExtension = ".txt";
        private int consoleFilter = V;
        private int fileFilter = V;
        private int saveDays = -1;
        private IFileWriter fileWriter;

        public Config setConsoleSwitch(boolean consoleSwitch) {
            this.consoleSwitch = consoleSwitch;
            return this;
        }

        public Config setLogHeadSwitch(boolean logHeadSwitch) {
            this.logHeadSwitch = logHeadSwitch;
            return this;
        }

        public Config setLog2FileSwitch(boolean log2FileSwitch) {
            this.log2FileSwitch = log2FileSwitch;
            return this;
        }

        public Config setDir(String dir) {
            this.dir = dir;
            return this;
        }

        public Config setFilePrefix(String filePrefix) {
            this.filePrefix = filePrefix;
            return this;
        }

        public Config setFileExtension(String fileExtension) {
            this.fileExtension = fileExtension;
            return this;
        }

        public Config setBorderSwitch(boolean borderSwitch) {
            this.borderSwitch = borderSwitch;
            return this;
        }

        public Config setSingleTagSwitch(boolean singleTagSwitch) {
            this.singleTagSwitch = singleTagSwitch;
            return this;
        }

        public Config setGlobalTag(String globalTag) {
            this.globalTag = globalTag;
            return this;
        }

        public Config setConsoleFilter(int consoleFilter) {
            this.consoleFilter = consoleFilter;
            return this;
        }

        public Config setFileFilter(int fileFilter) {
            this.fileFilter = fileFilter;
            return this;
        }

        public Config setSaveDays(int saveDays) {
            this.saveDays = saveDays;
            return this;
        }

        public Config setFileWriter(IFileWriter fileWriter) {
            this.fileWriter = fileWriter;
            return this;
        }
    }
}
