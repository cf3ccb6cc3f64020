/*
 * Binds the image preview activity layout. The inflate overloads build the tree, and bind finds
 * the page indicator, status view and ViewPager2 by id, failing on the first one that is absent.
 * The RelativeLayout root also serves as imagePreviewContainer, which the constructor accepts but
 * does not store.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.changliu8.appstore.R;
import com.callerix.phone.assistant.common.indicator.impl.CirclePageIndicator;

/**
 * ViewBinding for the R.layout.activity_image_preview layout.
 */
public final class ImagePreviewBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final CirclePageIndicator indicator;

    @NonNull
    public final View statusView;

    @NonNull
    public final ViewPager2 pager;

    public ImagePreviewBinding(@NonNull RelativeLayout rootView,
                               @NonNull CirclePageIndicator indicator, @NonNull RelativeLayout imagePreviewContainer,
                               @NonNull View statusView, @NonNull ViewPager2 pager) {
        this.rootView = rootView;
        this.indicator = indicator;
        this.statusView = statusView;
        this.pager = pager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so no parent supplies layout params for the root's layout
     * attributes.
     */
    @NonNull
    public static ImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_image_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImagePreviewBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The indicator is searched first, so if it and the pager are both absent, the message
            // names act_image_preview_indicator.
            id = R.id.act_image_preview_indicator;
            CirclePageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            // Obtained by casting rather than lookup, because findChildViewById never matches the
            // root itself. Because it sits between the lookups, a wrong root type throws
            // ClassCastException after the indicator is found but before the status view is
            // searched.
            RelativeLayout imagePreviewContainer = (RelativeLayout) rootView;

            id = R.id.act_image_preview_status_view;
            View statusView = ViewBindings.findChildViewById(rootView, id);
            if (statusView == null) {
                break missingId;
            }

            id = R.id.act_image_preview_view_pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            // Reached only when all three lookups return non-null views. The container argument is
            // the same object as rootView.
            return new ImagePreviewBinding((RelativeLayout) rootView, indicator, imagePreviewContainer, statusView, pager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
