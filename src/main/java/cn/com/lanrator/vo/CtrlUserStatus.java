package cn.com.lanrator.vo;

/**
 * One control of the participant control panel: position, icon and label.
 */
public class CtrlUserStatus {
    public int m_index;
    public int m_ctrl_imgid;
    public String m_ctrl_name;
}
