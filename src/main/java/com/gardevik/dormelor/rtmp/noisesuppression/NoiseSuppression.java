/*
 * Declares an empty class with no fields or methods.
 */
package com.gardevik.dormelor.rtmp.noisesuppression;

public class NoiseSuppression {
}
