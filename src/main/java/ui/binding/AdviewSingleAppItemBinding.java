/*
 * Binds the views of a single-app ad item from adview_single_app_item_view: logo, icon, title,
 * description, download button, a "more" text and a number shown as both an image and a text.
 * inflate attaches the layout to the caller's parent and binds against that parent, which then
 * serves as the root. bind requires all ten ids to be present, checking them in a fixed order, and
 * throws a NullPointerException naming the first one it cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changliu8.appstore.R;
import com.callerix.phone.jbui.round.JBUIRoundTextView;

import java.util.Objects;

/**
 * All fields are final and assigned once in the constructor.
 */
public final class AdviewSingleAppItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView adLogo;

  @NonNull
  public final TextView descView;

  @NonNull
  public final JBUIRoundTextView downloadView;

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
   * Receives every view that bind found, in lookup order; the field references are stored as
   * passed.
   */
  public AdviewSingleAppItemBinding(@NonNull View rootView, @NonNull ImageView adLogo,
      @NonNull TextView descView, @NonNull FrameLayout downloadContainer,
      @NonNull JBUIRoundTextView downloadView, @NonNull ImageView iconView,
      @NonNull LinearLayout moreContainer, @NonNull TextView moreView,
      @NonNull TextView titleView, @NonNull ImageView numberImageView,
      @NonNull TextView numberTextView) {
    this.rootView = rootView;
    this.adLogo = adLogo;
    this.descView = descView;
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
  @SuppressWarnings("unused")
  public static AdviewSingleAppItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent" before any inflation.
    Objects.requireNonNull(parent, "parent");
    // Attaches the inflated views directly to parent, because the two-argument inflate attaches
    // whenever a parent is given.
    inflater.inflate(R.layout.adview_single_app_item_view, parent);
    // The root of the binding is the caller's parent, so getRoot returns that container.
    return bind(parent);
  }

  @NonNull
  public static AdviewSingleAppItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Ten lookups run in sequence and any null breaks out with id naming it. For example, if only
    // view_single_number_text_view is absent, the first nine succeed, the tenth breaks out, and
    // the message names that entry.
    missingId: {
      id = R.id.view_single_app_ad_logo;
      ImageView adLogo = ViewBindings.findChildViewById(rootView, id);
      if (adLogo == null) {
        break missingId;
      }

      id = R.id.view_single_app_desc_view;
      TextView descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      // Required like every other lookup: a layout without this container fails binding here.
      id = R.id.view_single_app_download_container;
      FrameLayout downloadContainer = ViewBindings.findChildViewById(rootView, id);
      if (downloadContainer == null) {
        break missingId;
      }

      id = R.id.view_single_app_download_view;
      JBUIRoundTextView downloadView = ViewBindings.findChildViewById(rootView, id);
      if (downloadView == null) {
        break missingId;
      }

      id = R.id.view_single_app_icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // Also required; a missing more container aborts binding before the more text is looked up.
      id = R.id.view_single_app_more_container;
      LinearLayout moreContainer = ViewBindings.findChildViewById(rootView, id);
      if (moreContainer == null) {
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

      id = R.id.view_single_number_text_view;
      TextView numberTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberTextView == null) {
        break missingId;
      }

      // Reached only after all ten lookups found a view.
      return new AdviewSingleAppItemBinding(rootView, adLogo, descView, downloadContainer,
          downloadView, iconView, moreContainer, moreView, titleView, numberImageView,
          numberTextView);
    }
    // Resolves the failed id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
