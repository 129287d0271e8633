/*
 * Pulls the three update fields out of an XML stream into one UpdataInfo. Each start tag is
 * matched by name, regardless of nesting, and unknown tags are ignored.
 */
package com.gallelor.android.engine;

import android.util.Xml;

import com.gallelor.android.domain.UpdataInfo;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Reads the update description, an XML file whose elements versionCode, description and apkUrl give UpdataInfo's
 * fields.
 */
public class UpdataInfoParser {

    public static UpdataInfo getUpdataInfo(InputStream is) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // The stream is read as UTF-8.
        parser.setInput(is, "UTF-8");
        UpdataInfo info = new UpdataInfo();
        // Only start tags matter. A tag that appears twice overwrites the earlier value, and a
        // missing tag leaves its field at 0 or null.
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            switch (parser.getName()) {
                case "versionCode":
                    // The text is trimmed first. Non-numeric text throws NumberFormatException,
                    // which propagates to the caller.
                    info.setVersionCode(Integer.parseInt(parser.nextText().trim()));
                    break;
                case "description":
                    // The description is kept untrimmed, so its line breaks and spacing survive.
                    info.setDescription(parser.nextText());
                    break;
                case "apkUrl":
                    info.setApkUrl(parser.nextText().trim());
                    break;
                default:
                    break;
            }
        }
        return info;
    }
}
