/*
 * Holds one NVR entry: its identity and status, a list of directory trees of departments, devices
 * and channels, and a pool of view slots that records which nodes are being shown. addDepartment
 * creates a Department with its root node. Later addNode calls find that Department by
 * department_id and attach each node under a parent that was added earlier. InitViewNode must size
 * the view pool first; AddViewNode then claims a free slot, StopViewNode releases one, and
 * IsNodeViewed reports whether a node holds a slot.
 */
package cn.com.lanrator.vo;

import cn.com.lanrator.utils.LOGUtils;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * NVR_DB_Call Info
 */
public class NVRDBCALLUserInfo {
	public static final String TAG = "NVRDBCALLUserInfo";
	/** nvr uid */
	public int nvr_uid;
	/** nvr  uname */
	public String nvr_uname;
	/** nvr  nickname */
	public String nvr_nickname;
	/** 在线状态 */
	public int m_online = 0;
	/** 属性 */
	public String res = "";
	/** 返回码 */
	public int errorcode = 0;
	/** 身份验证返回码 */
	public static final int NVRProxy_Needuserpass = 2000;
	public static final int NVRProxy_userpassLoginError = 2001;
	public static final int NVRProxy_serpassIDFaild = 2002;
	
	/**nvr 是否在会议中 */
	public int inroom = 0;
	/**当前nvr的roomid*/
	public int roomid = -1;
	/**是否已经上报到服务器*/
	public boolean isSendOnlineStatus = false;
	/**NVR的通道数量*/
	public int nchannelsize = 0;
	/**判断是否需要填写密码=1需要填写*/
	public int needUserPass = 0;
	/**
	 * 
	 up id
	 */
	public  static class monitor{
		/** 监控 UPID */
		public int id;
		/** 监控 NAME */
		public String name;
		public boolean m_isCheck;
	};
	/**
	 * The constructor does not create arr_monitorlist, so it stays null until something assigns
	 * it.
	 */
	public ArrayList<monitor> arr_monitorlist;
	/**
	 * 目录tree
	 */
	public class Department{
		/*
		 * 多目录id
		 */
		public int department_id;
		/**
		 * Maps each node id to its node across the whole tree; a second node with the same id
		 * replaces the first one in the map.
		 */
		public  TreeMap<String,Department_node> tree_map_department = null;
		public Department_node root_node = null;
		 public Department(){
			 tree_map_department = new TreeMap<String,Department_node>();
		}
		 /**
		  * A null parentId makes the new node the root; otherwise the node is appended to its
		  * parent's child list. If the parent id is unknown, the node is still stored in the map
		  * but hangs under no parent. The return value is the parent, so it is null both for a
		  * root and for an unknown parent.
		  */
		 public Department_node 
		 addNode(int nvr_uid,int department_id,String parentId,String id,String name,int type,int dep_count,int device_count,int channel_count)
		 {
			 Department_node node = new Department_node();
			 node.nvr_uid = nvr_uid;
			 node.monitor_sdk_id = department_id;
			 node.channel_count = channel_count;
			 node.dep_count = dep_count;
			 node.device_count = device_count;
			 node.id = id;
			 node.type = type;
			 node.name = name;
			 node.child = new ArrayList<>();
			 if(parentId == null){//设置成根
				 root_node = node;
				 node.parent = null;
			 }else{
				 Department_node parent = tree_map_department.get(parentId);
				 if(parent != null){
					 node.parent = parent;
					 node.parent.child.add(node);
				 }
			 }
			 tree_map_department.put(id, node);
			 
			 return node.parent;
		 }
	}
	public ArrayList<Department> arr_department = null;
	
	public static int department_node_type_dep = 1;//部门
	public static int department_node_type_device = 2;//设备
	public static int department_node_type_channel = 4;//通道
	public class Department_node{
		public int nvr_uid;
		public int monitor_sdk_id;//属于哪个目录id
		public Department_node parent;
		public String id;
		public int type;/*1.dep 2.device 3.subdir 4.channel*/
		public String name;
		public int dep_count,device_count,channel_count;
		public ArrayList<Department_node> child;
		public boolean isStartView = false;
	}
	
