/*
 * Describes a workflow operation by its code, type, remark, opinion and definition ids, and
 * getName picks the label to show.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity;

import android.text.TextUtils;

public class FlowCustomOperation {

    //操作code
    public String code;
    public String type;
    private String name;
    private String aliasName;
    public String remark;
    public String opinion;
    public String flowDefinitionId;

    public String processDefinitionId;
    public String taskDefinitionKey;

    /**
     * Returns aliasName unless it is null or empty, and otherwise name; for example, alias "" with
     * name "Approve" gives "Approve".
     */
    public String getName() {
        if (!TextUtils.isEmpty(aliasName)) {
            return aliasName;
        }
        return name;
    }
}
