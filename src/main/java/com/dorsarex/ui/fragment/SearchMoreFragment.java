/*
 * Shows the category list handed over in the fragment arguments as a grid and opens a
 * category-browse screen for a tapped cell. The list is read from the serializable argument
 * "categories", given to SearchMoreAdapter and kept for item lookups. The cancel button posts
 * CategoriesCancelEvent on EventBus, and updateData asks the adapter to redraw.
 */
package com.dorsarex.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import de.greenrobot.event.EventBus;

import com.dorsarex.R;
import com.dorsarex.adapter.SearchMoreAdapter;
import com.dorsarex.event.CategoriesCancelEvent;
import com.dorsarex.model.homePageModel.HomeTabCategoryInfo;
import com.dorsarex.service.CategoryService;
import com.dorsarex.ui.BaseFragment;
import com.dorsarex.ui.MainActivity;
import com.dorsarex.utils.ContextTools;

import java.util.ArrayList;
import java.util.List;

public class SearchMoreFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {

    private Context mContext;
    private List<HomeTabCategoryInfo> mCategories = new ArrayList<HomeTabCategoryInfo>();

    private GridView mGridView;
    private SearchMoreAdapter mSearchMoreAdapter;

    public SearchMoreFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.fragment_search_more, container, false);

        mContext = getActivity();
        init(view);
        return view;
    }

    private void init(View view) {
        view.findViewById(R.id.ib_categories_cancel).setOnClickListener(
                new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View cancelView) {
                        EventBus.getDefault().post(new CategoriesCancelEvent());
                        
                    }
                });
        // Arguments holding a serializable list under "categories" must be set before the view is
        // created.
        mCategories = (List<HomeTabCategoryInfo>) getArguments()
                .getSerializable("categories");
        mGridView = (GridView) view.findViewById(R.id.gv_search_gridView);
        mSearchMoreAdapter = new SearchMoreAdapter(mContext, mCategories);
        mGridView.setAdapter(mSearchMoreAdapter);
        mGridView.setOnItemClickListener(this);
    }

    /**
     * The host must be MainActivity, because mContext is cast to it before anything else happens.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        ((MainActivity) mContext).isGestureSlide();

        // The position indexes mCategories directly. The categoryId goes through toString and
        // parseInt, so it must be integer text, e.g. an id whose text is 12 becomes the int 12 for
        // getCategoryBorw.
        if (mCategories != null && mCategories.size() > 0) {
            HomeTabCategoryInfo categoryItem = mCategories.get(position);
            CategoryService categoryService = CategoryService.getCategoryService(null);
            if (categoryItem != null
                    && categoryItem.categoryId != null) {
                ContextTools.goToCategoryBrowse(
                        mContext,
                        categoryService.getCategoryBorw(Integer
                                .parseInt(categoryItem.categoryId.toString())));

            }
        }
    }

    /**
     * Only redraws the grid, and does nothing before onCreateView has built the adapter.
     */
    public void updateData() {
        if (mSearchMoreAdapter != null)
            mSearchMoreAdapter.notifyDataSetChanged();
    }
    
}
