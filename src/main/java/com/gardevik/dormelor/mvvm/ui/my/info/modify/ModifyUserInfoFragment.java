/*
 * Edits a single profile field. initData reads a ModifyUserInfoParam from the arguments, passes it
 * to the view model and wires the toolbar's right button to viewModel.modify(). When the view
 * model's completion event fires true, the fragment posts a ModifyUserInfoEvent on EventBus and
 * leaves the screen, by back press in split UI or by finishing the activity with RESULT_OK. A text
 * watcher keeps the save button enabled only while the edit box has text.
 */
package com.gardevik.dormelor.mvvm.ui.my.info.modify;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentModifyUserInfoBinding;
import com.gardevik.dormelor.utils.FeatureSwitchUtils;
import com.gardevik.dormelor.utils.SimpleTextWatch;
import com.gardevik.utils.GLCSoftInputUtils;

import org.greenrobot.eventbus.EventBus;

public class ModifyUserInfoFragment extends V2BaseFragment<V2FragmentModifyUserInfoBinding, ModifyUserInfoViewModel> {

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {

            // The caller stores the param under this key; its key, title and value drive all the
            // setup below.
            ModifyUserInfoParam modifyUserInfoParam = (ModifyUserInfoParam) bundle.getSerializable("intent_info_key");

            // Seeds the view model's bound value with the param's starting value before any
            // listener is attached.
            viewModel.setInfoParam(modifyUserInfoParam);

            binding.v2tbToolbar.setTitle(modifyUserInfoParam.title);
            binding.v2tbToolbar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.modify();
                }
            });

            viewModel.mCompleteEvent.observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean aBoolean) {
                    // Only a true value posts the event and closes the screen; the view model sets
                    // true only after a success response.
                    if (aBoolean) {

                        // Only a company edit carries the edit box text in the event; every other
                        // key posts null.
                        if ("company".equals(modifyUserInfoParam.key)) {
                            String company = TextUtils.isEmpty(binding.etContent.getText().toString())
                                    ? "" : binding.etContent.getText().toString();
                            EventBus.getDefault().post(new ModifyUserInfoEvent(company));
                        } else {
                            EventBus.getDefault().post(new ModifyUserInfoEvent(null));
                        }
                        // In split UI the fragment leaves with a back press; otherwise it finishes
                        // the whole activity and reports RESULT_OK to its caller.
                        if (FeatureSwitchUtils.isSplitUI()) {
                            getActivity().onBackPressed();
                        } else {
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    }
                }
            });

            // The toolbar's right text view acts as the save button that the watcher enables and
            // disables.
            final TextView rightTv = binding.v2tbToolbar.findViewById(R.id.tv_right_text);

            binding.etContent.addTextChangedListener(new SimpleTextWatch() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);

                    String content = s.toString();

                    // Empty text disables save and uses the weak text color; any text enables it
                    // in the primary color. The state changes only when the text changes.
                    rightTv.setEnabled(!TextUtils.isEmpty(content));
                    rightTv.setTextColor(TextUtils.isEmpty(content) ? getResources().getColor(R.color.v2_text_weak_color) : getResources().getColor(R.color.v2_primary));

                }
            });
        }

        // Opens the keyboard on the edit box even when no arguments were given.
        GLCSoftInputUtils.showSoftInput(getContext(), binding.etContent);

    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.v2_fragment_modify_user_info;
    }

    @Override
    public int initVariableId() {
        // Data-binding variable in the layout that receives this fragment's view model.
        return BR.viewModel;
    }


}
