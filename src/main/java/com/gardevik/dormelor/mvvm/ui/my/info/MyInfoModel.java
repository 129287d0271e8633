/*
 * Wraps the user-profile calls of V2UserApi as RxJava Observables, creating the API proxy on each
 * call and passing the cloud token or user id from DormeLorApplication. Profile reads fill in a
 * missing company from the current tenant. Avatar uploads go through an optional compression stage
 * and are then packed into a multipart request. Apart from the avatar file size check, nothing
 * runs until a caller subscribes.
 */
package com.gardevik.dormelor.mvvm.ui.my.info;

import android.text.TextUtils;

import com.gardevik.base.BaseModel;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.database.TenantTable;
import com.gardevik.dormelor.mvvm.entity.BaseEntity;
import com.gardevik.dormelor.mvvm.manager.ProductManager;
import com.gardevik.dormelor.mvvm.net.api.V2UserApi;
import com.gardevik.dormelor.utils.ImageUtil;
import com.gardevik.http.HttpManager;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class MyInfoModel extends BaseModel {

	public Observable<Response<BaseEntity<UserInfoEntity>>> getUserInfo() {
		V2UserApi api = HttpManager.getInstance().create(V2UserApi.class);
		return api.getUserInfo(DormeLorApplication.getCloudToken()).map(new Function<Response<BaseEntity<UserInfoEntity>>, Response<BaseEntity<UserInfoEntity>>>() {
			@Override
			public Response<BaseEntity<UserInfoEntity>> apply(Response<BaseEntity<UserInfoEntity>> baseEntityResponse) throws Exception {
				// Fills an empty company with the current tenant's name only when the HTTP call
				// succeeded and the body code is 0; other responses pass through unchanged. The
				// current tenant value is cast to TenantTable.
				if (baseEntityResponse.isSuccessful() && baseEntityResponse.body().code == 0 && TextUtils.isEmpty(baseEntityResponse.body().data.company)) {
					baseEntityResponse.body().data.company = ((TenantTable) ProductManager.getInstance().getCurrentTenant().getValue()).getName();
				}
				return baseEntityResponse;
			}
		});
	}

	public Observable<Response<UserSignatureEntity>> getUserSignature() {
		V2UserApi api = HttpManager.getInstance().create(V2UserApi.class);
		// Unlike the other calls, this one passes the id from getUserId_2 instead of the cloud
		// token.
		return api.getUserSignature(DormeLorApplication.getUserId_2());
	}

	public Observable<UserSignatureUploadUrlEntity> generateSignatureUploadUrl() {

		V2UserApi api = HttpManager.getInstance().create(V2UserApi.class);
		// Sends no token or id argument.
		return api.generateSignatureUploadUrl();
	}

	public Observable<Response<BaseEntity<String>>> modifyUserInfo(ModifyUserInfoEntity entity) {
		V2UserApi api = HttpManager.getInstance().create(V2UserApi.class);
		return api.modifyUserInfo(DormeLorApplication.getCloudToken(), entity);
	}

	public Observable<Response<BaseEntity<String>>> modifyUserAvatar(final String filePath) {
		// Raw Observable type, so the optional map stages below can be assigned back to the same
		// variable.
		Observable ob = Observable.just(filePath);
		File file =  new File(filePath);
		// This size test runs when the method is called, not on subscription. Files over 1 MiB
		// (1048576 bytes) get the compression stages, and a missing file has length 0 and skips
		// them.
		if (file.length() > 1024 * 1024){
			ob = ob.map((Function<String, String>) s -> {
				// The compressed copy goes to the disk dir plus /apps/picture_, the current millis
				// and the original format, so each call writes to a new path.
				String newFilePath = FileUtils.getDiskFileDir(DormeLorApplication.getContext()) + "/apps/picture_" + System.currentTimeMillis() + FileUtils.getFileFormat(s);
				//压缩图片以进行上传
				final int MAX_IMAGE_PIXEL = 1024;
				final int MAX_IMAGE_PIXEL_SIZE = 100;
				// Passes 1024 and 100 as doubles to ImageUtil.reduceImageFile, with s as the
				// source and newFilePath as the target.
				ImageUtil.reduceImageFile(s, newFilePath, MAX_IMAGE_PIXEL * 1.0, MAX_IMAGE_PIXEL_SIZE * 1.0);
				return newFilePath;
			}).map((Function<String, String>) o -> {
				File newFile = new File(o);
				// If the result is still over 1 MiB, the Exception thrown here, with its message
				// from a string resource, ends the stream with onError, and no upload is made.
				if (newFile.length() > 1024 * 1024) {
					throw new Exception(AssetsUtil.getString(R.string.mb749639928afde7ebb3639c1457b14da));
				}
				return o;
			});
		}
		return ob.map(new Function<String, List<MultipartBody.Part>>() {
			@Override
			public List<MultipartBody.Part> apply(String filePath) throws Exception {
				// Builds a form body with a single part named file, carrying the file under its
				// own name with media type multipart/form-data. Only the parts are handed on to
				// the API.
				MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
						.setType(MultipartBody.FORM);
				File file = new File(filePath);
				RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
				multipartBodyBuilder.addFormDataPart("file", file.getName(), requestBody);
				MultipartBody multipartBody = multipartBodyBuilder.build();
				return multipartBody.parts();
			}
		}).flatMap(new Function<List<MultipartBody.Part>, ObservableSource<Response<BaseEntity<String>>>>() {
			@Override
			public ObservableSource<Response<BaseEntity<String>>> apply(List<MultipartBody.Part> parts) throws Exception {
				V2UserApi api = HttpManager.getInstance().create(V2UserApi.class);
				// flatMap subscribes to the upload call, so its response becomes what this method
				// emits.
				return api.modifyUserAvatar(DormeLorApplication.getCloudToken(), parts);
			}
		});

	}
}
