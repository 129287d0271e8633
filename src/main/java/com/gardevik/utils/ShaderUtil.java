/*
 * Reads a raw resource as UTF-8 text, line by line, and returns it whole, or null when reading
 * fails.
 */
package com.gardevik.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads a text resource (res/raw) whole.
 */
public class ShaderUtil {

    /**
     * The resource's text, or null when it cannot be read.
     */
    public static String readRawTextFile(Context context, int resId) {
        StringBuilder sb = new StringBuilder();
        try (InputStream in = context.getResources().openRawResource(resId);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line gets '\n' back, so "\r\n" endings become "\n" and the result ends with
                // a newline even when the file doesn't; an empty resource gives "".
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            // Only IOException is caught; an unknown resId throws Resources.NotFoundException out
            // of openRawResource.
            return null;
        }
        return sb.toString();
    }
}
