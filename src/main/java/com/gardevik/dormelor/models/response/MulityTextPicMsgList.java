/*
 * Result whose data field holds a list of TextMsgData objects.
 */
package com.gardevik.dormelor.models.response;

import java.util.List;

public class MulityTextPicMsgList extends BaseResultModel {

    public List<TextMsgData> data;
}
