package com.hikvision.sdk;

import android.app.Application;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.hikvision.sdk.consts.SDKConstant;
import com.hikvision.sdk.net.local.LocalFileControl;
import com.hikvision.sdk.net.bean.CameraInfo;
import com.hikvision.sdk.net.bean.CustomRect;
import com.hikvision.sdk.net.bean.SubResourceNodeBean;
import com.hikvision.sdk.net.business.LiveBusiness;
import com.hikvision.sdk.net.business.LoginBusiness;
import com.hikvision.sdk.net.business.OnVMSNetSDKBusiness;
import com.hikvision.sdk.net.business.PlayBackBusiness;
import com.hikvision.sdk.net.business.ResourceBusiness;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>Title: VMSNetSDK</p>
 * <p>Description: VMS工程对外提供的SDK类，该类为单例类，提供如下功能的对外接口：</p>
 * <li>1、登陆</li>
 * <li>2、登出</li>
 * <li>3、获取按树状结构目录的第一层级的所有资源（MOC资源)</li>
 * <li>4、获取归属于某个资源（MOC类资源）的只包含子节点的所有下一级资源列表</li>
 * <li>10、预览主码流（正码流）</li>
 * <li>11、预览子码流（辅码流）</li>
 * <li>12、结束流预览</li>
 * <li>13、抓拍</li>
 * <li>14、开始预览录像</li>
 * <li>15、结束预览录像</li>
 * <li>16、打开语音</li>
 * <li>17、关闭语音</li>
 * <li>18、预览电子放大</li>
 * <li>19、PTZ控制</li>
 * <li>22、查询历史录像文件列表</li>
 * <li>23、开始回放</li>
 * <li>24、暂停回放</li>
 * <li>25、继续回放</li>
 * <li>26、倍速回放</li>
 * <li>27、停止回放</li>
 * <li>28、回放电子放大</li>
 * <li>29、声音对讲</li>
 * 
 */
public class VMSNetSDK
{
    private static volatile VMSNetSDK mVMSNetSDK;
    
    /**
     * One LiveBusiness per window handle, at index handle - 1. It is filled on demand by
     * getLiveBusiness and never shrunk.
     */
    private List<LiveBusiness> liveBusinessList = new LinkedList<LiveBusiness>();
    /**
     * One PlayBackBusiness per window handle, at index handle - 1. It is kept apart from the live
     * list, so live and playback on the same handle do not share state.
     */
    private List<PlayBackBusiness> playBackBusinessesList = new LinkedList<PlayBackBusiness>();
    /**
     * One shared control for all local file playback. The local file methods take no window
     * handle, so they all act on this one player.
     */
    private LocalFileControl fileControl = new LocalFileControl();//本地文件播放控制类
    
    /**
     * Private, so getInstance is the only way to get an object and all callers share the same
     * handle lists.
     */
    private VMSNetSDK()
    {
    }
    
    /**
     * 获得单例类
     * 
     * @return 单例类
     */
    public static VMSNetSDK getInstance()
    {
        // The first check skips the lock once the instance exists, so later calls do not
        // synchronize.
        if (null == mVMSNetSDK)
        {
            synchronized (VMSNetSDK.class)
            {
                // Checked again inside the lock, because two threads can both pass the first
                // check. Without this, the second thread would replace the instance and lose the
                // handle lists held by the first.
                if (null == mVMSNetSDK)
                {
                    mVMSNetSDK = new VMSNetSDK();
                }
            }
        }
        return mVMSNetSDK;
    }
    
    /**
     * Static and separate from the singleton. It is null until init is called, and each init call
     * replaces the stored value.
     */
    private static Application APPLICATION;
    
    public static void init(Application app)
    {
        APPLICATION = app;
    }
    
    public static Application getApplication()
    {
        // Returns null if init has not been called yet.
        return APPLICATION;
    }
    
