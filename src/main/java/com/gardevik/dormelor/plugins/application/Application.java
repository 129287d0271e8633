/*
 * Connects Cordova calls from the web view to native screens, Bluetooth and services. execute
 * handles two actions itself: one starts a phone-call broadcast receiver that keeps sending "Busy"
 * or "Idle" to the JavaScript callback, the other stops it. Every other action is handed to a
 * PluginExe from the factory, which is given this plugin when it is initialized. Results of
 * activities started on the plugin's behalf come back through onActivityResult, which matches
 * request and result codes and answers on callContext, fileBrowserCall or positionCall. Most
 * branches use these public fields without a null check, so the matching field must be set before
 * the result arrives.
 */
package com.gardevik.dormelor.plugins.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.bluetooth.BleTools;
import com.gardevik.dormelor.bluetooth.print.BluetoothPrintUtils;
import com.gardevik.dormelor.camera.CameraActivity;
import com.gardevik.dormelor.general.activity.ImageClipActivity1;
import com.gardevik.dormelor.models.response.CountThingsInfo;
import com.gardevik.dormelor.photopicker.PhotoPicker;
import com.gardevik.dormelor.plugins.beans.PluginExe;
import com.gardevik.dormelor.plugins.beans.factory.PluginExeFactoryImpl;
import com.gardevik.dormelor.sections.right.SelectPositionActivity;
import com.gardevik.dormelor.service.CoreService;
import com.gardevik.dormelor.service.ServerManager;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.photo.PhoneCallReceiver;
import com.gardevik.dormelor.weex.WXFragmentActivity;
import com.gardevik.http.cookie.JavaNetCookieJar;
import com.gardevik.lib_miniapp.miniapp.BaseCordovaPlugin;
import com.gardevik.picturedit.PictureProcessingActivity;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.GsonUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Application extends BaseCordovaPlugin {
	private static final String TAG = "ApplicationPlugin";
	/**
	 * Callback for camera, scan, video, card-read, 552, 1091 and picture-edit results. Calling
	 * success or error without keepCallback ends that JavaScript call, so each launched activity
	 * gets one final answer.
	 */
	public CallbackContext callContext;
	/**
	 * Callback for PhotoPicker results. Code 104 sends kept-alive progress on it, and a plain
	 * RESULT_OK answer ends it.
	 */
	public CallbackContext fileBrowserCall;
	/**
	 * Callback for SelectPositionActivity results. Every branch for that request code finishes it
	 * with success or error.
	 */
	public CallbackContext positionCall;
	/**
	 * Reused for each kept-alive result sent to fileBrowserCall on result code 104.
	 */
	public PluginResult progressResult;
	public JSONObject fileBrowserObj;
	private PluginExeFactoryImpl mPluginExeFactory = new PluginExeFactoryImpl();
	/**
	 * Holds the last executor made by the factory and is overwritten on each delegated action.
	 */
	private PluginExe pluginExe;
	/**
	 * At most one receiver is registered at a time. It is non-null only while registered with the
	 * activity.
	 */
	private PhoneCallReceiver mPhoneCallReceiver;

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Registering again replaces any earlier receiver, so state changes go only to the newest
        // callbackContext.
        if("onCallStateChanged".equals(action)) {
            if(mPhoneCallReceiver != null){
                // The old receiver is unregistered first. Otherwise it would keep streaming to the
                // callback of an earlier call, and a second receiver would double every event.
                cordova.getActivity().unregisterReceiver(mPhoneCallReceiver);
                mPhoneCallReceiver = null;
            }
            mPhoneCallReceiver = new PhoneCallReceiver(new PhoneCallReceiver.Callback() {
                @Override
                public void onIncomingCallReceived(Context ctx, String number, Date start) {
                    // A ringing incoming call counts as busy. An answered call sends nothing,
                    // because "Busy" was already sent on ring.
                    onPhoneStateBack(callbackContext,"Busy");

                }

                @Override
                public void onIncomingCallAnswered(Context ctx, String number, Date start) {

                }

                @Override
                public void onIncomingCallEnded(Context ctx, String number, Date start, Date end) {
                    // Ended, outgoing-ended and missed calls all report "Idle", so JavaScript sees
                    // only the two states.
                    onPhoneStateBack(callbackContext,"Idle");
                }

                @Override
                public void onOutgoingCallStarted(Context ctx, String number, Date start) {
                    onPhoneStateBack(callbackContext,"Busy");
                }

                @Override
                public void onOutgoingCallEnded(Context ctx, String number, Date start, Date end) {
                    onPhoneStateBack(callbackContext,"Idle");
                }

                @Override
                public void onMissedCall(Context ctx, String number, Date start) {
                    onPhoneStateBack(callbackContext,"Idle");
                }
            });
            // The filter covers phone-state broadcasts and outgoing-call broadcasts.
            // PhoneCallReceiver turns these into the callback methods above.
            IntentFilter filter = new IntentFilter();
            filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
            cordova.getActivity().registerReceiver(mPhoneCallReceiver, filter);
        } else if("offCallStateChanged".equals(action)) {
            if(mPhoneCallReceiver != null){
                // Stopping sends no result to this call's callbackContext. The earlier start
                // callback simply stops getting updates.
                cordova.getActivity().unregisterReceiver(mPhoneCallReceiver);
                mPhoneCallReceiver = null;
            }
        } else {
            // Any other action goes to an executor chosen by the factory for this action. The
            // executor is initialized with the Cordova interface, the web view and this plugin
            // before execute runs.
            pluginExe = mPluginExeFactory.makeExe(action, args, callbackContext);
            pluginExe.initialize(cordova, webView, this);
            pluginExe.execute(action, args, callbackContext);
        }
		// Returns true for every action that doesn't throw, so Cordova never reports an unknown
		// action. Failures have to reach JavaScript through the callback.
		return true;
	}

	private void onPhoneStateBack(CallbackContext callbackContext,String result){
	    // keepCallback lets the same JavaScript callback receive every later state change instead
	    // of only the first.
	    PluginResult tempResult = new PluginResult(PluginResult.Status.OK, result);
        tempResult.setKeepCallback(true);
        callbackContext.sendPluginResult(tempResult);
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// CameraActivity results: 101 succeeds with the photo paths, 102 sends the same payload
		// with ERROR status, 103 reports cancellation and 110 reports a skip error.
		if (requestCode == CameraActivity.REQUEST_CODE && resultCode == 101) {
			ArrayList<String> picNames = intent.getStringArrayListExtra("photoUrls");
			String categoryName = intent.getStringExtra("categoryName");
			JSONObject jsonObject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			JSONArray sources = new JSONArray();
			// Requires the photoUrls extra. imageUrl and sources are parallel arrays, one entry
			// per path in the same order.
			for (String str : picNames) {
				jsonArray.put(str);
				// The source comes from the path text alone. For example, ".../picture_3.jpg"
				// gives CAMERA and "/DCIM/a.jpg" gives PHOTOLIBRARY.
				if (str.contains("picture_") || str.contains("video_")) {
					sources.put("CAMERA");
				} else {
					sources.put("PHOTOLIBRARY");
				}
			}
			// Any exception here, including a null callContext, is swallowed, and then no result
			// is sent.
			try {
				jsonObject.put("categoryName", categoryName);
				jsonObject.put("imageUrl", jsonArray);
				jsonObject.put("sources", sources);
                this.callContext.success(jsonObject);
			} catch (Exception e) {
			}
		} else if (requestCode == CameraActivity.REQUEST_CODE && resultCode == 102) {
            ArrayList<String> picNames = intent.getStringArrayListExtra("photoUrls");
            String categoryName = intent.getStringExtra("categoryName");
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONArray sources = new JSONArray();
            for (String str : picNames) {
                jsonArray.put(str);
                if (str.contains("picture_") || str.contains("video_")) {
                    sources.put("CAMERA");
                } else {
                    sources.put("PHOTOLIBRARY");
                }
            }
            try {
                jsonObject.put("categoryName", categoryName);
                jsonObject.put("imageUrl", jsonArray);
                jsonObject.put("sources", sources);
                // Same object as code 101, but with ERROR status, so the JavaScript error handler
                // still receives the paths and category.
                this.callContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, jsonObject));
            } catch (Exception e) {
            }
        } else if (requestCode == CameraActivity.REQUEST_CODE && resultCode == 103) {
            //Callback interface for the call is cancelled
            if (callContext != null) {
                callContext.error(DormeLorApplication.getContext().getResources().getString(R.string.mf0fee11bb4e3fe5b490eabbac3c683d8));
            }
		} else if (requestCode == CameraActivity.REQUEST_CODE && resultCode == 110) {
			if (callContext != null) {
				// The error message is the JSON text from getErrorJson with code 1400 and the skip
				// string.
				JSONObject jsonObject = PluginExe.getErrorJson(1400, AssetsUtil.getString(R.string.skip));
				callContext.error(jsonObject.toString());
			}
		} else if (requestCode == 552 && resultCode == Activity.RESULT_OK) {
			// Each entry is JSON text for one CountThingsInfo. The entries are decoded with Gson
			// and then re-serialized together into one array by GsonUtils.
			ArrayList<String> photoProgresses = intent.getStringArrayListExtra("COUNT_THINGS");
			if (photoProgresses.size() > 0) {
				List<CountThingsInfo> countThingsInfos = new ArrayList<>();
				JSONArray jsonArray = new JSONArray();
				for (String picInfo : photoProgresses) {
					CountThingsInfo countThingsInfo = new Gson().fromJson(picInfo, CountThingsInfo.class);
					countThingsInfos.add(countThingsInfo);
				}
				// If the GsonUtils output fails to parse, jsonArray stays the empty array created
				// above. A failure later in the loop leaves the earlier entries already rewritten,
				// and success is still sent.
				try {
					jsonArray = new JSONArray(GsonUtils.toJson(countThingsInfos));
					for (int i = 0; i < jsonArray.length(); i++){
						JSONObject object = jsonArray.optJSONObject(i);
						if (object != null){
							// userUpdatePointCoordinate arrives as embedded JSON text. It is
							// replaced by the parsed array, so JavaScript gets a real array
							// instead of a string.
							String userUpdatePointCoordinateStr = object.optString("userUpdatePointCoordinate");
							if (TextUtils.isEmpty(userUpdatePointCoordinateStr) == false){
								object.remove("userUpdatePointCoordinate");
								JSONArray jsonArray1 = new JSONArray(userUpdatePointCoordinateStr);
								object.put("userUpdatePointCoordinate", jsonArray1);
							}
							String argPointCoordinateStr = object.optString("argPointCoordinate");
							if (TextUtils.isEmpty(argPointCoordinateStr) == false){
								object.remove("argPointCoordinate");
								// argPointCoordinate is replaced by only its rawResult.rebar
								// array. If rawResult is missing, the key stays removed.
								JSONObject jsonObject = new JSONObject(argPointCoordinateStr);
								JSONObject rawResultJsonObject = jsonObject.optJSONObject("rawResult");
								if (rawResultJsonObject != null){
									JSONArray rebarJsonArray = rawResultJsonObject.optJSONArray("rebar");
									// optJSONArray gives null when rebar is missing or isn't an
									// array. put with a null value removes the key, so the field
									// is then absent.
									object.put("argPointCoordinate", rebarJsonArray);
								}
							}

						}
					}
				}catch (JSONException e){
				}

                this.callContext.success(jsonArray);
			} else {
                JSONArray jsonArray = new JSONArray();
                this.callContext.success(jsonArray);
			}
		} else if (requestCode == 552) {
            // Any other result for 552 succeeds with no payload.
            this.callContext.success();
		} else if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == 104) {
			// Result 104 streams the selected integers and then the "#IMPORT#" marker, both kept
			// alive so fileBrowserCall can receive more. The same two results are sent whether or
			// not progressResult was set.
			if (progressResult != null) {
				ArrayList<Integer> photoProgresses = intent.getIntegerArrayListExtra("SELECTED_PHOTOS");
				if (photoProgresses != null) {
					JSONArray jsonArray = new JSONArray();
					for (Integer photoProgress : photoProgresses) {
						jsonArray.put(photoProgress);
					}
					progressResult = new PluginResult(PluginResult.Status.OK, jsonArray);
					progressResult.setKeepCallback(true);
					fileBrowserCall.sendPluginResult(progressResult);
				}
				progressResult = new PluginResult(PluginResult.Status.OK, "#IMPORT#");
				progressResult.setKeepCallback(true);
				fileBrowserCall.sendPluginResult(progressResult);
			} else {
				ArrayList<Integer> photoProgresses = intent.getIntegerArrayListExtra("SELECTED_PHOTOS");
				if (photoProgresses != null) {
					JSONArray jsonArray = new JSONArray();
					for (Integer photoProgress : photoProgresses) {
						jsonArray.put(photoProgress);
					}
					progressResult = new PluginResult(PluginResult.Status.OK, jsonArray);
					progressResult.setKeepCallback(true);
					fileBrowserCall.sendPluginResult(progressResult);
				}
				progressResult = new PluginResult(PluginResult.Status.OK, "#IMPORT#");
				progressResult.setKeepCallback(true);
				fileBrowserCall.sendPluginResult(progressResult);

			}
		} else if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			if (intent != null) {
				// With PHOTO_ALBUM set, the string paths go to callContext with every source
				// PHOTOLIBRARY and an empty category. Otherwise the integer list ends
				// fileBrowserCall, as an empty array if the extra is missing.
				if (intent.getBooleanExtra("PHOTO_ALBUM", false)) {
					JSONObject jsonObject = new JSONObject();
					ArrayList<String> picNames = intent.getStringArrayListExtra("SELECTED_PHOTOS");
					JSONArray jsonArray = new JSONArray();
					JSONArray sources = new JSONArray();
					if (picNames != null) {
						for (String str : picNames) {
							jsonArray.put(str);
							sources.put("PHOTOLIBRARY");
						}
					}
					try {
						jsonObject.put("categoryName", "");
						jsonObject.put("imageUrl", jsonArray);
						jsonObject.put("sources", sources);
                        this.callContext.success(jsonObject);
					} catch (Exception e) {
					}
				} else {
					ArrayList<Integer> photoProgresses = intent.getIntegerArrayListExtra("SELECTED_PHOTOS");
					JSONArray jsonArray = new JSONArray();
					if (photoProgresses != null) {
						for (Integer photoProgress : photoProgresses) {
							jsonArray.put(photoProgress);
						}
					}
					fileBrowserCall.success(jsonArray);
				}

			}
		} else if (requestCode == 548 && resultCode == 1000) {
			String videoPath = intent.getStringExtra("TAKE_VIDEO_PATH");
            this.callContext.success(videoPath);
		} else if (requestCode == 1089 && resultCode == Activity.RESULT_OK) {
			try {
				String carNumber = intent.getStringExtra("SCAN_RESULT");
				String recogFileUrl = intent.getStringExtra("photoUrls");
				String originalImg = intent.getStringExtra("origin");
				JSONArray clipCoordinate = new JSONArray();
				double[] rect = intent.getDoubleArrayExtra("rect");
				if (rect != null) {
					for (double r : rect) {
						clipCoordinate.put(r);
					}
				}
				JSONArray jsonArray = new JSONArray();
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("carNumber", carNumber);
				jsonObject.put("recogRate", "");
				jsonObject.put("recogFileUrl", "file://" + recogFileUrl);
				jsonObject.put("originalImg", "file://" + originalImg);
				jsonObject.put("clipCoordinate", clipCoordinate);
				jsonArray.put(jsonObject);
                this.callContext.success(jsonArray);
			} catch (Exception e) {
				this.callContext.error(DormeLorApplication.getContext().getResources().getString(R.string.m03990bbc2ad96f1016a907eaedb49c84));
			}
		} else if (requestCode == 1089 && resultCode == Activity.RESULT_CANCELED) {
            // Cancel and any other non-OK code send different localized messages.
            this.callContext.error(DormeLorApplication.getContext().getResources().getString(R.string.m97ac8721a9f47e6187d88cc042366226));
		} else if (requestCode == 1089) {
            this.callContext.error(DormeLorApplication.getContext().getResources().getString(R.string.m2be4f10b5a7ebde577521846c369925c));
		} else if (requestCode == 1092) {
			//关闭加载框
			CommonUtils.dismissLoadDialog(cordova.getActivity());
		} else if (requestCode == 1090 && resultCode == Activity.RESULT_OK) {
			try {
				String photoUrls = intent.getStringExtra("photoUrls");
                this.callContext.success("file://" + photoUrls);
			} catch (Exception e) {
				this.callContext.error("Scan Error!");
			}
		} else if (requestCode == 1090 && resultCode == Activity.RESULT_CANCELED) {
			this.callContext.error("Scan Cancel!");
		} else if (requestCode == 1090) {
			this.callContext.error("Scan Error!");
		} else if (requestCode == 561) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					String cardId = intent.getStringExtra("cardId");
					this.callContext.success(cardId);
				} catch (Exception e) {
					this.callContext.error("Read Error!");
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// Cancel and every other non-OK code both give an empty error message.
				this.callContext.error("");
			} else {
				this.callContext.error("");
			}
		} else if (requestCode == 1091) {
			// rawResult must be JSON object text. A parse failure and a non-OK result both report
			// the same localized message.
			if (this.callContext != null) {
				if (resultCode == Activity.RESULT_OK) {
					try {
						String rawResult = intent.getStringExtra("rawResult");
						JSONObject jsonObject = new JSONObject(rawResult);
						this.callContext.success(jsonObject);
					} catch (Exception e) {
						this.callContext.error(DormeLorApplication.getContext().getResources().getString(R.string.m2efd5ae799f27cc1a803a600f76ce7fc));
					}
				} else {
					this.callContext.error(DormeLorApplication.getContext().getResources().getString(R.string.m2efd5ae799f27cc1a803a600f76ce7fc));
				}
			}
		} else if (requestCode == SelectPositionActivity.REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				if (intent != null) {
					// A non-empty errorCall extra ends the call with that text before the
					// selection is read.
					String errorCall = intent.getStringExtra("errorCall");
					if (!TextUtils.isEmpty(errorCall)) {
						positionCall.error(errorCall);
						return;
					}
				}
				// The selection is read from a static field on SelectPositionActivity, which acts
				// as shared state between that activity and this plugin.
				if (SelectPositionActivity.userSelectedPositions != null) {
					positionCall.success(SelectPositionActivity.userSelectedPositions);
				} else {
					positionCall.error("");
				}
			} else {
				positionCall.error("");
			}
		}else if(requestCode == PictureProcessingActivity.REQUEST_CODE){
			if(resultCode == Activity.RESULT_OK){
				String imageFileUri = intent.getStringExtra("imageFileUri");
				String typeId = intent.getStringExtra("position");
				// The position extra must be integer text, because parseInt throws before success
				// is sent if it isn't. Non-OK results send nothing.
				int propertyTypeId = Integer.parseInt(typeId);
                this.callContext.success("file://"+imageFileUri);
			}
		}else if (requestCode == CameraActivity.REQUEST_CLIP_CODE) {
			if (resultCode == ImageClipActivity1.RESULT_CLIPPED) {
				ArrayList<String> picNames = intent.getStringArrayListExtra("photoUrls");
				String mixImageUrl = picNames.get(0);
                this.callContext.success("file://"+mixImageUrl);
			}
		} else if (requestCode == WXFragmentActivity.REQUEST_MORE){
			// doneResult must be JSON array text. If parsing fails, the stack trace is printed and
			// callContext gets an empty error string.
			if(resultCode == Activity.RESULT_OK){
				try {
					String resultQR = intent.getStringExtra("doneResult");
					JSONArray jsonArray = new JSONArray(resultQR);
					// The parsed array is returned wrapped as {"data": [...]}.
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("data", jsonArray);
					this.callContext.success(jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
					this.callContext.error("");
				}
			}
		}
	}



	//插件退出
	@Override
	public void onDestroy() {
		if (mPhoneCallReceiver != null) {
			try {
				// unregisterReceiver throws IllegalArgumentException for a receiver that isn't
				// registered. That exception is ignored so teardown continues.
				cordova.getActivity().unregisterReceiver(mPhoneCallReceiver);
			} catch (Exception e) {}
			mPhoneCallReceiver = null;
		}
		// All teardown steps share one try. An exception at any step skips the remaining steps,
		// but super.onDestroy still runs.
		try {
			BleTools.getInstance().disconnect(cordova.getActivity());
			BluetoothPrintUtils.getInstance().disconnect();
			Intent intent = new Intent(cordova.getActivity(), CoreService.class);
			cordova.getActivity().stopService(intent);
			// Clearing the static reference after stopping means a later check finds no running
			// server.
			if (ServerManager.andServerManager != null){
				ServerManager.andServerManager.stopServer();
				ServerManager.andServerManager.unRegister();
				ServerManager.andServerManager = null;
			}
			mPluginExeFactory.clearCache();
		}catch (Exception e){}
		super.onDestroy();
	}

	/**
	 * 跳转url拦截
	 */
	@Override
	public boolean onOverrideUrlLoading(final String url) {
		// Passes the cookie string that getLocalCookie returns for this URL to setWebViewCookie,
		// then lets the base class decide whether to override the navigation.
		JavaNetCookieJar.setWebViewCookie(url, JavaNetCookieJar.getLocalCookie(url));
		return super.onOverrideUrlLoading(url);
	}
}
