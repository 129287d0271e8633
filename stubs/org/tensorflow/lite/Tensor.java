// Stand-in for TensorFlow Lite's Tensor: the stand-in Interpreter reads no model, so a tensor has no known shape.
package org.tensorflow.lite;

public class Tensor {
    public int[] shape() {
        return new int[0];
    }
}
