/*
 * Encodes text as a QR code and returns its modules as a bit grid at one pixel per module, with an
 * optional blank border. The constructor fixes the error correction level and reads the
 * "ENCODING_SEGMENT" switch, which it accepts in several value types. encode replaces empty
 * content with a single space. It then builds encoder hints from the base class's character set
 * choice plus version, level and segment switch, runs QrEncoder, and copies each module equal to 1
 * into a grid offset by the margin. Failures return a result with zero size and no grid.
 */
package com.syrovia.barcode;

import android.text.TextUtils;

import com.syrovia.common.BooleanHolder;
import com.syrovia.common.CodeContent;
import com.syrovia.common.IntHolder;
import com.syrovia.common.StringHolder;
import com.syrovia.encoding.BarcodeType;
import com.syrovia.encoding.HintKey;
import com.syrovia.encoding.common.BitGrid;
import com.syrovia.encoding.qrcode.encoder.ByteGrid;
import com.syrovia.encoding.qrcode.encoder.QrCode;
import com.syrovia.encoding.qrcode.encoder.QrEncoder;
import com.syrovia.encoding.qrcode.level.CorrectionLevel;

import java.util.Map;

/**
 * 小票二维码编码工具。
 */
public final class QrCodeWriter extends AbstractWriter {
	/**
	 * 构造编码工具。<br/>
	 * 指定二维码容错等级为最低(L)。
	 */
	public QrCodeWriter() {
		this(null, null);
	}

	/**
	 * 构造编码工具。<br/>
	 * 
	 * @param hints
	 *            绘制二维码的参数设置。
	 */
	public QrCodeWriter(Map<String, Object> hints) {
		this(null, hints);
	}

	/**
	 * 构造编码工具。<br/>
	 * 指定二维码容错等级为 errorCorrection。<br/>
	 * 
	 * @param errorCorrection
	 *            指定二维码容错等级，为 null 时使用 L。<br/>
	 * @param hints
	 *            绘制二维码的其他参数设置： <br/>
	 *            "ERROR_CORRECTION" - 容错等级，可以是等级对象或其序号。<br/>
	 *            "ENCODING_SEGMENT" - 分段编码开关。<br/>
	 *            "QRCODE_VERSION" - 二维码版本。<br/>
	 *            "MARGIN" - 边框宽度，默认是 0。
	 */
	private QrCodeWriter(CorrectionLevel errorCorrection, Map<String, Object> hints) {
		super(hints);

		// The hint overrides the argument. A CorrectionLevel is used as is, while an Integer
		// indexes CorrectionLevel.values(), so 0 is the first declared level. An index outside
		// that range throws ArrayIndexOutOfBoundsException out of the constructor.
		if (hints != null) {
			Object val = hints.get("ERROR_CORRECTION");
			if (val instanceof CorrectionLevel) {
				errorCorrection = (CorrectionLevel) val;
			} else if (val instanceof Integer) {
				errorCorrection = CorrectionLevel.values()[(Integer) val];
			}
		}
		errorCorrection = errorCorrection == null ? CorrectionLevel.L : errorCorrection;
		this.errorCorrection = errorCorrection;

		BooleanHolder encodingSegment = null;
		if (hints != null) {
			Object val = hints.get("ENCODING_SEGMENT");
			if (val != null) {
				// Holder types are unwrapped through their value field and copied into a new
				// BooleanHolder.
				if (val instanceof BooleanHolder) {
					encodingSegment = new BooleanHolder(((BooleanHolder) val).value);
				} else if (val instanceof Boolean) {
					encodingSegment = new BooleanHolder((Boolean) val);
				} else if (val instanceof IntHolder) {
					// 整数作为布尔值使用：非 0 表示 true，否则为 false。
					encodingSegment = new BooleanHolder(((IntHolder) val).value != 0);
				} else if (val instanceof Integer) {
					encodingSegment = new BooleanHolder((Integer) val != 0);
				} else if ((val instanceof StringHolder) && !TextUtils.isEmpty((((StringHolder) val).value))) {
					encodingSegment = new BooleanHolder(BooleanHolder.parse(((StringHolder) val).value, false));
				} else if (val instanceof String) {
					// Surrounding blanks are trimmed first. Blank text leaves the switch off;
					// otherwise BooleanHolder.parse decides, with false as its fallback.
					String str = ((String) val).trim();
					if (!TextUtils.isEmpty(str)) {
						encodingSegment = new BooleanHolder(BooleanHolder.parse(str, false));
					}
				}
			}
		}
		// A missing hint or any unrecognized type means false.
		this.useEncodingSegment = encodingSegment != null ? encodingSegment.value : false;
	}

