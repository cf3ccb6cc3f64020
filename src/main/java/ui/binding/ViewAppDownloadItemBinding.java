/*
 * Binds the views of a download list item from view_app_download_item_view: icon, title, version,
 * description, size and percent texts, a progress bar, download and delete controls, and two
 * alternative containers. inflate attaches the layout to the caller's parent and binds against
 * that parent, which becomes the root. bind looks up twelve ids in a fixed order and throws a
 * NullPointerException naming the first one missing. All references are final, so they stay fixed
 * once the binding exists.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changliu8.appstore.R;
import com.callerix.phone.jbui.alpha.JBUIAlphaImageView;
import com.callerix.phone.jbui.round.JBUIRoundTextView;

import java.util.Objects;

/**
 * Each exposed field is final and non-null once bind succeeds.
 */
public final class ViewAppDownloadItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final JBUIAlphaImageView deleteView;

  @NonNull
  public final TextView descView;

  @NonNull
  public final JBUIRoundTextView downloadView;

  @NonNull
  public final ImageView iconView;

  /**
   * Two distinct containers, a ConstraintLayout and a LinearLayout, are both required and both
   * exposed, so each can be shown or hidden on its own.
   */
  @NonNull
  public final ConstraintLayout isDingContainer;

  @NonNull
  public final LinearLayout notDingContainer;

  @NonNull
  public final TextView percentDescView;

  /**
   * A standard ProgressBar; its range and current value are set by callers, not by this binding.
   */
  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final TextView sizeDescView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView versionView;

  /**
   * Parameters follow bind's lookup order, and the references are assigned as passed.
   */
  public ViewAppDownloadItemBinding(@NonNull View rootView,
      @NonNull JBUIAlphaImageView deleteView, @NonNull TextView descView,
      @NonNull JBUIRoundTextView downloadView, @NonNull ImageView iconView,
      @NonNull ConstraintLayout isDingContainer, @NonNull LinearLayout notDingContainer,
      @NonNull TextView percentDescView, @NonNull ProgressBar progressView,
      @NonNull TextView sizeDescView, @NonNull FrameLayout statesView, @NonNull TextView titleView,
      @NonNull TextView versionView) {
    this.rootView = rootView;
    this.deleteView = deleteView;
    this.descView = descView;
    this.downloadView = downloadView;
    this.iconView = iconView;
    this.isDingContainer = isDingContainer;
    this.notDingContainer = notDingContainer;
    this.percentDescView = percentDescView;
    this.progressView = progressView;
    this.sizeDescView = sizeDescView;
    this.titleView = titleView;
    this.versionView = versionView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressWarnings("unused")
  public static ViewAppDownloadItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front with the message "parent".
    Objects.requireNonNull(parent, "parent");
    // Attaches the inflated views to parent because a non-null parent is given.
    inflater.inflate(R.layout.view_app_download_item_view, parent);
    // The binding's root is the caller's parent, and all twelve lookups search beneath it.
    return bind(parent);
  }

  @NonNull
  public static ViewAppDownloadItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Twelve lookups run in order; the first null breaks out of this block with id still holding
    // that view's identifier. For example, if only the version view is absent, eleven lookups
    // succeed, the twelfth breaks out, and the message names view_app_download_item_version_view.
    missingId: {
      id = R.id.view_app_download_item_delete_view;
      JBUIAlphaImageView deleteView = ViewBindings.findChildViewById(rootView, id);
      if (deleteView == null) {
        break missingId;
      }

      id = R.id.view_app_download_item_desc_view;
      TextView descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.view_app_download_item_download_view;
      JBUIRoundTextView downloadView = ViewBindings.findChildViewById(rootView, id);
      if (downloadView == null) {
        break missingId;
      }

      id = R.id.view_app_download_item_icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.view_app_download_item_is_ding_container;
      ConstraintLayout isDingContainer = ViewBindings.findChildViewById(rootView, id);
      if (isDingContainer == null) {
        break missingId;
      }

      id = R.id.view_app_download_item_not_ding_container;
      LinearLayout notDingContainer = ViewBindings.findChildViewById(rootView, id);
      if (notDingContainer == null) {
        break missingId;
      }

      id = R.id.view_app_download_item_percent_desc_view;
      TextView percentDescView = ViewBindings.findChildViewById(rootView, id);
      if (percentDescView == null) {
        break missingId;
      }

      id = R.id.view_app_download_item_progress_view;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.view_app_download_item_size_desc_view;
      TextView sizeDescView = ViewBindings.findChildViewById(rootView, id);
      if (sizeDescView == null) {
        break missingId;
      }

      // Required like the rest: a layout without the states view fails binding here, before the
      // title and version lookups run.
      id = R.id.view_app_download_item_states_view;
      FrameLayout statesView = ViewBindings.findChildViewById(rootView, id);
      if (statesView == null) {
        break missingId;
      }

      id = R.id.view_app_download_item_title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.view_app_download_item_version_view;
      TextView versionView = ViewBindings.findChildViewById(rootView, id);
      if (versionView == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view.
      return new ViewAppDownloadItemBinding(rootView, deleteView, descView, downloadView, iconView,
          isDingContainer, notDingContainer, percentDescView, progressView, sizeDescView,
          statesView, titleView, versionView);
    }
    // Turns the failed id into its full resource name, and throws Resources.NotFoundException
    // itself if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
