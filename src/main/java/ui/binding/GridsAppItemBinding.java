/*
 * Gives typed access to a grid section made of a title, a more text and a RecyclerView. inflate
 * attaches the layout's views directly to the caller's parent and binds that parent, so rootView
 * is the parent rather than a view from the layout. bind checks the three ids in order and throws
 * NullPointerException naming the first missing one.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changliu8.appstore.R;

import java.util.Objects;

public final class GridsAppItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView moreView;

  /**
   * RecyclerView bound to view_grids_app_recycler_view; this binding sets neither its adapter nor
   * its layout manager.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleView;

  public GridsAppItemBinding(@NonNull View rootView, @NonNull TextView viewGridsAppMoreView,
      @NonNull RecyclerView viewGridsAppRecyclerView, @NonNull TextView viewGridsAppTitleView) {
    this.rootView = rootView;
    this.moreView = viewGridsAppMoreView;
    this.recyclerView = viewGridsAppRecyclerView;
    this.titleView = viewGridsAppTitleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GridsAppItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The return value is not used: with a non-null root the views are attached to parent, which
    // bind then searches.
    inflater.inflate(R.layout.view_grids_app_item_view, parent);
    return bind(parent);
  }

  @NonNull
  public static GridsAppItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    // The lookup order is more, recycler, title; the first null decides which id the error
    // reports.
    missingId: {
      id = R.id.view_grids_app_more_view;
      TextView viewGridsAppMoreView = ViewBindings.findChildViewById(rootView, id);
      if (viewGridsAppMoreView == null) {
        break missingId;
      }

      id = R.id.view_grids_app_recycler_view;
      RecyclerView viewGridsAppRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (viewGridsAppRecyclerView == null) {
        break missingId;
      }

      id = R.id.view_grids_app_title_view;
      TextView viewGridsAppTitleView = ViewBindings.findChildViewById(rootView, id);
      if (viewGridsAppTitleView == null) {
        break missingId;
      }

      return new GridsAppItemBinding(rootView, viewGridsAppMoreView, viewGridsAppRecyclerView,
          viewGridsAppTitleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
