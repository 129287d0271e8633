/*
 * Draws an employee information card beside a recognised face. The card is sized from the worker's
 * text and from which fields the FaceInfoSpecification enables. Drawing paints layers in a fixed
 * order: a rounded translucent background, a gradient, corner lines, an inner translucent
 * rectangle, and the text lines. The text is drawn last, so it sits on top of all the other
 * layers.
 */
package com.gardevik.dormelor.rtmp.helper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.gardevik.dormelor.rtmp.helper.result.LaborVo;

public class EmployeeInfoDrawer {

    private final Paint blackPaint;
    private final Canvas canvas;
    //圆角矩形左上角x
    private final int x;
    //圆角矩形左上角y
    private final int y;
    //圆角矩形的高度
    private final int fHeight;
    //圆角矩形宽度
    private final int fWidth;
    private final Paint fontPaint;
    private final int gradientWidth;
    private final String vendorName;
    private final LaborVo laborVoObject;
    private final int roundRadius;
    /**
     * Selects which fields appear; both computeFHeight and drawContent read it, so the card height
     * and the text lines stay in step.
     */
    private FaceInfoSpecification faceInfoSpecification;

    private final int minFWidth = Drawer.dip2px(120);

    /**
     * Vertical step in pixels between text lines; each enabled field adds it once, and the vendor
     * field adds it twice.
     */
    private int lineH = Drawer.dip2px(14);

    public EmployeeInfoDrawer(Canvas canvas, LaborVo laborVoObject, int x, int y, FaceInfoSpecification spec) {
        this.canvas = canvas;
        this.x = x;
        this.y = y;
        this.faceInfoSpecification = spec;

        gradientWidth = Drawer.dip2px(17);

        this.laborVoObject = laborVoObject;
        // The constructor reads the worker data right away, so laborVoObject must be non-null.
        vendorName = laborVoObject.getVendorName();

        // Only these three strings set the width, at one 12dp font width per character, with null
        // entries skipped by max.
        final String[] parsStrings = new String[]{vendorName, "所属班组：" + laborVoObject.getGroupName(), "工种：" + laborVoObject.getWorkerTypeName()};
        int max = max(parsStrings);
        int textWidth = Drawer.dip2px(12) * max;
        int tempFWidth = gradientWidth * 2 + textWidth;

        if (tempFWidth > minFWidth) {
            fWidth = tempFWidth;
        } else {
            fWidth = minFWidth;
        }

        fHeight = computeFHeight(spec);


        roundRadius = Drawer.dip2px(10);
        blackPaint = new Paint();
        blackPaint.setAntiAlias(true);
        blackPaint.setStyle(Paint.Style.FILL);
        blackPaint.setColor(Color.argb(110, 0, 0, 0));

        fontPaint = new Paint();
        fontPaint.setTextSize(Drawer.dip2px(12));
        fontPaint.setColor(Color.WHITE);
        fontPaint.setAntiAlias(true);


    }

    /**
     * Returns the longest non-null string length, or 0 if every entry is null.
     */
    private int max(String[] array) {
        int max = 0;
        for (int i = array.length - 1; i >= 0; i--) {
            if (array[i] != null) {
                max = Math.max(max, array[i].length());
            }
        }
        return max;
    }


    private int computeFHeight(FaceInfoSpecification spec) {

        // 43dp is a base height that covers padding before any lines are added. For example, at
        // density 1 with only name and group shown, the height is 43 + 14 + 14 = 71.
        int h = Drawer.dip2px(43);

        if (spec.isShowOldSpecial()) {
            h += lineH;
        }
        if (spec.isShowSpecWorkType()) {
            h += lineH;
        }
        if (spec.isShowEnterTrained()) {
            h += lineH;
        }
        if (spec.isShowEnterDate()) {
            h += lineH;
        }
        if (spec.isShowWorkerTypeName()) {
            h += lineH;
        }
        if (spec.isShowGroupName()) {
            h += lineH;
        }
        // Takes two lines because drawContent prints the vendor label and its value on separate
        // rows.
        if (spec.isShowVendorName()) {
            h += 2 * lineH;
        }
        if (spec.isShowName()) {
            h += lineH;
        }

        return h;
    }

    public void drawEmployeeInfo() {
        // The calls must stay in this order, because each layer paints over the ones before it.
        drawBackGround(x, y);
        drawGradient();
        drawCorner();
        drawContentBackGround();
        drawContent();
    }

