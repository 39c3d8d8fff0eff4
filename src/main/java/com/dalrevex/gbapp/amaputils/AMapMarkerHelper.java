/*
 * Builds and keeps up to date the map's cluster markers. calculateClusters groups items into
 * distance-based clusters and prunes markers whose position no longer matches any cluster.
 * addSingleClusterToMap places or redraws one cluster's marker and, in its group mode, hides or
 * restores neighbours within 50dp. filterSiteClusters gathers the items behind markers into a
 * sorted list. Every redraw goes through oldMarkerChangeNewMarker, which removes the old marker,
 * adds a new one with an icon from getBitmapDes, and links marker and cluster through setObject
 * and setMarker. The caller owns the marker list and cluster cache; these methods change them in
 * place and match markers to clusters by exact position equality.
 */
package com.dalrevex.gbapp.amaputils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dalrevex.gbapp.amaputils.cluster.Cluster;
import com.dalrevex.gbapp.amaputils.cluster.ClusterItem;
import com.dalrevex.gbapp.amaputils.cluster.RegionItem;
import com.dalrevex.gbapp.bean.ServiceAllActivityData;
import com.dalrevex.gbapp.bean.ServiceMyActivityData;
import com.dalrevex.gbapp.bean.SiteInfo;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.view.StrokeTextView;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AMapMarkerHelper {


    /**
     * Used to inflate the marker icon layouts and to convert dp values to pixels.
     */
    private Context CTX;
    /**
     * Target of every addMarker call; its camera zoom, visible region and metres-per-pixel scale
     * drive icon text, filtering, clustering and the hide radius.
     */
    private AMap aMap;


    public AMapMarkerHelper(Context context, AMap aMap) {
        this.CTX = context;
        this.aMap = aMap;
    }




    /**
     * 根据数据 初始化点以及图标
     *
     * @param oldMarker oldMarker
     * @param cluster   cluster
     * @return Marker
     */
    public Marker oldMarkerChangeNewMarker(Marker oldMarker, Cluster cluster, boolean isShowBigMarker, int polymerizationIndex) {

        // The new marker is always placed at the cluster center, even when options are reused from
        // an old marker at another position.
        LatLng latLng = cluster.getCenterLatLng();

        MarkerOptions markerOptions = new MarkerOptions();
        // Reusing the old marker's options carries over any settings not overwritten below; the
        // old marker is removed so only the replacement stays on the map.
        if (oldMarker != null) {
            markerOptions = oldMarker.getOptions();
            oldMarker.remove();
        }
        markerOptions.anchor(0.5f, 0.5f)
                .icon(getBitmapDes(cluster, isShowBigMarker, polymerizationIndex)).position(latLng);
        Marker newMarker = aMap.addMarker(markerOptions);

        // The back-link lets filterSiteClusters and addSingleClusterToMap read the cluster from a
        // marker, and setMarker gives the cluster its current marker.
        newMarker.setObject(cluster);
        // Enlarged markers get z-index 2 so they draw above ordinary ones at 1.
        newMarker.setZIndex(isShowBigMarker ? 2 : 1);// 设置 marker 层级
        cluster.setMarker(newMarker);

        return newMarker;

    }

    /**
     * 根据item 里的不同数据来设置不同的图标样式
     *
     * @param cluster cluster
     * @return BitmapDescriptor
     */
    private BitmapDescriptor getBitmapDes(Cluster cluster, boolean isShowBigMarker, int polymerizationIndex) {

        int mapZoomLocal;
        // Zoom is truncated to an int, so a camera zoom of 12.9 counts as 12 in the title check
        // below.
        mapZoomLocal = (int) aMap.getCameraPosition().zoom;
        LogUtil.showLog("getBitmapDes mapZoomLocal", mapZoomLocal);
        LogUtil.showLog("getBitmapDes polymerizeIndex", polymerizationIndex);
        LogUtil.showLog("getBitmapDes isScale", isShowBigMarker);
        LogUtil.showLog("getBitmapDes cluster.getClusterCount()", cluster.getClusterCount());

        View view = null;
        // The detail layout is used for a visible single-item cluster, or for any cluster shown
        // enlarged with a chosen item index. Example: a 3-item cluster with isShowBigMarker true
        // and index 1 shows item 1's details. Otherwise the count layout is used.
        if ((cluster.getClusterCount() == 1 && !cluster.getMarkerHide()) || (polymerizationIndex > -1 && isShowBigMarker)) {
            //如果只有一个数据或需要放大显示 动态展示 单点信息图标页面

            view = View.inflate(CTX, R.layout.item_show_marker_info_layout, null);
            ImageView marker_iv = view.findViewById(R.id.show_marker_icon_iv);
            StrokeTextView marker_tv = view.findViewById(R.id.show_marker_title_tv);
            StrokeTextView marker_tv2 = view.findViewById(R.id.show_marker_title_tv2);
            View marker_view = view.findViewById(R.id.show_marker_bg_view);

            // Index -1 or any index outside the item list falls back to the first item.
            RegionItem regionItem = (RegionItem) cluster.getClusterItemList().get(0);
            if (polymerizationIndex > -1 && polymerizationIndex < cluster.getClusterItemList().size()) {
                regionItem = (RegionItem) cluster.getClusterItemList().get(polymerizationIndex);
            }
            if (regionItem.getOtherData() instanceof SiteInfo.SiteItemInfo) {
                SiteInfo.SiteItemInfo siteItemInfo = (SiteInfo.SiteItemInfo) regionItem.getOtherData();
                if (siteItemInfo != null) {
                    marker_iv.setImageResource(
                            ShowMapResUtils.backShowSiteIconRes(siteItemInfo.getSiteTypeName()));
                }
                // Flag value "1" gives the location2 background in normal colour; any other value
                // gives location0 rendered gray.
                if (siteItemInfo.getOpenOutsideFlag().equals("1")) {
                    marker_view.setBackgroundResource(R.mipmap.location2);
                    AppViewUtils.reSetView(marker_view);
                } else {
                    marker_view.setBackgroundResource(R.mipmap.location0);
                    AppViewUtils.setViewGray(marker_view);
                }
            } else if (regionItem.getOtherData() instanceof ServiceAllActivityData.RecordsBean) {
                marker_view.setBackgroundResource(R.mipmap.location4);
                marker_iv.setImageResource(R.mipmap.service_activity_icon);

            } else if (regionItem.getOtherData() instanceof ServiceMyActivityData.ListBean) {
                marker_view.setBackgroundResource(R.mipmap.location4);
                marker_iv.setImageResource(R.mipmap.service_activity_icon);
            }


            // Titles are blank at truncated zoom 12 or below unless the marker is enlarged.
            // Example: zoom 12.9 gives 12 and blank text; zoom 13.0 shows the title.
            if (mapZoomLocal <= 12 && !isShowBigMarker) {
                marker_tv.setText("");
                marker_tv2.setText("");
            } else {
                marker_tv2.setText(regionItem.getTitle());
                marker_tv.setText(regionItem.getTitle());
            }


            // Enlarged: 52x60dp background, 35dp icon, 8dp top margin. Normal: 21x25dp, 12dp icon,
            // 4dp margin.
            if (isShowBigMarker) {
                AppViewUtils.initViewSize(marker_view, AppViewUtils.dp2Px(CTX, 52), AppViewUtils.dp2Px(CTX, 60));
                AppViewUtils.initViewSize(marker_iv, AppViewUtils.dp2Px(CTX, 35), AppViewUtils.dp2Px(CTX, 35));
                AppViewUtils.setTopMargin(marker_iv, AppViewUtils.dp2Px(CTX, 8));
            } else {
                AppViewUtils.initViewSize(marker_view, AppViewUtils.dp2Px(CTX, 21), AppViewUtils.dp2Px(CTX, 25));
                AppViewUtils.initViewSize(marker_iv, AppViewUtils.dp2Px(CTX, 12), AppViewUtils.dp2Px(CTX, 12));
                AppViewUtils.setTopMargin(marker_iv, AppViewUtils.dp2Px(CTX, 4));
            }



        } else if (cluster.getClusterCount() > 1 || cluster.getMarkerHide()) {
            //如果是同一坐标上有多个数据 动态展示 带数量的图标页面

            view = View.inflate(CTX, R.layout.item_show_marker_num_layout, null);
            TextView textView = view.findViewById(R.id.show_marker_num_tv);
            // A hidden cluster keeps its marker on the map with the count text at alpha 0, so it
            // can later be restored by redrawing.
            if (cluster.getMarkerHide()) {
                textView.setAlpha(0);
            } else {
                textView.setBackgroundResource(R.drawable.marker_show_num_bg);
            }
        }
        //添加自定义的 View 到 marker 点上
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);

        return bitmapDescriptor;
    }


    /**
     * 重新获取筛选后的点
     *
     * @param mClusterListAll 地图上的全部 marker
     * @param clusters        筛选结果
     * @param sortUpDown      排序方式
     * @return 当前点在结果列表中的位置
     */
    public int filterSiteClusters(List<Marker> mClusterListAll, List<RegionItem> clusters
            , String searchStr1
            , Cluster currentCluster
            , int sortUpDown
            , String yourLatLngStr1
            , String yourLatLngStr2
    ) {

        // Stays 0 when currentCluster is null or no item sits exactly at its center.
        int centerPosition = 0;
        clusters.clear();
        LatLngBounds latLngBounds = aMap.getProjection().getVisibleRegion().latLngBounds;
        // With a keyword, markers outside the visible region are included too.
        boolean isHaveKeyword = !StringUtils.isStringToNUll(searchStr1);
        for (Marker marker : mClusterListAll) {
            LatLng latLng = marker.getPosition();
            if (isHaveKeyword || latLngBounds.contains(latLng)) {
                if (marker.getObject() instanceof Cluster) {
                    Cluster cluster = (Cluster) marker.getObject();
                    if (cluster.getClusterItemList() != null) {
                        for (ClusterItem clusterItem : cluster.getClusterItemList()) {
                            RegionItem regionItem = (RegionItem) clusterItem;

                            // The distance is truncated at the decimal point before parsing.
                            // Example: "1234.56" gives a sort margin of 1234.
                            String distance = "" + AMapHaveUtil.calculateDistance(
                                    yourLatLngStr1,
                                    yourLatLngStr2
                                    , regionItem.getPosition().latitude + ""
                                    , regionItem.getPosition().longitude + "");
                            if (distance.indexOf(".") > -1) {
                                distance = distance.substring(0, distance.indexOf("."));
                            }
                            regionItem.setSortMargin(Integer.parseInt(distance));

                            clusters.add(regionItem);

                        }
                    }
                }
            }
        }
        // 1 sorts ascending by that distance, 2 descending by stars, 3 descending by pvs; any
        // other value keeps marker-list order.
        if (sortUpDown == 1) {
            //升序排列
            Collections.sort(clusters, (o1, o2) -> {
                int difference = o1.getSortMargin() - o2.getSortMargin();

                return difference;
            });
        } else if (sortUpDown == 2) {
            //降序排序
            Collections.sort(clusters, (o1, o2) -> Float.compare(Float.parseFloat(o2.getStars()), Float.parseFloat(o1.getStars())));
        } else if (sortUpDown == 3) {
            //降序排序
            Collections.sort(clusters, (o1, o2) -> Float.compare(Float.parseFloat(o2.getPvs()), Float.parseFloat(o1.getPvs())));
        }

        //获取点击图标在列表中的位置
        for (int i = 0; i < clusters.size(); i++) {
            RegionItem regionItem = clusters.get(i);
            // Only an item whose position equals the current cluster's center matches, and the
            // first such item in sorted order wins.
            if (currentCluster != null && currentCluster.getCenterLatLng().equals(regionItem.getPosition())) {
                centerPosition = i;
                break;
            }
        }
        return centerPosition;
    }

    public void addSingleClusterToMap(List<Marker> mClusterListAll, Cluster cluster, boolean isShowBigMarker, boolean isHasIgnoreDistanceMarker, int polymerizationIndex) {

        LatLng latLng = cluster.getCenterLatLng();

        // In single mode a marker at the cluster center is replaced, or a new marker is appended
        // if none exists.
        if (!isHasIgnoreDistanceMarker) {
            //单点亮显逻辑
            boolean isHave = false;
            for (int i = 0; i < mClusterListAll.size(); i++) {
                Marker marker = mClusterListAll.get(i);
                if (marker.getPosition().equals(latLng)) {
                    isHave = true;
                    mClusterListAll.set(i, oldMarkerChangeNewMarker(marker, cluster, isShowBigMarker, polymerizationIndex));
                    break;
                }
            }
            if (!isHave) {
                mClusterListAll.add(oldMarkerChangeNewMarker(null, cluster, isShowBigMarker, polymerizationIndex));
            }
        } else {
            //群点亮显逻辑
            for (int i = 0; i < mClusterListAll.size(); i++) {
                Marker marker = mClusterListAll.get(i);
                if (marker.getPosition().equals(latLng)) {
                    Marker newMarker = oldMarkerChangeNewMarker(marker, cluster, isShowBigMarker, polymerizationIndex);
                    mClusterListAll.set(i, newMarker);
                    newMarker.setZIndex(isShowBigMarker ? 2 : 1);// 设置 marker 层级
                } else {
                    //按屏幕像素换算距离 50dp 范围内隐藏多余的小图标
                    Cluster cluster1 = (Cluster) marker.getObject();
                    double distance = AMapUtils.calculateLineDistance(latLng, marker.getPosition());
                    // A visible marker inside the radius is redrawn small with its count hidden. A
                    // hidden marker outside the radius is redrawn visible.
                    if (distance < AppViewUtils.dp2Px(CTX, 50) * aMap.getScalePerPixel() && !cluster1.getMarkerHide()) {
                        cluster1.setMarkerHide(true);
                        // Neighbours are always redrawn small; with the hide flag set,
                        // getBitmapDes picks the count layout with invisible text.
                        marker = oldMarkerChangeNewMarker(marker, cluster1, false, polymerizationIndex);
                        mClusterListAll.set(i, marker);
                    } else if (cluster1.getMarkerHide() && distance >= AppViewUtils.dp2Px(CTX, 50) * aMap.getScalePerPixel()) {
                        cluster1.setMarkerHide(false);
                        marker = oldMarkerChangeNewMarker(marker, cluster1, false, polymerizationIndex);
                        mClusterListAll.set(i, marker);
                    }
                }
            }
        }
    }


    /**
     * 计算聚合的点
     *
     * @param mClusterListAll
     * @param mCachePoints
     * @param itemList
     * @param isRemoveAll
     * @param distance
     */
    public void calculateClusters(List<Marker> mClusterListAll, List<Cluster> mCachePoints,
                                  List<ClusterItem> itemList, boolean isRemoveAll, double distance, String searchKeyword) {
        boolean isHaveSearchKey = !StringUtils.isStringToNUll(searchKeyword);
        // A keyword search forces a full rebuild, removing every marker from the map before
        // emptying the list.
        if (isRemoveAll || isHaveSearchKey) {
            if (ListUtils.listIsHasData(mClusterListAll)) {
                for (Marker marker : mClusterListAll) {
                    marker.remove();
                }
                mClusterListAll.clear();
            }
        }
        // The cluster cache is rebuilt from scratch on every call from itemList.
        mCachePoints.clear();

        // First-fit grouping: each item joins the first cached cluster whose center lies closer
        // than distance, otherwise starts a new cluster at its own position. Item order therefore
        // affects the result. Example: with distance 100, an item 60 m from an existing center
        // joins it, while one at 150 m starts a new cluster.
        for (ClusterItem item : itemList) {

            LatLng latLng = item.getPosition();

            Cluster cluster = getCluster(latLng, mCachePoints, distance);//获取聚合点中的点

            if (cluster != null) {
                cluster.addClusterItem(item);
            } else {
                cluster = new Cluster(latLng);
                cluster.addClusterItem(item);
                mCachePoints.add(cluster);//将新建的聚合点添加
            }
        }
        // Markers whose option position equals no cluster center are collected by index for
        // removal; matching markers are kept as they are.
        if (ListUtils.listIsHasData(mClusterListAll)) {
            List<Integer> removeIndexs = new ArrayList<>();
            int removeSize = 0;
            for (int i = 0; i < mClusterListAll.size(); i++) {
                Marker marker = mClusterListAll.get(i);

                boolean isHaveIn = false;
                for (Cluster cluster : mCachePoints) {
                    if (marker.getOptions().getPosition().equals(cluster.getCenterLatLng())) {
                        isHaveIn = true;
                        break;
                    }
                }
                if (!isHaveIn) {
                    removeIndexs.add(i);
                }
            }
            // Indices are ascending, and each removal shifts later elements left by one, so
            // removeSize offsets them. Example: indices 1 and 3 remove positions 1 and then 2.
            for (Integer integer : removeIndexs) {
                // The marker is taken off the map before it is dropped from the list.
                mClusterListAll.get(integer - removeSize).remove();
                mClusterListAll.remove(integer - removeSize);
                removeSize++;
            }
        }
    }

    /**
     * 根据一个点获取其所在的聚合点，没有则返回null
     *
     * @param latLng    latlon
     * @param clusters  clusters
     * @param distance  distance
     * @return Cluster
     */
    private Cluster getCluster(LatLng latLng, List<Cluster> clusters,
                               double distance) {
        // Returns the first cluster within distance, or null when the list is empty or none
        // qualifies. The match also requires the camera zoom to be no greater than the map's max
        // zoom level.
        for (Cluster cluster : clusters) {
            LatLng clusterCenterPoint = cluster.getCenterLatLng();
            double calculateLineDistance = AMapUtils.calculateLineDistance(latLng,
                    clusterCenterPoint);
            if (calculateLineDistance < distance
                    && aMap.getCameraPosition().zoom <= aMap.getMaxZoomLevel()) {
                return cluster;
            }
        }
        return null;
    }


}
