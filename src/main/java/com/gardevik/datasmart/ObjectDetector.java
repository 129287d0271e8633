package com.gardevik.datasmart;

// 对象检测类
public class ObjectDetector {

    // 初始化检测器（模型路径、权重路径、类别名路径、宽度、高度、是否使用GPU）
    public static native long InitDetector(String model_cfg_path, String model_weight_path, String model_names_path, int width, int height, boolean use_gpu);
    // 销毁检测器
    public static native void ReleaseDetector(long handle);
    // 检测矩阵并返回JSON结果（矩阵指针、检测器句柄、得分阈值、非极大值抑制阈值、批大小）
    public static native String Detect2Json(long matAddress, long handle, float score_thres, float nms_thres, int batch_size);
}