	 /**
	  * entId becomes the root node's name. An existing department_id is not checked for, and the
	  * lookups below return the first match in list order.
	  */
	 public void addDepartment(int nvr_uid,int department_id,String entId,int type,String id,int dep_count,int device_count,int channel_count){
		Department department = new Department();
		department.department_id = department_id;
		department.addNode(nvr_uid, department_id, null, id, entId,type,dep_count,device_count,channel_count);
		arr_department.add(department);
	 }
	 public Department_node 
	 addNode(int nvr_uid,int department_id,String parentId,String id,String name,int type,int dep_count,int device_count,int channel_count){
		for(int x=0;x< arr_department.size();x++)
		{
			Department department = arr_department.get(x);
			if(department.department_id == department_id)
			{
				return department.addNode(nvr_uid, department_id, parentId,id, name, type,dep_count,device_count,channel_count);
			}
		}
		 return null;
	 }
	 public Department_node getRootNode(int department_id)
	{
		 for(int x=0;x< arr_department.size();x++)
		{
			Department department = arr_department.get(x);
			if(department.department_id == department_id)
			{
				return  department.root_node;
			}
		}
		return null;
	}
	 public Department getRootDepartment(int department_id)
		{
			 for(int x=0;x< arr_department.size();x++)
			{
				Department department = arr_department.get(x);
				if(department.department_id == department_id)
				{
					return  department;
				}
			}
			return null;
		}
	 /** 判断当前目录是否加载完成（下级目录+子节点） */
	 public boolean IsCurrentNodeHasDownloaded(Department_node n){
		 	// A node that declares no children counts as loaded. Otherwise every declared child
		 	// must be attached: dep 2, device 3, channel 0 gives a count of 5, and five attached
		 	// children are needed before it returns true.
		 	int ncount =n.dep_count + n.device_count + n.channel_count;
		 	if(ncount>0)
                return n.child.size() >= ncount;
		 	else
			 return true;
	 }

	 /**Node Is Viewed*/
	 public static  class view_node{
		 /** 用户名称 */
		 public String name = "";
		 public String id = "";
		 public int nvr_uid;
		 public int department_id;
		 public boolean bView;
		 public int channel;
		 public int stream_type;
	 }
	 public ArrayList<view_node> arr_viewlist = null;
	 public NVRDBCALLUserInfo()
	 {
		 arr_department = new ArrayList<>();
		 arr_viewlist = new ArrayList<>();
	 }
	 /**
	  * Fills the first slot whose bView is false. When every slot is in use, the request is
	  * dropped without notice, and with an empty pool nothing is recorded.
	  */
	 protected void _AddViewNode(int department_id,String id, String name,int nvr_uid)
	 {
		 int n = 0;
		 while( n < arr_viewlist.size())
		 {
			 view_node n_n = arr_viewlist.get(n);
			 if(!n_n.bView)
			 {
				 n_n.bView = true;
				 n_n.department_id = department_id;
				 n_n.id = id;
				 n_n.name = name;
				 n_n.nvr_uid = nvr_uid;
				 break;
			 }
			 n++;
		 }
	 }
	 /**
	  * 初始化可视化节点为最大个数
	   */
	 public void InitViewNode(int count) {
		 int i = 0;
	     while (i < count) {
			 view_node vn = new view_node();
			 vn.bView = false;
			 arr_viewlist.add(vn);
		     i++;
		 }
	 }
	 public void AddViewNode(int department_id,Department_node node)
	 {
		if(!IsNodeViewed(department_id,node.id))
		{
			_AddViewNode(department_id,node.id,node.name,node.nvr_uid);
		}
	 }
	 /**
	  * Unlike the overload above, this one logs an error when the node already holds a slot.
	  */
	 public void AddViewNode(int department_id,String id, String name,int nvr_uid)
	 {
			if(!IsNodeViewed(department_id,id))
			{
				_AddViewNode(department_id,id,name,nvr_uid);
			}else
			{
				LOGUtils.e(TAG, "[AddViewNode] no find department_id:"+department_id+
						"id:"+id);
			}
	 }
	 /**
	  * Frees only the first active slot that matches both id and department; the slot keeps its
	  * old id and name but becomes free for reuse.
	  */
	 public void StopViewNode(int department_id,Department_node node)
	 {
		 int n = 0;
		 while( n < arr_viewlist.size())
		 {
			 if(arr_viewlist.get(n).id.equals(node.id)  && arr_viewlist.get(n).department_id == department_id && 
					 arr_viewlist.get(n).bView){
				 arr_viewlist.get(n).bView = false;
                 break;
			 }
			 n++;
		 }
	 }
	 public void StopViewNode(int department_id,String nodeid)
	 {
		 int n = 0;
		 while( n < arr_viewlist.size())
		 {
			 if(arr_viewlist.get(n).id.equals(nodeid)  && arr_viewlist.get(n).department_id == department_id && 
					 arr_viewlist.get(n).bView){
				 arr_viewlist.get(n).bView = false;
                 break;
			 }
			 n++;
		 }
	 }
	 /**
	  * Scans slots in order; a slot with a null id ends the scan with false, so later slots are
	  * not checked.
	  */
	 public boolean IsNodeViewed(int department_id,String vid)
	 {
		 int n = 0;
		 while( n < arr_viewlist.size())
		 {
			 view_node nn = arr_viewlist.get(n);
			 if(nn.id == null)
			 {
			 	return false;
			 }
			 if(nn.id.compareTo(vid) == 0 && department_id == nn.department_id && nn.bView)
			 {
				 return true;
			 }
			 n++;
		 }
		 return false;
	 }

}
