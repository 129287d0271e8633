/*
 * Backs the profile screen. fetchData loads the profile and the signature into two LiveData
 * fields. Public BindingCommand fields handle taps on the avatar, name, QQ, company, signature,
 * gender and birthday. Name, QQ and company are edited on ModifyUserInfoFragment, reached through
 * NavigatorUtils with MODIFY_REQUEST_CODE. Gender and birthday are chosen in dialogs and sent
 * through modify, which patches the cached profile on success. Avatar photos come from a camera or
 * picker activity after a permission grant and go to updateAvatar, while a drawn signature goes
 * through a two-step upload and is then fetched again.
 */
package com.gardevik.dormelor.mvvm.ui.my.info;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.databinding.ObservableField;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.gardevik.base.AppManager;
import com.gardevik.base.BaseViewModel;
import com.gardevik.binding.command.BindingAction;
import com.gardevik.binding.command.BindingCommand;
import com.gardevik.bus.RxBus;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.camera.CameraActivity;
import com.gardevik.dormelor.models.response.CloudLoginResult;
import com.gardevik.dormelor.mvvm.entity.BaseEntity;
import com.gardevik.dormelor.mvvm.entity.PadModuleDetailEvent;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.net.api.V2UserApi;
import com.gardevik.dormelor.mvvm.ui.my.info.modify.ModifyUserInfoFragment;
import com.gardevik.dormelor.mvvm.ui.my.info.modify.ModifyUserInfoParam;
import com.gardevik.dormelor.mvvm.utils.NavigatorUtils;
import com.gardevik.dormelor.mvvm.utils.NetErrorUtil;
import com.gardevik.dormelor.photopicker.PhotoPicker;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.utils.DateUtils;
import com.gardevik.dormelor.utils.DialogUtils;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.dormelor.utils.signature.SignatureActivity;
import com.gardevik.dialog.CommonDialog;
import com.gardevik.dialog.Dialog;
import com.gardevik.dialog.base.BindViewHolder;
import com.gardevik.dialog.listener.OnViewClickListener;
import com.gardevik.http.HttpManager;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.PermissionsAdapterUtils;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.activityHelper.ActivityResultHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class MyInfoViewModel extends BaseViewModel<MyInfoModel> {
    private static final String TAG = "MyInfoViewModel";
    /**
     * Request code attached to every navigation to ModifyUserInfoFragment from the name, QQ and
     * company commands.
     */
    public static final int MODIFY_REQUEST_CODE = 100;

    public MutableLiveData<UserInfoEntity> mUserInfoEntity = new MutableLiveData<>();
    public MutableLiveData<UserSignatureEntity> mUserSignatureEntity = new MutableLiveData<>();
    /**
     * Read once when the view model is built, so a later login change is not seen here; mUserName
     * is null when there is no user or no user data, and AvatarDrawable gets that null as is.
     */
    private final CloudLoginResult mUser = LoginManager.getInstance().getUser();
    public String mUserName = (mUser != null && mUser.data != null) ? mUser.data.userName : null;
    public AvatarDrawable mDefaultAvatar = new AvatarDrawable(mUserName);

    /**
     * Evaluated once at construction; the field does not follow later changes of the cloud site.
     */
    public ObservableField<Boolean> isGsite = new ObservableField<>(CloudTAddress.isGSiteCloud());
    public String account = LoginManager.getAccount();

    /**
     * Built on the first birthday tap and then reused; the picker's own button listeners read this
     * field, so it must be assigned before the picker is shown.
     */
    private TimePickerView mTimePickerView;

    public MyInfoViewModel(Application application) {
        super(application);
        model = new MyInfoModel();
    }

    /**
     * Starts two independent requests: the profile request below and updateSignature, which is
     * called right away rather than after the profile arrives.
     */
    public void fetchData() {
        model.getUserInfo().
                compose(RxUtils.schedulersTransformer()).
                compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .subscribe(new Consumer<Response<BaseEntity<UserInfoEntity>>>() {
                    @Override
                    public void accept(Response<BaseEntity<UserInfoEntity>> response) throws Exception {
                        // Both checks must pass: an HTTP 200 whose body has code 1 still counts as
                        // a failure and shows the text from NetErrorUtil, and the cached profile
                        // keeps its old value.
                        if (response.isSuccessful() && response.body().code == 0) {
                            mUserInfoEntity.setValue(response.body().data);
                        } else {
                            ToastUtils.showShort(NetErrorUtil.getErrorMessage(response));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort(throwable.getMessage());
                    }
                });
        updateSignature();
    }

    /**
     * Failures here are silent: a non-2xx response or an error leaves the previous signature value
     * in place.
     */
    private void updateSignature() {
        model.getUserSignature()
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .subscribe(response -> {
                    if (response.isSuccessful()) {
                        // Unlike the profile request, no body code is checked; any 2xx body is
                        // published as is.
                        mUserSignatureEntity.setValue(response.body());
                    }
                }, e -> {

                });
    }

    /**
     * 点击修改用户头像
     */
    public BindingCommand onAvatarClick = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            showBottomDialog();
        }
    });

    /**
     * 显示底部对话框
     */
    private void showBottomDialog() {
        // The sheet is hosted by the activity on top of AppManager's stack, which must be a
        // FragmentActivity for the cast and getSupportFragmentManager to work.
        FragmentActivity activity = (FragmentActivity) AppManager.getAppManager().currentActivity();
        new Dialog.Builder(activity.getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_myinfo_photo)
                .setDialogAnimationRes(R.style.dialogTranslateAnimateStyle)
                .setScreenWidthAspect(1.0f)
                .setGravity(Gravity.BOTTOM)
                .setDimAmount(0.3f)
                .setOnBindViewListener(holder -> holder.addOnClickListener(R.id.tv_shoot)
                        .addOnClickListener(R.id.tv_picture_choose)
                        .addOnClickListener(R.id.tv_cancel))
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, com.gardevik.dialog.Dialog tmdDialog) {
                        int id = view.getId();
                        // The top activity is read again at click time, and again inside each
                        // permission callback, so the camera or picker starts from whatever
                        // activity is on top when the grant arrives.
                        Activity topActivity = AppManager.getAppManager().currentActivity();
                        FragmentActivity fragmentActivity = (FragmentActivity) topActivity;
                        if (id == R.id.tv_shoot) {
                            // A denied camera permission only shows a toast; an error in the
                            // permission stream shows its message.
                            PermissionsAdapterUtils.getInstance().requestPermission(fragmentActivity, Manifest.permission.CAMERA).subscribe(
                                    hasPermission -> {
                                        if (hasPermission) {
                                            tackPicture(AppManager.getAppManager().currentActivity());
                                        } else {
                                            ToastUtils.showShort(AssetsUtil.getString(R.string.no_permission));
                                        }
                                    },
                                    e -> ToastUtils.showShort(e.getMessage()));
                        } else if (id == R.id.tv_picture_choose) {
                            PermissionsAdapterUtils.getInstance().requestPermission(fragmentActivity, PermissionsAdapterUtils.getExternalPermissions()).subscribe(
                                    hasPermission -> {
                                        if (hasPermission) {
                                            pickPhoto(AppManager.getAppManager().currentActivity());
                                        } else {
                                            ToastUtils.showShort(AssetsUtil.getString(R.string.no_permission));
                                        }
                                    },
                                    e -> ToastUtils.showShort(e.getMessage())
                            );
                        }
                        // Runs for every row, including cancel, and right after the permission
                        // request is made, so the sheet closes before the permission result comes
                        // back.
                        tmdDialog.dismissAllowingStateLoss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Two steps: generateSignatureUploadUrl returns an upload host with credentials, then a
     * multipart form is built from them plus the file at filePath and posted to that host; on a
     * 2xx answer the signature is fetched again.
     */
    private void uploadSignature(String filePath) {
        // Shown before the chain starts and hidden in doFinally, so it closes on success, on an
        // HTTP failure and on an error alike.
        DialogUtils.showDefaultLoading("");

        model.generateSignatureUploadUrl()
                .flatMap(entity -> {
                    MultipartBody.Builder builder = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM);
                    File file = new File(filePath);
                    // Each form value comes from the credentials entity returned in the first
                    // step; the file part is added last, after all of them.
                    builder.addFormDataPart("key", entity.objectKey);
                    builder.addFormDataPart("OSSAccessKeyId", entity.accessId);
                    builder.addFormDataPart("success_action_status", "200");
                    builder.addFormDataPart("policy", entity.encodedPolicy);
                    builder.addFormDataPart("signature", entity.postSignature);
                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    builder.addFormDataPart("file", file.getName(), requestBody);
                    // Only the list of parts is taken from the built body and handed, with
                    // entity.host as the target, to modifySignature.
                    List<MultipartBody.Part> parts = builder.build().parts();
                    return HttpManager.getInstance().create(V2UserApi.class).modifySignature(entity.host, parts);
                })
                .subscribeOn(Schedulers.io())
                .doFinally(() -> DialogUtils.hideDefaultLoading())
                .subscribe(responseBody -> {
                    if (responseBody.isSuccessful()) {
                        // The signature is re-read from the server rather than built from the
                        // local file.
                        updateSignature();
                    } else {
                        ToastUtils.showShort(R.string.mcd1056b175d81e552d24b95857bda19e);
                    }
                }, e -> ToastUtils.showShort(e.getMessage()));
    }


    /**
     * 点击修改昵称
     */
    public BindingCommand onNameClick = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            ModifyUserInfoParam param = new ModifyUserInfoParam();
            param.title = AssetsUtil.getString(R.string.v2_username_label);
            // The key names the profile field being edited and travels to ModifyUserInfoFragment
            // in the param bundle.
            param.key = "fullname";

            // When the profile has not loaded yet, value stays unset and the edit screen opens
            // without a current value.
            if (mUserInfoEntity.getValue() != null) {
                param.value = mUserInfoEntity.getValue().fullname;
            }

            // Sends a navigation event for the "mine" module carrying the fragment's class name,
            // its argument bundle and the request code.
            NavigatorUtils.navigate(MyInfoViewModel.this,
                    new PadModuleDetailEvent(
                            "mine",
                            ModifyUserInfoFragment.class.getCanonicalName(),
                            ModifyUserInfoFragment.getParamBundle(param), MODIFY_REQUEST_CODE));
        }
    });

    /**
     * 点击修改 qq 号
     */
    public BindingCommand onQQClick = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            ModifyUserInfoParam param = new ModifyUserInfoParam();
            param.title = AssetsUtil.getString(R.string.v2_qq_label);
            // Same flow as the name command, editing the "qq" field.
            param.key = "qq";

            if (mUserInfoEntity.getValue() != null) {
                param.value = mUserInfoEntity.getValue().qq;
            }

            NavigatorUtils.navigate(MyInfoViewModel.this,
                    new PadModuleDetailEvent(
                            "mine",
                            ModifyUserInfoFragment.class.getCanonicalName(),
                            ModifyUserInfoFragment.getParamBundle(param), MODIFY_REQUEST_CODE));
        }
    });

    /**
     * 点击修改公司
     */
    public BindingCommand onCompanyNameClick = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            ModifyUserInfoParam param = new ModifyUserInfoParam();
            param.title = AssetsUtil.getString(R.string.v2_org_label);
            // Same flow as the name command, editing the "company" field.
            param.key = "company";

            if (mUserInfoEntity.getValue() != null) {
                param.value = mUserInfoEntity.getValue().company;
            }

            NavigatorUtils.navigate(MyInfoViewModel.this,
                    new PadModuleDetailEvent(
                            "mine",
                            ModifyUserInfoFragment.class.getCanonicalName(),
                            ModifyUserInfoFragment.getParamBundle(param), MODIFY_REQUEST_CODE));
        }
    });

    /**
     * Opens SignatureActivity; only RESULT_OK with a non-empty "filePath" extra starts an upload,
     * and cancelling or an empty path does nothing.
     */
    public BindingCommand onSignatureClick = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            startActivity(
                    SignatureActivity.class,
                    new BaseViewModel.OnActivityResult() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            if (resultCode == Activity.RESULT_OK) {
                                String filePath = data.getStringExtra("filePath");
                                if (!TextUtils.isEmpty(filePath)) {
                                    uploadSignature(filePath);
                                }
                            }
                        }
                    });

        }
    });


    /**
     * 点击修改性别
     */
    public BindingCommand onGenderClick = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            // Order matters: onItemClick maps position 0 to "m" and every other position to "f".
            List<String> list = new ArrayList<>();
            list.add(AssetsUtil.getString(R.string.mcf2108540b75fd08fd4fff8d27d67ff7));
            list.add(AssetsUtil.getString(R.string.maa5cee1c8411d1ebe29b02f23e51c109));
            // The current localized gender is passed as the preselected item; it is null while the
            // profile is not loaded.
            String gender = mUserInfoEntity.getValue() == null ? null : mUserInfoEntity.getValue().getLocaleGender();
            CommonDialog.showCommonListDialog(list, gender, new CommonDialog.CommonListDialogListener() {
                @Override
                public void onItemClick(int position, String str) {
                    ModifyUserInfoEntity entity = new ModifyUserInfoEntity();
                    entity.gender = position == 0 ? "m" : "f";
                    modify(entity);
                }
            });
        }
    });

    /**
     * 点击修改生日
     */
    public BindingCommand onDateClick = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            Calendar calendar = null;
            if (mUserInfoEntity.getValue() != null &&
                    !TextUtils.isEmpty(mUserInfoEntity.getValue().birthday)) {
                // Expects "yyyy-MM-dd"; fewer than three parts leave calendar null, and the picker
                // then opens without a preset date.
                String[] date = mUserInfoEntity.getValue().birthday.split("-");

                if (date != null && date.length > 2) {
                    calendar = Calendar.getInstance();
                    // Calendar months start at 0: "1990-05-07" becomes year 1990, month 4, day 7.
                    calendar.set(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
                }
            }

            if (mTimePickerView == null) {
                TimePickerBuilder builder = new TimePickerBuilder(
                        AppManager.getAppManager().currentActivity(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        ModifyUserInfoEntity entity = new ModifyUserInfoEntity();
                        entity.birthday = DateUtils.DateToString(date, "yyyy-MM-dd");
                        // Picking the date already stored sends no request; for example, choosing
                        // 1990-05-07 when birthday is "1990-05-07" returns here.
                        if (mUserInfoEntity.getValue() != null &&
                                entity.birthday.equals(mUserInfoEntity.getValue().birthday)) {
                            return;
                        }
                        modify(entity);
                    }
                }).setLayoutRes(R.layout.v2_picker_date, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView btnSubmit = (TextView) v.findViewById(R.id.btn_complete);
                        ImageView btnClose = (ImageView) v.findViewById(R.id.iv_close);

                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData hands the wheels' current date to onTimeSelect above,
                                // and then the picker closes.
                                mTimePickerView.returnData();
                                mTimePickerView.dismiss();
                            }
                        });
                        btnClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Closes without calling onTimeSelect, so nothing is sent.
                                mTimePickerView.dismiss();
                            }
                        });
                    }
                })
                        .setLineSpacingMultiplier(2.4f)
                        .setTitleSize(16)
                        .setContentTextSize(16)
                        .setOutSideCancelable(true)
                        .isCyclic(true)
                        .setDividerColor(Color.WHITE)
                        .setTextColorCenter(AssetsUtil.getColor(R.color.v2_blue_select))
                        .setLabel("", "", "", "", "", "")
                        .isDialog(true);

                if (calendar != null) {
                    builder.setDate(calendar);
                }
                mTimePickerView = builder.build();

                mTimePickerView.setTitleText(AssetsUtil.getString(R.string.md5ff8f0fd2daa9a94d333c83cfa6d26b));
                // The dialog is restyled as a bottom sheet; the side margins of the content
                // container are then cleared so it spans the full width, and insets are requested
                // again for the changed layout.
                DialogUtils.setBottomStyle(mTimePickerView.getDialog());
                View content = mTimePickerView.getDialog().getWindow().getDecorView().findViewById(R.id.content_container);
                if (content != null) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)(content.getLayoutParams());
                    params.leftMargin = 0;
                    params.rightMargin = 0;
                    content.setLayoutParams(params);

                    ViewCompat.requestApplyInsets(content);
                }
                mTimePickerView.show();
            } else {
                // Later taps reuse the picker and only reset its date to the birthday parsed
                // above, which can be null.
                mTimePickerView.setDate(calendar);
                mTimePickerView.show();
            }
        }
    });


    /**
     * Sends a partial entity with a single field set; on success only birthday or gender is copied
     * into the cached profile, and other fields are not updated locally.
     */
    private void modify(ModifyUserInfoEntity entity) {
        model.modifyUserInfo(entity)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The loading dialog opens when the request is subscribed and is closed in
                        // both callbacks below.
                        showDialog("");
                    }
                })
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .subscribe(new Consumer<Response<BaseEntity<String>>>() {
                    @Override
                    public void accept(Response<BaseEntity<String>> response) throws Exception {
                        dismissDialog();
                        if (response.isSuccessful() && response.body().code == 0) {
                            // Birthday is checked first; an entity from the gender dialog has no
                            // birthday, so it falls through to the gender branch.
                            if (mUserInfoEntity.getValue() != null && !TextUtils.isEmpty(entity.birthday)) {
                                mUserInfoEntity.getValue().birthday = entity.birthday;
                                // Setting the same mutated object again notifies observers;
                                // changing the field alone does not.
                                mUserInfoEntity.setValue(mUserInfoEntity.getValue());
                            } else if (mUserInfoEntity.getValue() != null && !TextUtils.isEmpty(entity.gender)) {
                                mUserInfoEntity.getValue().gender = entity.gender;
                                mUserInfoEntity.setValue(mUserInfoEntity.getValue());
                            }
                        } else {
                            // A 2xx response with a nonzero code shows the server's message; a
                            // non-2xx response shows the text from NetErrorUtil.
                            if (response.isSuccessful()) {
                                ToastUtils.showShort(response.body().message);
                            } else {
                                ToastUtils.showShort(NetErrorUtil.getErrorMessage(response));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissDialog();
                        ToastUtils.showShort(throwable.getMessage());
                    }
                });
    }

    private void tackPicture(Activity activity) {
        // Path is the app disk directory plus "/apps/" plus the lowercased site domain, created
        // before launch and handed to the camera as its save path.
        String fileDir = FileUtils.getDiskFileDir(DormeLorApplication.getContext()) + "/apps/" + CloudTAddress.getSiteDomain().toLowerCase();
        FileUtils.createDirFile(fileDir);

        Intent cameraIntent = new Intent(activity, CameraActivity.class);
        cameraIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        cameraIntent.putExtra("encodingType", 0);
        cameraIntent.putExtra("targetWidth", 0);
        cameraIntent.putExtra("targetHeight", 0);
        cameraIntent.putExtra("quality", 100);
        // Asks for one still photo: a burst of at most one and video disabled.
        cameraIntent.putExtra("maxBurstCount", 1);
        cameraIntent.putExtra("maxDuration", 8000);
        cameraIntent.putExtra("allowVideo", false);
        cameraIntent.putExtra("hideAlbumBtn", false);
        cameraIntent.putExtra("filePath", fileDir);
        cameraIntent.putExtra("cropRate", 0.0);
        cameraIntent.putStringArrayListExtra("photoCategory", new ArrayList<String>());

        ActivityResultHelper.init((FragmentActivity) activity)
                .startActivityForResult(cameraIntent, new ActivityResultHelper.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        // the camera screen reports captured photos with result code 101
                        if (resultCode == 101) {
                            // Only the first returned path is used as the new avatar; an empty or
                            // missing list changes nothing.
                            ArrayList<String> photoList = data.getStringArrayListExtra("photoUrls");
                            if (photoList != null && photoList.size() > 0) {
                                updateAvatar(photoList.get(0));
                            }
                        }
                    }
                });
    }

    private void pickPhoto(Activity activity) {
        // Same directory as the camera flow, used as the picker's save path.
        final String fileDir = FileUtils.getDiskFileDir(DormeLorApplication.getContext()) + "/apps/" + CloudTAddress.getSiteDomain().toLowerCase();
        FileUtils.createDirFile(fileDir);

        PhotoPicker.PhotoPickerBuilder photoPickerBuilder = PhotoPicker.builder();
        // Album mode with a photo count of 1 and video disabled, so at most one image comes back.
        photoPickerBuilder.setGetFromAlbum(true)
                .setSavePath(fileDir)
                .setAllowVideo(false)
                .setPhotoCount(1)
                .setGridColumnCount(4)
                .setBrowseMode("SELECT")
                .setDuration(0)
                .setCroprate(1.0);
        Intent intent = photoPickerBuilder.getIntent(activity, "com.gardevik.fromCameraAcivity");

        ActivityResultHelper.init((FragmentActivity) activity)
                .startActivityForResult(intent, new ActivityResultHelper.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        // Unlike the camera, the picker reports a selection with RESULT_OK, and
                        // its paths arrive under "SELECTED_PHOTOS".
                        if (resultCode == Activity.RESULT_OK) {
                            ArrayList<String> photoList = data.getStringArrayListExtra("SELECTED_PHOTOS");
                            if (photoList != null && photoList.size() > 0) {
                                updateAvatar(photoList.get(0));
                            }
                        }
                    }
                });
    }

    /**
     * Sends the image at filePath through the model. On success it posts MyInfoChangeEvent.AVATAR
     * on RxBus for other subscribers, then reloads the profile and signature through fetchData.
     */
    private void updateAvatar(final String filePath) {
        model.modifyUserAvatar(filePath)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog("");
                    }
                })
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .subscribe(new Consumer<Response<BaseEntity<String>>>() {
                    @Override
                    public void accept(Response<BaseEntity<String>> response) throws Exception {
                        dismissDialog();
                        if (response.isSuccessful() && response.body().code == 0) {
                            RxBus.getDefault().post(MyInfoChangeEvent.AVATAR);
                            fetchData();
                        } else {
                            if (response.isSuccessful()) {
                                ToastUtils.showShort(response.body().message);
                            } else {
                                ToastUtils.showShort(NetErrorUtil.getErrorMessage(response));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissDialog();
                        ToastUtils.showShort(throwable.getMessage());
                    }
                });
    }

    /**
     * Same resource as the first entry of the gender list, which onGenderClick maps to "m".
     */
    public String getMaleString() {
        return AssetsUtil.getString(R.string.mcf2108540b75fd08fd4fff8d27d67ff7);
    }

    /**
     * Same resource as the second entry of the gender list, which onGenderClick maps to "f".
     */
    public String getFemaleString() {
        return AssetsUtil.getString(R.string.maa5cee1c8411d1ebe29b02f23e51c109);
    }

    /**
     * This label is not offered in the gender dialog; it is only returned for display.
     */
    public String getUnknownString() {
        return AssetsUtil.getString(R.string.m1622dc9b6b57a5faf337b87b13fc1200);
    }

    /**
     * Parses a "yyyy-MM-dd" string and formats it again with a pattern taken from a string
     * resource; null, empty or unparseable input gives "".
     */
    public String getFormatBirthDay(String birthDay) {
        if (TextUtils.isEmpty(birthDay)) {
            return "";
        }

        // SimpleDateFormat is lenient by default, so "1990-13-01" parses as 1991-01-01 instead of
        // failing.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(birthDay);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        return DateUtils.DateToString(date, AssetsUtil.getString(R.string.m2023905f01e340208e11d92b594b3872));
    }
}
