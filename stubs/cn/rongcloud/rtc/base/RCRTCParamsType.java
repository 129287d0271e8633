// Stand-in for RongCloud RTC SDK (engine, stream and audio processing parameters).
package cn.rongcloud.rtc.base;

public class RCRTCParamsType {

    /**
     * The SDK defines more resolutions than the four kept here.
     */
    public enum RCRTCVideoResolution {
        RESOLUTION_360_480(360, 480),
        RESOLUTION_480_640(480, 640),
        RESOLUTION_720_1280(720, 1280),
        RESOLUTION_1080_1920(1080, 1920);

        private final int width;
        private final int height;

        RCRTCVideoResolution(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public enum RCRTCVideoFps {
        Fps_10(10), Fps_15(15), Fps_24(24), Fps_30(30);

        private final int fps;

        RCRTCVideoFps(int fps) {
            this.fps = fps;
        }

        public int getFps() {
            return fps;
        }
    }

    public enum RCRTCKickedReason {
        SERVER, OTHER_CLIENT_JOINED
    }

    public enum NSMode {
        NS_MODE0, NS_MODE1, NS_MODE2, NS_MODE3
    }

    public enum NSLevel {
        NS_LOW, NS_MUSIC
    }

    public enum AECMode {
        AEC_MODE0, AEC_MODE1, AEC_MODE2
    }

    public enum VideoBitrateMode {
        CQ, VBR, CBR
    }
}
