/*
 * Holds one watermark's settings, either text or picture, and derives the values the watermark
 * view draws with. getRealText resolves placeholder tags against the logged-in user, the account,
 * the current tenant and today's date, then caches the result in the object. The view reads the
 * public fields directly, gets the scale as a fraction through getScale, and stores the loaded
 * picture back into pictureBitmap. equals and hashCode cover every setting but leave out
 * pictureBitmap, so the view's early return in setWatermarkConfig treats a config with the same
 * settings as unchanged.
 */
package com.gardevik.dormelor.mvvm.widget.systemwatermarkview;

import android.graphics.Bitmap;

import com.gardevik.dormelor.models.database.TenantTable;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.manager.ProductManager;
import com.gardevik.dormelor.utils.DateUtils;

import java.util.Date;
import java.util.Objects;
import java.util.regex.Matcher;

//系统水印配置
public class SystemWatermarkConfig {
    /**
     * Only the value "text", in any letter case, makes isText() true; anything else, null
     * included, selects a picture watermark.
     */
    private String type; // text 表示文字水印
    public String text;
    private String realText;//自动替换${name}等标签后的文字

    /**
     * Computed once and cached, so later changes to text, the user or the date do not reach this
     * instance. All lookups share one try block, so a failure keeps the values already read and
     * leaves the rest empty. Matcher.quoteReplacement makes a $ or backslash in a name appear
     * literally; for example, "${name} ${systemDate}" becomes the user name, a space and a
     * yyyy-MM-dd date.
     */
    public String getRealText() {
        if (realText == null) {
            if (text == null) {
                realText = "";
            } else {
                String account = "";
                String userName = "";
                String tenantName = "";
                try {
                    account = LoginManager.getAccount();
                    LoginManager loginManager = LoginManager.getInstance();
                    userName = loginManager.getUser().data.userName;

                    ProductManager productManager = ProductManager.getInstance();
                    TenantTable tenantTable = productManager.getCurrentTenant().getValue();
                    tenantName = tenantTable.getName();
                } catch (Exception e) {
                    //获取失败时保留已取到的值
                }
                realText = text.replaceAll("\\$\\{name\\}", Matcher.quoteReplacement(userName == null ? "" : userName))
                        .replaceAll("\\$\\{loginAccount\\}", Matcher.quoteReplacement(account == null ? "" : account))
                        .replaceAll("\\$\\{tenantName\\}", Matcher.quoteReplacement(tenantName == null ? "" : tenantName))
                        .replaceAll("\\$\\{systemDate\\}",
                                DateUtils.getTimestampString(new Date(), "yyyy-MM-dd"));
            }
        }
        return realText;
    }


    public String picturePath;
    public Bitmap pictureBitmap;
    public String pictureName;
    /**
     * A percentage, where 100 means the original size.
     */
    private float scale = 100;//缩放比例 百分比

    /**
     * Example: a scale of 50 returns 0.5; 0 or negative values are clamped to 0.01.
     */
    public float getScale() {
        return Math.max(0.01f, this.scale / 100);
    }

    public float fontSize = 14;
    public String fontColor; // #000000
    public boolean repeat; // 是否重复
    public String position; // LEFT_UP、LEFT_DOWN、MIDDLE、RIGHT_UP、RIGHT_DOWN
    public float spacing; // 水印间距 百分之一
    public float staggerDistance; // 错位距离
    public float rotationAngle; // 旋转角度
    public float transparency; // 透明度
    public boolean status; // 是否启用水印

    public boolean isText() {
        return "text".equalsIgnoreCase(type);
    }

    /**
     * The floats and booleans are boxed for Objects.equals, which uses Float.equals, so 0.0 and
     * −0.0 count as different and NaN equals NaN.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SystemWatermarkConfig)) {
            return false;
        }
        SystemWatermarkConfig config = ((SystemWatermarkConfig) obj);
        if (!Objects.equals(this.type, config.type)
                || !Objects.equals(this.text, config.text)
                || !Objects.equals(this.realText, config.realText)
                || !Objects.equals(this.picturePath, config.picturePath)
                || !Objects.equals(this.pictureName, config.pictureName)
                || !Objects.equals(this.scale, config.scale)
                || !Objects.equals(this.fontSize, config.fontSize)
                || !Objects.equals(this.fontColor, config.fontColor)
                || !Objects.equals(this.repeat, config.repeat)
                || !Objects.equals(this.position, config.position)
                || !Objects.equals(this.spacing, config.spacing)
                || !Objects.equals(this.staggerDistance, config.staggerDistance)
                || !Objects.equals(this.rotationAngle, config.rotationAngle)
                || !Objects.equals(this.transparency, config.transparency)
                || !Objects.equals(this.status, config.status)
        ) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Hashes exactly the fields that equals compares, which keeps the two consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hash(type,text,realText,picturePath,pictureName,scale,fontSize,fontColor,repeat,position,spacing,staggerDistance,rotationAngle,transparency,status);
    }
}
