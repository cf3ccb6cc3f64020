/*
 * Inflates the pull-to-refresh header layout and exposes its title text, rotating image and
 * progress image as typed fields. inflate creates the tree and passes its root to bind. bind
 * resolves four child ids in a fixed order and calls the constructor only when all four are found.
 * Otherwise it throws a NullPointerException naming the first id that had no view.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changliu8.appstore.R;

public final class PullToRefreshHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView rotateView;

  @NonNull
  public final ImageView progressBar;

  /**
   * The arguments map by position to titleText, rotateView and progressBar. The two ImageView
   * parameters sit side by side, so swapping them still compiles but crosses the fields.
   */
  public PullToRefreshHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout ptrRefreshHeaderLayout, @NonNull TextView ptrRefreshHeaderTitle,
      @NonNull ImageView ptrRefreshRotateView, @NonNull ImageView ptrRefreshViewProgressbar) {
    this.rootView = rootView;
    this.titleText = ptrRefreshHeaderTitle;
    this.rotateView = ptrRefreshRotateView;
    this.progressBar = ptrRefreshViewProgressbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PullToRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is handled outside the inflater: the root takes layout params from parent but is
    // added only when requested. In that case parent must be non-null.
    View root = inflater.inflate(R.layout.layout_pull_to_refresh_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PullToRefreshHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order layout, title, rotate view, progress bar. Because id is set before
    // each one, if both the rotate view and the progress bar are missing, the message names
    // ptr_refresh_rotate_view, the first to fail.
    missingId: {
      id = R.id.ptr_refresh_header_layout;
      FrameLayout ptrRefreshHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (ptrRefreshHeaderLayout == null) {
        break missingId;
      }

      id = R.id.ptr_refresh_header_title;
      TextView ptrRefreshHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (ptrRefreshHeaderTitle == null) {
        break missingId;
      }

      id = R.id.ptr_refresh_rotate_view;
      ImageView ptrRefreshRotateView = ViewBindings.findChildViewById(rootView, id);
      if (ptrRefreshRotateView == null) {
        break missingId;
      }

      id = R.id.ptr_refresh_view_progressbar;
      ImageView ptrRefreshViewProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (ptrRefreshViewProgressbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new PullToRefreshHeaderBinding((LinearLayout) rootView, ptrRefreshHeaderLayout,
          ptrRefreshHeaderTitle, ptrRefreshRotateView, ptrRefreshViewProgressbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
