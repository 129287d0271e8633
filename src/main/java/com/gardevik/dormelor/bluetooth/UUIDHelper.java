package com.gardevik.dormelor.bluetooth;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Bluetooth UUIDs as pages write them: a 16- or 32-bit short form stands for the Bluetooth base UUID
 * with those bits, and the base UUIDs are written back in the short form.
 */
public class UUIDHelper {
    private static final String BASE_SUFFIX = "-0000-1000-8000-00805f9b34fb";
    private static final Pattern SHORT = Pattern.compile("0000([0-9a-f]{4})" + BASE_SUFFIX);

    public static UUID uuidFromString(String uuid) {
        if (uuid.length() == 4) {
            uuid = "0000" + uuid + BASE_SUFFIX;
        } else if (uuid.length() == 8) {
            uuid = uuid + BASE_SUFFIX;
        }
        return UUID.fromString(uuid);
    }

    public static String uuidToString(UUID uuid) {
        String text = uuid.toString();
        java.util.regex.Matcher matcher = SHORT.matcher(text);
        return matcher.matches() ? matcher.group(1) : text;
    }
}
