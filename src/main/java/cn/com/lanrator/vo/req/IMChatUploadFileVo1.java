package cn.com.lanrator.vo.req;

/**
 * A file queued for upload to the meeting's file API: local path, image type, course (room) name,
 * size, state and, once stored, its url.
 */
public class IMChatUploadFileVo1 {
    public String filepath;
    public int m_imgtype;
    public String m_CourseName;
    public long FileSumSize;
    public int upload_status;
    public String url;
}
