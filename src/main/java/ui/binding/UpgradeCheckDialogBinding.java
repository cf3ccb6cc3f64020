/*
 * Binds the upgrade check dialog layout: a LinearLayout root with a progress bar, cancel and
 * confirm round text views, content and description texts, a control layout, a progress layout and
 * a progress text. inflate builds the tree detached, adds it to the parent only when
 * attachToParent is true, and hands the root to bind. bind resolves the eight children in a fixed
 * order and throws a NullPointerException naming the first missing id, so every field of a
 * returned binding is non-null.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changliu8.appstore.R;
import com.callerix.phone.jbui.round.JBUIRoundTextView;

public final class UpgradeCheckDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final JBUIRoundTextView cancelView;

  @NonNull
  public final JBUIRoundTextView confirmView;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final LinearLayout controlLayout;

  @NonNull
  public final TextView descView;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final TextView progressView;

  /**
   * Several parameters share a type, two LinearLayout children and three TextViews, so this order
   * must match the call in bind, or views are swapped without a compile error.
   */
  public UpgradeCheckDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull JBUIRoundTextView cancelView,
      @NonNull JBUIRoundTextView confirmView, @NonNull TextView contentView,
      @NonNull LinearLayout controlLayout, @NonNull TextView descView,
      @NonNull LinearLayout progressLayout, @NonNull TextView progressView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.cancelView = cancelView;
    this.confirmView = confirmView;
    this.contentView = contentView;
    this.controlLayout = controlLayout;
    this.descView = descView;
    this.progressLayout = progressLayout;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpgradeCheckDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_upgrade_check_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpgradeCheckDialogBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // The progress bar is checked first, so if it and any later view are both missing, the
      // message names update_dialog_progress_bar.
      id = R.id.update_dialog_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.upgrade_dialog_cancel_view;
      JBUIRoundTextView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.upgrade_dialog_confirm_view;
      JBUIRoundTextView confirmView = ViewBindings.findChildViewById(rootView, id);
      if (confirmView == null) {
        break missingId;
      }

      id = R.id.upgrade_dialog_content_view;
      TextView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.upgrade_dialog_control_layout;
      LinearLayout controlLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlLayout == null) {
        break missingId;
      }

      id = R.id.upgrade_dialog_desc_view;
      TextView descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.upgrade_dialog_progress_layout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.upgrade_dialog_progress_view;
      TextView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's root element must be a LinearLayout or
      // this throws ClassCastException.
      return new UpgradeCheckDialogBinding((LinearLayout) rootView, progressBar, cancelView,
          confirmView, contentView, controlLayout, descView, progressLayout, progressView);
    }
    // id holds the last value assigned before the break. For example, with only the progress text
    // missing it is R.id.upgrade_dialog_progress_view, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
