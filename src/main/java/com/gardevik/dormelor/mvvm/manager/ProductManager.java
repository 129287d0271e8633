/*
 * Keeps one process-wide store of the user's current tenant, their participant identity, the
 * tenant's product and app lists and the tenant's mobile settings, and publishes each as LiveData
 * for the UI to observe. Most getters fill their LiveData lazily from TenantDBHelper. Network
 * calls go through HttpManager and are returned as RxJava Observables, and the caller subscribes
 * to them. Switching tenant is the main path: selectTenant picks a tenant and identity,
 * changeTenant asks the server to switch, enters an external participant when needed, updates the
 * LoginManager tokens and this object's state, and finally loads the mobile settings. Values saved
 * to preferences use a per-server, per-user, per-tenant MD5 key from getTenantKey.
 */
package com.gardevik.dormelor.mvvm.manager;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.models.database.TenantTable;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.models.response.ChangeTenantResultModel;
import com.gardevik.dormelor.models.response.CloudTenantList;
import com.gardevik.dormelor.models.response.CloudTenantList.CloudTenantData;
import com.gardevik.dormelor.models.response.CloudTenantList.Participant;
import com.gardevik.dormelor.models.response.CloudTenantList.ParticipantOrg;
import com.gardevik.dormelor.mvvm.entity.AppEntity;
import com.gardevik.dormelor.mvvm.entity.AppOfOrgEntity;
import com.gardevik.dormelor.mvvm.entity.TenantMobileSetting;
import com.gardevik.dormelor.mvvm.event.ProductEvent;
import com.gardevik.dormelor.mvvm.net.api.CTPWorkbenchServiceApi;
import com.gardevik.dormelor.mvvm.net.api.V2ServiceApi;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.item.BacklogMenuBean;
import com.gardevik.dormelor.mvvm.widget.SelectTenantView;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.utils.CommonSp;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.DialogUtils;
import com.gardevik.dormelor.utils.EventTrackUtil;
import com.gardevik.dormelor.utils.FeatureSwitchUtils;
import com.gardevik.dormelor.utils.NetworkUtils;
import com.gardevik.http.HttpManager;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.GsonUtils;
import com.gardevik.utils.MD5Utils;
import com.gardevik.utils.SPUtils;
import com.gardevik.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Singleton; the only instance is created through the Inner holder and returned by getInstance.
 */
public class ProductManager {

    private static final String TAG = "ProductManager";
    /**
     * Suffixes appended to the hashed tenant key, so each tenant keeps its own app categories,
     * custom tab and participant entries in preferences.
     */
    private static final String SP_KEY_APP_CATEGORY = "category_";
    private static final String SP_KEY_CUSTOM_TAB = "custom_tab";
    private static final String SP_KEY_PARTICIPANT = "participant_key";

    /**
     * Filled lazily by getCurrentTenant and replaced with a fresh instance by clearCache, so
     * observers attached to the old instance get no later updates.
     */
    private MutableLiveData<TenantTable> mCurrentTenant = new MutableLiveData<>();
    /**
     * Cached participant for the tenant it names; null means it is not loaded yet or the tenant
     * has no participant. It is volatile because Rx chains on worker threads write it and UI code
     * reads it.
     */
    private volatile Participant mCurrentParticipant = null;
    private MutableLiveData<List<TenantTable>> mCurrentTenantList = new MutableLiveData<>();
    /**
     * Posted by changeTenant and updateParticipantOrgList; set to an empty list when the chosen
     * identity is not external or no switch happens.
     */
    public MutableLiveData<List<ParticipantOrg>> mCurrentParticipantOrgList = new MutableLiveData<>();
    private MutableLiveData<List<AppTable>> mCurrentProductList = new MutableLiveData<>();
    private MutableLiveData<List<AppOfOrgEntity>> mCurrentApps = new MutableLiveData<>();
    /**
     * Receives every result of fetchTenantMobileSetting, including the ERROR sentinel on failure
     * or timeout.
     */
    public MutableLiveData<TenantMobileSetting> mTenantMobileSetting = new MutableLiveData<>();
    public List<BacklogMenuBean> taskMenuList;
    /**
     * Timeout in milliseconds for the mobile-setting request.
     */
    private static final int TIME_OUT = 3000;