    /**
     * 登陆
     * <p>
     * 登录到VMS的服务器，直接消息回调
     * </p>
     * <p>
     * <ul>
     * 调用此函数需采用异步方式回调，传入的OnVMSNetSDKBusiness的具体实现中需实现两个回调接口类的实例：
     * <li>NetHandlerReturn：处理正常返回，在响应接口类的OnFalse接口中做对返回结构体的解析，可以从外层的args中获取。</li>
     * <li>NetHandlerException：处理调用接口，通知调用异常，在响应接口类的OnVMSException接口中做相应处理。</li>
     * </ul>
     * </p>
     * 
     * @param mUserName 域账号用户名
     * @param mPwd 域账号密码
     * @param mAddress VMS的IP地址
     * @param mPort VMS的服务器端口号
     * @param business 调用返回结果类
     */
    public void Login(String mUserName, String mPwd, String mAddress, String mPort, OnVMSNetSDKBusiness business)
    {
        // Login state lives in the LoginBusiness singleton, not in this class. Results come back
        // only through the business callbacks.
        LoginBusiness.getInstance().login(mUserName, mPwd, mAddress, mPort, business);
    }
    
    /**
     * 登出
     * <p>
     * 登录注销，直接消息回调
     * </p>
     * <p>
     * 调用此函数需采用异步方式回调，传入的OnVMSNetSDKBusiness的具体实现中需实现两个回调接口类的实例：
     * <li>NetHandlerReturn：处理正常返回，在响应接口类的OnFalse接口中做对返回结构体的解析，可以从外层的args中获取。</li>
     * <li>NetHandlerException：处理调用接口，通知调用异常，在响应接口类的OnVMSException接口中做相应处理。</li>
     * </ul>
     * </p>
     * 
     * @param business 调用返回结果类
     * @see #Login
     */
    public void Logout(OnVMSNetSDKBusiness business)
    {
        // Logout does not clear the live or playback businesses held here. Entries created for
        // earlier handles stay in the lists.
        LoginBusiness.getInstance().logout(business);
    }
    
    /**
     * 获取按树状结构目录的第一层级的所有资源（MOC资源)
     * <p>
     * 获取根控制中心下的树
     * </p>
     * <p>
     * 调用此函数返回的参数在NetHandlerReturn接口的OnFalse接口中做对返回结构体的解析。 错误时，反馈的参数值有：
     * <li>OnGetRootCtrlCenterObjectsReturn.onServiceReturn</li>
     * <li>OnGetRootCtrlCenterObjectsReturn.onIndexReturn</li>
     * <li>OnGetRootCtrlCenterObjectsReturn.onResultReturn</li>
     * </p>
     * 
     * @param currentPageIndex 当前页索引，首页为0，小于下次请求的页总数
     * @param totalPages 本次请求获取到的MOC类资源的总页数
     * @param queryType 需要获取资源的组织类型，其中组织节点（含子节点）以及按组织沉淀下来的非MOC类别目录资源（含子节点）
     * @param business 调用返回结果类
     */
    public void getRootCtrlCenterInfo(int currentPageIndex, int totalPages, int queryType, OnVMSNetSDKBusiness business)
    {
        // Pure pass-through. Paging values are handled by ResourceBusiness.
        ResourceBusiness.getInstance().getRootCtrlCenterInfo(currentPageIndex, totalPages, queryType, business);
    }
    
    /**
     * 获取某一资源（MOC资源，组织资源，电子地图等）以及资源树下所有的节点
     * <p>
     * 获取某一资源（MOC资源，组织资源，电子地图等）以及资源树下所有的节点
     * </p>
     * <p>
     * 调用此函数返回的参数在NetHandlerReturn接口的OnFalse接口中做对返回结构体的解析。 错误时，反馈的参数值有：
     * <li>OnGetSubResourceTreeReturn.onServiceReturn</li>
     * <li>OnGetSubResourceTreeReturn.onResultReturn</li>
     * <li>OnGetSubResourceTreeReturn.onIndexReturn</li>
     * </p>
     * 
     * @param currentPageIndex 当前页索引
     * @param totalPages 单次请求获取到的子节点总页数，此参数会在获取到子节点后重新赋值
     * @param queryType 节点类型--用来查询哪种类型的目录/组织节点下的属性
     * @param nodeId 用来查询的目录或组织节点的nodeId，如果需要查询该目录或组织下的子节点，此处nodeId为该目录或组织的nodeId
     *            ；如果需要查询根节点下的所有目录或组织，此处nodeId为-1，nodeChildrenType为目录或组织类型
     * @param business 调用返回结果类
     */
    public void getSubResourceList(int currentPageIndex, int totalPages, int queryType, int nodeId, String filterKey,
        OnVMSNetSDKBusiness business)
    {
        // Pure pass-through to ResourceBusiness, including filterKey.
        ResourceBusiness.getInstance().getSubResourceList(currentPageIndex, totalPages, queryType, nodeId, filterKey, business);
    }
    
