/*
 * Binds a popup layout with a RelativeLayout root holding an image and a close image. inflate
 * creates it detached, adds it to parent when attachToParent is set, and binds that new root. bind
 * requires both image ids and reports the first missing one by name in a NullPointerException.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changliu8.appstore.R;

public final class DialogHomePopupBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView dialogHomePopupIv;

  @NonNull
  public final ImageView dialogHomePopupIvClose;

  public DialogHomePopupBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView dialogHomePopupIv, @NonNull ImageView dialogHomePopupIvClose) {
    this.rootView = rootView;
    this.dialogHomePopupIv = dialogHomePopupIv;
    this.dialogHomePopupIvClose = dialogHomePopupIvClose;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHomePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false defers attaching, so the same root is bound whether or not it is added to parent.
    View root = inflater.inflate(R.layout.dialog_home_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHomePopupBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    // Example: if dialog_home_popup_iv is found but dialog_home_popup_iv_close is not, the throw
    // names the close id.
    missingId: {
      id = R.id.dialog_home_popup_iv;
      ImageView dialogHomePopupIv = ViewBindings.findChildViewById(rootView, id);
      if (dialogHomePopupIv == null) {
        break missingId;
      }

      id = R.id.dialog_home_popup_iv_close;
      ImageView dialogHomePopupIvClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogHomePopupIvClose == null) {
        break missingId;
      }

      // Root must be a RelativeLayout or the cast throws ClassCastException.
      return new DialogHomePopupBinding((RelativeLayout) rootView, dialogHomePopupIv,
          dialogHomePopupIvClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
