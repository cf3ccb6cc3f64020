/*
 * Inflates the splash screen layout, whose root must be a RelativeLayout, and exposes the
 * advertise container as a field. Both inflate overloads end in bind. bind requires the advertise
 * container and the logo image, and throws a NullPointerException with the missing id's name if
 * either is absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changliu8.appstore.R;

public final class SplashBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout splashAdvertiseContainer;

  public SplashBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout splashAdvertiseContainer, @NonNull ImageView splashAppLogoView) {
    this.rootView = rootView;
    this.splashAdvertiseContainer = splashAdvertiseContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Used for a screen root. With no parent, the inflated root gets no layout params from a
    // container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attachment is done manually after inflation. With attachToParent true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    int id;
    // The container is checked first, so if both views are missing, the message names
    // splash_advertise_container.
    missingId: {
      id = R.id.splash_advertise_container;
      FrameLayout splashAdvertiseContainer = ViewBindings.findChildViewById(rootView, id);
      if (splashAdvertiseContainer == null) {
        break missingId;
      }

      id = R.id.splash_app_logo_view;
      ImageView splashAppLogoView = ViewBindings.findChildViewById(rootView, id);
      if (splashAppLogoView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new SplashBinding((RelativeLayout) rootView, splashAdvertiseContainer,
          splashAppLogoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
