// Stand-in for SeetaFace's face detector (native, with its model files): here it wraps Android's own face detector.
package com.seeta.sdk;

public class FaceDetector {
    /** At most this many faces are looked for in one picture. */
    final int maxFaces;

    FaceDetector(int maxFaces) {
        this.maxFaces = maxFaces;
    }
}
