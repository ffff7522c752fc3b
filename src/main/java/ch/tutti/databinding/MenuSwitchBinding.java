/*
 * Binds a menu row made of an icon and a SwitchCompat, inflated directly into a parent the caller
 * must supply. inflate attaches the layout to parent and binds parent, so getRoot gives back that
 * parent. bind looks up icon first, then switch_slider, and throws on the first one it cannot
 * find, naming its resource.
 */
package ch.tutti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.R;

/**
 * @noinspection ALL
 */
public final class MenuSwitchBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final SwitchCompat switchSlider;

  private MenuSwitchBinding(@NonNull View rootView, @NonNull AppCompatImageView icon,
      @NonNull SwitchCompat switchSlider) {
    this.rootView = rootView;
    this.icon = icon;
    this.switchSlider = switchSlider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message "parent" instead of failing inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.menu_switch, parent);
    return bind(parent);
  }

  @NonNull
  public static MenuSwitchBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, named in the error if it is missing.
    int id;
    missingId: {
      // If parent already contains another view with id icon, the lookup may return that view
      // rather than this layout's icon, because the search covers all of parent's children.
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.switch_slider;
      SwitchCompat switchSlider = ViewBindings.findChildViewById(rootView, id);
      if (switchSlider == null) {
        break missingId;
      }

      return new MenuSwitchBinding(rootView, icon, switchSlider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
