/*
 * Binds SearchActivity's view fields to the widgets of an inflated layout and releases them again.
 * inject looks up each resource id in the given source through ButterKnife's Finder, casts the
 * result to the field's declared type and assigns it, so the activity can use these fields
 * directly once inject returns. reset is the matching teardown, setting every field that inject
 * assigns back to null.
 */
package com.dorsarex.ui.custom;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.MSButton;
import com.dorsarex.baseui.MSEditText;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.widget.CustomFlavorViewPager;
import com.dorsarex.widget.SearchConfigExpandTabView;
import com.dorsarex.widget.XListView;

public class SearchActivity$$ViewInjector {
    /**
     * Must run after the layout is inflated, because every lookup is a required one. The quoted
     * field description is what the Finder reports when an id cannot be found in the source. The
     * order of the assignments does not matter, since each one is independent of the others.
     */
    public static void inject(ButterKnife.Finder finder, final SearchActivity target, Object source) {
        // Each cast must match the widget type the layout declares for that id. A mismatch throws
        // ClassCastException here, at inject time, rather than later in the activity.
        target.btnCancelBack = (MSButton) finder.findRequiredView(source, R.id.btn_cancel_back, "field 'btnCancelBack'");
        target.etSearchContent = (MSEditText) finder.findRequiredView(source, R.id.et_search_content, "field 'etSearchContent'");
        target.tvSearchWords = (MSTextView) finder.findRequiredView(source, R.id.tv_search_words, "field 'tvSearchWords'");
        target.imvSearchOptions = (ImageView) finder.findRequiredView(source, R.id.imv_search_options, "field 'imvSearchOptions'");
        target.laySearchType = (LinearLayout) finder.findRequiredView(source, R.id.lay_search_type, "field 'laySearchType'");
        // No cast is needed because the field is declared as a plain View, so any widget type with
        // this id is accepted.
        target.viewSearchContentClear = finder.findRequiredView(source, R.id.view_search_content_clear, "field 'viewSearchContentClear'");
        target.laySearch = (RelativeLayout) finder.findRequiredView(source, R.id.lay_search, "field 'laySearch'");
        target.tvDeliverySort = (MSTextView) finder.findRequiredView(source, R.id.tv_delivery_sort, "field 'tvDeliverySort'");
        target.imvDeliverySortDown = (ImageView) finder.findRequiredView(source, R.id.imv_delivery_sort_down, "field 'imvDeliverySortDown'");
        target.layDeliverySort = (LinearLayout) finder.findRequiredView(source, R.id.lay_delivery_sort, "field 'layDeliverySort'");
        target.tvFliterSort = (MSTextView) finder.findRequiredView(source, R.id.tv_fliter_sort, "field 'tvFliterSort'");
        target.imvFliterSortDown = (ImageView) finder.findRequiredView(source, R.id.imv_fliter_sort_down, "field 'imvFliterSortDown'");
        target.layFliterSort = (LinearLayout) finder.findRequiredView(source, R.id.lay_fliter_sort, "field 'layFliterSort'");
        target.tvNormalSort = (MSTextView) finder.findRequiredView(source, R.id.tv_normal_sort, "field 'tvNormalSort'");
        target.imvNormalSortDown = (ImageView) finder.findRequiredView(source, R.id.imv_normal_sort_down, "field 'imvNormalSortDown'");
        target.layNormalSort = (LinearLayout) finder.findRequiredView(source, R.id.lay_normal_sort, "field 'layNormalSort'");
        target.btnGoodShopSort = (ImageButton) finder.findRequiredView(source, R.id.btn_good_shop_sort, "field 'btnGoodShopSort'");
        target.laySort = (LinearLayout) finder.findRequiredView(source, R.id.lay_sort, "field 'laySort'");
        target.viewSort = (LinearLayout) finder.findRequiredView(source, R.id.view_sort, "field 'viewSort'");
        target.imvEmpty = (ImageView) finder.findRequiredView(source, R.id.imv_empty, "field 'imvEmpty'");
        target.tvEmpty = (MSTextView) finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
        target.layEmpty = (LinearLayout) finder.findRequiredView(source, R.id.lay_empty, "field 'layEmpty'");
        target.viewHotWords = (CustomFlavorViewPager) finder.findRequiredView(source, R.id.view_hot_words, "field 'viewHotWords'");
        target.layHotWords = (LinearLayout) finder.findRequiredView(source, R.id.lay_hot_words, "field 'layHotWords'");
        target.listview = (XListView) finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.btnGotoTop = (ImageButton) finder.findRequiredView(source, R.id.btn_goto_top, "field 'btnGotoTop'");
        target.laySearchExpand = (SearchConfigExpandTabView) finder.findRequiredView(source, R.id.lay_search_expand, "field 'laySearchExpand'");
        // root is the view the activity watches for the soft keyboard being shown or hidden, so it
        // must be the layout's outer container.
        target.root = (LinearLayout) finder.findRequiredView(source, R.id.root, "field 'root'");
        target.layHistoryList = (LinearLayout) finder.findRequiredView(source, R.id.lay_history_list, "field 'layHistoryList'");
        target.layHistory = (LinearLayout) finder.findRequiredView(source, R.id.lay_history, "field 'layHistory'");
        target.btnRemoveHistory = (MSButton) finder.findRequiredView(source, R.id.btn_remove_history, "field 'btnRemoveHistory'");
    }

    /**
     * Undoes inject field by field. After this call the activity must not touch any of these
     * fields until inject runs again, since each one is null.
     */
    public static void reset(SearchActivity target) {
        target.btnCancelBack = null;
        target.etSearchContent = null;
        target.tvSearchWords = null;
        target.imvSearchOptions = null;
        target.laySearchType = null;
        target.viewSearchContentClear = null;
        target.laySearch = null;
        target.tvDeliverySort = null;
        target.imvDeliverySortDown = null;
        target.layDeliverySort = null;
        target.tvFliterSort = null;
        target.imvFliterSortDown = null;
        target.layFliterSort = null;
        target.tvNormalSort = null;
        target.imvNormalSortDown = null;
        target.layNormalSort = null;
        target.btnGoodShopSort = null;
        target.laySort = null;
        target.viewSort = null;
        target.imvEmpty = null;
        target.tvEmpty = null;
        target.layEmpty = null;
        target.viewHotWords = null;
        target.layHotWords = null;
        target.listview = null;
        target.btnGotoTop = null;
        target.laySearchExpand = null;
        target.root = null;
        target.layHistoryList = null;
        target.layHistory = null;
        target.btnRemoveHistory = null;
    }
}
