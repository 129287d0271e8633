package com.gardevik.dormelor.mvvm.ui.msg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardevik.base.BaseDataChangeResult;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentMsgBinding;
import com.gardevik.dormelor.mvvm.entity.MsgDeleteEntity;
import com.gardevik.dormelor.mvvm.entity.PadModuleDetailEvent;
import com.gardevik.dormelor.mvvm.manager.ProductManager;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppConfig;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppFragment;
import com.gardevik.dormelor.mvvm.ui.msg.detail.MsgDetailEntity;
import com.gardevik.dormelor.mvvm.ui.msg.detail.MsgDetailFragment;
import com.gardevik.dormelor.mvvm.ui.msg.details.MsgDetailsFragment;
import com.gardevik.dormelor.mvvm.utils.NavigatorUtils;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.utils.FeatureSwitchUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgFragment extends V2BaseFragment<V2FragmentMsgBinding, MsgViewModel> {
    private final int REFRESH_DURATION = 5000;

    private MsgCategoryAdapter mMsgCategoryAdapter;
    private QMUIPopup mNormalPopup;
    private MsgCategoryEntity mTempMsgCategoryEntity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        initNormalPopupIfNeed();
        return contentView;
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_msg;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        super.initData();

        binding.refreshLayout.setOnRefreshListener(refreshLayout -> {
            viewModel.requstData();
            refreshLayout.finishRefresh(REFRESH_DURATION, false,false);
        });
        initMsgCategory();

    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMsgReceive(MsgDetailEntity msgDetailEntity) {
        viewModel.requstData();
    }

    private void initMsgCategory() {
        mMsgCategoryAdapter = new MsgCategoryAdapter(null);
        binding.rvMsgListview.setAdapter(mMsgCategoryAdapter);
        binding.rvMsgListview.setLayoutManager(new LinearLayoutManager(getContext()));

        viewModel.mDataChangeEvent.observe(this, new Observer<BaseDataChangeResult<MsgCategoryEntity>>() {
            @Override
            public void onChanged(BaseDataChangeResult<MsgCategoryEntity> msgCategoryEntityBaseDataChangeResult) {
                mMsgCategoryAdapter.setNewDiffData(msgCategoryEntityBaseDataChangeResult.getDiffResult(), msgCategoryEntityBaseDataChangeResult.getNewData());
                binding.refreshLayout.finishRefresh();
            }
        });
        mMsgCategoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                MsgCategoryEntity msgCategoryEntity = (MsgCategoryEntity) adapter.getItem(position);
                if (msgCategoryEntity == null) {
                    return;
                }

                if (FeatureSwitchUtils.isSplitUI()) {
                    //详情已经打开了，又重复点击，不用重新打开
                    if (Objects.equals(msgCategoryEntity, mMsgCategoryAdapter.getSelectEntity())) {
                        return;
                    }

                    mMsgCategoryAdapter.select(msgCategoryEntity);
                }

                if (msgCategoryEntity.isGsite) {
                    MiniAppConfig miniAppConfig = new MiniAppConfig.Builder()
                            .setTenantId(ProductManager.getInstance().getCurrentTenantId())
                            .setAppId(msgCategoryEntity.getAppCode())
                            .setParam(msgCategoryEntity.param)
                            .setParam("container_type=tab").build();


                    Bundle b = new Bundle();
                    b.putSerializable("intent_key_app_config", miniAppConfig);
                    NavigatorUtils.navigate(viewModel, new PadModuleDetailEvent("message",
                            MiniAppFragment.class.getCanonicalName(), b, true));
                } else {
                    if (CloudTAddress.isXMGLCloud() || CloudTAddress.isGSiteCloud()) {
                        NavigatorUtils.navigate(viewModel, new PadModuleDetailEvent("message", MsgDetailsFragment.class.getCanonicalName()
                                , MsgDetailFragment.getParamBundle(msgCategoryEntity), true));
                    } else {
                        NavigatorUtils.navigate(viewModel, new PadModuleDetailEvent("message", MsgDetailFragment.class.getCanonicalName()
                                , MsgDetailFragment.getParamBundle(msgCategoryEntity), true));
                    }

                }


            }
        });

        mMsgCategoryAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                MsgCategoryEntity msgCategoryEntity = (MsgCategoryEntity) adapter.getItem(position);
                if (msgCategoryEntity == null || msgCategoryEntity.isGsite) {
                    return false;
                }

                mTempMsgCategoryEntity = msgCategoryEntity;
                View viewByPosition = binding.rvMsgListview.getLayoutManager().findViewByPosition(position);
                mNormalPopup.show(viewByPosition.findViewById(R.id.tv_msg_title));
                return true;
            }
        });

    }

    private void deleteMessageCategory() {
        MsgDeleteEntity msgDeleteEntity = new MsgDeleteEntity(mTempMsgCategoryEntity.productCode, mTempMsgCategoryEntity.messageTypeId, null);
        viewModel.deleteCoversationItem(msgDeleteEntity);
    }

    private void initNormalPopupIfNeed() {
        if (mNormalPopup == null) {
            mNormalPopup = new QMUIPopup(getContext(), 0) {
                @Override
                protected int getRootLayout() {
                    return R.layout.app_popup_layout;
                }
            };
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(mNormalPopup.generateLayoutParam(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setBackgroundResource(R.drawable.app_bubble_bg);
            textView.setLineSpacing(QMUIDisplayHelper.dp2px(getContext(), 4), 1f);
            int padding = QMUIDisplayHelper.dp2px(getContext(), 10);
            textView.setPadding(padding, padding, padding, padding);
            textView.setText(getResources().getString(R.string.delete));
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNormalPopup.dismiss();
                    deleteMessageCategory();
                }
            });
            mNormalPopup.setContentView(textView);
        }
    }


}
