/*
 * Reads a TensorFlow Lite model file fully into memory, XORs every byte with mCryptKey when
 * needDecrypt is set, copies the bytes into a direct buffer, and builds an Interpreter over it
 * using at most four threads.
 */
package com.gardevik.baseai;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.tensorflow.lite.Interpreter;

public class BaseAIModel {
    private static final String TAG = "BaseAIModel";
    /**
     * The XOR key for loadModelFile; applying it twice gives back the original bytes.
     */
    private final int mCryptKey = 0x01;

    protected Interpreter loadModelFile(Context context, String modelName, boolean needDecrypt) throws IOException {
        int MAX_THREAD_COUNT = 4;
        Interpreter tflite;
        ByteBuffer model_buffer = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(modelName);
            int byteLength = fileInputStream.available();
            byte [] bytes = new byte[byteLength];
            fileInputStream.read(bytes);
            for(int i=0;i<byteLength;i++)
            {
                // When needDecrypt is false each byte is written back unchanged. When it is true,
                // XOR with 0x01 flips the lowest bit, so 0x1C becomes 0x1D.
                bytes[i] = needDecrypt ? (byte)(bytes[i] ^ (byte)mCryptKey) : bytes[i];
            }
            // Interpreter takes a model ByteBuffer that is direct, so the bytes are copied into a
            // freshly allocated direct buffer in native byte order.
            model_buffer = ByteBuffer.allocateDirect(byteLength);
            model_buffer.order(ByteOrder.nativeOrder());
            model_buffer.put(bytes);
            Interpreter.Options options = new Interpreter.Options();
            int CPU_THREAD_COUNT = Runtime.getRuntime().availableProcessors();
            // Uses the smaller of the processor count and four: eight cores give 4 threads, two
            // cores give 2.
            if (CPU_THREAD_COUNT < MAX_THREAD_COUNT) {
                options.setNumThreads(CPU_THREAD_COUNT);
            } else {
                options.setNumThreads(MAX_THREAD_COUNT);
            }
            tflite = new Interpreter(model_buffer, options);
        } catch (Throwable e) {
            throw e;
        } finally {
            // clear only resets position and limit; the bytes stay in place for the interpreter
            // built on them.
            if (model_buffer != null) {
                model_buffer.clear();
            }
            if (fileInputStream != null) {
                fileInputStream.close();
            }
        }
        return tflite;
    }
}
