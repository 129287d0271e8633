/*
 * Runs a UDP receive thread that binds a socket and hands each datagram to callbackParseCmd.
 * callbackParseCmd reads the big-endian 4-byte type at the start of the datagram and passes the
 * decoded fields to callbacks on the static ActiveMeeting7Activity instance. create must run
 * before start, because run reads from dataSocket without a null check. The receive loop stops
 * when end clears mActive or when the activity's m_isExit flag is false. Callbacks are made only
 * while that flag is true.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.Context;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class UDPServer extends Thread {
	/**
	 * This is static, and create increments it on every failed bind, so the last port tried
	 * carries over to later instances.
	 */
	public static int PORT = 8000;
	/**
	 * Type codes compared with the first four bytes of each datagram in callbackParseCmd. Type 40
	 * is matched there as a literal.
	 */
	static int TUT_EWB = 1;
	static int TUT_VID = 2;
	static int TUT_VOC = 3;
	static int TUT_SCR = 5;
	static int TUT_H264 = 6;
	boolean mActive = true;
	ActiveMeeting7Activity mContext = null;
	private DatagramPacket dataPacket;
	// 服务端Socket
	private DatagramSocket dataSocket;
	// 字节数组
	private byte[] receiveByte;
	private static int mPackIndex = -1;
	private final String TAG = "UDPServer";
	static boolean isRcvVideo = false;

	/**
	 * The context must be an ActiveMeeting7Activity, or the cast throws ClassCastException.
	 */
	public UDPServer(Context context) {
		super();
		mContext = (ActiveMeeting7Activity) context;
	}

	/**
	 * Closes the socket and drops the buffers and the context. mActive is set back to true, but
	 * run would fail on the null socket until create is called again.
	 */
	public void ClearUDPServerData() {
		if (null != dataSocket) {
			dataSocket.close();
		}
		dataSocket = null;
		dataPacket = null;
		receiveByte = null;
		mContext = null;
		mActive = true;
	}

	/**
	 * Binds to PORT and, on any exception, increments PORT and retries. For example, if 8000 is
	 * busy, 8001 is tried next. There is no upper limit, and the bound port is returned.
	 */
	public int create() {
		while (true) {
			try {
				dataSocket = new DatagramSocket(PORT);
			} catch (Exception e) {
				PORT++;
				e.printStackTrace();
				continue;
			}
			if (dataSocket != null) {
				break;
			}
		}
		return PORT;
	}

	/**
	 * Valid only after create has bound a socket, because dataSocket is otherwise null.
	 */
	public int getPort() {
		return dataSocket.getLocalPort();
	}

	/**
	 * Only clears the flag checked at the top of the loop, so a receive that is already blocked
	 * keeps waiting for one more datagram.
	 */
	public void end() {
		mActive = false;
	}

	/**
	 * Little-endian: b[0] is the low byte. For example, {0x34, 0x12} gives 0x1234.
	 */
	public static short toShort(byte[] b) {
		short s = 0;
		short s0 = (short) (b[0] & 0xff);
		short s1 = (short) (b[1] & 0xff);
		s1 <<= 8;
		s = (short) (s0 | s1);
		return s;
	}

	public static short toShort2(byte[] b, int nOff) {
		short s = 0;
		short s0 = (short) (b[nOff + 0] & 0xff);
		short s1 = (short) (b[nOff + 1] & 0xff);
		s1 <<= 8;
		s = (short) (s0 | s1);
		return s;
	}

	@Override
	public void run() {
		try {
			// One 256 KiB buffer is reused for every datagram. Callbacks get ints or copied
			// arrays, not this buffer.
			receiveByte = new byte[1024 * 256];
			dataPacket = new DatagramPacket(receiveByte, receiveByte.length);
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
			while (mActive) {
				if (!ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_isExit) {
					mActive = false;
					return;
				}
				// receive shrinks the packet length to the size of the last datagram, so without
				// this reset a larger later datagram would be cut short.
				dataPacket.setLength(receiveByte.length);
				dataSocket.receive(dataPacket);
				int nRcvLen = dataPacket.getLength();
				if (nRcvLen > 0) {
					callbackParseCmd(receiveByte, nRcvLen);
				} else {
					Thread.sleep(10);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null != dataSocket)
			dataSocket.close();
	}

	/**
	 * Big-endian: b[0] is the high byte. For example, {0, 0, 0, 2} gives 2.
	 */
	public static int toInteger(byte[] b) {
		int res = 0;
		int r0 = b[0] & 0xff;
		int r1 = b[1] & 0xff;
		int r2 = b[2] & 0xff;
		int r3 = b[3] & 0xff;

		res |= r3;
		res |= (r2 << 8);
		res |= (r1 << 16);
		res |= (r0 << 24);
		return res;
	}

	/**
	 * Little-endian: for example, {2, 0, 0, 0} gives 2.
	 */
	public static int toIntegerLE(byte[] b) {
		int res = 0;
		int r3 = b[0] & 0xff;
		int r2 = b[1] & 0xff;
		int r1 = b[2] & 0xff;
		int r0 = b[3] & 0xff;

		res |= r3;
		res |= (r2 << 8);
		res |= (r1 << 16);
		res |= (r0 << 24);
		return res;
	}

	/**
	 * Two bytes little-endian, giving a result from 0 to 65535.
	 */
	public static int toIntegerLE2(byte[] b) {
		int res = 0;
		int r1 = b[0] & 0xff;
		int r0 = b[1] & 0xff;

		res |= r1;
		res |= (r0 << 8);
		return res;
	}

	/**
	 * This overload reads four bytes little-endian starting at nOffset.
	 */
	public static int toIntegerLE2(byte[] b, int nOffset) {
		int res = 0;
		int r3 = b[nOffset + 0] & 0xff;
		int r2 = b[nOffset + 1] & 0xff;
		int r1 = b[nOffset + 2] & 0xff;
		int r0 = b[nOffset + 3] & 0xff;

		res |= r3;
		res |= (r2 << 8);
		res |= (r1 << 16);
		res |= (r0 << 24);
		return res;
	}

	/**
	 * Returns the first byte as an unsigned value from 0 to 255.
	 */
	public static int tobyte(byte[] b) {
		int res = 0;
		int r0 = b[0] & 0xff;
		res |= r0;
		return res;
	}

	/**
	 * Each branch first checks that len covers its fixed header. For voice, the payload length at
	 * offset 4 must fit after the 8-byte header: with len 108, a value of 100 is accepted and 101
	 * is rejected.
	 */
	public void callbackParseCmd(byte[] byData, int len) {

		if (null != ActiveMeeting7Activity.m_ActiveMeeting7Activity && ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_isExit) {
			if (byData == null || len < 4 || len > byData.length) {
				return;
			}
			int nType = toInteger(byData);
			if (nType == TUT_VID) {// video
				if (len < 16) {
					return;
				}
				// Each field is copied into the first four bytes of this array and decoded
				// big-endian. For video, only srcID, head and length are forwarded.
				byte[] byTemData = new byte[len];

				System.arraycopy(byData, 4, byTemData, 0, 4);
				int dwSrcID = toInteger(byTemData);
				System.arraycopy(byData, 8, byTemData, 0, 4);
				int dwHead = toInteger(byTemData);

				System.arraycopy(byData, 12, byTemData, 0, 4);
				int dwLen = toInteger(byTemData);

				ActiveMeeting7Activity.m_ActiveMeeting7Activity.callbackVideoData(dwSrcID, dwHead, dwLen);
			} else if (nType == TUT_VOC) {// voice
				if (len < 8) {
					return;
				}
				byte[] bufferBien = new byte[4];

				System.arraycopy(byData, 4, bufferBien, 0, 4);
				int nlength = toInteger(bufferBien);
				if (nlength < 0 || nlength > len - 8) {
					return;
				}

				byte[] byVocBuf = new byte[nlength];
				System.arraycopy(byData, 8, byVocBuf, 0, nlength);
				ActiveMeeting7Activity.m_ActiveMeeting7Activity.callbackVocData(byVocBuf, nlength);
			} else if (nType == TUT_SCR) {// screen
				if (len < 12) {
					return;
				}
				byte[] byTemData = new byte[len];

				System.arraycopy(byData, 4, byTemData, 0, 4);
				int dwSrcID = toInteger(byTemData);
				System.arraycopy(byData, 8, byTemData, 0, 4);
				int dwHead = toInteger(byTemData);
				ActiveMeeting7Activity.m_ActiveMeeting7Activity.callbackScrData(dwSrcID, dwHead);
			} else if (nType == TUT_EWB) {
				// whiteboard packets are ignored
			} else if (nType == 40) {
				if (len < 8) {
					return;
				}
				// Sized to len so it can hold the len - 8 status bytes copied from offset 8. For
				// example, a 20-byte datagram yields 12 bytes and the user id read at offset 4.
				byte[] byTemData = new byte[len];
				System.arraycopy(byData, 4, byTemData, 0, 4);
				int nUser = toInteger(byTemData);
				System.arraycopy(byData, 8, byTemData, 0, len - 8);
				ActiveMeeting7Activity.m_ActiveMeeting7Activity.callbackStatus(byTemData, len - 8, nUser);
			}

		}
	}
}
