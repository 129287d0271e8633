/*
 * Request body for a single backlog approval, filled in by ApproveViewModel according to the
 * operation type. approveFormData starts as an empty map, so option values can be added without a
 * null check, while every other field stays null unless set.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfirmParam {

    public String outcome;
    public String opinion;
    public Map<String, String> approveFormData = new HashMap<>();
    public String selectBranch;
    /**
     * A boxed Boolean, so it stays null except on the disagree path, where it is true only for
     * rejectToEnd.
     */
    public Boolean terminate;
    public List<VariablesDTO> variables;
    public List<TransientVariablesDTO> transientVariables;
    public String operateType;
    public String operationAlias;
    public List<UserTaskAssigneeDtos> userTaskAssigneeDtos;

    public static class VariablesDTO {
        public String name;
        public String type;
        public String value;
        public String valueUrl;
        public String scope;
    }

    public static class TransientVariablesDTO {
        public String name;
        public String type;
        public String value;
        public String valueUrl;
        public String scope;
    }

    /**
     * One next-step node with the users picked to handle it, keyed by the node's task definition
     * key.
     */
    public static class UserTaskAssigneeDtos {
        public String taskDefinitionKey;
        public List<UserDtos> candidates;
    }

    public static class UserDtos {
        public String id;
        public String name;
        public String candidateType;
    }
}
