package cn.com.lanrator.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen-layout template of the meeting (as posted with nativeSimpleMC_PostMouldInfo): canvas size,
 * frame rate, auto (1) or manual (0) filling, its video slots and the streams it is sent as.
 */
public class MouldInfo {
    public int mouldid;
    public int width;
    public int height;
    public int fps;
    public int auto;
    public int autoVCount;
    public List<Arr_videoRect> arr_videoRect = new ArrayList<>();
    public List<Arr_stream> arr_stream = new ArrayList<>();

    /** A slot of the template and the participant shown in it (-1: none). */
    public static class Arr_videoRect {
        public int rectID;
        public int userID = -1;
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    /** A stream the template is encoded as: size, bandwidth and codec. */
    public static class Arr_stream {
        public int streamID;
        public int width;
        public int height;
        public int bandwidth;
        public int codecID;
    }
}
