/*
 * Collects a remark of at most 200 characters, typed or dictated through IFlyManager speech
 * recognition, and returns it as the activity result under "intent_info_key". The speech callback
 * queues recognition results in list, and a timer drains them, appending them to the edit box one
 * character at a time. isRecording decides whether recognition restarts after each final result.
 * The single disposable keeps the timer alive across stop and start until an error or detach ends
 * it.
 */
package com.gardevik.lib_camera.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardevik.base.BaseViewModel;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.lib_camera.BR;
import com.gardevik.lib_camera.R;
import com.gardevik.lib_camera.databinding.CameraRemarkFragmentBinding;
import com.gardevik.lib_xunfei.IFlyManager;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RemarkGLCFragment extends V2BaseFragment<CameraRemarkFragmentBinding, BaseViewModel> {
    private boolean isRecording;
    /**
     * Queue shared between the recognition callback and the interval timer; every access
     * synchronizes on it.
     */
    private final LinkedList<String> list = new LinkedList<>();
    /**
     * Timer subscription, where null means none exists. It is created on the first start and reset
     * to null only by the error handler.
     */
    private Disposable disposable;

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return R.layout.camera_remark_fragment;
    }


    @Override
    public void initViewObservable() {
        super.initViewObservable();
        binding.ripple.setOnClickListener(view -> {
            // Starting is refused once the text already holds 200 characters, and a tap while
            // recording stops it.
            if (!isRecording) {
                if (binding.editRemark.getText().toString().length() >= 200) {
                    ToastUtils.showShort(AssetsUtil.getString(R.string.camera_remark_over_notice));
                } else {
                    startRecord();
                }
            } else {
                stopRecord();
            }
        });
        binding.tvConfirm.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("intent_info_key", binding.editRemark.getText().toString());
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        });
        binding.editRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                binding.tvNum.setText("" + s.length());
                // Reaching 200 characters, whether typed or dictated, ends the recording.
                if (s.length() >= 200) {
                    ToastUtils.showShort(AssetsUtil.getString(R.string.camera_remark_over_notice));
                    stopRecord();
                }
            }
        });
        binding.llClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.editRemark.setText("");
                // Clears the recognizer's own state along with the text.
                IFlyManager.Companion.getInstance().clear();
            }
        });
    }

    private void startRecord() {
        isRecording = true;
        binding.ripple.startRippleAnimation();
        startIFlyListening();
        // A timer is created only if none exists, so a stop followed by a start reuses the running
        // one.
        if (disposable == null) {
            intervalInputText();
        }
    }

    private void stopRecord() {
        isRecording = false;
        binding.ripple.stopRippleAnimation();
        IFlyManager.Companion.getInstance().stopIFlyListening(true);
    }


    private void startIFlyListening() {
        HashMap<String, String> param = IFlyManager.Companion.getDefaultParam();
        IFlyManager.Companion.getInstance().startIFlyListening(getContext(), "", param, new IFlyManager.FlyListener() {
            @Override
            public void onResult(String results, boolean isLast) {
                String text = IFlyManager.Companion.getInstance().parseIatResult(results);
                synchronized (list) {
                    list.add(text);
                }
                // Recognition restarts after each final result while recording, which gives
                // continuous dictation until stopRecord clears the flag.
                if (isLast && isRecording) {
                    startIFlyListening();
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    /**
     * 间隔输入文字
     */
    public void intervalInputText() {
        // Every 1500 ms one queued chunk is polled and split into characters, emitted min(1200 /
        // length, 100) ms apart. For example, 6 characters give 200, capped to 100, so they appear
        // over about 600 ms, while 20 characters come 60 ms apart over 1200 ms. An empty queue
        // yields "", which the subscriber ignores.
        disposable = Observable.interval(0, 1500, TimeUnit.MILLISECONDS).flatMap(new Function<Long, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(Long aLong) throws Exception {
                String next;
                synchronized (list) {
                    next = list.poll();
                }
                if (next != null) {
                    char[] characters = next.toCharArray();
                    List<Character> chars = new ArrayList<>();
                    for (char c : characters) {
                        chars.add(c);
                    }
                    // An empty chunk uses 1 to avoid dividing by zero; its character list is
                    // empty, so the zip emits nothing.
                    int num = chars.size() == 0 ? 1 : chars.size();
                    int duration = 1200 / num;
                    return Observable.zip(Observable.interval(duration > 100 ? 100 : duration, TimeUnit.MILLISECONDS), Observable.fromIterable(chars), new BiFunction<Long, Character, String>() {
                        @Override
                        public String apply(Long aLong, Character character) throws Exception {
                            return character.toString();
                        }
                    });
                } else {
                    return Observable.just("");
                }
            }
        }).compose(RxUtils.schedulersTransformer()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // Text is appended only while under 200 characters; since each emission is one
                // character, the text stops at 200.
                if (!TextUtils.isEmpty(s) && binding.editRemark.getText().length() < 200) {
                    String text = binding.editRemark.getText().toString();
                    binding.editRemark.setText(text + s);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On error, recording stops and disposable is cleared so the next start builds a
                // new timer.
                stopRecord();
                disposable = null;
                ToastUtils.showShort(throwable.getMessage());
            }
        });
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void onDetach() {
        // Stops recognition and disposes the timer so that no callback touches the binding after
        // detach.
        stopRecord();
        dispose();
        super.onDetach();
    }

    private void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
