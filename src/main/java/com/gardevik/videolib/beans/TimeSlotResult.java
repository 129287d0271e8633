/*
 * Response bean for one day's recorded time slots, with a helper that joins back-to-back slots
 * into continuous ranges.
 */
package com.gardevik.videolib.beans;

import java.util.ArrayList;
import java.util.List;

public class TimeSlotResult {
    public Result result;
    public String errorString;
    public Integer returnCode;

    public static class Result {
        public String year;
        public String month;
        public String day;
        public List<TimeSlot> timeSlots = null;
        public List<TimeSlot> mergedTimeSlots = null;

        /**
         * Walks timeSlots in list order and extends the last merged slot when the next one starts
         * exactly at its end. For example, [10-20],[20-30],[40-50] gives [10-30],[40-50]. The
         * first slot of each run is the same object as in timeSlots, so its end is updated there
         * too. Null or empty input leaves mergedTimeSlots untouched.
         */
        public void mergeTimeSlots() {
            if (timeSlots == null || timeSlots.size() == 0) {
                return;
            }
            List<TimeSlot> mergedTimeSlots = new ArrayList<>();
            mergedTimeSlots.add(timeSlots.get(0));
            for (int j = 1; j < timeSlots.size(); j++) {
                if (timeSlots.get(j).start.equals(mergedTimeSlots.get(mergedTimeSlots.size() - 1).end)) {
                    mergedTimeSlots.get(mergedTimeSlots.size() - 1).end = timeSlots.get(j).end;
                } else {
                    mergedTimeSlots.add(timeSlots.get(j));
                }
            }
            this.mergedTimeSlots = mergedTimeSlots;
        }
    }

    public static class TimeSlot {
        public Long start;
        public Long end;
    }
}
