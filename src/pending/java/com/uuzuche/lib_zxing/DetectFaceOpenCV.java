/*
 * Detects faces in image files with an OpenCV cascade classifier. The native library loads with
 * the class; getFaceDetector then builds one classifier on demand by copying the raw cascade
 * resource into a private app directory and loading it from that file. detectFace and detectEye
 * both run that classifier on an image read from a path, and detectFace deletes the file when
 * nothing is found.
 */
package com.uuzuche.lib_zxing;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.objdetect.CascadeClassifier;

/**
 * @描述： 利用OpenCV库进行人脸识别检测
 */
public class DetectFaceOpenCV {
    /**
     * Shared by every detection call once built; stays null if loading failed, so the next call
     * tries again.
     */
    private static CascadeClassifier faceDetector;
    static {
        // Runs once at class load, before any OpenCV object below is constructed.
        System.loadLibrary("opencv_java3");
    }

    /**
     * CascadeClassifier是OpenCV中分类器的类，
     * 首次调用时把res/raw中的lbpcascade_frontalface.xml复制到应用目录后加载
     *
     * @param mContext
     * @return 人脸识别分类器
     */
    public static CascadeClassifier getFaceDetector(Context mContext) {
        if (faceDetector == null) {
            synchronized (DetectFaceOpenCV.class) {
                if (faceDetector == null) {
                    faceDetector = initClassifier(mContext);
                }
            }
        }
        return faceDetector;
    }
    
	private static CascadeClassifier initClassifier(Context mContext) {
		try {
			InputStream inputStream = mContext.getResources().openRawResource(
					R.raw.lbpcascade_frontalface);
			// 指定已存在的文件夹
			File cascadeDir = mContext.getDir("cascade", Context.MODE_PRIVATE);
			// 写这个xml文件
			File cascadeFile = new File(cascadeDir, "lbpcascade_frontalface.xml");

			// CascadeClassifier loads from a filesystem path rather than a resource stream, so the
			// resource is written out first, replacing any earlier copy.
			FileOutputStream outputStream = new FileOutputStream(cascadeFile);
			// 建立buffer
			byte[] buffer = new byte[4096];
			int bytesRead;
			// 读取文件
			while ((bytesRead = inputStream.read(buffer)) != -1) { // 写文件
				outputStream.write(buffer, 0, bytesRead);
			}
			inputStream.close();
			outputStream.close();

			CascadeClassifier face_detector = new CascadeClassifier(
					cascadeFile.getAbsolutePath());
			return face_detector;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null classifier makes detectFace and detectEye throw.
		return null;
	}

    /**
     * Same copy-and-load steps as initClassifier, writing the resource under a different file name
     * in the same directory.
     */
    private static CascadeClassifier initEyeClassifier(Context mContext) {
        try {
            InputStream inputStream = mContext.getResources().openRawResource(R.raw.lbpcascade_frontalface);
            //指定已存在的文件夹
            File cascadeDir = mContext.getDir("cascade", Context.MODE_PRIVATE);
            //写这个xml文件
            File cascadeFile = new File(cascadeDir, "haarcascade_eye.xml");

            FileOutputStream outputStream = new FileOutputStream(cascadeFile);
            //建立buffer
            byte[] buffer = new byte[4096];
            int bytesRead;
            //读取文件
            while( (bytesRead = inputStream.read(buffer)) != -1 ) {        //写文件
                outputStream.write(buffer, 0, bytesRead);
            }
            inputStream.close();
            outputStream.close();

            CascadeClassifier face_detector = new CascadeClassifier(cascadeFile.getAbsolutePath());
            return face_detector;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * 通过分类器进行人脸检测，判断所提供的图像是否为人脸
     * 如果检测到没有脸，则删除图片文件
     * @param mContext
     * @param imagePath 图片地址
     * @return  检测到人脸返回"face_success"，否则返回null
     * @throws Exception
     */
    public static String detectFace(Context mContext, String imagePath) throws Exception {
        CascadeClassifier face_detector = getFaceDetector(mContext);
        if (face_detector == null) {
            throw new Exception("Face classifier could not be loaded");
        }
        Mat img_mat = Imgcodecs.imread(imagePath);
        MatOfRect face_detections = new MatOfRect();
        //检测人脸
        face_detector.detectMultiScale(img_mat, face_detections);

        // Each rectangle is one region the classifier matched in the image.
        Rect[] rects = face_detections.toArray();

        //检测图片导出数据
        if (rects != null && rects.length > 0){
            // Any detected region counts as success, and the file is kept.
            return "face_success";
        }else{
           //没有人脸，删除图片
            new File(imagePath).delete();
            // The image was deleted just above, so a null result means the file at imagePath is
            // gone.
            return  null;
        }

    }

    public static String detectEye(Context mContext, String image_full_path) throws Exception {
        CascadeClassifier face_detector = getFaceDetector(mContext);
        if (face_detector == null) {
            throw new Exception("Face classifier could not be loaded");
        }
        Mat img_mat = Imgcodecs.imread(image_full_path);

        // Below, the arguments are scale factor 2, minimum neighbours 1, flags 1, minimum size 1x1
        // and maximum size 20x20, so only regions up to 20 pixels square are reported, with coarse
        // scale steps.
        MatOfRect face_detections = new MatOfRect();
        //检测人脸
        face_detector.detectMultiScale(img_mat, face_detections, 2, 1, 1, new Size(1, 1), new Size(20, 20));

        Rect[] rects = face_detections.toArray();

        //检测到的区域少于两个时视为失败
        if (rects != null && rects.length < 2) {
            return null;
        }
        // Two or more regions give "eyesuccess"; unlike detectFace, the image file is never
        // deleted here.
        return "eyesuccess";
    }
}