    //------------------------------------资源节点操作---------------------------------------------
    /**
     * 获取某一资源（MOC资源，组织资源，电子地图等）节点预览权限
     * @param catalogInfo 资源节点
     * @return true有权限 false无权限
     */
    public boolean checkLivePermission(SubResourceNodeBean catalogInfo)
    {
        // Answered synchronously by ResourceBusiness, with no callback.
        return ResourceBusiness.getInstance().checkLivePermission(catalogInfo);
    }
    
    /**
     * 获取某一资源（MOC资源，组织资源，电子地图等）节点回放权限
     * @param catalogInfo 资源节点
     * @return true有权限 false无权限
     */
    public boolean checkPlayBackPermission(SubResourceNodeBean catalogInfo)
    {
        return ResourceBusiness.getInstance().checkPlayBackPermission(catalogInfo);
    }
    
    //------------------------------------预览操作---------------------------------------------
    /**
     * 预览
     * <p>
     * 开始预览视频（播放实况），回调中一定要先调用login接口登录系统成功后
     * </p>
     * <p>
     * 调用此函数返回的参数在NetHandlerReturn接口的OnFalse接口中做对返回结构体的解析。 错误时，反馈的参数值有：
     * <li>OnStartPreviewReturn.onServiceReturn</li>
     * <li>OnStartPreviewReturn.onResultReturn</li>
     * </p>
     * 
     * @param windowHandle 窗口句柄
     * @param cameraIndexCode 该监控点所属视频源唯一标识，调用实况、回放、存储等业务时需要传入此参数
     * @param localSurfaceView 播放窗口
     * @param streamType 码流类型 1、主码流 2、辅码流1
     * @param business 调用返回结果类
     */
    public void startLiveOpt(int windowHandle, String cameraIndexCode, SurfaceView localSurfaceView, int streamType,
        OnVMSNetSDKBusiness business)
    {
        // The live business for this handle is created on first use, so starting a preview on a
        // new handle needs no setup call.
        getLiveBusiness(windowHandle).startLive("",cameraIndexCode, localSurfaceView, streamType, business);
    }
    
    /**
     * 停止预览
     * <p>
     * 停止并退出预览，直接返回结果值
     * </p>
     * 
     * @param windowHandle 窗口句柄
     * @return 是否成功
     */
    public boolean stopLiveOpt(int windowHandle)
    {
        // Acts on the business stored for this handle. Calling it on a handle that never started a
        // preview creates a new, idle business for that handle first.
        return getLiveBusiness(windowHandle).stopLive();
    }
    
    /**
     * 预览抓拍
     * <p>
     * 预览模式下进行抓拍操作，直接返回结果值
     * </p>
     * 
     * @param windowHandle 窗口句柄
     * @param path 截图保存路径
     * @return 0表示抓拍失败,保存路径过长或是已存在同名文件 1表示抓拍成功 2表示恢复
     */
    public int captureLiveOpt(int windowHandle, String time, String path)
    {
        return getLiveBusiness(windowHandle).capture(time, path);
    }
    
