package com.gardevik.dormelor.rtmp.helper.dist_face_by_file;

/**
 * Answer of the recognition call. originVideoWidth and originVideoHeight are set by the app: the
 * size of the frame that the boxes in data refer to.
 */
public class Result {

    private Boolean success;
    private String message;
    private Data data;
    private double originVideoWidth;
    private double originVideoHeight;

    public boolean isSuccess() {
        return success != null && success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public double getOriginVideoWidth() {
        return originVideoWidth;
    }

    public void setOriginVideoWidth(double originVideoWidth) {
        this.originVideoWidth = originVideoWidth;
    }

    public double getOriginVideoHeight() {
        return originVideoHeight;
    }

    public void setOriginVideoHeight(double originVideoHeight) {
        this.originVideoHeight = originVideoHeight;
    }

    @Override
    public String toString() {
        return "Result{" +
                "success=" + success +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
