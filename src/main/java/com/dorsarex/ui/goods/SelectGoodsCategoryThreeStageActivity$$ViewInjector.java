/*
 * Binds the three-stage category list into its activity and sends each row click to the activity's
 * selection handler with the raw list position; reset only clears the bound list field.
 */
package com.dorsarex.ui.goods;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class SelectGoodsCategoryThreeStageActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SelectGoodsCategoryThreeStageActivity activity, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list_select_category_three_stage, "field 'listSelectCategoryThreeStage' and method 'onCategorySelected'");
        activity.listSelectCategoryThreeStage = (ListView) view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View emptyView, int position, long id) {
                // The position is passed through unchanged, so it still counts the spacer header
                // row the activity adds; the handler subtracts one before using it as a category
                // index.
                activity.onCategorySelected(position);
            }
        });
    }

    public static void reset(SelectGoodsCategoryThreeStageActivity activity) {
        activity.listSelectCategoryThreeStage = null;
    }
}
