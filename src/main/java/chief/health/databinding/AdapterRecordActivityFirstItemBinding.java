/*
 * Binds the adapter_record_activity_first_item layout and holds eighteen of its views. These are
 * step text views and their labels, calorie and carbon reduction text views with two calorie
 * images, a LineChart from the MPAndroidChart library, a CircleLineView and a RelativeLayout named
 * todayTrain. The abstract class is obtained only through its static factories. The overloads
 * without a component supply DataBindingUtil's default one and forward to the deprecated
 * overloads, which hand the layout id to ViewDataBinding to inflate or bind. The constructor
 * assigns every view once to a final field.
 */
package chief.health.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import chief.health.R;
import chief.health.ui.common.customview.CircleLineView;

import com.github.mikephil.charting.charts.LineChart;

public abstract class AdapterRecordActivityFirstItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView avgStep;

  @NonNull
  public final TextView avgStepTxt;

  /**
   * Typed as the chart library's LineChart, so data and styling go through that library's API on
   * this field.
   */
  @NonNull
  public final LineChart chart;

  /**
   * A view type from chief.health.ui.common.customview; this binding only holds the reference.
   */
  @NonNull
  public final CircleLineView circleLine;

  @NonNull
  public final ImageView imageviewSportCalroies;

  @NonNull
  public final ImageView imageviewWalkCalroies;

  @NonNull
  public final TextView seeTodayTrain;

  @NonNull
  public final TextView targetStep;

  @NonNull
  public final TextView textviewCarbonReduction;

  @NonNull
  public final TextView textviewCarbonReductionTxt;

  @NonNull
  public final TextView textviewSportCalories;

  @NonNull
  public final TextView textviewTotalStepTxt;

  @NonNull
  public final TextView textviewWalkCalories;

  @NonNull
  public final TextView textviewWalkTitle;

  @NonNull
  public final TextView todayStep;

  /**
   * The only layout container among the fields: a RelativeLayout rather than a text or image view.
   */
  @NonNull
  public final RelativeLayout todayTrain;

  @NonNull
  public final TextView todayTxt;

  @NonNull
  public final TextView totalStep;

  /**
   * Parameters follow the alphabetical order of the field names. Thirteen of them are TextViews,
   * so moving one compiles and misassigns views; keep this list, the field list and the
   * assignments below in the same order.
   */
  protected AdapterRecordActivityFirstItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView avgStep, TextView avgStepTxt, LineChart chart,
      CircleLineView circleLine, ImageView imageviewSportCalroies,
      ImageView imageviewWalkCalroies, TextView seeTodayTrain, TextView targetStep,
      TextView textviewCarbonReduction, TextView textviewCarbonReductionTxt,
      TextView textviewSportCalories, TextView textviewTotalStepTxt, TextView textviewWalkCalories,
      TextView textviewWalkTitle, TextView todayStep, RelativeLayout todayTrain, TextView todayTxt,
      TextView totalStep) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avgStep = avgStep;
    this.avgStepTxt = avgStepTxt;
    this.chart = chart;
    this.circleLine = circleLine;
    this.imageviewSportCalroies = imageviewSportCalroies;
    this.imageviewWalkCalroies = imageviewWalkCalroies;
    this.seeTodayTrain = seeTodayTrain;
    this.targetStep = targetStep;
    this.textviewCarbonReduction = textviewCarbonReduction;
    this.textviewCarbonReductionTxt = textviewCarbonReductionTxt;
    this.textviewSportCalories = textviewSportCalories;
    this.textviewTotalStepTxt = textviewTotalStepTxt;
    this.textviewWalkCalories = textviewWalkCalories;
    this.textviewWalkTitle = textviewWalkTitle;
    this.todayStep = todayStep;
    this.todayTrain = todayTrain;
    this.todayTxt = todayTxt;
    this.totalStep = totalStep;
  }

  @NonNull
  public static AdapterRecordActivityFirstItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Pass the parent with attachToRoot false when the container adds children itself; true adds
    // the inflated view to root right away.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static AdapterRecordActivityFirstItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterRecordActivityFirstItemBinding>inflateInternal(inflater, R.layout.adapter_record_activity_first_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterRecordActivityFirstItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static AdapterRecordActivityFirstItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterRecordActivityFirstItemBinding>inflateInternal(inflater, R.layout.adapter_record_activity_first_item, null, false, component);
  }

  public static AdapterRecordActivityFirstItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static AdapterRecordActivityFirstItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root inflated from adapter_record_activity_first_item; the layout id
    // tells the library which binding type to return, which is why the cast holds.
    return (AdapterRecordActivityFirstItemBinding)bind(component, view, R.layout.adapter_record_activity_first_item);
  }
}
