/*
 * Holds the model file names and the storage folder that the asset copy and the detector setup
 * share.
 */
package evan.wang;

import android.os.Environment;

public class Globals {
    /**
     * ApplicationDir is a compile-time constant, so reading it here before its declaration gives
     * "alpr", not null. With an external storage root of /storage/emulated/0, this yields
     * /storage/emulated/0/alpr.
     */
    public final static String SDCARD_DIR = Environment.getExternalStorageDirectory() + "/" + Globals.ApplicationDir;

    public final static String mSteelBarCfg = "yolov3-416.cfg";
    public final static String mSteelBarWeight = "yolov3-steel-3.weights";
    public final static String mEncryptCfg = "yolov3_encrypt.cfg";
    public final static String mEncryptWeight = "yolov3_encrypt.weights";

    public static final String ApplicationDir = "alpr";
    public static final String finemapping_prototxt = "HorizonalFinemapping.prototxt";
    public static final String finemapping_caffemodel = "HorizonalFinemapping.caffemodel";
    public static final String mobilenetssd_prototxt = "MobileNetSSD.prototxt";
    public static final String mobilenetssd_caffemodel = "MobileNetSSD.caffemodel";
    public static final String plate_type_model = "PlateTypeDetection.onnx";
    public static final String segmentationfree_prototxt = "SegmentationFree.prototxt";
    public static final String segmentationfree_caffemodel = "SegmentationFree.caffemodel";
}
