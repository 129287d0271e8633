// Stand-in for the handheld UHF SDK's demo screen (com.handheld.uhfrdemo.MainActivity): an empty page.
package com.handheld.uhfrdemo;

import android.app.Activity;

public class MainActivity extends Activity {
}
