/*
 * Binds a dialog layout rooted at a RelativeLayout that must contain a close area, a confirm
 * button, and three text views for content, path and title. inflate creates the layout detached,
 * adds it to parent only when attachToParent is true, and binds the new root. bind resolves all
 * five ids in order and throws NullPointerException naming the first missing one. The fields then
 * expose the close area, the confirm button and the path text.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changliu8.appstore.R;
import com.callerix.phone.jbui.round.JBUIRoundTextView;

public final class DialogInstallUnknowBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * A RelativeLayout, not a button, bound to dialog_install_unknow_rl_close.
   */
  @NonNull
  public final RelativeLayout dialogInstallUnknowRlClose;

  @NonNull
  public final JBUIRoundTextView dialogInstallUnknowTvConfirm;

  @NonNull
  public final TextView dialogInstallUnknowTvPath;

  /**
   * Arguments follow bind's lookup order: close, confirm, content, path, title.
   */
  public DialogInstallUnknowBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dialogInstallUnknowRlClose,
      @NonNull JBUIRoundTextView dialogInstallUnknowTvConfirm,
      @NonNull TextView dialogInstallUnknowTvContent, @NonNull TextView dialogInstallUnknowTvPath,
      @NonNull TextView dialogInstallUnknowTvTitle) {
    this.rootView = rootView;
    this.dialogInstallUnknowRlClose = dialogInstallUnknowRlClose;
    this.dialogInstallUnknowTvConfirm = dialogInstallUnknowTvConfirm;
    this.dialogInstallUnknowTvPath = dialogInstallUnknowTvPath;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInstallUnknowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_install_unknow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInstallUnknowBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    // Five lookups run in a row and the title is checked last, so a layout lacking both content
    // and title reports the content id.
    missingId: {
      id = R.id.dialog_install_unknow_rl_close;
      RelativeLayout dialogInstallUnknowRlClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogInstallUnknowRlClose == null) {
        break missingId;
      }

      id = R.id.dialog_install_unknow_tv_confirm;
      JBUIRoundTextView dialogInstallUnknowTvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (dialogInstallUnknowTvConfirm == null) {
        break missingId;
      }

      id = R.id.dialog_install_unknow_tv_content;
      TextView dialogInstallUnknowTvContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogInstallUnknowTvContent == null) {
        break missingId;
      }

      id = R.id.dialog_install_unknow_tv_path;
      TextView dialogInstallUnknowTvPath = ViewBindings.findChildViewById(rootView, id);
      if (dialogInstallUnknowTvPath == null) {
        break missingId;
      }

      id = R.id.dialog_install_unknow_tv_title;
      TextView dialogInstallUnknowTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogInstallUnknowTvTitle == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root; otherwise it throws ClassCastException.
      return new DialogInstallUnknowBinding((RelativeLayout) rootView, dialogInstallUnknowRlClose,
          dialogInstallUnknowTvConfirm, dialogInstallUnknowTvContent, dialogInstallUnknowTvPath,
          dialogInstallUnknowTvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
