/*
 * Lists the participant orgs from ProductManager's current list, highlights the one matching the
 * stored current id, and switches org when a row is tapped. The list reference is read once, when
 * the fragment is constructed, and the same reference is handed to the adapter in
 * initViewObservable. A tap shows a loading dialog and calls changeParticipantOrg. A true result
 * then moves the highlight and, outside split UI, finishes the screen.
 */
package com.gardevik.dormelor.mvvm.ui.my.participant;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.base.BaseViewModel;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentChangeParticipantOrgBinding;
import com.gardevik.dormelor.models.response.CloudTenantList;
import com.gardevik.dormelor.mvvm.manager.ProductManager;
import com.gardevik.dormelor.utils.CommonSp;
import com.gardevik.dormelor.utils.DialogUtils;
import com.gardevik.dormelor.utils.FeatureSwitchUtils;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.RxUtils;
import com.qmuiteam.qmui.widget.QMUIEmptyView;

import java.util.List;
import java.util.Objects;

public class ParticipantOrgFragment extends V2BaseFragment<V2FragmentChangeParticipantOrgBinding, BaseViewModel> {
    private List<CloudTenantList.ParticipantOrg> participantOrgList = ProductManager.getInstance().mCurrentParticipantOrgList.getValue();
    private ParticipantOrgAdapter mParticipantOrgAdapter;


    @Override
    public void initViewObservable() {
        super.initViewObservable();
        binding.v2tbToolbar.setTitle(AssetsUtil.getString(R.string.v2_my_participant_org_switch));
        mParticipantOrgAdapter = new ParticipantOrgAdapter(participantOrgList, CommonSp.getCurrentParticipantOrgId());
        binding.rvParticipantList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        binding.rvParticipantList.setAdapter(mParticipantOrgAdapter);
        // Shown for both a null and an empty list. The loading indicator is turned off below so
        // that only the empty state appears.
        binding.qvEmptyView.setVisibility(participantOrgList == null || participantOrgList.isEmpty() ? View.VISIBLE : View.GONE);
        binding.qvEmptyView.setLoadingShowing(false);

        mParticipantOrgAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Every path below hides this dialog again, both on a result and on an error, so it
            // cannot stay on screen.
            DialogUtils.showDefaultLoading(getActivity(),"");
            //单位切换
            CloudTenantList.ParticipantOrg org = (CloudTenantList.ParticipantOrg) adapter.getData().get(position);
            // The subscription is tied to the fragment's lifecycle until destroy, so a late result
            // is not delivered to a destroyed fragment.
            ProductManager.getInstance().changeParticipantOrg(org)
                    .compose(RxUtils.schedulersTransformer())
                    .compose(RxUtils.bindToLifecycleUtilDestroy(ParticipantOrgFragment.this))
                    .subscribe(b -> {
                        DialogUtils.hideDefaultLoading();
                        // A false result keeps the old highlight and leaves the screen open.
                        if (b) {
                            mParticipantOrgAdapter.select(org.id);
                            // In split UI the screen stays open, so the moved highlight is what
                            // shows the switch.
                            if (!FeatureSwitchUtils.isSplitUI()) {
                                viewModel.finish();
                            }
                        }
                    }, e -> DialogUtils.hideDefaultLoading());
        });
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_change_participant_org;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    public static class ParticipantOrgAdapter extends BaseQuickAdapter<CloudTenantList.ParticipantOrg, BaseViewHolder> {
        /**
         * Null or empty means no stored selection; convert then highlights by the fallback rule.
         */
        private String selectId;

        public ParticipantOrgAdapter(List<CloudTenantList.ParticipantOrg> data, String selectId) {
            super(R.layout.item_select_participant_org, data);
            this.selectId = selectId;
        }

        public void select(String id) {
            this.selectId = id;
            // The whole list is redrawn because the position of the previously highlighted row is
            // not tracked.
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, CloudTenantList.ParticipantOrg participantOrg) {
            // A non-empty fullName is joined with "-", so ["A","B"] becomes "A-B"; otherwise the
            // label comes from name.
            if (participantOrg.fullName != null && participantOrg.fullName.size()>0){
                baseViewHolder.setText(R.id.tv_label, String.join("-", participantOrg.fullName));
            }else {
                baseViewHolder.setText(R.id.tv_label, String.join("-", participantOrg.name));
            }
            // Highlighted when the ids match, including null with null. With no selection, a row
            // with an empty id or the first row is also highlighted; for example, with selectId
            // null, row 0 with id "x" turns blue.
            if (Objects.equals(selectId, participantOrg.id) || (TextUtils.isEmpty(selectId) && (TextUtils.isEmpty(participantOrg.id) || baseViewHolder.getBindingAdapterPosition() == 0))) {
                baseViewHolder.itemView.setBackgroundResource(R.drawable.v2_bg_blue_rect_border_4dp_2);
            } else {
                baseViewHolder.itemView.setBackgroundResource(R.drawable.v2_bg_gray_rect_border_4dp_2);
            }
        }
    }
}
