/*
 * Hosts one of several settings-style screens in a single activity. It picks the fragment from the
 * selectTitle intent extra and swaps it into module_item_frame. onCreate sets the layout, builds
 * the toolbar, icons and a swipe detector, and registers with JPushReceiver.ehList; onDestroy
 * removes that registration. initData does the screen switching: it runs on create and again from
 * finish(), which sends several sub-screens back to the SettingFragment screen instead of closing.
 * The options menu reads selectTitle too, and its edit item opens a bottom popup that shares,
 * opens or copies the install address.
 */
package com.gardevik.dormelor.sections.login;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.JPushReceiver;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.difference.ShareUtil;
import com.gardevik.dormelor.general.activity.BaseAppCompatActivity;
import com.gardevik.dormelor.mvvm.ui.my.language.ChangeLanguageFragment;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.utils.ToastUtils;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ModuleItemFeatureActivity extends BaseAppCompatActivity implements JPushReceiver.EventHandler
{
    private Toolbar toolbar;
    /**
     * Set only once onCreateOptionsMenu has run; initData checks it for null because it can run
     * before the menu exists.
     */
    private Menu rightMenu;
    /**
     * The current screen key, compared by string equality with localized resource titles, so it
     * must match the resource text exactly in the current language.
     */
    private String selectTitle;
    /**
     * Stays null on the first call when selectTitle matches none of the known titles; then no
     * fragment is placed in the frame.
     */
    private Fragment newFragment = null;
    private GestureDetector mGestureDetector;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initWindow();


        selectTitle = getIntent().getStringExtra("selectTitle");
        // Order matters: initView creates the toolbar that initData then configures.
        initView(selectTitle);
        initData(selectTitle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so the analytics library sees each span in
        // which this activity is in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initWindow()
    {
        setContentView(R.layout.module_item_feature_activity);
    }

    /**
     * Both icons are created in initView; the getters return null until onCreate has run it.
     */
    private IconicsDrawable navigationIcon;
    private IconicsDrawable itemEditIcon;

    public IconicsDrawable getItemEditIcon()
    {
        return itemEditIcon;
    }

    public IconicsDrawable getNavigationIcon()
    {
        return navigationIcon;
    }

    private void initView(String title)
    {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.inflateMenu(R.menu.web_activity);
        setSupportActionBar(toolbar);
        navigationIcon = new IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_chevron_left).color(Color.WHITE).actionBar();
        itemEditIcon = new IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_error_outline).color(Color.WHITE).actionBar();
        toolbar.setNavigationIcon(navigationIcon);
        // Only touches that reach the activity's own onTouchEvent, because no child view consumed
        // them, feed this detector. A fling moving right by more than 200 raw pixels calls
        // finish(): from x=50 to x=300 gives 250 and triggers it.
        mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
            {
                if (e2.getRawX() - e1.getRawX() > 200)
                {
                    finish();
                    return true;
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
        // Registers for the push events handled in onReceiveCall; onDestroy removes it again.
        JPushReceiver.ehList.add(this);
    }

    /**
     * Shared by onCreate and finish(). Each call picks the fragment, replaces the frame's content,
     * and refreshes the title and the edit item's visibility.
     */
    public void initData(String selectTitle)
    {
        // Reset to visible first because an earlier call for the VersionAboutFragment title may
        // have hidden it.
        toolbar.setVisibility(View.VISIBLE);
        if (selectTitle.equals(DormeLorApplication.getContext().getResources().getString(R.string.me3a44e832a8235a93afcc06b2054f5a9)))
        {
            newFragment = new CloudShareFragment();
        }
        else if (selectTitle.equals(DormeLorApplication.getContext().getResources().getString(R.string.m53c6e729b57c3ab0a2d6e745990a918c)))
        {
            newFragment = new SelfInfoSetFragment();
        }
        else if (selectTitle.equals(DormeLorApplication.getContext().getResources().getString(R.string.meaba8cad75858b68527edcc16686e2b3)))
        {
            newFragment = new VersionAboutFragment();
            toolbar.setVisibility(View.GONE);
        }
        else if (selectTitle.equals(DormeLorApplication.getContext().getResources().getString(R.string.macc539790a68533b81f5e25736b3151e)))
        {
            // Forwards the starter's extras as fragment arguments, defaulting to id 0, autoUpload
            // true and optNetwork false when absent.
            Bundle dataBundle = new Bundle();
            dataBundle.putLong("id", getIntent().getLongExtra("id", 0));
            dataBundle.putBoolean("autoUpload", getIntent().getBooleanExtra("autoUpload", true));
            dataBundle.putBoolean("optNetwork", getIntent().getBooleanExtra("optNetwork", false));
            newFragment = new OfflineSetFragment();
            newFragment.setArguments(dataBundle);
        }
        else if (selectTitle.equals(DormeLorApplication.getContext().getResources().getString(R.string.m328623cff977cdc4adc41b8b4b2bd99b)))
        {
            newFragment = new SettingFragment();
        }else if (selectTitle.equals(DormeLorApplication.getContext().getString(R.string.language_setting))){
            newFragment = new ChangeLanguageFragment();
        }
        else if (selectTitle.equals(getString(R.string.app_suggestion)))
        {
            newFragment = new FeedBackFragment();
        }
        if (newFragment != null)
        {
            getSupportFragmentManager().beginTransaction().replace(R.id.module_item_frame, newFragment).commit();
        }
        // Stored so that finish(), onCreateOptionsMenu and later calls see the screen now shown.
        this.selectTitle = selectTitle;
        toolbar.setTitle(selectTitle);
        // Same visibility rule as onCreateOptionsMenu, applied again because the title can change
        // after the menu was built.
        if (rightMenu != null)
        {
            rightMenu.findItem(R.id.menu_item_edit).setVisible(selectTitle.equals(DormeLorApplication.getContext().getResources().getString(R.string.me3a44e832a8235a93afcc06b2054f5a9)) && !CloudTAddress.isInternationalCloud());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The edit item is shown only on the CloudShareFragment title and only when CloudTAddress
        // is not the international cloud.
        getMenuInflater().inflate(R.menu.chat_activity, menu);
        IconicsDrawable shareIcon = new IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_more_horiz).color(Color.WHITE).actionBar();
        menu.findItem(R.id.menu_item_edit).setIcon(shareIcon).setVisible(selectTitle.equals(DormeLorApplication.getContext().getResources().getString(R.string.me3a44e832a8235a93afcc06b2054f5a9)) && !CloudTAddress.isInternationalCloud());
        // Kept so initData can update the edit item when the screen changes.
        rightMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The toolbar back arrow goes through the overridden finish(), so on sub-screens it
            // returns to settings.
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_item_edit:
                // module_item_frame serves only as the anchor that gives the popup a window to
                // attach to.
                showSharePopWindow(findViewById(R.id.module_item_frame));
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        mGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public void showSharePopWindow(View view)
    {
        // Inflated with a null parent because the popup itself supplies the size, full screen in
        // both directions; focusable so it takes key and touch input.
        View contentView = LayoutInflater.from(this).inflate(R.layout.select_share_layout, null);
        PopupWindow mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        String shareString = getString(R.string.app_name);
        contentView.findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mPopWindow.dismiss();
                // Builds the payload passed to ShareUtil.showShareMenu; thumbUrl carries the
                // literal applicationIcon, not a URL. A JSONException only skips the share menu,
                // since the popup is already dismissed.
                JSONObject jsonObject = new JSONObject();
                try
                {
                    jsonObject.put("title", shareString);
                    jsonObject.put("url", CloudTAddress.getInstallAddress());
                    jsonObject.put("description", DormeLorApplication.getContext().getResources().getString(R.string.m7b0b4c8527c7b11d36b67f980cb09e1d));
                    jsonObject.put("thumbUrl", "applicationIcon");
                    ShareUtil.showShareMenu(ModuleItemFeatureActivity.this, jsonObject, null);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });


        contentView.findViewById(R.id.btn_share_cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mPopWindow.dismiss();
            }
        });


        contentView.findViewById(R.id.btn_open_in_browser).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // ACTION_VIEW on the install address lets the system choose an app to open it; the
                // popup closes after the activity is started.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(CloudTAddress.getInstallAddress()));
                startActivity(intent);
                mPopWindow.dismiss();
            }
        });


        contentView.findViewById(R.id.btn_copy_link).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("simple text", CloudTAddress.getInstallAddress());
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                // Confirms the copy with a short toast, then closes the popup.
                ToastUtils.showShort(ModuleItemFeatureActivity.this, DormeLorApplication.getContext().getResources().getString(R.string.mc1aec6ef55bb76c6663546c9895d9b4b));
                mPopWindow.dismiss();
            }
        });
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.update();
        // A background drawable, even an empty one, together with outside-touchable lets a tap
        // outside or the back key dismiss the popup.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored at the bottom centre of the window that holds view, with no offset.
        mPopWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onReceiveCall(String eventType, String message)
    {
        // Only ForceLogout is handled. It calls the overridden finish(), so it takes the same
        // title-based branch as back navigation.
        switch (eventType)
        {
            case "ForceLogout":
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so that ShareUtil can complete share flows started from
        // showSharePopWindow.
        ShareUtil.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void finish()
    {

        // For five sub-screen titles, closing swaps in the SettingFragment screen through initData
        // and keeps the activity open. Only the settings title, the OfflineSetFragment title and
        // unmatched titles really finish. Example: back on the language screen shows settings, and
        // back again closes the activity.
        if (DormeLorApplication.getContext().getResources().getString(R.string.me3a44e832a8235a93afcc06b2054f5a9).equals(selectTitle)
                || DormeLorApplication.getContext().getResources().getString(R.string.meaba8cad75858b68527edcc16686e2b3).equals(selectTitle)
                || DormeLorApplication.getContext().getResources().getString(R.string.m53c6e729b57c3ab0a2d6e745990a918c).equals(selectTitle)
                || DormeLorApplication.getContext().getString(R.string.language_setting).equals(selectTitle)
                || DormeLorApplication.getContext().getResources().getString(R.string.app_suggestion).equals(selectTitle))
        {

            initData(DormeLorApplication.getContext().getResources().getString(R.string.m328623cff977cdc4adc41b8b4b2bd99b));
        }
        else
        {
            super.finish();
            // Must follow super.finish() to replace the default exit animation.
            overridePendingTransition(R.anim.video_in_left, R.anim.video_out_right);
        }

    }

    /**
     * Network change events are ignored by this activity.
     */
    @Override
    public void onNetChange(boolean isNetConnect)
    {

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try
        {
            // Undoes the add in initView, so this activity no longer receives push events.
            JPushReceiver.ehList.remove(this);
        }
        catch (Exception ignored)
        {
        }
    }
}
