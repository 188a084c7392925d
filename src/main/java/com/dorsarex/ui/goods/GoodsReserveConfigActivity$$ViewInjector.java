/*
 * Connects GoodsReserveConfigActivity to its layout. inject looks up three text views and four
 * switches in the given source and stores them on the activity, then wires every switch's check
 * change and the reserve-time row's click to activity methods. reset clears the stored view fields
 * again.
 */
package com.dorsarex.ui.goods;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.widget.SwitchButton;

public class GoodsReserveConfigActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GoodsReserveConfigActivity target, Object source) {
    // Each description string names the field or method reported if the required view is missing
    // from the layout.
    target.etStock = (EditText)finder.findRequiredView(source, R.id.et_stock, "field 'etStock'");
    target.tvNum = (TextView)finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvUnit = (TextView)finder.findRequiredView(source, R.id.tv_unit, "field 'tvUnit'");
    ((CompoundButton) finder.findRequiredView(source, R.id.swb_morning, "method 'onCheckChanged'")).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          // The new checked value is ignored here; onCheckChanged reads it back from the button
          // itself.
          target.onCheckChanged((SwitchButton) buttonView);
        }
      });
    ((CompoundButton) finder.findRequiredView(source, R.id.swb_noon, "method 'onCheckChanged'")).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          target.onCheckChanged((SwitchButton) buttonView);
        }
      });
    ((CompoundButton) finder.findRequiredView(source, R.id.swb_night, "method 'onCheckChanged'")).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          target.onCheckChanged((SwitchButton) buttonView);
        }
      });
    ((CompoundButton) finder.findRequiredView(source, R.id.swb_deep_night, "method 'onCheckChanged'")).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          target.onCheckChanged((SwitchButton) buttonView);
        }
      });
    // Clicks anywhere on the reserve-time row open the time picker through setReveserTime.
    finder.findRequiredView(source, R.id.lay_set_reverse_time, "method 'setReveserTime'").setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.setReveserTime();
        }
      });
    // Order matters: the activity treats index i as timescope i + 1, so morning is 1, noon 2,
    // night 3 and deep night 4. These are the same view objects that received listeners above.
    target.mSwitchList = ButterKnife.Finder.listOf(
      (SwitchButton) finder.findRequiredView(source, R.id.swb_morning, "mSwitchList"), 
      (SwitchButton) finder.findRequiredView(source, R.id.swb_noon, "mSwitchList"), 
      (SwitchButton) finder.findRequiredView(source, R.id.swb_night, "mSwitchList"), 
      (SwitchButton) finder.findRequiredView(source, R.id.swb_deep_night, "mSwitchList"));
  }

  /**
   * Only the four view fields are cleared; listeners set on the views stay attached.
   */
  public static void reset(GoodsReserveConfigActivity target) {
    target.etStock = null;
    target.tvNum = null;
    target.tvUnit = null;
    target.mSwitchList = null;
  }
}
