package com.gardevik.base;

/**
 * description: 基类-MVVM中的M层 <br>
 */

public class BaseModel implements IModel{

    /**
     * Empty default, so a model overrides onCleared only when it has cleanup to do.
     */
    @Override
    public void onCleared() {
        // 框架层默认实现
    }
}
