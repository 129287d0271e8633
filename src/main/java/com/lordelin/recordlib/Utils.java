/*
 * Provides screen-size and density conversions, builds a waveform thumbnail from an audio file,
 * and draws an icon over a video's first frame. decodeLoop feeds track 0 through MediaExtractor
 * and MediaCodec, turns each decoded chunk into 16-bit samples, and has sendData append one peak
 * per 300 samples to a list. clip_drawWave scales those peaks with resolveToWaveData, draws them
 * as mirrored vertical lines and writes the image next to the audio file. Drawing happens once,
 * either when the peaks outnumber the bitmap's pixel width or at end of stream. Callers reach the
 * methods through a lazily created singleton.
 */
package com.lordelin.recordlib;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class Utils {

	private static Utils instance;

	/**
	 * The second null check inside the lock stops two threads that both saw null from each
	 * creating an instance.
	 */
	public static Utils getInstance() {
		if(instance == null)
			synchronized (Utils.class) {
				if(instance == null)
					instance = new Utils();
			}
		return instance;
	}

	private Utils() {
	}

	/**
	 * In landscape the display's height is swapped in, so the result is the width as if the device
	 * were held upright; any other orientation value returns 0.
	 */
	public int getWidthPixels(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int orientation = context.getResources().getConfiguration().orientation;
		int widthPixels;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			widthPixels = metrics.heightPixels;
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			widthPixels = metrics.widthPixels;
		} else {
			return 0;
		}
		return widthPixels;
	}

	/**
	 * Mirrors getWidthPixels: in landscape the display's width is returned, and an orientation
	 * that is neither portrait nor landscape gives 0.
	 */
	public int getHeightPixels(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int orientation = context.getResources().getConfiguration().orientation;
		int heightPixels;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			heightPixels = metrics.widthPixels;
		}else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			heightPixels = metrics.heightPixels;
		}else {
			return 0;
		}
		return heightPixels;
	}

	
	public int dp2px(Context context,float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds non-negative results to the nearest pixel: 3 dp at
		// density 1.5 gives 4.5 + 0.5, so 5.
		return (int) (dpValue * scale + 0.5f);
		
	}
	
	public int px2dp(Context context,float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse: 5 px at density 2 gives 2.5 + 0.5, so 3.
		return(int) (pxValue / scale + 0.5f);
	
	}
	
	/**
	 * items must not exceed data.length / 2; masking with 0xff stops negative bytes from
	 * sign-extending. Bytes 0x01, 0x02 give 0x0102, which is 258.
	 */
	private short[] byteArray2ShortArrayBig(byte[] data, int items) {
		short[] retVal = new short[items];
		for (int i = 0; i < retVal.length; i++)
			retVal[i] = (short) ((data[i * 2] & 0xff) << 8 | (data[i * 2 + 1] & 0xff));

		return retVal;
	}

	/**
	 * The first byte is the low one here: bytes 0x01, 0x02 give 0x0201, which is 513.
	 */
	private short[] byteArray2ShortArrayLittle(byte[] data, int items) {
		short[] retVal = new short[items];
		for (int i = 0; i < retVal.length; i++)
			retVal[i] = (short) ((data[i * 2] & 0xff) | (data[i * 2 + 1] & 0xff) << 8 );

		return retVal;
	}

	/**
	 * Always false, so decodeLoop always uses the little-endian conversion.
	 */
	private boolean isBigEnd() {
		return false;
	}
	
	/**
	 * 每300个采样取一个峰值,加入波形数据
	 * @param lines
	 * @param shorts
	 * @param curpos
	 */
	private void sendData(ArrayList<Short> lines,short[] shorts,int curpos){
		int blockSize = 300;
		short s_min,s_max,s_max2;
		s_min=1000;
		s_max=0;
		s_max2=0;
		// Only whole blocks count, so the leftover samples are dropped: 1152 samples give 3 blocks
		// and 252 unused samples.
		int blockCount = curpos/blockSize;

		if (null!=lines) {
			short index=0;
			short start=0;

			// s_max restarts at 0 for each block, so a block whose samples are all zero or
			// negative adds the previous block's peak again, or 0 for the first block.
			while (index<blockCount) {
			for (short i = start; i < start + blockSize; i++) {
				if (shorts[i] > s_max) {
					s_max = shorts[i];
					s_max2 = s_max;
				} else if (shorts[i] < s_min) {
					s_min = shorts[i];
				}
			}
				start += blockSize;

				lines.add(s_max2);
				index++;
				s_max = 0;
				s_min = 1000;
			}
		}



	}

	public void decodeLoop(Context context,String path) {

		ArrayList<Short> lines = new ArrayList<>();

		String filePath = path;
		String TAG = "MP3RadioStreamPlayer";

		MediaExtractor extractor = new MediaExtractor();
		MediaFormat format = null;
		String mime = null;
		int sampleRate = 0, channels = 0;
		long presentationTimeUs = 0, duration = 0;

		try {
			// If the source cannot be opened, the extractor is released and nothing is drawn.
			extractor.setDataSource(filePath);

		} catch (Exception e) {
			Log.e(TAG, "Cannot open " + filePath, e);
			extractor.release();
			return;
		}

		// Only track 0 is read. A non-audio MIME type is logged, but decoding still goes ahead.
		format = extractor.getTrackFormat(0);
		mime = format.getString(MediaFormat.KEY_MIME);
		if (!mime.startsWith("audio/")) {
			Log.e(TAG, "不是音频文件!");
		}
		// 声道个数：单声道或双声道
		channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
		// 时长us
		duration = format.getLong(MediaFormat.KEY_DURATION);

		// 初始化解码
		MediaCodec codec;
		try {
			codec = MediaCodec.createDecoderByType(mime);
			codec.configure(format, null, null, 0);
		} catch (IOException e) {
			e.printStackTrace();
			extractor.release();
			return;
		}
		codec.start();
		ByteBuffer[] codecInputBuffers = codec.getInputBuffers();// Input
		// buffers
		ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();// Output
		// buffers

		sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
		
		extractor.selectTrack(0);
		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

		boolean sawInputEOF = false;
		boolean sawOutputEOF = false;
		long timeoutUs = 10000L;
		int noOutputCounter = 0;
		// The bitmap's side in pixels, which is also the number of peaks kept, one per pixel
		// column.
		int sr = dp2px(context, 200);
		short[] shorts = null;
		// Ends at output end of stream, or after 50 passes in a row with no non-empty output. Each
		// pass can wait up to 10 ms for an input buffer and again for an output buffer.
		while (!sawOutputEOF && noOutputCounter < 50) {

			noOutputCounter++;
			// read a buffer before feeding it to the decoder
			if (!sawInputEOF) {
				int inputBufIndex = codec.dequeueInputBuffer(timeoutUs);
				if (inputBufIndex >= 0) {
					ByteBuffer dstBuf = codecInputBuffers[inputBufIndex];
					int sampleSize = extractor
							.readSampleData(dstBuf, 0 /* offset */);
					// A negative size means the extractor has run out of samples. An empty buffer
					// flagged END_OF_STREAM is still queued so that the codec flushes and later
					// flags its output.
					if (sampleSize < 0) {
						sawInputEOF = true;
						sampleSize = 0;
						presentationTimeUs = 0;
					} else {

						presentationTimeUs = extractor.getSampleTime();
					}
					codec.queueInputBuffer(
							inputBufIndex,
							0 /* offset */,
							sampleSize,
							presentationTimeUs,
							sawInputEOF ? MediaCodec.BUFFER_FLAG_END_OF_STREAM
									: 0);
					// The extractor advances only after a real sample has been queued.
					if (!sawInputEOF)
						extractor.advance();

				}

			} // !sawInputEOF

			int res = codec.dequeueOutputBuffer(info, timeoutUs);

			if (res >= 0) {
				if (info.size > 0) noOutputCounter = 0;

				int outputBufIndex = res;
				ByteBuffer buf = codecOutputBuffers[outputBufIndex];

				// Copies info.size bytes from the buffer's position; clear() then resets the
				// buffer before it goes back to the codec.
				final byte[] chunk = new byte[info.size];
				buf.get(chunk);
				buf.clear();
				if (chunk.length > 0) {
					int chunk_length = chunk.length;
					if (!isBigEnd()) {
						// Halving the length drops an odd trailing byte.
						shorts = byteArray2ShortArrayLittle(chunk, chunk_length / 2);
					} else {
						shorts = byteArray2ShortArrayBig(chunk, chunk_length / 2);
					}
					sendData(lines, shorts, shorts.length);

					// Once the peaks exceed the width, the oldest is removed so that exactly sr
					// remain; the image is drawn and decoding stops before end of stream.
					if (lines.size() > sr) {
						lines.remove(0);
						clip_drawWave(context, lines, path);
						break;
					}
					codec.releaseOutputBuffer(outputBufIndex, false);
				} else {
					codec.releaseOutputBuffer(outputBufIndex, false);
				}

				// On end of stream, whatever peaks have gathered are drawn, even if they are fewer
				// than the width.
				if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
					clip_drawWave(context, lines, path);
					sawOutputEOF = true;
				}
			} else if (res == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
				// Older codec APIs can replace the output buffer array, so the cached array is
				// fetched again.
				codecOutputBuffers = codec.getOutputBuffers();
			} else if (res == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
				codec.getOutputFormat();
			}

		} // while
		// Reached after either exit from the loop; the codec is stopped before it and the
		// extractor are released.
		codec.stop();
		codec.release();
		extractor.release();
	}

	/**
	 * Returns the divisor that fits the largest non-null peak into wave pixels, never below 1. A
	 * peak of 30000 with wave 275 gives 109; a peak of 200 gives 0, which is raised to 1.
	 */
	private int resolveToWaveData(ArrayList<Short> lines, int wave){
		int wavedate=1;
		int max =0;
		for (int i=0;i<lines.size();i++){
			if (null!=lines.get(i)){
				if (lines.get(i)>max){
					max=lines.get(i);
				}
			}
		}
		wavedate = wave;
		wavedate = max/wavedate;
		if (wavedate<1){
			wavedate=1;
		}



		return (wavedate==0?1:wavedate);

	}
	
	public void clip_drawWave(Context context,ArrayList<Short> lines,String path){
		Canvas thumbCanvas =new Canvas();
		Canvas waveCanvas =new Canvas();
		// The same size decodeLoop uses, so one peak maps to each column.
		int sr = dp2px(context, 200);
		int rect=sr/2;
		Bitmap waveBitmap = Bitmap.createBitmap(sr,sr,Bitmap.Config.ARGB_8888);
		Bitmap thumbBitmap = Bitmap.createBitmap(sr,sr,Bitmap.Config.ARGB_8888);
		waveCanvas.setBitmap(waveBitmap);
		thumbCanvas.setBitmap(thumbBitmap);
		Paint paint =new Paint();
		paint.setColor(Color.parseColor("#FADE2E22"));
		int line=1;
		// With rect 275 and divisor 109, a peak of 30000 becomes 275 pixels, reaching from the top
		// edge to the bottom edge.
		int wave=resolveToWaveData(lines,rect);
		waveCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		// Horizontal baseline through the vertical centre.
		waveCanvas.drawLine(0, rect, sr, rect , paint);

		int size= lines.size();
		int length =0;
		// x moves one pixel per peak, so the list's length sets how far across the wave reaches.
		for (int i=0;i<size;i++,length+=line){

				if (null!=lines.get(i)){

					// a lies above the centre and b the same distance below it, so each peak is
					// drawn symmetrically.
					short a = (short) (rect - lines.get(i) / wave);

					short b = (short) (lines.get(i) / wave + rect);

					waveCanvas.drawLine(length,rect, length, a, paint);

					waveCanvas.drawLine(length, b, length, rect, paint);

			}
		}

		// Grey background first, then the transparent wave layer is drawn over it.
		thumbCanvas.drawColor(Color.parseColor("#FFD7D7D7"));
		thumbCanvas.drawBitmap(waveBitmap,0,0,paint);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Encoded as JPEG at quality 100, then written to a file whose name ends in "-thumb.png".
		thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos); // 把压缩后的数据存放到baos中
		try {
			String thumbName = path + "-thumb.png";
			FileOutputStream fos = new FileOutputStream(thumbName);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
		} catch (IOException e) {
			// Write failures are only printed; the caller is not told.
			e.printStackTrace();
		}


	}


	/**
	 * Draws the video icon over the first frame of the video, saves it to the given file
	 * and asks the media scanner to scan it
	 * 
	 * @param context
	 * @param path
	 *            The path of the video file
	 * @param fullPath
	 *            The file the image is written to
	 * @throws Exception
	 */
	public void createVideoFirstImage(Context context, String path,File fullPath) throws Exception {
		Bitmap bitmap = null;

		bitmap = RecordVideoUtils.getVideoFristImage(path);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Canvas needs the frame bitmap to be mutable, and the icon is drawn directly onto it.
		Canvas canvas = new Canvas(bitmap);
		Bitmap bmpDefaultVideo1 = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.__record_video); // 加载资源
		int iconWidth = bmpDefaultVideo1.getWidth(); // 获取资源宽度
		int iconHeight = bmpDefaultVideo1.getHeight(); // 获取资源高度
		Paint wpaint = new Paint(); // 创建画笔

		// Centres the icon. A 640-wide frame and a 96-wide icon give
		// x = 272.
		canvas.drawBitmap(bmpDefaultVideo1, ((bitmap.getWidth() - iconWidth) / 2),
				((bitmap.getHeight() - iconHeight) / 2), wpaint);

		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos); // 把压缩后的数据存放到baos中

		// Exceptions here are not caught but reach the caller through the throws clause.
		FileOutputStream fos = new FileOutputStream(fullPath);
		fos.write(baos.toByteArray());
		fos.close();
		// The broadcast asks the media scanner to index the newly written image.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(fullPath));
		context.sendBroadcast(intent);
	}
}
