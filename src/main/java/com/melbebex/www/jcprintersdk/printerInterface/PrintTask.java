package com.melbebex.www.jcprintersdk.printerInterface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sizes come in two units: startJob takes page margins in mm, while the draw methods take
 * positions and sizes in px. mm2Pix converts from mm to px, so a layout given in mm should go
 * through it before any draw call. Each page has a startPage call that takes a canvas and a
 * currentRow, and an endPage call for the same row that returns a Bitmap. commitJob, cancelJob and
 * endJob all take the output and input streams plus a PrintCallback. cancelJob and endJob return a
 * boolean, and commitJob returns nothing.
 */
public interface PrintTask {

    /**
     * 开始一个标签
     * @param pageWidth 标签宽度
     * @param pageHeight 标签长度
     * @param density 标签浓度
     * @param marginTop 标签顶部边距 单位：mm
     * @param marginLeft 标签左部边距 单位：mm
     * @param marginRight 标签右部边距 单位：mm
     * @param marginBottom 标签底部边距 单位：mm
     */
    void startJob(double pageWidth, double pageHeight, int density, double marginTop, double marginLeft, double marginRight, double marginBottom);

    /**
     * 设置打印份数
     * @param quantity 打印份数
     */
    void setTotalQuantityOfPrints(int quantity);

    /**
     * 提交打印任务
     * @param heartbeatEnable 心跳开关
     * @param supportDensity 标签打印浓度
     * @param device 打印机标识
     * @param printCallback 打印回调
     */
    void commitJob(boolean heartbeatEnable, int supportDensity, int mode, String device, OutputStream outputStream, InputStream inputStream, PrintCallback printCallback);

    /**
     * 取消打印任务
     */
    boolean cancelJob(OutputStream outputStream, InputStream inputStream, PrintCallback printCallback);

    /**
     * 结束打印任务
     */
    boolean endJob(OutputStream outputStream, InputStream inputStream, PrintCallback printCallback);

    /**
     * 开始一个新页面
     * @param canvas 标签绘制画布
     * @param currentRow 当前打印页数位置
     */
    void startPage(Canvas canvas, int currentRow);

    /**
     * 结束当前页面
     * @param currentRow 当前打印页数位置
     */
    Bitmap endPage(int currentRow);

    /**
     * 绘制文本框
     * @param canvas 标签画布
     * @param content 文本内容
     * @param x 文本框起始x轴位置 单位：px
     * @param y 文本框起始y轴位置 单位：px
     * @param width 文字所占行宽度 单位：px
     * @param height 文字所占行的高度 单位：px
     * @param lineGap 行间距 单位：px
     * @param letterGap 字间距 单位：px
     * @param fontSize 字体大小 单位：px
     * @param bold 加粗开关
     * @param fontPath 字体文件路径
     * @param align 对齐方式 左中右
     * @param direction 文字排版方向 横向纵向
     */
    void drawText(Canvas canvas, String content, double x, double y, double width, double height, double lineGap, double letterGap, float fontSize, byte align, int rotation, int direction, boolean bold, String fontPath);

    /**
     * 绘制文本框
     * @param canvas 标签画布
     * @param content 文本内容
     * @param x 文本框起始x轴位置 单位：px
     * @param y 文本框起始y轴位置 单位：px
     * @param width 文字所占行宽度 单位：px
     * @param height 文字所占行的高度 单位：px
     * @param lineGap 行间距 单位：px
     * @param letterGap 字间距 单位：px
     * @param fontSize 字体大小 单位：px
     * @param bold 加粗开关
     * @param typeface 字体
     * @param align 对齐方式 左中右
     * @param direction 文字排版方向 横向纵向
     */
    void drawText(Canvas canvas, String content, double x, double y, double width, double height, double lineGap, double letterGap, float fontSize, byte align, int rotation, int direction, boolean bold, Typeface typeface);

    /**
     * 绘制圆角矩形
     * @param canvas 标签画布
     * @param x 圆角矩形起始x轴位置，单位：px
     * @param y 圆角矩形起始y轴位置，单位：px
     * @param width 圆角矩形宽度，单位：px
     * @param height 圆角矩形高度，单位：px
     * @param strokeWidth 线条粗细 单位：px
     * @param radius 圆角半径 单位：px
     * @param filledColor 填充颜色
     * @param  color 线框颜色
     */
    void drawRoundRect(Canvas canvas, double x,
                        double y, double width, double height, double strokeWidth,double radius, int color, int filledColor);

    /**
     * 绘制圆角矩形
     * @param canvas 标签画布
     * @param x 圆角矩形起始x轴位置，单位：px
     * @param y 圆角矩形起始y轴位置，单位：px
     * @param width 圆角矩形宽度，单位：px
     * @param height 圆角矩形高度，单位：px
     * @param strokeWidth 线条粗细 单位：px
     * @param radius 圆角半径 单位：px
     * @param dashWidth 虚线宽度
     * @param dashGap 虚线间隔
     * @param filledColor 填充颜色
     * @param  color 线框颜色
     */
    void drawRoundRect(Canvas canvas, double x,
                       double y, double width, double height, double strokeWidth,double radius, double dashWidth, double dashGap, int color, int filledColor);

    /**
     * 绘制矩形
     * @param canvas 标签画布
     * @param x 矩形起始x轴位置，单位：px
     * @param y 矩形起始y轴位置，单位：px
     * @param width 矩形宽度，单位：px
     * @param height 矩形高度，单位：px
     * @param strokeWidth 线条粗细 单位：px
     * @param filledColor 填充颜色
     * @param color 线条颜色
     */
    void drawRectangle(Canvas canvas, double x,
                        double y, double width, double height, double strokeWidth, int color, int filledColor);

