package com.gardevik.dormelor.sections.login;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.DormeLorConfig;
import com.gardevik.dormelor.MyJPushMessageReceiver;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.TutorialActivity;
import com.gardevik.dormelor.difference.ShareUtil;
import com.gardevik.dormelor.general.view.ToastView;
import com.gardevik.dormelor.mvvm.manager.ApkManager;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.SimpleTwoFingerDoubleTapDetector;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.constant.PackConstants;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.Calendar;

import io.reactivex.disposables.Disposable;

public class VersionAboutFragment extends Fragment {

    private ImageView mLeftBtn;
    private ImageView mRightBtn;
    private ImageView t_logo;
    private TextView mVersionStatue;
    private ToastView toast;

    /**
     * Becomes true only when the update check reports mustUpdate or update; until then, tapping
     * the version status does nothing.
     */
    private boolean upFlag = false;
    private TextView mTxtCopyright;
    private TextView mRegistrationId;
    /**
     * Holds the update-check subscription so onDestroyView can cancel it; it stays null when the
     * device was offline at creation.
     */
    private Disposable mUpdateDisposable;

    public View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = inflater.inflate(R.layout.version_about_fragment, viewGroup, false);
        final PackageManager packageManager = this.getActivity().getPackageManager();
        // If the package lookup fails, the version TextView keeps whatever text the layout gives
        // it and the rest of the setup still runs.
        try {
            final PackageInfo packageInfo = packageManager.getPackageInfo(this.getActivity().getPackageName(), 0);
            final TextView textView = (TextView) inflate.findViewById(R.id.about_text_version);
            textView.setText("V " + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mVersionStatue = (TextView) inflate.findViewById(R.id.tv_version_statue);
        mTxtCopyright = (TextView) inflate.findViewById(R.id.txt_cloud);
        mRegistrationId = (TextView) inflate.findViewById(R.id.tv_registration_id);

        Calendar calendar = Calendar.getInstance();
        // A resource flag decides whether the company line is shown. For example, in 2024 it reads
        // "©2024 " followed by the company name after PackConstants substitution; otherwise the
        // line is blanked.
        if (getResources().getBoolean(R.bool.customized_about_app_show_company)) {
            mTxtCopyright.setText("\u00a9" + calendar.get(Calendar.YEAR) + " " + PackConstants.replaceCompanyName(getString(R.string.customized_company_name)));
        } else {
            mTxtCopyright.setText("");
        }

        mLeftBtn = (ImageView) inflate.findViewById(R.id.top_view_back);
        mRightBtn = (ImageView) inflate.findViewById(R.id.top_view_right);
        t_logo = (ImageView) inflate.findViewById(R.id.t_logo);
        // Every touch on the logo goes to the two-finger detector. Returning its result means only
        // touches it consumes are swallowed; the rest pass on as normal.
        t_logo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (multiTouchListener.onTouchEvent(event)) return true;
                return false;
            }
        });

        mLeftBtn.setImageDrawable(new IconicsDrawable(getContext()).icon(GoogleMaterial.Icon.gmd_chevron_left).color(Color.WHITE).actionBar());
        mRightBtn.setImageDrawable(new IconicsDrawable(getContext()).icon(GoogleMaterial.Icon.gmd_error_outline).color(Color.WHITE).actionBar());
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Opens the tutorial screen with the "setAbout" extra set to true, so that screen can tell
        // it was reached from here.
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), TutorialActivity.class);
                intent.putExtra("setAbout", true);
                VersionAboutFragment.this.startActivity(intent);
            }
        });
        mVersionStatue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until the update check has flagged an available update. The gsite flavor
                // goes to the app market and other flavors open the install address in a browser
                // via ACTION_VIEW.
                if (upFlag) {
                    if (DormeLorConfig.isProductFlavorGsite()) {
                        CommonUtils.jumpToMarket(getContext());
                    } else {
                        Intent i = new Intent("android.intent.action.VIEW");
                        i.setData(Uri.parse(CloudTAddress.getInstallAddress()));
                        getActivity().startActivity(i);
                    }
                }
            }
        });
        // The update check is only started when a network is available; offline, the user gets a
        // toast and the status text is left as the layout set it.
        if (CommonUtils.isNetworkConnected(getContext())){
            // schedulersTransformer comes from RxUtils and moves the work onto its schedulers. The
            // text must be set on the main thread, which the subscriber relies on.
            mUpdateDisposable = ApkManager.getInstance().needUpdateApk()
                    .compose(RxUtils.schedulersTransformer())
                    .subscribe(state -> {
                        // none and update_canceled both count as "already newest". mustUpdate
                        // pairs its label with the lowest allowed version and update with the
                        // highest. Any other state leaves the text and upFlag unchanged.
                        switch (state){
                            case none:
                            case update_canceled:
                                this.mVersionStatue.setText(R.string.version_newest);
                                break;
                            case mustUpdate:
                                this.mVersionStatue.setText(String.format("%s%s)", DormeLorApplication.getContext().getResources().getString(R.string.m399149beb3ab763b5fceba0328fdb589), DormeLorApplication.getApkVersionLowest()));
                                this.upFlag = true;
                                break;
                            case update:
                                this.mVersionStatue.setText(String.format("%s%s)", DormeLorApplication.getContext().getResources().getString(R.string.m36ecbbad338778e76558ea58834f8ea9), DormeLorApplication.getApkVersionHighest()));
                                this.upFlag = true;
                                break;
                            default:
                                break;
                        }
                    }, throwable -> showToast(throwable.getMessage()));
        } else {
            showToast(DormeLorApplication.getContext().getResources().getString(R.string.m61a7f1746a4bc5d878ac1c651f29dc5d));
        }
        return inflate;
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops the subscriber from touching mVersionStatue after the view is
        // gone. Clearing the field lets a recreated view start a new check.
        if (mUpdateDisposable != null) {
            mUpdateDisposable.dispose();
            mUpdateDisposable = null;
        }
        super.onDestroyView();
    }

    /**
     * Skipped when the fragment has no context, for example after detaching, because ToastView
     * needs one.
     */
    private void showToast(String Content) {
        if (getContext() != null) {
            toast = new ToastView(getContext(), Content, true);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * The fields read in this callback are set in onCreateView, which must run before any gesture
     * can arrive, since the detector is only attached to the logo there.
     */
    SimpleTwoFingerDoubleTapDetector multiTouchListener = new SimpleTwoFingerDoubleTapDetector() {
        @Override
        public void onTwoFingerDoubleTap() {
            // Each gesture flips visibility. The text is rebuilt every time it is shown, so the
            // site, user and push values are read fresh on each show.
            if (mRegistrationId.getVisibility() == View.VISIBLE){
                mRegistrationId.setVisibility(View.GONE);
            } else {
                String site = CloudTAddress.getSiteDomain();
                String userId = DormeLorApplication.getUserId_2();
                String jpushId = DormeLorApplication.getJpushRegistrationId();
                String umId = ShareUtil.getUMId(getContext());

                String jpushPlatform = MyJPushMessageReceiver.getPlatformName();
                String jpushPlatformToken = MyJPushMessageReceiver.getPlatformToken();

                // Combines live values (site, user id, push registration, UM id, push platform and
                // token) with fixed build lines, one "key:value" per line.
                String text = "site:" + site
                        + "\nflavor:dormelor"
                        + "\nversionCode:11530"
                        + "\nversionName:2.9.7(11530)"
                        + "\nbranch:develop"
                        + "\ngitShortMd5:90b83badb"
                        + "\nuserId:" + userId
                        + "\njpushId:" + jpushId
                        + "\numid:" + umId
                        + "\njpushPlatform:" +jpushPlatform
                        + "\njpushPlatformToken:" +jpushPlatformToken
                ;
                mRegistrationId.setText(text);

                mRegistrationId.setVisibility(View.VISIBLE);
            }
        }
    };

}
