/*
 * Shows a bitmap under a transparent overlay of user-drawn shapes, and one shared matrix pans,
 * pinch-zooms and rotates both layers together. Touch handling branches on the static type string:
 * pan/zoom changes the matrix, text mode maps a tap into image pixels and opens a text input
 * screen, and any other value draws a shape chosen by the static flag string. Finished shapes go
 * onto an undo list, undo and redo move them between two lists, and a listener receives both
 * sizes. Every draw and export clears the overlay and replays all committed shapes plus the one in
 * progress, so the lists alone define the drawing.
 */
package com.gardevik.picturedit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.gardevik.picturedit.InputTextActivity;
import com.gardevik.picturedit.PictureProcessingActivity;
import com.gardevik.picturedit.R;
import com.gardevik.picturedit.bean.GraphBean;
import com.gardevik.utils.AssetsUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DrawZoomImageView extends View {

	/**
	 * Shape kind read by touch_start; a value matching none of its four cases leaves the previous
	 * gesture's shape type in place.
	 */
	public  static String flag = "";
	/**
	 * Static, so one touch mode is shared by every instance; it selects the branch taken in
	 * onTouchEvent.
	 */
	public static String type = "";
	private static final String TAG = "DrawZoomImageView";
	/**
	 * Image-space position of the last tap in text mode, mapped through the inverted matrix so it
	 * does not depend on pan or zoom.
	 */
	public int textX, textY;

	private int mBackgroundColor = 0xff314055;

	private Bitmap imageBitmap;
	private int mColor;
	private final int MAX_UNDO_SIZE = 50;
	/**
	 * Committed shapes in drawing order; undo removes the last element, and any touch_up that
	 * commits a shape also empties the redo list.
	 */
	public ArrayList<GraphBean> mUndoGraeleArray = new ArrayList<GraphBean>();
	private ArrayList<GraphBean> mRedoGraeleArray = new ArrayList<GraphBean>();
	/**
	 * Total rotation in degrees, growing by 90 on each rotate; both export methods rotate the
	 * composed bitmap by this amount.
	 */
	public int primaryDegree;
	/**
	 * Shape being drawn by the current gesture; it is reused across gestures and only a copy is
	 * stored on commit.
	 */
	private GraphBean mGraphBean;
	/**
	 * Draws into transparentBitmap, which has the image's size, so shape points are in image
	 * pixels.
	 */
	private Canvas mCanvas;
	private Bitmap transparentBitmap;
	/**
	 * Maps image pixels to view pixels for both layers; its inverse maps touches back into image
	 * pixels.
	 */
	private Matrix matrix;
	private static final int NONE = 0;
	// 拖拽
	private static final int DRAG = 1;
	// 缩放
	private static final int ZOOM = 2;
	private int mode = NONE;
	// 两个手指的开始距离
	private float oldDist;

	private DoActionChangeListener mDoActionChangeListener;

	// 开始点
	private PointF startPoint = new PointF();
	// 中间点
	private PointF middlePoint = new PointF();
	/**
	 * Snapshot that drag and zoom apply their offsets to, so each move event restarts from the
	 * gesture's base instead of stacking on the previous event.
	 */
	private Matrix savedMatrix = new Matrix();
	private boolean isMatrixInited=false;

	public DrawZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {

		mColor = 0xffff0000;
		matrix = new Matrix();
		mGraphBean = new GraphBean();
	}

	// 撤消函数实现
	public void undo() {
		if (mUndoGraeleArray.size() > 0) {
			mRedoGraeleArray.add(mUndoGraeleArray.get(mUndoGraeleArray.size() - 1));
			mUndoGraeleArray.remove(mUndoGraeleArray.size() - 1);
			dispatchDoActionStateChange();
			invalidate();
		}
	}
	public void redo() {
		if (mRedoGraeleArray.size() > 0) {
			mUndoGraeleArray.add(mRedoGraeleArray.get(mRedoGraeleArray.size() - 1));
			mRedoGraeleArray.remove(mRedoGraeleArray.size() - 1);
			dispatchDoActionStateChange();
			invalidate();
		}
	}

	public void setTyColor(int Color) {

		mColor = Color;

	}

	// 获取编辑完成的图片
	public Bitmap getImageBitmap() {
		Bitmap bitmap=Bitmap.createBitmap(imageBitmap.getWidth(), imageBitmap.getHeight(),
						Bitmap.Config.ARGB_8888);;
		Canvas canvas=new Canvas(bitmap);
		// Clears the overlay so shapes are rendered once rather than on top of the last frame's
		// pixels.
		if (mCanvas != null) {
			transparentBitmap.eraseColor(0);
		}
		for (GraphBean graphBean : this.mUndoGraeleArray) {
			graphBean.renderIn(mCanvas);
		}

		mGraphBean.renderIn(mCanvas);
		canvas.drawBitmap(imageBitmap, new Matrix(), null);
		canvas.drawBitmap(transparentBitmap,new Matrix(),null);
		if(primaryDegree!=0){
			bitmap=rotateBitmap(bitmap,primaryDegree);
		}
		if(imageBitmap!=null){
			if(!imageBitmap.isRecycled()){
				imageBitmap.recycle();
			}
		}
		if(transparentBitmap!=null){
			if(!transparentBitmap.isRecycled()){
				transparentBitmap.recycle();
			}
		}
		return bitmap;
	}
	/**
	 * 用于即时将涂鸦添加到图片上而不需要保存
	 * @return
     */
	public Bitmap getEditBitmap() {
		Bitmap bitmap=Bitmap.createBitmap(imageBitmap.getWidth(), imageBitmap.getHeight(),
				Bitmap.Config.ARGB_8888);;
		Canvas canvas=new Canvas(bitmap);
		if (mCanvas != null) {
			transparentBitmap.eraseColor(0);
		}
		for (GraphBean graphBean : this.mUndoGraeleArray) {
			graphBean.renderIn(mCanvas);
		}
		mGraphBean.renderIn(mCanvas);
		canvas.drawBitmap(imageBitmap, new Matrix(), null);
		canvas.drawBitmap(transparentBitmap,new Matrix(),null);
		if (primaryDegree != 0) {
			bitmap = rotateBitmap(bitmap, primaryDegree);
		}
		return bitmap;
	}

	public void setImageBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			// Keeps a mutable ARGB_8888 copy, then sizes a fresh overlay to match it.
			imageBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			initTransparentBitmap();
			invalidate();
		}
	}

	// 添加涂鸦
	public void addGraphBean(GraphBean graphBean) {
		this.mUndoGraeleArray.add(graphBean);
		invalidate();
		dispatchDoActionStateChange();
	}

	/**
	 * Multiplies by screen density; at density 2.0, 18 dp becomes 36 px.
	 */
	private float dip2px(float dpValue) {
		final float scale = this.getContext().getResources().getDisplayMetrics().density;
		return dpValue * scale;
	}
	// 在图片右下角绘制日期水印
	private void drawWatermark(Bitmap bitmap) {
		Paint p = new Paint();
		String text = new SimpleDateFormat("yyyy-MM-dd").format(new Date());;
		int fontSize=18;
		p.setTextSize(dip2px(fontSize));
		Canvas canvas = new Canvas(bitmap);
		float textLineWidth = p.measureText(text);
		int x=bitmap.getWidth()/2;
		while (x-4 <textLineWidth){
			fontSize--;
			p.setTextSize(fontSize);
			textLineWidth=p.measureText(text);
		}
		int y=bitmap.getWidth();
		int a=bitmap.getHeight();
		x=x/5;
		//设置的文字颜色
		int color=Color.rgb(255,255,255);
		p.setColor(color);
		canvas.drawText(text, bitmap.getWidth()-textLineWidth-4, bitmap.getHeight() -4, p);
		canvas.setBitmap(null);

	}

	//初始化matrix到居中状态
	private void initMatrix() {
		// Before layout the width is 0, so the flag stays false and onDraw tries again on the next
		// frame.
		if(imageBitmap!=null&&getWidth()>0){
			isMatrixInited=true;
			matrix.reset();
			int imageWidth=imageBitmap.getWidth();
			int imageHeight=imageBitmap.getHeight();
			if (imageWidth <= getWidth() && imageHeight <= getHeight()) {
				float dx = (getWidth() - imageWidth) / 2.f;
				float dy = (getHeight() - imageHeight) / 2.f;
				matrix.postTranslate(dx, dy);
			}
			else {
				float scaleX = getWidth() / ((float) imageWidth * 1);
				float scaleY = getHeight() / ((float) imageHeight * 1);
				if (((double) imageWidth * 1 / getWidth()) > ((double) imageHeight * 1 / getHeight())) {
					matrix.postScale(scaleX, scaleX);
					float dy = (getHeight() - (imageHeight) * scaleX) / 2.f;
					matrix.postTranslate(0, dy);
				}
				else {
					matrix.postScale(scaleY, scaleY);
					float dx = (getWidth() - (imageWidth) * scaleY) / 2.f;
					matrix.postTranslate(dx, 0);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if ("moveorzoom".equals(type)) {
			// Masking lets the second finger's pointer-down and pointer-up events match their
			// cases.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					mode = DRAG;
					savedMatrix.set(matrix);
					startPoint.set(event.getX(), event.getY());
					break;
				case MotionEvent.ACTION_UP:
					mode = NONE;
					break;
				case MotionEvent.ACTION_POINTER_UP:
					mode = NONE;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					oldDist = spacing(event);
					// Spacing of 10 px or less is ignored, since oldDist later becomes a divisor.
					if (oldDist > 10f) {
						savedMatrix.set(matrix);
						midPoint(middlePoint, event);
						mode = ZOOM;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (mode == DRAG) {
						// Offset is taken from the touch-down point and applied to savedMatrix, so
						// it is absolute for the whole drag.
						imageMove(event.getX() - startPoint.x, event.getY() - startPoint.y);
					} else if (mode == ZOOM) {
						// 两个手指的距离
						float newDist = spacing(event);
						if (newDist > 10f) {
							// Ratio is per event, and oldDist and savedMatrix advance each time so
							// ratios compound: fingers going 100, 120, 150 px apart give 1.2 then
							// 1.25, 1.5 in total.
							float newZoomScale = newDist / oldDist;
							imageZoom(newZoomScale);
							oldDist = newDist;
							savedMatrix.set(matrix);
						}
					}
					break;
			}
			invalidate();
			return true;
		} else if ("__record_text".equals(type)) {
			switch (event.getAction()) {

				case MotionEvent.ACTION_UP:
					float xx = event.getX();
					float yy = event.getY();

					Matrix invert = new Matrix();
					float[] dst = new float[]{xx, yy};
					matrix.invert(invert);
					invert.mapPoints(dst);

					textX = (int) dst[0];
					textY = (int) dst[1];

					// The cast requires the view to be hosted by an Activity, which receives the
					// entered text as the request's result.
					Intent intent = new Intent(getContext(), InputTextActivity.class);
					((Activity) getContext()).startActivityForResult(intent, PictureProcessingActivity.REQUEST_INPUT_TEXT);
					break;

				case MotionEvent.ACTION_CANCEL:
				default:
					break;
			}
		} else {
			float pX = event.getX();
			float pY = event.getY();

			Matrix invert = new Matrix();
			float[] dst = new float[]{pX, pY};
			matrix.invert(invert);
			invert.mapPoints(dst);

			pX = dst[0];
			pY = dst[1];

			// Raw getAction is compared, so only the first pointer's down, move and up reach the
			// drawing code.
			switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					touch_start(pX, pY);
					break;

				case MotionEvent.ACTION_MOVE:
					touch_move(pX, pY);
					invalidate();
					break;

				case MotionEvent.ACTION_UP:
					touch_up();
					invalidate();
					break;

				case MotionEvent.ACTION_CANCEL:
				default:
					break;
			}

		}
		return true;
	}

	//多点触控时，计算最先放下的两指距离
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	//多点触控时，计算最先放下的两指中心坐标
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Restarts the shared shape from one point and fixes its type and the current colour for the
	 * whole gesture.
	 */
	private void touch_start(float x, float y) {

		PointF point = new PointF();
		point.x = x;
		point.y = y;

		mGraphBean.points.clear();
		mGraphBean.points.add(point);
		if ("__record_rect".equals(flag)) {
			mGraphBean.graType = GraphBean.GraType.GraRect;
		}
		if ("oval".equals(flag)) {
			mGraphBean.graType = GraphBean.GraType.GraEllipse;
		}
		if ("free".equals(flag)) {
			mGraphBean.graType = GraphBean.GraType.GraFreeLine;
		}
		if ("cloudline".equals(flag)) {
			mGraphBean.graType = GraphBean.GraType.GraCloudLine;
		}
		mGraphBean.color = mColor;
	}

	private void touch_move(float x, float y) {

		PointF point = new PointF();
		point.x = x;
		point.y = y;

		// Rectangles and ellipses keep exactly two points, the start and the latest corner; other
		// types record the full path.
		if (mGraphBean.graType == GraphBean.GraType.GraRect || mGraphBean.graType == GraphBean.GraType.GraEllipse) {

			if (mGraphBean.points.size() < 2) {
				mGraphBean.points.add(point);
			} else {
				mGraphBean.points.set(1, point);
			}

		} else {
			mGraphBean.points.add(point);
		}
	}

	private void touch_up() {

		// Only shapes GraphBean judges valid are committed, and a copy is kept because mGraphBean
		// is cleared below and reused.
		if (mGraphBean.isValid()) {
			mUndoGraeleArray.add(mGraphBean.copy());
			mRedoGraeleArray.clear();
			dispatchDoActionStateChange();
		}

		mGraphBean.points.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Centring is deferred to the first draw, when the view has a size.
		if(!isMatrixInited){
			initMatrix();
		}

		// Overlay is rebuilt every frame, cleared and all shapes replayed, which is how undo
		// disappears without erasing pixels.
		if((mCanvas != null) && (transparentBitmap!=null) && (!transparentBitmap.isRecycled())) {
			transparentBitmap.eraseColor(0);
			for (GraphBean graphBean : this.mUndoGraeleArray) {
				graphBean.renderIn(mCanvas);
			}
			mGraphBean.renderIn(mCanvas);
		}
		if((transparentBitmap!=null)&&(!transparentBitmap.isRecycled())&&(imageBitmap!=null) && (!imageBitmap.isRecycled())) {
			// Both layers use the same matrix so shapes stay aligned with the image under pan,
			// zoom and rotation.
			canvas.drawColor(mBackgroundColor);
			canvas.drawBitmap(imageBitmap, matrix, null);
			canvas.drawBitmap(transparentBitmap, matrix, null);
		}

	}

	private void initTransparentBitmap() {
		if (imageBitmap != null) {
			transparentBitmap = Bitmap.createBitmap(imageBitmap.getWidth(), imageBitmap.getHeight(),
					Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(transparentBitmap);
		}
	}

	public int getTyColor() {
		return mColor;
	}

	/**
	 * Refused with a toast while committed shapes exist; otherwise redo is discarded, 90 degrees
	 * are added about the origin, the result is scaled by its limiting axis and centred. Example:
	 * a shown 1000x500 image becomes 500x1000; in an 800x800 view its aspect 0.5 is below 1, so
	 * scale = 800/1000 = 0.8, giving 400x800.
	 */
	public void rotate() {
		if (mUndoGraeleArray.size() > 0) {
			Toast.makeText(getContext(), AssetsUtil.getString(R.string.mda26c65288cb5d0c55b872acf71cbd8a), Toast.LENGTH_SHORT).show();
		} else {
			if (mRedoGraeleArray.size() > 0) {
				mRedoGraeleArray.clear();
				dispatchDoActionStateChange();
			}
			// Starting from savedMatrix keeps the rotation based on the last settled state.
			matrix.set(savedMatrix);
			primaryDegree = primaryDegree + 90;
			matrix.postRotate(90);
			RectF rectF = new RectF();
			if (matrix.mapRect(rectF, new RectF(0, 0, imageBitmap.getWidth(), imageBitmap.getHeight()))) {
				float rectFWidth = rectF.width();
				float rectFHeight = rectF.height();
				//缩放，使得旋转之后图片居中显示并且充满屏幕
				float scale;
				if ((rectFWidth / rectFHeight) >= ((float) getWidth() / (float) getHeight())) {
					scale = getWidth() / rectFWidth;
				} else {
					scale = getHeight() / rectFHeight;
				}
				matrix.postScale(scale, scale);
			}
			float[] fitMoveDistance = calculateFitMoveDistance();
			matrix.postTranslate(fitMoveDistance[0], fitMoveDistance[1]);
			savedMatrix.set(matrix);
			invalidate();
		}
	}
	/**
	 * Returns a new bitmap rotated about its centre and recycles the input; with 0 degrees or null
	 * the input comes back unchanged.
	 */
	public static  Bitmap rotateBitmap(Bitmap bitmap,int degress){
		if(degress!=0&&bitmap!=null){
			Matrix m=new Matrix();
			m.setRotate(degress, bitmap.getWidth()/2, bitmap.getHeight()/2);
			Bitmap rotated=Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),m,true);
			if(bitmap!=null){
				bitmap.recycle();
			}
			return rotated;
		}
		return bitmap;
	}


	//图片移动
	private void imageMove(float fromDx, float fromDy) {
		matrix.set(savedMatrix);
		matrix.postTranslate(fromDx, fromDy);
		float[] fitMoveDistance = calculateFitMoveDistance();
		matrix.postTranslate(fitMoveDistance[0], fitMoveDistance[1]);
	}
	/**
	 * 图片缩放
	 * @param toZoomScale 缩放比例
	 */
	private void imageZoom(float toZoomScale) {
		// Zooming in is capped at 10 times the view size on each axis; zooming out between 0.2 and
		// 1 stops once both sides would drop below min(600, image side). Example: a 1000 px wide
		// image in a 1080 px view at ratio 12 would reach 12000, over 10800, so the ratio becomes
		// 10.8.
		matrix.set(savedMatrix);
		RectF rectF = new RectF();
		if(!matrix.mapRect(rectF, new RectF(0, 0, imageBitmap.getWidth(), imageBitmap.getHeight()))){
			return;
		}
		if (toZoomScale >= 1) {
			int maxEditWidth = getWidth() * 10;
			int maxEditHeight = getHeight() * 10;
			if (rectF.width() * toZoomScale > maxEditWidth) {
				toZoomScale = maxEditWidth / rectF.width();
			}
			if (rectF.height() * toZoomScale > maxEditHeight) {
				toZoomScale = Math.min(toZoomScale, maxEditHeight / rectF.height());
			}
			// A clamped ratio of exactly 1 means no change, so the matrix stays equal to
			// savedMatrix.
			if (toZoomScale == 1) {
				return;
			}
		} else if (toZoomScale >= 0.2) {
			float minEditWidth = Math.min(600, imageBitmap.getWidth());
			float minEditHeight = Math.min(600, imageBitmap.getHeight());
			if (rectF.width() * toZoomScale < minEditWidth && rectF.height() * toZoomScale < minEditHeight) {
				toZoomScale = Math.min(minEditWidth / rectF.width(), minEditHeight / rectF.height());
			}
			if (toZoomScale == 1) {
				return;
			}
		}

		//缩放
		matrix.postScale(toZoomScale, toZoomScale, middlePoint.x, middlePoint.y);

		//缩放后自动移动
		float[] fitMoveDistance = calculateFitMoveDistance();
		matrix.postTranslate(fitMoveDistance[0], fitMoveDistance[1]);
	}

	//如果图片区域未全部占满视图区域，移动图片使其居中
	private float[] calculateFitMoveDistance(){
		float[] fitMoveDistance = new float[2];
		float dx = 0, dy = 0;
		RectF rectF = new RectF();
		if(imageBitmap != null && matrix.mapRect(rectF, new RectF(0, 0, imageBitmap.getWidth(), imageBitmap.getHeight()))){
			if (rectF.width() <= getWidth()) {
				dx = (getWidth() - rectF.width()) / 2f - rectF.left;
			} else {
				dx = getWidth() - (rectF.left + rectF.width());
				if (!(dx > 0)) {
					dx = -rectF.left;
					if (!(dx< 0)) {
						dx = 0;
					}
				}
			}
			if (rectF.height() <= getHeight()) {
				dy = (getHeight() - rectF.height()) / 2f - rectF.top;
			} else {
				dy = getHeight() - (rectF.top + rectF.height());
				if (!(dy > 0)) {
					dy = -rectF.top;
					if (!(dy < 0)) {
						dy = 0;
					}
				}
			}
			// Sub-pixel corrections are dropped so float rounding does not nudge the image on
			// every event.
			if (Math.abs(dx) < 0.01f) {
				dx = 0;
			}
			if (Math.abs(dy) < 0.01f) {
				dy = 0;
			}
		}
		fitMoveDistance[0] = dx;
		fitMoveDistance[1] = dy;
		return fitMoveDistance;
	}

	/**
	 * Reports both list sizes so the listener can enable or disable undo and redo controls.
	 */
	private void dispatchDoActionStateChange() {
		if (mDoActionChangeListener != null) {
			mDoActionChangeListener.stateChange(mUndoGraeleArray.size(), mRedoGraeleArray.size());
		}
	}

	public void setDoActionChangeListener(DoActionChangeListener doActionChangeListener) {
		mDoActionChangeListener = doActionChangeListener;
	}

	public interface DoActionChangeListener {
		public void stateChange(int undoSize, int redoSize);
	}
}