    /**
     * Holder class: the JVM creates the instance once, on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    static class Inner {
        private static ProductManager instance = new ProductManager();
    }

    private ProductManager() {
    }


    public static ProductManager getInstance() {
        return Inner.instance;
    }

    /**
     * If the database has no selected tenant, the LiveData stays empty and each later call queries
     * the database again.
     */
    public MutableLiveData<TenantTable> getCurrentTenant() {
        if (mCurrentTenant.getValue() == null) {
            TenantTable selectTenant = TenantDBHelper.getInstance().getSelectedTenant();
            if (selectTenant != null) {
                // On a background thread this goes through postValue, so the returned LiveData may
                // still hold null right after this call.
                updateCurrentTenant(selectTenant);
            }
        }
        return mCurrentTenant;
    }

    /**
     * Uses setValue, so the first call, made while the value is still null, must run on the main
     * thread.
     */
    public MutableLiveData<List<TenantTable>> getCurrentTenantList() {
        if (mCurrentTenantList.getValue() == null) {
            mCurrentTenantList.setValue(TenantDBHelper.getInstance().findTenantList());
        }
        return mCurrentTenantList;
    }

    /**
     * Loads the app list of the tenant currently selected in the database. Like the tenant list,
     * the first load uses setValue and needs the main thread.
     */
    public MutableLiveData<List<AppTable>> getCurrentProductList() {
        if (mCurrentProductList.getValue() == null) {
            mCurrentProductList.setValue(TenantDBHelper.getInstance().findAppList(
                    TenantDBHelper.getInstance().getSelectedTenantId()));
        }
        return mCurrentProductList;
    }

    public MutableLiveData<List<AppOfOrgEntity>> getCurrentApps() {
        return mCurrentApps;
    }

    /**
     * Returns the cached participant only when it belongs to the requested tenant. Otherwise it
     * reads the JSON saved by changeTenantSuccess and replaces the cache with the result, even
     * when that result is null. For example, with tenant A cached, a call for B leaves either B's
     * saved participant or null in the cache.
     */
    public Participant getCurrentParticipant(String tenantId) {
        if (mCurrentParticipant != null && Objects.equals(tenantId, mCurrentParticipant.tenantId)) {
            return mCurrentParticipant;
        } else {
            Participant participant = null;
            String str = SPUtils.getInstance().getString(getTenantKey(tenantId) + SP_KEY_PARTICIPANT);
            if (!TextUtils.isEmpty(str)) {
                try {
                    Participant sp = GsonUtils.parse(str, Participant.class);
                    // The preference key is a hash, so the stored tenantId is checked again before
                    // the entry is accepted; entries that fail to parse are treated as absent.
                    if (sp != null && Objects.equals(sp.tenantId, tenantId)) {
                        participant = sp;
                    }
                } catch (Exception e) {
                }
            }
            mCurrentParticipant = participant;
            return participant;
        }
    }

    /**
     * Wraps the raw list in CloudTenantList so isSuccess can be checked. On success the tenants
     * are saved and the list is read back from the database, so observers see the database state,
     * posted from whichever thread the response arrives on.
     */
    public Observable<CloudTenantList> getTenantList() {
        return HttpManager.getInstance().create(V2ServiceApi.class).getTenantListNew()
                .map(data -> {
                    CloudTenantList res = new CloudTenantList();
                    res.data = data;
                    return res;
                })
                .map(res -> {
                    if (res.isSuccess()) {
                        TenantDBHelper.getInstance().saveTenants(res);
                        mCurrentTenantList.postValue(TenantDBHelper.getInstance().findTenantList());
                    }
                    return res;
                });
    }

