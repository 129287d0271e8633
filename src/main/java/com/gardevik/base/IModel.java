package com.gardevik.base;

/**
 * description: 基类-MVVM中的M层 <br>
 */

public interface IModel {
    /**
     * 框架层模型接口
     */
    void onCleared();
}
