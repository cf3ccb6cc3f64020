/*
 * Binds the apps home tab layout under a LinearLayout root. The layout includes a status bar
 * placeholder, a Banner, a search container, download entry views with a line image and a red
 * point, a top tab widget and a ViewPager2. inflate creates the layout and delegates to bind. bind
 * looks up nine ids in a fixed nested order and throws a NullPointerException naming the first id
 * it cannot find. The constructor receives the root plus all nine found views. In a binding
 * returned from bind, each child field refers to a view found under the root.
 */
package ui.binding;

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
import com.youth.banner.Banner;

/**
 * <p>View binding for <code>R.layout.fragment_home_tab_apps</code>.</p>
 */
public final class FragmentHomeTabAppsBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to LinearLayout. getRoot returns it.
     */
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Typed as plain View, so any view class with this id satisfies the lookup, and it can never
     * fail with a ClassCastException.
     */
    @NonNull
    public final View appsTabStatusBarHolder; // apps_tab_status_bar_holder

    @NonNull
    public final JBUIRoundConstraintLayout searchLayout; // frag_apps_content_search

    /**
     * Filled from the constructor's downloadLine parameter, which bind finds under the
     * frag_apps_tab_dw_line id.
     */
    @NonNull
    public final ImageView fragAppsTabDwLine; // frag_apps_tab_dw_line

    @NonNull
    public final JBUIRoundView redPoint; // frag_apps_tab_red_point

    /**
     * The frag_apps_tab_rl_dw id is distinct from the frag_apps_tab_dw id that bind looks up as a
     * LinearLayout. Both must exist for bind to succeed.
     */
    @NonNull
    public final RelativeLayout downloadContainer; // frag_apps_tab_rl_dw

    @NonNull
    public final TopIndexTabWidget tabWidget; // frag_apps_tab_widget

    @NonNull
    public final ViewPager2 viewPager; // frag_apps_view_pager

    /**
     * Parameter names differ from field names. statusBarHolder goes to appsTabStatusBarHolder and
     * downloadLine to fragAppsTabDwLine, so match by position and type when changing calls.
     */
    public FragmentHomeTabAppsBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull View statusBarHolder,
            @NonNull Banner bannerView,
            @NonNull JBUIRoundConstraintLayout searchLayout,
            @NonNull LinearLayout downloadLayout,
            @NonNull ImageView downloadLine,
            @NonNull JBUIRoundView redPoint,
            @NonNull RelativeLayout downloadContainer,
            @NonNull TopIndexTabWidget tabWidget,
            @NonNull ViewPager2 viewPager) {
        this.rootLayout = rootLayout;
        this.appsTabStatusBarHolder = statusBarHolder;
        this.searchLayout = searchLayout;
        this.fragAppsTabDwLine = downloadLine;
        this.redPoint = redPoint;
        this.downloadContainer = downloadContainer;
        this.tabWidget = tabWidget;
        this.viewPager = viewPager;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentHomeTabAppsBinding bind(@NonNull View rootView) {
        // Lookup order is status bar holder, banner, search, download layout, download line, red
        // point, download container, tab widget, then pager. For example, a layout missing the red
        // point and the pager fails at the sixth step, and only the red point id is named.
        int statusBarHolderViewId = R.id.apps_tab_status_bar_holder;
        View statusBarHolder = ViewBindings.findChildViewById(rootView, statusBarHolderViewId);
        if (statusBarHolder != null) {
            int bannerViewId = R.id.frag_apps_content_banner;
            // Typed as Banner, so a view with this id of another class throws a ClassCastException
            // here. Otherwise a missing one stops bind with the banner id.
            Banner bannerView = ViewBindings.findChildViewById(rootView, bannerViewId);
            if (bannerView != null) {
                int searchLayoutId = R.id.frag_apps_content_search;
                JBUIRoundConstraintLayout searchLayout = ViewBindings.findChildViewById(rootView, searchLayoutId);
                if (searchLayout != null) {
                    int downloadLayoutId = R.id.frag_apps_tab_dw;
                    // Looked up under its own id as a LinearLayout, separately from the
                    // RelativeLayout download container found later.
                    LinearLayout downloadLayout = ViewBindings.findChildViewById(rootView, downloadLayoutId);
                    if (downloadLayout != null) {
                        int downloadLineId = R.id.frag_apps_tab_dw_line;
                        ImageView downloadLine = ViewBindings.findChildViewById(rootView, downloadLineId);
                        if (downloadLine != null) {
                            int redPointId = R.id.frag_apps_tab_red_point;
                            JBUIRoundView redPoint = ViewBindings.findChildViewById(rootView, redPointId);
                            if (redPoint != null) {
                                int downloadContainerId = R.id.frag_apps_tab_rl_dw;
                                RelativeLayout downloadContainer =
                                        ViewBindings.findChildViewById(rootView, downloadContainerId);
                                if (downloadContainer != null) {
                                    int tabWidgetId = R.id.frag_apps_tab_widget;
                                    TopIndexTabWidget tabWidget =
                                            ViewBindings.findChildViewById(rootView, tabWidgetId);
                                    if (tabWidget != null) {
                                        int viewPagerId = R.id.frag_apps_view_pager;
                                        ViewPager2 viewPager =
                                                ViewBindings.findChildViewById(rootView, viewPagerId);
                                        if (viewPager != null) {
                                            // The root is cast to LinearLayout only after all nine
                                            // children are found. A root of another class throws a
                                            // ClassCastException here.
                                            return new FragmentHomeTabAppsBinding(
                                                    (LinearLayout) rootView,
                                                    statusBarHolder,
                                                    bannerView,
                                                    searchLayout,
                                                    downloadLayout,
                                                    downloadLine,
                                                    redPoint,
                                                    downloadContainer,
                                                    tabWidget,
                                                    viewPager);
                                        } else {
                                            // throw missing view
                                            throw new NullPointerException(
                                                    "Missing required view with ID: "
                                                            .concat(
                                                                    rootView
                                                                            .getResources()
                                                                            .getResourceName(viewPagerId)));
                                        }
                                    } else {
                                        // throw missing view
                                        throw new NullPointerException(
                                                "Missing required view with ID: "
                                                        .concat(
                                                                rootView
                                                                        .getResources()
                                                                        .getResourceName(tabWidgetId)));
                                    }
                                } else {
                                    // throw missing view
                                    throw new NullPointerException(
                                            "Missing required view with ID: "
                                                    .concat(
                                                            rootView
                                                                    .getResources()
                                                                    .getResourceName(downloadContainerId)));
                                }
                            } else {
                                // throw missing view
                                throw new NullPointerException(
                                        "Missing required view with ID: "
                                                .concat(
                                                        rootView
                                                                .getResources()
                                                                .getResourceName(redPointId)));
                            }
                        } else {
                            // throw missing view
                            throw new NullPointerException(
                                    "Missing required view with ID: "
                                            .concat(
                                                    rootView
                                                            .getResources()
                                                            .getResourceName(downloadLineId)));
                        }
                    } else {
                        // throw missing view
                        throw new NullPointerException(
                                "Missing required view with ID: "
                                        .concat(
                                                rootView
                                                        .getResources()
                                                        .getResourceName(downloadLayoutId)));
                    }
                } else {
                    // throw missing view
                    throw new NullPointerException("Missing required view with ID: "
                            .concat(rootView.getResources().getResourceName(searchLayoutId)));
                }
            } else {
                // throw missing view
                throw new NullPointerException("Missing required view with ID: "
                        .concat(rootView.getResources().getResourceName(bannerViewId)));
            }
        } else {
            // throw missing view
            throw new NullPointerException(
                    "Missing required view with ID: "
                            .concat(
                                    rootView
                                            .getResources()
                                            .getResourceName(statusBarHolderViewId)));
        }
    }

    @NonNull
    public static FragmentHomeTabAppsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params here. The root is not yet attached.
        View rootView = inflater.inflate(R.layout.fragment_home_tab_apps, parent, false);
        // A true flag requires a non-null parent, since addView is called on it. The root is added
        // before bind, so a bind failure leaves it in parent.
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }
}