	/**
	 * 二维码容错等级。<br/>
	 */
	private CorrectionLevel errorCorrection;

	/**
	 * "ENCODING_SEGMENT" 参数的取值。<br/>
	 */
	private boolean useEncodingSegment;

	@Override
	protected final String sanitizeContents(String contents) {
		if (TextUtils.isEmpty(contents)) {
			// With no CHARACTER_SET hint, the single space makes the base class's check find no
			// character at 0x100 or above, so it chooses ISO-8859-1.
			return " ";
		} else {
			return contents;
		}
	}

	@Override
	protected final Map<HintKey, Object> createHints(String sanitizeContents) {
		Map<HintKey, Object> ret = super.createHints(sanitizeContents);
		ret.remove("MARGIN");
		Object val = null;

		// A version is passed on unchanged only when the hint exists; otherwise no version key is
		// set.
		val = hints.get("QRCODE_VERSION");
		if (val != null) {
			ret.put(HintKey.QRCODE_VERSION, val);
		}

		ret.put(HintKey.ERROR_CORRECTION, errorCorrection);
		ret.put(HintKey.ENCODING_SEGMENT, useEncodingSegment);

		return ret;
	}

	@Override
	public final EncodeResult encode(String contents, int width, int height) {
		CodeContent encodingResult = null;
		String sanitizeContents = null;
		int w = 0;
		int h = 0;

		encodingResult = new CodeContent(BarcodeType.QR_CODE, sanitizeContents(contents));
		sanitizeContents = encodingResult.contents;
		QrCode code = null;
		try {
			// The level is passed both as an argument and inside the hints.
			code = QrEncoder.encode(sanitizeContents, errorCorrection, createHints(sanitizeContents));
		} catch (Exception ex) {
			ex.printStackTrace();
			code = null;
		}
		if (code == null) {
			return new EncodeResult(encodingResult, 0, 0, 0, 0, null);
		}

		try {
			Object _border = hints.get("MARGIN");
			// MARGIN must be an Integer if present. Any other type throws ClassCastException,
			// which the catch below turns into an empty result.
			int border = (_border == null) ? 0 : (Integer) _border;

			ByteGrid input = code.getMatrix();
			int qrWidth = input.getWidth();
			int qrHeight = input.getHeight();
			// The margin is added on both sides, so a 21 by 21 matrix with margin 4 gives a 29 by
			// 29 grid.
			w = qrWidth + (border << 1);
			h = qrHeight + (border << 1);
			// 输出尺寸不参与计算，放大倍数为 1
			int multiple = Math.max(1, 0 / h);
			int leftPadding = border * multiple;
			int topPadding = border * multiple;
			BitGrid resultMatrix = new BitGrid(w * multiple, h * multiple);
			for (int inputY = 0, outputY = topPadding; inputY < qrHeight; inputY++, outputY += multiple) {
				// Write the contents of this row of the barcode
				for (int inputX = 0, outputX = leftPadding; inputX < qrWidth; inputX++, outputX += multiple) {
					// Only cells holding 1 are set; all other cells and the border stay unset.
					if (input.get(inputX, inputY) == 1) {
						resultMatrix.setRegion(outputX, outputY, multiple, multiple);
					}
				}
			}
			// The reported size includes the margin, 29 by 29 in the example above, and equals the
			// grid size at scale 1.
			return new EncodeResult(encodingResult, 0, 0, w, h, resultMatrix);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return new EncodeResult(encodingResult, 0, 0, 0, 0, null);
	}
}
