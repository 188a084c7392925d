/*
 * Binds the category list to listSelectCategory and forwards each row tap to onCategorySelected
 * with the row position; reset clears the field.
 */
package com.dorsarex.ui.goods;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorsarex.R;

// Generated code from Butter Knife. Do not modify!
public class SelectGoodsCategoryActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.goods.SelectGoodsCategoryActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_select_category, "field 'listSelectCategory' and method 'onCategorySelected'");
    target.listSelectCategory = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        // Only the position is passed on, and the view and row id are dropped, so
        // onCategorySelected indexes mCategoryList with it.
        target.onCategorySelected(p2);
      }
    });
  }

  public static void reset(com.dorsarex.ui.goods.SelectGoodsCategoryActivity target) {
    // Clears only the field; the item click listener remains set on the view.
    target.listSelectCategory = null;
  }
}
