/*
 * Shows a swipeable full-screen list of image paths from the launch intent, with a page counter
 * and a description for each page. The intent supplies either a list with a start index or one
 * single path. The index field tracks the visible page and drives the counter, the description,
 * the delete button and the operation picker. When deleting is allowed, the delete button removes
 * the current path and keeps it in deletePhotos. Every exit goes through finish, which returns the
 * deleted paths and the last index as an OK result. Tapping a page opens mp3 or mp4 media in
 * another app and otherwise toggles the description. When a JSON list of operations is given, a
 * picker is added, and the chosen operation is posted on the EventBus before the screen closes.
 */
package com.gardevik.dormelor.general.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.adapter.ImageBrowserAdapter;
import com.gardevik.dormelor.events.ImageOperationEvent;
import com.gardevik.dormelor.general.view.PictureSnackbarBuilder;
import com.gardevik.dormelor.models.cloudt.ImageOperationBean;
import com.gardevik.dormelor.utils.photo.ScrollViewPager;
import com.gardevik.videolib.views.PickerDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class ImageBrowserActivity extends BaseOriginalActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private static final String TAG = "ImageBrowserActivity";

    public static final String EXTRA_IMAGE_INDEX_DATA = "index";
    public static final String EXTRA_IMAGE_LIST_DATA = "paths";
    public static final String EXTRA_SINGLE_IMAGE_DATA = "path";
    private ImageBrowserAdapter mAdapter;
    private ScrollViewPager mSvpPager;
    private TextView mPtvPage;
    private int mPosition;
    /**
     * photos holds the full-size paths shown by the pager. arrayDescript and arraySmallImages are
     * optional lists read by the same positions.
     */
    private List<String> photos, arrayDescript, arraySmallImages;
    /**
     * Position of the page on screen, which is also returned to the caller as PIC_INDEX.
     */
    private int index = 0;
    private ImageView mBackBtn;
    private boolean allowDelete = false;
    // 删除按钮
    private Button mRightButton;
    private Snackbar snackbar;
    /**
     * Paths removed by the delete button, in removal order. They are returned as DELETE_RESULT
     * even when the list is empty.
     */
    private ArrayList<String> deletePhotos = new ArrayList<String>();
    private boolean mOnOperationListener = false;
    private PictureSnackbarBuilder mPictureSnackbarBuilder = new PictureSnackbarBuilder();
    private PickerDialog pickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be looked up before listeners are attached, and both must happen before init
        // fills the pager.
        setContentView(R.layout.talk_imagebrowser);
        initViews();
        initEvents();
        init();
    }

    protected void onResume() {
        super.onResume();
        // Reports this screen's resume and pause to the analytics agent so that its session is
        // timed.
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void initViews() {
        mSvpPager = (ScrollViewPager) findViewById(R.id.imagebrowser_svp_pager);
        mPtvPage = (TextView) findViewById(R.id.navigationbar_title);
        mBackBtn = (ImageView) findViewById(R.id.nav_back_button);


        IconicsDrawable leftDrawable = new IconicsDrawable(this)
                .icon(GoogleMaterial.Icon.gmd_chevron_left).color(Color.WHITE).actionBar();
        mBackBtn.setImageDrawable(leftDrawable);
        mRightButton = (Button) findViewById(R.id.delete_item);
        // The description bar is anchored to the pager and starts with empty text; init fills it
        // in for the first page.
        mPictureSnackbarBuilder.build(mSvpPager, "");

    }

    protected void initEvents() {
        mSvpPager.setOnPageChangeListener(this);
        mBackBtn.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
        // The delete button stays hidden unless init sees a path list that was launched with
        // allowDelete set.
        mRightButton.setVisibility(View.GONE);
    }

    private void init() {
        Intent intent = getIntent();
        final ArrayList<String> paths = intent.getStringArrayListExtra(EXTRA_IMAGE_LIST_DATA);
        arrayDescript = intent.getStringArrayListExtra("arrayDescript");
        arraySmallImages = intent.getStringArrayListExtra("arraySmallImages");
        mOnOperationListener = intent.getBooleanExtra("onOperationListener", false);
        String operationsJson = intent.getStringExtra("mOperations");
        final List<ImageOperationBean> operations = new ArrayList<>();

        // A missing, empty or unparseable operations extra leaves the list empty, so no picker is
        // offered.
        if (!TextUtils.isEmpty(operationsJson)) {
            try {
                Gson gson = new Gson();
                operations.addAll((List<ImageOperationBean>) gson.fromJson(operationsJson, new TypeToken<List<ImageOperationBean>>() {
                }.getType()));
            } catch (Exception e) {

            }
        }
        if (operations.size() > 0) {
            final List<String> operationAdapter = new ArrayList<>();
            for (ImageOperationBean item : operations) {
                operationAdapter.add(item.name);
            }
            mPictureSnackbarBuilder.setOnMoreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker is built once from the operation names and reused on later taps.
                    if (pickerDialog == null) {
                        pickerDialog = PickerDialog.getDialog(ImageBrowserActivity.this, operationAdapter);
                    }
                    pickerDialog.show();
                    pickerDialog.setPickChildListener(new PickerDialog.OnPickChildListener() {
                        @Override
                        public void onPick(int pos, String item) {
                            // The event is posted only when both indexes are in range, and it
                            // carries the chosen operation and the current path. The screen closes
                            // after any pick either way.
                            if (pos > -1 && pos < operations.size()) {
                                if (photos != null && index > -1 && index < photos.size()) {
                                    EventBus.getDefault().post(new ImageOperationEvent(pos, operations.get(pos), index, photos.get(index)));
                                }
                            }
                            finish();
                        }
                    });
                }
            });

        }

        if (paths != null) {
            photos = paths;
            // The start index is used as given; for example, index 2 with five paths shows 3/5.
            // Only the description lookup checks the index's range.
            index = intent.getIntExtra(EXTRA_IMAGE_INDEX_DATA, 0);
            mPtvPage.setText((index + 1) + "/" + photos.size());
            allowDelete = intent.getBooleanExtra("allowDelete", false);
            if (allowDelete) {
                mRightButton.setVisibility(View.VISIBLE);
            }
        } else {
            // Without a list, the single-path extra becomes a one-item list, so a missing extra
            // gives a list holding null. The delete button stays hidden on this path.
            photos = new ArrayList<String>();
            String single = intent.getStringExtra(EXTRA_SINGLE_IMAGE_DATA);
            photos.add(single);
            mPtvPage.setText("1/1");
        }
        mAdapter = new ImageBrowserAdapter(photos, arraySmallImages,
                new ImageBrowserAdapter.OnImageViewClick() {

                    @Override
                    public void click(View view, int position) {
                        String mediaUri = photos.get(position);
                        optByUri(mediaUri, view, position);
                    }
                });
        mSvpPager.setAdapter(mAdapter);
        mSvpPager.setCurrentItem(index);
        // 设置图片描述
        if (arrayDescript != null && index > -1 && index < arrayDescript.size()) {
            mPictureSnackbarBuilder.setContent(arrayDescript.get(index));
        }
        mPictureSnackbarBuilder.show();
        // Keeps index, the counter and the description in step with the page the user lands on.
        mSvpPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                index = position;
                mPtvPage.setText((index + 1) + "/" + photos.size());

                // 设置图片描述
                if (arrayDescript != null && index > -1 && index < arrayDescript.size()) {
                    mPictureSnackbarBuilder.setContent(arrayDescript.get(index));
                }
                mPictureSnackbarBuilder.show();
            }

            @Override
            public void onPageScrolled(int state,
                                       float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 根据Uri打开Audio ,vedio view
     */
    private void optByUri(String mediaUri, View view, int position) {
        // The extension is the text after the last dot, cut off at the first '?' when that comes
        // after the dot, so "clip.mp4?t=1" gives "mp4". With no dot, start is -1 and the whole
        // string is taken. The endsWith checks still catch names that end in mp3 or mp4.
        int start = mediaUri.lastIndexOf(".");
        int end = mediaUri.indexOf("?");
        String fileFormat = null;
        if (end > start) {
            fileFormat = mediaUri.substring(start + 1, end);
        } else {
            fileFormat = mediaUri.substring(start + 1);
        }

        if ("mp3".equals(fileFormat) || mediaUri.endsWith("mp3")) {
            // 播放语音
            startNewActivity(mediaUri, "audio/MP3");
        } else if ("mp4".equals(fileFormat) || mediaUri.endsWith("mp4")) {
            // 播放视频
            startNewActivity(mediaUri, "video/mp4");
        } else {
            // 隐藏或显示图片描述
            if (mPictureSnackbarBuilder.isShown()) {
                mPictureSnackbarBuilder.hide();
            } else {
                mPictureSnackbarBuilder.show();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_item:
                // The size guards make a delete with an out-of-range index remove nothing. The
                // thumbnail list is trimmed at the same position so that it stays aligned with
                // photos.
                if (photos.size() > index) {
                    deletePhotos.add(photos.remove(index));
                }
                if (arraySmallImages != null && arraySmallImages.size() > index) {
                    arraySmallImages.remove(index);
                }
                // Deleting any page except the first moves back one page; for example, with three
                // paths at index 2, two paths remain and the counter shows 2/2.
                if (index > 0) {
                    index = index - 1;
                    mPtvPage.setText((index + 1) + "/" + photos.size());
                    mAdapter.setmPhotos(photos);
                    mAdapter.notifyDataSetChanged();
                    mSvpPager.setCurrentItem(index);
                    if (snackbar != null && snackbar.isShown()) {
                        snackbar.dismiss();
                    }
                } else {
                    // Deleting the first page keeps index 0, and a fresh adapter is set so that
                    // the pager rebuilds from the shortened list; three paths at index 0 leave
                    // 1/2. Removing the last remaining path closes the screen.
                    index = 0;
                    if (photos.size() >= 1) {
                        mPtvPage.setText((index + 1) + "/" + photos.size());
                        mAdapter = new ImageBrowserAdapter(photos, arraySmallImages,
                                new ImageBrowserAdapter.OnImageViewClick() {

                                    @Override
                                    public void click(View view, int position) {
                                        String mediaUri = photos.get(position);
                                        optByUri(mediaUri, view, position);
                                    }
                                });
                        mSvpPager.setAdapter(mAdapter);
                        mSvpPager.setCurrentItem(index);
                    } else {
                        finish();
                    }
                }
                break;

            case R.id.nav_back_button:
                finish();
                break;
        }
    }

    private void startNewActivity(String mediaUri, String mediaType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = null;
        // Strings starting with http, https included, go to the viewer as network URIs. Anything
        // else is treated as a local file path, with the thumbnail suffix stripped to reach the
        // full file.
        if (mediaUri.startsWith("http")) {
            uri = Uri.parse(mediaUri);
        } else {
            File file = new File(mediaUri.replace("-thumb.png", ""));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, "com.gardevik.dormelor.fileProvider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);

            }
        }
        intent.setDataAndType(uri, mediaType);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Goes through finish so that the back key also returns the delete result.
        finish();
    }

    //删除后的操作
    @Override
    public void finish() {
        // The result is always RESULT_OK, whether or not anything was deleted.
        Intent mIntent = new Intent();
        mIntent.putExtra("DELETE_RESULT", deletePhotos);
        mIntent.putExtra("PIC_INDEX", index);
        setResult(RESULT_OK, mIntent);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        mAdapter.notifyDataSetChanged();
        super.onDestroy();

    }

}
