/*
 * Declares the typed binding for the information chat fragment layout. It holds that layout's
 * non-null child views, the two bindable variables (a Title and an InformationViewModel) and the
 * static factories that create the binding. Every inflate overload without a component passes the
 * default binding component on to a component-taking version, which inflates
 * R.layout.fragment_information_chat through ViewDataBinding.inflateInternal. The bind overloads
 * wrap a view tree that is already inflated. The setters are abstract, so the subclass decides how
 * a variable change schedules a rebind, while the getters only read the fields back.
 */
package com.lorsanex.linkstarry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsanex.linkstarry.R;
import com.lorsanex.linkstarry.model.ui.Title;
import com.lorsanex.linkstarry.ui.chat.InformationViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentInformationChatBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView ivFunction;

  @NonNull
  public final AppCompatImageView ivProposer;

  @NonNull
  public final LinearLayout llLikes;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatImageView reportBtn;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * Written by the subclass's setTitle and returned unchanged by getTitle; null is allowed.
   */
  @Bindable
  public Title mTitle;

  /**
   * Written by the subclass's setViewModel; getViewModel only reads it back.
   */
  @Bindable
  public InformationViewModel mViewModel;

  /**
   * The views arrive already located by the subclass's mapping of the inflated tree.
   * _localFieldCount is the number of observable local fields the base class tracks.
   */
  public FragmentInformationChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView ivFunction, AppCompatImageView ivProposer, LinearLayout llLikes,
      RecyclerView recyclerView, AppCompatImageView reportBtn,
      SmartRefreshLayout smartRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFunction = ivFunction;
    this.ivProposer = ivProposer;
    this.llLikes = llLikes;
    this.recyclerView = recyclerView;
    this.reportBtn = reportBtn;
    this.smartRefreshLayout = smartRefreshLayout;
  }

  public abstract void setTitle(@Nullable Title title);

  @Nullable
  public Title getTitle() {
    return mTitle;
  }

  public abstract void setViewModel(@Nullable InformationViewModel viewModel);

  @Nullable
  public InformationViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentInformationChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentInformationChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root and attachToRoot work as in LayoutInflater.inflate: when attachToRoot is false, root only
   * supplies layout parameters and may be null.
   */
  @NonNull
  @Deprecated
  public static FragmentInformationChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentInformationChatBinding>inflateInternal(inflater, R.layout.fragment_information_chat, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentInformationChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned tree is not attached anywhere.
    return ViewDataBinding.<FragmentInformationChatBinding>inflateInternal(inflater, R.layout.fragment_information_chat, null, false, component);
  }

  /**
   * Wraps a view that is already inflated from fragment_information_chat instead of inflating a
   * new one.
   */
  public static FragmentInformationChatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInformationChatBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentInformationChatBinding)bind(component, view, R.layout.fragment_information_chat);
  }
}
