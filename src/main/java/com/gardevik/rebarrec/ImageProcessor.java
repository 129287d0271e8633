/*
 * Reads an image file from the Android assets into memory and decodes it with OpenCV into a
 * three-channel colour Mat.
 */
package com.gardevik.rebarrec;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.imgcodecs.Imgcodecs;

public class ImageProcessor {


    /**
     * 将Android asset目录中的图片转换为Mat对象
     * @param context Android上下文
     * @param imagePath 图片在asset目录中的相对路径
     * @return 转换后的Mat对象
     * @throws IOException 如果读取文件时发生错误
     */
    public static Mat ConvertImage2Mat(Context context, String imagePath) throws IOException {
        // 从asset加载图片
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try (InputStream is = context.getAssets().open(imagePath)) {
            byte[] buffer = new byte[1024];
            int len;
            // Copies the stream in 1024-byte chunks until read returns -1, so a file of any size
            // ends up whole in the byte array.
            while ((len = is.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
        }
        byte[] imageBytes = byteArrayOutputStream.toByteArray();

        // 转换为Mat对象
        MatOfByte mob = new MatOfByte(imageBytes);
        // imdecode returns an empty Mat when the bytes cannot be decoded; clone gives the caller
        // its own copy of the pixel data.
        Mat img = Imgcodecs.imdecode(mob, Imgcodecs.IMREAD_COLOR).clone();
        return img;
    }

}