    /**
     * 预览录像
     * <p>
     * 在预览模式下开始录像操作，直接返回结果值
     * </p>
     * 
     * @param windowHandle 窗口句柄
     * @param path 录像保存路径
     * @return 0表示开始录像失败 1表示开始录像成功
     */
    public int startLiveRecordOpt(int windowHandle, String starttime, String path)
    {
        return getLiveBusiness(windowHandle).startRecord(starttime, path);
        
    }
    
    /**
     * 预览录像
     * <p>
     * 在预览模式下停止录像操作，直接返回结果值
     * </p>
     * 
     * @param windowHandle 窗口句柄
     */
    public void stopLiveRecordOpt(int windowHandle)
    {
        getLiveBusiness(windowHandle).stopRecord();
        
    }
    
    /**
     * 打开音频
     * <p>
     * 在预览模式下打开音频，直接返回结果值
     * </p>
     * 
     * @param windowHandle 窗口句柄
     * @return boolean true表示打开音频成功false打开音频失败
     */
    public boolean startLiveAudioOpt(int windowHandle)
    {
        return getLiveBusiness(windowHandle).startAudio();
    }
    
    /**
     * 关闭音频
     * <p>
     * 在预览模式下关闭音频，直接返回结果值
     * </p>
     * 
     * @param windowHandle 窗口句柄
     * @return boolean true表示关闭音频成功false关闭音频失败
     */
    public boolean stopLiveAudioOpt(int windowHandle)
    {
        return getLiveBusiness(windowHandle).stopAudio();
    }
    
    /**
     * 预览模式下电子放大
     * 
     * @param windowHandle 窗口句柄
     * @param bEnable boolean 视频参数,true是电子放大打开，false是为恢复
     * @param rectNow CRect 矩形尺寸,当前搜索窗口的尺寸，相对与视频显示窗口原始区域.如果bEnable为true,此参数无意义
     * @param rectSize CRect 矩形尺寸,视频显示窗口尺寸,电子放大时的显示尺寸.如果bEnable为true,此参数无意义.
     * @return boolean true表示电子放大成功false电子放大失败
     */
    public boolean zoomLiveOpt(int windowHandle, boolean bEnable, CustomRect rectNow, CustomRect rectSize)
    {
        return getLiveBusiness(windowHandle).zoom(bEnable, rectNow, rectSize);
    }
    
    /**
     * PTZ云台控制
     * <p>
     * 下发PTZ控制指令
     * </p>
     * 
     * @param windodHandle 窗口句柄
     * @param bStop 控制状态 false-开始控制 true-停止控制
     * @param cameraCode 要控制的设备唯一编号
     * @param speed 控制速度，范围1-3
     * @param ptzCommand 要控制的PTZ命令
     * @param business 调用返回结果类
     */
    public void sendPTZCtrlCommand(int windodHandle, boolean bStop, String cameraCode, int speed, int ptzCommand,
        OnVMSNetSDKBusiness business)
    {
        // The stop branch ignores ptzCommand. Stopping does not need the command that was started,
        // only the camera and speed.
        if (bStop)
        {
            getLiveBusiness(windodHandle).stopPtzControl(cameraCode, speed, business);
        }
        else
        {
            getLiveBusiness(windodHandle).sendPtzCommand(cameraCode, speed, ptzCommand, business);
        }
    }
    
    //------------------------------------预览对讲操作---------------------------------------------
    /**
     * 获取对讲通道
     * @param windowHandle 窗口句柄
     * @return  对讲通道数
     */
    public int getTalkChannelsOpt(int windowHandle)
    {
        return getLiveBusiness(windowHandle).getTalkChannels();
    }
    
    /**
     * 预览模式下开始语音对讲
     * 
     * @param windowHandle 窗口句柄
     * @param channelno int 通道号
     * @param business 调用返回结果类
     */
    public void openLiveTalkOpt(int windowHandle, int channelno, OnVMSNetSDKBusiness business)
    {
        getLiveBusiness(windowHandle).openTalk(channelno, business);
    }
    
    /**
     * 预览模式下关闭语音对讲
     * 
     * @param windowHandle 窗口句柄
     */
    public void closeLiveTalkOpt(int windowHandle)
    {
        getLiveBusiness(windowHandle).closeTalk();
    }
    
