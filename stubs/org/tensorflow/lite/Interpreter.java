// Stand-in for TensorFlow Lite's Interpreter (its native runtime is built for Android only): runs no model, outputs stay as given.
package org.tensorflow.lite;

import java.nio.ByteBuffer;

public class Interpreter implements AutoCloseable {

    public static class Options {
        int numThreads = -1;

        public Options setNumThreads(int numThreads) {
            this.numThreads = numThreads;
            return this;
        }
    }

    private ByteBuffer model;

    public Interpreter(ByteBuffer model, Options options) {
        if (model == null || model.capacity() == 0) {
            throw new IllegalArgumentException("Model ByteBuffer is empty");
        }
        this.model = model;
    }

    /**
     * The stub returns without touching output, whereas TensorFlow Lite runs the model and fills
     * output with its results.
     */
    public void run(Object input, Object output) {
        if (model == null) {
            throw new IllegalStateException("Interpreter has already been closed.");
        }
    }

    public Tensor getInputTensor(int index) {
        return new Tensor();
    }

    public Tensor getOutputTensor(int index) {
        return new Tensor();
    }

    @Override
    public void close() {
        model = null;
    }
}
