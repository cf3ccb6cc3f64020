/*
 * Binds a page layout that contains a Banner. inflate adds the layout's views straight into the
 * required parent and then binds the parent itself. As a result, getRoot returns the caller's
 * ViewGroup rather than a newly created view.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changliu8.appstore.R;
import com.youth.banner.Banner;

import java.util.Objects;

public final class LoopImagePageBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final Banner banner;

  public LoopImagePageBinding(@NonNull View rootView, @NonNull Banner banner) {
    this.rootView = rootView;
    this.banner = banner;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LoopImagePageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent must be non-null because the layout is added into it and it becomes the binding
    // root; a null parent fails here with the message parent, before any inflation.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_loop_image_page_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LoopImagePageBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.view_loop_image_view_pager;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      return new LoopImagePageBinding(rootView, banner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
