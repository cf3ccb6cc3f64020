// Stand-in for the CSJ (Pangle) ad SDK: plain ads for a project without the vendor's AAR.
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/** A plain feed ad: a title and nothing else; the views it is registered with report clicks. */
public class TTFeedAd implements TTNativeAd {
    /** Opens a landing page (neither a download nor a call). */
    private static final int INTERACTION_TYPE_LANDING_PAGE = 3;

    private final String title;

    TTFeedAd(String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Description, icon, images and logo are always empty or null here; the SDK returns the ad's
     * own.
     */
    public String getDescription() {
        return "";
    }

    public TTImage getIcon() {
        return null;
    }

    public List<TTImage> getImageList() {
        return Collections.emptyList();
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_LANDING_PAGE;
    }

    /** Clicks on clickViews and creativeViews reach the listener, which hears of the show at once. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        if (listener == null) return;
        if (clickViews != null) {
            for (View view : clickViews) view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        if (creativeViews != null) {
            for (View view : creativeViews) view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
        }
        // The SDK reports a show only once the ad is visible.
        listener.onAdShow(this);
    }

    public void destroy() {
    }
}
