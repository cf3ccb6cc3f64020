/*
 * Binds the upgrade summary views from view_app_upgrade_brief_view: a count shown in a round text
 * view and a RecyclerView, alongside arrow and rocket images. inflate attaches the layout to the
 * caller's parent and binds against that parent, so the parent is the root. bind requires all four
 * ids and throws a NullPointerException naming the first one it cannot find.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changliu8.appstore.R;
import com.callerix.phone.jbui.round.JBUIRoundTextView;

import java.util.Objects;

public final class ViewAppUpgradeBriefBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final JBUIRoundTextView numberView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Takes every view bind found, in lookup order; the number and list views are stored as fields.
   */
  public ViewAppUpgradeBriefBinding(@NonNull View rootView, @NonNull ImageView arrowView,
      @NonNull JBUIRoundTextView numberView, @NonNull RecyclerView recyclerView,
      @NonNull ImageView rocketView) {
    this.rootView = rootView;
    this.numberView = numberView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressWarnings("unused")
  public static ViewAppUpgradeBriefBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent" rather than later inside bind.
    Objects.requireNonNull(parent, "parent");
    // Attaches the inflated views to parent, as the two-argument inflate does for any non-null
    // parent.
    inflater.inflate(R.layout.view_app_upgrade_brief_view, parent);
    // Binds parent, so getRoot returns the caller's container rather than the layout's own top
    // view.
    return bind(parent);
  }

  @NonNull
  public static ViewAppUpgradeBriefBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Four lookups in order: arrow, number, list, rocket. For example, if only the rocket image is
    // absent, three succeed, the fourth breaks out with id set to R.id.upgrade_brief_rocket_view,
    // and the exception names it.
    missingId: {
      // The arrow image is required like the others: binding fails if it is missing.
      id = R.id.upgrade_brief_arrow_view;
      ImageView arrowView = ViewBindings.findChildViewById(rootView, id);
      if (arrowView == null) {
        break missingId;
      }

      id = R.id.upgrade_brief_number_view;
      JBUIRoundTextView numberView = ViewBindings.findChildViewById(rootView, id);
      if (numberView == null) {
        break missingId;
      }

      id = R.id.upgrade_brief_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.upgrade_brief_rocket_view;
      ImageView rocketView = ViewBindings.findChildViewById(rootView, id);
      if (rocketView == null) {
        break missingId;
      }

      return new ViewAppUpgradeBriefBinding(rootView, arrowView, numberView, recyclerView,
          rocketView);
    }
    // Resolves the failed id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
