package cn.valvivia.glass.camera.encoder;

/**
 * Description: 录制回调接口
 */

public interface OnRecordResultListener {
    /**
     * 录制错误回调
     *
     * @param path  录制文件路径
     * @param error 错误信息
     */
    void onRecordFail(String path, Throwable error);

    /**
     * 录制开始回调
     *
     * @param path 录制文件路径
     */
    void onRecordStart(String path);

    /**
     * 录制结束回调
     *
     * @param path 录制文件路径
     */
    void onRecordFinish(String path);

    /**
     * 编码结果回调
     *
     * @param encodeBytes 编码后的字节数组
     * @param offset      当想要获取的字节数组小于或者大于encodeBytes的长度时，偏移字节数组的长度
     * @param length      想要获取的字节数组的长度
     * @param ts          当前时间戳
     * @param type        数据类型（1: video / 0: audio）
     */
    void onEncodeResult(byte[] encodeBytes, int offset, int length, long ts, int type);
}
