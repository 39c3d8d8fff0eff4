/*
 * Builds and styles one map-type choice item. initShowView inflates item_map_type and keeps its
 * text and icon views; setTypeName, initShowSize and setSelectStatus then update them, so
 * initShowView must run first.
 */
package com.dalrevex.gbapp.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.qzapp.R;

public class MapTypeView {
    Context viewContext;
    View itemView;
    TextView itemMapTypeTv;
    ImageView itemMapTypeIv;
    public MapTypeView(Context mContext){
        viewContext = mContext;
    }

    public View initShowView(String typeName){
        itemView = View.inflate(viewContext, R.layout.item_map_type,null);
        itemMapTypeTv = itemView.findViewById(R.id.item_map_type_tv);
        itemMapTypeIv = itemView.findViewById(R.id.item_map_type_iv);
        setTypeName(typeName);
        return itemView;
    }

    public void setTypeName(String typeName){
        itemMapTypeTv.setText(typeName);
    }

    /**
     * Fixes the item at showWidth by 30dp with 5dp side margins, then resets it to the unselected
     * look.
     */
    public void initShowSize(int showWidth){
        AppViewUtils.initViewSize(itemView,showWidth, AppViewUtils.dp2Px(viewContext,30));
        AppViewUtils.setLeftMargin(itemView,AppViewUtils.dp2Px(viewContext,5));
        AppViewUtils.setRightMargin(itemView,AppViewUtils.dp2Px(viewContext,5));
        setSelectStatus(false);
    }

    /**
     * Switches the background, text colour and icon together, between the selected set and the
     * default set.
     */
    public void setSelectStatus(boolean isSelect){
        if(isSelect){
            itemView.setBackgroundResource(R.drawable.map_type_select_bg);
            itemMapTypeTv.setTextColor(viewContext.getResources().getColor(R.color.color_fc4e27));
            itemMapTypeIv.setImageResource(R.mipmap.map_choose_select_icon);
        }else{
            itemView.setBackgroundResource(R.drawable.map_type_default_bg);
            itemMapTypeTv.setTextColor(viewContext.getResources().getColor(R.color.color_333333));
            itemMapTypeIv.setImageResource(R.mipmap.map_choose_default_icon);
        }
    }
}
