/*
 * Loads an image stored in the app's assets and returns it as a 3-channel BGR OpenCV Mat, in two
 * ways: decoding the raw file bytes with Imgcodecs, or decoding to an Android Bitmap first and
 * converting its RGBA pixels. Both close the asset stream in a finally block, so it is released
 * even when reading or decoding throws.
 */
package com.gardevik.platerec;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

/**
 * ImageProcessor类提供了将图像从assets文件夹转换为OpenCV Mat对象的静态方法
 */
public class ImageProcessor {
    
    /**
     * 将assets文件夹中的图像转换为OpenCV Mat对象
     * @param context Android上下文
     * @param imagePath 图像在assets中的路径
     * @return 转换后的OpenCV Mat对象
     * @throws IOException 当文件读取出错时抛出
     */
    public static Mat ConvertImage2Mat(Context context, String imagePath) throws IOException {
        // 1. 从assets文件夹中读取文件流
        InputStream imageStream = context.getAssets().open(imagePath);
        
        // 2. 将图像文件流保存为字节数组
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Copies the stream in 1024-byte chunks because the asset's total size is not known in
        // advance; read returns -1 at end of stream.
        byte[] buffer = new byte[1024];
        int bytesRead;
        try {
            while ((bytesRead = imageStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, bytesRead);
            }
        } finally {
            imageStream.close();
        }
        byte[] imageBytes = byteArrayOutputStream.toByteArray();
        
        // 3. 使用Imgcodecs.imdecode解码成Mat对象
        Mat img0 = Imgcodecs.imdecode(new MatOfByte(imageBytes), Imgcodecs.IMREAD_COLOR);
        
        // 返回数据的副本
        return img0.clone();
    }

    public static Mat ConvertImage2Mat2(Context context, String imagePath) throws IOException {
        // 从assets读取并解码为Bitmap，再转换为BGR格式的Mat
        InputStream imageStream = context.getAssets().open(imagePath);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(imageStream);
        } finally {
            imageStream.close();
        }
        Mat resultMat = new Mat();
        Utils.bitmapToMat(bitmap, resultMat);
        // Utils.bitmapToMat yields 4-channel RGBA; converting in place to BGR drops alpha and
        // gives the same channel order as ConvertImage2Mat.
        Imgproc.cvtColor(resultMat, resultMat, Imgproc.COLOR_RGBA2BGR);
        return resultMat;
    }
}
