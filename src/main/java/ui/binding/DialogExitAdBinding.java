/*
 * Binds the exit dialog layout: a LinearLayout root with an AppExitAdView and cancel and confirm
 * text views. inflate builds the layout detached, attaches it to parent only when asked, and binds
 * the new root. bind finds the three children in order and throws NullPointerException naming the
 * first missing id. The root is cast to LinearLayout and returned as such by getRoot.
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
import com.callerix.phone.assistant.advertise.modelrender.AppExitAdView;

public final class DialogExitAdBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Custom view bound to app_exit_dialog_advertise_view; bind requires it just as it requires the
   * two text views.
   */
  @NonNull
  public final AppExitAdView appExitDialogAdvertiseView;

  @NonNull
  public final TextView appExitDialogCancelView;

  @NonNull
  public final TextView appExitDialogConfirmView;

  public DialogExitAdBinding(@NonNull LinearLayout rootView,
      @NonNull AppExitAdView appExitDialogAdvertiseView,
      @NonNull TextView appExitDialogCancelView, @NonNull TextView appExitDialogConfirmView) {
    this.rootView = rootView;
    this.appExitDialogAdvertiseView = appExitDialogAdvertiseView;
    this.appExitDialogCancelView = appExitDialogCancelView;
    this.appExitDialogConfirmView = appExitDialogConfirmView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExitAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null here; it matters only for layout params and, when attachToParent is true,
    // for addView.
    View root = inflater.inflate(R.layout.dialog_exit_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExitAdBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    // Lookups stop at the first miss: with no ad view found, id stays
    // app_exit_dialog_advertise_view and the other two are never searched.
    missingId: {
      id = R.id.app_exit_dialog_advertise_view;
      AppExitAdView appExitDialogAdvertiseView = ViewBindings.findChildViewById(rootView, id);
      if (appExitDialogAdvertiseView == null) {
        break missingId;
      }

      id = R.id.app_exit_dialog_cancel_view;
      TextView appExitDialogCancelView = ViewBindings.findChildViewById(rootView, id);
      if (appExitDialogCancelView == null) {
        break missingId;
      }

      id = R.id.app_exit_dialog_confirm_view;
      TextView appExitDialogConfirmView = ViewBindings.findChildViewById(rootView, id);
      if (appExitDialogConfirmView == null) {
        break missingId;
      }

      // Root must be a LinearLayout or this cast throws ClassCastException.
      return new DialogExitAdBinding((LinearLayout) rootView, appExitDialogAdvertiseView,
          appExitDialogCancelView, appExitDialogConfirmView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
