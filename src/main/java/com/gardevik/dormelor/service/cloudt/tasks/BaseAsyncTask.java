/*
 * Base for AsyncTasks that take String parameters and return a Boolean, giving subclasses one way
 * to judge a Retrofit response. checkResponse converts the response through getResponseErrorMsg
 * and, on failure, stores the resulting model so a later step can read it back with getThrowable.
 */
package com.gardevik.dormelor.service.cloudt.tasks;

import android.os.AsyncTask;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.response.BaseResultModel;

import retrofit2.Response;

/**
 * 异步任务抽象基类
 */
public abstract class BaseAsyncTask extends AsyncTask<String, Integer, Boolean> {
    private BaseResultModel throwable = null;

    protected void setThrowable(BaseResultModel throwable) {
        this.throwable = throwable;
    }

    protected BaseResultModel getThrowable() {
        return throwable;
    }

    protected Boolean checkResponse(Response response) {
        BaseResultModel result = getResponseErrorMsg(response);
        if (result.success) {
            return true;
        }
        else {
            setThrowable(result);
            return false;
        }
    }

    /**
     * A successful HTTP status with a BaseResultModel body returns that body, so its own success
     * flag decides. Any other body, or a failed status, yields a model with success false, an
     * error code and a localized message ending in the HTTP status code.
     */
    private BaseResultModel getResponseErrorMsg(Response response) {
        BaseResultModel result = new BaseResultModel();
        result.success = false;
        if (response.isSuccessful()) {
            Object object = response.body();
            if (object instanceof BaseResultModel) {
                result = (BaseResultModel) object;
            }
            else {
                result.errorCode = "WebServiceException";
                result.errorMsg = DormeLorApplication.getContext().getResources().getString(R.string.mea03cb37d6bac6690fd362d4939e4890) + response.code();
            }
        }
        else {
            result.errorCode = "HttpConnectException";
            result.errorMsg = DormeLorApplication.getContext().getResources().getString(R.string.m0a24a5c85d4bd6c76a8cd7edee12b05c) + response.code();
        }
        return result;
    }
}
