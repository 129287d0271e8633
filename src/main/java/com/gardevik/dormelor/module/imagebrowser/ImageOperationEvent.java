/*
 * Event the image browser posts on EventBus when an operation is picked, pairing the chosen
 * operation's position and name with the shown picture's index and path.
 */
package com.gardevik.dormelor.module.imagebrowser;

public class ImageOperationEvent {

    /**
     * Only the bean's name is kept; a null bean throws NullPointerException here.
     */
    public ImageOperationEvent(int operationIndex, ImageOperationBean operationBean, int picIndex, String url) {
        this.operation = new OperationResult(operationIndex, operationBean.name);
        this.currentPicture = new PictureState(picIndex, url);
    }

    private OperationResult operation;
    private PictureState currentPicture;

    public OperationResult getOperation() {
        return operation;
    }

    public PictureState getCurrentPicture() {
        return currentPicture;
    }

    public static class OperationResult {
        public OperationResult(int index, String name) {
            this.index = index;
            this.name = name;
        }
        public int index;
        public String name;
    }

    public static class PictureState {
        public PictureState(int index, String url) {
            this.index = index;
            this.url = url;
        }
        public int index;
        public String url;
    }

}
