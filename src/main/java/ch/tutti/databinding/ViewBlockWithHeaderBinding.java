/*
 * Binds the view_block_with_header layout, whose views are added directly into a caller-supplied
 * parent. inflate always attaches to that parent and then binds the parent itself, so getRoot
 * returns the parent. bind resolves seven children: content and header rows, a clear button, two
 * images, a text view and a custom frame. It fails with the first missing id.
 */
package ch.tutti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.R;

public final class ViewBlockWithHeaderBinding implements ViewBinding {
  /**
   * Kept as a plain View because the root is whatever container the layout was inflated into, so
   * bind makes no cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout blockContent;

  @NonNull
  public final LinearLayout blockHeader;

  @NonNull
  public final View buttonBlockClear;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  @NonNull
  public final FrameLayout viewCustom;

  private ViewBlockWithHeaderBinding(@NonNull View rootView, @NonNull LinearLayout blockContent,
      @NonNull LinearLayout blockHeader, @NonNull View buttonBlockClear, @NonNull ImageView icon,
      @NonNull ImageView image, @NonNull TextView text, @NonNull FrameLayout viewCustom) {
    this.rootView = rootView;
    this.blockContent = blockContent;
    this.blockHeader = blockHeader;
    this.buttonBlockClear = buttonBlockClear;
    this.icon = icon;
    this.image = image;
    this.text = text;
    this.viewCustom = viewCustom;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBlockWithHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front with a NullPointerException naming the parameter.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this two-argument inflate call attaches the inflated views to it, so
    // bind runs its lookups from parent.
    inflater.inflate(R.layout.view_block_with_header, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewBlockWithHeaderBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a failed lookup can report it.
    int id;
    // Lookups run in field order, and id keeps the value of the first child not found. For
    // example, a missing icon stops binding before image, text or view_custom are checked.
    missingId: {
      id = R.id.block_content;
      LinearLayout blockContent = ViewBindings.findChildViewById(rootView, id);
      if (blockContent == null) {
        break missingId;
      }

      id = R.id.block_header;
      LinearLayout blockHeader = ViewBindings.findChildViewById(rootView, id);
      if (blockHeader == null) {
        break missingId;
      }

      id = R.id.button_block_clear;
      View buttonBlockClear = ViewBindings.findChildViewById(rootView, id);
      if (buttonBlockClear == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.view_custom;
      FrameLayout viewCustom = ViewBindings.findChildViewById(rootView, id);
      if (viewCustom == null) {
        break missingId;
      }

      // No cast is applied to rootView, so any View type is accepted as the root once all seven
      // children are found.
      return new ViewBlockWithHeaderBinding(rootView, blockContent, blockHeader, buttonBlockClear,
          icon, image, text, viewCustom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
