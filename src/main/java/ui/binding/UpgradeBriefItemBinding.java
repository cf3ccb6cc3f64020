/*
 * Binds the upgrade brief item, which is a FrameLayout root holding one ImageView. inflate creates
 * the layout, optionally adds it to parent, then calls bind. bind finds the image by id and throws
 * a NullPointerException naming that id when it is absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changliu8.appstore.R;

/**
 * <p>View binding for <code>R.layout.view_upgrade_brief_item_view</code>.</p>
 */
public final class UpgradeBriefItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final ImageView imageView; // view_upgrade_brief_item_image_view

    public UpgradeBriefItemBinding(
            @NonNull FrameLayout rootLayout,
            @NonNull ImageView imageView) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static UpgradeBriefItemBinding bind(@NonNull View rootView) {
        int imageViewId = R.id.view_upgrade_brief_item_image_view;
        ImageView imageView = ViewBindings.findChildViewById(rootView, imageViewId);
        if (imageView != null) {
            // The root is cast to FrameLayout only after the image is found. A root of another
            // class throws a ClassCastException here.
            return new UpgradeBriefItemBinding((FrameLayout) rootView, imageView);
        } else {
            // throw missing view
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(imageViewId)));
        }
    }

    @NonNull
    public static UpgradeBriefItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only. A null parent is allowed while attachToParent is
        // false.
        View rootView = inflater.inflate(R.layout.view_upgrade_brief_item_view, parent, false);
        // A true flag requires a non-null parent. The root is added before bind, so a bind failure
        // leaves it attached.
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }
}
