package com.huawei.idea.ideasharesdk.exception;

/**
 * Thrown when the native side fails to initialise.
 */
public class IdeaInitException extends IdeaCustomException {
    public IdeaInitException(String errorMessage) {
        super(errorMessage);
    }

    public IdeaInitException(String errorMessage, Exception e) {
        super(errorMessage, e);
    }
}
