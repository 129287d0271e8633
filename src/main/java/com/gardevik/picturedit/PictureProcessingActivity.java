/*
 * Lets the user annotate an image file named in the launching intent: it decodes the file into a
 * DrawZoomImageView, switches drawing tools and paint colour, and then either overwrites the file
 * or shares a copy. The current tool reaches the view through the static DrawZoomImageView.type
 * and flag strings, which the toolbar and popup handlers set before the user draws. The view
 * reports its undo and redo counts through stateChange, which drives the undo, redo and rotate
 * buttons and turns on saving. The enabled state of the save button then acts as the unsaved-edits
 * flag that back() checks. Saving writes PNG data over the source path, adds a 150-pixel thumbnail
 * and returns the path and the caller's position string as the activity result.
 */
package com.gardevik.picturedit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.gardevik.base.V1BaseActivity;
import com.gardevik.picturedit.bean.GraphBean;
import com.gardevik.picturedit.utils.ColorPickerDialog;
import com.gardevik.picturedit.utils.CustomOperaDialog;
import com.gardevik.picturedit.utils.DrawZoomImageView;
import com.gardevik.picturedit.utils.PictureEditSp;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Implements DoActionChangeListener so the drawing view can push its undo and redo counts back
 * into the toolbar.
 */
public class PictureProcessingActivity extends V1BaseActivity implements View.OnClickListener, DrawZoomImageView.DoActionChangeListener {
    private static final String TAG = "PictureProcessingActivi";
    public static final int REQUEST_CODE = 553;
    /**
     * Request code matched in onActivityResult when a result carries text to place on the image.
     */
    public static final int REQUEST_INPUT_TEXT = 1001;

    private View btn_cancle;
    private View btn_save;
    private Context mContext;
    private String path;

    private DrawZoomImageView dziv_content;
    private ImageView iv_zoom;
    private ImageView iv_type;
    private ImageView iv_undo;
    private ImageView iv_redo;
    private ImageView iv_color;
    private ImageView iv_rotate;
    private ImageView imgShare;

    private ColorPickerDialog dialog;


