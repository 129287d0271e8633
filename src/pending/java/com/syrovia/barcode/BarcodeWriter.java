/*
 * Turns text into a one-row barcode bit grid for a chosen linear symbology. The format comes from
 * the constructor argument, else the "FORMAT" hint, else Code-128, and selectEncoder maps it to a
 * new encoder object on each call. encode runs the content through the encoder's prepare step and
 * encodes the prepared text, falling back to Code-128 if that throws. It then copies each true
 * module into a grid one pixel high, ignoring the requested width and height. Each failure yields
 * a result with zero size and no grid.
 */
package com.syrovia.barcode;

import android.text.TextUtils;

import com.syrovia.common.CodeContent;
import com.syrovia.encoding.BarcodeType;
import com.syrovia.encoding.common.BitGrid;
import com.syrovia.encoding.linear.CodabarEncoder;
import com.syrovia.encoding.linear.Code128Encoder;
import com.syrovia.encoding.linear.Code39Encoder;
import com.syrovia.encoding.linear.Ean13Encoder;
import com.syrovia.encoding.linear.Ean8Encoder;
import com.syrovia.encoding.linear.ItfEncoder;
import com.syrovia.encoding.linear.OneDimensionalEncoder;
import com.syrovia.encoding.linear.UpcAEncoder;
import com.syrovia.encoding.linear.UpcEEncoder;

import java.util.Map;

/**
 * 小票一维码编码工具。<br/>
 * 可以生成各种小票一维码。
 */
public final class BarcodeWriter extends AbstractWriter {
	/**
	 * 构造编码工具。<br/>
	 * 指定小票一维码格式为 Code-128。<br/>
	 * 默认构造参数：new BarcodeWriter(null, null);
	 */
	public BarcodeWriter() {
		this(null, null);
	}

	/**
	 * 构造编码工具。<br/>
	 * 指定小票一维码格式为 format。<br/>
	 * 
	 * @param format
	 *            指定小票一维码格式，为 null 时取 hints 中的 "FORMAT"，仍为 null 时使用 Code-128。
	 * @param hints
	 *            绘制小票一维码的其他参数设置。
	 * 
	 */
	public BarcodeWriter(BarcodeType format, Map<String, Object> hints) {
		super(hints);
		if (format == null && hints != null) {
			// A "FORMAT" value of any type other than BarcodeType throws ClassCastException from
			// the constructor.
			format = (BarcodeType) hints.get("FORMAT");
		}
		this.format = (format == null) ? BarcodeType.CODE_128 : format;
	}

	/**
	 * 指定小票一维码格式。<br/>
	 */
	private BarcodeType format;

	/**
	 * 根据设定的小票一维码类型，选择一个合适的编码器。
	 * 
	 * @return 编码器
	 */
	private OneDimensionalEncoder selectEncoder() {
		OneDimensionalEncoder encoder = null;
		// The format is never null here, because the constructor replaces null with CODE_128. The
		// default branch gives Code-128 to any value not listed, such as QR_CODE.
		switch (format) {
		case CODE_39:
			encoder = new Code39Encoder();
			break;
		case ITF:
			encoder = new ItfEncoder();
			break;
		case EAN_13:
			encoder = new Ean13Encoder();
			break;
		case EAN_8:
			encoder = new Ean8Encoder();
			break;
		case UPC_A:
			encoder = new UpcAEncoder();
			break;
		case UPC_E:
			encoder = new UpcEEncoder.Writer();
			break;
		case ISBN:
			encoder = new Ean13Encoder.Isbn();
			break;
		case CODABAR:
			encoder = new CodabarEncoder();
			break;
		case CODE_93:
			encoder = new Code39Encoder.Code93();
			break;
		case ECODE_39:
			encoder = new Code39Encoder.Extended();
			break;
		case ITF_14:
			encoder = new ItfEncoder.Itf14();
			break;
		case CHINA_POST:
			encoder = new ItfEncoder.ChinaPost();
			break;
		case MATRIX_25:
			encoder = new ItfEncoder.Matrix25();
			break;
		case INDUSTRIAL_25:
			encoder = new ItfEncoder.Industrial25();
			break;
		case CODE_128:
		default:
			encoder = new Code128Encoder();
			break;
		}
		return encoder;
	}

	@Override
	protected final String sanitizeContents(String contents) {
		// Null and empty both become empty text, so prepare never receives null from encode.
		if (TextUtils.isEmpty(contents)) {
			return "";
		} else {
			return contents;
		}
	}

	@Override
	public final EncodeResult encode(String contents, int width, int height) {
		CodeContent encodingResult = null;
		String sanitizeContents = null;
		boolean[] resultNum;
		int w = 0;
		int h = 0;

		// The text actually encoded is the contents of prepare's result, not the raw input. That
		// CodeContent is kept in every returned result, even on failure.
		encodingResult = selectEncoder().prepare(sanitizeContents(contents));
		sanitizeContents = encodingResult.contents;
		resultNum = null;
		try {
			resultNum = selectEncoder().encode(sanitizeContents);
		} catch (Throwable e) {
			try {
				// When the chosen encoder throws, the same prepared text is encoded as Code-128
				// instead. The CodeContent in the result still comes from the chosen encoder's
				// prepare.
				resultNum = new Code128Encoder().encode(sanitizeContents);
			} catch (Throwable ex) {
				ex.printStackTrace();
				resultNum = null;
			}
		}
		if (resultNum == null) {
			return new EncodeResult(encodingResult, 0, 0, 0, 0, null);
		}

		try {
			w = resultNum.length;
			h = 1;
			BitGrid resultMatrix = new BitGrid(w, h);
			// Each boolean becomes one grid column, so x always equals i. A pattern of 95 booleans
			// gives a 95 by 1 grid whose set cells are the true entries.
			for (int i = 0, x = 0; i < w; i++, x++) {
				if (resultNum[i]) {
					resultMatrix.setRegion(x, 0, 1, 1);
				}
			}
			// The reported width and height are module counts, not the requested pixel size.
			return new EncodeResult(encodingResult, 0, 0, w, h, resultMatrix);
		} catch (Exception ex) {
			ex.printStackTrace();
			return new EncodeResult(encodingResult, 0, 0, 0, 0, null);
		}
	}
}
