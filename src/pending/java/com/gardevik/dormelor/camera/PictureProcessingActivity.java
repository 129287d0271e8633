/*
 * Lets the user mark up an image read from the file path passed in the launching intent, then
 * share it, save it back over that file, or leave without saving. A DrawZoomImageView does the
 * drawing. This activity picks the view's mode through its static type and flag strings, gives it
 * the pen color, and forwards undo, redo and rotate to it. The view calls back through
 * stateChange, which grays out or enables toolbar buttons and turns on saving. The pen color is
 * kept in shared preferences between launches. Saving writes PNG data over the source file plus a
 * small thumbnail beside it and returns the path and position as the result; sharing writes a
 * temporary PNG that onDestroy removes.
 */
package com.gardevik.dormelor.camera;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.gardevik.base.V1BaseActivity;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Handles clicks for every toolbar control and listens for the drawing view's undo/redo count
 * changes.
 */
public class PictureProcessingActivity extends V1BaseActivity implements View.OnClickListener,
        DrawZoomImageView.DoActionChangeListener {

    private static final String TAG = "PictureProcessingActivi";

    /**
     * Full-size image decoded in setImage and shown in the drawing view; recycled in onDestroy.
     */
    private Bitmap mBmp;
    private Bitmap mBmp_local;
    private Bitmap mBmp_wave;
    private Button btn_cancle;
    private Button btn_save;
    private DrawZoomImageView dziv_content; //画板
    private ImageView iv_zoom;//缩放
    private ImageView iv_type;//画笔类型
    private ImageView iv_undo;//撤销
    private ImageView iv_redo;//重做
    private ImageView iv_color;//选择画笔颜色
    private ImageView imgShare;
    private ImageView iv_rotate; // 旋转
    /**
     * Source file path from the "imageFileUri" extra; saving overwrites this same file, and the
     * thumbnail name is built from it.
     */
    private String path;
    private String path_camera;
    /**
     * Read from the intent as a string and returned unchanged in the save result.
     */
    private String position;     //用于记录当前选择了第几张图片
    private ColorPickerDialog dialog;

    private Context mContext;
    /**
     * Shared-preferences key for the pen color, stored as a decimal int string; opaque red, for
     * example, is stored as "-65536".
     */
    private final String KEY_OF_COLOR_PAINT = "key_of_color_paint";


    /**
     * Request code matched in onActivityResult, which turns the returned "str" extra into a text
     * graphic.
     */
    public static final int REQUEST_INPUT_TEXT = 1001;
    public static final int REQUEST_CODE = 553;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Intent intent = getIntent();
        path = intent.getStringExtra("imageFileUri");
        position = intent.getStringExtra("position");
        // setImage hands the bitmap to dziv_content, so it must run only after initView has looked
        // that view up.
        setImage();
    }


    @Override
    protected void initWindow() {
        super.initWindow();
        setContentView(R.layout.activity_pictureprocessing_layout);
    }


    @Override
    public void initView() {
        btn_cancle = (Button) findViewById(R.id.activity_bim5dpictureprocessing_button_cancle);
        btn_save = (Button) findViewById(R.id.activity_bim5dpictureprocessing_button_save);

        dziv_content = (DrawZoomImageView) findViewById(R.id.activity_bim5dpictureprocessing_drawzoomimageview_content);
        iv_zoom = (ImageView) findViewById(R.id.activity_bim5dpictureprocessing_imageview_zoom);
        iv_type = (ImageView) findViewById(R.id.activity_bim5dpictureprocessing_imageview_type);
        iv_undo = (ImageView) findViewById(R.id.activity_bim5dpictureprocessing_imageview_undo);
        iv_redo = (ImageView) findViewById(R.id.activity_bim5dpictureprocessing_imageview_redo);
        iv_color = (ImageView) findViewById(R.id.activity_bim5dpictureprocessing_imageview_color);
        iv_rotate = (ImageView) findViewById(R.id.image_view_rotate);
        imgShare = (ImageView) findViewById(R.id.img_share);
        imgShare.setOnClickListener(this);

        btn_cancle.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        iv_zoom.setOnClickListener(this);
        iv_type.setOnClickListener(this);
        iv_undo.setOnClickListener(this);
        iv_redo.setOnClickListener(this);
        iv_color.setOnClickListener(this);
        iv_rotate.setOnClickListener(this);
        dziv_content.setDoActionChangeListener(this);
        // type and flag are static, so these strings are shared by every DrawZoomImageView.
        // Starting in move-or-zoom mode matches the green highlight set next on the zoom button.
        DrawZoomImageView.type = "moveorzoom";
        DrawZoomImageView.flag = "dddd";
        iv_zoom.setBackgroundColor(getResources().getColor(R.color.green));
        String str = DormeLorApplication.getSharedPreferencesValue(KEY_OF_COLOR_PAINT);
        int color = Color.RED;
        // An empty, missing or non-numeric stored value falls back to red; selectColor then stores
        // the chosen color again.
        if (!TextUtils.isEmpty(str)) {
            try {
                color = Integer.parseInt(str);
            } catch (Exception e) {
                color = Color.RED;
            }
        }
        selectColor(color);
    }

    private void setImage() {

        BitmapFactory.Options bfo = new BitmapFactory.Options();
        // Requests full 8-bit channels per pixel. If the file is missing or cannot be decoded,
        // decodeFile returns null and the view is given no bitmap.
        bfo.inPreferredConfig = Bitmap.Config.ARGB_8888;
        this.mBmp = BitmapFactory.decodeFile(path, bfo);
        dziv_content.setImageBitmap(this.mBmp);
    }

    @Override
    protected void onDestroy() {
        // Recycles each bitmap that is still held before the activity goes away.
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

        // Removes the temporary file written by the share button so it does not outlive this
        // screen.
        String tempPath = FileUtils.getDiskFileDir(this)+"/videoShoot/temp.png";
        File file = new File(tempPath);
        if (file.exists()) {
            file.delete();
        }

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    public void onClick(View v) {
        // Cancel goes through the same back() path as the hardware back key.
        if (v == btn_cancle) {
            back();
        } else if (v == btn_save) {
            onSaveShowDialog();
        } else if (v == iv_zoom) {
            // Switching back to move-or-zoom swaps the highlights: zoom turns green and the tool
            // button black.
            DrawZoomImageView.type = "moveorzoom";
            iv_zoom.setBackgroundColor(getResources().getColor(R.color.green));
            iv_type.setBackgroundColor(getResources().getColor(R.color.black));

        } else if (v == iv_type) {
            // The tool is chosen only inside the popup, whose handlers set the mode and turn the
            // tool button green.
            showPop(iv_type);
            iv_zoom.setBackgroundColor(getResources().getColor(R.color.black));


        } else if (v == iv_undo) {
            dziv_content.undo();
        } else if (v == iv_redo) {
            dziv_content.redo();
        } else if (v == iv_color) {
            selectColor();
        } else if (v == iv_rotate) {
            // A rotation counts as an edit, so back() then asks before discarding.
            enableSaveButton(true);
            dziv_content.rotate();
        } else if (v == imgShare) {
        try {
            // The edited bitmap is written as PNG to a fixed temp.png, replacing any earlier one;
            // the folder is created on first use.
            Bitmap savedBitmap = dziv_content.getEditBitmap();
            String savedFileFullPath = FileUtils.getDiskFileDir(this)+"/videoShoot/";
            File fileDir = new File(savedFileFullPath);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            File file = new File(savedFileFullPath+"temp.png");
            FileOutputStream fos = new FileOutputStream(file);
            try {
                savedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }

            Intent intent = new Intent(Intent.ACTION_SEND);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.putExtra(Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(this, "com.gardevik.dormelor.fileProvider", file));
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/*");
            startActivity(Intent.createChooser(intent, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }}

    }

    private void selectColor() {
        // Each tap builds a fresh picker. The chosen color goes through selectColor(int), which
        // applies it and stores it.
        dialog = new ColorPickerDialog(mContext, "", new ColorPickerDialog.OnColorChangedListener() {

            @Override
            public void colorChanged(int color) {
                selectColor(color);
            }
        });
        dialog.show();
    }

    /**
     * Tints the color button, sets the pen color on the drawing view and persists the color.
     */
    private void selectColor(int color) {
        iv_color.setColorFilter(color);
        dziv_content.setTyColor(color);
        DormeLorApplication.setSharedPreferencesValue(KEY_OF_COLOR_PAINT, String.valueOf(color));
        // Adding 0x01000000 in int arithmetic carries into the alpha byte. Opaque black 0xFF000000
        // becomes 0, which likeBlack accepts, so the button is tinted 0xFF333333. Opaque red
        // 0xFFFF0000 becomes 0x00FF0000, whose low bytes are 0, 0 and 255, so the else branch sets
        // a black background.
        if (likeBlack(color + 0x01000000)) {
            iv_color.setColorFilter(0xFF333333);
        } else {
            iv_color.setBackgroundColor(getResources().getColor(R.color.black));
        }

    }

    private void showPop(View v) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_pictureprocessing_layout, null);
        final PopupWindow popupWindow = new PopupWindow(view,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        // Measures the inflated content before showing it, so its size is known for centering the
        // popup over the anchor.
        view.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        int width = view.getMeasuredWidth();    //  获取测量后的宽度
        int height = view.getMeasuredHeight(); //获取测量后的高度
        LinearLayout line_free = (LinearLayout) view.findViewById(R.id.popuwindow_bim5dpictureprocessing_linearlayout_freeline);
        LinearLayout line_cloud = (LinearLayout) view.findViewById(R.id.popuwindow_bim5dpictureprocessing_linearlayout_cloudline);
        LinearLayout line_rect = (LinearLayout) view.findViewById(R.id.popuwindow_bim5dpictureprocessing_linearlayout_rect);
        LinearLayout line_ellipse = (LinearLayout) view.findViewById(R.id.popuwindow_bim5dpictureprocessing_linearlayout_ellipse);
        LinearLayout line_text = (LinearLayout) view.findViewById(R.id.popuwindow_bim5dpictureprocessing_linearlayout_text);
        LinearLayout line_wave = (LinearLayout) view.findViewById(R.id.popuwindow_bim5dpictureprocessing_linearlayout_wave);
        TextView tv_wave = (TextView) view.findViewById(R.id.tv_wave);

        line_free.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The four shape tools all set type to "moveorzom" and differ only in flag.
                DrawZoomImageView.type = "moveorzom";
                DrawZoomImageView.flag = "free";
                iv_type.setImageResource(R.drawable.__record_freeline);
                iv_type.setBackgroundColor(getResources().getColor(R.color.green));
                popupWindow.dismiss();
            }
        });
        line_cloud.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                DrawZoomImageView.type = "moveorzom";
                DrawZoomImageView.flag = "cloudline";
                iv_type.setImageResource(R.drawable.__record_cloud);
                iv_type.setBackgroundColor(getResources().getColor(R.color.green));
                popupWindow.dismiss();

            }
        });
        line_rect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                DrawZoomImageView.type = "moveorzom";
                DrawZoomImageView.flag = "__record_rect";
                iv_type.setImageResource(R.drawable.__record_rect);
                iv_type.setBackgroundColor(getResources().getColor(R.color.green));
                popupWindow.dismiss();

            }
        });
        line_ellipse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                DrawZoomImageView.type = "moveorzom";
                DrawZoomImageView.flag = "oval";
                iv_type.setImageResource(R.drawable.__record_ellipse);
                iv_type.setBackgroundColor(getResources().getColor(R.color.green));
                popupWindow.dismiss();

            }
        });
        line_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Text mode sets both strings to "__record_text" and shows a short toast.
                DrawZoomImageView.type = "__record_text";
                DrawZoomImageView.flag = "__record_text";
                iv_type.setImageResource(R.drawable.__record_text);
                iv_type.setBackgroundColor(getResources().getColor(R.color.green));
                popupWindow.dismiss();
                Toast.makeText(PictureProcessingActivity.this, DormeLorApplication.getContext().getResources().getString(R.string.md3506147faec1413e33105ba8778e71b), Toast.LENGTH_SHORT).show();
            }
        });

        int[] locations = new int[2];
        v.getLocationOnScreen(locations);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // Avoids adding a popup window to an activity that is already closing.
        if(!isFinishing()) {
            // x centers the popup horizontally on the anchor, and y puts its bottom 20 px above
            // the anchor's top. For an anchor at x=100 that is 80 wide and a popup 200 wide, x =
            // 100 + 40 - 100 = 40.
            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, locations[0]+v.getWidth()/2 - width/2, locations[1]-height-20);
        }
    }

    /**
     * This is only ever called with true, from rotate and from stateChange, so once on it stays
     * on. back() reads the state to decide whether to confirm.
     */
    private void enableSaveButton(boolean enable) {
        btn_save.setEnabled(enable);
    }

    /**
     * Confirms discarding edits. The first listener finishes without a result; the second only
     * closes the dialog, and editing continues.
     */
    protected void onCancleShowDialog() {
        new CustomOperaDialog.Builder(this)
                .setMessage(R.string.bim_img_edit_waive_tips)
                .setNegativeButton(R.string.bim_waive, R.string.bim_wait, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        abandonEditResult();
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Asks before saving. The first listener only closes the dialog; the second writes the image.
     */
    protected void onSaveShowDialog() {
        new CustomOperaDialog.Builder(this)
                .setMessage(R.string.bim_img_edit_save_tips)
                .setNegativeButton(R.string.bim_waive, R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //保存画后的照片
                        Bitmap bit = dziv_content.getImageBitmap();
                        try {


                            // Writes PNG data over the original file whatever its extension. If
                            // writing throws, no result is set and the screen stays open with its
                            // edits and this prompt, so saving can be tried again.
                            File f = new File(path);
                            FileOutputStream fos = new FileOutputStream(f);
                            try {
                                bit.compress(Bitmap.CompressFormat.PNG, 100, fos);

                                fos.flush();
                            } finally {
                                fos.close();
                            }
                            // Writes a thumbnail beside the saved file. Its errors are swallowed,
                            // so a failed thumbnail does not stop the save.
                            savePng(path, bit);

                            // Returns the same path and position the activity was started with,
                            // under the same extra names.
                            Intent it = new Intent();
                            it.putExtra("imageFileUri", path);
                            it.putExtra("position", position);
                            setResult(RESULT_OK, it);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        // Reached only when writing succeeded, because the catch returns early.
                        dialog.dismiss();
                        finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * Deletes any old thumbnail, then writes a PNG at path plus "-thumb.png" whose longer side is
     * scaled to 150 px.
     */
    private void savePng(String path, Bitmap bitmap) {
        File file = new File(path + "-thumb.png");
        if (file.exists()) {
            file.delete();
        }
        Bitmap thumbBitmap = getResizedBitmap(bitmap, 150);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(path + "-thumb.png");
            thumbBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        } catch (Exception e) {
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {

                }
            }
        }
    }

    /**
     * Scales so the longer side equals maxSize, keeps the aspect ratio and truncates the other
     * side. 4000x3000 gives ratio 1.333 and 150x112; 3000x4000 gives 0.75 and 112x150; a square
     * takes the else branch and gives 150x150.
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
        // Routes the back key through back() and returns true, so the default handling does not
        // finish the activity on its own.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void back() {
        // When save is enabled, the user is asked before edits are dropped; otherwise the screen
        // closes at once.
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
        // Cancelled or failed results are ignored. On RESULT_OK the data intent is read without a
        // null check.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_INPUT_TEXT) {
            String result = data.getStringExtra("str");
            GraphBean bean = new GraphBean();
            bean.graType = GraphBean.GraType.GraText;
            bean.color = dziv_content.getTyColor();
            // The text is anchored at the point the view recorded in textX/textY and drawn in the
            // current pen color.
            bean.points.add(new PointF(dziv_content.textX, dziv_content.textY));
            bean.str = result;
            dziv_content.addGraphBean(bean);
        }

    }

    /**
     * 判断这个color的三个颜色分量是否都小于30，即颜色是否接近黑色。
     */
    boolean likeBlack(long color) {
        // Takes the three lowest bytes in turn by remainder and division; the byte above them is
        // never examined.
        long r = color % 256;
        color = color / 256;
        long g = color % 256;
        color = color / 256;
        long b = color % 256;
        return b < 30 && g < 30 && r < 30;
    }

    @Override
    public void stateChange(int undoNumber, int redoNumber) {
        updateViewEnableState(iv_undo, undoNumber > 0);
        updateViewEnableState(iv_rotate, undoNumber == 0);
        updateViewEnableState(iv_redo, redoNumber > 0);

        enableSaveButton(true);
    }

    /**
     * Tints enabled icons white and disabled ones with the disabled gray, reading isEnabled back
     * after setting it.
     */
    private void updateViewEnableState(ImageView imageView, boolean enabled) {
        imageView.setEnabled(enabled);
        if (imageView.isEnabled()) {
            imageView.setColorFilter(Color.WHITE);
        } else {
            imageView.setColorFilter(getResources().getColor(R.color.grayOfImageViewDisable));
        }
    }
}
