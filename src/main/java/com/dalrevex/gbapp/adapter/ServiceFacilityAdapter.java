/*
 * Fills a list-style view with service facilities, one cell per bean, each cell showing the
 * facility's icon and name.
 */
package com.dalrevex.gbapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrevex.gbapp.bean.ServiceFacilityListBean;
import com.dalrevex.gbapp.network.NetworkConfig;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.view.ImageViewUtils;
import com.dalrevex.qzapp.R;

import java.util.List;

/**
 * 服务设施列表 adapter
 */
public class ServiceFacilityAdapter extends BaseAdapter {

    /**
     * Held by reference as passed in. getCount and getView read it directly, so it must not be
     * null.
     */
    List<ServiceFacilityListBean> serviceFacilityList;


    private Context context;

    public ServiceFacilityAdapter(Context context,List<ServiceFacilityListBean> serviceFacilityList) {
        this.context=context;
        this.serviceFacilityList=serviceFacilityList;
    }

    @Override
    public int getCount() {
        return serviceFacilityList.size();
    }

    @Override
    public Object getItem(int position) {
        return serviceFacilityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the facility.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is not used, so no state from an
        // earlier cell carries over.
        View view= View.inflate(context, R.layout.item_site_type_layout,null);
        ImageView item_site_type_logo_iv=view.findViewById(R.id.item_site_type_logo_iv);
        TextView item_site_type_name_tv=view.findViewById(R.id.item_site_type_name_tv);
        item_site_type_name_tv.setTextColor(context.getResources().getColor(R.color.color_827a7a));
        ServiceFacilityListBean serviceFacilityListBean= serviceFacilityList.get(position);
        // With no icon URL the image view keeps whatever its layout defines. Otherwise the URL is
        // completed by NetworkConfig before it is loaded.
        if(!StringUtils.isStringToNUll(serviceFacilityListBean.getIconUrl())){
            ImageViewUtils.getInstance().showUrlImg(context, NetworkConfig.backFillUpNetResourceUrl(serviceFacilityListBean.getIconUrl()),item_site_type_logo_iv);
        }
        if(!StringUtils.isStringToNUll(serviceFacilityListBean.getName())){
            item_site_type_name_tv.setText(serviceFacilityListBean.getName());
        }else{
            item_site_type_name_tv.setText("");
        }
        return view;
    }
}
