/*
 * Runs object detection on an image file and returns the JSON result to the caller through
 * setResult. onCreate reads the template, image path and resource version from the intent, picks a
 * layout and registers a broadcast receiver. onResume can start a plate-model download for
 * "cameraLPR" and then initialises OpenCV; both this and the receiver call the loader callback.
 * The callback loads "alpr", creates a detector handle for REBAR or STEELTUBE and sends message 1,
 * and mainHandler then decodes the image, runs Detect2Json and finishes with RESULT_OK, or with
 * RESULT_CANCELED on failure. Message 2 cancels after a network check fails.
 */
package com.gardevik.dormelor.general.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.ActionBar;

import com.gardevik.base.V1BaseActivity;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.DownloadAlpr;
import com.gardevik.dormelor.utils.ModuleUpdatePresenter;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.datasmart.ObjectDetector;
import com.gardevik.utils.FileUtils;

import java.io.File;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class DialogActivity extends V1BaseActivity {

  private static final String TAG = "DialogActivity";
  /**
   * Registered in onCreate; unregistered by the handler paths and again in onDestroy.
   */
  private DownLoadAIBroadcastReceiver receiver;
  private String imageDataUrl;
  /**
   * Chooses the layout in onCreate and the detector in the loader callback.
   */
  private String template;
  /**
   * Kept as fields so the exception path and message 3 can release whatever the detection step
   * allocated.
   */
  private Mat bitmapMat;
  private Bitmap detectorBitmap;
  /**
   * JSON text from Detect2Json, returned in the "rawResult" extra.
   */
  private String rawResult;
  private String resourceVersion;
  /**
   * Static, so it is shared by every instance. Every handler path releases it and sets it to 0
   * before finishing.
   */
  public static long handle;

  /**
   * Skips null and already-recycled bitmaps, so the success, failure and message-3 paths can all
   * call it.
   */
  private void recycleBitmap(Bitmap bitmap) {
    if (bitmap != null && !bitmap.isRecycled()) {
      bitmap.recycle();
    }
  }

  private void releaseMat(Mat bitmapMat) {
    if (bitmapMat != null) {
      bitmapMat.release();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    // The action bar is hidden before super.onCreate runs.
    ActionBar ac = getSupportActionBar();
    if (null != ac) {
      ac.hide();
    }
    super.onCreate(savedInstanceState);
    template = getIntent().getStringExtra("template");
    // A missing template extra falls through to the progress layout, because equals is called on
    // the constant.
    if ("REBAR".equals(template) || "STEELTUBE".equals(template)) {
      setContentView(R.layout.empty);
    } else {
      setContentView(R.layout.doubleballprogress);
    }
    IntentFilter iFilter = new IntentFilter("com.download.resource.AI");
    receiver = new DownLoadAIBroadcastReceiver(); // 执行动态注册
    // Only senders holding the permission given as the third argument can reach this receiver.
    registerReceiver(
            receiver,
            iFilter,
            "com.gardevik.dormelor.permission.RECEIVER_PROTECT",
            null); // 注册

    imageDataUrl = getIntent().getStringExtra("imageDataUrl");
    resourceVersion = getIntent().getStringExtra("resourceVersion");
  }

  @Override
  protected void onDestroy() {
    // Drops pending messages, such as the delayed message 2, so the handler does not finish or
    // unregister after destruction.
    mainHandler.removeCallbacksAndMessages(null);
    // unregisterReceiver throws if a handler path has already unregistered, and the catch absorbs
    // that.
    try {
      rawResult = null;
      unregisterReceiver(receiver); // 取消注册
    } catch (Exception e) {
    }
    super.onDestroy();
  }

  /**
   * Stays true for the life of this instance once "alpr" is loaded, so later resumes and
   * broadcasts skip initialisation.
   */
  private boolean isLoadOpenCVSuccess = false;

  @Override
  protected void onResume() {
    super.onResume();

    // onResume runs on every resume, so for "cameraLPR" the download is started again each time
    // until OpenCV setup has run.
    String actionType = getIntent().getStringExtra("actionType");
    if ("cameraLPR".equals(actionType)) {
      try {
        String urlStr = DormeLorApplication.getContext().getString(R.string.const_lpr_download);
        String dirPathString = FileUtils.getDiskFileDir(this);
        // When offline, a toast is shown and message 2 is queued for 2000 ms later; the return
        // skips OpenCV setup, so the activity cancels.
        if (!CommonUtils.isNetworkConnected(this)) {
          ToastUtils.showShort(
                  DormeLorApplication.getContext()
                          .getResources()
                          .getString(R.string.m92ae7ec69c642123d3ea5654b209591d));
          Message message = mainHandler.obtainMessage();
          message.what = 2;
          mainHandler.sendMessageDelayed(message, 2000);
          return;
        }
        // Any exception from the download or the version update is swallowed, and control
        // continues to OpenCV setup.
        DownloadAlpr.download(
                DormeLorApplication.getContext(), urlStr, dirPathString, "yolov.zip");
        DownloadAlpr.updatePlateModelVersion(resourceVersion);
      } catch (Exception e) {
      }
    }
    // On success the callback is called directly, without waiting for a manager service
    // connection.
    if (!isLoadOpenCVSuccess && OpenCVLoader.initDebug()) {
      mLoaderCallback.onManagerConnected(BaseLoaderCallback.SUCCESS);
    }
  }

  /**
   * The no-argument Handler uses the looper of the thread that constructs the activity, which is
   * the main thread.
   */
  Handler mainHandler =
          new Handler() {
            @Override
            public void handleMessage(Message msg) {
              switch (msg.what) {
                case 1:
                  try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // ARGB_8888 gives four bytes per pixel, which matches the CV_8UC4 Mat used by
                    // bitmapToMat.
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    detectorBitmap = BitmapFactory.decodeFile(imageDataUrl, options);
                    String detectSpend = "";
                    // If the file cannot be decoded, the result is RESULT_CANCELED.
                    if (detectorBitmap == null) {
                      ObjectDetector.ReleaseDetector(handle);
                      handle = 0;
                      unregisterReceiver(receiver);
                      setResult(Activity.RESULT_CANCELED, null);
                      finish();
                      break;
                    }
                    if (detectorBitmap != null) {

                      int w = detectorBitmap.getWidth();
                      int h = detectorBitmap.getHeight();

                      bitmapMat = new Mat(w, h, CvType.CV_8UC4);
                      Utils.bitmapToMat(detectorBitmap, bitmapMat, true);
                      // Converts in place from RGBA to RGB, so the detector receives three
                      // channels.
                      Imgproc.cvtColor(bitmapMat, bitmapMat, Imgproc.COLOR_RGBA2RGB);
                      long start = System.currentTimeMillis();
                      rawResult =
                              ObjectDetector.Detect2Json(
                                      bitmapMat.getNativeObjAddr(), handle, 0, 0, 0);
                      // Elapsed milliseconds as a string, for example "350"; it stays "" if
                      // detection does not run.
                      detectSpend = (System.currentTimeMillis() - start) + "";
                    }
                    recycleBitmap(detectorBitmap);
                    releaseMat(bitmapMat);
                    unregisterReceiver(receiver);
                    ObjectDetector.ReleaseDetector(handle);
                    handle = 0;
                    Intent intent = new Intent();
                    intent.putExtra("rawResult", rawResult);
                    intent.putExtra("detectSpend", detectSpend);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                  } catch (Exception e) {
                    e.printStackTrace();
                    recycleBitmap(detectorBitmap);
                    releaseMat(bitmapMat);
                    ObjectDetector.ReleaseDetector(handle);
                    handle = 0;
                    unregisterReceiver(receiver);
                    setResult(Activity.RESULT_CANCELED, null);
                    finish();
                  }
                  break;
                case 2:
                  ObjectDetector.ReleaseDetector(handle);
                  handle = 0;
                  unregisterReceiver(receiver);
                  setResult(Activity.RESULT_CANCELED, null);
                  finish();
                  break;
                // Returns whatever rawResult currently holds, with an empty detectSpend.
                case 3:
                  recycleBitmap(detectorBitmap);
                  releaseMat(bitmapMat);
                  Intent intent = new Intent();
                  intent.putExtra("rawResult", rawResult);
                  intent.putExtra("detectSpend", "");
                  setResult(Activity.RESULT_OK, intent);
                  finish();
                  ObjectDetector.ReleaseDetector(handle);
                  handle = 0;
                  unregisterReceiver(receiver);
              }
            }
          };

  private BaseLoaderCallback mLoaderCallback =
          new BaseLoaderCallback(this) {

            @Override
            public void onManagerConnected(int status) {
              // On SUCCESS, "alpr" is loaded once and a detector is created for REBAR or
              // STEELTUBE. For any other template, handle keeps its existing value (0 once
              // released).
              switch (status) {
                case LoaderCallbackInterface.SUCCESS:
                  if (!isLoadOpenCVSuccess) {
                    System.loadLibrary("alpr");
                    isLoadOpenCVSuccess = true;
                  }
                  // For any other template, handle is left as it is, so Detect2Json receives the
                  // existing handle value.
                  if (template != null && template.equals("REBAR")) {
                    handle =
                            ObjectDetector.InitDetector(
                                    "RebarDetection",
                                    ModuleUpdatePresenter.getModulePath("CountBars")
                                            + File.separator
                                            + "RebarDetection.config",
                                    ModuleUpdatePresenter.getModulePath("CountBars")
                                            + File.separator
                                            + "RebarDetection.weights",
                                    0,
                                    0,
                                    true);

                  } else if (template != null && template.equals("STEELTUBE")) {
                    handle =
                            ObjectDetector.InitDetector(
                                    "SteelPipeDetection",
                                    ModuleUpdatePresenter.getModulePath("CountPipes")
                                            + File.separator
                                            + "SteelpipeDetection.config",
                                    ModuleUpdatePresenter.getModulePath("CountPipes")
                                            + File.separator
                                            + "SteelpipeDetection.weights",
                                    0,
                                    0,
                                    true);
                  }

                  // Sent even when no detector was created, so message 1 still decodes the image
                  // and runs detection.
                  mainHandler.sendEmptyMessage(1);

                  break;
                default:
                  // Statuses other than SUCCESS get BaseLoaderCallback's default handling.
                  super.onManagerConnected(status);
                  break;
              }
            }
          };

  /**
   * A non-static inner class, so it reads this activity's flag and loader callback.
   */
  class DownLoadAIBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      // A broadcast that arrives after setup does nothing; one that arrives before setup starts
      // the same load-and-detect path as onResume.
      if (!isLoadOpenCVSuccess && OpenCVLoader.initDebug()) {
        mLoaderCallback.onManagerConnected(BaseLoaderCallback.SUCCESS);
      }
    }
  }
}
