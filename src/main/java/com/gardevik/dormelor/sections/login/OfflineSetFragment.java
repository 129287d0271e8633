/*
 * Shows two switches, one for automatic upload and one for upload over mobile data, and saves each
 * toggle to the AppVersionTable row chosen by the id argument. onCreateView reads the arguments,
 * loads the row through TenantDBHelper, and sets switch states and listeners. onClick flips the
 * tapped switch, saves the row, and starts or stops UploadService. The mobile-data row is visible
 * only while auto upload is on.
 */
package com.gardevik.dormelor.sections.login;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.general.view.EaseSwitchButton;
import com.gardevik.dormelor.models.database.AppVersionTable;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.uploadservice.UploadService;

public class OfflineSetFragment extends Fragment implements View.OnClickListener
{
    private RelativeLayout rl_allow_autoupload;
    private RelativeLayout rl_allow_use4g;
    private EaseSwitchButton es_allow_autoud;
    private EaseSwitchButton es_allow_use4g;
    /**
     * Loaded once in onCreateView, then changed and saved on every toggle.
     */
    private AppVersionTable appVersionTable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(R.layout.offline_upload_set_include, container, false);
        rl_allow_autoupload = (RelativeLayout) contentView.findViewById(R.id.rl_allow_autoupload);
        rl_allow_use4g = (RelativeLayout) contentView.findViewById(R.id.rl_allow_use4g);
        es_allow_autoud = (EaseSwitchButton) contentView.findViewById(R.id.es_allow_autoud);
        es_allow_use4g = (EaseSwitchButton) contentView.findViewById(R.id.es_allow_use4g);
        // Expects the id, autoUpload and optNetwork keys set by ModuleItemFeatureActivity; a
        // missing key reads as 0 or false.
        Bundle bundle = this.getArguments();
        long appVersionTableId = bundle.getLong("id");
        boolean autoUpload = bundle.getBoolean("autoUpload");
        boolean optNetwork = bundle.getBoolean("optNetwork");
        appVersionTable = TenantDBHelper.getInstance().getAppVersion(appVersionTableId);
        // Switch states come from the arguments, not from the loaded row, so the two can differ
        // until the first toggle saves the row.
        if (autoUpload)
        {
            es_allow_autoud.openSwitch();
        }
        else
        {
            es_allow_autoud.closeSwitch();
            rl_allow_use4g.setVisibility(View.GONE);
        }
        if (optNetwork)
        {
            es_allow_use4g.openSwitch();
        }
        else
        {
            es_allow_use4g.closeSwitch();
        }
        // Taps land on the whole rows, not on the switches; onClick reads the switch state to
        // decide which way to flip.
        rl_allow_autoupload.setOnClickListener(this);
        rl_allow_use4g.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_allow_autoupload:
                // Turning auto upload on saves the row before startUpload; turning it off saves
                // the row, then stops all uploads.
                if (!es_allow_autoud.isSwitchOpen())
                {
                    es_allow_autoud.openSwitch();
                    appVersionTable.setAutoUpload(true);
                    rl_allow_use4g.setVisibility(View.VISIBLE);
                    TenantDBHelper.getInstance().updateAppVersion(appVersionTable);
                    UploadService.startUpload(getContext());
                }
                else
                {
                    es_allow_autoud.closeSwitch();
                    appVersionTable.setAutoUpload(false);
                    rl_allow_use4g.setVisibility(View.GONE);
                    TenantDBHelper.getInstance().updateAppVersion(appVersionTable);
                    UploadService.stopAllUploads();
                }
                break;
            // Turning mobile data on starts uploads again; turning it off only saves the row and
            // leaves running uploads alone.
            case R.id.rl_allow_use4g:
                if (!es_allow_use4g.isSwitchOpen())
                {
                    es_allow_use4g.openSwitch();
                    appVersionTable.setOptNetwork(true);
                    TenantDBHelper.getInstance().updateAppVersion(appVersionTable);
                    UploadService.startUpload(getContext());
                }
                else
                {
                    es_allow_use4g.closeSwitch();
                    appVersionTable.setOptNetwork(false);
                    TenantDBHelper.getInstance().updateAppVersion(appVersionTable);
                }
                break;
        }
    }
}
