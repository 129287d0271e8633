/*
 * Shows a two-level picker: tenant rows (type 0) and, under an expanded tenant, its participant
 * rows (type 1). It reports the chosen pair to an OnSelectListener. fetchData loads tenants from
 * the given list or from ProductManager and picks a default tenant: the stored selection if it can
 * be entered, otherwise the first tenant that can. It then fetches that tenant's participants, and
 * partData builds sourceList and showList with a default row selected. Taps expand or collapse
 * tenants and load participants on first use. The search box rebuilds showList from sourceList.
 * TenantAdapter draws showList itself, so each change to showList needs a notify call.
 */
package com.gardevik.dormelor.mvvm.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.WidgetSelectTenantBinding;
import com.gardevik.dormelor.models.response.CloudTenantList;
import com.gardevik.dormelor.models.response.CloudTenantList.CloudTenantData;
import com.gardevik.dormelor.models.response.CloudTenantList.Participant;
import com.gardevik.dormelor.mvvm.manager.ProductManager;
import com.gardevik.dormelor.mvvm.net.api.V2ServiceApi;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.SimpleTextWatch;
import com.gardevik.http.HttpManager;
import com.gardevik.utils.RxUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class SelectTenantView extends FrameLayout {
    WidgetSelectTenantBinding mBinding;
    OnSelectListener mOnSelectListener;
    TenantAdapter mTenantAdapter;
    /**
     * Full flattened list built by partData, participants of the pre-expanded tenant included; the
     * search filter always starts from this list.
     */
    List<SelectItem> sourceList = new ArrayList<>();
    /**
     * Rows currently displayed; this is the same list object the adapter renders, so it is edited
     * in place and never reassigned.
     */
    List<SelectItem> showList = new ArrayList<>();
    /**
     * Adapter position to scroll to after loading; -1 means partData has not chosen a row yet, and
     * its fallback choice applies only while it is still -1.
     */
    private int deaultIndex = -1;

    public SelectTenantView(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * Passing a tenant list here skips the tenant request in fetchData; participants are still
     * requested.
     */
    public SelectTenantView(Context context, List<CloudTenantData> datas) {
        this(context, null, 0, datas);
    }

    public SelectTenantView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectTenantView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, null);
    }

    public SelectTenantView(Context context, AttributeSet attrs, int defStyleAttr, List<CloudTenantData> datas) {
        super(context, attrs, defStyleAttr);
        // Built before init because init binds it and its listeners use it; it receives showList,
        // so later edits to showList are what it draws.
        mTenantAdapter = new TenantAdapter(showList);
        init(context, datas);
    }

    /**
     * May be a tenant row (tenant with no participants), a participant row, or null before any
     * selection.
     */
    public SelectItem getSelectTenantParticipant() {
        return mTenantAdapter.getSelectedItem();
    }

    private void init(Context context, List<CloudTenantData> datas) {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.widget_select_tenant, this, true);
        mBinding.etSearch.addTextChangedListener(new SimpleTextWatch() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Case-sensitive substring match on tenant names; an empty key keeps every tenant
                // with a non-null name. Example: key "Lab" keeps "Lab A" and "Big Lab" but not
                // "lab x".
                String key = s.toString();

                List<SelectItem> temp = new ArrayList<>();
                // Participant rows in sourceList fail the instanceof check and come back only
                // through an expanded tenant's children, so they follow their tenant.
                for (SelectItem item : sourceList) {
                    if (item.t instanceof CloudTenantData) {
                        CloudTenantData data = (CloudTenantData) item.t;
                        if (data.getName() != null && data.getName().contains(key)) {
                            temp.add(item);
                            if (item.expanded && item.children != null) {
                                temp.addAll(item.children);
                            }
                        }
                    }
                }
                // Refilled in place so the adapter, which holds this same list, sees the result.
                showList.clear();
                showList.addAll(temp);
                mTenantAdapter.notifyDataSetChanged();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mBinding.rvTenantList.setLayoutManager(layoutManager);
        mTenantAdapter.bindToRecyclerView(mBinding.rvTenantList);
        mBinding.rvTenantList.setAdapter(mTenantAdapter);
        mTenantAdapter.setOnItemClickListener((adapter, view, position) -> {
            SelectItem item = (SelectItem) adapter.getItem(position);
            if (item == null) return;

            if (item.getItemType() == 0) {
                CloudTenantData data = (CloudTenantData) item.t;
                // Tenants that cannot be entered ignore taps.
                if (!data.canEnter()) {
                    return;
                }

                if (!item.expanded) {
                    // Children are loaded on first tap; a failed request becomes an empty list and
                    // is handled like a tenant with no participants.
                    if (item.children == null || item.children.size() == 0) {
                        Observable<List<Participant>> observable = HttpManager.getInstance().create(V2ServiceApi.class).getParticipantList(data.id.toString());
                        observable
                                .onErrorReturn(throwable -> Collections.emptyList())
                                .compose(RxUtils.schedulersTransformer())
                                .subscribe(list -> {
                                    // Each participant row keeps the tapped tenant as parent,
                                    // which convert and the listener use to reach the tenant.
                                    List<SelectItem> participantItems = new ArrayList<>(list.size());
                                    for (Participant p : list) {
                                        participantItems.add(new SelectItem(p, item));
                                    }
                                    item.children = participantItems;

                                    // A single participant is selected and reported at once
                                    // without expanding; children stay stored, so the next tap
                                    // takes the cached size-1 branch.
                                    if(list.size() == 1) {
                                        mTenantAdapter.select((SelectItem) item.children.get(0));
                                        if (mOnSelectListener != null) {
                                            mOnSelectListener.onSelect(data, list.get(0));
                                        }
                                        return;
                                    }

                                    // With no participants the tenant row itself is selected and
                                    // the listener gets a null participant; the code then goes on
                                    // to mark the tenant expanded, with nothing to insert.
                                    if (list.size() == 0) {
                                        mTenantAdapter.select(item);
                                        if (mOnSelectListener != null) {
                                            mOnSelectListener.onSelect(data, null);
                                        }
                                    }

                                    item.expanded = true;
                                    // SelectItem equality compares the wrapped object, so this
                                    // drops any rows equal to the new children and a second insert
                                    // cannot duplicate them.
                                    if (item.children != null) {
                                        showList.removeAll(item.children);
                                    }
                                    // Children go directly under the tapped row, wherever it is
                                    // now; a row hidden by the search gets none.
                                    int index = showList.indexOf(item);
                                    if (index >= 0) {
                                        showList.addAll(index + 1, participantItems);
                                    }
                                    mTenantAdapter.notifyDataSetChanged();
                                });
                    } else {
                        if(item.children.size() == 1) {
                            SelectItem selectItem = (SelectItem) item.children.get(0);
                            mTenantAdapter.select(selectItem);
                            if (mOnSelectListener != null) {
                                mOnSelectListener.onSelect(data, (Participant) selectItem.t);
                            }
                        }else {
                            // Cached children with more than one entry go directly after the
                            // tapped adapter position.
                            showList.addAll(position + 1, item.children);
                            mTenantAdapter.notifyDataSetChanged();
                            item.expanded = true;
                        }
                    }
                } else {
                    if (item.children != null) {
                        // Removal matches by wrapped object, so every row equal to a child is
                        // taken out.
                        showList.removeAll(item.children);
                        mTenantAdapter.notifyDataSetChanged();
                    }
                    item.expanded = false;
                }
            } else {
                Participant p = (Participant) item.t;
                mTenantAdapter.select(item);
                if (mOnSelectListener != null) {
                    // A participant row's parent is its tenant row, so the pair reported is tenant
                    // plus participant.
                    mOnSelectListener.onSelect((CloudTenantData) item.parent.t, p);
                }
            }
        });

        // Runs last because its callbacks use mBinding and the adapter set up above.
        fetchData(datas);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

    private void fetchData(List<CloudTenantData> listData) {
        Observable<CloudTenantList> tenantListObservable;
        // A caller's list is wrapped in a CloudTenantList so both sources pass through the same
        // pipeline.
        if (listData != null) {
            CloudTenantList data = new CloudTenantList();
            data.data = listData;
            tenantListObservable = Observable.just(data);
        } else {
            tenantListObservable = ProductManager.getInstance().getTenantList();
        }
        tenantListObservable
                .flatMap(cloudTenantList -> {
                    String chooseTenantId = null;
                    if (cloudTenantList != null && cloudTenantList.data.size() > 0) {
                        String currentSelectTenantId = TenantDBHelper.getInstance().getSelectedTenantId();
                        // 判断租户列表中是否可以选到这个租上次选择的租户
                        boolean hasChoose = false;
                        // The stored tenant is kept only if it is in the list and can be entered.
                        for (CloudTenantData dataTemp : cloudTenantList.data) {
                            if (Objects.equals(dataTemp.getId(), currentSelectTenantId)) {
                                if (dataTemp.canEnter()) {
                                    hasChoose = true;
                                    break;
                                }
                            }
                        }
                        if (!hasChoose) {  // 如果不能选择上次选择的租户
                            // Otherwise the first enterable tenant in list order wins. Example:
                            // list [A (cannot enter), B, C] with stored id C picks C; with a
                            // stored id not in the list it picks B.
                            for (int i = 0; i < cloudTenantList.data.size(); i++) {
                                CloudTenantData dataTemp = cloudTenantList.data.get(i);
                                if (dataTemp.canEnter()) {
                                    chooseTenantId = dataTemp.getId();
                                    break;
                                }
                            }
                        } else {
                            chooseTenantId = currentSelectTenantId;
                        }
                    }

                    // An empty or null id (empty list or no enterable tenant) skips the
                    // participant request.
                    if (!TextUtils.isEmpty(chooseTenantId)) {
                        final String finalUserId = chooseTenantId;
                        return HttpManager.getInstance().create(V2ServiceApi.class)
                                .getParticipantList(chooseTenantId)
                                .onErrorReturn(throwable -> Collections.emptyList())
                                .compose(RxUtils.schedulersTransformer())
                                .map(participantList -> {
                                    // The participant currently set for the chosen tenant, passed
                                    // to partData so its row can be preselected.
                                    Participant cp = ProductManager.getInstance().getCurrentParticipant(finalUserId);
                                    partData(cloudTenantList, participantList, finalUserId, cp);
                                    return cloudTenantList;
                                });
                    } else {
                        return Observable.just(cloudTenantList)
                                .compose(RxUtils.schedulersTransformer())
                                .map(tenantList -> {
                                    // With no id and no participants, partData lays out the
                                    // tenants with no participant rows.
                                    partData(tenantList, Collections.emptyList(), null, null);
                                    return tenantList;
                                });
                    }
                })

                .compose(RxUtils.schedulersTransformer())
                .doFinally(() -> {
                    // doFinally runs on success and on error, so the spinner always goes away and
                    // the empty view is set.
                    mBinding.qvLoading.setVisibility(View.GONE);
                    mTenantAdapter.setEmptyView(R.layout.empty_view);
                })
                .subscribe(cloudTenantList -> {
                    // partData changed showList in place and selected without notifying, so one
                    // notify here redraws everything; the scroll target is deaultIndex.
                    mTenantAdapter.notifyDataSetChanged();
                    mBinding.rvTenantList.scrollToPosition(deaultIndex);
                }, Throwable::printStackTrace);
    }

    /**
     * Builds the flat list in display order: each tenant, followed by its participants only for
     * the tenant whose id equals selectUserId. Selections use notify false because fetchData
     * notifies once afterwards. Returns the list it also stores.
     */
    private List<SelectItem> partData(CloudTenantList tenantList, List<Participant> participants, String selectUserId, Participant selectP) {
        List<SelectItem> temp = new ArrayList<>(tenantList.data.size() + participants.size());
        for (CloudTenantData d : tenantList.data) {
            SelectItem fatherItem = new SelectItem(d);
            temp.add(fatherItem);
            if (Objects.equals(d.getId(), selectUserId)) {
                List<SelectItem> participantItems = new ArrayList<>(participants.size());
                for (Participant p : participants) {
                    SelectItem selectItem = new SelectItem(p, fatherItem);
                    participantItems.add(selectItem);

                    // Participant rows are shown only when the count exceeds 1 if
                    // CloudTAddress.isGSiteCloud() is true, or 0 otherwise. Example: one
                    // participant with that flag true gives no child row and a collapsed tenant.
                    if (participants.size() > (CloudTAddress.isGSiteCloud() ? 1 : 0)) {
                        temp.add(selectItem);
                        fatherItem.expanded = true;
                    }

                    if (Objects.equals(selectP, p)) {
                        // When the current participant matches, the scroll target is its own row
                        // if there are several participants, otherwise the tenant row.
                        if (participants.size() > 1) {
                            deaultIndex = temp.indexOf(selectItem);
                        } else {
                            deaultIndex = temp.indexOf(fatherItem);
                        }

                        mTenantAdapter.select(selectItem, false);
                    }
                }
                fatherItem.children = participantItems;
                // Fallback when no current participant matched: with no participants the tenant is
                // selected; with one, its only participant is selected and the tenant row is the
                // scroll target; with more, the first participant is selected and scrolled to.
                if (deaultIndex == -1) {
                    if (fatherItem.children.size() == 0) {
                        deaultIndex = temp.indexOf(fatherItem);
                        mTenantAdapter.select(fatherItem, false);
                    } else if(fatherItem.children.size() == 1){
                        deaultIndex = temp.indexOf(fatherItem);
                        mTenantAdapter.select((SelectItem) fatherItem.children.get(0), false);
                    }else {
                        SelectItem selectItem = (SelectItem) fatherItem.children.get(0);
                        deaultIndex = temp.indexOf(selectItem);
                        mTenantAdapter.select(selectItem, false);
                    }
                }
            }
        }
        // sourceList is replaced, but showList is refilled in place because the adapter holds it.
        sourceList = temp;
        showList.clear();
        showList.addAll(temp);
        return temp;
    }

    /**
     * Renders both row types and keeps one selected item, compared through SelectItem.equals;
     * select(item) redraws, and select(item, false) is for callers that notify later.
     */
    static class TenantAdapter extends BaseMultiItemQuickAdapter<SelectItem, BaseViewHolder> {
        private SelectItem selectedItem;

        public TenantAdapter(List<SelectItem> data) {
            super(data);
            // 0: tenant row, 1: participant row
            addItemType(0, R.layout.item_select_tenant);
            addItemType(1, R.layout.item_select_participant);
        }

        public void select(SelectItem selectItem) {
            select(selectItem, true);
        }

        public void select(SelectItem selectItem, boolean notify) {
            selectedItem = selectItem;
            if (notify)
                notifyDataSetChanged();
        }

        public SelectItem getSelectedItem() {
            return selectedItem;
        }

        @Override
        protected void convert(BaseViewHolder holder, SelectItem infoItem) {
            if (infoItem.getItemType() == 0) {
                CloudTenantData data = (CloudTenantData) infoItem.t;
                holder.setText(R.id.tv_label, data.name);
                holder.setImageResource(R.id.iv_icon, Objects.equals("personal", data.categoryCodes) ? R.drawable.icon_personal : R.drawable.icon_tenant);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                // Expanded tenants get no bottom gap so their children sit against them; collapsed
                // ones get 12dp.
                params.bottomMargin = infoItem.expanded ? 0 : CommonUtils.dp2px(holder.itemView.getContext(), 12);
                holder.itemView.setLayoutParams(params);

                // Disabled tenants show the tv_disable label and their row is made unclickable.
                holder.setGone(R.id.tv_disable, data.disabled);
                holder.itemView.setClickable(!data.disabled);
                // Background: expanded gives a gray fill. Collapsed with exactly one child gives a
                // blue border when that child or the tenant is selected. Any other collapsed
                // tenant with children gets a gray border. A tenant without children is blue only
                // if it is itself selected.
                if(infoItem.expanded) {
                    holder.itemView.setBackgroundResource(R.color.v2_gray_light_color);
                }else if((infoItem.children != null && infoItem.children.size() != 0)){
                    if(infoItem.children.size() == 1 && (Objects.equals(selectedItem , infoItem.children.get(0)) || Objects.equals(selectedItem , infoItem))) {
                        holder.itemView.setBackgroundResource(R.drawable.v2_bg_blue_rect_border_4dp_2);
                    }else {
                        holder.itemView.setBackgroundResource(R.drawable.v2_bg_gray_rect_border_4dp_2);
                    }
                }else {
                    holder.itemView.setBackgroundResource(Objects.equals(infoItem, selectedItem) ? R.drawable.v2_bg_blue_rect_border_4dp_2 : R.drawable.v2_bg_gray_rect_border_4dp_2);
                }
            } else {
                Participant pData = (Participant) infoItem.t;
                holder.setText(R.id.tv_label, pData.getName());
                // External participants get the participant label; others get the enterprise
                // label.
                if (pData.external) {
                    holder.setText(R.id.tv_type, R.string.app_participant);
                } else {
                    holder.setText(R.id.tv_type, R.string.app_enterprise);
                }

                SelectItem pi = infoItem.parent;
                // The last child of its tenant gets a 12dp margin and 16dp bottom padding to close
                // the group; others get 0 and 8dp. Both branches set the values because holders
                // are reused across rows.
                if (pi.children.indexOf(infoItem) + 1 == pi.children.size()) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                    params.bottomMargin = CommonUtils.dp2px(holder.itemView.getContext(), 12);
                    holder.itemView.setLayoutParams(params);

                    holder.itemView.setPadding(holder.itemView.getPaddingLeft(), holder.itemView.getPaddingTop(), holder.itemView.getPaddingRight(), CommonUtils.dp2px(holder.itemView.getContext(), 16));
                } else {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                    params.bottomMargin = 0;
                    holder.itemView.setLayoutParams(params);

                    holder.itemView.setPadding(holder.itemView.getPaddingLeft(), holder.itemView.getPaddingTop(), holder.itemView.getPaddingRight(), CommonUtils.dp2px(holder.itemView.getContext(), 8));
                }

                holder.setBackgroundRes(R.id.ll_participant, !infoItem.equals(selectedItem) ? R.drawable.v2_bg_gray_rect_border_4dp_2 : R.drawable.v2_bg_blue_rect_border_4dp_2);
            }
        }
    }

    /**
     * Wraps either a tenant or a participant; the row type comes from the runtime class of t.
     * equals and hashCode use t only, so wrappers of equal objects match in indexOf, removeAll and
     * the selection checks.
     */
    public static class SelectItem<T> implements MultiItemEntity {
        /**
         * Wraps null, so its type is 1 and it equals any other SelectItem whose t is null.
         */
        public static final SelectItem OnCancel = new SelectItem(null);
        public T t;
        public SelectItem parent;
        /**
         * children stay null until participants are loaded; expanded is set once a tenant's
         * children have been inserted, or looked up and found empty.
         */
        boolean expanded = false;
        List<SelectItem> children;

        public SelectItem(T t) {
            this.t = t;
        }

        public SelectItem(T t, SelectItem parent) {
            this.t = t;
            this.parent = parent;
        }

        @Override
        public int getItemType() {
            return t instanceof CloudTenantList.CloudTenantData ? 0 : 1;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            SelectItem that = (SelectItem) obj;
            return Objects.equals(t, that.t);
        }

        @Override
        public int hashCode() {
            return Objects.hash(t);
        }
    }

    /**
     * participant is null when the chosen tenant has no participants.
     */
    public interface OnSelectListener {
        void onSelect(CloudTenantList.CloudTenantData tenantData, CloudTenantList.Participant participant);
    }
}