    //------------------------------------回放过程---------------------------------------------
    /**
     * 回放获取视频详细信息
     * <p>
     * 调用此函数需采用异步方式回调，传入的OnVMSNetSDKBusiness的具体实现中需实现两个回调接口类的实例：
     * <li>NetHandlerReturn：处理正常返回，在响应接口类的OnFalse接口中做对返回结构体的解析，可以从外层的args中获取。</li>
     * <li>NetHandlerException：处理调用接口，通知调用异常，在响应接口类的OnVMSException接口中做相应处理。</li>
     * </ul>
     * </p>
     * <p>
     * 调用此函数返回的参数在NetHandlerReturn接口的OnFalse接口中做对返回结构体的解析。 错误时，反馈的参数值有：
     * <li>OnGetCameraInfoReturn.onServiceReturn</li>
     * <li>OnGetCameraInfoReturn.onResultReturn</li>
     * </p>
     * 
     * @param windowHandle 窗口句柄
     * @param cameraIndexCode 该监控点所属视频源唯一标识，调用实况、回放、存储等业务时需要传入此参数
     * @param business 调用返回结果类
     */
    public void getPlayBackCameraInfo(int windowHandle, String cameraIndexCode, OnVMSNetSDKBusiness business)
    {
        // The camera info fetched here is kept by this handle's PlayBackBusiness. Later playback
        // calls must use the same windowHandle to reach it.
        getPlayBackBusiness(windowHandle).getCameraInfo("", cameraIndexCode, business);
    }
    
    /**
     * 按时间段查询视频录像文件列表
     * <p>
     * 回调前必须先getPlayBackCameraInfo接口获取，相机的相关信息
     * </p>
     * <p>
     * 调用此函数返回的参数在NetHandlerReturn接口的OnFalse接口中做对返回结构体的解析。 错误时，反馈的参数值有：
     * <li>OnQueryRecordSegmentReturn.onServiceReturn</li>
     * <li>OnQueryRecordSegmentReturn.onResultReturn</li>
     * </p>
     * 
     * @param windowHandle 窗口句柄
     * @param stCameraInfo 抓拍机信息的结构体
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param type 录像类型
     * @param business 调用返回结果类
     */
    public void queryRecordSegment(int windowHandle, CameraInfo stCameraInfo, Calendar startTime, Calendar endTime,
        int type, String expand, OnVMSNetSDKBusiness business)
    {
        // The SDK version from SDKConstant is passed to the query as a Double together with the
        // caller's arguments.
        getPlayBackBusiness(windowHandle).queryRecordSegment(Double.valueOf(SDKConstant.VERSION), stCameraInfo, startTime, endTime, type, expand, business);
    }
    
    /**
     * 预览录像开始回放
     * <p>
     * 调用此函数返回的参数在NetHandlerReturn接口的OnFalse接口中做对返回结构体的解析。 错误时，反馈的参数值有：
     * <li>OnPlayBackReturn.onServiceReturn</li>
     * <li>OnPlayBackReturn.onResultReturn</li>
     * </p>
     * 
     * @param windowHandle 窗口句柄
     * @param localSurfaceView 本地界面surfaceview
     * @param cameraIndexCode 该监控点所属视频源唯一标识，调用实况、回放、存储等业务时需要传入此参数
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param business 调用返回结果类
     */
    public void startPlayBackOpt(int windowHandle, SurfaceView localSurfaceView, String cameraIndexCode,
        Calendar startTime, Calendar endTime, OnVMSNetSDKBusiness business)
    {
        // Uses the same per-handle PlayBackBusiness as getPlayBackCameraInfo and
        // queryRecordSegment for this windowHandle.
        getPlayBackBusiness(windowHandle).startPlayBack(localSurfaceView, cameraIndexCode, startTime, endTime, business);
    }
    
    /**
     * 暂停回放
     * 
     * @return true-暂停成功 false-暂停失败
     */
    public boolean pausePlayBackOpt(int windowHandle)
    {
        return getPlayBackBusiness(windowHandle).pause();
    }
    
