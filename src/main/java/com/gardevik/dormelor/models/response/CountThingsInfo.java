/*
 * Holds counting results: two counts, several image locations and two coordinate strings, as
 * public fields.
 */
package com.gardevik.dormelor.models.response;

public class CountThingsInfo {
    public int totalCount; // 参考线个数1-10
    public int rawCount; //参考线为5时候，核算个数为13个；其他核算个数为12个
    public String fileUrl; // 倒数第一张图片（或边框识别线图片）
    public String originalImage;
    public String clipImage;
    public String argPointCoordinate; // 参考线坐标
    public String userUpdatePointCoordinate; // 其他核算
}
