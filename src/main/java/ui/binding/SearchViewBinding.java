/*
 * Inflates the search box layout and exposes its text input, clear image and search text as typed
 * fields. inflate creates the tree and hands the root to bind. bind resolves the three ids in
 * order and either builds the binding or throws a NullPointerException naming the first id that
 * has no view.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changliu8.appstore.R;

public final class SearchViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText input;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final TextView searchButton;

  /**
   * The arguments are stored one-to-one in the public fields. The constructor does no lookup, so
   * callers passing views directly get no missing-view check.
   */
  public SearchViewBinding(@NonNull LinearLayout rootView, @NonNull EditText searchViewEdInput,
      @NonNull ImageView searchViewIvClear, @NonNull TextView searchViewTvSearch) {
    this.rootView = rootView;
    this.input = searchViewEdInput;
    this.clearButton = searchViewIvClear;
    this.searchButton = searchViewTvSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, so parent only supplies layout params. When
    // attachToParent is true the root is added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchViewBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break reports exactly the failing id. For example, if
    // the input and clear image exist but search_view_tv_search does not, the message names
    // search_view_tv_search.
    missingId: {
      id = R.id.search_view_ed_input;
      EditText searchViewEdInput = ViewBindings.findChildViewById(rootView, id);
      if (searchViewEdInput == null) {
        break missingId;
      }

      id = R.id.search_view_iv_clear;
      ImageView searchViewIvClear = ViewBindings.findChildViewById(rootView, id);
      if (searchViewIvClear == null) {
        break missingId;
      }

      id = R.id.search_view_tv_search;
      TextView searchViewTvSearch = ViewBindings.findChildViewById(rootView, id);
      if (searchViewTvSearch == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new SearchViewBinding((LinearLayout) rootView, searchViewEdInput, searchViewIvClear,
          searchViewTvSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
