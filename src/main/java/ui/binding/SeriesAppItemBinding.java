/*
 * Gives typed access to a series row made of a title, a more text and an LrHoldRecyclerView.
 * inflate adds the layout into the required parent and then binds the parent, so getRoot returns
 * that parent. bind looks up more, recycler and title in that order and throws a
 * NullPointerException naming the first missing id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changliu8.appstore.R;
import com.callerix.phone.assistant.uipages.widget.LrHoldRecyclerView;

import java.util.Objects;

public final class SeriesAppItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView moreView;

  @NonNull
  public final LrHoldRecyclerView recyclerView;

  @NonNull
  public final TextView titleView;

  public SeriesAppItemBinding(@NonNull View rootView, @NonNull TextView moreView,
      @NonNull LrHoldRecyclerView recyclerView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.moreView = moreView;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SeriesAppItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The null check comes before inflating, so a null parent fails with the message parent
    // instead of failing deeper inside the inflater.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_series_app_item_view, parent);
    return bind(parent);
  }

  @NonNull
  public static SeriesAppItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.view_series_app_more_view;
      TextView moreView = ViewBindings.findChildViewById(rootView, id);
      if (moreView == null) {
        break missingId;
      }

      id = R.id.view_series_app_recycler_view;
      LrHoldRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reaching this step means more and recycler were both found; a missing title makes the
      // error name view_series_app_title_view.
      id = R.id.view_series_app_title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new SeriesAppItemBinding(rootView, moreView, recyclerView, titleView);
    }
    // getResourceName gives the package:type/name form of id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
