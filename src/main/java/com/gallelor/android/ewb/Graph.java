/*
 * Holds the shared state and behaviour of a whiteboard shape: its point list, its style and status
 * in an EwbInfo, the last drag point and the anchor being stretched. Editing calls (move, stretch,
 * setPointByIndex) change the points directly. draw only outlines the shape while its status is
 * edit or select. getNetData and onNetData turn the style and points into a little-endian byte
 * record and back, with the static byte and colour helpers at the end doing the conversions. The
 * logical-to-device helpers map coordinates through the scale and offset stored in info.
 */
package com.gallelor.android.ewb;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Xfermode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Base type for shapes; getRect and ptInMe return fixed defaults here.
 */
public abstract class Graph {
	/**
	 * Shape type codes. GTP_PENTRAIL and GTP_CURVE share the value 2, GTP_ELLIPSE equals GTP_OVAL,
	 * and GTP_SELECT equals GTP_OBJECT.
	 */
	protected static final int GTP_OBJECT = 0;
	protected static final int GTP_IMAGE = 1;
	protected static final int GTP_PENTRAIL = 2;
	protected static final int GTP_CURVE = 2;
	protected static final int GTP_LINE = 3;
	protected static final int GTP_RECT = 4;
	protected static final int GTP_ROUNDRECT = 5;
	protected static final int GTP_CIRCLE = 6;
	protected static final int GTP_OVAL = 7;
	protected static final int GTP_ELLIPSE = GTP_OVAL;
	protected static final int GTP_TEXT = 8;
	protected static final int GTP_DEL = 9;
	protected static final int GTP_MOVE = 10;
	protected static final int GTP_REFRESH = 11;
	protected static final int GTP_BMP = 12;
	protected static final int GTP_GROUP = 13;
	protected static final int GTP_PAGE_NUM = 14;
	protected static final int GTP_EMF = 15;
	protected static final int GTP_PENFLAG = 16;
	protected static final int GTP_INDICATOR = 17;
	protected static final int GTP_LASERPEN = 18;
	protected static final int GTP_CursorPEN = 19;

	protected static final int GTP_SELECT = GTP_OBJECT;



	public enum GState{
		GST_NONE,
		GST_CREATE,
		GST_EDIT,
		GST_SEL
	}

	/**
	 * Status codes as ints; draw compares them to info.getStatus() by equality, not as bit flags.
	 */
	protected final int GST_NONE = 0;
	protected final int GST_CREATE = 1;
	protected final int GST_SEL = 2;
	protected final int GST_EDIT = 4;
	
	
	/**
	 * Only stored and returned by this class.
	 */
	protected Xfermode xfermode;
	private boolean isEndPoint;

	public  boolean isEndPoint() {
		return isEndPoint;
	}

	public  void setEndPoint(boolean isEndPoint) {
		this.isEndPoint = isEndPoint;
	}

	protected EwbInfo info;
	
	protected List<PointF> points;
	protected PointF ptLast;
	protected int hitPoint;		//拉伸图形时,的锚点id

	/**
	 * hitPoint starts at -1, which stretch would reject as an index.
	 */
	public Graph(){


		info = new EwbInfo();

		points=new ArrayList<PointF>();
		ptLast = new PointF(0, 0);

		hitPoint = -1;
	}
	
	/**
	 * When the status is edit or select, strokes a dashed magenta frame around getRect(); other
	 * statuses draw nothing here.
	 */
	public void draw(Canvas canvas){
		if (info.getStatus() == GST_EDIT || info.getStatus() == GST_SEL) {
			Paint paintSelRect = new Paint();
			paintSelRect.setStyle(Paint.Style.STROKE);
			paintSelRect.setColor(0xffff0fef);
			paintSelRect.setAntiAlias(true);
			paintSelRect.setPathEffect(new DashPathEffect(new float[] { 5, 5, 5,
					5 }, 1));
			RectF rtSel = getRect();
			// A negative inset grows the rectangle, e.g. line width 4 gives -3, so the frame sits
			// 3 units outside each edge and clears the stroke.
			float inflateWidth = -1 - info.getLineWidth()/2;
			//增大矩形框
			rtSel.inset(inflateWidth, inflateWidth);

			canvas.drawRect(rtSel, paintSelRect);
		}
	}
	public void addPoint(PointF point){
		points.add(point);
	}
	
	/**
	 * Indices outside 0..size-1 are ignored rather than thrown.
	 */
	public void setPointByIndex(int i, PointF point){
		if(i<0 ||i>=points.size())
			return;
		points.set(i, point);
	}
	
	/**
	 * Base version reports every point as a hit.
	 */
	public Boolean ptInMe(PointF point){
		return true;
	}
	
	/**
	 * Base version returns an empty rectangle, so draw frames only a small area around the origin.
	 */
	public RectF getRect(){
		return new RectF(0, 0, 0, 0);
	}
	
	/**
	 * Shifts every point by ptNew minus ptSrc, e.g. src (10,10) to new (15,8) adds (5,-2), then
	 * records ptNew as the last point.
	 */
	public void move(PointF ptNew, PointF ptSrc){
		for(PointF point : points){
			point.x +=( ptNew.x - ptSrc.x);
			point.y += (ptNew.y - ptSrc.y);			
		}
		ptLast = ptNew;
	}
	
