/*
 * Extends Glide's RequestBuilder so that every chained option, listener, thumbnail, load and clone
 * call returns a GlideRequest of the same transcode type instead of the plain parent type, so
 * callers can keep chaining without casts. Each override delegates to the parent and casts the
 * result. The cast holds because the parent hands back either this builder or a copy made through
 * clone, and clone keeps the runtime class. New instances come from GlideRequests.as through the
 * four-argument constructor, while getDownloadOnlyRequest uses the copy constructor to turn an
 * existing request into a File request.
 */
package com.gardevik.dormelor.mvvm.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;
import java.util.List;

/**
 * RequestBuilder whose chained calls keep returning GlideRequest.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Copies the state of another builder into a new one that produces transcodeClass instead;
     * package-private, so only code in this package, such as getDownloadOnlyRequest, can create
     * such copies.
     */
    GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }
    /**
     * Starts an empty builder tied to a Glide instance, the RequestManager that will track its
     * requests, and a Context; GlideRequests.as is the caller that uses it.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
    
    @NonNull
    @CheckResult
    @Override
    protected GlideRequest<File> getDownloadOnlyRequest() {
        // Order matters: the copy constructor first carries over this builder's settings, and the
        // parent's DOWNLOAD_ONLY_OPTIONS are then applied on top, so they take precedence over any
        // conflicting option set earlier.
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }
    
    /**
     * Delegates to the parent and narrows the return type; every override below follows the same
     * pattern, so supporting a new parent option needs only a matching super call and cast.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
        return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        // With flag set to true, the load must finish from cached data and fails instead of
        // fetching the source.
        return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(flag);
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        // Placeholder, fallback and error each come in Drawable and resource-id forms, and Java
        // chooses between them by the static argument type.
        return (GlideRequest<TranscodeType>) super.placeholder(drawable);
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.fallback(drawable);
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.fallback(resourceId);
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> error(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.error(drawable);
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.error(resourceId);
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
        return (GlideRequest<TranscodeType>) super.theme(theme);
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skip) {
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(skip);
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> override(int width, int height) {
        // Fixes the decode target size in pixels instead of taking it from the measured size of
        // the target view.
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> override(int size) {
        // Single-value form that asks for a square target of size by size pixels.
        return (GlideRequest<TranscodeType>) super.override(size);
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> signature(@NonNull Key key) {
        // The key becomes part of the cache keys, so changing it makes earlier cached results
        // miss.
        return (GlideRequest<TranscodeType>) super.signature(key);
    }
    
    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        // The generic Y ties the value's type to the option's type at compile time.
        return (GlideRequest<TranscodeType>) super.set(option, value);
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (GlideRequest<TranscodeType>) super.decode(resourceClass);
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequest<TranscodeType>) super.encodeFormat(format);
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> encodeQuality(int quality) {
        return (GlideRequest<TranscodeType>) super.encodeQuality(quality);
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> frame(long frameTimeMicros) {
        // The time is in microseconds and selects which video frame is decoded.
        return (GlideRequest<TranscodeType>) super.frame(frameTimeMicros);
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
        return (GlideRequest<TranscodeType>) super.format(format);
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> disallowHardwareConfig() {
        return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.downsample(strategy);
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> timeout(int timeout) {
        return (GlideRequest<TranscodeType>) super.timeout(timeout);
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        // The optional variants skip resource types that have no matching transformation, while
        // the plain variants such as centerCrop require one.
        return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalFitCenter() {
        return (GlideRequest<TranscodeType>) super.optionalFitCenter();
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> fitCenter() {
        return (GlideRequest<TranscodeType>) super.fitCenter();
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalCenterInside() {
        return (GlideRequest<TranscodeType>) super.optionalCenterInside();
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> centerInside() {
        return (GlideRequest<TranscodeType>) super.centerInside();
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> circleCrop() {
        return (GlideRequest<TranscodeType>) super.circleCrop();
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.transform(transformation);
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformations) {
        // The given transformations are applied together, in the order given, as one combined
        // transformation.
        return (GlideRequest<TranscodeType>) super.transform(transformations);
    }
    
    @Deprecated
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
        // Forwards to the parent's deprecated method; the varargs transform above takes the same
        // arguments.
        return (GlideRequest<TranscodeType>) super.transforms(transformations);
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
    }
    
    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequest<TranscodeType> optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        // These class-keyed forms bind the transformation to decoded resources of class Y.
        return (GlideRequest<TranscodeType>) super.optionalTransform(resourceClass, transformation);
    }
    
    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequest<TranscodeType> transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequest<TranscodeType>) super.transform(resourceClass, transformation);
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> dontTransform() {
        // Clears the transformations set earlier in the chain, so where it sits in the chain
        // matters.
        return (GlideRequest<TranscodeType>) super.dontTransform();
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> dontAnimate() {
        return (GlideRequest<TranscodeType>) super.dontAnimate();
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> lock() {
        // Once locked, further option changes on this builder throw; autoClone below instead makes
        // each later change apply to a copy and leaves this builder unchanged.
        return (GlideRequest<TranscodeType>) super.lock();
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> autoClone() {
        return (GlideRequest<TranscodeType>) super.autoClone();
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        // Merges the given options into this builder, and settings present in requestOptions
        // replace the current ones.
        return (GlideRequest<TranscodeType>) super.apply(requestOptions);
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        // Replaces all listeners added so far with this one, or with none when null is passed;
        // addListener below appends instead.
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.addListener(requestListener);
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> errorBuilder) {
        // The error builder runs only if the primary load fails.
        return (GlideRequest<TranscodeType>) super.error(errorBuilder);
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> error(@Nullable Object o) {
        // A boxed Integer argument resolves here and not to error(int), because Java tries
        // overloads without unboxing first and an Integer already fits Object.
        return (GlideRequest<TranscodeType>) super.error(o);
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbnailBuilder) {
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailBuilder);
    }
    
    @NonNull
    @CheckResult
    @SafeVarargs
    @Override
    public final GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... thumbnailBuilders) {
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailBuilders);
    }
    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> thumbnail(@Nullable List<RequestBuilder<TranscodeType>> requestBuilders) {
        return (GlideRequest<TranscodeType>) super.thumbnail(requestBuilders);
    }
    
    @NonNull
    @CheckResult
    @Override
    @Deprecated
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }
    
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Object model) { return (GlideRequest<TranscodeType>) super.load(model); }
    
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Bitmap model) { return (GlideRequest<TranscodeType>) super.load(model); }
    
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Drawable model) { return (GlideRequest<TranscodeType>) super.load(model); }
    
    @Override
    public GlideRequest<TranscodeType> load(@Nullable String model) { return (GlideRequest<TranscodeType>) super.load(model); }
    
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Uri model) { return (GlideRequest<TranscodeType>) super.load(model); }
    
    @Override
    public GlideRequest<TranscodeType> load(@Nullable File model) { return (GlideRequest<TranscodeType>) super.load(model); }
    
    /**
     * The annotations restrict this to a drawable or raw resource id.
     */
    @Override
    public GlideRequest<TranscodeType> load(@Nullable @DrawableRes @RawRes Integer model) { return (GlideRequest<TranscodeType>) super.load(model); }
    
    @Override
    @Deprecated
    public GlideRequest<TranscodeType> load(@Nullable URL model) { return (GlideRequest<TranscodeType>) super.load(model); }
    
    @Override
    public GlideRequest<TranscodeType> load(@Nullable byte[] model) { return (GlideRequest<TranscodeType>) super.load(model); }
    
    @Override
    public GlideRequest<TranscodeType> clone() { return (GlideRequest<TranscodeType>) super.clone(); }
}
