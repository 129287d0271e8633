/*
 * Single-choice screen for one app's offline upload setting. The three options map to flag pairs
 * on its AppVersionTable. Option 0 turns autoUpload off, option 1 turns it on with optNetwork off,
 * and option 2 turns both on. initSelectIndex preselects an option from the bundle flags. onSelect
 * reloads the table by id, writes the chosen pair, and then either starts uploads or stops all of
 * them.
 */
package com.gardevik.dormelor.mvvm.ui.my.offlineset.change;

import com.gardevik.base.BaseViewModel;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.database.AppVersionTable;
import com.gardevik.dormelor.mvvm.ui.base.BaseSelectFragment;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.service.upload.UploadService;
import com.gardevik.dormelor.utils.FeatureSwitchUtils;
import com.gardevik.utils.AssetsUtil;

import java.util.ArrayList;
import java.util.List;

public class ChangeOfflineSetFragment extends BaseSelectFragment<String, BaseViewModel> {

    @Override
    protected List<String> initOptions() {
        // Order matters: initSelectIndex returns positions in this list, and onSelect matches the
        // same three strings.
        List<String> options = new ArrayList<String>();
        options.add(AssetsUtil.getString(R.string.m78b12f83c8d285498fcb06634b4b271f));
        options.add(AssetsUtil.getString(R.string.mfbaec19d166e28fb7f5a962b97d6990a));
        options.add(AssetsUtil.getString(R.string.m54c0dcbf625e3d7863551bd9a007714e));
        return options;
    }

    @Override
    protected String initTitle() {
        return AssetsUtil.getString(R.string.macc539790a68533b81f5e25736b3151e);
    }

    @Override
    protected int initSelectIndex() {
        boolean autoUpload = true;
        boolean optNetwork = false;
        // With no arguments the defaults are autoUpload true and optNetwork false, so option 1 is
        // preselected; a missing autoUpload key also defaults to true.
        if (getArguments() != null) {
            autoUpload = getArguments().getBoolean("autoUpload", true);
            optNetwork = getArguments().getBoolean("optNetwork");
        }
        // Every case with optNetwork true gives 2. For example, autoUpload true with optNetwork
        // false gives 1.
        if (!autoUpload && optNetwork == false) {
            return 0;
        } else if (autoUpload && optNetwork == false) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    protected void onSelect(int index) {
        if (getArguments() != null) {
            // getLong returns 0 when the key is absent. The row is read again from TenantDBHelper,
            // and only its two flags are changed before saving.
            Long id = getArguments().getLong("id");
            String selectedOption = mTList.get(index);
            AppVersionTable entity = TenantDBHelper.getInstance().getAppVersion(id);
            // Options are matched by text rather than index, so each branch compares against the
            // same resource used in initOptions.
            if (AssetsUtil.getString(R.string.mfbaec19d166e28fb7f5a962b97d6990a).equals(selectedOption)) {
                entity.setAutoUpload(true);
                entity.setOptNetwork(false);
                TenantDBHelper.getInstance().updateAppVersion(entity);
                // The row is saved before uploads are started or stopped.
                UploadService.startUpload(getContext());
            } else if (AssetsUtil.getString(R.string.m54c0dcbf625e3d7863551bd9a007714e).equals(selectedOption)) {
                entity.setAutoUpload(true);
                entity.setOptNetwork(true);
                TenantDBHelper.getInstance().updateAppVersion(entity);
                UploadService.startUpload(getContext());
            } else if (AssetsUtil.getString(R.string.m78b12f83c8d285498fcb06634b4b271f).equals(selectedOption)) {
                entity.setAutoUpload(false);
                entity.setOptNetwork(false);
                TenantDBHelper.getInstance().updateAppVersion(entity);
                UploadService.stopAllUploads();
            }
        }
        // In split UI the screen stays open after a choice; otherwise it closes.
        if (!FeatureSwitchUtils.isSplitUI()) {
            viewModel.finish();
        }
    }

    @Override
    protected String getName(String o) {
        return o;
    }
}
