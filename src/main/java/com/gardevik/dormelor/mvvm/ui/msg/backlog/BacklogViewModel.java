/*
 * Loads the task menu when the view model is created and publishes a filtered list through
 * menuList, or null when the request fails or errors. An entry is kept when its product code and
 * code joined by "_" equal "pmpp_flow", and otherwise only when its task config carries a
 * non-empty app page URL.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.gardevik.base.BaseViewModel;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.item.BacklogMenuBean;
import com.gardevik.utils.RxUtils;
import com.yanzhenjie.andserver.util.ObjectUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class BacklogViewModel extends BaseViewModel<BacklogListModel> {
    public MutableLiveData<List<BacklogMenuBean>> menuList = new MutableLiveData<>();

    public BacklogViewModel(@NonNull Application application) {
        super(application);
        model = new BacklogListModel();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getData();
    }

    public void getData() {
        model.getTaskMenuList().compose(RxUtils.schedulersTransformer()).subscribe(new Consumer<Response<List<BacklogMenuBean>>>() {
            @Override
            public void accept(Response<List<BacklogMenuBean>> listResponse) throws Exception {
                if (listResponse.isSuccessful()) {
                    // A successful response whose body has no items yields an empty list, not
                    // null, so observers can tell "no menu" from a failed request.
                    menuList.setValue(resetListData(listResponse.body()));
                } else {
                    menuList.setValue(null);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                menuList.setValue(null);
            }
        });
    }

    private List<BacklogMenuBean> resetListData(List<BacklogMenuBean> taskMenuList) {
        List<BacklogMenuBean> out = new ArrayList<>();
        if (!ObjectUtils.isEmpty(taskMenuList)) {
            for (BacklogMenuBean bean : taskMenuList) {
                // The joined key is productCode + "_" + code, so product code "pmpp" with code
                // "flow" matches.
                if ("pmpp_flow".equals(bean.getProductCode() + "_" + bean.getCode())){
                    out.add(bean);
                }else {
                    // getTaskConfigMap() must be non-null for every entry that does not match the
                    // key above.
                    if (!TextUtils.isEmpty(bean.getTaskConfigMap().getAppPageUrl())) {
                        out.add(bean);
                    }
                }

            }
        }
        return out;
    }
}
