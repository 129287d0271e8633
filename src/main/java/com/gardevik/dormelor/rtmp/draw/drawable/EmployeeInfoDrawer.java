/*
 * Renders a worker's details as a box beside a detected face. The constructor sizes the box once:
 * its width comes from the longest of four text lines and its height from the items
 * FaceInfoSpecification enables. draw then paints layers in a fixed order (background, gradient
 * border, corner lines, inner panel, text), each sized from those same fields. Every item the
 * height counts is drawn in drawContent, so the two must change together.
 */
package com.gardevik.dormelor.rtmp.draw.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.gardevik.dormelor.rtmp.draw.utils.GradientUtil;
import com.gardevik.dormelor.rtmp.draw.utils.LinerUtil;
import com.gardevik.dormelor.rtmp.helper.FaceInfoSpecification;
import com.gardevik.dormelor.rtmp.helper.result.LaborVo;
import com.gardevik.dormelor.rtmp.utils.interfas.MyFunctionTr;
import com.google.android.gms.common.util.Strings;

import static com.gardevik.dormelor.rtmp.draw.Drawer.dip2px;
import static com.gardevik.dormelor.rtmp.draw.drawable.DrawableType.DRAWABLE_TYPE_FACE;

//人员信息绘制器
public class EmployeeInfoDrawer extends Drawable {
    private final int x;
    private final int y;
    /**
     * Decides both the box height and which text lines appear.
     */
    private  FaceInfoSpecification faceInfoSpecification;
    /**
     * 渐变色边框的像素
     */
    private final int gradientWidth;
    /**
     * 工人信息对象
     */

    private final LaborVo laborVoObject;
    /**
     * 所属分包名称
     */

    private final String vendorName;

    private final int fWidth;
    private final int fHeight;

    /**
     * Like lineH below, this is set before the constructor body runs, so computeFHeight can
     * already use it; both need Drawer.context set.
     */
    private final int minFWidth= dip2px(120);
    private final int roundRadius;
    /**
     * 黑色的矩形背景 paint
     */
    private final Paint blackPaint;
    /**
     * 字体 paint
     */

    private final Paint fontPaint;

    /**
     * Vertical step between text baselines.
     */
    private int lineH = dip2px(14);

    private Long createTime;

    /**
     *
     * @param laborVoObject 需要绘制的人员数据
     * @param x 绘制的x位置
     * @param y 绘制的y位置
     * @param faceInfoSpecification 需要显示的信息项配置
     */
    public EmployeeInfoDrawer(LaborVo laborVoObject, int x, int y , FaceInfoSpecification faceInfoSpecification) {
        this.x = x;
        this.y = y;
        this.faceInfoSpecification = faceInfoSpecification;
        gradientWidth = dip2px(17);
        this.laborVoObject = laborVoObject;
        // Kept separately because drawContent shows it on its own line and max measures it without
        // a label.
        vendorName = laborVoObject.getVendorName();
        String secondText = "所属班组：" + laborVoObject.getGroupName();
        String thirdText = "工种：" + laborVoObject.getWorkerTypeName();
        // max skips null strings; a null team name still counts here, as the text "null" after
        // concatenation.
        int max = max(new String[]{vendorName, "所属队伍：" + laborVoObject.getTeamName(), secondText, thirdText});
        // At density 2, a longest line of 8 characters gives 8 × 24 + 68 = 260, above the 240
        // minimum.
        fWidth = Math.max(max * dip2px(12) + gradientWidth*2 , minFWidth);
        fHeight = computeFHeight(faceInfoSpecification);
        roundRadius = dip2px(10);
        blackPaint = new Paint();
        blackPaint.setAntiAlias(true);
        // 设置画笔的样式为填充
        blackPaint.setStyle(Paint.Style.FILL);
        blackPaint.setColor(Color.argb(110,0,0,0));
        //拟使用的字体
        fontPaint = new Paint();
        fontPaint.setTextSize(dip2px(12));
        fontPaint.setColor(Color.WHITE);
        // 設置字體平滑显示
        fontPaint.setAntiAlias(true);

        createTime = System.currentTimeMillis();
    }

