/*
 * Wraps the views of the app upgrade item layout so callers reach them through typed fields
 * instead of repeated id lookups. inflate adds the layout's views directly to the given parent and
 * then passes that parent to bind, so the parent becomes the binding's root. bind looks up each
 * required child id in a fixed order and builds the binding only when all of them are found. The
 * first absent id stops the search and is reported by resource name in a NullPointerException.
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
import com.callerix.phone.jbui.round.JBUIRoundTextView;

import java.util.Objects;

public final class AppUpgradeItemBinding implements ViewBinding {
  /**
   * Root handed to bind; when built through inflate this is the caller's parent, not a view
   * created from the layout.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView descView;

  @NonNull
  public final JBUIRoundTextView downloadView;

  @NonNull
  public final ImageView iconView;

  /**
   * Holds the view with id view_app_upgrade_item_is_ding_container; notDingContainer is looked up
   * right after it, and bind fails if either is absent.
   */
  @NonNull
  public final ConstraintLayout isDingContainer;

  @NonNull
  public final LinearLayout notDingContainer;

  @NonNull
  public final TextView percentDescView;

  /**
   * Bound to view_app_upgrade_item_progress_view; the field name differs from the id.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView sizeDescView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView versionView;

  /**
   * Takes views already resolved by bind, in the order bind passes them; it does no lookup or null
   * check of its own, so a direct caller must supply real views.
   */
  public AppUpgradeItemBinding(@NonNull View rootView,
      @NonNull TextView viewAppUpgradeItemDescView,
      @NonNull JBUIRoundTextView viewAppUpgradeItemDownloadView,
      @NonNull ImageView viewAppUpgradeItemIconView,
      @NonNull ConstraintLayout viewAppUpgradeItemIsDingContainer,
      @NonNull LinearLayout viewAppUpgradeItemNotDingContainer,
      @NonNull TextView viewAppUpgradeItemPercentDescView,
      @NonNull ProgressBar viewAppUpgradeItemProgressView,
      @NonNull TextView viewAppUpgradeItemSizeDescView,
      @NonNull FrameLayout viewAppUpgradeItemStatesView,
      @NonNull TextView viewAppUpgradeItemTitleView,
      @NonNull TextView viewAppUpgradeItemVersionView) {
    this.rootView = rootView;
    this.descView = viewAppUpgradeItemDescView;
    this.downloadView = viewAppUpgradeItemDownloadView;
    this.iconView = viewAppUpgradeItemIconView;
    this.isDingContainer = viewAppUpgradeItemIsDingContainer;
    this.notDingContainer = viewAppUpgradeItemNotDingContainer;
    this.percentDescView = viewAppUpgradeItemPercentDescView;
    this.progressBar = viewAppUpgradeItemProgressView;
    this.sizeDescView = viewAppUpgradeItemSizeDescView;
    this.titleView = viewAppUpgradeItemTitleView;
    this.versionView = viewAppUpgradeItemVersionView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The return value of inflater.inflate is not needed because the views land under parent, which
   * bind then searches and keeps as rootView.
   */
  @NonNull
  public static AppUpgradeItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails with a message naming parent before any inflation happens.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_app_upgrade_item_view, parent);
    return bind(parent);
  }

  @NonNull
  public static AppUpgradeItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    // Each break skips the return below and reaches the throw with id still set to the failed
    // lookup. Example: if the desc view is found but the download view is not, the message ends
    // with <package>:id/view_app_upgrade_item_download_view.
    missingId: {
      id = R.id.view_app_upgrade_item_desc_view;
      TextView viewAppUpgradeItemDescView = ViewBindings.findChildViewById(rootView, id);
      if (viewAppUpgradeItemDescView == null) {
        break missingId;
      }

      id = R.id.view_app_upgrade_item_download_view;
      JBUIRoundTextView viewAppUpgradeItemDownloadView = ViewBindings.findChildViewById(rootView, id);
      if (viewAppUpgradeItemDownloadView == null) {
        break missingId;
      }

      id = R.id.view_app_upgrade_item_icon_view;
      ImageView viewAppUpgradeItemIconView = ViewBindings.findChildViewById(rootView, id);
      if (viewAppUpgradeItemIconView == null) {
        break missingId;
      }

      id = R.id.view_app_upgrade_item_is_ding_container;
      ConstraintLayout viewAppUpgradeItemIsDingContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewAppUpgradeItemIsDingContainer == null) {
        break missingId;
      }

      id = R.id.view_app_upgrade_item_not_ding_container;
      LinearLayout viewAppUpgradeItemNotDingContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewAppUpgradeItemNotDingContainer == null) {
        break missingId;
      }

      id = R.id.view_app_upgrade_item_percent_desc_view;
      TextView viewAppUpgradeItemPercentDescView = ViewBindings.findChildViewById(rootView, id);
      if (viewAppUpgradeItemPercentDescView == null) {
        break missingId;
      }

      id = R.id.view_app_upgrade_item_progress_view;
      ProgressBar viewAppUpgradeItemProgressView = ViewBindings.findChildViewById(rootView, id);
      if (viewAppUpgradeItemProgressView == null) {
        break missingId;
      }

      id = R.id.view_app_upgrade_item_size_desc_view;
      TextView viewAppUpgradeItemSizeDescView = ViewBindings.findChildViewById(rootView, id);
      if (viewAppUpgradeItemSizeDescView == null) {
        break missingId;
      }

      id = R.id.view_app_upgrade_item_states_view;
      FrameLayout viewAppUpgradeItemStatesView = ViewBindings.findChildViewById(rootView, id);
      if (viewAppUpgradeItemStatesView == null) {
        break missingId;
      }

      id = R.id.view_app_upgrade_item_title_view;
      TextView viewAppUpgradeItemTitleView = ViewBindings.findChildViewById(rootView, id);
      if (viewAppUpgradeItemTitleView == null) {
        break missingId;
      }

      id = R.id.view_app_upgrade_item_version_view;
      TextView viewAppUpgradeItemVersionView = ViewBindings.findChildViewById(rootView, id);
      if (viewAppUpgradeItemVersionView == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null.
      return new AppUpgradeItemBinding(rootView, viewAppUpgradeItemDescView,
          viewAppUpgradeItemDownloadView, viewAppUpgradeItemIconView,
          viewAppUpgradeItemIsDingContainer, viewAppUpgradeItemNotDingContainer,
          viewAppUpgradeItemPercentDescView, viewAppUpgradeItemProgressView,
          viewAppUpgradeItemSizeDescView, viewAppUpgradeItemStatesView, viewAppUpgradeItemTitleView,
          viewAppUpgradeItemVersionView);
    }
    // getResourceName turns the numeric id back into a readable package:type/entry name; it throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that lacks a required view fail at bind time rather than at
    // first field use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