    private void drawContent() {



        int textLeftSite = x + gradientWidth;
        // Text starts 4dp below the top padding; each field moves the baseline down one lineH
        // before drawing.
        int sumHeight = y + gradientWidth + Drawer.dip2px(4);

        if (faceInfoSpecification.isShowName()) {
            sumHeight += lineH;
            canvas.drawText("姓名：" + laborVoObject.getName(), textLeftSite, sumHeight, fontPaint);
        }

        if (faceInfoSpecification.isShowVendorName()) {
            sumHeight += lineH;
            canvas.drawText("所属分包：", textLeftSite, sumHeight, fontPaint);
            sumHeight += lineH;
            canvas.drawText(vendorName != null ? vendorName : "无", textLeftSite, sumHeight, fontPaint);
        }

        if (faceInfoSpecification.isShowGroupName()) {
            String group_name = "无";
            if (laborVoObject != null && laborVoObject.getGroupName() != null && !"".equals(laborVoObject.getGroupName())) {
                group_name = laborVoObject.getGroupName();
            }
            sumHeight += lineH;
            canvas.drawText("所属班组：" + group_name, textLeftSite, sumHeight, fontPaint);
        }

        if (faceInfoSpecification.isShowEnterDate()) {
            String entrDate = "无";
            if (laborVoObject != null && laborVoObject.getEnterDate() != null && !laborVoObject.getEnterDate().equals("")) {
                // Keeps at most the first 10 characters. A shorter date is shown whole.
                entrDate = laborVoObject.getEnterDate().substring(0, Math.min(10, laborVoObject.getEnterDate().length()));
            }
            sumHeight += lineH;
            canvas.drawText("入场时间：" + entrDate, textLeftSite, sumHeight, fontPaint);
        }

        if (faceInfoSpecification.isShowWorkerTypeName()) {
            String worker = "无";
            if (laborVoObject != null && laborVoObject.getWorkerTypeName() != null && !"".equals(laborVoObject.getWorkerTypeName())) {
                worker = laborVoObject.getWorkerTypeName();
            }
            sumHeight += lineH;
            canvas.drawText("工种：" + worker, textLeftSite, sumHeight, fontPaint);
        }

        if (faceInfoSpecification.isShowEnterTrained()) {
            String trained_worker = "否";
            // Shows "是" only when the value is exactly "1"; any other value, or a missing one,
            // shows "否".
            if (laborVoObject != null && laborVoObject.getEnterTrained() != null && !laborVoObject.getEnterTrained().equals("") && "1".equals(laborVoObject.getEnterTrained())) {
                trained_worker = "是";
            }

            sumHeight += lineH;
            canvas.drawText("参加过进场教育：" + trained_worker, textLeftSite, sumHeight, fontPaint);
        }

        if (faceInfoSpecification.isShowSpecWorkType()) {
            String is_spec = "否";

            sumHeight += lineH;
            if (laborVoObject != null && laborVoObject.getSpecWorkType() != null && !laborVoObject.getSpecWorkType().equals("")) {
                if ("1".equals(laborVoObject.getSpecWorkType())) {
                    is_spec = "是";
                } else {
                    is_spec = "否";
                }
            }
            canvas.drawText("特种作业人员：" + is_spec, textLeftSite, sumHeight, fontPaint);
        }

        if (faceInfoSpecification.isShowOldSpecial()) {
            String cardNo = "无";
            sumHeight += lineH;
            if (laborVoObject != null && laborVoObject.getOldSpecial() != null && !laborVoObject.getOldSpecial().equals("")) {
                cardNo = laborVoObject.getOldSpecial();
            }
            canvas.drawText("特种作业证件：" + cardNo, textLeftSite, sumHeight, fontPaint);
        }
    }

    private void drawContentBackGround() {
        // Inset by gradientWidth on every side, and drawn with the same translucent paint as the
        // background, so the area where the two overlap comes out darker.
        RectF rect = new RectF(x + gradientWidth, y + gradientWidth, x + fWidth - gradientWidth, y + fHeight - gradientWidth);
        canvas.drawRect(rect, blackPaint);
    }

    private void drawCorner() {
        LinerUtil linerUtil = new LinerUtil(fWidth, fHeight);
        linerUtil.drawHorizontalLineTest(canvas, x, y);
    }

    private void drawGradient() {
        GradientUtil.drawGradient(canvas, x, y, fWidth, fHeight);
    }

    private void drawBackGround(int x, int y) {
        RectF rect = new RectF(x, y, x + fWidth, y + fHeight);
        canvas.drawRoundRect(rect, roundRadius, roundRadius, blackPaint);
    }


}
