/*
 * Binds a place tree whose rows carry a checkbox with three states kept in each node's checkType:
 * 1 checked, 0 half checked and -1 unchecked. The flags pick the mode. Linkage (multi-select with
 * groups shown and without isComputeParent) pushes a click down to all descendants and recomputes
 * ancestors. Other multi-select modes toggle only the clicked node, and the remaining
 * single-select mode keeps at most one node checked. Row state is read through placeMap lookups,
 * so the map and the node list must hold the same objects for a click to show, and after each
 * click the tree is redrawn and the listener gets the clicked node.
 */
package com.gardevik.dormelor.general.view.treeview;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.gardevik.dormelor.R;
import com.gardevik.utils.AssetsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectPlaceAdapter extends SearchTreeAdapter {
    Context context;
    Map<String, Node> placeMap;
    private List<String> selectedIds;
    private boolean needHideGroup;
    private boolean isMultiSelect;
    private boolean isComputeParent;

    public SelectPlaceAdapter(ListView tree, Context context, List datas, int defaultExpandLevel,
                              List<String> selectedIds, boolean needHideGroup, boolean isMultiSelect,
                              boolean isComputeParent,
                              Map<String, Node> placeMap)
            throws IllegalArgumentException, IllegalAccessException {
        super(tree, context, datas, defaultExpandLevel);
        this.context = context;
        this.needHideGroup = needHideGroup;
        this.isMultiSelect = isMultiSelect;
        this.placeMap = placeMap;
        this.isComputeParent = isComputeParent;
        // placeMap and selectedIds must be assigned before setCheckStateOfPlace, which looks nodes
        // up in the map.
        this.selectedIds = selectedIds;

        setCheckStateOfPlace(datas, selectedIds);
    }

    /**
     * Expands every ancestor of each selected node found in placeMap, leaving the node itself
     * unchanged, then rebuilds the visible list with the inherited filterVisibleByState.
     */
    public void showCheckItems() {
        for (String item : selectedIds) {
            Node place = getPlaceById(item);
            if (place == null)
                continue;
            showLinkParent(place);
        }
        mNodes = filterVisibleByState(mAllNodes);

        notifyDataSetChanged();
    }

    /**
     * Returns true only when nodeItem is expanded and is a strict ancestor of at least one
     * selected node. E.g. with selected X under P under R, an expanded R gives true, while a
     * collapsed R or X itself gives false.
     */
    public boolean judgeSelectIdsByNode(Node nodeItem) {
        if (!nodeItem.isExpand())
            return false;
        boolean isHas = false;
        for (String item : selectedIds) {
            Node place = getPlaceById(item);
            if (place == null)
                continue;
            isHas = isSelectIdsParent(place, nodeItem.getId());
            if (isHas) {
                break;
            }
        }
        return isHas;
    }

    /**
     * Walks the parent chain from nodeItem comparing ids, without comparing the node's own id.
     */
    private boolean isSelectIdsParent(Node nodeItem, String checkItemId) {
        Node parent = nodeItem.getParent();
        if (parent == null)
            return false;
        if (parent.getId().equals(checkItemId)) {
            return true;
        } else {
            return isSelectIdsParent(parent, checkItemId);
        }
    }

    private void showLinkParent(Node node) {
        Node parent = node.getParent();
        if (parent == null)
            return;
        Log.e(AssetsUtil.getString(R.string.mcf271913c724a8e4bbbb10b813b94d24), parent.toString());
        parent.setExpand(true, false);
        showLinkParent(parent);
    }

    /**
     * Marks each selected id found in the map as checked and ignores ids missing from it. In
     * linkage mode it also recomputes each one's ancestors, but it does not check their
     * descendants.
     */
    private void setCheckStateOfPlace(List<Node> placeList, List<String> selectedIds) {
        if (placeList == null || placeList.size() == 0)
            return;
        List<Node> selectedPlaces = new ArrayList<Node>();

        for (String selectId : selectedIds) {
            Node node = getPlaceById(selectId);
            if (node != null) {
                node.setCheckType(1);
                selectedPlaces.add(node);
            }
        }

        if (isLinkage()) {
            for (int i = 0; i < selectedPlaces.size(); i++) {
                Node node = selectedPlaces.get(i);
                Node place = placeMap.get(node.getId());
                if (place != null)
                    setParentStatus(place);
            }
        }
    }

    @Override
    protected void setVisibleOfCheckbox(View convertView, Node node) {
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
        setCheckBoxVisible(checkBox, getPlaceById(node.getId()));
        setCheckBoxState(checkBox, node);
        setCheckBoxEventHandler(checkBox, node);
    }

    /**
     * With needHideGroup set, only nodes whose positionType is Segment get a visible checkbox;
     * otherwise every row shows one.
     */
    private void setCheckBoxVisible(CheckBox checkBox, Node place) {
        if (needHideGroup) {
            if (!Node.TYPE_SEGMENT.equals(place.getPositionType())) {
                checkBox.setVisibility(View.GONE);
            } else {
                checkBox.setVisibility(View.VISIBLE);
            }
        } else {
            checkBox.setVisibility(View.VISIBLE);
        }
    }

    private void setCheckBoxState(CheckBox checkBox, Node node) {
        if (node == null)
            return;
        Node place = getPlaceById(node.getId());
        if (place == null)
            return;
        if (place.getCheckType() == 1) {
            checkBox.setButtonDrawable(R.drawable.bimface_check);
        } else if (place.getCheckType() == 0) {
            checkBox.setButtonDrawable(R.drawable.bimface_check_half);
        } else {
            checkBox.setButtonDrawable(R.drawable.bimface_check_no);
        }
    }

    private void setCheckBoxEventHandler(final CheckBox checkBox, final Node place) {
        if (checkBox == null)
            return;
        if (place == null)
            return;
        if (place == null)
            return;

        // Each call replaces the checkbox's listener with one bound to the given node, so a reused
        // row view acts on the node last passed in.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLinkage()) {
                    InvertStatus(place);
                    // 设置自身子节点状态
                    setChildrenStatus(place, place.getCheckType());
                    // 设置父节点状态
                    setParentStatus(place);
                } else if ((isMultiSelect && needHideGroup) || isComputeParent) {
                    // 多选非联动,单独处理
                    InvertStatus(place);
                } else {
                    // 单选
                    InvertStatus(place);
                    // 没有联动,设置其他节点checkType全部为-1
                    for (int i = 0; i < mAllNodes.size(); i++) {
                        // Single-select sets every other node to -1, so at most the clicked node
                        // stays checked, and clicking an already checked node leaves none checked.
                        Node node = mAllNodes.get(i);
                        if (!node.getId().equals(place.getId()))
                            node.setCheckType(-1);
                    }
                }
                // updateTree
                notifyDataSetChanged();

                if (selectedPlaceListener != null)
                    selectedPlaceListener.onSelected(place);
            }

            // Toggles between checked and unchecked, and a half-checked node (0) becomes checked.
            private void InvertStatus(Node place) {
                if (place.getCheckType() == 1)
                    place.setCheckType(-1);
                else
                    place.setCheckType(1);
            }
        });
    }

    /**
     * 递归设置child节点的状态选中状态
     */
    private void setChildrenStatus(Node place, int checkedType) {
        // Copies the given state to every descendant, so checking a group checks its whole
        // subtree.
        if (place == null) {
            return;
        }

        if (place.getChildren() != null && place.getChildren().size() > 0) {
            for (Node childPlace : place.getChildren()) {
                if (childPlace == null) {
                    continue;
                }
                childPlace.setCheckType(checkedType);
                setChildrenStatus(childPlace, checkedType);
            }
        }
    }

    /**
     * 递归向上设置父节点的选中状态
     */
    private void setParentStatus(Node currentPlace) {
        // Derives a parent's state from its direct children: all checked gives 1, none checked and
        // none half gives -1, and anything else gives 0. E.g. children 1, 1, -1 give 0, children
        // 1, 1, 1 give 1, and children -1, 0 give 0. It climbs further only when the parent's
        // state changed, because an unchanged parent leaves the ancestors' inputs the same.
        if (currentPlace == null) {
            return;
        }
        Node parentPlace = currentPlace.getParent();

        if (parentPlace == null) {
            return;
        }
        if (parentPlace == null) {
            return;
        }

        int childrenSum = parentPlace.getChildren().size();
        int checkedSum = 0;
        boolean hasHalfChildren = false;
        for (Node childItem : parentPlace.getChildren()) {
            if (childItem.getCheckType() == 1) {
                checkedSum++;
            } else if (childItem.getCheckType() == 0) {
                hasHalfChildren = true;
            }
        }

        int checkedState = 0;
        if (childrenSum == checkedSum) {
            checkedState = 1;
        } else if (checkedSum == 0 && !hasHalfChildren) {
            checkedState = -1;
        } else {
            checkedState = 0;
        }

        if (parentPlace.getCheckType() != checkedState) {
            parentPlace.setCheckType(checkedState);
            // 诺该父节点状态改变，则递归查找父父节点
            setParentStatus(parentPlace);
        }
    }

    /**
     * isComputeParent turns linkage off whatever the other flags are.
     */
    private boolean isLinkage() {
        if (isComputeParent) {
            return false;
        } else {
            // 多选且不隐藏组信息，那么给定父子关联（即设置自身子节点状态；设置父节点状态）
            return isMultiSelect && !needHideGroup;
        }
    }


    /**
     * Returns null for an id missing from placeMap.
     */
    private Node getPlaceById(String placeId) {
        return placeMap.get(placeId);
    }

    public void setSelectedPlaceListener(ISelectedPlaceListener selectedPlaceListener) {
        this.selectedPlaceListener = selectedPlaceListener;
    }

    ISelectedPlaceListener selectedPlaceListener;

    public interface ISelectedPlaceListener {
        public void onSelected(Node place);
    }

    /**
     * Supplies the row layout for tree items.
     */
    @Override
    protected int getTree_item() {
        return R.layout.select_place_item;
    }
}
