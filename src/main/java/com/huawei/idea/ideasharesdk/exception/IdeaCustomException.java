package com.huawei.idea.ideasharesdk.exception;

import com.huawei.idea.ideasharesdk.utils.LogUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Customize Exception
 */
public class IdeaCustomException extends RuntimeException {
    /**
     * Every construction writes the stack dump to the log file, even if the exception is never
     * thrown.
     */
    private static final String TAG = IdeaCustomException.class.getSimpleName();

    private static final String FILE_NAME = "ExceptionLog.txt";

    /**
     * Construct method of IdeaCustomException
     *
     * @param errorMessage the content of error
     */
    public IdeaCustomException(String errorMessage) {
        super(errorMessage);
        printError();
    }

    /**
     * Construct method of IdeaCustomException
     *
     * @param errorMessage the content of error
     * @param e the throwable error
     */
    public IdeaCustomException(String errorMessage, Exception e) {
        super(errorMessage, e);
        printError();
    }

    /**
     * Print error to file
     */
    private void printError() {
        // Obtain the cached folder.
        String cachePath = LogUtil.getLogPath();
        File cacheFile = new File(cachePath, FILE_NAME);
        try {
            // If the file does not exist, create it; if the file exists, do nothing.
            if (!cacheFile.exists()) {
                boolean newCacheFile = cacheFile.createNewFile();
                if (!newCacheFile) {
                    throw new IOException("can not create new file...");
                }
            }
        } catch (IOException e) {
            LogUtil.error(TAG, e);
            // The exception still constructs normally when the file cannot be created; only the
            // write is skipped.
            return;
        }

        // Create error output
        String errorPrint = LogUtil.createPrintError(this);

        // FileWriter without append truncates, so the file only ever holds the most recent
        // exception.
        try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(cacheFile))) {
            bufferedWriter.write(errorPrint);
            // Flush in time, otherwise data may be lost.
            bufferedWriter.flush();
        } catch (IOException e) {
            LogUtil.error(TAG, "Write custom exception failed...");
        }
    }
}
