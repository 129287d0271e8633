/*
 * A node of a two-level filter tree: a product whose childNodes are its message types, each a
 * ProductFilterBean too. The selected flag stores the user's choice on the bean itself. Equality
 * and hashing use only id, so nodes with the same id are equal whatever their names, selection or
 * children, and list lookups or sets find a node by id alone. Two nodes whose ids are both null
 * are also equal.
 */
package com.gardevik.dormelor.mvvm.ui.msg.msgcenter.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * A product with its message types (childNodes), as the message filter lists them; an entry with
 * id "-1" stands for "all".
 */
public class ProductFilterBean implements Serializable {
    private String id;
    private String productCode;
    private String productName;
    private String messageTypeId;
    private String messageTypeName;
    /**
     * Being a field of a Serializable bean, the choice travels with the bean when it is
     * serialised.
     */
    private boolean selected;
    /**
     * Null until set, e.g. on leaf message-type nodes.
     */
    private List<ProductFilterBean> childNodes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getMessageTypeId() {
        return messageTypeId;
    }

    public void setMessageTypeId(String messageTypeId) {
        this.messageTypeId = messageTypeId;
    }

    public String getMessageTypeName() {
        return messageTypeName;
    }

    public void setMessageTypeName(String messageTypeName) {
        this.messageTypeName = messageTypeName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<ProductFilterBean> getChildNodes() {
        return childNodes;
    }

    public void setChildNodes(List<ProductFilterBean> childNodes) {
        this.childNodes = childNodes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Example: the "-1" entry for "all" equals any other node whose id is "-1".
        return Objects.equals(id, ((ProductFilterBean) o).id);
    }

    @Override
    public int hashCode() {
        // Matches equals; changing id while the node sits in a HashSet or HashMap keys it under
        // the old hash, so lookups stop finding it.
        return Objects.hashCode(id);
    }
}
