/*
 * Replaces the shared upload queue with a copy of the given list and posts 9006, so the handler
 * starts on the first waiting file.
 */
package cn.com.lanrator.uploadImg;

import android.os.Handler;
import android.os.Message;

import cn.com.lanrator.vo.req.IMChatUploadFileVo1;

import java.util.ArrayList;

public class UploadImgToServer1 {
	public static ArrayList<IMChatUploadFileVo1> m_UploadFileList = null;

	/**
	 * mFileDataList must be non-null, since addAll throws on null.
	 */
	public UploadImgToServer1(ArrayList<IMChatUploadFileVo1> mFileDataList, final Handler mSSOServicerHandler) {
		m_UploadFileList = new ArrayList<IMChatUploadFileVo1>();
		m_UploadFileList.addAll(mFileDataList);

		Message mm = Message.obtain();
		mm.what = 9006;
		mSSOServicerHandler.sendMessage(mm);

	}

}