    /**
     * Returns the longest length among non-null entries, or 0 when all are null or the array is
     * empty.
     */
    private int max(String[] strings) {
        int max = 0;

        for (int i = strings.length - 1; i >= 0; i--) {
            if (strings[i] == null) continue;
            max = Math.max(max, strings[i].length());
        }

        return max;
    }

    private int computeFHeight(FaceInfoSpecification faceInfoSpecification) {
        // A fixed 43dp covers the border and top padding, and each enabled item adds one line. At
        // density 2 with name, vendor and team shown: 86 + 4 × 28 = 198.
        int toAdd = dip2px(43);
        if (faceInfoSpecification.isShowOldSpecial())
            toAdd += lineH;
        if (faceInfoSpecification.isShowSpecWorkType())
            toAdd += lineH;
        if (faceInfoSpecification.isShowEnterTrained())
            toAdd += lineH;
        if (faceInfoSpecification.isShowEnterDate())
            toAdd += lineH;
        if (faceInfoSpecification.isShowWorkerTypeName())
            toAdd += lineH;
        if (faceInfoSpecification.isShowGroupName())
            toAdd += lineH;
        if (faceInfoSpecification.isShowTeamName())
            toAdd += lineH;
        if (faceInfoSpecification.isShowVendorName())
            toAdd += lineH * 2;
        if (faceInfoSpecification.isShowName())
            toAdd += lineH;
        return toAdd;
    }



    @Override
    public boolean outOfDate(int outOfTime) {
        // Expires once more than outOfTime milliseconds have passed since construction;
        // DrawableQueue passes 5000.
        return System.currentTimeMillis() - createTime > outOfTime;
    }

    @Override
    public void draw(Canvas canvas, MyFunctionTr<Integer , Integer> dip2px) {
        // 绘制一个背景颜色
        drawBackGround(canvas,x,y);
        // 绘制渐变边框
        drawGradient(canvas);
        // 绘制四个方向带圆弧的线
        drawCorner(canvas);
        // 绘制内容框框
        drawContentBackGround(canvas);
        // 绘制文字内容
        drawContent(canvas);

    }

