/*
 * Inflates the pull-to-refresh footer layout and exposes its views as typed fields. inflate builds
 * the view tree and passes the root to bind. bind looks up each required child by id and hands the
 * views to the constructor. If a child is missing, bind throws a NullPointerException naming that
 * id, so a binding is returned only when every lookup succeeded.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changliu8.appstore.R;

public final class PullToRefreshFooterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ptrRefreshFooterViewProgress;

  public PullToRefreshFooterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ptrRefreshFooterTitle, @NonNull ImageView ptrRefreshFooterViewProgress) {
    this.rootView = rootView;
    this.ptrRefreshFooterViewProgress = ptrRefreshFooterViewProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PullToRefreshFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so parent only supplies layout params here. When
    // attachToParent is true the root is added explicitly below, and parent must then be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.layout_pull_to_refresh_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PullToRefreshFooterBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break leaves it holding the id that failed. For
    // example, if the title is found but the progress image is not, the message ends in
    // ptr_refresh_footer_view_progress.
    missingId: {
      id = R.id.ptr_refresh_footer_title;
      TextView ptrRefreshFooterTitle = ViewBindings.findChildViewById(rootView, id);
      if (ptrRefreshFooterTitle == null) {
        break missingId;
      }

      id = R.id.ptr_refresh_footer_view_progress;
      ImageView ptrRefreshFooterViewProgress = ViewBindings.findChildViewById(rootView, id);
      if (ptrRefreshFooterViewProgress == null) {
        break missingId;
      }

      // Both lookups succeeded at this point. The cast throws ClassCastException if the layout's
      // root is not a LinearLayout.
      return new PullToRefreshFooterBinding((LinearLayout) rootView, ptrRefreshFooterTitle,
          ptrRefreshFooterViewProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
