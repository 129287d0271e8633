package com.gardevik.dormelor.mvvm.utils;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.gardevik.dormelor.mvvm.glide.CookieHttpUrlLoader;
import com.gardevik.dormelor.mvvm.glide.CookieUrlWrapper;
import com.gardevik.http.cookie.JavaNetCookieJar;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * The app's Glide entry (written by hand in place of the annotation-generated one, with the
 * called members only). On first use it registers the app's loader for {@link CookieUrlWrapper},
 * so images such as the verification code are fetched with the session cookies.
 */
public final class GlideApp {

    private static volatile boolean sRegistered;

    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        register(context);
        return Glide.with(context);
    }

    public static RequestManager with(FragmentActivity activity) {
        register(activity);
        return Glide.with(activity);
    }

    public static RequestManager with(Fragment fragment) {
        register(fragment.requireContext());
        return Glide.with(fragment);
    }

    public static RequestManager with(View view) {
        register(view.getContext());
        return Glide.with(view);
    }

    private static void register(Context context) {
        if (sRegistered) {
            return;
        }
        synchronized (GlideApp.class) {
            if (!sRegistered) {
                OkHttpClient client = new OkHttpClient.Builder().cookieJar(new JavaNetCookieJar()).build();
                Glide.get(context).getRegistry().prepend(CookieUrlWrapper.class, InputStream.class,
                        new CookieHttpUrlLoader.Factory(client));
                sRegistered = true;
            }
        }
    }
}
