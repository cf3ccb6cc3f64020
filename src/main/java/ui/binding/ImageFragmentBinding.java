/*
 * Binds the image fragment layout and exposes its RelativeLayout root twice, as rootView and as
 * container, together with the image view found by id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changliu8.appstore.R;

/**
 * ViewBinding for the R.layout.fragment_image layout.
 */
public final class ImageFragmentBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    /**
     * Same object as rootView, since bind obtains it by casting the root rather than by a lookup.
     */
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final ImageView imageView;

    public ImageFragmentBinding(@NonNull RelativeLayout rootView,
                                @NonNull RelativeLayout container, @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.container = container;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageFragmentBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The root is taken directly because ViewBindings.findChildViewById searches only
            // below the root, so an id on the root itself would never be found. This cast runs
            // before id is set, and a wrong root type fails here with ClassCastException.
            RelativeLayout container = (RelativeLayout) rootView;

            id = R.id.frag_image_view;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            return new ImageFragmentBinding((RelativeLayout) rootView, container, imageView);
        }
        // frag_image_view is the only view that can be missing, so it is the only name this
        // message can carry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
