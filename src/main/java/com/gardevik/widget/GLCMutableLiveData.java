package com.gardevik.widget;

import androidx.lifecycle.MutableLiveData;

/**
 * A LiveData that ignores a value the subclass judges to be the one it holds (isOldData), so the
 * view is not refreshed for it. oldData is the value last taken.
 */
public abstract class GLCMutableLiveData<T> extends MutableLiveData<T> {

    protected T oldData;

    public abstract boolean isOldData(T newData);

    @Override
    public void setValue(T value) {
        if (isOldData(value)) {
            return;
        }
        oldData = value;
        super.setValue(value);
    }

    /**
     * The posted value reaches setValue on the main thread, which takes it as oldData there (taking it here
     * would make setValue drop it as old).
     */
    @Override
    public void postValue(T value) {
        if (isOldData(value)) {
            return;
        }
        super.postValue(value);
    }
}