    private Bitmap mBmp;
    private Bitmap mBmp_local;
    private Bitmap mBmp_wave;
    /**
     * Opaque string from the caller, returned unchanged in the save result so the caller can tell
     * which item was edited.
     */
    private String position;
    /**
     * When true the share icon is hidden; it comes from the "noShare" intent extra.
     */
    private boolean noShare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the flag is already set if the base class builds the views
        // there, since initView reads it to hide the share icon.
        noShare = getIntent().getBooleanExtra("noShare", false);
        super.onCreate(savedInstanceState);
        this.mContext = this;
        path = getIntent().getStringExtra("imageFileUri");
        // A path returned by an earlier save carries a "?timestamp=" suffix, so it is cut off
        // here. For example "/x/a.png?timestamp=123" becomes "/x/a.png" before decoding.
        int index = path.indexOf("?timestamp=");
        if (index > -1) {
            path = path.substring(0, index);
        }
        position = getIntent().getStringExtra("position");
        // Uses dziv_content, so it must run after the views are looked up.
        setImage();
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        setContentView(R.layout.activity_pictureprocessing_layout);
    }

    @Override
    public void initView() {
        btn_cancle = findViewById(R.id.activity_bim5dpictureprocessing_button_cancle);
        btn_save = findViewById(R.id.activity_bim5dpictureprocessing_button_save);
        // Save starts hidden and disabled; only a rotation or a reported edit enables it.
        enableSaveButton(false);
        dziv_content =  findViewById(R.id.activity_bim5dpictureprocessing_drawzoomimageview_content);
        iv_zoom = (ImageView) findViewById(R.id.activity_bim5dpictureprocessing_imageview_zoom);
        iv_type = (ImageView) findViewById(R.id.activity_bim5dpictureprocessing_imageview_type);
        iv_undo = (ImageView) findViewById(R.id.activity_bim5dpictureprocessing_imageview_undo);
        iv_redo = (ImageView) findViewById(R.id.activity_bim5dpictureprocessing_imageview_redo);
        iv_color = (ImageView) findViewById(R.id.activity_bim5dpictureprocessing_imageview_color);
        iv_rotate = (ImageView) findViewById(R.id.image_view_rotate);

        imgShare = findViewById(R.id.img_share);
        imgShare.setOnClickListener(this);
        imgShare.setVisibility(noShare ? View.GONE : View.VISIBLE);
        btn_cancle.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        iv_zoom.setOnClickListener(this);
        iv_type.setOnClickListener(this);
        iv_undo.setOnClickListener(this);
        iv_redo.setOnClickListener(this);
        iv_color.setOnClickListener(this);
        iv_rotate.setOnClickListener(this);

        dziv_content.setDoActionChangeListener(this);

        // Starts in move-or-zoom mode with the zoom icon highlighted. These are static fields of
        // the view class, so the values are shared by every DrawZoomImageView.
        DrawZoomImageView.type = "moveorzoom";
        DrawZoomImageView.flag = "dddd";
        selectItem(iv_zoom, true);

        // The last paint colour is stored as a decimal string by selectColor(int). If it is empty
        // or cannot be parsed, red is used.
        String paintColor = PictureEditSp.getPaintColor();
        int colorInt = Color.RED;
        if (!TextUtils.isEmpty(paintColor)) {
            try {
                colorInt = Integer.parseInt(paintColor);
            } catch (Exception e) {
            }
        }
        selectColor(colorInt);
    }

    private void setImage(){
        // ARGB_8888 keeps full colour and alpha for drawing. If the file cannot be decoded,
        // BitmapFactory returns null and the view gets no image.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        mBmp = BitmapFactory.decodeFile(path, options);
        dziv_content.setImageBitmap(mBmp);
    }

    @Override
    protected void onDestroy() {
        if (mBmp != null) {
            mBmp.recycle();
            mBmp = null;
        }
        if (mBmp_local != null) {
            mBmp_local.recycle();
            mBmp_local = null;
        }
        if (mBmp_wave != null) {
            mBmp_wave.recycle();
            mBmp_wave = null;
        }

        String editPath = FileUtils.getDiskFileDir(PictureProcessingActivity.this) + "/" + "videoShoot/";
        editPath = editPath + "temp.png";
        File files = new File(editPath);
        if (files.exists()) {
            files.delete();
        }

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onClick(View v) {
        if (v == btn_cancle) {
            back();
        } else if (v == btn_save) {
            // Save goes through a confirmation dialog rather than writing at once.
            onSaveShowDialog();
        } else if (v == iv_zoom) {
            // Switching back to move-or-zoom changes only type; flag keeps the last chosen shape.
            DrawZoomImageView.type = "moveorzoom";
            selectItem(iv_zoom, true);
            selectItem(iv_type, false);

        } else if (v == iv_type) {
            showPop(iv_type);

            selectItem(iv_zoom, false);
            selectItem(iv_type, true);
        } else if (v == iv_undo) {
            dziv_content.undo();
        } else if (v == iv_redo) {
            dziv_content.redo();
        } else if (v == iv_color) {
            selectColor();
        } else if (v == iv_rotate) {
            // Rotation changes the image itself, so it counts as an edit and enables save.
            enableSaveButton(true);
            dziv_content.rotate();
        } else if (v == imgShare) {
            // Runs the export on RxJava's single background thread, bound to the activity
            // lifecycle. Any error is turned into an empty result and is not reported. The
            // progress dialog is dismissed in doFinally whether the export succeeds or fails.
            Observable.just("")
                    .observeOn(Schedulers.single())
                    .compose(RxUtils.bindToLifecycle((Context) this))
                    .map(value -> {
                        showDialog("");
                        // Writes the edited bitmap to the fixed file videoShoot/temp.png, creating
                        // the folder if needed. Each share overwrites the same file, and onDestroy
                        // deletes it.
                        Bitmap newbmp = dziv_content.getEditBitmap();
                        String editPath = FileUtils.getDiskFileDir(PictureProcessingActivity.this) + "/" + "videoShoot/";
                        File update = new File(editPath);
                        if (!update.exists()) {
                            update.mkdirs();
                        }
                        File files = new File(editPath + "temp.png");
                        FileOutputStream fos = new FileOutputStream(files);
                        try {
                            newbmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                        } finally {
                            fos.close();
                        }

                        Intent intent = new Intent(Intent.ACTION_SEND);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri photoURI = FileProvider.getUriForFile(this, getAuthority(), files);
                            intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                        } else {
                            Uri uri = Uri.fromFile(files);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                        }
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setType("image/*");
                        startActivity(Intent.createChooser(intent, ""));
                        return "";
                    })
                    .onErrorReturn(throwable -> "")
                    .doFinally(() -> dismissDialog())
                    .subscribe();
        }
    }

    /**
     * 通过反射获取 DormeLorConfig#TPLUSH_FILEPROVIDER 的值
     */
    private String getAuthority() {
        // Reads a static field by reflection, so the argument to get() is ignored. On any failure
        // a toast shows the exception and null is returned; getUriForFile then throws, and the
        // share chain's onErrorReturn absorbs it.
        String result = null;
        try {
            Class  clazz = Class.forName("com.gardevik.dormelor.DormeLorConfig");
            Field providerField = clazz.getDeclaredField("TPLUSH_FILEPROVIDER");
            providerField.setAccessible(true);
            result = providerField.get(clazz).toString();
        } catch (Exception e) {
            ToastUtils.showShort(e.toString());
        }
        return result;
    }

    private void selectColor() {
        // Each call builds a new picker; the chosen colour goes through selectColor(int).
        dialog = new ColorPickerDialog(mContext, "", new ColorPickerDialog.OnColorChangedListener() {
            public void colorChanged(int color) {
                selectColor(color);
            }
        });
        dialog.show();
    }

    /**
     * Applies the colour to both the toolbar icon and the drawing view, and saves it so it is
     * restored next time.
     */
    private void selectColor(int color) {
        iv_color.setColorFilter(color);
        dziv_content.setTyColor(color);
        PictureEditSp.setPaintColor(String.valueOf(color));

        // Adding 0x1000000 to an opaque ARGB int removes the alpha byte and leaves the
        // non-negative RGB value. Black, 0xFF000000, becomes 0, so likeBlack is true and the icon
        // is tinted dark grey instead. Red, 0xFFFF0000, becomes 0xFF0000, whose top byte 255 fails
        // the test.
        if (likeBlack(color + 0x1000000)) {
            iv_color.setColorFilter(0xFF333333);
        }
    }

    private void showPop(View anchor) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_pictureprocessing_layout, null);
        final PopupWindow popupWindow = new PopupWindow(v, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // Measuring with unspecified specs gives the popup's natural size before it is shown,
        // which the placement below needs.
        v.measure(0, 0);
        int popWidth = v.getMeasuredWidth();
        int popHeight = v.getMeasuredHeight();

        LinearLayout ll_freeline = (LinearLayout) v.findViewById(R.id.popuwindow_bim5dpictureprocessing_linearlayout_freeline);
        LinearLayout ll_cloudline = (LinearLayout) v.findViewById(R.id.popuwindow_bim5dpictureprocessing_linearlayout_cloudline);
        LinearLayout ll_rect = (LinearLayout) v.findViewById(R.id.popuwindow_bim5dpictureprocessing_linearlayout_rect);
        LinearLayout ll_ellipse = (LinearLayout) v.findViewById(R.id.popuwindow_bim5dpictureprocessing_linearlayout_ellipse);
        LinearLayout ll_text = (LinearLayout) v.findViewById(R.id.popuwindow_bim5dpictureprocessing_linearlayout_text);
        LinearLayout ll_wave = (LinearLayout) v.findViewById(R.id.popuwindow_bim5dpictureprocessing_linearlayout_wave);
        TextView tv_wave = (TextView) v.findViewById(R.id.tv_wave);
        ll_freeline.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // All three shape tools and free drawing set type to "moveorzom", with flag naming
                // the shape. The dismiss listener below reselects zoom only for "moveorzoom", so
                // after picking a tool the tool icon stays highlighted.
                DrawZoomImageView.type = "moveorzom";
                DrawZoomImageView.flag = "free";
                iv_type.setImageResource(R.drawable.picture_edit_modify_line);
                selectItem(iv_type, true);
                popupWindow.dismiss();
            }
        });
        ll_cloudline.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DrawZoomImageView.type = "moveorzom";
                DrawZoomImageView.flag = "cloudline";
                iv_type.setImageResource(R.drawable.picture_edit_modify_cloud);
                selectItem(iv_type, true);
                popupWindow.dismiss();
            }
        });
        ll_rect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DrawZoomImageView.type = "moveorzom";
                DrawZoomImageView.flag = "__record_rect";
                iv_type.setImageResource(R.drawable.picture_edit_modify_rect);
                selectItem(iv_type, true);
                popupWindow.dismiss();
            }
        });
        ll_ellipse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawZoomImageView.type = "moveorzom";
                DrawZoomImageView.flag = "oval";
                iv_type.setImageResource(R.drawable.picture_edit_modify_oval);
                selectItem(iv_type, true);
                popupWindow.dismiss();
            }
        });
        ll_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text mode sets both type and flag to "__record_text" and shows a hint toast. The
                // text itself later arrives through onActivityResult.
                DrawZoomImageView.type = "__record_text";
                DrawZoomImageView.flag = "__record_text";
                iv_type.setImageResource(R.drawable.picture_edit_modify_text);
                selectItem(iv_type, true);
                popupWindow.dismiss();
                Toast.makeText(PictureProcessingActivity.this, AssetsUtil.getString(R.string.md3506147faec1413e33105ba8778e71b), Toast.LENGTH_SHORT).show();
            }
        });

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // A background drawable is set together with outside-touchable so that tapping outside
        // closes the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        if (!isFinishing()) {
            // Centres the popup above the anchor, 20 px higher. For an anchor at x=100, 60 px
            // wide, and a popup 200 px wide, left = 100 + 30 - 100 = 30.
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                    (location[0] + anchor.getWidth() / 2) - popWidth / 2,
                    location[1] - popHeight - 20);
        }
        // If the popup closes without a tool being picked, type is still "moveorzoom", so the
        // highlight moves back to the zoom icon.
        popupWindow.setOnDismissListener(() -> {
            if ("moveorzoom".equals(DrawZoomImageView.type)) {
                selectItem(iv_zoom, true);
                selectItem(iv_type, false);
            }
        });
    }

    private void enableSaveButton(boolean enabled){
        btn_save.setEnabled(enabled);
        // INVISIBLE rather than GONE keeps the button's place in the layout.
        btn_save.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    protected void onCancleShowDialog() {
        new CustomOperaDialog.Builder(this)
                .setMessage(R.string.bim_img_edit_waive_tips)
                .setNegativeButton(R.string.bim_waive,
                        R.string.bim_wait,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                 // Discards the edits by finishing without setting a result.
                                 abandonEditResult();
                                dialog.dismiss();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .create().show();
    }

    protected void onSaveShowDialog() {
        new CustomOperaDialog.Builder(this)
                .setMessage(R.string.bim_img_edit_save_tips)
                .setNegativeButton(R.string.bim_waive,
                        R.string.save,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The first listener only closes the dialog; the second performs
                                // the save.
                                showDialog("");
                                Observable.just(dziv_content.getImageBitmap())
                                        .map(bitmap -> {
                                            // Overwrites the source file with PNG data whatever
                                            // its extension, then writes the thumbnail beside it.
                                            File files = new File(path);
                                            FileOutputStream fos = new FileOutputStream(files);
                                            try {
                                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

                                                fos.flush();
                                            } finally {
                                                fos.close();
                                            }
                                            savePng(path, bitmap);
                                            return "";
                                        })
                                        .compose(RxUtils.schedulersTransformer())
                                        .subscribe(s -> {
                                            dismissDialog();
                                            Intent intent = new Intent();
                                            // Appends a fresh timestamp so the returned string
                                            // differs from the one passed in; onCreate strips it
                                            // again if the path comes back. Here dialog is the
                                            // DialogInterface parameter of onClick, not the
                                            // colour-picker field.
                                            path = path + "?timestamp=" + System.currentTimeMillis();
                                            intent.putExtra("imageFileUri", path);
                                            intent.putExtra("position", position);
                                            setResult(RESULT_OK, intent);
                                            dialog.dismiss();
                                            finish();
                                        },throwable -> dismissDialog());
                            }
                        }
                )
                .create().show();
    }

    private void selectItem(ImageView image, boolean isSelected) {
        if (isSelected) {
            image.setColorFilter(getResources().getColor(R.color.v2_primary));
        } else {
            image.setColorFilter(getResources().getColor(R.color.white));
        }
    }

    private void savePng(String path, Bitmap image) {
        // The thumbnail path is the source path with "-thumb.png" appended. Any old thumbnail is
        // deleted first, and write errors are ignored.
        File file = new File(path + "-thumb.png");
        if (file.exists()) {
            file.delete();
        }
        image = getResizedBitmap(image, 150);
        FileOutputStream fosOut = null;
        try {
            fosOut = new FileOutputStream(path + "-thumb.png");
            image.compress(Bitmap.CompressFormat.PNG, 100, fosOut);

        } catch (Exception e) {
        } finally {
            if (fosOut != null) {
                try {
                    fosOut.close();
                } catch (IOException e) {

                }
            }
        }
    }

    /**
     * Scales the longer side to maxSize and keeps the aspect ratio, so small images are enlarged
     * too. For 800x600 the ratio is 1.333, giving 150x112. For 600x800 it gives 112x150. A square
     * image takes the else branch and becomes 150x150.
     */
    private Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and sent through back(), so unsaved edits prompt before leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        // An enabled save button means there are edits to lose, so confirmation is asked only
        // then.
        if (btn_save.isEnabled()) {
            onCancleShowDialog();
        } else {
            abandonEditResult();
        }
    }

    private void abandonEditResult() {
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_INPUT_TEXT) {
            // The text is placed at textX and textY of the view, in the current paint colour, as a
            // new text graph.
            String str = data.getStringExtra("str");
            GraphBean gb = new GraphBean();
            gb.graType = GraphBean.GraType.GraText;
            gb.color = dziv_content.getTyColor();

            gb.points.add(new PointF(dziv_content.textX, dziv_content.textY));
            gb.str = str;
            dziv_content.addGraphBean(gb);
        }
    }

    boolean likeBlack(long color) {
        // Takes the colour as an RGB value and tests the blue, green and red bytes in turn. It is
        // true only when all three are below 30.
        if (color % 256 < 30 && color / 256 % 256 < 30
                && color / 256 / 256 % 256 < 30) {
            return true;
        }
        return false;
    }

    @Override
    public void stateChange(int nowStore, int nowBack) {
        // nowStore counts undoable actions and nowBack counts redoable ones. Rotation is allowed
        // only while nothing has been drawn.
        updateViewEnableState(iv_undo, nowStore > 0);
        updateViewEnableState(this.iv_rotate, nowStore == 0);
        updateViewEnableState(iv_redo, nowBack > 0);

        //操作过就可以保存
        enableSaveButton(true);
    }

    /**
     * Enabled icons are tinted white and disabled ones grey, so the tint always shows the button's
     * state.
     */
    private void updateViewEnableState(ImageView iv, boolean isEnable) {
        iv.setEnabled(isEnable);
        if (iv.isEnabled()) {
            iv.setColorFilter(Color.WHITE);
        } else {
            iv.setColorFilter(getResources().getColor(R.color.grayOfImageViewDisable));
        }
    }
}
