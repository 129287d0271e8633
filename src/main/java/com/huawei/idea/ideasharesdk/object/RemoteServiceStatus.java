/*
 * Mutable snapshot of a remote endpoint's mute, camera, speaker, chairman and base flags, its
 * volume and its call status.
 */
package com.huawei.idea.ideasharesdk.object;

public class RemoteServiceStatus {
    /**
     * All flags start false and the volume starts at 0 until set.
     */
    private boolean isMute;

    private boolean isCameraMute;

    private boolean isSpeakerMute;

    private boolean isChairman;

    private boolean isBase;

    private int volume;

    /**
     * Starts at IDLE, so a fresh status never reports a null call state, though setCallStatus can
     * still store null.
     */
    private CallStatus callStatus = CallStatus.IDLE;

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    public boolean isCameraMute() {
        return isCameraMute;
    }

    public void setCameraMute(boolean cameraMute) {
        isCameraMute = cameraMute;
    }

    public boolean isSpeakerMute() {
        return isSpeakerMute;
    }

    public void setSpeakerMute(boolean speakerMute) {
        isSpeakerMute = speakerMute;
    }

    public boolean isChairman() {
        return isChairman;
    }

    public void setChairman(boolean chairman) {
        isChairman = chairman;
    }

    public int getVolume() {
        return volume;
    }

    /**
     * The volume is stored as given, with no range check.
     */
    public void setVolume(int volume) {
        this.volume = volume;
    }

    public CallStatus getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(CallStatus callStatus) {
        this.callStatus = callStatus;
    }

    public boolean isBase() {
        return isBase;
    }

    public void setBase(boolean base) {
        isBase = base;
    }

    @Override
    public String toString() {
        // Produces one line such as RemoteServiceStatus{isMute=false, isCameraMute=false, ...,
        // volume=0, callStatus=IDLE}.
        return "RemoteServiceStatus{"
                + "isMute=" + isMute
                + ", isCameraMute=" + isCameraMute
                + ", isSpeakerMute=" + isSpeakerMute
                + ", isChairman=" + isChairman
                + ", volume=" + volume
                + ", callStatus=" + callStatus
                + '}';
    }
}
