/*
 * Runs an asynchronous keyword POI search with the AMap services SDK and passes the results to the
 * caller's QueryCallBackListener as QueryTipInfo objects. doSearchQuery builds a paged query
 * limited to the given city, creates the PoiSearchV2 on first use, reuses it afterwards, and
 * starts the search. The listener's onPoiSearched later converts the returned page. Each failure
 * path, including an SDK exception, an error code, a missing result, a stale query or an empty
 * page, calls back with null instead of an empty list.
 */
package com.dalrevex.gbapp.amaputils;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItemV2;
import com.amap.api.services.poisearch.PoiResultV2;
import com.amap.api.services.poisearch.PoiSearchV2;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;

import java.util.ArrayList;
import java.util.List;

//poi 关键字检索
public class AMapPoiSearchHelper {


    Context context;
    PoiSearchV2 poiSearch;
    /**
     * Holds the most recent query; onPoiSearched answers with null any result whose query does not
     * equal it, so late responses to an earlier keyword or page are dropped.
     */
    PoiSearchV2.Query query;
    LatLonPoint searchLatLonPoint;
    QueryCallBackListener queryCallBackListener;

    public AMapPoiSearchHelper(Context context, QueryCallBackListener queryCallBackListener) {
        this.context = context;
        this.queryCallBackListener = queryCallBackListener;
    }


    public void initAMapPoint(String lat, String lon) {
        // Both strings are parsed as doubles; text that is not a number makes the Double
        // constructor throw NumberFormatException.
        searchLatLonPoint = new LatLonPoint(new Double(lat), new Double(lon));
    }

    /**
     * 开始进行poi搜索
     */
    public void doSearchQuery(String inputSearchKey, String searchType, String city, int pageNum, int pageSize) {

        LogUtil.showLog("doSearchQuery inputSearchKey", inputSearchKey);
        LogUtil.showLog("doSearchQuery searchType", searchType);
        try {
            query = new PoiSearchV2.Query(inputSearchKey, searchType, city);// 第一个参数表示搜索字符串，第二个参数表示 POI 搜索类型
            query.setCityLimit(true); // 设置是否只检索指定城市
            query.setPageSize(pageSize);// 设置每页最多返回多少条poiitem
            query.setPageNum(pageNum);// 设置搜索页码

            // The listener is registered only when the search object is first created; later calls
            // swap in the new query on the same object.
            if (poiSearch == null) {
                poiSearch = new PoiSearchV2(context, query);
                poiSearch.setOnPoiSearchListener(onPoiSearchListener);
            } else {
                poiSearch.setQuery(query);
            }
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            // On AMapException no search starts and the callback is invoked with null.
            e.printStackTrace();
            LogUtil.showLog("e", e);
            queryCallBackListener.onCallBack(null);
        }
    }


    PoiSearchV2.OnPoiSearchListener onPoiSearchListener = new PoiSearchV2.OnPoiSearchListener() {

        @Override
        public void onPoiItemSearched(PoiItemV2 poiItem, int errorCode) {

        }

        @Override
        public void onPoiSearched(PoiResultV2 poiResult, int errorCode) {
            // A non-success error code is answered with null.
            if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                    if (poiResult.getQuery().equals(query)) {// 是否是同一条
                        List<PoiItemV2> poiItems = poiResult.getPois();// 取得当前页的poiitem数据
                        if (ListUtils.listIsHasData(poiItems)) {
                            List<QueryTipInfo> queryTipInfos = new ArrayList<>();
                            for (PoiItemV2 poiItem : poiItems) {
                                QueryTipInfo queryTipInfo = new QueryTipInfo();
                                LogUtil.showLog("poiItem getTitle ", poiItem.getTitle());
                                LogUtil.showLog("poiItem getSnippet ", poiItem.getSnippet());
                                LogUtil.showLog("poiItem getTypeCode ", poiItem.getTypeCode());
                                // Items without coordinates are skipped, so the list handed back
                                // can be shorter than the page, or empty but non-null.
                                if (poiItem.getLatLonPoint() != null) {
                                    String lat = poiItem.getLatLonPoint().getLatitude() + "";
                                    String lon = poiItem.getLatLonPoint().getLongitude() + "";
                                    if (!StringUtils.isStringToNUll(lat) && !StringUtils.isStringToNUll(lon)) {

                                        queryTipInfo.setLat(lat);
                                        queryTipInfo.setLon(lon);
                                    }
                                    queryTipInfo.setAddress(poiItem.getSnippet());
                                    queryTipInfo.setName(poiItem.getTitle());
                                    queryTipInfo.setAdcode(poiItem.getAdCode());// 区域编码
                                    // District is always set to an empty string; the POI's
                                    // district is not copied.
                                    queryTipInfo.setDistrict("");
                                    queryTipInfo.setPostion(poiItem.getLatLonPoint());// 坐标点
                                    queryTipInfo.setTypeCode(poiItem.getTypeCode());
                                    queryTipInfo.setID(poiItem.getPoiId());
                                    queryTipInfos.add(queryTipInfo);
                                }
                            }
                            queryCallBackListener.onCallBack(queryTipInfos);
                        } else {
                            queryCallBackListener.onCallBack(null);
                        }
                    } else {
                        queryCallBackListener.onCallBack(null);
                    }
                } else {
                    queryCallBackListener.onCallBack(null);
                }
            } else {
                queryCallBackListener.onCallBack(null);
            }
        }


    };

    /**
     * Receives the converted results, or null for each failure or empty case.
     */
    public interface QueryCallBackListener {
        void onCallBack(List<QueryTipInfo> queryTipInfos);
    }


}
