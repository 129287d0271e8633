package com.gardevik.dormelor;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The base onCreate must run first; Android throws if an Activity skips super.onCreate.
        super.onCreate(savedInstanceState);
        //actually this activity is not shown till now
        //just finish it
        finish();

    }
}
