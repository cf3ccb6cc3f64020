/*
 * Binds one banner page: a FrameLayout root with an image, an icon, a title and a download area
 * with a FlatProgressView. inflate builds the layout without attaching it, adds it to parent when
 * attachToParent is true, and binds the new root, so each call yields its own view tree. bind
 * finds the five children in order, throws NullPointerException naming the first missing id, and
 * casts the root to FrameLayout.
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
import com.callerix.phone.assistant.common.widget.FlatProgressView;
import com.callerix.phone.jbui.alpha.JBUIAlphaImageView;

public final class LoopBannerItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Bound to view_loop_item_download_container; downloadView is looked up on its own from the
   * root, so the binding does not depend on it sitting inside this container.
   */
  @NonNull
  public final LinearLayout downloadContainer;

  /**
   * FlatProgressView bound to view_loop_item_download_view.
   */
  @NonNull
  public final FlatProgressView downloadView;

  @NonNull
  public final ImageView iconView;

  /**
   * JBUIAlphaImageView bound to view_loop_item_image_view, separate from the plain ImageView in
   * iconView.
   */
  @NonNull
  public final JBUIAlphaImageView imageView;

  @NonNull
  public final TextView titleView;

  public LoopBannerItemBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout viewLoopItemDownloadContainer,
      @NonNull FlatProgressView viewLoopItemDownloadView,
      @NonNull ImageView viewLoopItemIconView, @NonNull JBUIAlphaImageView viewLoopItemImageView,
      @NonNull TextView viewLoopItemTitleView) {
    this.rootView = rootView;
    this.downloadContainer = viewLoopItemDownloadContainer;
    this.downloadView = viewLoopItemDownloadView;
    this.iconView = viewLoopItemIconView;
    this.imageView = viewLoopItemImageView;
    this.titleView = viewLoopItemTitleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoopBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when non-null, only supplies layout params here; attachment happens in the addView
    // below.
    View root = inflater.inflate(R.layout.view_loop_banner_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoopBannerItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    // Example: a layout with container, download and icon views but no image view stops at the
    // fourth lookup with id set to view_loop_item_image_view.
    missingId: {
      id = R.id.view_loop_item_download_container;
      LinearLayout viewLoopItemDownloadContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewLoopItemDownloadContainer == null) {
        break missingId;
      }

      id = R.id.view_loop_item_download_view;
      FlatProgressView viewLoopItemDownloadView = ViewBindings.findChildViewById(rootView, id);
      if (viewLoopItemDownloadView == null) {
        break missingId;
      }

      id = R.id.view_loop_item_icon_view;
      ImageView viewLoopItemIconView = ViewBindings.findChildViewById(rootView, id);
      if (viewLoopItemIconView == null) {
        break missingId;
      }

      id = R.id.view_loop_item_image_view;
      JBUIAlphaImageView viewLoopItemImageView = ViewBindings.findChildViewById(rootView, id);
      if (viewLoopItemImageView == null) {
        break missingId;
      }

      id = R.id.view_loop_item_title_view;
      TextView viewLoopItemTitleView = ViewBindings.findChildViewById(rootView, id);
      if (viewLoopItemTitleView == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all five lookups succeed, so a wrong root type
      // surfaces as ClassCastException rather than as the missing-view error.
      return new LoopBannerItemBinding((FrameLayout) rootView, viewLoopItemDownloadContainer,
          viewLoopItemDownloadView, viewLoopItemIconView, viewLoopItemImageView,
          viewLoopItemTitleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
