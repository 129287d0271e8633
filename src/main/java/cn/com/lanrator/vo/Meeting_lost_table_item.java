package cn.com.lanrator.vo;

/**
 * One row of the network statistics table: stream name, loss, bit rate and delay, received and sent.
 */
public class Meeting_lost_table_item {
    public String m_strlostname;
    public String rcvdiubaolv;
    public String rcvmalv;
    public String rcvyanshi;
    public String senddiubaolv;
    public String sendmalv;
    public String sendyanshi;
}
