/*
 * Holds the settings for opening a PDF: category, open mode, blueprint, problem points, two
 * display flags, and tenant, app and token values. parseJSONArray builds it from a positional JSON
 * array. Index 0 is the category, 1 the mode, 2 the blueprint JSON, 3 one problem or a list of
 * them, and 4 and 5 are booleans. The array's last element is an object holding the keys that
 * createExtra writes. Problem marks are derived from the parsed problems on first request.
 */
package com.artifex.mupdf.viewer;

import com.gardevik.utils.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pdf的配置项类
 */
public class PdfConfig implements Serializable {

    private final static long serialVersionUID = 0;

    /**
     * 科目大类(安全问题，物料问题等)
     */
    public String category;
    /**
     * 打开模式
     */
    public String mode;


    /**
     * 蓝图底图
     */
    public Blueprint blueprint;

    /**
     * 问题点信息
     */
    public List<Problem> problemArry;

    // 由problemArry懒加载生成
    private transient List<ProblemMark> mProblemMarks;
    /**
     * Builds the list on the first call and caches it, so later changes to problemArry are not
     * picked up. A null problemArry gives an empty list. Because the cache is transient, it is
     * rebuilt after deserialization.
     */
    public List<ProblemMark> getProblemMarks() {
        if (mProblemMarks!=null) {
            return mProblemMarks;
        }
        mProblemMarks  = new ArrayList<>();
        if (problemArry!=null) {
            for (Problem problem : problemArry) {
                mProblemMarks.add(new ProblemMark(problem));
            }
        }
        return mProblemMarks;
    }



    /**
     * 是否显示3D按钮
     */
    public boolean show3DButton;

    //是否允许操作(能否点击索引中的区域)
    public boolean allowSkip;

    //是否来自标注更多的跳转
    public boolean fromMarkMore;

    /**
     * Any mode other than exactly "view" counts as editable, including the empty string that
     * parsing gives for a missing mode.
     */
    public boolean editable() {
        return !"view".equals(mode);//默认都是编辑
    }

    public String tenantId;
    public String appId;
    public String mCloudToken;




    private static final String KEY_MARK_MORE = "fromMarkMore";
    private static final String KEY_APP_ID = "appId";
    private static final String KEY_TENANT_ID = "tenantId";
    private static final String KEY_CLOUD_TOKEN = "cloudToken";

    /**
     * Writes the keys that parseJSONArray reads back, but only from the array's last element.
     */
    public static JSONObject createExtra(boolean fromMarkMore,String tenantId,String appId,String token) throws JSONException {
        JSONObject jsonObject=new JSONObject();
        jsonObject.put(KEY_TENANT_ID,tenantId);
        jsonObject.put(KEY_APP_ID,appId);
        jsonObject.put(KEY_MARK_MORE,fromMarkMore);
        jsonObject.put(KEY_CLOUD_TOKEN,token);
        return jsonObject;
    }

    /**
     * Returns null if the text is not a valid JSON array, or if anything else throws during
     * parsing.
     */
    public static PdfConfig parseJSONArray(String stringArry){
        try {
            return parseJSONArray(new JSONArray(stringArry));
        } catch (Exception e){
            return null;
        }
    }

    public static PdfConfig parseJSONArray(JSONArray jsonArray){
        PdfConfig result=new PdfConfig();
        // 最后一个元素为附加信息
        JSONObject extra= jsonArray.optJSONObject(jsonArray.length()-1);
        // The last element may not be an object, as in an empty array or a one-element array
        // holding only the category. An empty object is then used, so the flag becomes false and
        // the three strings become empty.
        if (extra==null){
            extra=new JSONObject();
        }
        result.fromMarkMore=extra.optBoolean(KEY_MARK_MORE);
        result.mCloudToken=extra.optString(KEY_CLOUD_TOKEN);
        result.appId=extra.optString(KEY_APP_ID);
        result.tenantId=extra.optString(KEY_TENANT_ID);
        result.category = jsonArray.optString(0);
        result.mode = jsonArray.optString(1,"");
        try {
            // A blueprint that fails to parse is ignored, and the field stays null.
            result.blueprint = GsonUtils.parse(jsonArray.optString(2), Blueprint.class);
        } catch (Exception e){

        }
        // isNull is true both for JSON null and for an index past the end. Arrays shorter than
        // four elements therefore skip problem parsing.
        if (!jsonArray.isNull(3)){
            JSONArray problemJSONArray=jsonArray.optJSONArray(3);
            try {
                String problemString = jsonArray.optString(3);
                // Index 3 may hold a single problem object rather than an array. It is wrapped in
                // a fixed-size one-element list; if it parses to null, the list stays null.
                if (problemJSONArray==null){
                    Problem problem=GsonUtils.parse(problemString,Problem.class);
                    if (problem!=null){
                        result.problemArry= Arrays.asList(problem);
                    }

                } else {
                    Gson gson = new Gson();
                    result.problemArry = gson.fromJson(problemString, new TypeToken<List<Problem>>() {}.getType());
                }
            } catch (Exception e){
            }
            // Each parsed problem is given the top-level category from index 0.
            if (result.problemArry!=null){
                for (Problem problem:result.problemArry){
                    problem.setCategory(result.category);
                }
            }
        }
        // At indexes 4 and 5, values that are absent or cannot be read as booleans default to
        // false.
        result.show3DButton = jsonArray.optBoolean(4,false);
        result.allowSkip = jsonArray.optBoolean(5,false);
        return result;
    }
}
