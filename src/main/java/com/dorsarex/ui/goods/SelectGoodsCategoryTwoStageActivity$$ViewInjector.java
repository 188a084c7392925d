/*
 * Binds the two-stage category list into its activity and sends each row click to the activity's
 * handler with the raw position; reset only clears the bound list field.
 */
package com.dorsarex.ui.goods;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class SelectGoodsCategoryTwoStageActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SelectGoodsCategoryTwoStageActivity activity, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list_select_category_two_stage, "field 'listSelectCategoryTwoStage' and method 'onCategorySelected'");
        activity.listSelectCategoryTwoStage = (ListView) view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View emptyView, int position, long id) {
                // The raw position still includes the spacer header the activity adds, and the
                // handler subtracts one to get the category index.
                activity.onCategorySelected(position);
            }
        });
    }

    public static void reset(SelectGoodsCategoryTwoStageActivity activity) {
        activity.listSelectCategoryTwoStage = null;
    }
}
