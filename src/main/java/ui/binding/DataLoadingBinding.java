/*
 * Wraps the loading layout, which must contain a progress bar and a text view. inflate attaches
 * the layout to the caller's parent and binds that parent. bind checks both ids in order and
 * throws NullPointerException naming the first missing one.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changliu8.appstore.R;

import java.util.Objects;

public final class DataLoadingBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  public DataLoadingBinding(@NonNull View rootView,
      @NonNull ProgressBar loadingDataProgressBar, @NonNull TextView loadingDataTextView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DataLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required: the layout is attached to it and it becomes rootView.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_data_loading_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static DataLoadingBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    // If the progress bar is present but the text view is not, id holds loading_data_text_view
    // when the break reaches the throw, so the message names that view.
    missingId: {
      id = R.id.loading_data_progress_bar;
      ProgressBar loadingDataProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingDataProgressBar == null) {
        break missingId;
      }

      id = R.id.loading_data_text_view;
      TextView loadingDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (loadingDataTextView == null) {
        break missingId;
      }

      return new DataLoadingBinding(rootView, loadingDataProgressBar, loadingDataTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