	/**
	 * Despite the name, removes the final point; an empty list is left as is.
	 */
	public void moveLastPoint(){
		if(points.size()>0){
			points.remove(points.size()-1);
		}
	}
	
	
	/**
	 * Offsets only the point at index by the drag delta, so one anchor moves while the rest stay
	 * put.
	 */
	public void stretch(int index, PointF ptNew, PointF ptSrc){
		//点序列下标超出
		if(index<0 || index>=this.points.size()) return ;
		//图形被拉伸的点减去原点位置得到偏移量
		points.get(index).x += (ptNew.x - ptSrc.x);
		points.get(index).y += (ptNew.y - ptSrc.y);
		ptLast = ptNew;
	}
	
	/**
	 * Writes frame colour (4 bytes), line style (1), line width (1), fill colour (4), fill style
	 * (1), point count (4) and one 4-byte word per point, all little-endian, and returns the byte
	 * count.
	 */
	public int getNetData(byte[] pData){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		int pos = 0;
		byte[] b = null;
		try{
			b = Graph.intToBytesL(Graph.colorToCOLORREF(info.getFrameColor()));
			dos.write(b);
			pos +=4;
			dos.write(info.getLineStyle());
			pos ++;
			dos.write(info.getLineWidth());
			pos ++;
			b = Graph.intToBytesL(Graph.colorToCOLORREF(info.getFillColor()));
			dos.write(b);
			pos +=4;
			dos.write(info.getFillStyle());
			pos ++;
			b = Graph.intToBytesL(points.size());
			dos.write(b);
			pos +=4;
			for(int i=0;i<points.size();i++){
				// x goes in the low 16 bits and y in the high 16; negatives wrap, e.g. x = -3
				// becomes 65533 (0xFFFD). Fractions are truncated by the int cast.
				int point = (points.get(i).x>=0?(int) points.get(i).x:((int) points.get(i).x+65536)) & 0xffff;
				point = point | ((points.get(i).y>=0?(int) points.get(i).y:((int) points.get(i).y+65536))<<16);
				b = Graph.intToBytesL(point);
				dos.write(b);
				pos +=4;
			}
			b = baos.toByteArray();
			dos.close();
			baos.close();
		}catch(IOException e){
			e.printStackTrace();
		}
		// pData must be at least pos bytes long, which is what getDataLen reports.
		System.arraycopy(b, 0, pData, 0, pos);
		return pos;
	}
	public  int getDataLen(){
		// Matches getNetData: 15 header bytes plus 4 per point, e.g. 2 points give 23.
		return  ((points.size()+3)*4+3);
	}

	/**
	 * Parses a record in the getNetData layout, replaces the points, then stores style, owner ids
	 * and page in info.
	 */
	public void onNetData(int ewbId, int pageNum, int userId, int id, byte[] pData, int dataLen){
		int frameColor = 0;
		int lineStyle = 0;
		int lineWidth = 0;
		int fillColor = 0;
		int fillStyle = 0;

		byte[] buf=new byte[4];
		ByteArrayInputStream bais = new ByteArrayInputStream(pData);
		DataInputStream dis = new DataInputStream(bais);
		try {
			dis.read(buf);
			frameColor= Graph.bytesToIntL(buf);
			lineStyle=dis.read();
			lineWidth=dis.read();
			dis.read(buf);
			fillColor=Graph.bytesToIntL(buf);
			fillStyle=dis.read();
			dis.read(buf);
			int pointsCount=Graph.bytesToIntL(buf);
			// Caps the declared count by the bytes left, e.g. a count of 10 with 8 bytes remaining
			// reads 2 points.
			int maxPointsCount = dis.available() / 4;
			if(pointsCount > maxPointsCount)
				pointsCount = maxPointsCount;
			// Old points are dropped so the list holds only the received ones.
			while(this.points.size()!=0)
				this.points.remove(0);
			for(int i=0;i<pointsCount;i++){
				dis.read(buf);
				int point =bytesToIntL(buf);
				// The short casts undo the 16-bit wrap, turning 0xFFFD back into -3.
				this.points.add(new PointF((short)(point&0xffff), (short)((point>>16)&0xffff)));
			}			
		} catch (IOException e) {	
			e.printStackTrace();
		}	
		info.setFrameColor(Graph.COLORREFToColor(frameColor));
		info.setLineStyle(lineStyle);
		info.setLineWidth(lineWidth);
		info.setFillColor(Graph.COLORREFToColor(fillColor));
		info.setFillStyle(fillStyle);
		info.setUserId(userId);
		info.setId(id);
		// Received shapes arrive unselected, so draw shows no frame.
		info.setStatus(GST_NONE);
		info.setEwbId(ewbId);
		info.setPageOwenTo(pageNum);
	}

	public EwbInfo getInfo() {
		return info;
	}

	public void setInfo(EwbInfo info) {
		this.info = info;
	}

	public int getHitPoint() {
		return hitPoint;
	}

