/*
 * Gives typed access to the empty-data layout's icon, retry button and text. inflate attaches the
 * layout's views straight to the caller's parent and binds that parent, which becomes rootView.
 * bind resolves the three ids in order and throws NullPointerException naming the first one it
 * cannot find.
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

public final class DataEmptyBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView iconView;

  /**
   * Bound to empty_data_retry_button, a JBUIRoundTextView rather than a Button.
   */
  @NonNull
  public final JBUIRoundTextView retryButton;

  @NonNull
  public final TextView textView;

  public DataEmptyBinding(@NonNull View rootView, @NonNull ImageView emptyDataImageView,
      @NonNull JBUIRoundTextView emptyDataRetryButton, @NonNull TextView emptyDataTextView) {
    this.rootView = rootView;
    this.iconView = emptyDataImageView;
    this.retryButton = emptyDataRetryButton;
    this.textView = emptyDataTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DataEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent must be non-null because it is both the attach target and the root that bind
    // searches.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_data_empty_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static DataEmptyBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    // A failed lookup breaks out here with id naming it; for example, a missing text view yields a
    // message ending in id/empty_data_text_view.
    missingId: {
      id = R.id.empty_data_image_view;
      ImageView emptyDataImageView = ViewBindings.findChildViewById(rootView, id);
      if (emptyDataImageView == null) {
        break missingId;
      }

      id = R.id.empty_data_retry_button;
      JBUIRoundTextView emptyDataRetryButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyDataRetryButton == null) {
        break missingId;
      }

      id = R.id.empty_data_text_view;
      TextView emptyDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyDataTextView == null) {
        break missingId;
      }

      return new DataEmptyBinding(rootView, emptyDataImageView, emptyDataRetryButton,
          emptyDataTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
