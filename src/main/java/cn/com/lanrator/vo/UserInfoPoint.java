/*
 * Records a user ID, a channel and an info-box position, and derives mRectTool by scaling that
 * position with sizes read from the ActiveMeeting7Activity instance. The setters change only the
 * stored values and never recompute mRectTool.
 */
package cn.com.lanrator.vo;

import android.graphics.RectF;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;

public class UserInfoPoint
{
	/** 收到他人发送过来的媒体信息列表中ID号 */
	public int m_userid = -1;
	/** 通道ID */
	public int m_userchannel = -1;
	/** 用户信息框的位置x */
	int m_videox = -1;
	/** 用户信息框的位置y */
	int m_videoy = -1;
	/** 用户信息框的位置w */
	int m_videow = -1;
	/** 用户信息框的位置h */
	int m_videoh = -1;
	/** 记录发过来的键盘利用RectF机制抓的触屏区域 */
	public RectF mRectTool = null;
	/** 用户信息框是否已经打开 */
	public boolean m_isOpenUserinfo = false;

	/**
	 * Each value is scaled by mParamSet size over mould size; for example, videox 100 with width
	 * 1920 and nMouldWidth 1280 gives 150. The scaled w and h become RectF's right and bottom. A
	 * null ActiveMeeting7Activity.m_ActiveMeeting7Activity throws NullPointerException here.
	 */
	public void SetUserInfoPoint(int userid, int userchannel, int videox, int videoy, int videow, int videoh)
	{
		m_userid = userid;
		m_userchannel = userchannel;
		final int width = ActiveMeeting7Activity.m_ActiveMeeting7Activity.mParamSet.width;
		final int height = ActiveMeeting7Activity.m_ActiveMeeting7Activity.mParamSet.height;
		m_videox = videox;
		m_videoy = videoy;
		m_videow = videow;
		m_videoh = videoh;
		mRectTool = new RectF(
				m_videox
						* width
						/ ActiveMeeting7Activity.m_ActiveMeeting7Activity.nMouldWidth,
				m_videoy
						* height
						/ ActiveMeeting7Activity.m_ActiveMeeting7Activity.nMouldHeight,
				m_videow
						* width
						/ ActiveMeeting7Activity.m_ActiveMeeting7Activity.nMouldWidth,
				m_videoh
						* height
						/ ActiveMeeting7Activity.m_ActiveMeeting7Activity.nMouldHeight);

	}

	public int getM_userid()
	{
		return m_userid;
	}

	public void setM_userid(int m_userid)
	{
		this.m_userid = m_userid;
	}

	public int getM_userchannel()
	{
		return m_userchannel;
	}

	public void setM_userchannel(int m_userchannel)
	{
		this.m_userchannel = m_userchannel;
	}

	public int getM_videox()
	{
		return m_videox;
	}

	/**
	 * Changing a coordinate here leaves mRectTool as the last SetUserInfoPoint call computed it.
	 */
	public void setM_videox(int m_videox)
	{
		this.m_videox = m_videox;
	}

	public int getM_videoy()
	{
		return m_videoy;
	}

	public void setM_videoy(int m_videoy)
	{
		this.m_videoy = m_videoy;
	}

	public int getM_videow()
	{
		return m_videow;
	}

	public void setM_videow(int m_videow)
	{
		this.m_videow = m_videow;
	}

	public int getM_videoh()
	{
		return m_videoh;
	}

	public void setM_videoh(int m_videoh)
	{
		this.m_videoh = m_videoh;
	}

}
