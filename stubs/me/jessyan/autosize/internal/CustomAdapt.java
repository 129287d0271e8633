// Stand-in for AndroidAutoSize: CustomAdapt (an activity that gives its own design size).
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
