/*
 * Result listing tenants. Each CloudTenantData adapts a tenant to DialogUtils.SelectEntity and
 * decides whether it may be entered. The list-level canEnter finds entries by their id text and
 * asks them. Participant and ParticipantOrg are plain holders, and Participant defines equality by
 * tenant id and external entity id.
 */
package com.gardevik.dormelor.models.response;

import android.text.TextUtils;

import com.gardevik.dormelor.utils.DialogUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class CloudTenantList extends BaseResultModel {

    public List<CloudTenantData> data;//租户列表

    /**
     * Returns true at the first entry whose getId text equals tenantId and whose own canEnter
     * passes; a null or empty list, or no match, gives false. For example, tenantId "42" matches
     * an entry with id 42L, because getId turns that id into "42".
     */
    public boolean canEnter(String tenantId) {
        //登录租户是否有权限，如果有的话就可以进入
        if (data != null) {
            for (CloudTenantData entity : data) {
                //只要有一个数据可以进入就返回可以进入
                if (Objects.equals(tenantId, entity.getId()) && entity.canEnter()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static class CloudTenantData extends DialogUtils.SelectEntity {

        /**
         * Shared instance with every field null, so its getId returns the text "null" and its
         * canEnter returns true.
         */
        public static final CloudTenantData INSTANCE = new CloudTenantData();

        public Long id;
        public String name;
        public Boolean current; //是否是当前租户
        public Boolean disabled;
        public Long adminUserId;
        public String categoryCodes;
        public Boolean tenantAdmin; //root 用户

        @Override
        public String getId() {
            // A null id becomes the text "null", never a null reference.
            return String.valueOf(id);
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean disabled() {
            // Only Boolean.TRUE counts as disabled; null is treated as enabled.
            return disabled != null && disabled;
        }

        @Override
        public boolean canSelect() {
            // Selection follows entry permission, so a tenant-admin entry stays selectable even
            // when disabled() reports true.
            return canEnter();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CloudTenantData that = (CloudTenantData) o;
            // equals and hashCode both use only id and name, which keeps them consistent for
            // hash-based collections.
            return Objects.equals(id, that.id) &&
                    Objects.equals(name, that.name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, name);
        }

        /**
         * A true tenantAdmin overrides disabled; otherwise entry is allowed unless disabled is
         * exactly TRUE. For example, tenantAdmin null with disabled false gives true, and
         * tenantAdmin false with disabled true gives false.
         */
        public boolean canEnter() {
            //root 角色
            if (tenantAdmin != null && tenantAdmin) {
                return true;
            }
            //或者严格未开通的
            return disabled == null || !disabled;
        }
    }

    public static class Participant implements Serializable {
        public String bizId; // 这个暂时没用
        public String userId; // null 或者 用户id，如果存在就表示镀金租户
        public String tenantId;
        public String tenantName; //租户名称或用户名称（真实名称）
        public String bizName;

        public String bizType;
        public boolean external; //如果这个字段false 表示非外部联系人，
                                // 那么externalEntityId会等于 "u" + userId/"o" + tenantId

        public String participantOrgId;
        public String externalEntityId; //分类ids的id
        public String externalSubType;
        public String externalType; //u-user; o-组织
        public String externalCreditCode; //社会信用代码
        public String externalName; //外部联系人名称 or 用户名称

        public String getName() {
            // Prefers a non-empty externalName and falls back to tenantName, which may itself be
            // null.
            return !TextUtils.isEmpty(externalName) ? externalName : tenantName;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Participant that = (Participant) o;
            // Two participants are equal when tenantId and externalEntityId match, whatever their
            // names or type fields; hashCode uses the same pair.
            return Objects.equals(tenantId, that.tenantId) &&
                    Objects.equals(externalEntityId, that.externalEntityId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(tenantId, externalEntityId);
        }
    }

    public static class ParticipantOrg {
        public String id;
        public String name;

        public List<String> fullName;

        public String bizId;
        public String bizName;
        public String bizType;
    }
}
