/*
 * Binds a layout whose FrameLayout root holds a single LoopBannerItemView, giving typed access to
 * both. inflate builds the view tree detached, adds it to the parent only when asked, and then
 * hands the new root to bind. bind looks the child up by id and throws a NullPointerException
 * naming that id if it is absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changliu8.appstore.R;
import com.callerix.phone.assistant.uipages.widget.LoopBannerItemView;

public final class LoopImageItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LoopBannerItemView bannerItemView;

  public LoopImageItemBinding(@NonNull FrameLayout rootView,
      @NonNull LoopBannerItemView bannerItemView) {
    this.rootView = rootView;
    this.bannerItemView = bannerItemView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoopImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent can still supply layout params without the view being added,
    // so the addView below is the only attach step and it runs at most once.
    View root = inflater.inflate(R.layout.view_loop_image_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoopImageItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.view_loop_item_loop_banner_item_view;
      LoopBannerItemView bannerItemView = ViewBindings.findChildViewById(rootView, id);
      if (bannerItemView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type makes bind
      // throw ClassCastException.
      return new LoopImageItemBinding((FrameLayout) rootView, bannerItemView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
