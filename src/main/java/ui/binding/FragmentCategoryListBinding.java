/*
 * Holds typed references to the views of the category list layout under a FrameLayout root: a
 * content container, an empty view, a loading view, a vertical tab widget and a ViewPager2.
 * inflate builds the layout from resources and hands its root to bind. bind looks up each child by
 * id in a fixed order and creates the binding only when every lookup succeeds. A missing child
 * ends the chain with a NullPointerException naming the first absent id, so a caller never gets a
 * partly filled binding. The fields are final and set once in the constructor.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.changliu8.appstore.R;
import com.callerix.phone.assistant.common.widget.CommonEmptyView;
import com.callerix.phone.assistant.common.widget.CommonLoadingView;
import com.callerix.phone.assistant.uipages.widget.CategoryVTabWidget;

/**
 * View binding for {@code R.layout.fragment_category_list_view}.
 */
public final class FragmentCategoryListBinding implements ViewBinding {
    /**
     * The same object that was passed to bind, cast to FrameLayout. getRoot returns it, so it is
     * the view a fragment hands back as its content.
     */
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final LinearLayout contentView; // frag_category_content_view

    @NonNull
    public final CommonEmptyView emptyView; // frag_category_empty_view

    @NonNull
    public final CommonLoadingView loadingView; // frag_category_loading_view

    @NonNull
    public final CategoryVTabWidget tabWidget; // frag_category_tab_widget

    @NonNull
    public final ViewPager2 viewPager; // frag_category_view_pager

    /**
     * The constructor checks nothing itself. bind is the path that guarantees each argument was
     * found under the root.
     */
    public FragmentCategoryListBinding(
            @NonNull FrameLayout rootLayout,
            @NonNull LinearLayout contentView,
            @NonNull CommonEmptyView emptyView,
            @NonNull CommonLoadingView loadingView,
            @NonNull CategoryVTabWidget tabWidget,
            @NonNull ViewPager2 viewPager) {
        this.rootLayout = rootLayout;
        this.contentView = contentView;
        this.emptyView = emptyView;
        this.loadingView = loadingView;
        this.tabWidget = tabWidget;
        this.viewPager = viewPager;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentCategoryListBinding bind(@NonNull View rootView) {
        // Lookups run content view, empty view, loading view, tab widget, then view pager, and the
        // first null stops the chain. For example, if both the empty view and the pager were
        // missing, the exception would name only the empty view id.
        int contentViewId = R.id.frag_category_content_view;
        // findChildViewById returns whatever view type the assignment asks for. A view with this
        // id but of another class therefore fails here with a ClassCastException rather than a
        // NullPointerException.
        LinearLayout contentView = ViewBindings.findChildViewById(rootView, contentViewId);
        if (contentView != null) {
            int emptyViewId = R.id.frag_category_empty_view;
            CommonEmptyView emptyView = ViewBindings.findChildViewById(rootView, emptyViewId);
            if (emptyView != null) {
                int loadingViewId = R.id.frag_category_loading_view;
                CommonLoadingView loadingView = ViewBindings.findChildViewById(rootView, loadingViewId);
                if (loadingView != null) {
                    int tabWidgetId = R.id.frag_category_tab_widget;
                    CategoryVTabWidget tabWidget = ViewBindings.findChildViewById(rootView, tabWidgetId);
                    if (tabWidget != null) {
                        int viewPagerId = R.id.frag_category_view_pager;
                        ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, viewPagerId);
                        if (viewPager != null) {
                            // The root is cast only after every child is found. A root that is not
                            // a FrameLayout throws a ClassCastException at this point, not
                            // earlier.
                            return new FragmentCategoryListBinding(
                                    (FrameLayout) rootView,
                                    contentView,
                                    emptyView,
                                    loadingView,
                                    tabWidget,
                                    viewPager);
                        } else {
                            // throw missing view
                            throw new NullPointerException("Missing required view with ID: "
                                    .concat(rootView.getResources().getResourceName(viewPagerId)));

                        }
                    } else {
                        // throw missing view
                        throw new NullPointerException("Missing required view with ID: "
                                .concat(rootView.getResources().getResourceName(tabWidgetId)));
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
                    .concat(rootView.getResources().getResourceName(contentViewId)));
        }
    }

    @NonNull
    public static FragmentCategoryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but without attaching lets the inflater give the root layout
        // params from parent without adding it. With a null parent the root gets no such params.
        View rootView = inflater.inflate(R.layout.fragment_category_list_view, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it directly.
        // The view is added before bind runs, so a failed bind leaves it attached.
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }
}
