/*
 * A builder that collects the upload id, server URL and retry count into UploadTaskParameters.
 * startUpload then registers the delegate under that id and starts UploadService with an Intent
 * that names HttpUploadTask and carries the parameters.
 */
package com.gardevik.dormelor.uploadservice;

import android.content.Context;
import android.content.Intent;

/**
 * Starts UploadService on one offline record: HttpUploadTask posts the record (id) with its
 * attachments to serverUrl.
 */
public class HttpUploadRequest {
    private final Context context;
    private final UploadTaskParameters params;
    private UploadStatusDelegate delegate;

    public HttpUploadRequest(Context context, String uploadId, String serverUrl) {
        this.context = context;
        this.params = new UploadTaskParameters(uploadId, serverUrl);
    }

    public HttpUploadRequest setMaxRetries(int maxRetries) {
        params.setMaxRetries(maxRetries);
        return this;
    }

    public HttpUploadRequest setDelegate(UploadStatusDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public String startUpload() {
        // The delegate is registered before the service starts, so it is in place for the task's
        // first broadcast; a null delegate is passed on as it is.
        UploadService.setUploadStatusDelegate(params.getId(), delegate);
        Intent intent = new Intent(context, UploadService.class);
        intent.setAction(UploadService.getActionUpload());
        intent.putExtra(UploadService.PARAM_TASK_CLASS, HttpUploadTask.class.getName());
        intent.putExtra(UploadService.PARAM_TASK_PARAMETERS, params);
        intent.putExtra("httpTaskParameters", new HttpUploadTaskParameters());
        context.startService(intent);
        return params.getId();
    }
}
