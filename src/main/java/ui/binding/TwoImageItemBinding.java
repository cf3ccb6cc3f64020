/*
 * Binds a layout holding two ImageViews. inflate adds the layout's content directly into a
 * required parent, then calls bind on that parent, which becomes the binding's root. bind looks up
 * the first and then the second image id and throws a NullPointerException naming whichever is
 * missing first.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changliu8.appstore.R;

import java.util.Objects;

/**
 * View binding for <code>R.layout.view_two_image_item_view</code>
 */
public final class TwoImageItemBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final ImageView firstImageView; // two_image_item_first_view

    @NonNull
    public final ImageView secondImageView; // two_image_item_second_view

    /**
     * rootView is stored as given, with no cast, so any View, including the parent from inflate,
     * is accepted.
     */
    public TwoImageItemBinding(
            @NonNull View rootView,
            @NonNull ImageView firstImageView,
            @NonNull ImageView secondImageView) {
        this.rootView = rootView;
        this.firstImageView = firstImageView;
        this.secondImageView = secondImageView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TwoImageItemBinding bind(@NonNull View rootView) {
        // The first image is checked before the second. If both are missing, only the first image
        // id appears in the message.
        int firstImageViewId = R.id.two_image_item_first_view;
        ImageView firstImageView = ViewBindings.findChildViewById(rootView, firstImageViewId);
        if (firstImageView != null) {
            int secondImageViewId = R.id.two_image_item_second_view;
            ImageView secondImageView = ViewBindings.findChildViewById(rootView, secondImageViewId);
            if (secondImageView != null) {
                return new TwoImageItemBinding(rootView, firstImageView, secondImageView);
            } else {
                // throw missing view
                throw new NullPointerException("Missing required view with ID: "
                        .concat(rootView.getResources().getResourceName(secondImageViewId)));
            }
        } else {
            // throw missing view
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(firstImageViewId)));
        }
    }

    @NonNull
    public static TwoImageItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Rejects a null parent with the message "parent" before inflating.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the content to parent immediately, so repeated calls
        // add more copies to parent.
        inflater.inflate(R.layout.view_two_image_item_view, parent);
        // Binding from parent means getRoot returns the caller's container, not a new view.
        return bind(parent);
    }
}
