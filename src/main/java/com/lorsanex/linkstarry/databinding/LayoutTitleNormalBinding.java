/*
 * Declares the typed binding for the reusable title bar layout. It holds the back and right
 * images, the title and right-hand text views, and the bindable Title that feeds them. The inflate
 * overloads without a component pass the default binding component to a component-taking version,
 * which inflates R.layout.layout_title_normal through ViewDataBinding.inflateInternal. bind wraps
 * a view tree that is already inflated. setTitle is abstract, so the subclass decides how a title
 * change reaches the views.
 */
package com.lorsanex.linkstarry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorsanex.linkstarry.R;
import com.lorsanex.linkstarry.model.ui.Title;

public abstract class LayoutTitleNormalBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivRight;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvRight;

  /**
   * Written by the subclass's setTitle and read back by getTitle. It may be null.
   */
  @Bindable
  public Title mTitle;

  /**
   * The four views come from the subclass's mapped slots, and _localFieldCount counts the observed
   * local fields.
   */
  public LayoutTitleNormalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivBack, AppCompatImageView ivRight, AppCompatTextView tvTitle,
      AppCompatTextView tvRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivRight = ivRight;
    this.tvTitle = tvTitle;
    this.tvRight = tvRight;
  }

  public abstract void setTitle(@Nullable Title title);

  @Nullable
  public Title getTitle() {
    return mTitle;
  }

  @NonNull
  public static LayoutTitleNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutTitleNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot decides whether the inflated bar is added to root or only uses root for layout
   * parameters.
   */
  @NonNull
  @Deprecated
  public static LayoutTitleNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutTitleNormalBinding>inflateInternal(inflater, R.layout.layout_title_normal, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutTitleNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment.
    return ViewDataBinding.<LayoutTitleNormalBinding>inflateInternal(inflater, R.layout.layout_title_normal, null, false, component);
  }

  /**
   * Binds a view that is already inflated from layout_title_normal, using the default component.
   */
  public static LayoutTitleNormalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTitleNormalBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutTitleNormalBinding)bind(component, view, R.layout.layout_title_normal);
  }
}