    /**
     * 绘制矩形
     * @param canvas 标签画布
     * @param x 矩形起始x轴位置，单位：px
     * @param y 矩形起始y轴位置，单位：px
     * @param width 矩形宽度，单位：px
     * @param height 矩形高度，单位：px
     * @param strokeWidth 线条粗细 单位：px
     * @param dashWidth 虚线宽度
     * @param dashGap 虚线间隔
     * @param filledColor 填充颜色
     * @param color 线条颜色
     */
    void drawRectangle(Canvas canvas, double x,
                       double y, double width, double height, double strokeWidth,double dashWidth, double dashGap, int color, int filledColor);

    /**
     * 绘制直线
     * @param canvas biaoqia画布
     * @param x1 直线起始x轴位置，单位：px
     * @param y1 直线起始y轴位置，单位：px
     * @param x2 直线终点X轴位置，单位：px
     * @param y2 直线终点y轴位置，单位：px
     * @param strokeWidth 线条粗细 单位：px
     * @param color 线条颜色
     */
    void drawLine(Canvas canvas, double x1, double y1, double x2, double y2, double strokeWidth, int color);

    /**
     * 绘制虚线
     * @param canvas biaoqia画布
     * @param x1 直线起始x轴位置，单位：px
     * @param y1 直线起始y轴位置，单位：px
     * @param x2 直线终点X轴位置，单位：px
     * @param y2 直线终点y轴位置，单位：px
     * @param strokeWidth 线条粗细 单位：px
     * @param dashWidth 虚线宽度
     * @param dashGap 间距 单位：px
     * @param color 线条颜色
     */
    void drawLine(Canvas canvas, double x1, double y1, double x2, double y2, double strokeWidth, double dashWidth, double dashGap, int color);

    /**
     * 绘制椭圆
     * @param canvas 标签画布
     * @param x 椭圆最左侧起始点X轴位置  单位：px
     * @param y 椭圆最上方起始点y轴位置  单位：px
     * @param width 椭圆宽度 单位：px
     * @param height 椭圆高度 单位：px
     * @param strokeWidth 线条粗细 单位：px
     * @param filledColor 填充颜色
     * @param color 线条颜色
     */
    void drawOval(Canvas canvas, double x,
                   double y, double width, double height, double strokeWidth, int color, int filledColor);

    /**
     * 绘制椭圆
     * @param canvas 标签画布
     * @param x 椭圆最左侧起始点X轴位置  单位：px
     * @param y 椭圆最上方起始点y轴位置  单位：px
     * @param width 椭圆宽度 单位：px
     * @param height 椭圆高度 单位：px
     * @param strokeWidth 线条粗细 单位：px
     * @param dashWidth 虚线宽度
     * @param dashGap 虚线间隔
     * @param filledColor 填充颜色
     * @param color 线条颜色
     */
    void drawOval(Canvas canvas, double x,
                  double y, double width, double height, double strokeWidth, double dashWidth, double dashGap, int color, int filledColor);

    /**
     * 绘制圆
     * @param canvas 标签画布
     * @param x 圆形最左侧起始点X轴位置  单位：px
     * @param y 圆形最上方起始点y轴位置  单位：px
     * @param width 圆形宽度 单位：px
     * @param height 圆形高度 单位：px
     * @param color 线条颜色
     */
    void drawCircle(Canvas canvas, double x,
                   double y, double width, double height, int color);
    /**
     * 绘制虚线圆形
     * @param canvas 标签画布
     * @param x 圆形最左侧起始点X轴位置  单位：px
     * @param y 圆形最上方起始点y轴位置  单位：px
     * @param width 圆形宽度 单位：px
     * @param height 圆形高度 单位：px
     * @param dashWidth 虚线段线条长度
     * @param dashGap 虚线段之间的间距长度
     * @param color 线条颜色
     */
    void drawCircle(Canvas canvas, double x,
                    double y, double width, double height, double dashWidth, double dashGap, int color);


    /**
     * Unlike every other draw method here, the parameter order is y first, then x. Swapping the
     * two arguments still compiles, because both are double, and it silently moves the image.
     * rotation is passed as an int, as it is for drawText, drawBarCode and drawQrCode.
     */
    void drawBitmap(Canvas canvas, Bitmap bitmap, double y, double x, double width, double height, int rotation);

    /**
     * 绘制条形码对象（bar code）
     * @param canvas 标签画布
     * @param qrcodeType 条形码算法
     * @param content 条形码内容
     * @param x 二维码起始x轴位置
     * @param y 二维码起始y轴位置
     * @param width 条形码宽度
     * @param height 条形码高度
     * @param lineHeight 条形码高度
     * @param margin 条形码周围预留空间
     */
    void drawBarCode(Canvas canvas, String content, int qrcodeType, double x, double y, double width, double height, double lineHeight, double margin, int rotation, int isFlipped);

    /**
     * 绘制二维码
     * @param canvas 标签画布
     * @param content 二维码内容
     * @param left 二维码x轴起始位置，单位：px
     * @param top 二维码y轴起始位置，单位：px
     * @param qrcodeSize 二维码显示宽度和高度，单位：px
     * @param rotation 二维码旋转角
     */
    void drawQrCode(Canvas canvas, String content, double left, double top, double qrcodeSize, int rotation);


    /**
     * mm转像素
     * @param mm mm值
     * @return 像素值
     */
    int mm2Pix(double mm);
}
