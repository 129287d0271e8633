package cn.com.lanrator.vo;

/**
 * A video source the user can send: the phone's cameras or a network camera (IPC) by its url.
 */
public class IPCInfo {
    public String ipcName;
    public String m_url;
    public boolean m_select;
}