    /**
     * Emits a success model only after the server switch, the optional participant entry, the
     * local state updates, the current-org load and the mobile-setting fetch have all finished.
     * Failures along the way become errorResult, so the stream normally completes with a model
     * rather than an error.
     */
    public Observable<BaseResultModel> changeTenant(String tenantId, Participant activeParticipant) {
        // A one-element array lets the lambdas below record the chosen participant and read it in
        // later steps of the same chain.
        Participant[] chosenParticipant = {null};
        return HttpManager.getInstance().create(V2ServiceApi.class).getParticipantList(tenantId)
                .onErrorReturn(e -> (List<Participant>) Collections.EMPTY_LIST)
                .flatMap(participants -> {
                    boolean update = true;
                    // Cases: no participants and none requested means a switch with no identity;
                    // exactly one participant is used even if another was requested. Otherwise the
                    // loop looks for the requested one, or the first internal one when none was
                    // requested. An empty list with a requested identity reaches the loop with
                    // nothing to check, so update becomes false.
                    if (participants.isEmpty() && activeParticipant == null) {
                        //企业用户
                    } else if (participants.size() == 1) {
                        //单身份用户
                        chosenParticipant[0] = participants.get(0);
                    } else {
                        for (Participant participant : participants) {
                            // Example: participants [internal P1, external P2]. With no request,
                            // P1 is chosen. With a request for P2, P1 fails both tests and P2
                            // matches the equality check.
                            if (Objects.equals(participant, activeParticipant) || (!participant.external && activeParticipant == null)) {
                                //匹配指定身份，未指定时使用非外部身份
                                chosenParticipant[0] = participant;
                                break;
                            }
                        }
                        //所有身份都校验失败了
                        if (chosenParticipant[0] == null) {
                            update = false;
                        }
                    }
                    return Observable.just(update);
                })
                .onErrorReturn(e -> {
                    e.printStackTrace();
                    return false;
                })
                .flatMap(needUpdate -> {
                    // Shared failure model whose message comes from the string resources. It is
                    // emitted for a null server reply, a failed participant entry or a rejected
                    // selection.
                    ChangeTenantResultModel errorResult = new ChangeTenantResultModel();
                    errorResult.success = false;
                    errorResult.errorMsg = AssetsUtil.getString(R.string.status_error_msg);
                    Observable<BaseResultModel> ob;
                    if (needUpdate) {
                        ob = HttpManager.getInstance().create(V2ServiceApi.class).changeTenant(tenantId)
                                .flatMap(changeTenantResultModel -> {
                                    // A null reply from the server is handled as a failed switch.
                                    if (changeTenantResultModel == null) {
                                        changeTenantResultModel = errorResult;
                                    }
                                    if (changeTenantResultModel.isSuccess()) {
                                        Observable<Boolean> participantEntered;
                                        // Only an external participant needs its org list and a
                                        // server-side entry. Those calls use the new tenant token
                                        // built as token_type plus tenantToken, because
                                        // LoginManager still holds the old token at this point.
                                        if (chosenParticipant[0] != null && chosenParticipant[0].external) {
                                            ChangeTenantResultModel finalChangeTenantResultModel = changeTenantResultModel;
                                            participantEntered = HttpManager.getInstance().create(V2ServiceApi.class)
                                                    .getParticipantOrgList(chosenParticipant[0].externalEntityId, changeTenantResultModel.data.token_type + " " + changeTenantResultModel.data.tenantToken)
                                                    .onErrorReturn(e -> (List<ParticipantOrg>) Collections.EMPTY_LIST)
                                                    .flatMap(participantOrgs -> {
                                                        if (participantOrgs == null) {
                                                            participantOrgs = Collections.emptyList();
                                                        }
                                                        mCurrentParticipantOrgList.postValue(participantOrgs);
                                                        if (!participantOrgs.isEmpty()) {
                                                            // Reuses the previously stored org when it is still
                                                            // in the list, otherwise the first org. Example:
                                                            // orgs [O1, O2] with stored id O2 picks O2; an empty
                                                            // or unknown stored id picks O1.
                                                            String currentParticipantOrgId = CommonSp.getCurrentParticipantOrgId();
                                                            ParticipantOrg activeParticipantOrg = participantOrgs.get(0);
                                                            if (!TextUtils.isEmpty(currentParticipantOrgId)) {
                                                                for (ParticipantOrg participantOrg : participantOrgs) {
                                                                    if (Objects.equals(participantOrg.id, currentParticipantOrgId)) {
                                                                        activeParticipantOrg = participantOrg;
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                            // The chosen org's fields are copied onto the
                                                            // participant, so both the enterParticipant request
                                                            // and the participant saved later carry them.
                                                            chosenParticipant[0].participantOrgId = activeParticipantOrg.id;
                                                            chosenParticipant[0].bizId = activeParticipantOrg.bizId;
                                                            chosenParticipant[0].bizName = activeParticipantOrg.bizName;
                                                            chosenParticipant[0].bizType = activeParticipantOrg.bizType;
                                                        }
                                                        return HttpManager.getInstance().create(V2ServiceApi.class)
                                                                .enterParticipant(chosenParticipant[0], finalChangeTenantResultModel.data.token_type + " " + finalChangeTenantResultModel.data.tenantToken);
                                                    });
                                        } else {
                                            // No external identity, so there are no orgs to offer
                                            // and nothing to enter.
                                            mCurrentParticipantOrgList.postValue(Collections.emptyList());
                                            participantEntered = Observable.just(true);
                                        }
                                        ChangeTenantResultModel finalChangeTenantResultModel1 = changeTenantResultModel;
                                        return participantEntered.flatMap(isOk -> {
                                            // The local state changes only here, after the server
                                            // has accepted the switch and any participant entry.
                                            // Order matters: the org id and tokens are stored
                                            // before changeTenantSuccess posts CHANGE_TENANT, so
                                            // listeners read the new values.
                                            if (isOk) {
                                                if (chosenParticipant[0] != null) {
                                                    CommonSp.setCurrentParticipantOrgId(chosenParticipant[0].participantOrgId);
                                                } else {
                                                    CommonSp.setCurrentParticipantOrgId(null);
                                                }
                                                if (finalChangeTenantResultModel1.data != null) {
                                                    if (!TextUtils.isEmpty(finalChangeTenantResultModel1.data.tenantToken)) {
                                                        // The chained assignment gives mTenantToken and
                                                        // xSrcTenantToken the same new token, and it is also
                                                        // saved to preferences. An empty token keeps the
                                                        // previous ones.
                                                        LoginManager.getInstance().mTenantToken = LoginManager.getInstance().xSrcTenantToken = finalChangeTenantResultModel1.data.tenantToken;
                                                        CommonSp.saveTenantToken(finalChangeTenantResultModel1.data.tenantToken);
                                                    }
                                                    LoginManager.getInstance().mTenantData = finalChangeTenantResultModel1.data;
                                                }
                                                LoginManager.getInstance().xSrcTenantId = tenantId;
                                                changeTenantSuccess(tenantId, chosenParticipant[0]);
                                                LoginManager.getInstance().getTenantConfigInfo();
                                                // Waits for OrgManager to load the current org and
                                                // then emits the change model in place of the org
                                                // entity.
                                                return OrgManager.getInstance().getCurrentOrgObservable()
                                                        .map(orgEntity -> finalChangeTenantResultModel1);
                                            } else {
                                                // The participant entry was refused: the server has
                                                // switched tenant but none of the local state above
                                                // is updated.
                                                return Observable.just(errorResult);
                                            }
                                        });
                                    }
                                    // A reply that was not successful is passed through unchanged,
                                    // with its own error message.
                                    return Observable.just(changeTenantResultModel);
                                });
                    } else {
                        // No usable identity: the stored org selection is cleared and the server
                        // switch is never requested.
                        mCurrentParticipantOrgList.postValue(Collections.emptyList());
                        CommonSp.setCurrentParticipantOrgId(null);
                        ob = Observable.just(errorResult);
                    }
                    // Only successful switches go on to load the mobile setting. The model is
                    // re-emitted once the setting arrives, so subscribers see the setting already
                    // posted.
                    ob = ob.flatMap(baseResultModel -> {
                        //只有成功以后才需要拉取手机云设置
                        if (baseResultModel.isSuccess()) {
                            return getInstance().fetchTenantMobileSetting().map(s -> baseResultModel);
                        } else {
                            return Observable.just(baseResultModel);
                        }
                    });
                    return ob;
                });
    }

    /**
     * Does nothing when no participant is cached. This is fire-and-forget on the io scheduler; it
     * uses a fixed "Bearer " prefix with the token currently held by LoginManager, and failures
     * post an empty list.
     */
    public void updateParticipantOrgList() {
        if (mCurrentParticipant != null) {
            HttpManager.getInstance().create(V2ServiceApi.class).getParticipantOrgList(mCurrentParticipant.externalEntityId, "Bearer " + LoginManager.getInstance().mTenantToken)
                    .onErrorReturn(e -> (List<ParticipantOrg>) Collections.EMPTY_LIST)
                    .subscribeOn(Schedulers.io())
                    .subscribe(res -> {
                        if (res == null) {
                            res = Collections.emptyList();
                        }
                        mCurrentParticipantOrgList.postValue(res);
                    }, e -> e.printStackTrace());
        }
    }

    /**
     * Builds the participant to send from GsonUtils.copy of the cached participant, so a
     * participant must already be loaded. Note that mCurrentParticipant and its saved preference
     * entry are not updated with the new org here.
     */
    public Observable<Boolean> changeParticipantOrg(ParticipantOrg participantOrg) {
        Participant activeParticipant = GsonUtils.copy(mCurrentParticipant, Participant.class);
        activeParticipant.participantOrgId = participantOrg.id;
        activeParticipant.bizId = participantOrg.bizId;
        activeParticipant.bizName = participantOrg.bizName;
        activeParticipant.bizType = participantOrg.bizType;
        return HttpManager
                .getInstance()
                .create(V2ServiceApi.class)
                .enterParticipant(activeParticipant)
                .map(res -> {
                    // On a true reply, the org id is stored, OrgManager's cache is cleared and
                    // CHANGE_TENANT is posted so screens reload. A false reply changes nothing
                    // locally.
                    if (res) {
                        CommonSp.setCurrentParticipantOrgId(participantOrg.id);
                        OrgManager.getInstance().clearCache(true);
                        EventBus.getDefault().post(ProductEvent.CHANGE_TENANT);
                    }
                    return res;
                });
    }

    /**
     * Fetches the tenant list on the io scheduler, saving it in getTenantList, and then runs the
     * selection flow on it.
     */
    public Observable<BaseResultModel> selectTenant() {
        return getInstance()
                .getTenantList()
                .subscribeOn(Schedulers.io())
                .flatMap(this::selectTenant);
    }

    /**
     * Shows no dialog for a single tenant with zero or one participant and picks that tenant or
     * identity directly. Otherwise the user picks in a dialog. Cancelling emits
     * BaseResultModel.CANCEL; any other choice goes to changeTenant.
     */
    public Observable<BaseResultModel> selectTenant(CloudTenantList tenantList) {
        return Observable.just(tenantList)
                .map(new Function<CloudTenantList, List<CloudTenantData>>() {
                    @Override
                    public List<CloudTenantData> apply(CloudTenantList tenantList) throws Exception {
                        return tenantList.data;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(datas -> {
                    // Cold observable: the dialog is shown only if this is subscribed, on the main
                    // thread, so building it in the single-tenant branch shows nothing unless that
                    // branch returns it.
                    Observable<SelectTenantView.SelectItem> selectObsel = Observable.just("")
                            .observeOn(AndroidSchedulers.mainThread())
                            .flatMap(s -> {
                                        return DialogUtils.showSelectTenantDialog(
                                                AssetsUtil.getString(R.string.v2_signin_select_org_title),
                                                null,
                                                AssetsUtil.getString(R.string.v2_signin_select_org_tip),
                                                datas,
                                                true,
                                                SelectTenantView.SelectItem.OnCancel);
                                    }


                            );
                    // Any count other than one, zero included, goes straight to the dialog.
                    if (datas.size() == 1) {
                        return HttpManager
                                .getInstance()
                                .create(V2ServiceApi.class)
                                .getParticipantList(datas.get(0).getId())
                                .onErrorReturn(e -> (List<Participant>) Collections.EMPTY_LIST)
                                .flatMap(participants -> {
                                    if (participants.size() == 0) {
                                        return Observable.just(new SelectTenantView.SelectItem(datas.get(0)));
                                    } else if (participants.size() == 1) {
                                        // A participant item keeps its tenant in parent, which the
                                        // last step reads for non-tenant items.
                                        SelectTenantView.SelectItem item = new SelectTenantView.SelectItem(participants.get(0));
                                        item.parent = new SelectTenantView.SelectItem(datas.get(0));
                                        return Observable.just(item);
                                    }
                                    return selectObsel;
                                });

                    } else {
                        // Runs for every tenant count other than one, before the dialog is shown.
                        EventTrackUtil.loginEventCancel();
                    }
                    return selectObsel;
                })
                .observeOn(Schedulers.io())
                .flatMap(item -> {
                    // OnCancel is a shared sentinel, so the cancel is detected by identity
                    // comparison.
                    if (item == SelectTenantView.SelectItem.OnCancel) {
                        return Observable.just(BaseResultModel.CANCEL);
                    } else {
                        CloudTenantData selectTenant;
                        Participant activeParticipant = null;
                        // Item type 0 carries the tenant itself with no identity. Any other type
                        // carries a Participant, and its parent holds the tenant, as built above.
                        if (item.getItemType() == 0) {
                            selectTenant = (CloudTenantData) item.t;
                        } else {
                            selectTenant = (CloudTenantData) item.parent.t;
                            activeParticipant = (Participant) item.t;
                        }
                        return changeTenant(selectTenant.id.toString(), activeParticipant);
                    }
                });

    }

    /**
     * Online results are not saved here; updateCurrentAppList does that. Offline, the list last
     * saved for the current tenant is returned, and online errors give an empty list instead of an
     * error.
     */
    public Observable<List<AppOfOrgEntity>> getProductOfOrg(String orgId) {
        if (NetworkUtils.isAvailable()) {
            Observable<List<AppOfOrgEntity>> dataObservable;
            if (FeatureSwitchUtils.isUseNewWorkBenchModule()) {
                // The feature switch chooses between the group-based endpoint, called with an
                // empty first argument and the org id, and the older per-org endpoint.
                dataObservable = HttpManager.getInstance().create(V2ServiceApi.class).getAppListByGroupId("", orgId);
            } else {
                dataObservable = HttpManager.getInstance().create(V2ServiceApi.class).getProductListOfOrg(orgId);
            }
            return dataObservable.subscribeOn(Schedulers.io())
                    .onErrorReturn((error) -> (List<AppOfOrgEntity>) Collections.EMPTY_LIST);
        } else {
            return Observable.just(getSPAppList());
        }
    }

    /**
     * Returns an empty list when nothing is saved for the current tenant or the saved JSON fails
     * to parse.
     */
    public List<AppOfOrgEntity> getSPAppList() {
        String json = DormeLorApplication.getSharedPreferencesValue(getCurrentTenantKey() + SP_KEY_APP_CATEGORY);

        List<AppOfOrgEntity> result = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                result = new Gson().fromJson(json, new TypeToken<List<AppOfOrgEntity>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public Observable<AppEntity> getAppTable(String appCode) {
        return HttpManager.getInstance().create(V2ServiceApi.class).getAppInfo(appCode);
    }


    /**
     * setValue on the main thread makes the value visible at once; from other threads postValue
     * delivers it later on the main thread.
     */
    public void updateCurrentProductList(List<AppTable> products) {
        if (CommonUtils.isMainThread()) {
            mCurrentProductList.setValue(products);
        } else {
            mCurrentProductList.postValue(products);
        }
    }

    public void updateCurrentTenant(TenantTable tenant) {
        if (CommonUtils.isMainThread()) {
            mCurrentTenant.setValue(tenant);
        } else {
            mCurrentTenant.postValue(tenant);
        }
    }

    /**
     * Writes the database and the preference cache before notifying observers. That work runs on
     * the calling thread.
     */
    public void updateCurrentAppList(List<AppOfOrgEntity> appOfOrgEntities) {
        saveAppCategory(appOfOrgEntities);
        if (CommonUtils.isMainThread()) {
            mCurrentApps.setValue(appOfOrgEntities);
        }else{
            mCurrentApps.postValue(appOfOrgEntities);
        }
    }

    /**
     * Stored per current tenant, so switching tenant shows that tenant's own custom tab.
     */
    public void saveCustomTabAppTable(AppTable appTable) {
        DormeLorApplication.setSharedPreferencesValue(getCurrentTenantKey() + SP_KEY_CUSTOM_TAB, new Gson().toJson(appTable));
    }

    /**
     * Reads with the current tenant's key, so the result depends on which tenant is selected when
     * it is called.
     */
    public AppTable getCustomTabAppTable() {
        String appJson = DormeLorApplication.getSharedPreferencesValue(getCurrentTenantKey() + SP_KEY_CUSTOM_TAB);
        return GsonUtils.parse(appJson, AppTable.class);
    }

    /**
     * With force set, the query parameter force=1 is appended through UrlUtil.concatQuery before
     * the SSO request is made.
     */
    public Observable<Response<String>> queryExternalApi(String api, boolean force) {
        String temp = api;
        if (force) {
            temp = UrlUtil.concatQuery(temp, "force=1");
        }
        return HttpManager.getInstance().create(V2ServiceApi.class).loginExternalSso(temp);
    }

    /**
     * Replaces the LiveData objects, so observers must fetch them again through the getters. The
     * tenant list, participant org list and mobile setting are kept.
     */
    public void clearCache() {
        mCurrentTenant = new MutableLiveData<>();
        mCurrentProductList = new MutableLiveData<>();
        mCurrentParticipant = null;
        mCurrentApps = new MutableLiveData<>();
    }

    /**
     * Read from the database on every call; nothing is cached here.
     */
    public String getCurrentTenantId() {
        return TenantDBHelper.getInstance().getSelectedTenantId();
    }

    public String getCurrentTenantKey() {
        return getTenantKey(TenantDBHelper.getInstance().getSelectedTenantId());
    }

    public String getTenantKey(String tenantId) {
        return getTenantKey(tenantId, null);
    }

    /**
     * MD5 of service URL, user id, tenant id and, when present, the participant's
     * externalEntityId, so keys never collide across servers, users or tenants. A null tenantId is
     * concatenated as the text "null".
     */
    public String getTenantKey(String tenantId, Participant participant) {
        return MD5Utils.MD5Purity(CloudTAddress.getServiceURL() +
                DormeLorApplication.getUserId_2() +
                tenantId +
                (participant == null || TextUtils.isEmpty(participant.externalEntityId) ? "" : participant.externalEntityId));
    }

    /**
     * Flattens every group's apps, tagged with the current tenant id, saves them to the database
     * and the group list as JSON, then starts pre-download and updates the splash info for those
     * apps.
     */
    private void saveAppCategory(List<AppOfOrgEntity> appOfOrgEntities) {
        String tenantId = getCurrentTenantId();
        List<AppTable> allApps = new ArrayList<>();
        for (AppOfOrgEntity appOfOrgEntity : appOfOrgEntities) {
            allApps.addAll(appOfOrgEntity.getAppTableList(tenantId));
        }
        TenantDBHelper.getInstance().saveAppListOfTenant(allApps, tenantId, "");
        DormeLorApplication.setSharedPreferencesValue(getCurrentTenantKey() + SP_KEY_APP_CATEGORY, new Gson().toJson(appOfOrgEntities));
        CommonUtils.preDownload();
        ApkManager.getInstance().updateAppSplashInfo(allApps, false);
    }

    /**
     * When the tenant is unknown to the database, the local state is left as it was, but
     * CHANGE_TENANT is still posted.
     */
    public void changeTenantSuccess(String tenantId, Participant participant) {
        TenantTable selectTenant = TenantDBHelper.getInstance().getTenant(tenantId);
        if (selectTenant != null) {
            TenantDBHelper.getInstance().upCurrentSelectTenant(selectTenant);
            if (participant != null) {
                // Saved under the tenant-only key, without the participant's entity id, which is
                // the key getCurrentParticipant reads.
                SPUtils.getInstance().put(getTenantKey(tenantId) + SP_KEY_PARTICIPANT, GsonUtils.toJson(participant));
            } else {
                SPUtils.getInstance().remove(getTenantKey(tenantId) + SP_KEY_PARTICIPANT);
            }
            // The tenant and product list are posted from the database after it is updated, so
            // observers get the newly selected rows.
            mCurrentTenant.postValue(TenantDBHelper.getInstance().getSelectedTenant());
            mCurrentParticipant = participant;
            mCurrentProductList.postValue(TenantDBHelper.getInstance().findAppList(tenantId));
            MostUseManager.getInstance().refreshMostUseProductList();
        }
        EventBus.getDefault().post(ProductEvent.CHANGE_TENANT);
    }

    /**
     * Online, the setting is requested on io, cached as JSON and capped at TIME_OUT. A timeout or
     * error gives the unsaved ERROR sentinel. Offline, the cached JSON is used, or ERROR if it is
     * missing or fails to parse. Every branch then posts the result to mTenantMobileSetting.
     */
    public Observable<TenantMobileSetting> fetchTenantMobileSetting() {
        Observable<TenantMobileSetting> ob;
        if (NetworkUtils.isAvailable()) {
            ob = HttpManager.getInstance().create(CTPWorkbenchServiceApi.class).getTenantMobileSetting()
                    .subscribeOn(Schedulers.io())
                    .map(res -> {
                        CommonSp.setTenantMobileSetting(GsonUtils.toJson(res));
                        return res;
                    })
                    .timeout(TIME_OUT, TimeUnit.MILLISECONDS)
                    .onErrorReturn(e -> TenantMobileSetting.ERROR);
        } else {
            String str = CommonSp.getTenantMobileSetting();
            if (!TextUtils.isEmpty(str)) {
                TenantMobileSetting setting = TenantMobileSetting.ERROR;
                try {
                    setting = GsonUtils.parse(str, TenantMobileSetting.class);
                } catch (Exception e) {
                }
                ob = Observable.just(setting);
            } else {
                ob = Observable.just(TenantMobileSetting.ERROR);
            }
        }
        return ob.map(res -> {
            mTenantMobileSetting.postValue(res);
            return res;
        });
    }

    public Observable<JSONObject> getTrustTenantInfo() {
        // Parses the response text into a JSONObject; malformed text makes the stream fail with
        // the parser's exception.
        return HttpManager.getInstance().create(V2ServiceApi.class).getTrustTenantInfo().map(JSONObject::new);
    }
}
