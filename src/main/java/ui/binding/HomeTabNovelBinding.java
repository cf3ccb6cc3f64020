/*
 * Binds the novel tab fragment layout. It requires a frame container and a status bar holder under
 * a LinearLayout root, and exposes the root and the holder.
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

import com.changliu8.appstore.R;

/**
 * ViewBinding for the R.layout.fragment_home_tab_novel layout.
 */
public final class HomeTabNovelBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final View statusBarHolder;

    /**
     * novelTabContainer is checked for presence in bind but is not stored in any field.
     */
    public HomeTabNovelBinding(@NonNull LinearLayout rootView,
                               @NonNull FrameLayout novelTabContainer, @NonNull View statusBarHolder) {
        this.rootView = rootView;
        this.statusBarHolder = statusBarHolder;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * A true attachToParent requires a non-null parent, because the root is inflated detached and
     * then added with parent.addView.
     */
    @NonNull
    public static HomeTabNovelBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_home_tab_novel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each id is written to id before its lookup, so a null result breaks out with id naming the
     * missing view. If both views are missing, novel_tab_container is reported because it is
     * searched first.
     */
    @NonNull
    public static HomeTabNovelBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.novel_tab_container;
            FrameLayout novelTabContainer = ViewBindings.findChildViewById(rootView, id);
            if (novelTabContainer == null) {
                break missingId;
            }

            id = R.id.novel_tab_status_bar_holder;
            View statusBarHolder = ViewBindings.findChildViewById(rootView, id);
            if (statusBarHolder == null) {
                break missingId;
            }

            // The cast to LinearLayout comes after both lookups, so a different root type fails
            // with ClassCastException only once both children have been found.
            return new HomeTabNovelBinding((LinearLayout) rootView, novelTabContainer,
                    statusBarHolder);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
