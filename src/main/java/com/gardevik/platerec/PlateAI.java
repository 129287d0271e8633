/*
 * Chains detection and recognition: the detector picks the highest-scoring plate with its four
 * corner landmarks, and the recognizer warps those corners to a flat crop and reads its
 * characters. A result is produced only when all four corners lie inside an inner margin of the
 * image; otherwise null is returned.
 */
package com.gardevik.platerec;

import android.content.Context;

import org.opencv.core.Mat;
import org.opencv.core.Point;

public class PlateAI {
    private PlateDetecter plateDetecter;
    private PlateRecognizer plateRecognizer;

    /**
     * Per-channel mean and std applied by PlateRecognizer after scaling pixels to [0,1], i.e.
     * (v/255 - 0.588) / 0.193.
     */
    float[] meanValue =
            {0.588f ,0.588f, 0.588f};
    float[] stdValue =
            {0.193f,0.193f, 0.193f};

    public PlateAI(Context context,String detModelName,String recModelName,boolean needDecrypt) {
        // Confidence threshold 0.3 and IoU threshold 0.45 are fixed here and handed on to
        // PostProcessor.
        plateDetecter =  new PlateDetecter(context,detModelName,0.3f,0.45f,needDecrypt);
        plateRecognizer =  new PlateRecognizer(context,recModelName,meanValue,stdValue,needDecrypt);
    }

    public PlateRecognizer.PlateResult recPlate(Mat image,float cornerEdgeRatio) {
        Detection detResult =  plateDetecter.getDetection(image);
        PlateRecognizer.PlateResult result =
                cornerRecognize(detResult,image,cornerEdgeRatio);
        return result;
    }

    public PlateRecognizer.PlateResult cornerRecognize(Detection detResult,Mat image,float  cornerEdgeRatio) {
        org.opencv.core.Point[] landmarks = detResult.getLandmarkPoints();
        int classIndex = detResult.classIndex;
        boolean circle= false;
        // An empty landmark array (the placeholder Detection) leaves circle false and skips the
        // loop, so null is returned.
        if (landmarks != null && landmarks.length == 4) circle = true;
        for (org.opencv.core.Point pt: landmarks) {
            if (pt == null ) {
                circle = false;
                break;
            }
            // Example: cornerEdgeRatio 0.05 on a 640x480 image accepts x in [32, 608) and y in
            // [24, 456); a single corner outside rejects the plate.
            if (pt.x  < image.cols() * cornerEdgeRatio
                    || pt.y  < image.rows() * cornerEdgeRatio
                    || pt.x  >= image.cols() * (1 - cornerEdgeRatio)
                    || pt.y  >= image.rows() * (1 - cornerEdgeRatio)
            ) {
                circle = false;
                break;
            }
        }
        if(circle) {
            PlateRecognizer.PlateResult recognizeResult =
                    plateRecognizer.recPlateByPoints(landmarks,classIndex,image);
            return recognizeResult;
        }
        return null;
    }


}
