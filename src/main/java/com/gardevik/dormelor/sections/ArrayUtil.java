package com.gardevik.dormelor.sections;

import com.gardevik.dormelor.models.response.TextMsgData;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * List helpers of the message screens.
 */
public class ArrayUtil {

    /**
     * Sorts the messages oldest first, in place.
     */
    public static void sortMsgByCreateTime(List<TextMsgData> list) {
        sortMsgByCreateTime(list, true);
    }

    /**
     * Sorts the messages by createTime in place: oldest first when asc, else newest first.
     */
    public static void sortMsgByCreateTime(List<TextMsgData> list, final boolean asc) {
        if (list == null) {
            return;
        }
        Collections.sort(list, new Comparator<TextMsgData>() {
            @Override
            public int compare(TextMsgData a, TextMsgData b) {
                int c = Long.compare(a.createTime, b.createTime);
                return asc ? c : -c;
            }
        });
    }
}
