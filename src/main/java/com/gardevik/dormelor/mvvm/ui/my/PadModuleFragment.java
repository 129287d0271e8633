/*
 * Hosts a two-pane layout: a fixed left fragment named by class, and a detail area filled from
 * PadModuleDetailEvent bus posts whose module type matches its own. Both names are saved in the
 * instance state so a recreated instance rebuilds the same left pane. Detail pages stack in the
 * child fragment manager, and goBack pops them one at a time after letting a mini-app page handle
 * the back first.
 */
package com.gardevik.dormelor.mvvm.ui.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gardevik.base.BaseViewModel;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.bus.RxBus;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.FragmentModulePadBinding;
import com.gardevik.dormelor.mvvm.entity.PadModuleDetailEvent;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppFragment;
import com.gardevik.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.Objects;

public class PadModuleFragment extends V2BaseFragment<FragmentModulePadBinding, BaseViewModel> {
    private static final String TAG = "PadModuleFragment";
    /**
     * Applies when the no-argument constructor is used; restored state in onCreate replaces it.
     */
    private String moduleType = "mine";
    private String leftFragmentName;

    public PadModuleFragment() {
    }

    public PadModuleFragment(String moduleType, String leftFragmentName) {
        this.moduleType = moduleType;
        this.leftFragmentName = leftFragmentName;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the values the two-argument constructor set, since a recreated fragment comes
        // back without them.
        if (savedInstanceState != null) {
            moduleType = savedInstanceState.getString("moduleType");
            leftFragmentName = savedInstanceState.getString("leftFragmentName");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("moduleType", moduleType);
        outState.putString("leftFragmentName", leftFragmentName);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        RxBus.getDefault().toObservable(PadModuleDetailEvent.class)
                .compose(RxUtils.bindToLifecycleUtilDestroy(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(padModuleDetailEvent -> {
                    // Events for other module types are ignored, so several instances can listen
                    // on the same bus.
                    if (Objects.equals(moduleType, padModuleDetailEvent.getModuleType())) {
                        changeDetail(padModuleDetailEvent);
                    }
                });

        FragmentManager fragmentManager = getChildFragmentManager();
        // The left fragment is tagged with its class name, and changeDetail uses that tag to keep
        // it when it removes or hides detail pages.
        Fragment fragment = getFragmentByClassName(leftFragmentName, null);
        fragmentManager.beginTransaction().replace(R.id.f_tab_module, fragment, leftFragmentName)
                .commit();
    }

    /**
     * Returns true when the back press was handled; the last fragment the manager lists is taken
     * as the top one.
     */
    public boolean goBack(boolean checkMiniAppHistory) {
        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList.isEmpty()) {
            return false;
        }
        Fragment topFragment = fragmentList.get(fragmentList.size() - 1);
        //检查小程序是否有返回
        boolean hasMiniAppBack = false;
        if (checkMiniAppHistory && topFragment instanceof MiniAppFragment) {
            MiniAppFragment miniAppFragment = (MiniAppFragment) topFragment;
            hasMiniAppBack = miniAppFragment.canGoBack();
            if (hasMiniAppBack) {
                miniAppFragment.goBack();
            }
        }
        // Needs more than two fragments so that the left one and the first detail page stay. With
        // left, A and B it removes B and shows A again; with only left and A it pops nothing and
        // returns false.
        if (!hasMiniAppBack && fragmentList.size() > 2) {
            Fragment prevFragment = fragmentList.get(fragmentList.size() - 2);
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_back_in_left, R.anim.slide_back_out_right)
                    .show(prevFragment).remove(topFragment).commit();
            return true;
        } else {
            return hasMiniAppBack;
        }
    }


    /**
     * The detail page is built by class name; if that fails, the detail area is hidden and the
     * empty placeholder is shown.
     */
    private void changeDetail(PadModuleDetailEvent padModuleDetailEvent) {
        Fragment detailFragment = getFragmentByClassName(padModuleDetailEvent.getDetailFragment(),
                padModuleDetailEvent.getBundle());
        if (detailFragment != null) {
            if (detailFragment instanceof V2BaseFragment) {
                ((V2BaseFragment) detailFragment).fitStatusBarInLinearLayout(true);
            }
            binding.fTabModuleDetail.setVisibility(View.VISIBLE);
            binding.flModuleEmpty.setVisibility(View.GONE);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            // For a top task every fragment except the left one is removed, so the new page starts
            // a fresh stack; otherwise they are only hidden, which lets goBack show them again.
            if (padModuleDetailEvent.isTopTask()) {
                for (Fragment f : fragmentManager.getFragments()) {
                    if (!Objects.equals(f.getTag(), leftFragmentName)) {
                        transaction.remove(f);
                    }
                }
                transaction.add(R.id.f_tab_module_detail, detailFragment).commit();
            } else {
                for (Fragment f : fragmentManager.getFragments()) {
                    if (!Objects.equals(f.getTag(), leftFragmentName)) {
                        transaction.hide(f);
                    }
                }
                transaction.add(R.id.f_tab_module_detail, detailFragment).commit();
            }
        } else {
            binding.fTabModuleDetail.setVisibility(View.GONE);
            binding.flModuleEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据名称获取fragment
     */
    private Fragment getFragmentByClassName(String fragmentName,Bundle bundle){
        try {
            Fragment fragment = (Fragment) Class.forName(fragmentName).newInstance();
            if(bundle!=null){
                fragment.setArguments(bundle);
            }
            return fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_module_pad;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }


}
