/*
 * Draws a checkbox on each row of the searchable place tree and keeps per-node check states in
 * step with clicks. The states live on Node objects looked up by id in placeMap. The constructor
 * marks the preselected ids as checked. Each row bind reaches setVisibleOfCheckbox, which sets
 * visibility, picks the drawable from the stored state and attaches a click handler. The two flags
 * pick one of three click modes: cascading multi-select, plain multi-select or single-select.
 * After any click the list is redrawn and the optional listener receives the clicked node.
 */
package com.gardevik.lib_bimface.tree;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.gardevik.lib_bimface.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectPlaceAdapter extends SearchTreeAdapter {

    /**
     * When true, only rows whose map node has position type "Segment" show a checkbox, and
     * cascading between parents and children is turned off.
     */
    private boolean needHideGroup;          //需要隐藏组
    private boolean isMultiSelect;          //单选或者多选
    /**
     * Keyed by node id; drawing and the initial selection look nodes up here, so a node whose id
     * is absent gets no drawable set and cannot be preselected.
     */
    private Map<String, Node> placeMap;     //place映射字典
    Context context;
    ISelectedPlaceListener selectedPlaceListener;

    public SelectPlaceAdapter(ListView mTree, Context context, List datas, int defaultExpandLevel,
                              List<String> selectedPlaces,
                              boolean needHideGroup,
                              boolean isMultiSelect,
                              Map<String, Node> placeMap) throws IllegalArgumentException, IllegalAccessException {

        super(mTree, context, datas, defaultExpandLevel);

        this.context = context;
        this.needHideGroup = needHideGroup;
        this.isMultiSelect = isMultiSelect;
        this.placeMap = placeMap;
        // Runs after the fields above are assigned, since it reads placeMap and, through
        // isLinkage, both flags.
        setCheckStateOfPlace(datas, selectedPlaces);
    }

    /**
     * Modify checkbox state of place.
     *
     * @param places         place tree
     * @param selectedPlaces selected place id list
     */
    public void setCheckStateOfPlace(List<Node> places, List<String> selectedPlaces) {
        // Nothing to do with no tree or no preselected ids; selectedPlaces itself must be non-null
        // here.
        if (places == null || places.size() == 0 || selectedPlaces.size() == 0) {
            return;
        }

        List<Node> visibleSelectedPlaces = new ArrayList<>();
        for (String selectedPlaceId : selectedPlaces) {
            Node selectedPlace = getPlaceById(selectedPlaceId);
            if (selectedPlace != null) {
                selectedPlace.setCheckType(ThreeStateCheckBox.STATUS_CHECK);
                visibleSelectedPlaces.add(selectedPlace);
            }
        }

        //根据已选中的place的checkbox状态，遍历其上级checkbox的状态
        if (isLinkage()) {
            // In cascading mode each preselected node pushes its state upward, so a parent with
            // some but not all children preselected ends up half-checked.
            for (int j = 0; j < visibleSelectedPlaces.size(); j++) {
                Node selectedPlace = visibleSelectedPlaces.get(j);
                Node needSetNodeStatus = placeMap.get(selectedPlace.getId());
                if (needSetNodeStatus != null)
                    setParentStatus(needSetNodeStatus);
            }
        }
    }

    /**
     * need modify layout
     *
     * @return
     */
    @Override
    protected int getTree_item() {
        return R.layout.bimface_select_model_item;
    }

    /**
     * 设置多选
     *
     * @param convertView
     * @param node
     */
    @Override
    protected void setVisibleOfCheckbox(View convertView, Node node) {

        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
        // Visibility uses the map node found by the row's id, as does setCheckBoxState, while the
        // click handler acts on the row node itself.
        setCheckBoxVisible(checkBox, getPlaceById(node.getId()));
        setCheckBoxState(checkBox, node);
        setCheckBoxEventHandler(checkBox, node);
    }

    private void setCheckBoxVisible(CheckBox checkBox, Node place) {

        //隐藏Group层级的勾选框，Place数据层级的勾选框均显示
        if (needHideGroup) {
            // A node absent from the map is treated like a group and hidden. Both branches set
            // visibility explicitly because ListView rows are recycled and would otherwise keep an
            // earlier row's setting.
            if (place == null || !"Segment".equals(place.getPositionType()))
                checkBox.setVisibility(View.GONE);
            else
                checkBox.setVisibility(View.VISIBLE);
        }
        //Group和Place的勾选框均显示
        else {
            checkBox.setVisibility(View.VISIBLE);
        }
    }

    private void setCheckBoxState(CheckBox checkBox, Node initNode) {
        if (initNode == null) return;

        Node node = getPlaceById(initNode.getId());
        if (node == null) return;

        // Anything other than checked or half-checked, including unchecked, draws the empty box.
        if (node.getCheckType() == ThreeStateCheckBox.STATUS_CHECK) {
            checkBox.setButtonDrawable(R.drawable.bimface_check);
        } else if (node.getCheckType() == ThreeStateCheckBox.STATUS_CHECK_HALF) {
            checkBox.setButtonDrawable(R.drawable.bimface_check_half);
        } else {
            checkBox.setButtonDrawable(R.drawable.bimface_check_no2);
        }
    }

    private void setCheckBoxEventHandler(final CheckBox checkBox, final Node place) {
        if (checkBox == null) return;
        if (place == null)
            return;
        if (place == null) return;

        // Each bind of a recycled row replaces the previous listener, so the handler acts on the
        // node now shown in that row.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //级联勾选状态
                if (isLinkage()) {
                    // Toggle, push the new state down to every descendant, then recompute
                    // ancestors from sibling counts. Example: unchecking a checked group unchecks
                    // all its children and, if a sibling group is still checked, makes the shared
                    // parent half-checked.
                    InvertStatus(place);
                    setChildrenStatus(place, place.getCheckType());
                    setParentStatus(place);
                }
                //多选状态且隐藏Group（取消级联）
                else if (isMultiSelect && needHideGroup) {
                    // Only the clicked node toggles; its parents and children are left as they
                    // are.
                    InvertStatus(place);

                }
                //单选状态
                else {
                    // Single select: every other node in the full list is cleared by comparing
                    // ids. If A is checked, clicking B leaves only B checked, and clicking B again
                    // leaves nothing checked.
                    InvertStatus(place);

                    for (int i = 0; i < mAllNodes.size(); i++) {
                        Node node = mAllNodes.get(i);
                        if (!node.getId().equals(place.getId()))
                            node.setCheckType(ThreeStateCheckBox.STATUS_CHECK_NO);
                    }
                }
                // Redraw so each visible row re-reads its state, including ancestors and
                // descendants changed above.
                notifyDataSetChanged();
                if (selectedPlaceListener != null)
                    selectedPlaceListener.onSelected(place);
            }

            // Half-checked counts as not checked, so clicking a half-checked node makes it fully
            // checked.
            private void InvertStatus(Node place) {
                if (place.getCheckType() == ThreeStateCheckBox.STATUS_CHECK) {
                    place.setCheckType(ThreeStateCheckBox.STATUS_CHECK_NO);
                } else {
                    place.setCheckType(ThreeStateCheckBox.STATUS_CHECK);
                }
            }
        });
    }

    //设置CheckBox的下级为同样状态
    private void setChildrenStatus(Node place, int status) {
        if (place == null) return;

        // Recurses depth first; null children are skipped and a leaf ends the recursion.
        if (place.getChildren() != null && place.getChildren().size() > 0) {
            for (Node child : place.getChildren()) {
                if (child == null) continue;
                child.setCheckType(status);
                setChildrenStatus(child, status);
            }
        }
    }

    //遍历上级CheckBox的状态。主要遍历所有下级的Checkbox状态一致，或半选状态
    private void setParentStatus(Node place) {
        if (place == null) return;

        Node parentPlace = place.getParent();
        if (parentPlace == null) return;
        if (parentPlace == null) return;

        // Counts only the parent's direct children. Example: with three children, two checked and
        // one unchecked, checkCount is 2 of 3 with no half, so the parent becomes half-checked.
        // Three unchecked children give unchecked, and a single half-checked child also makes the
        // parent half-checked.
        int allCount = parentPlace.getChildren().size();
        int checkCount = 0;
        boolean hasHalf = false;

        for (Node child : parentPlace.getChildren()) {
            if (child.getCheckType() == ThreeStateCheckBox.STATUS_CHECK) {
                checkCount++;
            } else if (child.getCheckType() == ThreeStateCheckBox.STATUS_CHECK_HALF) {
                hasHalf = true;
            }
        }
        int newStatus;
        //下级全部选中，则上级为选中
        if (allCount == checkCount) {
            newStatus = ThreeStateCheckBox.STATUS_CHECK;
        }
        //下级全部没选中，则上级为 未选中
        else if (checkCount == 0 && !hasHalf) {
            newStatus = ThreeStateCheckBox.STATUS_CHECK_NO;
        }
        //其他状态为半选
        else {
            newStatus = ThreeStateCheckBox.STATUS_CHECK_HALF;
        }

        //状态改变时才继续向上遍历
        if (parentPlace.getCheckType() != newStatus) {
            // Climbing stops at the first ancestor whose state does not change, since nothing
            // above it can change either, or at a node with no parent.
            parentPlace.setCheckType(newStatus);
            setParentStatus(parentPlace);
        }
    }

    private boolean isLinkage() {
        // Cascading needs multi-select with groups shown; multi-select with groups hidden uses the
        // plain toggle, and single-select with either group setting uses the single-select branch.
        boolean isLinkage = isMultiSelect && !needHideGroup; // 多选状态下不隐藏组数据则启用级联选择框
        return isLinkage;
    }

    private Node getPlaceById(String placeId) {
        return placeMap.get(placeId);
    }

    /**
     * The listener is optional; it is called after the redraw has been requested.
     */
    public void setSelectedPlaceListener(ISelectedPlaceListener selectedPlaceListener) {
        this.selectedPlaceListener = selectedPlaceListener;
    }

    /**
     * Receives the clicked node after its own state and any related states have been updated.
     */
    public interface ISelectedPlaceListener {
        void onSelected(Node place);
    }
}
