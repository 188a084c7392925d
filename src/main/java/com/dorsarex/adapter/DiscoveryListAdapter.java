package com.dorsarex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorsarex.R;
import com.dorsarex.listener.IAlmubItemClickListener;
import com.dorsarex.model.homePageModel.AlbumDetailInfo;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomSpecialEditionView;

import java.util.List;

/**
 * Album (专辑) list of the discovery page: a cover image per album with its title over it. A tap
 * on a row reports that album to the listener.
 */
public class DiscoveryListAdapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext = null;
	private List<AlbumDetailInfo> mList = null;
	private IAlmubItemClickListener mListener = null;

	public DiscoveryListAdapter(Context context, List<AlbumDetailInfo> list, IAlmubItemClickListener listener) {
		mContext = context;
		mList = list;
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_album_item, null);
			holder.imvAlumb = (ImageView) convertView.findViewById(R.id.imv_alumb);
			holder.vAlumbTitle = (CustomSpecialEditionView) convertView.findViewById(R.id.lay_alumb_title);
			convertView.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row drops the previous album's cover before it is bound again.
			holder.imvAlumb.setImageDrawable(null);
		}
		AlbumDetailInfo info = mList.get(position);
		holder.position = position;
		if (!TextUtils.isEmpty(info.coverUrl)) {
			Utils.loadNetWorkUrlForImageView(info.coverUrl, holder.imvAlumb);
		}
		// The title shows only when titleIsDisplay is exactly 1. Null or any other value hides it.
		if (info.titleIsDisplay != null && 1 == info.titleIsDisplay.intValue()) {
			holder.vAlumbTitle.setVisibility(View.VISIBLE);
			holder.vAlumbTitle.chooseStyleType(1);
			holder.vAlumbTitle.setData(info.mainTitle, info.subTitle);
		} else {
			holder.vAlumbTitle.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		ViewHolder holder = (ViewHolder) v.getTag();
		if (mListener != null && holder != null && holder.position >= 0 && holder.position < getCount()) {
			mListener.onAlmubItemClick(mList.get(holder.position));
		}
	}

	static final class ViewHolder {
		ImageView imvAlumb;
		CustomSpecialEditionView vAlumbTitle;
		int position = -1;
	}
}
