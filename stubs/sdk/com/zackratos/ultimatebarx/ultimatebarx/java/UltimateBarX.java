// Stand-in for UltimateBarX (JitPack only): sets the status and navigation bars of an Activity's window.
package com.zackratos.ultimatebarx.ultimatebarx.java;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import java.util.Map;
import java.util.WeakHashMap;

public final class UltimateBarX {
    /** Views that already carry the status bar's height in their top padding. */
    private static final Map<View, Boolean> PADDED = new WeakHashMap<>();

    private UltimateBarX() {
    }

    public static Bar statusBar(Activity activity) {
        return new Bar(activity, true);
    }

    public static Bar statusBar(Fragment fragment) {
        // Uses the host activity's window, so the whole screen's bar changes, whereas the library
        // can give a fragment a bar of its own inside the fragment's view.
        return new Bar(fragment.requireActivity(), true);
    }

    public static Bar navigationBar(Activity activity) {
        return new Bar(activity, false);
    }

    public static Bar navigationBar(Fragment fragment) {
        return new Bar(fragment.requireActivity(), false);
    }

    /** Adds the status bar's height to the view's top padding, and to its height when that is fixed (0 included); once per view. */
    public static void addStatusBarTopPadding(View view) {
        if (PADDED.put(view, Boolean.TRUE) != null) return;
        Resources res = view.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        int height = id == 0 ? 0 : res.getDimensionPixelSize(id);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height >= 0) {
            params.height += height;
            view.setLayoutParams(params);
        }
    }

    /** One bar's colour and light flag, starting from what the window has now; apply() writes them. */
    public static final class Bar {
        private final Window window;
        private final boolean status;
        private int color;
        private int flags;

        Bar(Activity activity, boolean status) {
            this.window = activity.getWindow();
            this.status = status;
            this.color = status ? window.getStatusBarColor() : window.getNavigationBarColor();
            this.flags = window.getDecorView().getSystemUiVisibility();
        }

        /** A clear bar with the content drawn under it (status bar) or up to it (navigation bar). */
        public Bar transparent() {
            color = Color.TRANSPARENT;
            if (status) flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            return this;
        }

        public Bar color(int color) {
            this.color = color;
            return this;
        }

        /** Light bar: dark icons. */
        public Bar light(boolean light) {
            int flag = lightFlag();
            flags = light ? flags | flag : flags & ~flag;
            return this;
        }

        public boolean getLight() {
            return (flags & lightFlag()) != 0;
        }

        public void setLight(boolean light) {
            light(light);
        }

        public void apply() {
            window.clearFlags(status ? WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                : WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (status) {
                window.setStatusBarColor(color);
            } else {
                window.setNavigationBarColor(color);
            }
            window.getDecorView().setSystemUiVisibility(flags);
        }

        private int lightFlag() {
            return status ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
    }
}
