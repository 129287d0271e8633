/*
 * Adds check boxes to the rows of the place tree and keeps their three-state values on the Node
 * objects held in placeMap. The constructor marks the preset ids as checked. Each row bind then
 * shows or hides the box, draws its state from the mapped node and installs a click handler. Two
 * flags pick the click behaviour: cascading parent/child states, independent toggles, or single
 * selection. Every click asks the list to redraw and reports the clicked node to the listener.
 */
package com.gardevik.dormelor.bimface.tree;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.gardevik.dormelor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectPlaceAdapter extends SearchTreeAdapter {

    /**
     * Maps a node id to the node whose check state is read and written; every state lookup in this
     * class goes through it, so an id missing from it gets no preset check, and its box keeps
     * whatever drawable it already had.
     */
    private Map<String,Node> placeMap;

    ISelectedPlaceListener selectedPlaceListener;

    /**
     * When true, only nodes whose position type is "Segment" show a box, and parent/child
     * cascading is off.
     */
    private boolean needHideGroup;

    /**
     * Together with needHideGroup this picks the click mode; see isLinkage.
     */
    private boolean isMultiSelect;

    Context context;

    public SelectPlaceAdapter(ListView mTree,Context context, List<Node> datas,
                              int defaultExpandLevel,List<String> needCheckedIds,boolean needHideGroup,boolean isMultiSelect, Map<String,Node> placeMap)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
        this.context =context;
        this.needHideGroup = needHideGroup;
        this.isMultiSelect = isMultiSelect;
        this.placeMap = placeMap;
        // This runs after placeMap and both flags are assigned, because the lookup and isLinkage
        // read them.
        setCheckStateOfPlace(datas,needCheckedIds);

    }

    /**
     * Marks each id found in placeMap as checked (1 is STATUS_CHECK) and skips unknown ids; an
     * empty node list or empty id list leaves every state untouched.
     */
    public void setCheckStateOfPlace(List<Node> datas,List<String> needCheckedIds) {
        if(datas == null || datas.size() == 0 || needCheckedIds.size() == 0){
            return;
        }
        List<Node> placeToCheck = new ArrayList<>();
        for(String id:needCheckedIds){
            Node node = getPlaceById(id);
            if(node!=null){
                node.setCheckType(1);
                placeToCheck.add(node);
            }
        }
        // Ancestors are recomputed only after every preset is marked, so a parent sees all its
        // preset children at once: all of them checked makes it checked, some of them makes it
        // half-checked.
        if(isLinkage()){
            for(int i=0;i<placeToCheck.size();i++){
                Node cur = placeToCheck.get(i);
                Node place = placeMap.get(cur.getId());
                if(place!=null) {
                    setParentStatus(place);
                }
            }
        }
    }
    @Override
    protected void setVisibleOfCheckbox(final View convertView, Node node) {
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
        setCheckBoxVisible(checkBox,getPlaceById(node.getId()));
        setCheckBoxState(checkBox,node);
        setCheckBoxEventHandler(checkBox,node);
    }

    private void setCheckBoxVisible(CheckBox checkBox,Node place) {
        if(needHideGroup){
            if (!"Segment".equals(place.getPositionType())) {
                checkBox.setVisibility(View.GONE);
            }else {
                checkBox.setVisibility(View.VISIBLE);
            }
        }else{
            checkBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The mapped node decides the drawable; any value other than checked or half-checked draws the
     * empty box.
     */
    private void setCheckBoxState(CheckBox checkBox,Node node) {
        if(node == null) return;
        Node place = getPlaceById(node.getId());
        if(place == null){
            return;
        }
        if (place.getCheckType() == ThreeStateCheckBox.STATUS_CHECK) {
            checkBox.setButtonDrawable(R.drawable.check);
        } else if (place.getCheckType() == ThreeStateCheckBox.STATUS_CHECK_HALF) {
            checkBox.setButtonDrawable(R.drawable.check_half);
        } else {
            checkBox.setButtonDrawable(R.drawable.check_no2);
        }
    }


    /**
     * The listener captures this row's node, and a recycled row view gets a new listener on each
     * bind, so a click always acts on the node currently shown.
     */
    private void setCheckBoxEventHandler(CheckBox checkBox, final Node place){
        if(checkBox == null) return;
        if(place == null) return;
        if(place == null) return;
        checkBox.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Cascading mode: toggle the node, copy its new state to all descendants, then
                // recompute the ancestors.
                if(isLinkage()){
                    InvertStatus(place);
                    setChildrenStatus(place,place.getCheckType());
                    setParentStatus(place);
                }else if(isMultiSelect && needHideGroup){
                    InvertStatus(place);
                }else {
                    InvertStatus(place);
                    for(int i=0;i<mAllNodes.size();i++){
                        Node node = mAllNodes.get(i);
                        if(!node.getId().equals(place.getId())){
                            node.setCheckType(ThreeStateCheckBox.STATUS_CHECK_NO);
                        }
                    }
                }
                notifyDataSetChanged();
                // The listener gets the clicked node whatever its new state is.
                if(selectedPlaceListener != null ) selectedPlaceListener.onSelected(place);
            }
            // Anything not fully checked becomes checked, so a half-checked parent clicked in
            // cascading mode turns checked together with all its descendants.
            private void InvertStatus(Node place
            ){
                if (place.getCheckType()== ThreeStateCheckBox.STATUS_CHECK) {
                    place.setCheckType(ThreeStateCheckBox.STATUS_CHECK_NO);
                } else {
                    place.setCheckType(ThreeStateCheckBox.STATUS_CHECK);
                }
            }

        });
    }

    /**
     * Depth-first, this copies type onto every descendant and skips null children.
     */
    private void setChildrenStatus(Node node,int type){
        if(node == null ) return;
        if(node.getChildren()!=null && node.getChildren().size()>0
                ){
            List<Node> children = node.getChildren();
            for(Node child:children){
                if(child == null) continue;
                child.setCheckType(type);
                setChildrenStatus(child,type);
            }
        }

    }

    /**
     * Derives the parent's state from its direct children. For example, 3 children with 2 checked
     * gives checkedNum 2, which is neither 3 nor 0, so itemCheckType keeps its start value 0
     * (STATUS_CHECK_HALF).
     */
    private void setParentStatus(Node node){
        if(node == null) return;
        Node parent = node.getParent();
        if(parent == null ) return;
        if(parent == null) return;
        int childrenNum = parent.getChildren().size();
        int itemCheckType = 0;
        int checkedNum = 0;
        boolean hasCheckHalf = false;
        for(Node childLinkageNode  : parent.getChildren()){
            if(childLinkageNode.getCheckType() == ThreeStateCheckBox.STATUS_CHECK){
                checkedNum += 1;
            }else if(childLinkageNode.getCheckType() == ThreeStateCheckBox.STATUS_CHECK_HALF){
                hasCheckHalf = true;
            }
        }


        // A half-checked child rules out the unchecked result even with no checked children, so a
        // partly selected grandchild keeps every ancestor half-checked.
        if(childrenNum == checkedNum){
            itemCheckType = ThreeStateCheckBox.STATUS_CHECK;
        }else if(checkedNum == 0 && !hasCheckHalf){
            itemCheckType = ThreeStateCheckBox.STATUS_CHECK_NO;
        }
        // The walk goes up only while a parent's state actually changes; a root ends it through
        // the null-parent check.
        if(parent.getCheckType() != itemCheckType){
            parent.setCheckType(itemCheckType);
            setParentStatus(parent);
        }
    }

    /**
     * Cascading is on only for multi-select with groups shown.
     */
    private boolean isLinkage(){
        return isMultiSelect && !needHideGroup;
    }

    private Node getPlaceById(String id){
        return placeMap.get(id);
    }

    public interface ISelectedPlaceListener{
        void onSelected(Node node);
    }

    public void setSelectedPlaceListener(ISelectedPlaceListener selectedPlaceListener) {
        this.selectedPlaceListener = selectedPlaceListener;
    }

    /**
     * The row layout must contain R.id.checkbox, which setVisibleOfCheckbox looks up.
     */
    @Override
    protected int getTree_item() {
        return R.layout.select_model_item;
    }
}
