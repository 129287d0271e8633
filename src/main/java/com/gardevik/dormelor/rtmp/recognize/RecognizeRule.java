/*
 * Keeps a fixed three-slot window of the most recently added recognition tasks so that they can
 * all be cancelled together.
 */
package com.gardevik.dormelor.rtmp.recognize;

import java.util.ArrayList;
import java.util.List;

/**
 * 识别规则
 * 保留最近的三个识别任务，以便统一取消
 */

public class RecognizeRule {

    private static List<RecognizeTask> list = new ArrayList<>();

    static {
        // Prefilled with nulls so that set on slots 0 to 2 never goes out of range. Empty slots
        // are skipped when cancelling.
        list.add(null);
        list.add(null);
        list.add(null);
    }

    public static boolean addRecognizeTask(RecognizeTask recognizeTask) {
        // Shifts every slot left and drops the oldest task. For example, after adding A, B, C and
        // D, the slots hold B, C and D.
        list.set(0, list.get(1));
        list.set(1, list.get(2));
        list.set(2, recognizeTask);
        return true;
    }

    /**
     * Cancels every stored task with interruption allowed. Tasks stay in the list, so a later call
     * reaches them again.
     */
    public static void cancelRecognizeTask() {
        try {
            for (int i = 0; i < list.size(); i++) {
                RecognizeTask recognizeTask = list.get(i);
                if (null != recognizeTask) {
                    try {
                        recognizeTask.cancel(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