    //绘制文字
    private void drawContent(Canvas canvas) {
        int drawX = x + gradientWidth;
        // Starts 4dp below the inset top, and each item advances lineH before drawing, so the
        // first baseline sits at y + border + 18dp.
        int drawY = y + gradientWidth+dip2px(4);

        if (faceInfoSpecification.isShowName()) {
            drawY += lineH;
            canvas.drawText("姓名：" + laborVoObject.getName(), drawX, drawY, fontPaint);
        }

        if (faceInfoSpecification.isShowVendorName()) {
            drawY += lineH;
            canvas.drawText("所属分包：", drawX, drawY, fontPaint);
            drawY += lineH;
            // A null vendor name falls back to 无.
            canvas.drawText(vendorName == null ? "无" : vendorName, drawX, drawY, fontPaint);
        }

        if (faceInfoSpecification.isShowTeamName()) {
            String teamName = "无";
            // Blank or whitespace-only team names fall back to 无, while the other fields check
            // only for null and empty.
            if(laborVoObject!=null && !Strings.isEmptyOrWhitespace(laborVoObject.getTeamName())){
                teamName = laborVoObject.getTeamName();
            }
            drawY += lineH;
            canvas.drawText("所属队伍：" + teamName, drawX, drawY, fontPaint);
        }

        if (faceInfoSpecification.isShowGroupName()) {
            String secondLinenText = "无";
            if (laborVoObject != null && laborVoObject.getGroupName() != null && !"".equals(laborVoObject.getGroupName())) {
                secondLinenText = laborVoObject.getGroupName();
            }
            drawY += lineH;
            canvas.drawText("所属班组：" + secondLinenText, drawX, drawY, fontPaint);
        }
        if (faceInfoSpecification.isShowEnterDate()) {
            String enterDate = "无";
            if (laborVoObject != null && laborVoObject.getEnterDate() != null && !laborVoObject.getEnterDate().equals("")) {
                // Keeps at most the first 10 characters. A shorter date is shown whole.
                enterDate = laborVoObject.getEnterDate().substring(0, Math.min(10, laborVoObject.getEnterDate().length()));
            }
            drawY += lineH;
            canvas.drawText("入场时间：" + enterDate, drawX, drawY, fontPaint);
        }

        if (faceInfoSpecification.isShowWorkerTypeName()) {
            String secondLinenText = "无";
            if (laborVoObject != null && laborVoObject.getWorkerTypeName() != null && !"".equals(laborVoObject.getWorkerTypeName())) {
                secondLinenText = laborVoObject.getWorkerTypeName();
            }
            drawY += lineH;
            canvas.drawText("工种：" + secondLinenText, drawX, drawY, fontPaint);
        }

        if (faceInfoSpecification.isShowEnterTrained()) {
            String enterTraining = "否";
            if (laborVoObject != null && laborVoObject.getEnterTrained() != null && !laborVoObject.getEnterTrained().equals("")) {
                // Only the exact string "1" shows 是; any other value, including null or empty,
                // shows 否.
                if ("1".equals(laborVoObject.getEnterTrained())) {
                    enterTraining = "是";
                }
            }
            drawY += lineH;
            canvas.drawText("参加过入场三级教育：" + enterTraining, drawX, drawY, fontPaint);
        }

        if (faceInfoSpecification.isShowSpecWorkType()) {
            // Here the step comes before the value lookup, which changes nothing, since drawY is
            // not read until drawText.
            drawY += lineH;
            String specWorkType = "否";
            if (laborVoObject != null && laborVoObject.getSpecWorkType() != null && !laborVoObject.getSpecWorkType().equals("")) {
                if ("1".equals(laborVoObject.getSpecWorkType())) {
                    specWorkType = "是";
                }
            }
            canvas.drawText("特种作业人员：" + specWorkType, drawX, drawY, fontPaint);
        }

        if (faceInfoSpecification.isShowOldSpecial()) {
            drawY += lineH;
            String specCardId = "无";
            if (laborVoObject != null && laborVoObject.getOldSpecial() != null && !laborVoObject.getOldSpecial().equals("")) {
                specCardId = laborVoObject.getOldSpecial();
            }
            canvas.drawText("特种作业证件：" + specCardId, drawX, drawY, fontPaint);
        }

    }

    //绘制内容框框
    private void drawContentBackGround(Canvas canvas) {
        // Inset by gradientWidth on each side, matching the text origin used in drawContent.
        canvas.drawRect(new RectF(x+gradientWidth, y+gradientWidth, x+fWidth-gradientWidth, y+fHeight-gradientWidth), blackPaint);
    }

    //绘制四个方向带圆弧的线
    private void drawCorner(Canvas canvas) {
        // A new helper is made on each draw, sized to this box.
        LinerUtil linerUtil=new LinerUtil(fWidth,fHeight);
        linerUtil.drawHorizontalLineTest(canvas,x,y);
    }

    private void drawGradient(Canvas canvas) {
        GradientUtil.drawGradient(canvas, x, y, fWidth, fHeight);
    }


    private void drawBackGround(Canvas canvas, int x , int y) {
        RectF rightBackGroundRect = new RectF(x, y, x+fWidth, y+fHeight);
        // Uses the same translucent black paint as the inner panel, with corners rounded by 10dp.
        canvas.drawRoundRect(rightBackGroundRect,roundRadius,roundRadius,blackPaint);
    }

    @Override
    public String getType() {
        return DRAWABLE_TYPE_FACE;
    }
}
