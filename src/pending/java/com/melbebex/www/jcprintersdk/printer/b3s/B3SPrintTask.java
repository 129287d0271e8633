/*
 * Runs a B3S label print job. Page size and margins are given in millimetres and kept as printer
 * dots; drawing calls go to CommonDraw in dots, and endPage captures the rendered bitmap to send.
 * commitJob hands the sending to a CommitJobThread, which can send the print-start instruction,
 * cuts each bitmap into 200-dot packets through B3SBitmapUtil, exchanges them with DataSend and
 * DataCheck, and reports progress through the PrintCallback. cancelJob runs on the caller's thread
 * and works with that thread through the volatile flags isCancelJob, mAllowCancel,
 * mPrintingProcessCancelJobSuccess and isEndJob. One shared instance holds all of this state, so
 * calls go startJob, startPage, drawing, endPage, then commitJob.
 */
package com.melbebex.www.jcprintersdk.printer.b3s;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.util.CommonDraw;
import com.melbebex.www.jcprintersdk.util.LogFileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class B3SPrintTask implements PrintTask {

    private static final String TAG = "B3SPrintTask";

    /**
     * Dots per data packet; sentPageData divides the page length by this to count packets and to
     * choose the extra check.
     */
    private static final int CHECK_FOR_200 = 200;

    /**
     * Widest page, in dots, handed to the bitmap packer: 576 dots is 72 mm at the 8 dots per mm
     * used by mm2Pix.
     */
    private static final int MAX_LABEL_WIDTH = 576;

    /**
     * 单页打印页面的宽
     */
    private int mWidth = 0;

    /**
     * 单页打印页面的高
     */
    private int mHeight = 0;

    /**
     * 上边距
     */
    int mMarginTop;

    /**
     * 下边距
     */
    int mMarginBottom;

    /**
     * 左边距
     */
    int mMarginLeft;

    /**
     * 右边距
     */
    int mMarginRight;

    /**
     * 任务提交线程
     */
    private CommitJobThread mCommitJobThread;

    /**
     * 单例模式
     */
    private static B3SPrintTask sB3SPrintTask;

    /**
     * 打印页面旋转角度
     */
    private int mOrientation;

    /**
     * 打印当前，打印任务的数量
     */
    private int mCurrentPrintJobQuantity;

    /**
     * 已提交的打印份数累计
     */
    private int mPrintCopies;

    /**
     * 本次提交的任务已打印的数量
     */
    private int mStartPrintQuantity;

    /**
     * 总打印数量
     */
    private int mTotalQuantityOfPrints;

    /**
     * 打印结束标识
     */
    private volatile boolean isEndJob;

    /**
     * 取消打印标识
     */
    private volatile boolean isCancelJob;

    /**
     * The last bitmap built by endPage; it is also the only entry of mPrintBitmaps.
     */
    private Bitmap mPageBitmap;

    /**
     * 打印的Bitmap集合
     */
    private List<Bitmap> mPrintBitmaps = new ArrayList<>();

    /**
     * 打印过程中在应答接收失败,取消打印是否成功标识
     */
    private volatile boolean mPrintingProcessCancelJobSuccess = true;

    /**
     * 允许取消打印标识
     */
    private volatile boolean mAllowCancel = true;

    /**
     * Private so that getInstance is the only way to get the shared instance.
     */
    private B3SPrintTask() {

    }

    /**
     * Double-checked lazy creation: the lock is taken only while the field is still null.
     */
    public static B3SPrintTask getInstance() {
        if (sB3SPrintTask == null) {
            synchronized (B3SPrintTask.class) {
                if (sB3SPrintTask == null) {
                    sB3SPrintTask = new B3SPrintTask();
                }
            }
        }
        return sB3SPrintTask;
    }

    /**
     * Converts every size to dots with mm2Pix; a 50 x 30 mm label gives mWidth 400 and mHeight
     * 240.
     */
    @Override
    public void startJob(double width, double height, int pageRotationAngle, double marginTop, double marginLeft, double marginBottom, double marginRight) {
        //每次开始任务时重置取消打印标识
        isCancelJob = false;
        // Clears the flags a previous job may have left set, including the static flag DataSend's
        // response waits check.
        isEndJob = false;
        //重置发送指令等待应答的取消标识
        DataSend.sCancelJob = false;
        // Both start false, so a cancelJob called before commitJob keeps polling until commitJob
        // or the commit thread sets them.
        mPrintingProcessCancelJobSuccess = false;
        mAllowCancel = false;
        mPrintCopies = 0;
        mCurrentPrintJobQuantity = 0;
        // Defaults to 1 until setTotalQuantityOfPrints overwrites it.
        mTotalQuantityOfPrints = 1;
        mOrientation = pageRotationAngle;
        mMarginTop = mm2Pix(marginTop);
        mMarginBottom = mm2Pix(marginBottom);
        mMarginLeft = mm2Pix(marginLeft);
        mMarginRight = mm2Pix(marginRight);
        mWidth = mm2Pix(width);
        mHeight = mm2Pix(height);
    }

    /**
     * Prepares the canvas at the page size in dots that startJob stored.
     */
    @Override
    public void startPage(Canvas canvas, int rotationAngle) {
        CommonDraw.startPage(canvas, mWidth, mHeight, rotationAngle);
    }

    /**
     * Builds the page bitmap from the drawn canvas at the stored size and rotation.
     */
    @Override
    public Bitmap endPage(int pageRotationAngle) {
        //Bitmap重复利用时清空原bitmap
        mPageBitmap = CommonDraw.endPage(mWidth, mHeight, pageRotationAngle);
        // The list is cleared first, so it holds exactly one bitmap after each endPage and the
        // next commit prints only the latest page.
        mPrintBitmaps.clear();
        mPrintBitmaps.add(mPageBitmap);
        return mPageBitmap;
    }

    @Override
    public void setTotalQuantityOfPrints(int quantity) {
        mTotalQuantityOfPrints = quantity;
    }

    /**
     * The openCutter argument goes into the thread's first-page flag, so true makes commitJobSync
     * send the print-start instruction before any page.
     */
    @Override
    public void commitJob(boolean openCutter, int quantity, int orientation, String sn, OutputStream outputStream, InputStream inputStream, PrintCallback printCallBack) {
        // A cancel that came before commit marks the cancel as finished so the cancelJob poll can
        // call endJob, and no thread starts.
        if (isCancelJob) {
            mAllowCancel = true;
            mPrintingProcessCancelJobSuccess = true;
            return;
        }
        // Cleared here so that cancelJob waits until the commit thread reaches a point where
        // stopping is allowed.
        mAllowCancel = false;
        mPrintingProcessCancelJobSuccess = false;
        // Sending runs on its own thread, so commitJob returns at once and results come back only
        // through the callback.
        mCommitJobThread = new CommitJobThread(openCutter, quantity, orientation, outputStream, inputStream, printCallBack);
        mCommitJobThread.start();
    }

    /**
     * 提交打印任务
     *
     * @param isPrintFirstPage 是否是一联里面打印的第一页 true：是   false:不是
     */
    private void commitJobSync(boolean isPrintFirstPage, int quantity, int orientation, OutputStream outputStream, InputStream inputStream, PrintCallback printCallBack) {
        //提交任务时，重置，这个标识
        mStartPrintQuantity = 0;
        // mPrintCopies adds up copies over all commits of the job, while mCurrentPrintJobQuantity
        // keeps only this commit's count; progress is computed from both.
        mPrintCopies += quantity;
        //记录这次打印任务的数量
        mCurrentPrintJobQuantity = quantity;
        // Only the first commit of a job sends the print-start instruction; later ones go straight
        // to page data.
        if (isPrintFirstPage) {
            //发送开始打印数据包指令,并获取校验结果
            int check = DataSend.printStartInstructionSend(outputStream, inputStream, printCallBack);
            //这儿的cancelJob的标识是用来跳出应答和退出方法的
            if (isCancelJob) {
                mAllowCancel = true;
                mPrintingProcessCancelJobSuccess = true;
                return;
            }
            // -3 ends the job without a callback and sets isEndJob, so a pending cancelJob returns
            // true without sending endJob.
            if (check == -3) {
                mAllowCancel = true;
                isEndJob = true;
                mPrintingProcessCancelJobSuccess = true;
                return;
            }
            // -2 ends the job and reports code 8, which the code marks as paper the printer does
            // not support.
            if (check == -2) {
                mAllowCancel = true;
                mPrintingProcessCancelJobSuccess = true;
                isEndJob = true;
                //打印机不支持此型号纸
                printCallBack.onAbnormalResponse(8);
                return;
            }
            // -1 reports code 16 but leaves isEndJob false, so a later cancelJob still sends
            // endJob.
            if (check == -1) {
                mAllowCancel = true;
                mPrintingProcessCancelJobSuccess = true;
                isEndJob = false;
                printCallBack.onAbnormalResponse(16);
                return;
            }
            isEndJob = false;
            // mPrintBitmaps is empty when endPage was not called since startJob, and then code 5
            // is reported instead of sending.
            int len = mPrintBitmaps.size();
            if (len != 0) {
                generateAndSendPageData(quantity, orientation, outputStream, inputStream, printCallBack, len);
            } else {
                mAllowCancel = true;
                mPrintingProcessCancelJobSuccess = true;
                printCallBack.onAbnormalResponse(5);
            }
        } else {
            // Same cancel check as the first-page path, but no start instruction is sent here.
            if (isCancelJob) {
                mAllowCancel = true;
                mPrintingProcessCancelJobSuccess = true;
                return;
            }
            int len = mPrintBitmaps.size();
            if (len != 0) {
                generateAndSendPageData(quantity, orientation, outputStream, inputStream, printCallBack, len);
            } else {
                mAllowCancel = true;
                mPrintingProcessCancelJobSuccess = true;
                printCallBack.onAbnormalResponse(5);
            }
        }
    }

    /**
     * 生成并且发送页数据
     *
     * @param quantity      每页打印的份数
     * @param orientation   页面旋转角度
     * @param outputStream  打印机输出流
     * @param inputStream   打印机输入流
     * @param printCallBack 回调
     * @param len           一联内所有label的数量，说到底也是上面的循环次数
     */
    private void generateAndSendPageData(int quantity, int orientation, OutputStream outputStream, InputStream inputStream, PrintCallback printCallBack, int len) {
        // For 90 and 270 degrees the page is sent along its width in dots (mWidth); for other
        // angles along its height (mHeight).
        if (orientation == 90 || orientation == 270) {
            List<List<List<Byte>>> packetData;
            for (int i = 0; i < len; i++) {
                Bitmap bitmap = mPrintBitmaps.get(i);
                System.currentTimeMillis();
                // Packets are built once per bitmap and resent for each copy.
                packetData = generatePageData(orientation, bitmap);
                //打印端发送应答是否异常的标识
                boolean sendDataResponse = false;
                boolean stopSend = false;
                // 将生成的包数据里面的数据真正的发送到打印机
                for (int x = 0; x < quantity; x++) {
                    // Each copy is one full page exchange: page start, length, packets and
                    // responses.
                    sendDataResponse = sentPageData(mWidth, packetData, outputStream, inputStream, printCallBack);
                    if (printCallBack != null) {
                        // Progress counts copies over the whole job: with a first commit of 3 it
                        // reports 1, 2, 3; a second commit of 2 makes mPrintCopies 5, so it
                        // reports 3 + 1 and 3 + 2, giving 4 and 5.
                        printCallBack.onPrintProgress(++mStartPrintQuantity + (mPrintCopies - mCurrentPrintJobQuantity));
                    }
                    // A cancel or a failed exchange stops the remaining copies at once.
                    if (isCancelJob || !sendDataResponse) {
                        stopSend = true;
                        break;
                    }
                }
                // Set after every bitmap, whether it succeeded or not, so a waiting cancelJob can
                // go on.
                mAllowCancel = true;
                mPrintingProcessCancelJobSuccess = true;
                if (stopSend) {
                    return;
                }
                // Page completion is reported only when the last copy's exchange succeeded, and
                // DataCheck may then report exceptions again.
                if (sendDataResponse && printCallBack != null) {
                    printCallBack.onPrintPageCompleted();
                    DataCheck.sAllowReportException = true;
                }
            }
        } else {
            List<List<List<Byte>>> packetData;
            for (int i = 0; i < len; i++) {
                packetData = generatePageData(orientation, mPrintBitmaps.get(i));
                //打印端发送应答是否异常的标识
                boolean sendDataResponse = false;
                boolean stopSend = false;
                // 将生成的包数据里面的数据真正的发送到打印机
                for (int x = 0; x < quantity; x++) {
                    // With the 30 mm high label of the startJob example this sends 240 as the page
                    // length.
                    sendDataResponse = sentPageData(mHeight, packetData, outputStream, inputStream, printCallBack);
                    if (printCallBack != null) {
                        printCallBack.onPrintProgress(++mStartPrintQuantity + (mPrintCopies - mCurrentPrintJobQuantity));
                    }
                    if (isCancelJob || !sendDataResponse) {
                        stopSend = true;
                        break;
                    }
                }
                // Same release of the cancel wait as in the rotated branch; break here has the
                // same effect as return there, since nothing follows the loop.
                mAllowCancel = true;
                mPrintingProcessCancelJobSuccess = true;
                if (stopSend) {
                    break;
                }
                if (sendDataResponse && printCallBack != null) {
                    printCallBack.onPrintPageCompleted();
                    DataCheck.sAllowReportException = true;
                }
            }
        }
    }

    /**
     * 生成B3S打印的数据包
     *
     * @param angle  页面旋转角度
     * @param bitmap 页数据图片
     * @return 包数据
     */
    private List<List<List<Byte>>> generatePageData(int angle, Bitmap bitmap) {
        List<List<List<Byte>>> packetData;
        // Sets the packer's bound value before each page is packed.
        B3SBitmapUtil.setBoundAries(0x7f);
        // For rotated pages the packer gets the height as its width and the width as its length,
        // matching the mWidth page length used when sending.
        if (angle == 90 || angle == 270) {
            //每次最多打印576
            packetData = B3SBitmapUtil.processingBitmapData(bitmap, Math.min(mHeight, MAX_LABEL_WIDTH), mWidth);
        } else {
            // Width over 576 dots is cut to 576; a 50 x 30 mm page gives
            // processingBitmapData(bitmap, 400, 240).
            packetData = B3SBitmapUtil.processingBitmapData(bitmap, Math.min(mWidth, MAX_LABEL_WIDTH), mHeight);
        }
        return packetData;
    }

    /**
     * 取消打印
     *
     * @param outputStream  打印机输出流
     * @param inputStream   打印机输入流
     * @param printCallBack 回调
     */
    @Override
    public boolean cancelJob(OutputStream outputStream, InputStream inputStream, PrintCallback printCallBack) {
        // A second call while a cancel is already in progress returns false at once.
        if (isCancelJob || DataSend.sCancelJob) {
            return false;
        }
        // Both flags are set so that the job's own checks and DataSend's response waits see the
        // cancel and leave early.
        isCancelJob = true;
        DataSend.sCancelJob = true;
        try {
            // Polls up to 1000 times; each round sleeps 10 ms only while mAllowCancel is false, so
            // the wait lasts at most about 10 s, and once it is true the remaining rounds run
            // without sleeping.
            for (int i = 0; i < 1000; i++) {
                if (!mAllowCancel) {
                    Thread.sleep(10);
                }
                // The commit side sets this when it has stopped; if isEndJob is already set the
                // job has ended and nothing more is sent.
                if (mPrintingProcessCancelJobSuccess) {
                    if (isEndJob) {
                        return true;
                    } else {
                        LogFileUtils.e(TAG, "SDK-功能测试-进入退出打印cancel方法-退出成功");
                        //未结束时执行endJob结束打印任务
                        return endJob(outputStream, inputStream, printCallBack);
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Reached when the poll runs out or is interrupted without the commit side reporting a
        // stop.
        return false;
    }

    /**
     * 发送页数据
     *
     * @param dotCount      页宽
     * @param packetData    包数据
     * @param outputStream  打印输出流
     * @param inputStream   打印输入流
     * @param printCallBack 回调
     * @return 发送数据是否完成
     */
    private boolean sentPageData(int dotCount, List<List<List<Byte>>> packetData, OutputStream outputStream, InputStream inputStream, PrintCallback printCallBack) {
        // 发送开始打印label数据包
        int printPageStartInstructionSend = DataSend.printPageStartInstructionSend(outputStream, inputStream, printCallBack);
        // -3 from the page-start instruction fails the page without a callback.
        if (printPageStartInstructionSend == -3) {
            return false;
        }
        // -1 is reported as code 16 unless a cancel is in progress, in which case it is treated as
        // the cancel finishing.
        if (printPageStartInstructionSend == -1) {
            if (isCancelJob) {
                mAllowCancel = true;
                mPrintingProcessCancelJobSuccess = true;
                return false;
            }
            printCallBack.onAbnormalResponse(16);
            return false;
        }
        boolean checkFoule = false;
        // 标签长度
        int printPageHeightInstructionSend = DataSend.printPageHeightInstructionSend(dotCount, outputStream, inputStream, printCallBack);
        if (printPageHeightInstructionSend == -3) {
            return false;
        }
        if (printPageHeightInstructionSend == -1) {
            if (isCancelJob) {
                mAllowCancel = true;
                mPrintingProcessCancelJobSuccess = true;
                return false;
            }
            printCallBack.onAbnormalResponse(16);
            return false;
        }
        //按每200点一包计算包数
        if (dotCount % CHECK_FOR_200 == 0) {
            checkFoule = true;
        }
        int len;
        if (checkFoule) {
            len = dotCount / CHECK_FOR_200;
        } else {
            len = dotCount / CHECK_FOR_200 + 1;
        }
        // Sequence number passed to each 200-dot check; it starts at 1 and grows after each check
        // that succeeds.
        int checkForFoule = 1;
        try {
            // Single packet: a length of up to 200 dots, or exactly 200 with the extra check.
            if (len == 1) {
                sendData(packetData.get(0), outputStream);
                if (checkFoule) {
                    // isCancelJob is passed by value, so each DataCheck call sees the flag as it
                    // was when the call began.
                    if (DataCheck.printCheckData200(outputStream, inputStream, printCallBack, checkForFoule, isCancelJob)) {
                        if (DataCheck.checkResponseData(15, 1, outputStream, inputStream, printCallBack, isCancelJob)) {
                            return true;
                        }
                        if (isCancelJob) {
                            mAllowCancel = true;
                            mPrintingProcessCancelJobSuccess = true;
                        }
                    }
                    return false;
                }
                // For lengths under 200 only the final response is checked after the one packet.
                if (DataCheck.checkResponseData(15, 1, outputStream, inputStream, printCallBack, isCancelJob)) {
                    return true;
                }
                if (isCancelJob) {
                    mAllowCancel = true;
                    mPrintingProcessCancelJobSuccess = true;
                }
                return false;
            }
            // Every packet but the last is followed by a 200-dot check; for 400 dots, packet 0 is
            // checked with number 1 and packet 1 with number 2 before the final response.
            for (int j = 0; j < len - 1; j++) {
                sendData(packetData.get(j), outputStream);
                LogFileUtils.d(TAG, " SDK-功能测试-发送完成第" + j + "包数据");
                if (DataCheck.printCheckData200(outputStream, inputStream, printCallBack, checkForFoule, isCancelJob)) {
                    checkForFoule++;
                } else {
                    return false;
                }
            }
            // The last packet goes out after the loop because whether it gets a 200-dot check
            // depends on checkFoule.
            sendData(packetData.get(len - 1), outputStream);
            LogFileUtils.d(TAG, " SDK-功能测试-发送完成最后一包数据");

            // Exact multiple of 200: the last packet gets its 200-dot check with the next sequence
            // number, then the final response check.
            if (checkFoule) {
                if (DataCheck.printCheckData200(outputStream, inputStream, printCallBack, checkForFoule, isCancelJob)) {
                    if (DataCheck.checkResponseData(15, 1, outputStream, inputStream, printCallBack, isCancelJob)) {
                        return true;
                    }
                    //回包检验失败时，若正在取消打印则标记取消完成
                    if (isCancelJob) {
                        mAllowCancel = true;
                        mPrintingProcessCancelJobSuccess = true;
                    }
                }
                return false;
            }
            // Not a multiple of 200: the short last packet is followed only by the final response
            // check.
            if (DataCheck.checkResponseData(15, 1, outputStream, inputStream, printCallBack, isCancelJob)) {
                return true;
            }
            // A failed final check during a cancel counts as the cancel finishing.
            if (isCancelJob) {
                mAllowCancel = true;
                mPrintingProcessCancelJobSuccess = true;
            }
            return false;
        } catch (IOException e) {
            LogFileUtils.e(TAG, "SDK-功能测试-单次打印-进入io异常 ");
            // An IOException during a cancel fails the page quietly; otherwise code 19 is reported
            // when a callback is set.
            if (isCancelJob) {
                return false;
            }
            if (printCallBack != null) {
                printCallBack.onAbnormalResponse(19);
            }
        }
        return false;
    }

    /**
     * 发送图片打印数据包
     *
     * @param listData     多个包的数据
     * @param outputStream 打印输出流
     * @throws IOException 抛出io异常
     */
    private void sendData(List<List<Byte>> listData, OutputStream outputStream) throws IOException {
        // Each inner list is one write; its Byte values are copied into a byte array first.
        try {
            for (int i = 0; i < listData.size(); i++) {
                byte[] listBytes = new byte[listData.get(i).size()];
                for (int x = 0; x < listBytes.length; x++) {
                    listBytes[x] = listData.get(i).get(x);
                }
                outputStream.write(listBytes);
                // Sleeps 1 ms between writes; an interrupt skips the rest of this packet and the
                // method returns without an error.
                Thread.sleep(1);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean endJob(OutputStream outputStream, InputStream inputStream, PrintCallback printCallBack) {
        // On success isEndJob is set, so a later cancelJob that finds the cancel finished returns
        // true without ending again.
        if (DataCheck.checkResponseData(15, 2, outputStream, inputStream, printCallBack, isCancelJob)) {
            isEndJob = true;
            LogFileUtils.e(TAG, "SDK-功能测试-进入endJob方法-是否结束成功：true");
            return isEndJob;
        }
        LogFileUtils.e(TAG, "SDK-功能测试-进入打印endJob方法-是否结束成功：false");
        return false;
    }

    /**
     * Every double argument is changed from millimetres to dots with mm2Pix; int, float, byte,
     * boolean and String arguments pass through unchanged. The draw methods below follow the same
     * rule.
     */
    @Override
    public void drawText(Canvas canvas, String sn, double leftRightMargin, double topMargin, double centreWidthHeight, double codeFontSize, double rotation, double offset, float sideMax, byte barcodeType, int rightLeftMargin, int topBottomMargin, boolean align, String format) {
        CommonDraw.drawText(canvas, sn, mm2Pix(leftRightMargin), mm2Pix(topMargin), mm2Pix(centreWidthHeight), mm2Pix(codeFontSize), mm2Pix(rotation), mm2Pix(offset), sideMax, barcodeType, rightLeftMargin, topBottomMargin, align, format);
    }

    /**
     * Same conversion as the overload above, with a Typeface instead of a format string.
     */
    @Override
    public void drawText(Canvas canvas, String text, double leftRightMargin, double topMargin, double centreWidthHeight, double codeFontSize, double rotation, double offset, float sideMax, byte barcodeType, int rightLeftMargin, int topBottomMargin, boolean align, Typeface typeface) {
        CommonDraw.drawText(canvas, text, mm2Pix(leftRightMargin), mm2Pix(topMargin), mm2Pix(centreWidthHeight), mm2Pix(codeFontSize), mm2Pix(rotation), mm2Pix(offset), sideMax, barcodeType, rightLeftMargin, topBottomMargin, align, typeface);
    }

    /**
     * Besides the converted arguments, the page width and height in dots from startJob are also
     * passed.
     */
    @Override
    public void drawBarCode(Canvas canvas, String barCode, int offset, double textPlacement, double barCodeWidthHeight, double barCodeLanguage, double leftRightMargin, double topBottomMargin, double alignX, int alignAngle, final int alignY) {
        CommonDraw.drawBarCode(canvas, barCode, offset, mm2Pix(textPlacement), mm2Pix(barCodeWidthHeight), mm2Pix(barCodeLanguage), mm2Pix(leftRightMargin), mm2Pix(topBottomMargin), mm2Pix(alignX), alignAngle, alignY, mWidth, mHeight);
    }

    /**
     * Size, x position and the double code option are converted; alignY passes through.
     */
    @Override
    public void drawQrCode(Canvas canvas, String qrCode, double qrCodeSize, double qrCodeLanguage, double x, int alignY) {
        CommonDraw.drawQrCode(canvas, qrCode, mm2Pix(qrCodeSize), mm2Pix(qrCodeLanguage), mm2Pix(x), alignY);
    }

    /**
     * The bitmap itself is drawn as given; only the position and the two double values are
     * converted.
     */
    @Override
    public void drawBitmap(Canvas canvas, Bitmap pictureCode, double x, double y, double strokeWidth, double fillColor, final int align) {
        CommonDraw.drawBitmap(canvas, pictureCode, mm2Pix(x), mm2Pix(y), mm2Pix(strokeWidth), mm2Pix(fillColor), align);
    }

    /**
     * fillColor is an int and is passed unconverted, unlike the doubles.
     */
    @Override
    public void drawLine(Canvas canvas, double startX, double y, double endX, double endY, double strokeWidth, int fillColor) {
        CommonDraw.drawLine(canvas, mm2Pix(startX), mm2Pix(y), mm2Pix(endX), mm2Pix(endY), mm2Pix(strokeWidth), fillColor);
    }

    /**
     * strokeWidth here is an int and passes through; the seven doubles are converted.
     */
    @Override
    public void drawLine(Canvas canvas, double startY, double startWidth, double startHeight, double endWidth, double endHeigth, double borderThick, double radius, int strokeWidth) {
        CommonDraw.drawLine(canvas, mm2Pix(startY), mm2Pix(startWidth), mm2Pix(startHeight), mm2Pix(endWidth), mm2Pix(endHeigth), mm2Pix(borderThick), mm2Pix(radius), strokeWidth);
    }

    /**
     * The int stroke width and color are passed as given.
     */
    @Override
    public void drawRectangle(Canvas canvas, double startX, double startY, double width, double height, double borderThick, int strokeWidth, int color) {
        CommonDraw.drawRectangle(canvas, mm2Pix(startX), mm2Pix(startY), mm2Pix(width), mm2Pix(height), mm2Pix(borderThick), strokeWidth, color);
    }

    /**
     * Same as the overload above, with two more converted values, v and totalHeight.
     */
    @Override
    public void drawRectangle(Canvas canvas, double startX, double startY, double width, double height, double v, double totalHeight, double borderThick, int strokeWidth, int color) {
        CommonDraw.drawRectangle(canvas, mm2Pix(startX), mm2Pix(startY), mm2Pix(width), mm2Pix(height), mm2Pix(v), mm2Pix(totalHeight), mm2Pix(borderThick), strokeWidth, color);
    }

    /**
     * The double corner value is converted along with the position and size.
     */
    @Override
    public void drawRoundRect(Canvas canvas, double startX, double startY, double endWidth, double endHeight, double borderThick, double value, int strokeWidth, int color) {
        CommonDraw.drawRoundRect(canvas, mm2Pix(startX), mm2Pix(startY), mm2Pix(endWidth), mm2Pix(endHeight), mm2Pix(borderThick), mm2Pix(value), strokeWidth, color);
    }

    /**
     * Adds the converted z and totalHeight values to the overload above.
     */
    @Override
    public void drawRoundRect(Canvas canvas, double startX, double startY, double endWidth, double endHeight, double z, double totalHeight, double borderThick, double value, int strokeWidth, int color) {
        CommonDraw.drawRoundRect(canvas, mm2Pix(startX), mm2Pix(startY), mm2Pix(endWidth), mm2Pix(endHeight), mm2Pix(z), mm2Pix(totalHeight), mm2Pix(borderThick), mm2Pix(value), strokeWidth, color);
    }

    /**
     * Only the four doubles are converted; strokeWidth passes through.
     */
    @Override
    public void drawCircle(Canvas canvas, double startX, double startY, double width, double height, int strokeWidth) {
        CommonDraw.drawCircle(canvas, mm2Pix(startX), mm2Pix(startY), mm2Pix(width), mm2Pix(height), strokeWidth);
    }

    /**
     * Adds the converted x and radius values to the overload above.
     */
    @Override
    public void drawCircle(Canvas canvas, double startX, double startY, double x, double width, double height, double radius, int strokeWidth) {
        CommonDraw.drawCircle(canvas, mm2Pix(startX), mm2Pix(startY), mm2Pix(x), mm2Pix(width), mm2Pix(height), mm2Pix(radius), strokeWidth);
    }

    /**
     * The two trailing ints pass through unchanged.
     */
    @Override
    public void drawOval(Canvas canvas, double startX, double startY, double endX, double endY, double radius, int strokeWidth, int startWidth) {
        CommonDraw.drawOval(canvas, mm2Pix(startX), mm2Pix(startY), mm2Pix(endX), mm2Pix(endY), mm2Pix(radius), strokeWidth, startWidth);
    }

    /**
     * The seven doubles are converted; the two trailing ints are passed as given.
     */
    @Override
    public void drawOval(Canvas canvas, double startWidth, double startHeight, double endWidth, double endHeight, double borderThick, double radius, double totalHeight, int strokeWidth, int startHeight1) {
        CommonDraw.drawOval(canvas, mm2Pix(startWidth), mm2Pix(startHeight), mm2Pix(endWidth), mm2Pix(endHeight), mm2Pix(borderThick), mm2Pix(radius), mm2Pix(totalHeight), strokeWidth, startHeight1);
    }

    @Override
    public int mm2Pix(double dot) {
        // 8 dots per millimetre; a fractional part of at least 1e-10 rounds up, smaller ones are
        // cut off. For example, 30 mm gives 240, 2.55 mm gives 20.4 and then 21, and 12.5 mm gives
        // exactly 100.
        dot *= 8;
        int distance = (int) dot;
        return (int) ((dot - Math.floor(dot)) >= 1e-10 ? distance + 1 : dot);
    }

    /**
     * Carries one commit's arguments to the background thread; its first-page flag decides whether
     * the print-start instruction is sent.
     */
    class CommitJobThread extends Thread {

        boolean mIsPrintFirstPage;

        int mQuantity;

        int mOrientation;

        OutputStream mOutputStream;

        InputStream mInputStream;

        PrintCallback mPrintCallBack;

        CommitJobThread(boolean isPrintFirstPage, int quantity, int orientation,
                        OutputStream outputStream, InputStream inputStream, PrintCallback printCallBack) {
            mIsPrintFirstPage = isPrintFirstPage;
            mQuantity = quantity;
            mOrientation = orientation;
            mOutputStream = outputStream;
            mInputStream = inputStream;
            mPrintCallBack = printCallBack;
        }

        @Override
        public void run() {
            // No Runnable was given to this Thread, so super.run() does nothing and the work is
            // all in commitJobSync.
            super.run();
            commitJobSync(mIsPrintFirstPage, mQuantity, mOrientation, mOutputStream, mInputStream, mPrintCallBack);
        }
    }
}
