package cn.com.lanrator.vo;

/**
 * A master (MCU) server: address, name and ports.
 */
public class MasterInfo {
    public int m_dwID;
    public String m_szServerIP;
    public String m_szServerName;
    public int m_dwLsnPort;
    public int m_dwUDPPort;
}