	public void setHitPoint(int hitPoint) {
		this.hitPoint = hitPoint;
	}
	
	public List<PointF> getPoints() {
		return points;
	}
	public void setPoints(List<PointF> points) {
		this.points = points;
	}
	public PointF getPtLast() {
		return ptLast;
	}
	public void setPtLast(PointF ptLast) {
		this.ptLast = ptLast;
	}
	public int getType() {
		return info.getType();
	}
	public void setType(int type) {
		info.setType(type);
	}
	public int getState() {
		return info.getStatus();
	}
	public void setState(int status) {
		info.setStatus(status);
	}

	public Xfermode getXfermode() {
		return xfermode;
	}
	public void setXfermode(Xfermode xfermode) {
		this.xfermode = xfermode;
	}

	/**
	 * Works on a copy and swaps reversed edges, e.g. left 50, right 10 becomes left 10, right 50;
	 * rtSrc is unchanged.
	 */
	public RectF rectRegulator(RectF rtSrc){
		/**
		 * 把一个矩形的宽、高变为正数
		 */
		RectF rtRet = new RectF(rtSrc);

		if(rtSrc.left > rtSrc.right){
			rtRet.left = rtSrc.right;
			rtRet.right = rtSrc.left;
		}
		if(rtSrc.top > rtSrc.bottom){
			rtRet.top = rtSrc.bottom;
			rtRet.bottom = rtSrc.top;
		}
		return rtRet;
	}

	/**
	 * Device = logical * scale + offset, per axis, changing rect in place.
	 */
	public void LPtoDPRect(RectF rect){
		rect.left=rect.left*info.getScaleX()+info.getOffPoint().x;
		rect.right=rect.right*info.getScaleX()+info.getOffPoint().x;
		rect.top=rect.top*info.getScaleY()+info.getOffPoint().y;
		rect.bottom=rect.bottom*info.getScaleY()+info.getOffPoint().y;
	}
	/**
	 * Inverse of LPtoDPRect; a zero scale gives infinite or NaN coordinates.
	 */
	public void DPtoLPRect(RectF rect){
		rect.left=(rect.left-info.getOffPoint().x)/info.getScaleX();
		rect.right=(rect.right-info.getOffPoint().x)/info.getScaleX();
		rect.top=(rect.top-info.getOffPoint().y)/info.getScaleY();
		rect.bottom=(rect.bottom-info.getOffPoint().y)/info.getScaleY();
	}
	/**
	 * Same mapping as LPtoDPRect for one point, in place.
	 */
	public void LPtoDPPoint(PointF point){
		point.x=point.x*info.getScaleX()+info.getOffPoint().x;
		point.y=point.y*info.getScaleY()+info.getOffPoint().y;
	}
	public void DPtoLPPoint(PointF point){
		point.x=(point.x-info.getOffPoint().x)/info.getScaleX();
		point.y=(point.y-info.getOffPoint().y)/info.getScaleY();
	}

	/*
	 * 高字节存数低地址
	 * */
	public static int bytesToIntH(byte[]b){
		// Big-endian read: b[0] is the most significant byte; b needs at least 4 entries.
		int bytes=0;
		bytes|=b[0]&0xff;
		bytes<<=8;
		bytes|=b[1]&0xff;
		bytes<<=8;
		bytes|=b[2]&0xff;
		bytes<<=8;
		bytes|=b[3]&0xff;
		return bytes;
	}
	/*
	 * 低字节存数低地址
	 * */
	public static int bytesToIntL(byte[]b){
		// Little-endian read, matching intToBytesL, e.g. {0x33,0x22,0x11,0x00} gives 0x112233.
		int bytes=0;
		bytes|=b[3]&0xff;
		bytes<<=8;
		bytes|=b[2]&0xff;
		bytes<<=8;
		bytes|=b[1]&0xff;
		bytes<<=8;
		bytes|=b[0]&0xff;
		return bytes;
	}
	/**RGB颜色转COLORREF
	 * @param c Color颜色
	 * @return int COLORREF
	 */
	public static int colorToCOLORREF(int c){
		// Packs red low, green middle and blue high, dropping alpha, e.g. 0xFF112233 becomes
		// 0x332211.
		int r,g,b;
		r=Color.red(c);
		g=Color.green(c);
		b=Color.blue(c);

		r|=(g<<8)|(b<<16);
		return r;

	}
	/**
	 * Inverse of colorToCOLORREF; the result is always fully opaque.
	 */
	public static int COLORREFToColor(int c){
		int r,g,b;
		r=c&0xff;
		g=(c>>8)&0xff;
		b=(c>>16)&0xff;

		return Color.rgb(r, g, b);

	}
	/**
	 * Least significant byte first, so bytesToIntL on the result returns b.
	 */
	public static byte[] intToBytesL(int b){
		byte[] bytes;
		bytes=new byte[4];
		bytes[0]=(byte) (b&0xff);
		bytes[1]=(byte) ((b&0xff00)>>8);
		bytes[2]=(byte) ((b&0xff0000)>>16);
		bytes[3]=(byte) ((b&0xff000000)>>24);
		return bytes;
	}
	
}
