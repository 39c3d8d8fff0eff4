/*
 * Shows place search results in a list and marks one row as selected. setData replaces the rows
 * and setSelectedPosition moves the tick; both trigger a redraw, and getView then fills each row
 * from the PoiItem at that position.
 */
package com.dalrevex.gbapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图选点的搜索结果: 名称、地址, 选中的一项打勾
 */
public class PoiSearchResultAdapter extends BaseAdapter {

    private final Context context;
    private List<PoiItem> data = new ArrayList<>();
    /**
     * Starts at 0, so the first result shows the tick until another position is set; a value
     * outside the list leaves no row ticked.
     */
    private int selectedPosition = 0;

    public PoiSearchResultAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PoiItem> data) {
        // The given list is kept as is, not copied; null becomes an empty list so getCount and
        // getView never see null.
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no recycled row to reuse; a reused row has its
        // name, address and tick all overwritten below, so nothing from its earlier item remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_poi_search_result_layout, parent, false);
        }
        PoiItem poiItem = data.get(position);
        ((TextView) convertView.findViewById(R.id.poi_name_tv)).setText(poiItem.getTitle());
        ((TextView) convertView.findViewById(R.id.poi_address_tv)).setText(poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
        // INVISIBLE rather than GONE keeps the tick's space, so ticked and unticked rows line up.
        convertView.findViewById(R.id.poi_select_iv).setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
