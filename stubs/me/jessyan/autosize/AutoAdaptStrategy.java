// Stand-in for AndroidAutoSize: AutoAdaptStrategy (how an activity gets adapted when it is created).
package me.jessyan.autosize;

import android.app.Activity;

public interface AutoAdaptStrategy {
    void applyAdapt(Object target, Activity activity);
}
