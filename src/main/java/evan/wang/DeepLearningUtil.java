/*
 * Declares native entry points for loading recognizers, running recognition on an image matrix
 * given by address, and releasing recognizers. Calling any of them before the native library is
 * loaded throws UnsatisfiedLinkError.
 */
package evan.wang;

public class DeepLearningUtil {
    public static native long InitPlateRecognizer(
            String lPlateDetectionPrototxt, String lPlateDetectionCaffemodel,
            String lFineMappingPrototxt, String lFineMappingCaffemodel,
            String lSegmentationFreePrototxt, String lSegmentationFreeCaffemodel, String plateTypeModelPath);

    public static native String ReinforcementRecognization(long mobileNetSSDAddr, long mat);

    public static native void ReleaseReinforcementRecognizer(long mobileNetSSDAddr);

    public static native long InitCountReinforcement(String lCfgPath, String lWeightPath, int gpuIndex, int pushCount);

    public static native long ReleasePlateRecognizer(long lPlateRecognizerAddr);
    /**
     * Both the recognizer and the image are passed as long addresses rather than Java objects.
     */
    public static native String SimpleRecognization(long lPlateRecognizerAddr, long lMatAddr);
}