    /**
     * 继续播放
     * <p>
     * 此函数必须在pausePlayBackOpt函数调用以后进行调用
     * </p>
     * 
     * @return true-继续播放成功 false-继续播放失败
     */
    public boolean resumePlayBackOpt(int windowHandle)
    {
        // Goes to the same PlayBackBusiness that pausePlayBackOpt paused, so both calls must use
        // the same windowHandle.
        return getPlayBackBusiness(windowHandle).resume();
    }
    
    /**
     * 设置回放窗口句柄
     * 
     * @param windowHandle 窗口句柄
     * @param playholder 播放器句柄
     * @return 设置成功：true，设置失败：false
     */
    public boolean setVideoWindowOpt(int windowHandle, SurfaceHolder playholder)
    {
        // Sets the surface holder only on this handle's playback business. The live business for
        // the same handle is not affected.
        return getPlayBackBusiness(windowHandle).setVideoWindow(playholder);
    }
    
    /**
     * 结束回放
     * 
     * @return 成功：true，失败：false
     */
    public boolean stopPlayBackOpt(int windowHandle)
    {
        return getPlayBackBusiness(windowHandle).stopPlayBack();
    }
    
    /**
     * 回放抓拍
     * 
     * @param path 保存的路径
     * @return 0失败，1成功
     */
    public int capturePlaybackOpt(int windowHandle, String time, String path)
    {
        return getPlayBackBusiness(windowHandle).capture(time, path);
    }
    
    /**
     * 回放录像
     */
    public int startPlayBackRecordOpt(int windowHandle, String starttime, String path)
    {
        return getPlayBackBusiness(windowHandle).startRecord(starttime, path);
    }
    
    /**
     * 回放停止录像
     * 
     */
    public void stopPlayBackRecordOpt(int windowHandle)
    {
        getPlayBackBusiness(windowHandle).stopRecord();
    }
    
    /**
     * 打开音频
     * 
     * @return 成功：true，失败：false
     */
    public boolean startPlayBackAudioOpt(int windowHandle)
    {
        return getPlayBackBusiness(windowHandle).startAudio();
    }
    
    /**
     * 关闭音频
     * 
     * @return 成功：true，失败：false
     */
    public boolean stopPlayBackAudioOpt(int windowHandle)
    {
        return getPlayBackBusiness(windowHandle).stopAudio();
    }
    
    /**
     * 回放电子放大
     * <p>
     * 本地回放时需要先调用startPlayBackOpt函数
     * </p>
     * 
     * @param windowHandle 窗口句柄
     * @param bEnable true电子放大，false恢复放大
     * @param rectNow 矩形尺寸,当前搜索窗口的尺寸，相对与视频显示窗口原始区域.如果bEnable为true,此参数无意义
     * @param rectSize 矩形尺寸,视频显示窗口尺寸,电子放大时的显示尺寸.如果bEnable为true,此参数无意义.
     * @return true is success
     */
    public boolean zoomPlayBackOpt(int windowHandle, boolean bEnable, CustomRect rectNow, CustomRect rectSize)
    {
        return getPlayBackBusiness(windowHandle).zoom(bEnable, rectNow, rectSize);
    }
    
    /**
     * 回放进度加速
     * 
     * @param windowHandle 窗口句柄
     * @param size 为速度(乘好几即可)
     */
    public void setPlaybackSpeed(int windowHandle, int size)
    {
        // Passes size through unchanged. The allowed range is left to PlayBackBusiness.
        getPlayBackBusiness(windowHandle).setPlaybackSpeed(size);
    }
    
