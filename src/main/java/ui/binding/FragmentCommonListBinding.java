/*
 * Binds the common list layout: a FrameLayout root holding an empty view, a loading view, a
 * RecyclerView and a SmartRefreshLayout, whose pull header and footer must also be present.
 * inflate builds the layout and calls bind. bind finds six children by id in a nested chain and
 * throws a NullPointerException naming the first id it cannot find. The constructor is called only
 * after the whole chain succeeds, so the public fields of a binding from bind or inflate are never
 * null. The header and footer must be found for bind to succeed, and they are passed to the
 * constructor alongside the list views.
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

/**
 * View binding for {@code R.layout.fragment_common_list_view}.
 */
public final class FragmentCommonListBinding implements ViewBinding {
    /**
     * The view given to bind, cast to FrameLayout, and the value getRoot returns.
     */
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final CommonEmptyView emptyView; // frag_common_empty_view

    @NonNull
    public final CommonLoadingView loadingView; // frag_common_loading_view

    /**
     * Found by id anywhere below the root, so its position in the hierarchy does not matter to
     * bind.
     */
    @NonNull
    public final RecyclerView recyclerView; // frag_common_recycler_view

    @NonNull
    public final SmartRefreshLayout refreshLayout; // frag_common_refresh_layout

    /**
     * The header and footer arrive as typed parameters, so bind must find views of exactly those
     * classes. The constructor performs no checks of its own.
     */
    public FragmentCommonListBinding(
            @NonNull FrameLayout rootLayout,
            @NonNull CommonEmptyView emptyView,
            @NonNull CommonLoadingView loadingView,
            @NonNull RecyclerView recyclerView,
            @NonNull PullToRefreshFooter refreshFooter,
            @NonNull PullToRefreshHeader refreshHeader,
            @NonNull SmartRefreshLayout refreshLayout) {
        this.rootLayout = rootLayout;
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
    public static FragmentCommonListBinding bind(@NonNull View rootView) {
        // Lookups run empty, loading, recycler, footer, header, then refresh layout. For example,
        // a layout lacking only the header id fails at the fifth lookup. The message then ends
        // with that id's full resource name as getResourceName gives it, in package:type/entry
        // form.
        int emptyViewId = R.id.frag_common_empty_view;
        // The typed assignment means a view with this id that is not a CommonEmptyView fails with
        // a ClassCastException instead of the missing-view message.
        CommonEmptyView emptyView = ViewBindings.findChildViewById(rootView, emptyViewId);
        if (emptyView != null) {
            int loadingViewId = R.id.frag_common_loading_view;
            CommonLoadingView loadingView = ViewBindings.findChildViewById(rootView, loadingViewId);
            if (loadingView != null) {
                int recyclerViewId = R.id.frag_common_recycler_view;
                RecyclerView recyclerView =
                        ViewBindings.findChildViewById(rootView, recyclerViewId);
                if (recyclerView != null) {
                    // The footer is looked up by its own id rather than taken from the refresh
                    // layout, so the layout must give it this id explicitly.
                    int refreshFooterId = R.id.frag_common_refresh_footer;
                    PullToRefreshFooter refreshFooter =
                            ViewBindings.findChildViewById(rootView, refreshFooterId);
                    if (refreshFooter != null) {
                        int refreshHeaderId = R.id.frag_common_refresh_header;
                        PullToRefreshHeader refreshHeader =
                                ViewBindings.findChildViewById(rootView, refreshHeaderId);
                        if (refreshHeader != null) {
                            int refreshLayoutId = R.id.frag_common_refresh_layout;
                            SmartRefreshLayout refreshLayout =
                                    ViewBindings.findChildViewById(rootView, refreshLayoutId);
                            if (refreshLayout != null) {
                                // The root is cast only after all six children are found. A root
                                // that is not a FrameLayout throws a ClassCastException here.
                                return new FragmentCommonListBinding(
                                        (FrameLayout) rootView,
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
    }

    @NonNull
    public static FragmentCommonListBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater derive layout params for the root
        // from parent without adding it.
        View rootView = inflater.inflate(R.layout.fragment_common_list_view, parent, false);
        // A true flag requires a non-null parent, because addView is called on it directly. The
        // root is added before bind runs, so a bind failure leaves it in parent.
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }
}
