/*
 * Holds typed references to the views of the tab layout, found once so callers never search by id
 * again. inflate builds the layout and passes its root to bind. bind looks up each required child
 * in a fixed order, then either builds the binding with all of them or throws, naming the first id
 * it could not find. Every field is final and non-null, so a built binding always has every view.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.changliu8.appstore.R;
import com.callerix.phone.assistant.uipages.widget.TopIndexTabWidget;
import com.callerix.phone.jbui.round.JBUIRoundConstraintLayout;
import com.callerix.phone.jbui.round.JBUIRoundView;

/**
 * View binding for <code>R.layout.fragment_home_tab_featured</code>, the Home tab: search box,
 * download icon with its badge, the page tabs and their pager.
 */
public final class HomeFeaturedBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final View featuredTabStatusBarHolder; // featured_tab_status_bar_holder

    @NonNull
    public final JBUIRoundConstraintLayout fragFeaturedTabSearch; // frag_featured_tab_search

    @NonNull
    public final RelativeLayout fragFeaturedTabDownload; // frag_featured_tab_download

    @NonNull
    public final ImageView fragFeaturedTabDwLine; // frag_featured_tab_dw_line

    @NonNull
    public final JBUIRoundView fragFeaturedTabDwBadge; // frag_featured_tab_dw_badge

    @NonNull
    public final TopIndexTabWidget fragFeaturedTabIndicator; // frag_featured_tab_indicator

    @NonNull
    public final ViewPager2 fragFeaturedViewPager; // frag_featured_view_pager

    /**
     * Only stores the views; bind is the usual way to get an instance, since it checks that every
     * view exists.
     */
    public HomeFeaturedBinding(@NonNull LinearLayout rootView, @NonNull View featuredTabStatusBarHolder,
            @NonNull JBUIRoundConstraintLayout fragFeaturedTabSearch,
            @NonNull RelativeLayout fragFeaturedTabDownload, @NonNull ImageView fragFeaturedTabDwLine,
            @NonNull JBUIRoundView fragFeaturedTabDwBadge,
            @NonNull TopIndexTabWidget fragFeaturedTabIndicator,
            @NonNull ViewPager2 fragFeaturedViewPager) {
        this.rootView = rootView;
        this.featuredTabStatusBarHolder = featuredTabStatusBarHolder;
        this.fragFeaturedTabSearch = fragFeaturedTabSearch;
        this.fragFeaturedTabDownload = fragFeaturedTabDownload;
        this.fragFeaturedTabDwLine = fragFeaturedTabDwLine;
        this.fragFeaturedTabDwBadge = fragFeaturedTabDwBadge;
        this.fragFeaturedTabIndicator = fragFeaturedTabIndicator;
        this.fragFeaturedViewPager = fragFeaturedViewPager;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is inflated detached, with parent only supplying layout params, and the root is
     * added to parent by hand when attachToParent is true.
     */
    @NonNull
    public static HomeFeaturedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_home_tab_featured, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Fails fast with a NullPointerException instead of returning a binding that lacks a view.
     */
    @NonNull
    public static HomeFeaturedBinding bind(@NonNull View rootView) {
        // Declared outside the block, so after a break it still holds the id of the lookup that
        // failed.
        int id;
        // Every failed lookup breaks out of this labelled block to the throw below; only a full
        // set of views reaches the return.
        missingId: {
            id = R.id.featured_tab_status_bar_holder;
            View featuredTabStatusBarHolder = ViewBindings.findChildViewById(rootView, id);
            if (featuredTabStatusBarHolder == null) {
                break missingId;
            }

            id = R.id.frag_featured_tab_search;
            JBUIRoundConstraintLayout fragFeaturedTabSearch = ViewBindings.findChildViewById(rootView, id);
            if (fragFeaturedTabSearch == null) {
                break missingId;
            }

            id = R.id.frag_featured_tab_download;
            RelativeLayout fragFeaturedTabDownload = ViewBindings.findChildViewById(rootView, id);
            if (fragFeaturedTabDownload == null) {
                break missingId;
            }

            id = R.id.frag_featured_tab_dw_line;
            ImageView fragFeaturedTabDwLine = ViewBindings.findChildViewById(rootView, id);
            if (fragFeaturedTabDwLine == null) {
                break missingId;
            }

            id = R.id.frag_featured_tab_dw_badge;
            JBUIRoundView fragFeaturedTabDwBadge = ViewBindings.findChildViewById(rootView, id);
            if (fragFeaturedTabDwBadge == null) {
                break missingId;
            }

            id = R.id.frag_featured_tab_indicator;
            TopIndexTabWidget fragFeaturedTabIndicator = ViewBindings.findChildViewById(rootView, id);
            if (fragFeaturedTabIndicator == null) {
                break missingId;
            }

            id = R.id.frag_featured_view_pager;
            ViewPager2 fragFeaturedViewPager = ViewBindings.findChildViewById(rootView, id);
            if (fragFeaturedViewPager == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so bind on a root of another type throws
            // ClassCastException.
            return new HomeFeaturedBinding((LinearLayout) rootView, featuredTabStatusBarHolder,
                    fragFeaturedTabSearch, fragFeaturedTabDownload, fragFeaturedTabDwLine,
                    fragFeaturedTabDwBadge, fragFeaturedTabIndicator, fragFeaturedViewPager);
        }
        // Reached only by a break. getResourceName turns the failing id into its package:type/name
        // text for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