    //------------------------------------回放时间---------------------------------------------
    /**
     * 获取回放osd时间
     * @param windowHandle 窗口句柄
     * @return  回放osd时间
     */
    public long getOSDTimeOpt(int windowHandle)
    {
        // Reads the time from this handle's playback business. It creates that business if none
        // exists for the handle yet.
        return getPlayBackBusiness(windowHandle).getOSDTime();
    }
    /**
     * 获取实况业务，窗口句柄从1开始，不存在时创建
     * @param windowHandle 窗口句柄
     */
    private LiveBusiness getLiveBusiness(int windowHandle)
    {
        // Grows the list until it holds windowHandle entries, so handles count from 1. A first
        // call with handle 3 on an empty list creates three LiveBusiness objects, for handles 1, 2
        // and 3. Entries are never removed, so a handle keeps the same LiveBusiness and its state
        // across calls. For a handle of 0 or less the loop does not run and the get below throws
        // IndexOutOfBoundsException.
        while(liveBusinessList.size() < windowHandle)
        {
            LiveBusiness liveBusiness = new LiveBusiness();
            liveBusinessList.add(liveBusiness);
            
        }
        // Handle 1 maps to index 0. This is why the loop above must fill the list up to
        // windowHandle entries first.
        return liveBusinessList.get(windowHandle - 1);
    }
    
    /**
     * 获取回放业务，窗口句柄从1开始，不存在时创建
     * @param windowHandle 窗口句柄
     */
    private PlayBackBusiness getPlayBackBusiness(int windowHandle)
    {
        // Same rule as getLiveBusiness: handles count from 1 and missing entries up to
        // windowHandle are created. This list is separate from the live list, so the same handle
        // number names one LiveBusiness and one unrelated PlayBackBusiness. Stopping live view on
        // a handle does not touch playback on it.
        while(playBackBusinessesList.size() < windowHandle)
        {
            PlayBackBusiness playBackBusiness = new PlayBackBusiness();
            playBackBusinessesList.add(playBackBusiness);
        }
        // Handle 1 maps to index 0. A handle of 0 or less throws here, because the loop above adds
        // nothing.
        return playBackBusinessesList.get(windowHandle - 1);
    }
    
    //本地文件播放相关
    /**
     * 播放本地文件
     * @param cameraIndex       监控点标识
     * @param surfaceView       播放窗口
     * @param business          播放回调
     */
    public void playLocalVideo(String cameraIndex, SurfaceView surfaceView, OnVMSNetSDKBusiness business)
    {
        // Starts playback on the single shared LocalFileControl. A second call acts on the same
        // player as the first.
        fileControl.play(cameraIndex, surfaceView, business);
    }
    
    /**
     * 停止播放本地文件
     */
    public void stopLocalVideo()
    {
        fileControl.stop();
    }
    
    /**
     * 暂停播放本地文件
     */
    public boolean pauseLocalVideo()
    {
        return fileControl.pause();
    }
    
    /**
     * 继续播放本地文件
     */
    public boolean resumeLocalVideo()
    {
        return fileControl.resume();
    }
    
    /**
     * 获取文件总时长
     */
    public long getLocalTotalTime()
    {
        return fileControl.getTotalTime();
    }
    
    /**
     * 获取当前播放时长
     */
    public long getLocalPlayedTime()
    {
        return fileControl.getPlayedTime();
    }
    
    /**
     * 开启/关闭声音
     * @param volume    是否开启声音
     */
    public boolean setLocalAudio(boolean volume)
    {
        return fileControl.setAudio(volume);
    }
    
    /**
     * 定位文件播放位置
     * @param seekTime  定位位置
     */
    public boolean setLocalCurrentFrame(double seekTime)
    {
        // seekTime is passed unchanged to LocalFileControl, which decides the unit and range.
        return fileControl.setCurrentFrame(seekTime);
    }
    
    /**
     * 本地文件截屏
     * @param cameraIndex 监控点唯一标识
     * @return  0 失败 1成功
     */
    public int localCapture(String cameraIndex, String time)
    {
        return fileControl.capture(cameraIndex, time);
    }
    
    /**
     * 设置回放句柄
     * @param surfaceHolder 回放句柄
     */
    public void setLocalVideoHolder(SurfaceHolder surfaceHolder)
    {
        fileControl.setVideoHolder(surfaceHolder);
    }
}
