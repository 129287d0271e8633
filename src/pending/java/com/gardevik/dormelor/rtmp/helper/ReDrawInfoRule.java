/*
 * Keeps static timing state for recognition and the last three submitted tasks. recordLastDraw
 * stamps the time; addRecognizeTask refuses new tasks for 2000 ms after that stamp, while
 * needReDraw and needClear turn true 3000 ms after it.
 */
package com.gardevik.dormelor.rtmp.helper;

import java.util.ArrayList;
import java.util.List;

public class ReDrawInfoRule {

    /**
     * 相距多久再显示同样扫描到的信息
     */
    private static final int MIN_DRAW_INFO = 3000;
    /**
     * 相距多久再去搜索
     */
    private static final int MIN_RECOGNIZE_INFO = 2000;

    public static final int CLEAR_DURATION = 3000;

    private static long lastRecognizedTime = 0;

    private static List<RecognizeTask> list = new ArrayList<>();

    static {
        // Three null slots make set(0..2) valid before any task is added.
        list.add(null);
        list.add(null);
        list.add(null);
    }

    public static boolean addRecognizeTask(RecognizeTask recognizeTask) {
        if (System.currentTimeMillis() - lastRecognizedTime < MIN_RECOGNIZE_INFO) {
            return false;
        }

        // Shifts the window left; the task in slot 0 is dropped without being cancelled, so
        // cancelRecognizeTask reaches only the newest three.
        list.set(0, list.get(1));
        list.set(1, list.get(2));
        list.set(2, recognizeTask);
        return true;
    }

    public static void cancelRecognizeTask() {
        try {
            for (int i = 0; i < list.size(); i++) {
                RecognizeTask task = list.get(i);
                // Null slots are skipped, and a failing cancel is logged so the remaining tasks
                // still get cancelled.
                if (task != null) {
                    try {
                        task.cancel(true);
                    } catch (java.lang.Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void recordLastDraw() {
        lastRecognizedTime = System.currentTimeMillis();
    }

    public static boolean needReDraw() {
        return System.currentTimeMillis() - lastRecognizedTime >= MIN_DRAW_INFO;
    }

    public static boolean needClear() {
        return System.currentTimeMillis() - lastRecognizedTime >= CLEAR_DURATION;
    }

}
