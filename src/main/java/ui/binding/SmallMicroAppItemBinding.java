/*
 * Binds the small micro app item: a FlatProgressView, an icon ImageView and a title TextView.
 * Unlike the fragment bindings, inflate adds the layout's views straight into the given parent and
 * binds from that parent, so the binding's root is the parent itself. bind checks the three ids in
 * order and throws a NullPointerException naming the first one missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changliu8.appstore.R;
import com.callerix.phone.assistant.common.widget.FlatProgressView;

import java.util.Objects;

/**
 * View binding for <code>R.layout.view_small_micro_app_item_view</code>.
 */
public final class SmallMicroAppItemBinding implements ViewBinding {
    /** Root view */
    @NonNull
    public final View rootView;

    /**
     * Looked up first, so a layout missing it fails before the icon or title is checked.
     */
    @NonNull
    public final FlatProgressView progressView; // view_small_micro_app_download_view

    @NonNull
    public final ImageView iconView; // view_small_micro_app_icon_view

    @NonNull
    public final TextView titleView; // view_small_micro_app_title_view

    /**
     * rootView may be any View and is never cast, which lets the parent from inflate serve as the
     * root.
     */
    public SmallMicroAppItemBinding(
            @NonNull View rootView,
            @NonNull FlatProgressView progressView,
            @NonNull ImageView iconView,
            @NonNull TextView titleView) {
        this.rootView = rootView;
        this.progressView = progressView;
        this.iconView = iconView;
        this.titleView = titleView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Lookup order is progress, icon, then title. A view found under an id but of another class
     * fails with a ClassCastException at its assignment.
     */
    @NonNull
    public static SmallMicroAppItemBinding bind(@NonNull View rootView) {
        int progressViewId = R.id.view_small_micro_app_download_view;
        FlatProgressView progressView = ViewBindings.findChildViewById(rootView, progressViewId);
        if (progressView != null) {
            int iconViewId = R.id.view_small_micro_app_icon_view;
            ImageView iconView = ViewBindings.findChildViewById(rootView, iconViewId);
            if (iconView != null) {
                int titleViewId = R.id.view_small_micro_app_title_view;
                TextView titleView = ViewBindings.findChildViewById(rootView, titleViewId);
                if (titleView != null) {
                    return new SmallMicroAppItemBinding(rootView, progressView, iconView, titleView);
                } else {
                    // throw missing view
                    throw new NullPointerException("Missing required view with ID: "
                            .concat(rootView.getResources().getResourceName(titleViewId)));

                }
            } else {
                // throw missing view
                throw new NullPointerException("Missing required view with ID: "
                        .concat(rootView.getResources().getResourceName(iconViewId)));
            }
        } else {
            // throw missing view
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(progressViewId)));
        }
    }

    @NonNull
    public static SmallMicroAppItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A null parent fails here with the message "parent", before anything is inflated.
        Objects.requireNonNull(parent, "parent");
        // Inflating with a non-null root and no flag attaches the layout's content to parent. Each
        // call therefore adds another set of views to parent.
        inflater.inflate(R.layout.view_small_micro_app_item_view, parent);
        // bind searches all of parent's descendants, so getRoot returns parent rather than a view
        // created from the layout.
        return bind(parent);
    }
}
