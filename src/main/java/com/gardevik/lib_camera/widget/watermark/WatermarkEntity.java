/*
 * Holds one watermark template, made of metadata, a layout, a style and a list of items, and
 * resolves the text each item shows from its source type. Callers push live data in through
 * updateLocationInfo, setTimeItem, setLocationItem, setWeatherItem and setBusinessValues. These
 * write nameInfo, or the nameInfoModified override, on the matching items, and getItemLabel reads
 * them back later, letting the override win. hasLocationInfo, hasRealTimeInfo, needUpdateInfo and
 * getRealTimeInfoInterval look only at checked items to decide whether live data is needed and how
 * often. The entity is passed around as a Parcelable, so writeToParcel and readFromParcel must
 * keep the same field order.
 */
package com.gardevik.lib_camera.widget.watermark;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.gardevik.lib_camera.R;
import com.gardevik.lib_camera.ui.GLCLocationInfo;
import com.gardevik.lib_camera.ui.edit.position.PositionResult;
import com.gardevik.lib_camera.utils.CameraCacheUtils;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.StringUtils;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 水印实体
 */
public class WatermarkEntity implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;
    /**
     * 出错/无数据时的水印，仅用于标识变量 请勿使用属性
     */
    public static WatermarkEntity ERROR = new WatermarkEntity();

    /**
     * The values 1 to 4 match the range given for gravity in the style class, whose default is 1.
     */
    public static final int POSITION_LEFT_BOTTOM = 1;
    public static final int POSITION_LEFT_TOP = 2;
    public static final int POSITION_RIGHT_TOP = 3;
    public static final int POSITION_RIGHT_BOTTOM = 4;

    /**
     * Starts as NET_ALL, but readFromParcel sets it to null when a null value was written.
     */
    private DataSourceType dataFromType = DataSourceType.NET_ALL;

    /**
     * cache数据：缓存数据
     * all数据：从缓存中取出，并通过网络获取最新数据
     */
    public static enum DataSourceType {
        NET_ALL,
        CACHE;
    }

    /**
     * transient keeps it out of Java serialization, and writeToParcel does not write it either, so
     * it comes back false after either round trip.
     */
    public transient boolean cacheIsNewestVersion = false;

    public DataSourceType getDataFromType() {
        return dataFromType;
    }

    public void setDataFromType(DataSourceType dataFromType) {
        this.dataFromType = dataFromType;
    }

    /**
     * Returns true only when the list is null. An empty list counts as loaded and returns false.
     */
    public boolean needQueryDetailInfo() {
        return watermarkItemDtoList == null;
    }

    /**
     * Copies references rather than contents, so both entities then share the same item list and
     * DTOs, and an edit through one shows in the other. id, name and code are not copied, and
     * template must be non-null.
     */
    public void copyDetailInfo(WatermarkEntity template) {
        this.watermarkLayoutDto = template.watermarkLayoutDto;
        this.watermarkTemplateStyleDTO = template.watermarkTemplateStyleDTO;
        this.watermarkItemDtoList = template.watermarkItemDtoList;
        this.watermarkItemDtoList = template.watermarkItemDtoList;
        this.modifyTime = template.modifyTime;
    }

    /**
     * Delegates to hasLocationInfo, so only checked weather or position items count; a checked
     * time item alone returns false.
     */
    public boolean needPosition() {
        return hasLocationInfo();
    }

    /**
     * Writes nameInfo on every time, weather and position item, checked or not, and returns this
     * for chaining. Nothing is written for a null input or the GLCLocationInfo.ERROR sentinel.
     * nameInfoModified is left as it is, so an earlier override still wins in getItemLabel.
     */
    public WatermarkEntity updateLocationInfo(GLCLocationInfo locationInfo) {
        if (watermarkItemDtoList != null && locationInfo != null && locationInfo != GLCLocationInfo.ERROR) {
            for (WatermarkItemDtoListDTO itemDto : watermarkItemDtoList) {
                if (WatermarkItemDtoListDTO.TYPE_TIME.equals(itemDto.dataSourceType)) {
                    // Moves the fix time forward by the time elapsed locally since the fix.
                    // Example: time 1000000, localTimeStamp 500 and a current clock of 800 give
                    // "1000300".
                    itemDto.nameInfo = locationInfo.time != null ? String.valueOf(System.currentTimeMillis() - locationInfo.localTimeStamp + locationInfo.time) : "";
                } else if (WatermarkItemDtoListDTO.TYPE_WEATHER.equals(itemDto.dataSourceType)) {
                    itemDto.nameInfo = locationInfo.weather;
                } else if (WatermarkItemDtoListDTO.TYPE_POSITION.equals(itemDto.dataSourceType)) {
                    // A POI goes through setLocation, which formats it with the item's
                    // dataSourceTypeValue template and keeps the object in dataInfo. Without one,
                    // the plain position string is used.
                    if (locationInfo.mapsite != null) {
                        itemDto.setLocation(locationInfo.mapsite);
                    } else {
                        itemDto.nameInfo = locationInfo.position;
                    }
                }
            }
        }
        return this;
    }

    /**
     * Sets every time, weather and position item to the localized cannot-get text and clears the
     * override so that text is shown. For a time item, getTimeValue then fails to parse it as a
     * number and returns the same text from its catch block.
     */
    public void setLocationInfoUnknown() {
        if (watermarkItemDtoList != null) {
            String cannotGot = AssetsUtil.getString(R.string.camera_error_cannot_got);
            for (WatermarkItemDtoListDTO itemDto : watermarkItemDtoList) {
                if (WatermarkItemDtoListDTO.TYPE_TIME.equals(itemDto.dataSourceType)) {
                    itemDto.nameInfo = cannotGot;
                    itemDto.nameInfoModified = null;//清理修改信息
                } else if (WatermarkItemDtoListDTO.TYPE_WEATHER.equals(itemDto.dataSourceType)) {
                    itemDto.nameInfo = cannotGot;
                    itemDto.nameInfoModified = null;//清理修改信息
                } else if (WatermarkItemDtoListDTO.TYPE_POSITION.equals(itemDto.dataSourceType)) {
                    itemDto.nameInfo = cannotGot;
                    itemDto.nameInfoModified = null;//清理修改信息
                }
            }
        }
    }

    /**
     * Returns on the first checked weather or position item. Time items are not considered here.
     */
    public boolean hasLocationInfo() {
        if (watermarkItemDtoList != null) {
            for (WatermarkItemDtoListDTO itemDto : watermarkItemDtoList) {
                if (itemDto.isChecked) {
                    if (WatermarkItemDtoListDTO.TYPE_WEATHER.equals(itemDto.dataSourceType)) {
                        return true;
                    }
                    if (WatermarkItemDtoListDTO.TYPE_POSITION.equals(itemDto.dataSourceType)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Covers the same three checked types as needUpdateInfo, in a different order, so the two
     * always return the same result.
     */
    public boolean hasRealTimeInfo() {
        if (watermarkItemDtoList != null) {
            for (WatermarkItemDtoListDTO itemDto : watermarkItemDtoList) {
                if (itemDto.isChecked) {
                    if (WatermarkItemDtoListDTO.TYPE_WEATHER.equals(itemDto.dataSourceType)) {
                        return true;
                    }
                    if (WatermarkItemDtoListDTO.TYPE_POSITION.equals(itemDto.dataSourceType)) {
                        return true;
                    }
                    if (WatermarkItemDtoListDTO.TYPE_TIME.equals(itemDto.dataSourceType)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns seconds between refreshes: the smallest interval any checked item needs, or
     * Integer.MAX_VALUE when nothing needs refreshing. Example: checked weather plus a time item
     * formatted "yyyy/MM/dd HH:mm" gives min(60, 60) = 60; a format of "HH:mm:ss" gives 1.
     */
    public int getRealTimeInfoInterval() {
        int interval = Integer.MAX_VALUE;
        if (watermarkItemDtoList != null) {
            for (WatermarkItemDtoListDTO itemDto : watermarkItemDtoList) {
                if (itemDto.isChecked) {
                    if (WatermarkItemDtoListDTO.TYPE_WEATHER.equals(itemDto.dataSourceType)) {
                        interval = Math.min(interval, 60);//天气一分钟刷新一次
                    }
                    if (WatermarkItemDtoListDTO.TYPE_POSITION.equals(itemDto.dataSourceType)) {
                        interval = Math.min(interval, 60);//定位信息一分钟刷新一次
                    }
                    if (WatermarkItemDtoListDTO.TYPE_TIME.equals(itemDto.dataSourceType)) {
                        // The match is case-sensitive, so "SS" does not count as seconds. A
                        // date-only format such as "yyyy-MM-dd" matches none of the three checks
                        // and leaves the interval unchanged.
                        if (itemDto.dataSourceTypeValue == null || itemDto.dataSourceTypeValue.contains("ss")) {
                            //未设置格式或时间显示到秒则每秒刷新
                            interval = 1;
                        } else if (itemDto.dataSourceTypeValue.contains("mm")) {
                            interval = Math.min(interval, 60);//时间信息显示到分钟一分钟刷新一次
                        } else if (itemDto.dataSourceTypeValue.toLowerCase().contains("hh")) {
                            interval = Math.min(interval, 60 * 60);//时间信息显示到小时一小时刷新一次
                        }
                    }
                }
            }
        }

        return interval;
    }

    public boolean needUpdateInfo() {
        if (watermarkItemDtoList != null) {
            for (WatermarkItemDtoListDTO itemDto : watermarkItemDtoList) {
                if (itemDto.isChecked) {
                    if (WatermarkItemDtoListDTO.TYPE_TIME.equals(itemDto.dataSourceType)) {
                        return true;
                    }
                    if (WatermarkItemDtoListDTO.TYPE_WEATHER.equals(itemDto.dataSourceType)) {
                        return true;
                    }
                    if (WatermarkItemDtoListDTO.TYPE_POSITION.equals(itemDto.dataSourceType)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Requires a non-empty template code and at least one business item. Unlike the methods above,
     * it does not look at isChecked.
     */
    public boolean needBusinessValues() {
        if (!TextUtils.isEmpty(code)) {
            if (watermarkItemDtoList != null) {
                for (WatermarkItemDtoListDTO itemDto : watermarkItemDtoList) {
                    if (WatermarkItemDtoListDTO.TYPE_BUSINESS_VALUE.equals(itemDto.dataSourceType)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * For each business item, checked or not, it stores the sub-object found under that item's
     * code. A null argument, a missing key or a non-object value stores null, so the label becomes
     * "" unless an override is set.
     */
    public void setBusinessValues(JSONObject businessValues) {
        if (watermarkItemDtoList != null) {
            for (WatermarkItemDtoListDTO itemDto : watermarkItemDtoList) {
                if (WatermarkItemDtoListDTO.TYPE_BUSINESS_VALUE.equals(itemDto.dataSourceType)) {
                    itemDto.setBusinessValue(businessValues == null ? null : businessValues.optJSONObject(itemDto.code));
                }
            }
        }
    }

    /**
     * Writes only the first checked time item, putting epoch milliseconds into the override that
     * getTimeValue prefers over nameInfo. -1 stands for unknown and stores the localized
     * cannot-get text, which getTimeValue returns unchanged after failing to parse it.
     */
    public void setTimeItem(long time) {
        if (watermarkItemDtoList != null) {
            for (WatermarkItemDtoListDTO itemDto : watermarkItemDtoList) {
                if (itemDto.isChecked && WatermarkItemDtoListDTO.TYPE_TIME.equals(itemDto.dataSourceType)) {
                    if (time == -1) {
                        itemDto.nameInfoModified = AssetsUtil.getString(R.string.camera_error_cannot_got);//直接设置显示信息
                    } else {
                        itemDto.nameInfoModified = String.valueOf(time);//直接设置显示信息
                    }
                    break;
                }
            }
        }
    }

    /**
     * Writes nameInfo on every checked position item. dataInfo and nameInfoModified are left as
     * they are, and a non-null nameInfoModified still wins in getItemLabel.
     */
    public void setLocationItem(String location) {
        if (watermarkItemDtoList != null) {
            for (WatermarkItemDtoListDTO itemDto : watermarkItemDtoList) {
                if (itemDto.isChecked && WatermarkItemDtoListDTO.TYPE_POSITION.equals(itemDto.dataSourceType)) {
                    itemDto.setLocation(location);
                }
            }
        }
    }

    /**
     * Formats the position separately for each checked position item, using that item's template,
     * and stores the object in dataInfo. location must be non-null, because its fields are read
     * directly.
     */
    public void setLocationItem(PositionResult.Position location) {
        if (watermarkItemDtoList != null) {
            for (WatermarkItemDtoListDTO itemDto : watermarkItemDtoList) {
                if (itemDto.isChecked && WatermarkItemDtoListDTO.TYPE_POSITION.equals(itemDto.dataSourceType)) {
                    itemDto.setLocation(location);
                }
            }
        }
    }

    /**
     * Only the first checked weather item gets the value, and it goes into the override slot.
     */
    public void setWeatherItem(String weather) {
        if (watermarkItemDtoList != null) {
            for (WatermarkItemDtoListDTO itemDto : watermarkItemDtoList) {
                if (itemDto.isChecked && WatermarkItemDtoListDTO.TYPE_WEATHER.equals(itemDto.dataSourceType)) {
                    itemDto.nameInfoModified = weather;//直接设置显示信息
                    break;
                }
            }
        }
    }

    /**
     * Only position items count here; hasLocationInfo also counts weather.
     */
    public boolean hasLocationItem() {
        if (watermarkItemDtoList != null) {
            for (WatermarkItemDtoListDTO itemDto : watermarkItemDtoList) {
                if (itemDto.isChecked && WatermarkItemDtoListDTO.TYPE_POSITION.equals(itemDto.dataSourceType)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears every position and weather item, checked or not. Position items also drop their POI
     * object, and time items are left untouched.
     */
    public void clearLocationInfo() {
        if (watermarkItemDtoList != null) {
            for (WatermarkItemDtoListDTO itemDto : watermarkItemDtoList) {
                if (WatermarkItemDtoListDTO.TYPE_POSITION.equals(itemDto.dataSourceType)) {
                    itemDto.nameInfo = null;
                    itemDto.nameInfoModified = null;
                    itemDto.dataInfo = null;
                } else if (WatermarkItemDtoListDTO.TYPE_WEATHER.equals(itemDto.dataSourceType)) {
                    itemDto.nameInfo = null;
                    itemDto.nameInfoModified = null;
                }
            }
        }
    }

    /**
     * One watermark line. nameInfo holds the source data and nameInfoModified a user or live
     * override, and getItemLabel combines them with the type to produce the shown text. clone is
     * Object's shallow copy, so dataInfo and the strings are shared with the clone.
     */
    public static class WatermarkItemDtoListDTO implements Serializable, Cloneable {

        private static final long serialVersionUID = 1L;

        /**
         * Types are compared as strings with equals, so only these exact codes select the special
         * handling in getItemLabel and the entity methods.
         */
        public static final String TYPE_TIME = "0";//时间：时间戳nameInfo，显示格式dataSourceTypeValue
        public static final String TYPE_WEATHER = "1";//天气信息
        public static final String TYPE_POSITION = "2";//地理信息nameInfo
        public static final String TYPE_USER = "3";//用户信息
        public static final String TYPE_TENANT = "4";//企业信息
        public static final String TYPE_PROJECT = "5";//项目信息
        public static final String TYPE_USER_INPUT = "6";//自定义文本信息nameInfo
        public static final String TYPE_ORG = "8";//组织信息
        public static final String TYPE_BUSINESS_VALUE = "9"; //外部业务信息 按code取值的json中的name为显示信息
        public static final String TYPE_ENUM = "11";//枚举信息 nameInfo->Json数组 [{"key1": "相关信息1"},{"key2": "相关信息2"},{"key3": "相关信息3"}]
        public static final String TYPE_TEXT = "24";//动态输入的文本


        /**
         * 数据源类型
         * 0 时间
         * 1 天气
         * 2 地理位置
         * 3 用户
         * 4 企业
         * 5 项目
         * 6 自定义文本
         * 8 组织
         * 9 外部业务系统信息
         * 11 枚举
         * 24 文本
         */
        public String dataSourceType;
        /**
         * 数据源值
         */
        public String dataSourceTypeValue;
        /**
         * 文字说明
         */
        public String name;
        /**
         * Only passed through to WatermarkChangeItem.
         */
        public String group;
        /**
         * 信息值
         */
        public String nameInfo;
        /**
         * 修改后的信息值
         */
        public String nameInfoModified;
        /**
         * 是否选中
         */
        public boolean isChecked = true;
        /**
         * 用户是否可修改
         */
        public Integer userModify;
        /**
         * 用户是否可隐藏
         */
        public Integer userHide;
        /**
         * 业务系统 key
         */
        public String code;
        /**
         * 业务系统值的json
         */
        @Expose(serialize = false, deserialize = false)
        private String businessValueJSON;
        /**
         * 如果是POI信息则附带一份POI信息
         */
        public Object dataInfo;

        /**
         * Kept as a string, because getBusinessValue re-parses it each time a label is built.
         */
        public void setBusinessValue(JSONObject businessValues) {
            if (businessValues != null) {
                businessValueJSON = businessValues.toString();
            } else {
                businessValueJSON = null;
            }
        }

        /**
         * The label is resolved at call time, so the item is a snapshot of the current values.
         */
        public WatermarkChangeItem getWatermarkChangeItem() {
            return new WatermarkChangeItem(code, name, getItemLabel(), group);
        }

        /**
         * Time and enum items use their own resolvers. For user, tenant, project and org, a null
         * override falls back to the cached camera config read on each call. An override of "" is
         * kept here because only null is checked. All other types, weather and position among
         * them, use the override, else nameInfo, else "".
         */
        public String getItemLabel() {

            if (TYPE_TIME.equals(dataSourceType)) {
                return getTimeValue();
            } else if (TYPE_ENUM.equals(dataSourceType)) {
                return getEnumData();
            } else if (TYPE_USER.equals(dataSourceType)) {
                return nameInfoModified == null ? CameraCacheUtils.getCameraConfig().userName : nameInfoModified;
            } else if (TYPE_TENANT.equals(dataSourceType)) {
                return nameInfoModified == null ? CameraCacheUtils.getCameraConfig().tenantName : nameInfoModified;
            } else if (TYPE_PROJECT.equals(dataSourceType)) {
                return nameInfoModified == null ? CameraCacheUtils.getCameraConfig().projectName : nameInfoModified;
            } else if (TYPE_ORG.equals(dataSourceType)) {
                return nameInfoModified == null ? CameraCacheUtils.getCameraConfig().organizeName : nameInfoModified;
            } else if (TYPE_BUSINESS_VALUE.equals(dataSourceType)) {
                return nameInfoModified == null ? getBusinessValue() : nameInfoModified;
            } else if (nameInfoModified != null) {
                return nameInfoModified;
            } else {
                return TextUtils.isEmpty(nameInfo) ? "" : nameInfo;
            }
        }

        /**
         * nameInfo or the override holds epoch milliseconds as text; an empty override falls back
         * to nameInfo. The date is formatted in the device's default time zone, with "yyyy/MM/dd
         * HH:mm:ss" when no pattern is set. A null or non-numeric value, or an invalid pattern,
         * throws and returns the localized cannot-get text.
         */
        private String getTimeValue() {
            try {
                String timeString = TextUtils.isEmpty(nameInfoModified) ? nameInfo : nameInfoModified;
                return new SimpleDateFormat(
                        TextUtils.isEmpty(dataSourceTypeValue) ? "yyyy/MM/dd HH:mm:ss" : dataSourceTypeValue).format(new Date(Long.parseLong(timeString)));
            } catch (Exception e) {
                return AssetsUtil.getString(R.string.camera_error_cannot_got);
            }
        }

        /**
         * Reads "name" from the stored sub-object; a missing key also gives "". Example:
         * setBusinessValues with {"p1":{"name":"A"}} on an item whose code is "p1" gives "A".
         */
        private String getBusinessValue() {
            if (businessValueJSON != null) {
                try {
                    JSONObject jsonObject = new JSONObject(businessValueJSON);
                    return jsonObject.optString("name");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "";
                }
            } else {
                return "";
            }
        }

        /**
         * The override wins; otherwise the first enum entry is used, or "" when the list is empty.
         */
        private String getEnumData() {
            if (nameInfoModified != null) {
                return nameInfoModified;
            }
            List<String> enumList = getEnumList();
            if (enumList.size() > 0) {
                return enumList.get(0);
            } else {
                return "";
            }
        }

        /**
         * 枚举项数组 [{"key1": "相关信息1"},{"key2": "相关信息2"},{"key3": "相关信息3"}]
         *
         * @return 枚举列表
         */
        public List<String> getEnumList() {
            List<String> list = new ArrayList<>();
            try {
                if (!TextUtils.isEmpty(nameInfo)) {
                    JSONArray array = new JSONArray(nameInfo);
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.optJSONObject(i);
                            if (jsonObject != null && jsonObject.keys().hasNext()) {
                                list.add(jsonObject.optString(jsonObject.keys().next()));
                            } else {
                                list.add("");
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return list;
        }

        /**
         * 设置字符串
         *
         * @param location 字符串
         */
        public void setLocation(String location) {
            nameInfo = location;
        }

        /**
         * 设置位置信息
         *
         * @param position 位置信息
         */
        public void setLocation(PositionResult.Position position) {
            setLocation(position, false);
        }


        /**
         * 设置位置信息
         *
         * @param position 位置信息
         * @param useModify 是否写在修改的地方
         */
        public void setLocation(PositionResult.Position position, boolean useModify) {
            // The default template is written back into dataSourceTypeValue, so the item keeps
            // this format from then on. Example: cityname "X" and name "Y" give "X·Y".
            if (TextUtils.isEmpty(dataSourceTypeValue)) {
                dataSourceTypeValue = "${cityname}·${name}";
            }
            // Pattern.quote makes each ${...} token literal, and Matcher.quoteReplacement stops a
            // $ or \ in a place name being read as a group reference. Placeholders not in this
            // list stay in the text.
            String address = dataSourceTypeValue
                    .replaceAll(Pattern.quote("${pname}"), Matcher.quoteReplacement(StringUtils.returnEmptyWhenNull(position.pname)))
                    .replaceAll(Pattern.quote("${cityname}"), Matcher.quoteReplacement(StringUtils.returnEmptyWhenNull(position.cityname)))
                    .replaceAll(Pattern.quote("${adname}"), Matcher.quoteReplacement(StringUtils.returnEmptyWhenNull(position.adname)))
                    .replaceAll(Pattern.quote("${townname}"), Matcher.quoteReplacement(StringUtils.returnEmptyWhenNull(position.townname)))
                    .replaceAll(Pattern.quote("${name}"), Matcher.quoteReplacement(StringUtils.returnEmptyWhenNull(position.name)));

            // The flag only chooses which slot gets the address. dataInfo is set in both cases.
            if (useModify) {
                nameInfoModified = address;
            } else {
                nameInfo = address;
            }
            dataInfo = position;
        }

        /**
         * The time, weather, position, enum and TYPE_TEXT codes are outside this set.
         */
        public boolean isTextType() {
            List<String> textTypes = Arrays.asList(TYPE_USER, TYPE_TENANT, TYPE_PROJECT, TYPE_USER_INPUT, TYPE_ORG, TYPE_BUSINESS_VALUE);
            return textTypes.contains(dataSourceType);
        }

        public boolean isPosition() {
            return TYPE_POSITION.equals(dataSourceType);
        }

        public boolean isEnum() {
            return TYPE_ENUM.equals(dataSourceType);
        }

        /**
         * null and 0 mean no; any other value means yes. userCanHide follows the same rule.
         */
        public boolean userCanModify() {
            return userModify != null && userModify != 0;
        }

        public boolean userCanHide() {
            return userHide != null && userHide != 0;
        }

        /**
         * 对数据进行修改
         *
         * @param newValue 新值
         */
        public void modify(String newValue) {
            nameInfoModified = newValue;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }


    /**
     * 风格类
     */
    public static class WatermarkTemplateStyleDTODTO implements Serializable {

        public String iconUrl;
        public String localIconUrl;

        /**
         * 逻辑ID
         */
        public String id;


        /**
         * 透明度 0 1
         */
        public float transparency = 0.7f;
        /**
         * When non-null, it overrides transparency in getTransparency. The primitive default of
         * 0.7 is boxed on return.
         */
        public Float transModified;
        /**
         * 大小 0 1
         */
        public float scale = 1.0f;
        /**
         * 位置 1 2 3 4
         */
        public int gravity = 1;
        /**
         * #FF00B377
         */
        public String color;
        /**
         * getColor returns it whenever it is non-null, even if it is empty. widthModified works
         * the same way for getWidth.
         */
        public String colorModified;

        public Float width;
        public Float widthModified;

        /**
         * Returns null when neither width nor widthModified is set.
         */
        public Float getWidth() {
            if (widthModified != null) {
                return widthModified;
            } else {
                return width;
            }
        }

        public String getColor() {
            if (colorModified != null) {
                return colorModified;
            } else {
                return color;
            }
        }

        public Float getTransparency() {
            if (transModified != null) {
                return transModified;
            } else {
                return transparency;
            }
        }

        /**
         * A non-empty local path is preferred over the remote URL.
         */
        public String getIconUrl() {
            if (!TextUtils.isEmpty(localIconUrl)) {
                return localIconUrl;
            } else {
                return iconUrl;
            }
        }
    }

    /**
     * 模板数据
     */
    public static class WatermarkLayoutDtoDTO implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * 逻辑ID
         */
        public String id;

        public String status;

        public String tenantId;

        public String modifierId;

        public String creatorId;

        public String ownerType;

        /**
         * canvas配置内容
         */
        public String canvasConfig;
        public String name;
        public String deleted;

        /**
         * Exported as "watermarkTemplateType" by WatermarkJsonParser.
         */
        public int styleType;
    }

    //-----------------------------序列化列表------------------------------
    /**
     * 缩略地址
     */
    public String thumbnailUrl;
    /**
     * 逻辑ID
     */
    public Long id;
    /**
     * 模版展示名称
     */
    public String name;
    public String productCode;
    /**
     * 模版类型
     */
    public String code;
    /**
     * 更新时间
     */
    public long modifyTime;
    /**
     * 是否正在使用
     */
    public Boolean position;

    /**
     * Null means the details have not been loaded (see needQueryDetailInfo). Every method here
     * that walks the list first checks for null.
     */
    public List<WatermarkItemDtoListDTO> watermarkItemDtoList;

    /**
     * May be null; WatermarkJsonParser skips the layout block in that case.
     */
    public WatermarkLayoutDtoDTO watermarkLayoutDto;

    /**
     * Non-null by default, but readFromParcel can replace it with null if null was written.
     */
    public WatermarkTemplateStyleDTODTO watermarkTemplateStyleDTO = new WatermarkTemplateStyleDTODTO();

    /**
     * Leaves watermarkItemDtoList null, so a new entity reports needQueryDetailInfo as true.
     */
    public WatermarkEntity() {
    }

    /**
     * Returns a new list on each call, holding only checked items in list order, with labels
     * resolved at this moment.
     */
    public List<WatermarkChangeItem> getWatermarkChangeList() {
        List<WatermarkChangeItem> watermarkChangeItemList = new ArrayList<>();
        if (watermarkItemDtoList != null && watermarkItemDtoList.size() > 0) {
            for (WatermarkItemDtoListDTO itemDto : watermarkItemDtoList) {
                if (itemDto.isChecked) {
                    watermarkChangeItemList.add(itemDto.getWatermarkChangeItem());
                }
            }
        }

        return watermarkChangeItemList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every write here must be read back in the same order and with the matching type in
        // readFromParcel. writeValue keeps a null id or position as null.
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.productCode);
        dest.writeString(this.code);
        dest.writeLong(this.modifyTime);
        dest.writeValue(this.position);
        // The ordinal is stored, so reordering or inserting DataSourceType constants would change
        // what a parcel reads back as.
        dest.writeInt(this.dataFromType == null ? -1 : this.dataFromType.ordinal());
        // The style and layout objects go through Java serialization rather than field-by-field
        // parcel writes.
        dest.writeSerializable(this.watermarkTemplateStyleDTO);
        dest.writeSerializable(this.watermarkLayoutDto);
        // A null list is written as a -1 count and reads back as null, so
        // needQueryDetailInfo still returns true after a round trip.
        dest.writeList(this.watermarkItemDtoList);
    }

    /**
     * Used by CREATOR to rebuild an entity from a parcel.
     */
    protected WatermarkEntity(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Public, so an existing instance can be refilled; it overwrites every field that
     * writeToParcel writes.
     */
    public void readFromParcel(Parcel source) {
        this.id = (Long) source.readValue(Long.class.getClassLoader());
        this.name = source.readString();
        this.thumbnailUrl = source.readString();
        this.productCode = source.readString();
        this.code = source.readString();
        this.modifyTime = source.readLong();
        this.position = (Boolean) source.readValue(Boolean.class.getClassLoader());
        int tmpDataFromType = source.readInt();
        this.dataFromType = tmpDataFromType == -1 ? null : DataSourceType.values()[tmpDataFromType];
        this.watermarkTemplateStyleDTO = (WatermarkTemplateStyleDTODTO) source.readSerializable();
        this.watermarkLayoutDto = (WatermarkLayoutDtoDTO) source.readSerializable();
        // Items are read back with the DTO's class loader into a new ArrayList, so the list is no
        // longer the one that was written.
        this.watermarkItemDtoList = source.readArrayList(WatermarkItemDtoListDTO.class.getClassLoader());
    }

    public static final Parcelable.Creator<WatermarkEntity> CREATOR = new Parcelable.Creator<WatermarkEntity>() {
        @Override
        public WatermarkEntity createFromParcel(Parcel source) {
            return new WatermarkEntity(source);
        }

        @Override
        public WatermarkEntity[] newArray(int size) {
            return new WatermarkEntity[size];
        }
    };

}
