// Stand-in for librestreaming (RTMP push SDK): the push options.
package me.lake.librestreaming.ws;

public class StreamAVOption {
    public String streamUrl = "";
    public int cameraIndex = 0;
    public int videoFramerate = 15;
    public int videoWidth = 640;
    public int videoHeight = 480;
    public int videoBitrate = 600 * 1024;
}
