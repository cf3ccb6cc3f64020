/*
 * Gives typed access to a micro app item's download progress view, icon and title. inflate adds
 * the layout into the given parent and binds that parent, so the parent serves as the root. bind
 * looks up the three children in a fixed order and stops at the first missing one, throwing a
 * NullPointerException that names its resource.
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
import com.callerix.phone.assistant.common.widget.FlatProgressView;

import java.util.Objects;

public final class MicroAppItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final FlatProgressView viewMicroAppDownloadView;

  @NonNull
  public final ImageView viewMicroAppIconView;

  @NonNull
  public final TextView titleView;

  public MicroAppItemBinding(@NonNull View rootView, @NonNull FlatProgressView downloadView,
      @NonNull ImageView iconView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.viewMicroAppDownloadView = downloadView;
    this.viewMicroAppIconView = iconView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MicroAppItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_micro_app_item_view, parent);
    return bind(parent);
  }

  @NonNull
  public static MicroAppItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, after a break, it holds the id of the view
      // that was not found. For example, if only the icon is missing, id equals
      // R.id.view_micro_app_icon_view and the message names that resource.
      id = R.id.view_micro_app_download_view;
      FlatProgressView downloadView = ViewBindings.findChildViewById(rootView, id);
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

      return new MicroAppItemBinding(rootView, downloadView, iconView, titleView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
