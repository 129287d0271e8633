/*
 * Lazily loads glass_config.properties from the classpath assets folder once and caches it in a
 * static field.
 */
package app.glass.util;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtils {

    public static Properties properties;

    public static Properties getProperties() {
        if (properties == null) {
            load2();
        }
        return properties;
    }

    public static void load2() {
        try (InputStream assetsFile = PropertiesUtils.class.getResourceAsStream("/assets/glass_config.properties")) {
            // Assigned before load. If the resource is missing, the stream is null and load throws
            // NullPointerException; if reading fails, load throws IOException. Either way
            // properties stays empty but non-null, so getProperties never retries.
            properties = new Properties();
            properties.load(assetsFile);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            Log.e("PropertiesUtils", "is nothing");
            e.printStackTrace();
        }

    }
}
