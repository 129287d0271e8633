/*
 * Holds one workflow task record, plus the helpers the backlog screens use to read it: display
 * fallbacks for title, start time and starter name, and checks on which operations the task
 * offers. Configuration turns the raw operation strings into a cached, de-duplicated list of
 * OperationSet. Each OperationSet fills its label, icon, colour and flow-track drawable from its
 * type the first time a getter needs them. Equality and hashing use only id, and the shared ERROR
 * instance serves as a sentinel recognised by isError.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog;

import android.text.TextUtils;

import com.gardevik.dormelor.R;
import com.gardevik.utils.AssetsUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class BacklogDetailEntity implements Serializable {
    public String id;
    public String processInstanceId;
    public String businessKey;
    public String businessId;
    public String name;
    public String assignee;
    public String assigneeName;
    public String sourceCode;
    public String tenantId;
    public String previousUserId;
    public String previousUserName;
    public String taskDefinitionKey;
    public String processDefinitionId;
    public Long startTime;
    public Long endTime;
    public Long durationInMillis;
    public String rejectType;
    public String rejectSourceTaskKeys;
    public String state;
    public String startActivityId;
    public String endActivityId;
    public String executionId;
    public String category;
    public String processDefinitionKey;
    public String processDefinitionName;
    public Long processStartTime;
    public String startUserId;
    public String startUserName;
    public String processStartUserId;
    public String processStartUserName;
    public String outcome;
    public String opinion;
    public String operation;
    public String formId;
    public String formName;
    public String formQueryParams;
    public String circulationId;
    public String circulationState;
    public String dueDate;
    public Integer suspensionState;
    public String processTenantId;
    public String processState;
    public String linkUrl;

    public List<String> tags;

    public String processInstanceName;

    public StartContext startContext;

    public String mgtGroupId;

    public String mgtGroupName;

    public String errorMsg;

    public String getStartUserName() {
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the process
        // starter's name, which may itself be null.
        if (TextUtils.isEmpty(startUserName)) {
            return processStartUserName;
        }
        return startUserName;
    }

    public Long getStartTime() {
        // Only null falls back to createTime; a start time of 0 is returned as is.
        return startTime == null ? createTime : startTime;
    }

    public String getTitle() {
        // Prefers the process instance name and falls back to the task name when it is null or
        // empty.
        return !TextUtils.isEmpty(processInstanceName) ? processInstanceName : name;
    }

    public Long createTime;

    public boolean hasOption() {
        // Calling getShowOperations here builds and caches the operation list as a side effect, so
        // this check also fixes the list that later calls see.
        return configuration != null && configuration.getShowOperations() != null
                && configuration.getShowOperations().size() > 0;
    }

    public boolean hasApproveOption() {
        // Looks only at approveForm, not at whether an approve operation is in the list.
        return configuration != null && configuration.approveForm != null && configuration.approveForm.size() > 0;
    }

    /**
     * Matches the same three rollback types as OperationSet.isRollback; a new rollback type must
     * be added to both.
     */
    public boolean hasRollbackOption() {
        if (configuration != null) {
            List<OperationSet> showOperations = configuration.getShowOperations();
            if (showOperations != null) {
                for (OperationSet operationSet : showOperations) {
                    if (Configuration.OPERATION_ROLLBACK.equals(operationSet.type) || Configuration.OPERATION_ROLLBACK_TO_NEXT.equals(operationSet.type)
                            || Configuration.OPERATION_ROLLBACK_TO_RESET.equals(operationSet.type)) return true;
                }
            }
        }
        return false;
    }

    public boolean isNeedOpinion() {
        // A task without configuration or opinion settings never requires an opinion.
        if (configuration != null && configuration.taskOpinionConfig != null) {
            return configuration.taskOpinionConfig.required;
        }
        return false;
    }


    /**
     * When null, hasOption, hasApproveOption, hasRollbackOption and isNeedOpinion all return
     * false.
     */
    public Configuration configuration;

    public ControlPrivilege controlPrivilege;

    /**
     * Plain selection flag with no effect on equals or hashCode.
     */
    public boolean isChecked;

    public boolean isError() {
        // Compares identity rather than using equals, because equals looks only at id and ERROR's
        // id is null, so any entity without an id would otherwise count as ERROR.
        return this == ERROR;
    }

    public static class TaskOpinionConfig implements Serializable {
        public boolean required;
    }

    public static class ApproveOption implements Serializable {

        public String id;
        public String label;
        public String type;
        public String fieldBind;
        public String fieldBindId;
        public String selectId;
        public String selectName;
        public Boolean required;
    }

    /**
     * The constants hold the same strings as the case labels in OperationSet.getShowOperationName,
     * which uses literals; renaming one requires changing both.
     */
    public static class Configuration implements Serializable {
        public static final String OPERATION_DELETE = "operate_delete";
        public static final String OPERATION_APPROVE = "approve";
        public static final String OPERATION_ROLLBACK = "rollback";
        public static final String OPERATION_ROLLBACK_TO_NEXT = "rollbackToNext";
        public static final String OPERATION_ROLLBACK_TO_RESET = "rollbackToReset";
        public static final String OPERATION_REJECT_TO_NEXT = "rejectToNext";
        public static final String OPERATION_REJECT_TO_END = "rejectToEnd";
        public static final String OPERATION_TRACK_REJECT_TO_END = "terminated";

        public static final String OPERATION_PREDEFINE_NEXT_NODE = "selectNextNodeExecutor";
        public static final String OPERATION_CIRCULAR = "circular";
        public static final String OPERATION_CIRCULAR_TO_READ = "circulateToRead";
        public static final String OPERATION_NEXT = "next";
        public static final String OPERATION_NEXT_HANDLER = "reassign";
        public static final String OPERATION_DISPOSE = "dispose";
        public static final String OPERATION_PREDEFINE_SELF_DEFINE = "selfDefinedExecutor";
        public static final String OPERATION_TURN = "turn";
        public static final String OPERATION_ADDSIGN = "addSign";
        public static final String OPERATION_REVERT = "revert";
        public static final String OPERATION_TERMINATE = "terminate";
        public List<String> operations;
        public List<ApproveOption> approveForm;
        public boolean startNode;

        public TaskOpinionConfig taskOpinionConfig;

        /**
         * Cache built by getShowOperations; it stays null until a call finds at least one
         * operation.
         */
        List<OperationSet> showOperations;

        public List<OperationSet> getShowOperations() {
            // Once built, the cache is returned as is, so later changes to operations are not
            // reflected.
            if (showOperations != null) {
                return showOperations;
            }
            if (operations == null || operations.size() == 0) {
                // Null or empty operations give null and are not cached, so this check runs again
                // on each call.
                return null;
            }
            List<String> finalOperations = new ArrayList<>();
            // Drops repeats while keeping first-seen order: ["approve", "rollback", "approve"]
            // becomes ["approve", "rollback"].
            for (String operation : operations) {
                if (finalOperations.contains(operation)) continue;
                finalOperations.add(operation);
            }
            showOperations = new ArrayList<>();
            for (String finalOperation : finalOperations) {
                showOperations.add(new OperationSet(finalOperation));
            }
            return showOperations;
        }

        /**
         * Works only on the cached list, so it must run after getShowOperations has built it;
         * before that it does nothing, and a later build still includes the rollback entries.
         */
        public void removeRollbackOperions() {
            if (showOperations != null) {
                Iterator iterator = showOperations.iterator();
                while (iterator.hasNext()) {
                    OperationSet operationSet = (OperationSet) iterator.next();
                    if (operationSet.isRollback()) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Display data for one operation type. Name, icon, colour and flow-track drawable are filled
     * together by getShowOperationName the first time a getter needs them.
     */
    public static class OperationSet implements Serializable {

        private String mColor;

        private String mName;

        private Integer mIconRes;

        public String type;
        private Integer flowTrackRes;

        public OperationSet(String operate) {
            type = operate;
        }

        public Integer getIconRes() {
            // Every branch of the switch sets mIconRes, to 0 for unknown types, so the switch runs
            // here at most once.
            if (mIconRes == null) {
                getShowOperationName(type);
            }
            return mIconRes;
        }

        /**
         * Types without a flow-track drawable leave it null; the switch runs only while the
         * display fields are still unfilled.
         */
        public Integer getFlowTrackRes() {
            if(flowTrackRes==null && mColor==null){
                getShowOperationName(type);
            }
            return flowTrackRes;
        }

        public void setName(String name) {
            // Runs the switch first so icon and colour are filled, then overwrites mName. Because
            // mName is then non-null, getName never reruns the switch, and the custom name
            // survives; running the switch after the assignment would replace it.
            if (mColor == null) {
                getShowOperationName(type);
            }
            mName = name;
        }

        public String getName() {
            if (mName == null) {
                getShowOperationName(type);
            }
            return mName;
        }

        public String getColor() {
            // Keys on mName, which every branch sets together with mColor; a name set through
            // setName also means the switch has already run.
            if (mName == null) {
                getShowOperationName(type);
            }
            return mColor;
        }

        public boolean isRollback() {
            return Configuration.OPERATION_ROLLBACK.equals(type) ||
                    Configuration.OPERATION_ROLLBACK_TO_NEXT.equals(type)
                    || Configuration.OPERATION_ROLLBACK_TO_RESET.equals(type);
        }

        private void getShowOperationName(String operation) {
            // A Java string switch throws NullPointerException on a null type, so every getter
            // above needs a non-null type.
            switch (operation) {
                case "dispose":
                    mName = AssetsUtil.getString(R.string.mb81060a12072069c89674e2a6f8bcdb3);
                    mIconRes = R.drawable.v2_svg_backlog_circular;
                    mColor = "#2DB9A2";
                    break;
                case "approve":
                    mName = AssetsUtil.getString(R.string.mb9a9847d2d44dbc50fa54804cbc8451f);
                    mIconRes = R.drawable.v2_svg_backlog_approve;
                    mColor = "#21B874";
                    flowTrackRes = R.drawable.flow_operate_agree;
                    break;
                // All three rollback variants share one label, icon, colour and flow-track
                // drawable.
                case "rollback":
                case "rollbackToReset":
                case "rollbackToNext":
                    mName = AssetsUtil.getString(R.string.m20aa01de3104ab4002433d15b22214ce);
                    mIconRes = R.drawable.v2_svg_backlog_rollback;
                    mColor = "#E54B51";
                    flowTrackRes = R.drawable.flow_operate_reject;
                    break;
                case "selfDefinedExecutor":
                    mName = AssetsUtil.getString(R.string.self_define_person);
                    mIconRes = R.drawable.v2_svg_backlog_circular;
                    mColor = "#2DB9A2";
                    break;
                case "turn":
                    mName = AssetsUtil.getString(R.string.mb000764defd9c1004b2e370bcf176f99);
                    mIconRes = R.drawable.v2_svg_backlog_turn;
                    mColor = "#2DB9A2";
                    break;
                case "rejectToNext":
                    mName = AssetsUtil.getString(R.string.baclog_reject_to_next);
                    mIconRes = R.drawable.v2_svg_backlog_reject;
                    mColor = "#E54B51";
                    flowTrackRes = R.drawable.flow_operate_reject;
                    break;
                case "rejectToEnd":
                    mName = AssetsUtil.getString(R.string.baclog_reject_to_end);
                    mIconRes = R.drawable.v2_svg_backlog_reject;
                    mColor = "#E54B51";
                    flowTrackRes = R.drawable.flow_operate_reject;
                    break;
                case "reassign":
                    mName = AssetsUtil.getString(R.string.reassign_next_node_handler);
                    mIconRes = R.drawable.v2_svg_backlog_circular;
                    mColor = "#2DB9A2";
                    break;
                // Same label, icon and colour as reassign.
                case "selectNextNodeExecutor":
                    mName = AssetsUtil.getString(R.string.reassign_next_node_handler);
                    mIconRes = R.drawable.v2_svg_backlog_circular;
                    mColor = "#2DB9A2";
                    break;
                case "circular":
                    mName = AssetsUtil.getString(R.string.me5ab1b610f2ee9a71bdaba31fd632a7a);
                    mIconRes = R.drawable.v2_svg_backlog_circular;
                    mColor = "#2DB9A2";
                    break;
                case "operate_delete":
                    mName = AssetsUtil.getString(R.string.delete);
                    mIconRes = R.drawable.v2_svg_backlog_reject;
                    mColor = "#FA2A31";
                    break;
                // Reuses the rejectToEnd label, icon, colour and flow-track drawable.
                case "terminated":
                    mName = AssetsUtil.getString(R.string.baclog_reject_to_end);
                    mIconRes = R.drawable.v2_svg_backlog_reject;
                    mColor = "#E54B51";
                    flowTrackRes = R.drawable.flow_operate_reject;
                    break;
                case "next":
                    mName = AssetsUtil.getString(R.string.submit_again);
                    mIconRes = R.drawable.v2_svg_backlog_circular;
                    mColor = "#2DB9A2";
                    break;
                case "addSign":
                    mName = AssetsUtil.getString(R.string.m745f67779d75a3be14f31a9885d3c0e5);
                    mIconRes = R.drawable.v2_svg_backlog_addsign;
                    mColor = "#2DB9A2";
                    break;
                case "circulateToRead":
                    mName = AssetsUtil.getString(R.string.m3d9dbb6898f1f51a6ac2d25e29dfc91d);
                    mIconRes = R.drawable.v2_svg_backlog_read;
                    mColor = "#9A9A9A";
                    flowTrackRes = R.drawable.flow_operate_yiyue;
                    break;
                case "terminate":
                    mName = AssetsUtil.getString(R.string.app_backlog_operation_terminate);
                    mIconRes = R.drawable.v2_svg_backlog_circular;
                    mColor = "#2DB9A2";
                    break;
                case "revert":
                    mName = AssetsUtil.getString(R.string.app_backlog_operation_revert);
                    mIconRes = R.drawable.v2_svg_backlog_circular;
                    mColor = "#2DB9A2";
                    break;
                // Unknown types get an empty name, icon 0 and a fixed colour, and leave
                // flowTrackRes null.
                default:
                    mName = "";
                    mIconRes = 0;
                    mColor = "#595959";
                    break;
            }
        }

    }

    public static class StartContext implements Serializable {
        public CallbackParam callbackParams;

        public Map<String, String> urlParams;
    }

    public static class UrlParam implements Serializable {
        String startBillType;
    }

    public static class CallbackParam implements Serializable {
        String callbackUrl;
    }

    /**
     * Shared sentinel instance with all fields unset; isError compares against this exact object.
     */
    public static BacklogDetailEntity ERROR = new BacklogDetailEntity();




    public static class ControlPrivilege implements Serializable{

        public List<ControlPrivilegeItem> formControlPrivilege;
    }

    public static class ControlPrivilegeItem implements Serializable {
        public String operation;
        public String permission;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BacklogDetailEntity that = (BacklogDetailEntity) o;
        // Two entities with the same id are equal whatever their other fields hold, and two with
        // null ids are also equal.
        return Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        // Hashes only id so that it stays consistent with equals.
        return Objects.hashCode(id);
    }

}
