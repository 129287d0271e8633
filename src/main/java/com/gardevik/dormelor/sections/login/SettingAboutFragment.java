package com.gardevik.dormelor.sections.login;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.TutorialActivity;
import com.gardevik.dormelor.general.view.ToastView;
import com.gardevik.dormelor.models.response.VersionResultModel;
import com.gardevik.dormelor.mvvm.manager.ApkManager;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.CloudTService;
import com.gardevik.dormelor.utils.CommonUtils;

import java.util.Calendar;

public class SettingAboutFragment extends Fragment {
    private TextView mVersionStatue;
    private ImageView mLeftBtn;
    private ImageView mRightBtn;
    /**
     * 是否可点击下载更新
     */
    private boolean upFlag = false;

    private TextView mTxtCopyright;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View aboutView = inflater.inflate(R.layout.version_about_fragment, container, false);
        PackageManager manager = getActivity().getPackageManager();
        PackageInfo info = null;
        try {
            // Flag 0 asks for no extra package details, since only versionName is read; if the
            // lookup throws, the version label keeps its layout text.
            info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            TextView artTextView = (TextView) aboutView.findViewById(R.id.about_text_version);
            artTextView.setText("V " + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mVersionStatue = (TextView) aboutView.findViewById(R.id.tv_version_statue);
        mTxtCopyright = (TextView) aboutView.findViewById(R.id.txt_cloud);
        // The cast requires the host to be ModuleItemFeatureActivity, which also supplies both
        // toolbar icons and is finished by the back button.
        final ModuleItemFeatureActivity mActitvity = (ModuleItemFeatureActivity) getActivity();
        final Calendar cal = Calendar.getInstance();
        if (getResources().getBoolean(R.bool.customized_about_app_show_company)) {
            // The year comes from the device clock when the view is created, giving "©", the year,
            // a space and the company name; the resource flag can blank the line instead.
            mTxtCopyright.setText("©" + cal.get(Calendar.YEAR) + " " + getString(R.string.customized_company_name));
        } else {
            mTxtCopyright.setText("");
        }

        mLeftBtn = (ImageView) aboutView.findViewById(R.id.top_view_back);
        mRightBtn = (ImageView) aboutView.findViewById(R.id.top_view_right);
        mLeftBtn.setImageDrawable(mActitvity.getNavigationIcon());
        mRightBtn.setImageDrawable(mActitvity.getItemEditIcon());
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActitvity.finish();
            }
        });
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mActitvity, TutorialActivity.class);
                intent.putExtra("setAbout", true);
                startActivity(intent);
            }
        });
        mVersionStatue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (upFlag) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The download address is read from CloudTAddress at tap time, not cached.
                    final Uri url = Uri.parse(CloudTAddress.getApkDownloadAddress());
                    intent.setData(url);
                    getActivity().startActivity(intent);
                }
            }
        });
        // 延迟1s进行检查版本
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Handler is created on the thread running onCreateView, so this check runs on
                // that thread after 1000 ms.
                CloudTService.checkVersion(new CloudTService.ServiceCallback1<VersionResultModel>() {
                    @Override
                    public void onResponse(VersionResultModel data) {
                        // The returned data is not read here; the update kind comes from
                        // CommonUtils.getApkUpdateKind with true as its second argument, and the
                        // version numbers come from DormeLorApplication.
                        ApkManager.ApkUpdateKindEnum updateKindEnum = CommonUtils.getApkUpdateKind(getActivity(), true);
                        switch (updateKindEnum) {
                            case none:
                                mVersionStatue.setText(R.string.version_newest);
                                break;
                            case update:
                                // The status text joins a label with the highest available
                                // version, and upFlag turns the label into a download link.
                                mVersionStatue.setText(String.format("%s%s)", DormeLorApplication.getContext().getResources().getString(R.string.m36ecbbad338778e76558ea58834f8ea9), DormeLorApplication.getApkVersionHighest()));
                                upFlag = true;
                                break;
                            case mustUpdate:
                                // 有最低版本，必须强制更新
                                mVersionStatue.setText(String.format("%s%s)", DormeLorApplication.getContext().getResources().getString(R.string.m399149beb3ab763b5fceba0328fdb589), DormeLorApplication.getApkVersionLowest()));
                                upFlag = true;
                                break;
                            // Any other kind leaves both the status text and upFlag unchanged.
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // A failure only shows a centred toast of the error message; the status
                        // label keeps whatever text it had.
                        showToast(t.getMessage());
                    }
                });
            }
        }, 1000);
        return aboutView;
    }

    private void showToast(String message) {
        ToastView toastView = new ToastView(getActivity(), message, true);
        toastView.setGravity(Gravity.CENTER, 0, 0);
        toastView.show();
    }
}
