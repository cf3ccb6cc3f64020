/*
 * Binds a loading toast dialog layout whose LinearLayout root holds one center content text.
 * inflate builds the tree detached, attaches it to the parent only when requested, and passes the
 * inflated root to bind. bind looks up the text by id and throws a NullPointerException naming
 * that id if it is missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changliu8.appstore.R;

public final class ToastLoadingDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView centerContentView;

  public ToastLoadingDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView centerContentView) {
    this.rootView = rootView;
    this.centerContentView = centerContentView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastLoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached means the returned view is the layout root itself, which is what bind and
    // its LinearLayout cast need.
    View root = inflater.inflate(R.layout.dialog_toast_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastLoadingDialogBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.toast_loading_center_content;
      TextView centerContentView = ViewBindings.findChildViewById(rootView, id);
      if (centerContentView == null) {
        break missingId;
      }

      return new ToastLoadingDialogBinding((LinearLayout) rootView, centerContentView);
    }
    // Only one id is ever assigned, so a failure here always names toast_loading_center_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
