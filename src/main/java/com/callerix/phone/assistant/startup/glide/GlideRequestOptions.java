/*
 * Does for option objects what GlideRequestBuilder does for builders. Each override forwards its
 * arguments to the superclass method of the same name and casts the result back to
 * GlideRequestOptions. The class declares no fields, so all option state lives in the superclass.
 * Because the class is final and not generic, each cast checks the exact runtime class in full.
 */
package com.callerix.phone.assistant.startup.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c1.f_2;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import k0.c_2;
import k0.d_2;
import k0.g_2;

import m0.j_2;

/**
 * 请求参数类，每个方法都返回本类型，便于链式调用。
 */
public final class GlideRequestOptions extends f_2 {

    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions V(@DrawableRes int drawableRes) {
        // This cast, like all the others in this class, throws ClassCastException if the
        // superclass returns an instance of a different class.
        return (GlideRequestOptions) super.V(drawableRes);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions W(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.W(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions X(@NonNull Priority priority) {
        return (GlideRequestOptions) super.X(priority);
    }

    @NonNull
    @Override
    @CheckResult
    public <Y> GlideRequestOptions b0(@NonNull d_2<Y> option, @NonNull Y value) {
        // Y binds the value to the option's declared type at compile time, so a mismatched pair
        // fails during compilation.
        return (GlideRequestOptions) super.b0(option, value);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions c0(@NonNull c_2 key) {
        return (GlideRequestOptions) super.c0(key);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions d0(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The 0.0 to 1.0 range is a lint hint only, and out-of-range values are not rejected in
        // this method.
        return (GlideRequestOptions) super.d0(sizeMultiplier);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions e0(boolean isCacheable) {
        return (GlideRequestOptions) super.e0(isCacheable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions h0(@NonNull g_2<Bitmap> transformation) {
        return (GlideRequestOptions) super.h0(transformation);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions j0(boolean useUnlimitedSourceGeneratorsPool) {
        return (GlideRequestOptions) super.j0(useUnlimitedSourceGeneratorsPool);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions b(@NonNull c1.a_2<?> requestOptions) {
        // Options of any self type are accepted, but the result is cast to GlideRequestOptions
        // regardless of the argument's class.
        return (GlideRequestOptions) super.b(requestOptions);
    }

    @NonNull
    @Override
    public GlideRequestOptions e() {
        // Here e and O carry no @CheckResult, so lint stays silent when their results are ignored.
        return (GlideRequestOptions) super.e();
    }

    @Override
    @CheckResult
    public GlideRequestOptions clone() {
        // No @NonNull is declared here, so nullness tools treat the result of clone as
        // unannotated, unlike the builder's clone.
        return (GlideRequestOptions) super.clone();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions g(@NonNull Class<?> decodeClass) {
        return (GlideRequestOptions) super.g(decodeClass);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions h(@NonNull j_2 diskCacheStrategy) {
        return (GlideRequestOptions) super.h(diskCacheStrategy);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions i(@NonNull DownsampleStrategy downsampleStrategy) {
        return (GlideRequestOptions) super.i(downsampleStrategy);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions j(@DrawableRes int errorId) {
        // @DrawableRes is enforced only by lint, and any int reaches the superclass unchanged.
        return (GlideRequestOptions) super.j(errorId);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions k(@Nullable Drawable errorDrawable) {
        return (GlideRequestOptions) super.k(errorDrawable);
    }

    @NonNull
    @Override
    public GlideRequestOptions O() {
        return (GlideRequestOptions) super.O();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions P() {
        return (GlideRequestOptions) super.P();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions Q() {
        return (GlideRequestOptions) super.Q();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions R() {
        return (GlideRequestOptions) super.R();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions U(int width, int height) {
        // Width and height are forwarded without validation, so zero or negative values pass
        // through.
        return (GlideRequestOptions) super.U(width, height);
    }
}
