/*
 * Declares typed final references to each view of the question-settings layout, plus static
 * factories that create them. Callers get an instance either by inflating the layout resource
 * through an inflate overload or by wrapping an already inflated root through bind. The overloads
 * without a component argument fill in DataBindingUtil's default component and then delegate to
 * the deprecated overloads that take one explicitly. The constructor is protected, so a concrete
 * subclass finds every view and this class only stores them.
 */
package com.privonex.health.hp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.checkbox.CompoundCheckBox;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.progressview.CircularProgress;
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hp.customview.switchview.ThickSwitch;
import com.privonex.health.hp.customview.textview.TextViewBase;

public abstract class VpActivityQuestionSettingsNewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout approvalBase;

  /**
   * Root container of the layout; the concrete subclass passes slot 0 of its mapped views here.
   */
  @NonNull
  public final ConstraintLayout baseLayout;

  @NonNull
  public final CompoundCheckBox cbDisclaimer;

  @NonNull
  public final FloatingEditTextExt etAboutSymptoms;

  @NonNull
  public final FloatingEditTextExt etInstructionForPatient;

  @NonNull
  public final FloatingEditTextExt etMaximumFollowUp;

  @NonNull
  public final FloatingEditTextExt etServiceCharge;

  @NonNull
  public final FloatingEditTextExt etTax;

  @NonNull
  public final FloatingEditTextExt etWorkingDays;

  @NonNull
  public final CircularProgress mCircularProgress;

  @NonNull
  public final RadioButtonCustom radioButtonFree;

  @NonNull
  public final RadioButtonCustom radioButtonPriced;

  @NonNull
  public final ThickSwitch switchOnOff;

  @NonNull
  public final LinearLayout toolBarBase;

  @NonNull
  public final TextViewBase tvCurrency;

  @NonNull
  public final TextViewBase tvTax;

  @NonNull
  public final TextViewBase tvWorkingDays;

  /**
   * Views are assigned strictly by parameter position. Six FloatingEditTextExt parameters sit in a
   * row, so a subclass that swaps two of them still compiles, and the fields then point at the
   * wrong inputs. _localFieldCount tells the superclass how many observable fields it should
   * track.
   */
  protected VpActivityQuestionSettingsNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout approvalBase, ConstraintLayout baseLayout,
      CompoundCheckBox cbDisclaimer, FloatingEditTextExt etAboutSymptoms,
      FloatingEditTextExt etInstructionForPatient, FloatingEditTextExt etMaximumFollowUp,
      FloatingEditTextExt etServiceCharge, FloatingEditTextExt etTax,
      FloatingEditTextExt etWorkingDays, CircularProgress mCircularProgress,
      RadioButtonCustom radioButtonFree, RadioButtonCustom radioButtonPriced,
      ThickSwitch switchOnOff, LinearLayout toolBarBase, TextViewBase tvCurrency, TextViewBase tvTax,
      TextViewBase tvWorkingDays) {
    super(_bindingComponent, _root, _localFieldCount);
    this.approvalBase = approvalBase;
    this.baseLayout = baseLayout;
    this.cbDisclaimer = cbDisclaimer;
    this.etAboutSymptoms = etAboutSymptoms;
    this.etInstructionForPatient = etInstructionForPatient;
    this.etMaximumFollowUp = etMaximumFollowUp;
    this.etServiceCharge = etServiceCharge;
    this.etTax = etTax;
    this.etWorkingDays = etWorkingDays;
    this.mCircularProgress = mCircularProgress;
    this.radioButtonFree = radioButtonFree;
    this.radioButtonPriced = radioButtonPriced;
    this.switchOnOff = switchOnOff;
    this.toolBarBase = toolBarBase;
    this.tvCurrency = tvCurrency;
    this.tvTax = tvTax;
    this.tvWorkingDays = tvWorkingDays;
  }

  /**
   * With attachToParent true the inflated root is added to parent; parent may be null, and then
   * the root is left detached.
   */
  @NonNull
  public static VpActivityQuestionSettingsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VpActivityQuestionSettingsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflation goes through the superclass helper with this layout id, which builds the binding
    // for the new root view.
    return ViewDataBinding.<VpActivityQuestionSettingsNewBinding>inflateInternal(inflater, R.layout.vp_activity_question_settings_new, parent, attachToParent, component);
  }

  @NonNull
  public static VpActivityQuestionSettingsNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToParent false, so the root is always returned detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VpActivityQuestionSettingsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same helper as the parented overload, with the parent fixed to null and attachment fixed to
    // false.
    return ViewDataBinding.<VpActivityQuestionSettingsNewBinding>inflateInternal(inflater, R.layout.vp_activity_question_settings_new, null, false, component);
  }

  /**
   * Use this when the layout was inflated elsewhere, for example by an activity's setContentView.
   */
  public static VpActivityQuestionSettingsNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VpActivityQuestionSettingsNewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The superclass bind returns a general ViewDataBinding, which is cast to this type for the
    // layout id given.
    return (VpActivityQuestionSettingsNewBinding)bind(component, view, R.layout.vp_activity_question_settings_new);
  }
}
