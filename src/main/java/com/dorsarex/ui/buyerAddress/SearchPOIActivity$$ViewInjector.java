/*
 * Binds the four view fields of SearchPOIActivity to their layout ids and clears them again.
 * inject looks each id up in the given source through the finder and casts it to the field's type;
 * reset sets the same four fields back to null so the views can be released.
 */
package com.dorsarex.ui.buyerAddress;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class SearchPOIActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.buyerAddress.SearchPOIActivity target, Object source) {
    target.etSearchContent = (EditText) finder.findRequiredView(source, R.id.et_search_content, "field 'etSearchContent'");
    target.listPoi = (ListView) finder.findRequiredView(source, R.id.list_poi, "field 'listPoi'");
    target.vSearchContentClear = finder.findRequiredView(source, R.id.v_search_content_clear, "field 'vSearchContentClear'");
    target.layEmpty = (LinearLayout) finder.findRequiredView(source, R.id.lay_empty, "field 'layEmpty'");
  }

  public static void reset(com.dorsarex.ui.buyerAddress.SearchPOIActivity target) {
    target.etSearchContent = null;
    target.listPoi = null;
    target.vSearchContentClear = null;
    target.layEmpty = null;
  }
}
