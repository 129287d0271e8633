package com.gallelor.android.domain;

/**
 * Connection, login and media settings. Instance fields start at the values declared here; static
 * fields are shared by every instance for the life of the process.
 */
public class ConfigEntity {

	/** 服务器地址(IP地址或域名) */
	public String serverIp = "";

	/**
	 * Static, so one value is shared across all ConfigEntity instances.
	 */
	public static String m_configUserName = "";
	public static String m_configPassWord = "";

	public static String USERNAME = "";
	public static String USERPASSWORD = "";

	/** 用户名 */
	public String userName = "";

	/** 用户密码 */
	public String passwordUser = "";

	/** 房间密码 */
	public String passwordRoom = "";

	/** 企业 */
	public String enterpriseName = "";

	/**
	 * Allowed values for protocol and protocolsend; both default to PROTOCOL_UDP (1).
	 */
	public final static int PROTOCOL_TCP = 0;
	public final static int PROTOCOL_UDP = 1;
	public final static int PROTOCOL_MTP = 2;
	/** 协议(0:tcp, 1:udp, 2:mtp) */
	public int protocol = PROTOCOL_UDP;

	/** 协议发送(0:tcp, 1:udp, 2:mtp) */
	public int protocolsend = PROTOCOL_UDP;

	/**
	 * Allowed values for applyType; the default 0 equals AT_MEETING.
	 */
	public final static int AT_MEETING = 0;
	public final static int AT_EDUCATION = 1;
	public final static int AT_EUC = 2;
	/** 的申请方式(通信版用) */
	public int applyType = 0;

	/** 进入的房间ID */
	public String roomID = "";

	/** 笔记本远程地址 */
	public String notePath = "";

	/** LiveUC登录 */
	public boolean isLiveUC = false;

	/** 记住密码 */
	public boolean isSavePassword = true;

	/** 删除演示文档的缓存 */
	public boolean isDeleteCache = true;

	/** 在大厅显示视音频信息 */
	public boolean isShowVideoInfo = false;

	/** 开启回音 消除开关，默认为关闭 */
	public int isAECEnable = 0;

	/** 回音 */
	public int echoTime = 80;

	/** 音频算法 */
	public final static int AUDIO_ALGORITHM_6dot4 = 0;
	public final static int AUDIO_ALGORITHM_13 = 1;
	public final static int AUDIO_ALGORITHM_24 = 2;
	/**
	 * Defaults to AUDIO_ALGORITHM_24, value 2.
	 */
	public int audioAlgorithm = AUDIO_ALGORITHM_24;

	/** 分辨率 */
	public String previewSize = "";

	/** 帧率 设置画质时用到 */
	public int frameRate = 15;

	/** 码率 */
	public int flow = 384;

	/** 0->效率优先 1->质量优先 9-->窄带宽优先 */
	public int quality = 1;

	/**
	 * Allowed values for videoCompact; the default is H.264 (1).
	 */
	public final static int VIDEO_COMPACT_MPEG4 = 0;
	public final static int VIDEO_COMPACT_H264 = 1;
	/** (0:mpeg4, 1:H.264) */
	public int videoCompact = VIDEO_COMPACT_H264;

	/**
	 * Allowed values for hardware_expedite: 0 favours smoothness, 1 clarity.
	 */
	public final static int VIDEO_HARDWARE_EXPEDITE = 0;
	public final static int VIDEO_HARDWARE_EXPEDITE1 = 1;
	/** 0 流畅优先，1 清晰优先 */
	public int hardware_expedite = 0;

	/** 启动应用 */
	public static boolean isAppStart = true;

	/** 是否自动登录 */
	public boolean isAutoLogin = false;

	/** 模板参数 */
	/** 模板类型 */
	public String templateType = "";

	/** 视频通道数 */
	public String templateCount = "";

	/** 视频帧率 */
	public String templateFrame = "";

	/** 主视频分辨率 */
	public String templateResolution = "";

	/** 主视频码率 */
	public String templateBandwidth = "";

	/** 主视频编码(共用) */
	public String templateEncode = "";

	/** 第1个视频分辨率 */
	public String templateResolution01 = "";

	/** 第1个视频码率 */
	public String templateBandwidth01 = "";

	/** 第1个视频编码 */
	public String templateEncode01 = "";

	/** 第2个视频分辨率 */
	public String templateResolution02 = "";

	/** 第2个视频码率 */
	public String templateBandwidth02 = "";

	/** 第2个视频编码 */
	public String templateEncode02 = "";

	/** 用户类型（是否是IPC） */
	public int UserType = 0;

	/** 教室密码（是不是设置） */
	public int ClassPwd = 0;

	/** 是否开启编码硬件加速 */
	public int open_hard_solution = 1;

	/** 是否开启OPEN GL渲染 */
	public int open_gl = 0;

	/** 昵称 */
	public String m_nickName = "";

	/**
	 * 共同定义，在不同应用环境下可能会有不通的解释
	 * 如在教育版中，表示的是上传的默认状态
	 * 在通信版中，表示的是本地上传设置
	 */
	public boolean isupnet = true;

	/**
	 * 共同定义，在不同应用环境下可能会有不通的解释
	 * 如在教育版中，表示的是下载默认状态
	 * 在通信版中，表示的是自动下载
	 */
	public boolean isdownnet = true;

	/** 是否自动观看 */
	public boolean autolook = false;

	/**
	 * Static, so it is shared process-wide rather than set per instance.
	 */
	public static boolean isFirstOpenApp = true;

	/**
	 * 是否是ipc
	 * 
	 * true，为ipc false，为手机
	 */
	public boolean m_isIPC = true;

	/**
	 * 当前为哪个房间
	 * colse中的索引
	 * 
	 */
	public int m_isIPCIndex = -1;

	/** 每次只能接收多少路视频 */
	public int max_rcvvideo = 4;

	/** 申请协议 */
	public int agree_type = 1;

	/** 如果用户名密码未空就是正常方式登录，不为空就是匿名方式登录 */
	public boolean m_isanonymous = false;

	/** 设置的mcu情报 */
	public String m_mcu_infodata = "";

	/** 默认是没有竖屏的时候没有点击全屏 */
	public boolean m_isVideodengbi = false;
}
