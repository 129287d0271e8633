// Stand-in for AndroidAutoSize: CancelAdapt (an activity that keeps the system density).
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
