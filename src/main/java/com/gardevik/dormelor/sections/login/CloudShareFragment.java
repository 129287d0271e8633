/*
 * Shows a QR code that carries one cloud's address and name, plus a grid of actions that save that
 * image to the album or hand it to a share channel. initViewObservable picks the cloud from the
 * fragment arguments and builds a JSON payload. It renders the payload as a bitmap off the
 * subscribe call and stores it in mBitmap. The grid click handler reads mBitmap, so an action only
 * works once rendering has finished. Results from share screens come back through
 * onActivityResult, which passes them on to ShareUtil.
 */
package com.gardevik.dormelor.sections.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.base.BaseViewModel;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.DormeLorConfig;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.FragmentCloudShareBinding;
import com.gardevik.dormelor.difference.ShareUtil;
import com.gardevik.dormelor.models.cloudt.CloudBean;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.RxUtils;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CloudShareFragment extends V2BaseFragment<FragmentCloudShareBinding, BaseViewModel> {


    /**
     * Rendered QR image. It stays null until the render pipeline delivers, and each action click
     * checks it before use.
     */
    private Bitmap mBitmap;
    private ShareAdapter mShareAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        // A missing key gives -1, which selects the public cloud. Any other value is used as an
        // index into CloudHelper's cloud list.
        int index = arguments.getInt("intent_info_key", -1);
        CloudBean cloudBean = null;
        if (index == -1) {
            cloudBean = CloudBean.CloudHelper.getInstance().getPublicCloud();
        } else {
            cloudBean = CloudBean.CloudHelper.getInstance().getCloud(index);
        }
        CloudBean finalCloudBean = cloudBean;
        Observable.just(cloudBean)
                .map(new Function<CloudBean, String>() {
                    @Override
                    public String apply(CloudBean cloudBean) throws Exception {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("m", "addhost");
                        jsonObject.put("s", finalCloudBean.getUrl());
                        JSONObject p = new JSONObject();
                        p.put("n", cloudBean.getName());
                        jsonObject.put("p", p);
                        return "ctp://" + jsonObject.toString();
                    }
                })
                .map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(String s) throws Exception {
                        // The image is a 200dp square, converted to pixels for the current screen
                        // density.
                        return CodeUtils.createImage(s, CommonUtils.dp2px(getContext(), 200), CommonUtils.dp2px(getContext(), 200), null);
                    }
                })
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.bindToLifecycle(getContext()))
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        mBitmap = bitmap;
                        binding.ivShareCloud.setImageBitmap(mBitmap);
                    }
                });

        // The Gsite flavor lists only the album-save action, in one column. Other flavors list
        // WeChat, QQ, DingTalk and save, four items in four columns.
        int spanCount = DormeLorConfig.isProductFlavorGsite() ? 1 : 4;
        List<ShareBean> list = new ArrayList<>(spanCount);
        if (!DormeLorConfig.isProductFlavorGsite()) {
            list.add(new ShareBean(getString(R.string.app_wx), R.drawable.app_share_wx, "wx"));
            list.add(new ShareBean(getString(R.string.app_qq), R.drawable.app_share_qq, "qq"));
            list.add(new ShareBean(getString(R.string.app_dingtalk), R.drawable.app_share_dingding, "ding_talk"));
        }
        list.add(new ShareBean(getString(R.string.app_save_to_album), R.drawable.app_share_save, "save"));
        mShareAdapter = new ShareAdapter(list);
        binding.rvShareAction.setAdapter(mShareAdapter);
        binding.rvShareAction.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        mShareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Clicks that arrive before the QR image is ready show a short wait message and do
                // nothing else.
                if (mBitmap == null) {
                    ToastUtils.showShort(R.string.hold_on);
                    return;
                }

                // No scheduler is applied to this chain, so the save or share work runs
                // synchronously on the click thread when subscribe() is called.
                Observable.just(mShareAdapter.getData().get(position))
                        .map(new Function<ShareBean, Boolean>() {
                            @Override
                            public Boolean apply(ShareBean s) throws Exception {
                                // The millisecond timestamp keeps each save or share from reusing
                                // a file name, e.g. gardevik_cloud_share<millis>.png.
                                String name = "gardevik_cloud_share" + System.currentTimeMillis() + ".png";
                                // The tag chooses the path. "save" writes straight to the album,
                                // and every other tag is passed to ShareUtil as the channel name.
                                if ("save".equals(s.tag)) {
                                    FileUtils.saveBitmapToAlbum(getContext(), mBitmap, name);
                                    ToastUtils.showShort(AssetsUtil.getString(R.string.app_save_success));
                                } else {
                                    File tempFile = FileUtils.getTempFile("app", name);
                                    String absolutePath = tempFile.getAbsolutePath();
                                    FileUtils.saveBitmap(mBitmap, absolutePath);
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("title", "title");
                                    jsonObject.put("image", "file://" + absolutePath);
                                    ShareUtil.share(getActivity(), s.tag, jsonObject, new ShareUtil.ShareResult() {
                                        @Override
                                        public void onStart(String channel) {

                                        }

                                        @Override
                                        public void onResult(String channel) {

                                        }

                                        @Override
                                        public void onError(String channel, Throwable errorMsg) {
                                            // Only share errors give feedback, as a toast with the
                                            // throwable's message. Start, result and cancel are
                                            // ignored.
                                            ToastUtils.showShort(errorMsg.getMessage());
                                        }

                                        @Override
                                        public void onCancel(String channel) {

                                        }
                                    });
                                }
                                return true;
                            }
                        })
                        .subscribe();

            }
        });
        binding.tvCancel.setOnClickListener(v -> {
            viewModel.finish();
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to ShareUtil, so share channels that report back through
        // an activity result can finish their flow.
        ShareUtil.onActivityResult(getContext(), requestCode, resultCode, data);
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_cloud_share;
    }

    @Override
    public int initVariableId() {
        // data binding variable id of the view model
        return 10;
    }

    /**
     * Binds each ShareBean's label and icon into one cell of the action grid.
     */
    static class ShareAdapter extends BaseQuickAdapter<ShareBean, BaseViewHolder> {


        public ShareAdapter(List<ShareBean> data) {
            super(R.layout.app_item_share_action, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, ShareBean s) {
            baseViewHolder.setText(R.id.tv_share_name, s.name);
            baseViewHolder.setImageResource(R.id.iv_share_icon, s.resId);
        }
    }

    /**
     * One grid action: display label, icon drawable and the tag that decides between saving and
     * the share channel.
     */
    static class ShareBean {
        public String name;
        public int resId;
        public String tag;

        public ShareBean(String name, int resId, String tag) {
            this.name = name;
            this.resId = resId;
            this.tag = tag;
        }
    }
}
