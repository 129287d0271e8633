package com.huawei.idea.ideasharesdk.exception;

/**
 * Thrown when the SDK log file cannot be set up or written.
 */
public class IdeaLogException extends IdeaCustomException {
    public IdeaLogException(String errorMessage) {
        super(errorMessage);
    }

    public IdeaLogException(String errorMessage, Exception e) {
        super(errorMessage, e);
    }
}
