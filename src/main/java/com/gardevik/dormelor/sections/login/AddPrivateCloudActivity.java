/*
 * Screen for adding a private cloud entry or editing an existing one in the list held by
 * CloudBean.CloudHelper. The intent data picks the mode and, when editing, the list index.
 * fillData then sets the title and, in edit mode, fills the fields from the stored entry. On save,
 * getCloudOfThePage validates the inputs and builds a CloudBean. addCloud or editCloud then
 * refuses a URL used by another entry, writes the list, returns RESULT_OK and closes.
 */
package com.gardevik.dormelor.sections.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.gardevik.base.V1BaseActivity;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.cloudt.CloudBean;
import com.gardevik.dormelor.mvvm.manager.NoCheckSession;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.playlib.util.ToolKits;
import com.gardevik.utils.UrlUtil;
import com.gardevik.widget.V2ToolBar;

import java.net.URI;

import okhttp3.HttpUrl;

public class AddPrivateCloudActivity extends V1BaseActivity implements NoCheckSession {
    public static final String TYPE_ADD = "type_add";
    public static final String TYPE_EDIT = "type_edit";

    /**
     * Mode taken from the intent data, TYPE_ADD by default; it decides both the title and what the
     * save button does.
     */
    private String mType = TYPE_ADD;
    /**
     * List index of the entry being edited; it stays -1 when no valid index arrives.
     */
    private int mEditIndex = -1;

    private V2ToolBar mV2ToolBar;
    private Button mBtnCancel;
    private Button mBtnSave;

    private EditText mCloudUrlEditText;
    private EditText mCloudNameEditText;

    private RadioButton mRBHttp;
    private RadioButton mRBHttps;

    @Override
    protected void onCreate(Bundle bundle) {
        setContentView(R.layout.app_activity_add_private_cloud);
        super.onCreate(bundle);

        findViews();
        fillData();
        handleListeners();
    }

    private void findViews() {
        mV2ToolBar = findViewById(R.id.toolbar);
        mCloudUrlEditText = findViewById(R.id.app_et_cloud_site);
        mCloudNameEditText = findViewById(R.id.app_et_cloud_name);

        mRBHttp = findViewById(R.id.rb_http);
        mRBHttps = findViewById(R.id.rb_https);

        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnSave = findViewById(R.id.btn_confirm);
    }

    private void fillData() {
        //获取传值
        if (!TextUtils.isEmpty(getIntentData())) {
            // Intent data is read as mode and index joined by a comma, so "type_edit,2" gives
            // TYPE_EDIT and index 2. With no comma, the index lookup throws, the exception is
            // swallowed and the index stays -1.
            String[] intentArr = getIntentData().split(",");
            mType = intentArr[0];
            try {
                mEditIndex = Integer.parseInt(intentArr[1]);
            } catch (Exception ignored) { }
        }
        // A mode other than the two constants sets no title, and the save button then does
        // nothing.
        switch (mType) {
            case TYPE_ADD:
                mV2ToolBar.setTitle(getString(R.string.app_activity_title_cloud_add));
                break;
            case TYPE_EDIT:
                mV2ToolBar.setTitle(getString(R.string.app_activity_title_cloud_edit));
                //绑定已存在的私有云地址
                attachCloud(CloudBean.CloudHelper.getInstance().getCloud(mEditIndex));
                break;
        }
    }

    private void handleListeners() {
        //取消
        mBtnCancel.setOnClickListener(v -> finish());
        mBtnSave.setOnClickListener(v -> {
            switch (mType) {
                case TYPE_ADD:addCloud();break;
                case TYPE_EDIT:editCloud();break;
            }
        });
    }

    private void attachCloud(CloudBean cloudBean) {
        mCloudUrlEditText.setText(cloudBean.getSite());
        mCloudNameEditText.setText(cloudBean.getName());
        // Exactly one protocol button ends up checked, matching the stored SSL flag.
        mRBHttps.setChecked(cloudBean.isUseSSL());
        mRBHttp.setChecked(!cloudBean.isUseSSL());
    }

    /**
     * 验证云参数合法性并向本地添加
     */
    private void addCloud() {
        //向本地添加
        CloudBean cloudBean = getCloudOfThePage();
        if (cloudBean == null) {return;}
        CloudBean existCloudBean = CloudBean.CloudHelper.getInstance().getCloudByUrl(cloudBean.getUrl());
        if (existCloudBean != null) {
            //服务器地址重复，返回
            ToastUtils.showShort(getString(R.string.app_cloud_server_add_repeat));
            return;
        }
        CloudBean.CloudHelper.getInstance().addCloud(cloudBean, true);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 验证云参数合法性并编辑
     */
    private void editCloud() {
        CloudBean cloudBean = getCloudOfThePage();
        if (cloudBean == null) {return;}
        CloudBean existCloudBean = CloudBean.CloudHelper.getInstance().getCloud(mEditIndex);
        // Keeping the entry's own URL is allowed; a changed URL is refused only when another entry
        // already uses it.
        if (!existCloudBean.getUrl().equals(cloudBean.getUrl()) &&
                CloudBean.CloudHelper.getInstance().getCloudByUrl(cloudBean.getUrl()) != null) {
            //修改的服务器地址和已存在的地址重复，返回
            ToastUtils.showShort(getString(R.string.app_cloud_server_add_repeat));
            return;
        }
        CloudBean.CloudHelper.getInstance().setCloud(cloudBean, mEditIndex);
        // The edited entry also becomes the selected cloud.
        CloudBean.CloudHelper.getInstance().setSelectedCloudIndex(mEditIndex);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 获得页面上的云信息，并验证其合法性
     * @return  符合格式的云对象，null不合法
     */
    private CloudBean getCloudOfThePage() {
        // Checks stop at the first failure: empty address, then empty name, then address format,
        // each showing a message and returning null. Whitespace-only text has nonzero length, so
        // it passes the emptiness checks.
        if (TextUtils.isEmpty(mCloudUrlEditText.getText().toString())) {
            ToolKits.showMessage(AddPrivateCloudActivity.this, getString(R.string.app_et_tip_cloud_site));
            return null;
        }
        if (TextUtils.isEmpty(mCloudNameEditText.getText().toString())) {
            ToolKits.showMessage(AddPrivateCloudActivity.this, getString(R.string.app_et_tip_cloud_name));
            return null;
        }
        boolean useSsl = mRBHttps.isChecked();
        String sanitizeInputUrl = UrlUtil.parseInvalidChar(mCloudUrlEditText.getText().toString());
        // The scheme follows the HTTPS radio button, so the same input is checked as an http or an
        // https address.
        String fullUrl = UrlUtil.getFullUrl(sanitizeInputUrl, useSsl);
        try {
            // OkHttp's HttpUrl.get and java.net.URI.create must both parse the URL; each throws
            // IllegalArgumentException on input it rejects.
            HttpUrl.get(fullUrl);
        } catch (Exception e) {
            ToastUtils.showShort(getString(R.string.v2_tip_valid_address));
            return null;
        }
        try {
            URI.create(fullUrl);
        } catch (Exception e) {
            ToastUtils.showShort(getString(R.string.v2_tip_valid_address));
            return null;
        }
        // The bean stores the sanitized input and the SSL flag, not fullUrl.
        return new CloudBean(mCloudNameEditText.getText().toString(),
                sanitizeInputUrl, useSsl);
    }
}
