package com.syrovia.barcode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.syrovia.common.BooleanHolder;
import com.syrovia.common.ReflectionUtils;
import com.syrovia.common.Rotation;
import com.syrovia.encoding.HintKey;
import com.syrovia.encoding.common.BitGrid;
import com.syrovia.view.ResourceHelper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 编码工具抽象类。<br/>
 * 可以生成各种二维码、小票一维码。
 */
public abstract class AbstractWriter {

	/**
	 * 获取一个以资源为关键字的布尔值设置。<br/>
	 *
	 * @param strId
	 *            设置的资源ID。<br/>
	 * @param defVal
	 *            设置项不存在的缺省值。<br/>
	 * @return 设置项的布尔值。<br/>
	 */
	public static boolean getBooleanSetting(int strId, boolean defVal) {
		// Falls back to defVal when the resource text is not a recognisable boolean.
		String val = ResourceHelper.getString(strId);
		return BooleanHolder.parse(val, defVal);
	}

	/**
	 * 调用 Context的 registerReceiver 方法。<br/>
	 *
	 * @param context
	 *            反射对象，必须是 Context 的子类。<br/>
	 * @param receiver
	 *            调用 registerReceiver 方法的 BroadcastReceiver 参数。<br/>
	 * @param filter
	 *            调用 registerReceiver 方法的 IntentFilter 参数。<br/>
	 * @return 返回 Intent 对象。
	 */
	public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (context != null && receiver != null) {
			Method registerReceiver = ReflectionUtils.getMethod(context.getClass(), "registerReceiver", BroadcastReceiver.class, IntentFilter.class);
			if (registerReceiver == null)
				return null;
			Object val = ReflectionUtils.invoke(registerReceiver, context, receiver, filter);
			if (val instanceof Intent) {
				return (Intent) val;
			}
		}
		return null;
	}

	/**
	 * 获取一个以资源为关键字的字符串设置。<br/>
	 *
	 * @param strId
	 *            设置的资源ID。<br/>
	 * @param defVal
	 *            设置项不存在的缺省值。<br/>
	 * @return 设置项的字符串。<br/>
	 */
	public static String getStringSetting(int strId, String defVal) {
		String val = ResourceHelper.getString(strId);
		if (val == null) {
			return defVal;
		}
		return val;
	}

	/**
	 * 此编码器支持的参数列表。<br/>
	 */
	protected final Map<String, Object> hints;

	/**
	 * 构造编码工具。<br/>
	 * 
	 * @param hints
	 *            绘制条码的其他参数设置，为 null 时使用空表： <br/>
	 *            "CHARACTER_SET" - 默认由内容决定，如果内容中包含码位 0x100 及以上的字符则是 UTF-8，否则是 ISO-8859-1。<br/>
	 *            "MARGIN" - 边框宽度，默认是 0。
	 * 
	 */
	protected AbstractWriter(Map<String, Object> hints) {
		// hints is never null after this, so subclasses can call get on it without a check.
		this.hints = hints == null ? new HashMap<String, Object>() : hints;
	}

	/**
	 * 注销 Context的 registerReceiver 方法。<br/>
	 *
	 * @param context
	 *            反射对象，必须是 Context 的子类。<br/>
	 * @param receiver
	 *            调用 unregisterReceiver 方法的 BroadcastReceiver 参数。<br/>
	 */
	public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
		if (context != null && receiver != null) {
			Method unregisterReceiver = ReflectionUtils.getMethod(context.getClass(), "unregisterReceiver", BroadcastReceiver.class);
			if (unregisterReceiver == null)
				return;
			ReflectionUtils.invoke(unregisterReceiver, context, receiver);
		}
	}

	/**
	 * 位图旋转。<br/>
	 * 
	 * @param input
	 *            输入位图。<br/>
	 * @param rotation
	 *            旋转角度。<br/>
	 * @return 旋转的位图。<br/>
	 */
	public static Bitmap rotateBitmap(Bitmap input, Rotation rotation) {
		if (input == null) {
			return null;
		}
		Matrix m = new Matrix();
		m.setRotate((float) rotation.getDegrees(), ((float) input.getWidth()) / 2.0f, ((float) input.getHeight()) / 2.0f);
		try {
			return Bitmap.createBitmap(input, 0, 0, input.getWidth(), input.getHeight(), m, true);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * 根据一般参数和编码器支持的参数，创建真正可以使用的参数。<br/>
	 * 
	 * @param sanitizeContents
	 *            编码内容，用于选择字符集。<br/>
	 * @return 可以使用的参数。<br/>
	 */
	protected Map<HintKey, Object> createHints(String sanitizeContents) {
		Map<HintKey, Object> ret = new HashMap<HintKey, Object>();
		Object val = null;

		// MARGIN is always present in the result, defaulting to 0.
		val = this.hints.get("MARGIN");
		if (val != null) {
			ret.put(HintKey.MARGIN, val);
		} else {
			ret.put(HintKey.MARGIN, 0);
		}

		val = this.hints.get("CHARACTER_SET");
		if (val != null) {
			ret.put(HintKey.CHARACTER_SET, val);
		} else {
			// Runs the subclass rule again, so null or empty contents are judged after
			// substitution.
			sanitizeContents = sanitizeContents(sanitizeContents);
			boolean usingLatin = sanitizeContents == null || sanitizeContents.length() <= 0;
			if (!usingLatin) {
				// 查找码位 0x100 及以上的字符
				Pattern NONLATIN_PATTERN = Pattern.compile("[\u0100-\uFFFF]");
				Matcher matcher = NONLATIN_PATTERN.matcher(sanitizeContents);
				// Surrogates fall inside U+0100–U+FFFF, so characters beyond the BMP also select
				// UTF-8.
				usingLatin = !matcher.find();
			}
			if (usingLatin) {
				ret.put(HintKey.CHARACTER_SET, "ISO-8859-1");
			} else {
				ret.put(HintKey.CHARACTER_SET, "UTF-8");
			}
		}
		return ret;
	}

	/**
	 * 对内容做一般处理。<br/>
	 * 
	 * @param contents
	 *            待处理的内容。<br/>
	 * @return 已经处理的内容。<br/>
	 */
	protected abstract String sanitizeContents(String contents);

	/**
	 * 编码内容，返回二维码、小票一维码的编码结果。
	 * 
	 * @param contents
	 *            编码内容。<br/>
	 * @param width
	 *            输出宽度，实际宽度以返回值为准。<br/>
	 * @param height
	 *            输出高度，实际高度以返回值为准。<br/>
	 * 
	 * @return 编码结果，其中包含二值矩阵。<br/>
	 */
	public abstract EncodeResult encode(String contents, int width, int height);

	/**
	 * 矩阵转换成位图
	 * 
	 * @param matrix
	 *            矩阵，值为 true 的点为黑色，否则为白色
	 * @return 位图对象
	 */
	public static Bitmap matrixToBitmap(BitGrid matrix) {
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				pixels[offset + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * 图片格式转换
	 * 
	 * @param input
	 *            输入图片的引用
	 * @param config
	 *            指定图片格式
	 * @return 已经转换格式后的图片的引用，
	 */
	public static Bitmap convertBitmapConfig(Bitmap input, Bitmap.Config config) {
		if (input == null) {
			return null;
		}
		// Returns the same instance when the config already matches, so the result may be the
		// input itself.
		if (input.getConfig() == config) {
			return input;
		}

		try {
			Bitmap output = Bitmap.createBitmap(input.getWidth(), input.getHeight(), config);
			Paint p = new Paint();
			p.setColor(0xFFFFFFFF);
			p.setAntiAlias(true);
			p.setFilterBitmap(false);
			p.setSubpixelText(true);
			p.setDither(true);

			Canvas cas = new Canvas(output);
			// Filling white first turns transparent areas of the input white instead of leaving
			// them blank.
			cas.drawColor(0xFFFFFFFF);
			cas.drawBitmap(input, 0, 0, p);
			return output;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * 按 RGB 加权计算灰度，范围是0-255；完全透明时返回 255。
	 *
	 * @param px
	 *            颜色值
	 * @return 灰度
	 */
	public static int getLuminance(int px) {
		if (Color.alpha(px) == 0)
			return 0xFF;
		// The weights sum to 65536, so >> 16 gives a weighted mean in 0–255. For example, pure
		// white gives 255 * 65536 >> 16 = 255.
		return (Color.red(px) * 19661 + Color.green(px) * 38666 + (Color.blue(px)) * 7209 >> 16) & 0xFF;
	}
}
