/*
 * Collects the four views of an ad item laid out by adview_micro_app_item_view: ad logo, download
 * button, icon and title. inflate attaches the layout's views to the caller's parent and then
 * binds against that parent, so the parent becomes the binding's root. bind can also be run on a
 * hierarchy that is already inflated. A missing view stops binding with a NullPointerException
 * naming its id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changliu8.appstore.R;
import com.callerix.phone.jbui.round.JBUIRoundTextView;

import java.util.Objects;

public final class AdviewMicroAppItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView adLogo;

  @NonNull
  public final JBUIRoundTextView downloadView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleView;

  public AdviewMicroAppItemBinding(@NonNull View rootView, @NonNull ImageView adLogo,
      @NonNull JBUIRoundTextView downloadView, @NonNull ImageView iconView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.adLogo = adLogo;
    this.downloadView = downloadView;
    this.iconView = iconView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressWarnings("unused")
  public static AdviewMicroAppItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails at once with a NullPointerException carrying the message "parent", before anything is
    // inflated.
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent this two-argument form attaches the inflated views to parent, so the
    // caller does not add them.
    inflater.inflate(R.layout.adview_micro_app_item_view, parent);
    // Binds parent rather than the inflated view, so getRoot later returns the container the
    // caller supplied, and the lookups search everything under it.
    return bind(parent);
  }

  @NonNull
  public static AdviewMicroAppItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Lookups run in the fixed order logo, download, icon, title; the first null breaks out of the
    // block with id still holding that view's identifier, skipping the return.
    missingId: {
      id = R.id.view_micro_app_ad_logo;
      ImageView adLogo = ViewBindings.findChildViewById(rootView, id);
      if (adLogo == null) {
        break missingId;
      }

      id = R.id.view_micro_app_download_view;
      JBUIRoundTextView downloadView = ViewBindings.findChildViewById(rootView, id);
      if (downloadView == null) {
        break missingId;
      }

      id = R.id.view_micro_app_icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.view_micro_app_title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new AdviewMicroAppItemBinding(rootView, adLogo, downloadView, iconView, titleView);
    }
    // Converts the failed id to its full resource name so the message points at the exact layout
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
