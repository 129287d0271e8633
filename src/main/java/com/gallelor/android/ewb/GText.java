/*
 * Holds a text item of a shared drawing and converts it to and from a flat byte record. getRect
 * measures the text at the current size, anchors the box at points[0] and rewrites points[1] as
 * its lower-right corner, so draw and ptInMe both depend on it. getNetData writes styles, a
 * 60-byte font block, packed points and escaped UTF-16LE text, and getDataLen computes the same
 * count. onNetData reads that layout back into font, size, points, text and info, undoing the
 * escaping with replacyt20.
 */
package com.gallelor.android.ewb;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.com.lanrator.utils.LOGUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class GText extends Graph {

	private String TAG = "GText";
	private String text;
	/**
	 * Pixel text size used by draw and getRect; onNetData replaces it with the absolute received
	 * font height.
	 */
	private int size = 14;
	LOGFONT font = new LOGFONT();

	public GText() {
		this.setType(GTP_TEXT);
	}

	@Override
	public void draw(Canvas canvas) {
		try {
			Paint textPaint = new Paint();
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setColor(this.info.getFrameColor());
			textPaint.setTextSize(this.size);
			textPaint.setAntiAlias(true);
			if (this.xfermode != null) {
				textPaint.setXfermode(xfermode);
			}

			RectF r = this.getRect();
			if (!r.isEmpty()) {
				// The baseline sits a quarter of the box height above its bottom, e.g. a box from
				// y=100 to y=120 gives baseline 115.
				canvas.drawText(text, r.left - 1, r.bottom - r.height() / 4,
						textPaint);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		// Runs after the text, and also when drawing the text threw.
		super.draw(canvas);
	}

	@Override
	public Boolean ptInMe(PointF point) {
		// Goes through getRect, so a hit test also rewrites points[1].
		return this.getRect().contains(point.x, point.y);
	}

	@Override
	public RectF getRect() {
		RectF rTemp;
		Rect bounds;
		// Null and empty text both give an empty rectangle, which draw skips and which contains no
		// point.
		if ((text == null) || (text.equals(""))) {
			rTemp = new RectF(0, 0, 0, 0);
		} else {
			Paint pt = new Paint();
			pt.setStyle(Paint.Style.FILL);
			pt.setColor(this.info.getFrameColor());
			pt.setTextSize(this.size);
			bounds = new Rect();
			pt.getTextBounds(this.text, 0, this.text.length(), bounds);
			rTemp = new RectF(bounds);

			// Negative insets grow the bounds by 10 per side horizontally and 5 vertically, so
			// 50×12 becomes 70×22 before its top-left is moved to points[0].
			rTemp.inset(-10, -5);
			rTemp.offsetTo(points.get(0).x, points.get(0).y);

			// Needs at least two points, since set(1, …) fails otherwise; getNetData later sends
			// this corner.
			points.set(1, new PointF(rTemp.right, rTemp.bottom));

			rTemp = new RectF(points.get(0).x, points.get(0).y,
					points.get(1).x, points.get(1).y);
		}
		return rTemp;
	}

	public void setText(String t) {
		this.text = t;
	}

	@Override
	public int getNetData(byte[] data) {

		int i = 0;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			i = 0;
			// Layout: frame color 0–3, line style 4, line width 5, fill color 6–9, fill style 10;
			// the single-byte writes keep only the low byte of each int.
			dos.write(intToBytesL(colorToCOLORREF(this.info.getFrameColor()))); // 0
			i += 4;
			dos.write(this.info.getLineStyle()); // 4
			i += 1;
			dos.write(this.info.getLineWidth()); // 5
			i += 1;

			dos.write(intToBytesL(colorToCOLORREF(this.info.getFillColor()))); // 6
			i += 4;
			dos.write(this.info.getFillStyle()); // 10
			i += 1;
			dos.write(this.font.toBytes(), 0, this.font.toBytes().length); // 11
			i += this.font.toBytes().length;
			dos.write(intToBytesL(this.points.size())); // 71
			i += 4;
			// A negative coordinate has 65536 added, so x=-3, y=10 packs as 0xFFFD | 10<<16 =
			// 0x000AFFFD.
			for (int j = 0; j < this.points.size(); j++) {
				// x in the low 16 bits, y in the high 16 bits; negatives wrap to unsigned
				dos.write(intToBytesL((((this.points.get(j).x >= 0) ? (int) this.points
						.get(j).x
						: ((int) this.points.get(j).x + 65536)) & 0xffff)
						| (((this.points.get(j).y >= 0) ? (int) this.points
								.get(j).y
								: 65536 + (int) this.points.get(j).y) << 16))); // 75 + j*4
				i += 4;
			}

			if (this.text != null && !this.text.equals("")) {

				byte[] tmp = this.text.getBytes("UTF-16LE");

				// A null result, for more than 102400 source bytes, writes nothing but still
				// counts one byte.
				tmp = replacy02t(tmp, tmp.length);
				if (tmp != null) {
					dos.write(tmp, 0, tmp.length);
					i += tmp.length;
				} else {
					i++;
				}
			} else {
				i++;
			}

			// Copies i - 1 bytes: with escaped text this leaves out its final 00, and with no text
			// it equals exactly what was written; data must hold that many bytes.
			System.arraycopy(baos.toByteArray(), 0, data, 0, i - 1);
			dos.close();
			baos.close();

		} catch (IOException e) {

			e.printStackTrace();
		}
		return i;
	}

	@Override
	public int getDataLen() {
		int i = 0;
		// The fixed part is 4+1+1+4+1+60+4 = 75 bytes plus 4 per point, then the same text term as
		// getNetData; two points and no text give 84.
		i = 4 + 1 + 1 + 4 + 1 + this.font.toBytes().length + 4
				+ (this.points.size()) * 4;
		if (this.text != null && !this.text.equals("")) {
			try {
				byte[] tmp = this.text.getBytes("UTF-16LE");

				tmp = replacy02t(tmp, tmp.length);
				if (tmp != null) {
					i += tmp.length;
				} else {
					i++;
				}
			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			}
		} else {
			i++;
		}
		return i;
	}

	@Override
	public void onNetData(int ewbId, int pageNum, int userId, int id,
			byte[] data, int len) {

		int i = 0;
		int crFrame;
		int lineStyle, lineWidth, crFill, fillStyle;

		byte[] tmp = new byte[4];
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);

		try {
			dis.read(tmp);
			crFrame = bytesToIntL(tmp);
			lineStyle = dis.read();
			lineWidth = dis.read();
			dis.read(tmp);
			crFill = bytesToIntL(tmp);
			fillStyle = dis.read();

			dis.read(tmp);
			long hight = bytesToIntL(tmp);
			dis.read(tmp);
			long width = bytesToIntL(tmp);
			dis.read(tmp);
			long escape = bytesToIntL(tmp);
			dis.read(tmp);
			long ori = bytesToIntL(tmp);
			dis.read(tmp);
			long weight = bytesToIntL(tmp);
			byte italic = dis.readByte();
			byte underline = dis.readByte();
			byte strikout = dis.readByte();
			byte charSet = dis.readByte();
			byte outprecision = dis.readByte();
			byte clipPre = dis.readByte();
			byte quality = dis.readByte();
			byte pAnd = dis.readByte();
			byte[] faceName = new byte[32];
			dis.read(faceName);
			// Five 4-byte fields, eight single bytes and the 32-byte face name make 60 bytes, so
			// the point count starts at 71.
			i = 71;
			LOGUtils.d(TAG, "height=" + hight + ",width=" + width + ",weight="
					+ weight);
			this.font = new LOGFONT(hight, width, escape, ori, weight, italic,
					underline, strikout, charSet, outprecision, clipPre,
					quality, pAnd, faceName);
			this.size = (int) Math.abs(hight);
			dis.read(tmp);
			i += 4;
			int pointCount = bytesToIntL(tmp);
			// Rejects a count needing more 4-byte words than remain in the smaller of len and
			// data.length; font and size are already replaced then, while points, text and info
			// keep their old values.
			if (pointCount < 0
					|| pointCount > (Math.min(len, data.length) - i) / 4) {
				return;
			}
			while (points.size() != 0) {
				points.remove(0);
			}
			for (int j = 0; j < pointCount; j++) {
				dis.read(tmp);
				i += 4;
				int value = bytesToIntL(tmp);
				// Both halves are read unsigned, so 0x000AFFFD gives (65533, 10).
				PointF p = new PointF((value & 0xffff),
						((value >> 16) & 0xffff));

				this.points.add(p);
			}
			// Everything after the points up to len is text; one or zero remaining bytes give an
			// empty string.
			if (len - i > 1) {
				byte[] newData = new byte[len - i];
				System.arraycopy(data, i, newData, 0, len - i);
				newData = replacyt20(newData, len - i);
				this.text = new String(newData, "UTF-16LE");
			} else {
				this.text = "";
			}

			dis.close();
			bais.close();

		} catch (IOException e2) {

			e2.printStackTrace();
			return;
		}
		// Style and identity reach info only after the whole record parsed; status is reset to
		// GST_NONE.
		LOGUtils.i("GText", "onNetData:crFrame=" + crFrame + ",lineWidth="
				+ lineWidth);

		// 设置通用skill
		this.info.setFrameColor(COLORREFToColor(crFrame));

		this.info.setLineStyle(lineStyle);
		this.info.setLineWidth(lineWidth);

		this.info.setFillColor(COLORREFToColor(crFill));
		this.info.setFillStyle(fillStyle);

		// 设置uID
		this.info.setUserId(userId);
		this.info.setId(id);
		this.info.setStatus(GST_NONE);
		this.info.setEwbId(ewbId);
		this.info.setPageOwenTo(pageNum);
	}

	byte[] replacyt20(byte[] lpData, int nLen) {
		int m;
		m = 0;

		int dstLen = nLen * 3 + 1;
		if (nLen > dstLen) {
			return null;
		}
		byte[] bDst = new byte[dstLen];

		for (int k = 0; k < bDst.length; k++) {
			bDst[k] = 0;
		}

		for (int i = 0; i < nLen; i++) {
			// FF FF becomes 00 and FE FE becomes FF; a lone FF or FE, or one in the last position,
			// is copied unchanged.
			if ((lpData[i] == (byte) 0xFF) && (i != (nLen - 1))
					&& (lpData[i + 1] == (byte) 0xFF)) {
				bDst[m++] = (byte) 0x00;
				i++;
			} else if ((lpData[i] == (byte) 0xFE) && (i != (nLen - 1))
					&& (lpData[i + 1] == (byte) 0xFE)) {
				bDst[m++] = (byte) 0xFF;
				i++;
			} else {
				bDst[m++] = lpData[i];
			}
		}

		// Drops one byte while the last two are zero: "AB" decodes to 41 00 42 00 00 00 and
		// shrinks to 4 bytes, stopping when the byte before the last zero is 42.
		while ((m > 1) && (bDst[m - 1] == 0) && (bDst[m - 2] == 0)) {
			m--;
		}

		// 奇数长度加1对齐
		if ((m % 2) != 0) {

			// An odd count gets one zero byte appended so the result splits into whole UTF-16
			// units.
			byte[] temp = new byte[m + 1];
			temp[m] = 0; // 确保结束字符为0

			System.arraycopy(bDst, 0, temp, 0, m);
			return temp;
		} else {

			// An even count is kept, with its final byte set to zero.
			byte[] temp = new byte[m];
			System.arraycopy(bDst, 0, temp, 0, m);
			temp[m - 1] = 0;
			return temp;
		}
	}

	byte[] replacy02t(byte[] lpData, int nLen) {

		if (nLen > 102400) {
			return null;
		}
		byte[] bDst = new byte[nLen * 3 + 1];

		for (int k = 0; k < bDst.length; k++) {
			bDst[k] = 0;
		}

		int j = 0;

		// "AB" in UTF-16LE, 41 00 42 00, becomes 41 FF FF 42 FF FF.
		for (int i = 0; i < nLen; i++) { // 将00转换为FFFF，将FF转换为FEFE
			if (lpData[i] == (byte) 0x00) {
				bDst[j++] = (byte) 0xFF;
				bDst[j++] = (byte) 0xFF;
			} else if (lpData[i] == (byte) 0xFF) {
				bDst[j++] = (byte) 0xFE;
				bDst[j++] = (byte) 0xFE;
			} else {
				bDst[j++] = lpData[i];
			}
		}

		// The terminator makes "AB" 11 bytes; getNetData sends the first 10, whose four FF decode
		// to two trailing zeros that replacyt20 trims.
		bDst[j++] = (byte) 0xFF; // 加上4个结束符
		bDst[j++] = (byte) 0xFF;
		bDst[j++] = (byte) 0xFF;
		bDst[j++] = (byte) 0xFF;
		bDst[j++] = (byte) 0x00; // 确保有效数据结束

		byte[] temp = new byte[j];
		System.arraycopy(bDst, 0, temp, 0, j);

		return temp;

	}

	/**
	 * toBytes fixes this font block at 60 bytes, the size onNetData consumes.
	 */
	class LOGFONT {

		long lfHeight;
		long lfWidth;
		long lfEscapement;
		long lfOrientation;
		long lfWeight;
		byte lfItalic;
		byte lfUnderline;
		byte lfStrikeOut;
		byte lfCharSet;
		byte lfOutPrecision;
		byte lfClipPrecision;
		byte lfQuality;
		byte lfPitchAndFamily;
		byte[] lfFaceName = new byte[32];

		public LOGFONT() {

			// Defaults: height 14, weight 400, output precision 1, clip precision 5, all other
			// fields zero.
			this.lfHeight = 14;
			this.lfWidth = 0;
			this.lfEscapement = 0;
			this.lfOrientation = 0;
			this.lfWeight = 400;
			this.lfItalic = 0;

			this.lfUnderline = 0;
			this.lfStrikeOut = 0;
			this.lfCharSet = 0;
			this.lfOutPrecision = 1;

			this.lfClipPrecision = 5;
			this.lfQuality = 0;
			this.lfPitchAndFamily = 0;

			// Only six bytes; toBytes leaves the rest of the 32-byte name area zero.
			this.lfFaceName = "Tahoma".getBytes();

		}

		public LOGFONT(long lfHeightx, long lfWidthx, long lfEscapementx,
                       long lfOrientationx, long lfWeightx, byte lfItalicx, byte lfUnderlinex,
                       byte lfStrikeOutx, byte lfCharSetx, byte lfOutPrecisionx,
                       byte lfClipPrecisionx, byte lfQualityx, byte lfPitchAndFamilyx,
                       byte[] lfFaceNamex) {

			this.lfHeight = lfHeightx;
			this.lfWidth = lfWidthx;
			this.lfEscapement = lfEscapementx;
			this.lfOrientation = lfOrientationx;
			this.lfWeight = lfWeightx;
			this.lfItalic = lfItalicx;

			this.lfUnderline = lfUnderlinex;
			this.lfStrikeOut = lfStrikeOutx;
			this.lfCharSet = lfCharSetx;
			this.lfOutPrecision = lfOutPrecisionx;

			this.lfClipPrecision = lfClipPrecisionx;
			this.lfQuality = lfQualityx;
			this.lfPitchAndFamily = lfPitchAndFamilyx;

			this.lfFaceName = lfFaceNamex;

		}

		public byte[] toBytes() {
			// Five longs truncated to int at 0, 4, 8, 12 and 16, eight flag bytes at 20–27, face
			// name from 28.
			byte[] lf = new byte[60];

			System.arraycopy(intToBytesL((int) this.lfHeight), 0, lf, 0, 4);
			System.arraycopy(intToBytesL((int) this.lfWidth), 0, lf, 4, 4);
			System.arraycopy(intToBytesL((int) this.lfEscapement), 0, lf, 8, 4);
			System.arraycopy(intToBytesL((int) this.lfOrientation), 0, lf, 12, 4);
			System.arraycopy(intToBytesL((int) this.lfWeight), 0, lf, 16, 4);
			lf[20] = this.lfItalic;
			lf[21] = this.lfUnderline;
			lf[22] = this.lfStrikeOut;
			lf[23] = this.lfCharSet;
			lf[24] = this.lfOutPrecision;
			lf[25] = this.lfClipPrecision;
			lf[26] = this.lfQuality;
			lf[27] = this.lfPitchAndFamily;

			// Copied at its own length; a received name is exactly 32 bytes and fills 28–59.
			System.arraycopy(this.lfFaceName, 0, lf, 28, this.lfFaceName.length);

			return lf;
		}

		@Override
		public String toString() {
			return "LOGFONT [lfHeight=" + lfHeight + ", lfWidth=" + lfWidth
					+ ", lfEscapement=" + lfEscapement + ", lfOrientation="
					+ lfOrientation + ", lfWeight=" + lfWeight + ", lfItalic="
					+ lfItalic + ", lfUnderline=" + lfUnderline
					+ ", lfStrikeOut=" + lfStrikeOut + ", lfCharSet="
					+ lfCharSet + ", lfOutPrecision=" + lfOutPrecision
					+ ", lfClipPrecision=" + lfClipPrecision + ", lfQuality="
					+ lfQuality + ", lfPitchAndFamily=" + lfPitchAndFamily
					+ ", lfFaceName=" + Arrays.toString(lfFaceName) + "]";
		}

	}
	
}
