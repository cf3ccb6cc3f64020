/*
 * Narrows the return type of inherited builder calls so that a chain of calls keeps returning
 * GlideRequestBuilder instead of the base RequestBuilder. Every override passes its arguments
 * unchanged to the superclass method of the same name and casts what comes back. It adds no fields
 * and no logic of its own. TranscodeType is fixed by the constructor's transcodeClass argument and
 * stays the same through every call in a chain.
 */
package com.callerix.phone.assistant.startup.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import g0.c_2;
import g0.g_2;

import m0.j_2;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * All four arguments go straight to the RequestBuilder constructor. The Class<TranscodeType>
     * parameter makes the compiler check that transcodeClass matches the type argument.
     */
    public GlideRequestBuilder(@NonNull c_2 glide, @NonNull g_2 requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> k0(@Nullable c1.e<TranscodeType> requestListener) {
        // Because of erasure, this cast checks at run time only that the object is a
        // GlideRequestBuilder, not its type argument. It throws ClassCastException if the
        // superclass ever returns a builder of another class; every other override here depends on
        // the same condition.
        return (GlideRequestBuilder<TranscodeType>) super.k0(requestListener);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> b(@NonNull c1.a_2<?> requestOptions) {
        // The wildcard accepts options of any self type, and the result is still cast to this
        // builder class whatever options object is passed in.
        return (GlideRequestBuilder<TranscodeType>) super.b(requestOptions);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> clone() {
        // The covariant return type means callers cloning this type get a GlideRequestBuilder back
        // without casting it themselves.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> g(@NonNull Class<?> decodeClass) {
        return (GlideRequestBuilder<TranscodeType>) super.g(decodeClass);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> h(@NonNull j_2 diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.h(diskCacheStrategy);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> i(@NonNull DownsampleStrategy downsampleStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.i(downsampleStrategy);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> j(@DrawableRes int errorId) {
        // @DrawableRes is checked only by lint, so any int value reaches the superclass at run
        // time.
        return (GlideRequestBuilder<TranscodeType>) super.j(errorId);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> k(@Nullable Drawable errorDrawable) {
        return (GlideRequestBuilder<TranscodeType>) super.k(errorDrawable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> x0(@Nullable Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.x0(model);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> y0(@Nullable String model) {
        return (GlideRequestBuilder<TranscodeType>) super.y0(model);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> O() {
        // Unlike its neighbours, this override carries no @CheckResult, so lint does not warn when
        // its result is ignored.
        return (GlideRequestBuilder<TranscodeType>) super.O();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> P() {
        return (GlideRequestBuilder<TranscodeType>) super.P();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> Q() {
        return (GlideRequestBuilder<TranscodeType>) super.Q();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> R() {
        return (GlideRequestBuilder<TranscodeType>) super.R();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> U(int width, int height) {
        // No range check happens here, so zero or negative sizes reach the superclass unchanged.
        return (GlideRequestBuilder<TranscodeType>) super.U(width, height);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> V(@DrawableRes int drawableRes) {
        return (GlideRequestBuilder<TranscodeType>) super.V(drawableRes);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> W(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.W(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> X(@NonNull com.bumptech.glide.Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.X(priority);
    }

    @NonNull
    @Override
    @CheckResult
    public <Y> GlideRequestBuilder<TranscodeType> b0(@NonNull k0.d_2<Y> option, @NonNull Y value) {
        // Y binds the value's type to the option's type, so a mismatched pair fails at compile
        // time rather than at run time.
        return (GlideRequestBuilder<TranscodeType>) super.b0(option, value);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> c0(@NonNull k0.c_2 key) {
        return (GlideRequestBuilder<TranscodeType>) super.c0(key);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> d0(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The 0.0 to 1.0 range is only a lint hint, and this method passes a value such as 1.5
        // straight through.
        return (GlideRequestBuilder<TranscodeType>) super.d0(sizeMultiplier);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> e0(boolean isCacheable) {
        return (GlideRequestBuilder<TranscodeType>) super.e0(isCacheable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> h0(@NonNull k0.g_2<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.h0(transformation);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> B0(@NonNull com.bumptech.glide.TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // The ? super TranscodeType bound accepts transition options written for TranscodeType or
        // for any supertype of it.
        return (GlideRequestBuilder<TranscodeType>) super.B0(transitionOptions);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> j0(boolean useUnlimitedSourceGeneratorsPool) {
        return (GlideRequestBuilder<TranscodeType>) super.j0(useUnlimitedSourceGeneratorsPool);
    }
}
