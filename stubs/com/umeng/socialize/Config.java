// Stand-in for the Umeng share SDK (not served): the mini-program kind of the next share
// (field a: 0 release, 1 test, 2 preview; the app resets it by reflection).
package com.umeng.socialize;

public class Config {
    private static int a = 0;

    public static void setMiniTest() {
        a = 1;
    }

    public static void setMiniPreView() {
        a = 2;
    }

    public static int getMINITYPE() {
        return a;
    }
}
