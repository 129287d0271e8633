/*
 * Whiteboard image element that keeps its encoded bytes in a per-instance file between uses, with
 * m_nBits recording how many bytes that file holds. pasteBmp turns a local Bitmap into a payload
 * of 2-byte width, 2-byte height, then either a 4-byte length plus JPEG or raw RGB_565 pixels,
 * saves it with SaveFile and arms m_bSend. getNetData reloads the file and sends the image once,
 * and onNetData stores received bytes the same way. draw reloads the file, decodes the JPEG part,
 * passes its pixels through the activity's native hook, and caches the result as a JPEG whose path
 * in bmpName makes later draws decode from that file.
 */
package com.gallelor.android.ewb;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;

import cn.com.lanrator.utils.LOGUtils;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public class GBmp extends Graph
{
	private String TAG = "GBmp";
	/**
	 * Image bytes are held here only while being loaded, saved or sent; several paths null it, so
	 * otherwise the data lives on disk.
	 */
	private byte[]	m_lpBits = null;
	/**
	 * Count of valid bytes in m_lpBits and in the file at fileName; buffers are allocated larger
	 * than this.
	 */
	private int		m_nBits = 0;
	private String   fileName = null;
	private File    file = null;
	private static final AtomicInteger sFileCount = new AtomicInteger();
	/**
	 * When true, the next getNetData carries the image; it flips to false after one send, and
	 * pasteBmp sets it back.
	 */
	private Boolean m_bSend = true;
	
	/**
	 * Path of the cached local JPEG; once set, draw decodes from it instead of from the network
	 * bytes.
	 */
	private String bmpName = null;
	
	public  GBmp() {
		super();
		
		super.setType(GTP_BMP);//图片标志
		// Each instance uses its own path, and LoadFile reads m_nBits bytes from it, so m_nBits
		// must match the last SaveFile.
		this.fileName = "/mnt/sdcard/iactive_bitmap_" + sFileCount.getAndIncrement() + ".abp";
	}
	
	@Override
	public void draw(Canvas canvas) {
		try {
			 //	画笔
		   	Paint paint = new Paint();
		   	paint.setStyle(Paint.Style.STROKE);
		   	paint.setStrokeWidth(info.getLineWidth());
		   	paint.setColor(info.getFrameColor());
		   	paint.setAntiAlias(true);
		   	paint.setFilterBitmap(true);
		   	
		   	if(xfermode != null) paint.setXfermode(xfermode);
	
		   	RectF rectf = getRect();
		   	
		    // Rebuilds m_lpBits from fileName on every draw, because SaveFile and the end of this
		    // method release it.
		    LoadFile();//从本地文件读取图片数据
		    Bitmap map = null;
		    if(bmpName != null){//本地来源
		    	BitmapFactory.Options opt = new BitmapFactory.Options();
		    	opt.inJustDecodeBounds = true;
		    	BitmapFactory.decodeFile(bmpName,opt);
		    	
		    	//判断位图大小，需要取得map的w,h数据
		    	int maxWH = Math.min(opt.outHeight, opt.outWidth);
                // The smaller side sets the sample size: up to 100 keeps the default 2, and larger
                // sides divide by 100 and truncate, so 450x800 gives 4 (a quarter of each side)
                // and 150 gives 1 (full size).
                int sample = 2;
                if(maxWH > 100){
                    sample = (int)(maxWH/100.0f);
                }
                //修改属性采样率
                opt.inJustDecodeBounds = false;
                opt.inSampleSize = sample;
                map = BitmapFactory.decodeFile(bmpName,opt);
		    }else{
		    	//如果来自网络来源
			    map = BitmapFactory.decodeByteArray(m_lpBits, 8, m_nBits-8);	
			    // A null decode returns at once, skipping the buffer release and super.draw.
			    // Otherwise the bitmap is made an RGB_565 copy when needed, run through the native
			    // pixel pass, and cached as a JPEG, which sets bmpName.
			    if(map == null){
			    	return;
			    }  	
		    	//如果是jpeg图片，转化成RGB565取值
			    map = convertJPEGwithRGB(map.getConfig() != Bitmap.Config.RGB_565 ? map.copy(Bitmap.Config.RGB_565, true) : map);
	
			    //保存文件到本地
			    SaveBitmapFile(map);
		    }
	
			//画图
			canvas.drawBitmap(map, new Rect(0, 0, map.getWidth(), map.getHeight()), rectf, paint);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Drops the loaded bytes after drawing; the file at fileName still holds them.
		m_lpBits = null;
		
		super.draw(canvas);
	}
	
	//将位图保存为jpg文件
	private void SaveBitmapFile(Bitmap bitmap){
		
		long currentTime = System.currentTimeMillis();
		Date date = new Date(currentTime);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String nameDate = formatter.format(date);
		// Cached images go in an images folder under the activity's mLocalFilePath, created on
		// first use.
		String pathName = new String(ActiveMeeting7Activity.mLocalFilePath+File.separator+"images");
		
		File file_resource = new File(pathName);
		if(!file_resource.exists()){
			file_resource.mkdirs();
		}
		bmpName = pathName+File.separator+"imge_"+nameDate+".jpg";
		File file = new File(bmpName);
		try {
			file.createNewFile();
			FileOutputStream stream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			stream.flush();
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Clearing the path on failure keeps draw on the network-byte branch.
			bmpName = null;
		}
		
	}
	
	//将RGB565位图像素交由本地方法处理
	private Bitmap convertJPEGwithRGB(Bitmap bmp)
	{
		int nWidth = bmp.getWidth();
		int nHeight = bmp.getHeight();
		LOGUtils.d(TAG,"converJpegWithRGB,nWidth=" + nWidth + ", nHeight=" + nHeight + ",BitmapFormat:" + bmp.getConfig());

		byte[] lpBitmapBits = null;
		// Two bytes per RGB_565 pixel plus 10240 spare, so 640x480 needs 614400 + 10240 = 624640
		// bytes.
		int nBits = nWidth*nHeight*2+10240;
		try {
			lpBitmapBits = new byte[nBits];
			bmp.copyPixelsToBuffer(ByteBuffer.wrap(lpBitmapBits));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the buffer could not be allocated, the bitmap is returned untouched.
		if(lpBitmapBits == null)
		{
			return bmp;
		}

		// The native pass edits the array in place; its result reaches the bitmap only through the
		// copy back below.
		changedBitmapPixels(lpBitmapBits, nWidth, nHeight);
		
		try {
			bmp.copyPixelsFromBuffer(ByteBuffer.wrap(lpBitmapBits));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmp;
	}
	
	//交由本地方法处理像素数据
	private void changedBitmapPixels(byte[] bitmapPixels,int nWidth ,int nHeight){

		// Goes through the static m_ActiveMeeting7Activity, which must be set before any image is
		// drawn or pasted.
		ActiveMeeting7Activity.m_ActiveMeeting7Activity.SetnativeShowBitmap(bitmapPixels,nWidth, nHeight);
	}
	
	@Override
	public Boolean ptInMe(PointF pt) {
		if(!getRect().contains(pt.x, pt.y)) return false;
		return true;
	}

	/**
	 * Uses the first two points as opposite corners, so at least two points must exist.
	 */
	@Override
	public RectF getRect() {
		//规范一下矩形区域
		return rectRegulator(new RectF(points.get(0).x, points.get(0).y, 
				points.get(1).x, points.get(1).y));
		
	}

	/**
	 * Layout is a point count, one packed 4-byte value per point, then a 4-byte image length and
	 * the image bytes. netData must hold at least nDataLen bytes.
	 */
	@Override
	public int   getNetData(byte[] netData) {
		
		byte[] tmp = null;
		int nDataLen = 0;
		
	   //4字节 坐标个数
	   //4字节*坐标个数 坐标数组
	   //4字节 图片数据长度，图片数据
	  int nID = 0;

   	ByteArrayOutputStream  baos = new ByteArrayOutputStream();
   	DataOutputStream dos = new DataOutputStream(baos);
   	try {

   		tmp = intToBytesL(points.size());
   		dos.write(tmp);
   		nDataLen += 4;
   		
   		for(int i = 0; i < points.size(); i++) {
   			nID = 0;
   			// x fills the low 16 bits and y the high 16 bits. A negative value gets 65536 added to
   			// form its 16-bit two's complement, so x = -3, y = 10 packs to 0x000AFFFD.
   			nID = ((points.get(i).x >= 0)?(int)points.get(i).x:(int)points.get(i).x + 65536) & 0xffff;//1111 1111 1111 1111
   			nID |= ((points.get(i).y >= 0)?(int)points.get(i).y:65536 + (int)points.get(i).y)<<16;
   			tmp = intToBytesL(nID);
   			dos.write(tmp);

   			nDataLen += 4;
   	
   		}
   		
   			if(m_bSend){
   				// LoadFile reallocates m_lpBits and leaves it set after this call.
   				LoadFile();//发送本地存储数据
   				if(m_lpBits != null){
   					tmp = intToBytesL(m_nBits);
   			   		dos.write(tmp);
   			   		nDataLen += 4;
   			   		
   			   		dos.write(m_lpBits,0,m_nBits);
   			   		nDataLen = nDataLen+m_nBits;
   				}
   				m_bSend = !m_bSend;
   			}else{
   		   		tmp = intToBytesL(0);//图片数据长度为0
   		   		dos.write(tmp);
   		   		nDataLen += 4;
   			}
   		
		byte[] b = baos.toByteArray();
		// nDataLen equals the stream size, because every write above is counted.
		System.arraycopy(b, 0, netData, 0, nDataLen);
		
		dos.close();
		baos.close();
	} catch (IOException e) {
		e.printStackTrace();
	}
	
	return nDataLen;
	
	}

	/**
	 * Count field, length field and 4 bytes per point, plus the image: 2 points and 1000 image
	 * bytes give (2+2)*4+1000 = 1016.
	 */
	@Override
	public int getDataLen() {
		return (points.size() + 2)*4+m_nBits;
	}

	/**
	 * Reverses getNetData. It replaces all points, stores any image in this element's file, then
	 * sets id, owner, page and status from the arguments.
	 */
	@Override
	public void onNetData(int ewbId, int pageOwnerTo, int userId, int id, byte[] data, int len) {
  	
  	int   nDataLen = 0;

    byte[] tmp = null;
    tmp = new byte[4];  	

   	ByteArrayInputStream  bais = new ByteArrayInputStream(data);
   	DataInputStream  dis = new DataInputStream(bais);
		try {

			dis.read(tmp);
	      int nPoints = bytesToIntL(tmp);
	      nDataLen += 4;

	      while(points.size() != 0) {
	      	points.remove(0);
	      }

	      int nCoord;
	      int nTmp = 0;

	      // Stops once fewer than 4 bytes remain, so truncated data yields fewer points than
	      // nPoints.
	      for(int j = 0; j < nPoints && dis.available() >= 4; j++) {
		    	
	  		dis.read(tmp);
		    nCoord = bytesToIntL(tmp);
		    nDataLen += 4;
		   
	     	nTmp = nCoord;
	      	nTmp &= 0x0000FFFF;
	      	// (short) sign-extends each 16-bit half, undoing the +65536 applied on sending;
	      	// 0x000AFFFD gives x = -3, y = 10.
	      	int x = (short)nTmp;
	      	
	      	nTmp = nCoord >> 16;
	      	nTmp &= 0x0000FFFF;
	      	
	      	int y = (short)nTmp;

	   	   PointF pData = new PointF((float)x, (float)y);

	   	   points.add(pData);

	      }//坐标集全部复原完毕；
	      
	      //获取文件大小
	      dis.read(tmp);
	      nDataLen +=4;
	      int bitmap = bytesToIntL(tmp);
	      // The image is kept only if its length is nonzero and fits in the len - nDataLen bytes
	      // after the length field. Otherwise m_nBits and the file keep their old contents.
	      if(bitmap != 0 && bitmap <= len-nDataLen){
	    	  m_nBits = bitmap;
	    	  m_lpBits = new byte[m_nBits+10240];
	    	  System.arraycopy(data, nDataLen, m_lpBits, 0, m_nBits);
	    	  SaveFile();
	      }
	      
		} catch (IOException e) {
			e.printStackTrace();
		}
	
		m_lpBits = null;
		
		//对图元的其他信息进行设置
		info.setUserId(userId);
  		info.setId(id);
  		info.setStatus(GST_NONE);
		info.setEwbId(ewbId);
		info.setPageOwenTo(pageOwnerTo);
  		
	
	}

	//保存bitmap数据到本地文件
	void SaveFile(){
		// Without a buffer this does nothing. Otherwise it overwrites fileName with m_nBits bytes,
		// then drops the buffer.
		if(m_lpBits == null)
		{
			return;
		}
		
		file = new File(fileName);
		if(file == null){return ;}
		
		try {
			FileOutputStream writer = new FileOutputStream(file);
			try {
				writer.write(m_lpBits, 0, m_nBits);
				writer.flush();
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		m_lpBits = null;
	}
	
	/**
	 * Replaces m_lpBits with a fresh buffer of m_nBits + 1024 bytes and fills up to m_nBits of it
	 * with a single read. If the file is missing, the buffer stays zeroed.
	 */
	void LoadFile(){

		if(m_lpBits != null)
		{
			m_lpBits = null;
		}
		
		file = new File(fileName);
		m_lpBits = new byte[m_nBits+1024];
		try {
			FileInputStream reader = new FileInputStream(file);
			reader.read(m_lpBits, 0, m_nBits);
			reader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 粘贴位图数据
	 */
	public boolean pasteBmp(Bitmap bitmap, Point origin , float width , float height , Camera.Size size , boolean mLimitSize){
		// Only ARGB_8888 and RGB_565 are handled; any other config leaves lpBitmapBits null and
		// returns false before points are added.
		int nWidth = bitmap.getWidth();
		int nHeight = bitmap.getHeight();
		int nBits = nWidth*nHeight*2;

		byte[] lpBitmapBits = null;
		
		if(bitmap.getConfig() == Bitmap.Config.ARGB_8888)
		{
			//首先取出RGB888的数据
	        try {
				lpBitmapBits = new byte[nWidth*nHeight*4+1024];
				bitmap.copyPixelsToBuffer(ByteBuffer.wrap(lpBitmapBits));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
	        //转换成RGB565
	        byte[] lpBmRGB565 = new byte[nBits+1024];
	        // Packs each pixel into 2 bytes, so both configs continue with the same RGB_565
	        // layout.
	        convertRGB888toRGB565Pixels(lpBitmapBits, lpBmRGB565, nWidth, nHeight);
	        lpBitmapBits = lpBmRGB565;
	        
		}
		else if(bitmap.getConfig() == Bitmap.Config.RGB_565)
		{
			try {
				lpBitmapBits = new byte[nBits+1024];
				bitmap.copyPixelsToBuffer(ByteBuffer.wrap(lpBitmapBits));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(lpBitmapBits == null)
		{
			return false;
		}
		
		// The element spans the bitmap's pixel size from origin: origin (10,20) with a 320x240
		// bitmap gives corners (10,20) and (330,260).
		points.add(new PointF(origin));       
		PointF pt = new PointF(origin);
		pt.x += nWidth;
		pt.y += nHeight;
		points.add(pt);
		
		byte[] tmp = null;
   	ByteArrayOutputStream  baos = new ByteArrayOutputStream();
   	DataOutputStream dos = new DataOutputStream(baos);
   	try {
   		tmp = new byte[2];
        // Width and height take 2 bytes each, low byte first, so only the low 16 bits are kept.
        tmp[0] = (byte)( nWidth&0x000000FF);
        tmp[1] = (byte)((nWidth&0x0000FF00)>>8);
        dos.write(tmp);
        
        tmp[0] = (byte)( nHeight&0x000000FF);
        tmp[1] = (byte)((nHeight&0x0000FF00)>>8);
        dos.write(tmp);

   		if(!info.getIsBackground()){//背景图直接写入原始像素，不压缩
   			// Non-background images get the native pass, then a 4-byte placeholder, then a
   			// quality-85 JPEG of the edited pixels.
   			changedBitmapPixels(lpBitmapBits,nWidth, nHeight);
   			tmp = intToBytesL(nBits);
   			dos.write(tmp);
    		Bitmap map = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);
    		try {
    			map.copyPixelsFromBuffer(ByteBuffer.wrap(lpBitmapBits));
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    		map.compress(Bitmap.CompressFormat.JPEG, 85, dos);//将位图压缩成jpeg
   		}else{
   			dos.write(lpBitmapBits,0,nBits);
   		}
		
		byte[]  lpTmp = baos.toByteArray();
		// The placeholder at offset 4 becomes total minus 8: a 20000-byte JPEG gives a 20008-byte
		// payload with 20000 stored. Background payloads have no such field.
		tmp = intToBytesL(lpTmp.length-8);
		if(!info.getIsBackground())
			System.arraycopy(tmp, 0, lpTmp, 4, 4);
		// The whole payload size, header included, is what draw and getNetData rely on.
		m_nBits = lpTmp.length;
		m_lpBits = new byte[m_nBits+1024];
		if(m_lpBits == null)
			return false;
		
		System.arraycopy(lpTmp, 0, m_lpBits, 0, m_nBits);
		} catch (IOException e) {
			LOGUtils.i("GBmp", "pasteBmp errer");
			e.printStackTrace();
		}
		
		// Arms the next getNetData to send this image; SaveFile then moves the payload to disk.
		m_bSend = true;
		
		SaveFile();
		
		return true;
	}
		
		/**
		 * nX steps through destination bytes by 2, so nY*nWidth*4 + nX*2 is the same pixel's
		 * 4-byte source slot. Bytes 0-2 are read as red, green and blue; the fourth is ignored.
		 */
		private void convertRGB888toRGB565Pixels(byte[] PixelRGB888 , byte[] PixelRGB565 , int nWidth , int nHeight){

			for(int nY= 0 ; nY < nHeight ; nY++){
				for(int nX = 0 ; nX < nWidth*2 ; nX+=2){
					short red = (short)(PixelRGB888[nY*nWidth*4+nX*2 + 0]&0xFF);
					short green = (short)(PixelRGB888[nY*nWidth*4+nX*2 + 1]&0xFF);
					short blue = (short)(PixelRGB888[nY*nWidth*4+nX*2 + 2]&0xFF);
					
					short rgb565 = 0;
					// Keeps the top 5, 6 and 5 bits: red 255, green 128, blue 64 give 0xF800 |
					// 0x0400 | 0x08 = 0xFC08.
					rgb565 |= (red>>3 & 0x1F) << 11;//5位;
					rgb565 |= (green>>2 & 0x3F) << 5;//6位；
					rgb565 |= (blue>>3 & 0x1F);  //5位
					
					PixelRGB565[nY*2*nWidth+nX+0] = (byte)(rgb565&0x00FF);//低位在前
					PixelRGB565[nY*2*nWidth+nX+1] = (byte)((rgb565&0xFF00)>>8);
				}
			}
      }
}
