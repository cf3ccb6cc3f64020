/*
 * Binds the featured list layout: a FrameLayout root holding a horizontal category tab widget, an
 * empty view, a loading view, a RecyclerView and a SmartRefreshLayout with its pull header and
 * footer. inflate creates the layout from resources and passes its root to bind. bind walks seven
 * ids in a fixed nested order and calls the constructor only when each one resolves. Otherwise it
 * throws a NullPointerException whose message names the first missing id. The fields are final and
 * assigned once, so a binding returned by bind or inflate always holds non-null views found under
 * its root.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changliu8.appstore.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.callerix.phone.assistant.common.pullrefresh.PullToRefreshFooter;
import com.callerix.phone.assistant.common.pullrefresh.PullToRefreshHeader;
import com.callerix.phone.assistant.common.widget.CommonEmptyView;
import com.callerix.phone.assistant.common.widget.CommonLoadingView;
import com.callerix.phone.assistant.uipages.widget.CategoryHTabWidget;

/**
 * View binding for {@code R.layout.fragment_featured_list_view}.
 */
public final class FragmentFeaturedListBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to FrameLayout. getRoot returns it.
     */
    @NonNull
    public final FrameLayout rootLayout;

    /**
     * Checked first in bind, so a layout missing it fails before any other id is tried.
     */
    @NonNull
    public final CategoryHTabWidget categoryTabWidget; // frag_featured_list_category_layout

    @NonNull
    public final CommonEmptyView emptyView; // frag_featured_list_empty_view

    @NonNull
    public final CommonLoadingView loadingView; // frag_featured_list_loading_view

    @NonNull
    public final RecyclerView recyclerView; // frag_featured_list_recycler_view

    @NonNull
    public final SmartRefreshLayout refreshLayout; // frag_featured_list_refresh_layout

    /**
     * No validation happens here. bind is what guarantees each argument was found and has the
     * declared type.
     */
    public FragmentFeaturedListBinding(
            @NonNull FrameLayout rootLayout,
            @NonNull CategoryHTabWidget categoryTabWidget,
            @NonNull CommonEmptyView emptyView,
            @NonNull CommonLoadingView loadingView,
            @NonNull RecyclerView recyclerView,
            @NonNull PullToRefreshFooter refreshFooter,
            @NonNull PullToRefreshHeader refreshHeader,
            @NonNull SmartRefreshLayout refreshLayout) {
        this.rootLayout = rootLayout;
        this.categoryTabWidget = categoryTabWidget;
        this.emptyView = emptyView;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentFeaturedListBinding bind(@NonNull View rootView) {
        // Lookup order is category tab, empty, loading, recycler, footer, header, then refresh
        // layout. For example, a layout missing both the recycler and the refresh layout fails at
        // the fourth lookup, and only the recycler id appears in the message.
        int categoryTabId = R.id.frag_featured_list_category_layout;
        // The generic lookup is cast to the declared type on assignment. A view with this id that
        // is not a CategoryHTabWidget throws a ClassCastException here.
        CategoryHTabWidget categoryTabWidget = ViewBindings.findChildViewById(rootView, categoryTabId);
        if (categoryTabWidget != null) {
            int emptyViewId = R.id.frag_featured_list_empty_view;
            CommonEmptyView emptyView = ViewBindings.findChildViewById(rootView, emptyViewId);
            if (emptyView != null) {
                int loadingViewId = R.id.frag_featured_list_loading_view;
                CommonLoadingView loadingView = ViewBindings.findChildViewById(rootView, loadingViewId);
                if (loadingView != null) {
                    int recyclerViewId = R.id.frag_featured_list_recycler_view;
                    RecyclerView recyclerView =
                            ViewBindings.findChildViewById(rootView, recyclerViewId);
                    if (recyclerView != null) {
                        // The footer and header each need their own id in the layout, because they
                        // are looked up directly rather than through the refresh layout.
                        int refreshFooterId = R.id.frag_featured_list_refresh_footer;
                        PullToRefreshFooter refreshFooter =
                                ViewBindings.findChildViewById(rootView, refreshFooterId);
                        if (refreshFooter != null) {
                            int refreshHeaderId = R.id.frag_featured_list_refresh_header;
                            PullToRefreshHeader refreshHeader =
                                    ViewBindings.findChildViewById(rootView, refreshHeaderId);
                            if (refreshHeader != null) {
                                int refreshLayoutId = R.id.frag_featured_list_refresh_layout;
                                SmartRefreshLayout refreshLayout =
                                        ViewBindings.findChildViewById(rootView, refreshLayoutId);
                                if (refreshLayout != null) {
                                    // The root cast comes last, after all seven children are
                                    // found. A root that is not a FrameLayout throws a
                                    // ClassCastException at this point.
                                    return new FragmentFeaturedListBinding(
                                            (FrameLayout) rootView,
                                            categoryTabWidget,
                                            emptyView,
                                            loadingView,
                                            recyclerView,
                                            refreshFooter,
                                            refreshHeader,
                                            refreshLayout);
                                } else {
                                    // throw missing view
                                    throw new NullPointerException(
                                            "Missing required view with ID: "
                                                    .concat(
                                                            rootView
                                                                    .getResources()
                                                                    .getResourceName(refreshLayoutId)));
                                }
                            } else {
                                // throw missing view
                                throw new NullPointerException(
                                        "Missing required view with ID: "
                                                .concat(
                                                        rootView
                                                                .getResources()
                                                                .getResourceName(refreshHeaderId)));
                            }
                        } else {
                            // throw missing view
                            throw new NullPointerException(
                                    "Missing required view with ID: "
                                            .concat(
                                                    rootView
                                                            .getResources()
                                                            .getResourceName(refreshFooterId)));
                        }
                    } else {
                        // throw missing view
                        throw new NullPointerException("Missing required view with ID: "
                                .concat(rootView.getResources().getResourceName(recyclerViewId)));
                    }
                } else {
                    // throw missing view
                    throw new NullPointerException("Missing required view with ID: "
                            .concat(rootView.getResources().getResourceName(loadingViewId)));
                }
            } else {
                // throw missing view
                throw new NullPointerException("Missing required view with ID: "
                        .concat(rootView.getResources().getResourceName(emptyViewId)));
            }
        } else {
            // throw missing view
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(categoryTabId)));
        }
    }

    @NonNull
    public static FragmentFeaturedListBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here, and the root is not attached yet. A null parent
        // leaves the root without them.
        View rootView = inflater.inflate(R.layout.fragment_featured_list_view, parent, false);
        // A true flag needs a non-null parent for addView. Attaching happens before bind, so if
        // bind throws, the view stays in parent.
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }
}
