package cn.com.lanrator.uploadImg;

import cn.com.lanrator.vo.req.IMChatUploadFileVo1;

/**
 * Receives the steps of a meeting file upload (IMChatHandler1): the server check, the stored file
 * record and the upload's result (res 0 when stored).
 */
public interface IMChatFileCallBack1 {
    void checkSrvHasCallBack(IMChatUploadFileVo1 vo);

    void saveFileInfoCallBack(int res, IMChatUploadFileVo1 vo);

    void uploadFileCallBack(int res, IMChatUploadFileVo1 vo);
}
