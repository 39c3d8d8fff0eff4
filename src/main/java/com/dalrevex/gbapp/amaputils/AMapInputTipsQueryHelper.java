/*
 * Fetches autocomplete suggestions for search text and reports them as QueryTipInfo entries to a
 * QueryCallBackListener. toQueryTips builds one Inputtips client on first use and swaps in a new
 * query on later calls. inputTipsListener converts each returned tip that has coordinates. It then
 * passes the list, or null on failure, to the listener.
 */
package com.dalrevex.gbapp.amaputils;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索输入框 自动匹配 帮助
 */
public class AMapInputTipsQueryHelper {

    Context mContext;
    Inputtips inputTips;
    QueryCallBackListener queryCallBackListener;

    public AMapInputTipsQueryHelper(Context mContext, QueryCallBackListener queryCallBackListener) {
        this.mContext = mContext;
        this.queryCallBackListener = queryCallBackListener;
    }

    public void toQueryTips(String searchText) {
        // Without a context the call returns silently and the listener is never called.
        if (mContext == null) return;

        // No city is given in the query.
        InputtipsQuery inputquery = new InputtipsQuery(searchText, "");
        if (inputTips == null) {
            inputTips = new Inputtips(mContext, inputquery);
            // setCityLimit(false) is applied only to this first query; queries built on later
            // calls are set without it.
            inputquery.setCityLimit(false);
            inputTips.setInputtipsListener(inputTipsListener);
        } else {
            inputTips.setQuery(inputquery);
        }
        // Results arrive asynchronously in inputTipsListener.
        inputTips.requestInputtipsAsyn();

    }


    Inputtips.InputtipsListener inputTipsListener = new Inputtips.InputtipsListener() {
        @Override
        public void onGetInputtips(List<Tip> tipList, int rCode) {
            // A failed request is answered with null.
            if (rCode == AMapException.CODE_AMAP_SUCCESS && queryCallBackListener != null) {// 正确返回
                List<QueryTipInfo> queryTipInfoList = new ArrayList<QueryTipInfo>();

                // Tips without a point are skipped, so a successful request can report an empty
                // list but never null.
                for (Tip tip : tipList) {
                    QueryTipInfo queryTipInfo = new QueryTipInfo();
                    if (tip.getPoint() != null) {
                        LogUtil.showLog("inputTipsListener","搜索 名字:" +tip.getName()  + " , 地址" + tip.getAddress() );

                        String latitude = tip.getPoint().getLatitude() + "";
                        String longitude = tip.getPoint().getLongitude() + "";

                        if (!StringUtils.isStringToNUll(latitude) && !StringUtils.isStringToNUll(longitude)) {
                            queryTipInfo.setLat(latitude);
                            queryTipInfo.setLon(longitude);
                        }

                        queryTipInfo.setAddress(tip.getAddress());
                        queryTipInfo.setName(tip.getName());

                        queryTipInfo.setAdcode(tip.getAdcode());
                        queryTipInfo.setDistrict(tip.getDistrict());

                        // The raw point object is kept alongside the string latitude and
                        // longitude.
                        queryTipInfo.setPostion(tip.getPoint());

                        queryTipInfo.setTypeCode(tip.getTypeCode());
                        queryTipInfo.setID(tip.getPoiID());
                        queryTipInfoList.add(queryTipInfo);
                    }

                }
                queryCallBackListener.onCallBack(queryTipInfoList);

            } else if (queryCallBackListener != null) {
                queryCallBackListener.onCallBack(null);
            }
        }
    };


    /**
     * Receives null when the request failed, and a list that may be empty when it succeeded.
     */
    public interface QueryCallBackListener {
        public void onCallBack(List<QueryTipInfo> getQueryTextList);
    }

}
