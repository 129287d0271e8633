/*
 * Full-screen pager for browsing a list of image, audio and video paths passed in the launch
 * Intent, with a page counter title, an optional description bar, an optional delete button and an
 * optional list of extra operations. init reads the extras, builds an ImageBrowserAdapter over the
 * shared photos list and keeps index in step with the shown page. Taps on a page go to optByUri,
 * which either opens a player app or toggles the description bar. Deleting removes the same
 * position from the photos, thumbnail and description lists and records the removed path, and
 * every way out goes through finish, which returns the deleted paths and current index.
 */
package com.gardevik.dormelor.module.imagebrowser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.gardevik.base.V1BaseActivity;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.general.view.PictureSnackbarBuilder;
import com.gardevik.videolib.views.PickerDialog;
import com.gardevik.widget.ScrollViewPager;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImageBrowserActivity extends V1BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private static final String TAG = "ImageBrowserActivity";

    private Button mRightButton;
    private ScrollViewPager mSvpPager;
    private ImageBrowserAdapter mAdapter;
    private ImageView mBackBtn;
    private TextView mPtvPage;
    private int mPosition;
    private List<String> photos;
    /**
     * Position of the page being shown; the delete button, the operation picker and the result in
     * finish all read it.
     */
    private int index = 0;
    private boolean allowDelete = false;
    /**
     * Paths removed by the delete button, returned under DELETE_RESULT when the screen closes.
     */
    private ArrayList<String> deletePhotos = new ArrayList<>();
    private Snackbar snackbar;
    /**
     * Per-page descriptions and remote media thumbnails, both indexed like photos; either is null
     * when the Intent lacks it.
     */
    private List<String> arrayDescript, arraySmallImages;
    private PictureSnackbarBuilder mPictureSnackbarBuilder = new PictureSnackbarBuilder();
    private boolean mOnOperationListener = false;
    private PickerDialog pickerDialog;

    /**
     * Intent keys for a single path, a path list and the start position; init reads the same
     * literal strings.
     */
    public static final String EXTRA_SINGLE_IMAGE_DATA = "path";
    public static final String EXTRA_IMAGE_LIST_DATA = "paths";
    public static final String EXTRA_IMAGE_INDEX_DATA = "index";

    /**
     * Order matters: init uses the views found by initViews and shows the delete button that
     * initEvents first hides.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talk_imagebrowser);
        initViews();
        initEvents();
        init();
    }

    protected void initViews() {
        mSvpPager = (ScrollViewPager) findViewById(R.id.imagebrowser_svp_pager);
        mPtvPage = (TextView) findViewById(R.id.navigationbar_title);
        mBackBtn = (ImageView) findViewById(R.id.nav_back_button);
        IconicsDrawable drawable = new IconicsDrawable(this)
                .icon(GoogleMaterial.Icon.gmd_chevron_left)
                .color(Color.WHITE)
                .actionBar();
        mBackBtn.setImageDrawable(drawable);
        mRightButton = (Button) findViewById(R.id.delete_item);
        // Description bar attached to the pager, starting with empty text; init and page changes
        // fill it in.
        mPictureSnackbarBuilder.build(mSvpPager, "");
    }

    protected void initEvents() {
        mSvpPager.setOnPageChangeListener(this);
        mBackBtn.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
        mRightButton.setVisibility(View.GONE);
    }

    private void init() {
        Intent intent = getIntent();
        // Either a path list under paths or a single path under path is expected; the list takes
        // priority.
        ArrayList<String> stringArrayListExtra = intent.getStringArrayListExtra("paths");
        arrayDescript = intent.getStringArrayListExtra("arrayDescript");
        arraySmallImages = intent.getStringArrayListExtra("arraySmallImages");
        mOnOperationListener = intent.getBooleanExtra("onOperationListener", false);
        String operations = intent.getStringExtra("mOperations");
        final List<ImageOperationBean> operationsList = new ArrayList<>();
        // mOperations holds a JSON array of objects with a name field; a parse failure leaves the
        // list empty, so no operations menu is set up.
        if (!TextUtils.isEmpty(operations)) {
            try {
                ArrayList<ImageOperationBean> list = new Gson().fromJson(operations, new TypeToken<List<ImageOperationBean>>() {
                }.getType());
                operationsList.addAll(list);
            } catch (Exception e) {
                // nothing.
            }
        }

        // The more action of the description bar shows a picker of operation names in the same
        // order as operationsList, so a picked position indexes both.
        if (operationsList.size() > 0) {        // 初始化操作
            final List<String> operationAdapter = new ArrayList<>();
            for (ImageOperationBean operation : operationsList) {
                operationAdapter.add(operation.name);
            }
            mPictureSnackbarBuilder.setOnMoreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is built once and reused, while the pick listener is set again on
                    // each show.
                    if (pickerDialog == null) {
                        pickerDialog = PickerDialog.getDialog(ImageBrowserActivity.this, operationAdapter);
                    }
                    pickerDialog.show();
                    pickerDialog.setPickChildListener(new PickerDialog.OnPickChildListener() {
                        @Override
                        public void onPick(int position, String result) {
                            // An event is posted only when both the picked operation and the
                            // current page index are in range; the screen closes after any pick
                            // either way.
                            if (position > -1 && position < operationsList.size()) {
                                if (photos != null && index > -1 && index < photos.size()) {
                                    EventBus.getDefault().post(new ImageOperationEvent(
                                            position,
                                            operationsList.get(position),
                                            index,
                                            photos.get(index)
                                    ));
                                }
                            }
                            finish();
                        }
                    });
                }
            });
        }

        // Example: paths with three items and index 2 gives the title 3/3; the delete button is
        // shown only when allowDelete is true.
        if(stringArrayListExtra!=null){
            photos = stringArrayListExtra;
            index = intent.getIntExtra("index",0);
            mPtvPage.setText(index+1 + "/" +photos.size());
            allowDelete = intent.getBooleanExtra("allowDelete",false);
            if(allowDelete){
                mRightButton.setVisibility(View.VISIBLE);
            }
        } else {
            // Single-path mode: one page, title fixed at 1/1, and the delete button stays hidden.
            photos = new ArrayList<>();
            String path = intent.getStringExtra("path");
            photos.add(path);
            mPtvPage.setText("1/1");
        }

        // The adapter holds this same photos list, so removals made by the delete button are seen
        // through it.
        mAdapter = new ImageBrowserAdapter(photos, arraySmallImages, new ImageBrowserAdapter.OnImageViewClick() {
            @Override
            public void click(View photoView, int position) {
                final String pathUri = photos.get(position);
                optByUri(pathUri, photoView, position);
            }
        });
        mSvpPager.setAdapter(mAdapter);
        mSvpPager.setCurrentItem(index);

        // 初始化 image 描述
        if (arrayDescript != null && index > -1 && index < arrayDescript.size()) {
            mPictureSnackbarBuilder.setContent(arrayDescript.get(index));
            mPictureSnackbarBuilder.show();
        }
        // Keeps index and the title in step with the shown page and swaps in that page's
        // description when one exists for its position.
        mSvpPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                index = position;
                mPtvPage.setText(index + 1 + "/" + photos.size());
                if (arrayDescript != null && index > -1 && index < arrayDescript.size()) {
                    mPictureSnackbarBuilder.setContent(arrayDescript.get(index));
                    mPictureSnackbarBuilder.show();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * @param pathUri 图片 uri
     * @param photoView 图片 view
     * @param position 图片 flag
     */
    private void optByUri(String pathUri, View photoView, int position) {
        // Suffix is the text after the last '.' before the first '?', cut at that '?'. For
        // example "a/v.mp4?t=1.5" gives "mp4". With no '.', the whole string is used.
        String suffix;
        int lastIndexOfEqual = pathUri.indexOf("?");
        int lastIndexOfPoint = lastIndexOfEqual >= 0 ? pathUri.lastIndexOf(".", lastIndexOfEqual) : pathUri.lastIndexOf(".");
        if (lastIndexOfEqual > lastIndexOfPoint) {
            suffix = pathUri.substring(lastIndexOfPoint + 1, lastIndexOfEqual);
        } else {
            suffix = pathUri.substring(lastIndexOfPoint + 1);
        }
        // The endsWith checks also match names ending in those letters without a dot, such as
        // clipmp4; anything else is treated as an image, and a tap toggles its description bar.
        if ("mp3".equals(suffix) || pathUri.endsWith("mp3")) {
            startNewActivity(pathUri, "audio/MP3");
        } else if ("mp4".equals(suffix) || pathUri.endsWith("mp4")) {
            startNewActivity(pathUri, "video/mp4");
        } else {
            if (mPictureSnackbarBuilder.isShown()) {
                mPictureSnackbarBuilder.hide();
            } else {
                mPictureSnackbarBuilder.show();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back_button:
                finish();
                break;
            case R.id.delete_item:
                // Removes the current position from photos, thumbnails and descriptions together
                // so the three lists stay aligned by index; each guard skips a list too short to
                // hold index.
                if(photos.size()>index){
                    deletePhotos.add(photos.remove(index));
                }
                if(arraySmallImages != null && arraySmallImages.size() > index){
                    arraySmallImages.remove(index);
                }
                if(arrayDescript != null && arrayDescript.size() > index){
                    arrayDescript.remove(index);
                }

                // Not on the first page: step back one. Example: three items, deleting at index 2
                // leaves two and shows 2/2 at index 1.
                if(index>0){
                    index = index-1;
                    mPtvPage.setText(index+1 + "/" +photos.size());
                    mAdapter.setmPhotos(photos);
                    mAdapter.notifyDataSetChanged();
                    mSvpPager.setCurrentItem(index);
                    if(snackbar!=null){
                        if(snackbar.isShown()){
                            snackbar.dismiss();
                        }
                    }
                } else {
                    // First page deleted: stay at index 0 and attach a fresh adapter so the pager
                    // rebuilds its pages; deleting the only item closes the screen, returning its
                    // path in DELETE_RESULT.
                    index = 0;
                    if(photos.size()>=1){
                        mPtvPage.setText(index+1 + "/" +photos.size());
                        mAdapter = new ImageBrowserAdapter(photos, arraySmallImages, new ImageBrowserAdapter.OnImageViewClick() {
                            @Override
                            public void click(View photoView, int position) {
                                final String pathUri = photos.get(position);
                                optByUri(pathUri, photoView, position);
                            }
                        });
                        mSvpPager.setAdapter(mAdapter);
                        mSvpPager.setCurrentItem(index);
                    } else {
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * @description 启动Activity播放音频或播放视频的Activity
     */
    private void startNewActivity(final String pathUrl, final String dataType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Removing -thumb.png maps a thumbnail path back to its media file; a path without that
        // text is left unchanged.
        if(!pathUrl.startsWith("http")) {
            File oldFile = new File(pathUrl.replace("-thumb.png", ""));
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判断版本是否在7.0以上
                uri = FileProvider.getUriForFile(this, "com.gardevik.dormelor.fileProvider", oldFile);
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(oldFile);
            }
            intent.setDataAndType(uri, dataType);
        }else{
            intent.setDataAndType(Uri.parse(pathUrl), dataType);
        }
        // startActivity throws ActivityNotFoundException when no installed app handles the given
        // type.
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // Routed through finish so a back press also returns the result.
        finish();
    }

    @Override
    public void finish() {
        // The result is RESULT_OK whenever the screen closes, carrying the deleted paths (possibly
        // empty) and the last shown index.
        Intent data = new Intent();
        data.putExtra("DELETE_RESULT", deletePhotos);
        data.putExtra("PIC_INDEX",index);
        setResult(Activity.RESULT_OK, data);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        mAdapter.notifyDataSetChanged();
        super.onDestroy();
    }
}
