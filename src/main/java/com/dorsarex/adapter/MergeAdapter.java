/*
 * Joins several ListAdapters end to end into one list. Every position lookup walks the pieces in
 * order, subtracting each piece's count until the position falls inside one, then forwards the
 * call with the local position. View types are offset by the type counts of earlier pieces so they
 * stay distinct, and a shared observer relays each piece's change notices as this adapter's own.
 */
package com.dorsarex.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;

public class MergeAdapter extends BaseAdapter {

    private ArrayList<ListAdapter> mPieces = new ArrayList<ListAdapter>();

    public void addAdapter(ListAdapter adapter) {
        mPieces.add(adapter);
        // Registering here lets later changes inside the piece redraw the merged list.
        adapter.registerDataSetObserver(observer);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        for (ListAdapter adapter : mPieces) {
            int size = adapter.getCount();
            // Example: with pieces of 3 and 5 items, position 4 fails 4 < 3, becomes 1, and
            // resolves to item 1 of the second piece.
            if (position < size) { return adapter.getItem(position); }
            position -= size;
        }
        return null;
    }

    @Override
    public int getCount() {
        int total = 0;
        for (ListAdapter adapter : mPieces) {
            total += adapter.getCount();
        }
        return total;
    }

    @Override
    public int getViewTypeCount() {
        int total = 0;
        for (ListAdapter adapter : mPieces) {
            total += adapter.getViewTypeCount();
        }
        // At least one type is reported even with no pieces, since a list cannot work with zero
        // view types.
        return Math.max(total, 1);
    }

    @Override
    public int getItemViewType(int position) {
        int typeOffset = 0;
        int result = -1;
        for (ListAdapter adapter : mPieces) {
            int size = adapter.getCount();
            if (position < size) {
                // Example: if the first piece has 2 types and the second has 1, a row from the
                // second piece gets type 2 + 0 = 2.
                result = typeOffset + adapter.getItemViewType(position);
                break;
            }
            position -= size;
            typeOffset += adapter.getViewTypeCount();
        }
        return result;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False makes the list ask isEnabled for each position, so disabled rows in any piece stay
        // disabled.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        for (ListAdapter adapter : mPieces) {
            int size = adapter.getCount();
            if (position < size) { return (adapter.isEnabled(position)); }
            position -= size;
        }
        return (false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (ListAdapter adapter : mPieces) {
            int size = adapter.getCount();
            if (position < size) { return (adapter.getView(position, convertView, parent)); }
            position -= size;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        for (ListAdapter adapter : mPieces) {
            int size = adapter.getCount();
            if (position < size) { return (adapter.getItemId(position)); }
            position -= size;
        }
        // Returns -1 for positions beyond all pieces; getItem and getView return null there.
        return -1;
    }

    DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    /**
     * 清除数据
     */
    public void clear() {
        if (mPieces != null && mPieces.size() > 0) {
            for (ListAdapter adapter : mPieces) {
                // Observers are detached before the pieces are dropped, so removed adapters no
                // longer trigger redraws.
                adapter.unregisterDataSetObserver(observer);
            }
            mPieces.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
