/*
 * Gives typed access to a single app row: description, title and more texts, an icon, a download
 * progress view and its container, and a number shown both as an image and as text. inflate adds
 * the layout into the required parent and binds that parent, so the parent becomes the root. bind
 * resolves all eight children in a fixed order and throws a NullPointerException naming the first
 * missing id, so it never builds a binding with a null field.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changliu8.appstore.R;
import com.callerix.phone.assistant.common.widget.FlatProgressView;

import java.util.Objects;

public final class SingleAppItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView descView;

  @NonNull
  public final FrameLayout downloadContainer;

  @NonNull
  public final FlatProgressView downloadView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView moreView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView numberImageView;

  @NonNull
  public final TextView numberTextView;

  /**
   * Argument order must match the call in bind below; several parameters share the TextView or
   * ImageView type, so a swap would still compile but bind the wrong views.
   */
  public SingleAppItemBinding(@NonNull View rootView, @NonNull TextView descView,
      @NonNull FrameLayout downloadContainer, @NonNull FlatProgressView downloadView,
      @NonNull ImageView iconView, @NonNull TextView moreView, @NonNull TextView titleView,
      @NonNull ImageView numberImageView, @NonNull TextView numberTextView) {
    this.rootView = rootView;
    this.descView = descView;
    this.downloadContainer = downloadContainer;
    this.downloadView = downloadView;
    this.iconView = iconView;
    this.moreView = moreView;
    this.titleView = titleView;
    this.numberImageView = numberImageView;
    this.numberTextView = numberTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleAppItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_single_app_item_view, parent);
    // bind receives parent rather than an inflated root, because inflating with a parent attaches
    // the views, and the children are then searched for under parent.
    return bind(parent);
  }

  @NonNull
  public static SingleAppItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.view_single_app_desc_view;
      TextView descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.view_single_app_download_container;
      FrameLayout downloadContainer = ViewBindings.findChildViewById(rootView, id);
      if (downloadContainer == null) {
        break missingId;
      }

      // The container and the progress view are checked as two separate ids, and both must be
      // present.
      id = R.id.view_single_app_download_view;
      FlatProgressView downloadView = ViewBindings.findChildViewById(rootView, id);
      if (downloadView == null) {
        break missingId;
      }

      id = R.id.view_single_app_icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.view_single_app_more_view;
      TextView moreView = ViewBindings.findChildViewById(rootView, id);
      if (moreView == null) {
        break missingId;
      }

      id = R.id.view_single_app_title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.view_single_number_image_view;
      ImageView numberImageView = ViewBindings.findChildViewById(rootView, id);
      if (numberImageView == null) {
        break missingId;
      }

      // This is the last lookup. When only the number text is missing, the first seven lookups
      // succeed and the message names view_single_number_text_view.
      id = R.id.view_single_number_text_view;
      TextView numberTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberTextView == null) {
        break missingId;
      }

      return new SingleAppItemBinding(rootView, descView, downloadContainer, downloadView, iconView,
          moreView, titleView, numberImageView, numberTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
