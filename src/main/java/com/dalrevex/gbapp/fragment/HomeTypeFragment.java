/*
 * Shows one catalog's wallpapers as a paged, two-column staggered grid, with filter tabs above it.
 * The tabs are built from a JSON tree cached in preferences under the catalog id. A tab with
 * children opens a list dialog, and a tab without children toggles a single filter key. Every
 * filter, the paging object and the optional coordinates build up in sendMap, which is posted on
 * each refresh or load-more, and both success and failure come back through initRy. A chosen
 * filter is sent to other fragments through sendCallMap and comes back in receiveMap, so a
 * selection made elsewhere can be applied here.
 */
package com.dalrevex.gbapp.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.adapter.AdapterEnum;
import com.dalrevex.gbapp.adapter.AppRecycleAdapter;
import com.dalrevex.gbapp.base.AppBaseFragment;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.CatalogListInfo;
import com.dalrevex.gbapp.bean.QueryAddressInfo;
import com.dalrevex.gbapp.bean.WallTypeInfo;
import com.dalrevex.gbapp.bean.WaterFallFlowInfo;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.FastJsonUtils;
import com.dalrevex.gbapp.toolboxlibrary.IntentDataUtils;
import com.dalrevex.gbapp.toolboxlibrary.JSONUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.PreferenceUtil;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.gbapp.view.MySmartRefreshLayout;
import com.dalrevex.gbapp.view.SmartRefreshFooter;
import com.dalrevex.gbapp.view.SmartRefreshHeader;
import com.dalrevex.lib.myrecycleview.GridSpacingItemDecoration;
import com.dalrevex.lib.myrecycleview.MyRecycleView;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Describe：首页--》壁纸分组
 */
public class HomeTypeFragment extends AppBaseFragment{

	/** 分组标题 **/
	private LinearLayout showTypeView;
	/** 下啦刷新 **/
	private MySmartRefreshLayout haveSmartRefreshLayout;
	/** 显示数据 **/
	private MyRecycleView haveMyRecycleView;
	/**  加载错误显示视图 **/
	private LinearLayout emptyReloadView;
	/** 分页加载 **/
	private int pageNum = 1;
	/** 数据适配 **/
	private AppRecycleAdapter appRecycleAdapter;
	/** 当前选中的是哪一个Tab **/
	private int chooseTabIndex = 0;
	/** 是否有选中的Tab **/
	private boolean isTabChosen = false;
	/** 当前选中的是 全国 还是 选择城市 ，默认是全国  **/
	private String areaCode = "";

	/**
	 * Holds one visible title view per tab, in tab order. Each view's tag is the tab's server key,
	 * which onDialogItemClick and initCallMapData match against filter keys.
	 */
	private List<TextView> typeTvList;

	private CatalogListInfo.CatalogInfo catalogInfo;

	/** Tab 选中Tab时，弹出列表中的数据**/
	private List<WallTypeInfo.SubCategoryDTO.ChildrenDTO> childrenDTOList;

	/** 当前数据是否加载过了，初始化过了 **/
	boolean isLoad = false;
	/** 分页加载 **/
	SmartRefreshFooter smartRefreshFooter;

	/**
	 * sendMap is the single request body reused for every query, so a filter key stays until it is
	 * overwritten or set to an empty string. sendCallMap holds the last title plus every key
	 * chosen through the dialog, and it is passed to other fragments.
	 */
	Map<String,Object> sendMap = new HashMap<>();
	Map<String,Object> sendCallMap = new HashMap<>();
	/** 接收数据 **/
	Map receiveMap = null;

	/**
	 * The location snapshot: its coordinates are sent only when a distanceScope filter is present,
	 * and its service area code stands in for the "region" area value.
	 */
	private QueryAddressInfo  queryAddressInfo;

	@Override
	public int getLayoutRes() {
		return R.layout.fragment_home_type_layout;
	}

	@Override
	public void initBundleData() {
		typeTvList = new ArrayList<>();
		queryAddressInfo = UnionApplication.getInstance().getAppQueryAddressInfo();
		// catalogInfo must be in the arguments, because the next lines and initShowType call getId
		// on it.
		catalogInfo = (CatalogListInfo.CatalogInfo)IntentDataUtils.getBundleData(getArguments(),AppConfig.HomeCatalogKey);
		sendMap.put(AllRequestApplication.requestType,AllRequestApplication.requestTypePost);
		sendMap.put("columnId",catalogInfo.getId());
		sendMap.put("keyword","");
	}

	@Override
	public void initView() {
		showTypeView = rootView.findViewById(R.id.show_type_view);
		haveSmartRefreshLayout =  rootView.findViewById(R.id.have_smart_refresh_layout);
		haveMyRecycleView =  rootView.findViewById(R.id.have_my_recycle_view);
		emptyReloadView =  rootView.findViewById(R.id.empty_reload_view);

		//设置菊花的间距
		AppViewUtils.setTopMargin(loadingLayout,AppViewUtils.dp2Px(CTX,30));

		// A click on the error view reaches onViewClick, which reloads from page 1.
		setViewClick(new View[]{emptyReloadView});

		initSmartRefreshLayout();

		initShowType();

		isLoad = true;
	}

	WallTypeInfo wallTypeInfo;
	private JSONObject configJson ;
	/** tab 数据 **/
	private List<WallTypeInfo.SubCategoryDTO> subCategoryList;

	/**
	 * Each tab item has two title views: titleTv2 with an arrow icon for tabs that have children,
	 * and titleTv for plain toggle tabs. Only the shown view is added to typeTvList. Any
	 * exception, such as a missing or malformed tree, is only logged, and the tab row stays as
	 * built so far.
	 */
	private void initShowType() {
		try{
			showTypeView.removeAllViews();
			// The cached tree is a JSON object keyed by catalog id, and each value is a
			// WallTypeInfo JSON string.
			configJson = JSONUtils.stringToJson(PreferenceUtil.getInstance(getContext()).getString(AppConfig.HomeCatalogTreeKey, ""));
			String typeData = JSONUtils.getValueFromJSONObject(configJson,catalogInfo.getId());
			LogUtil.showLog("initShowType typeData",typeData);
			wallTypeInfo = FastJsonUtils.jsonToBean(typeData,WallTypeInfo.class);
			if(wallTypeInfo != null && ListUtils.listIsHasData(wallTypeInfo.getSubCategorys())){
				subCategoryList = wallTypeInfo.getSubCategorys();
				if(ListUtils.listIsHasData(subCategoryList)){

					for(int i = 0 ; i < subCategoryList.size() ; i++){
						WallTypeInfo.SubCategoryDTO  s  = subCategoryList.get(i);
						View  view =  View.inflate(CTX, R.layout.item_wall_type, null);
						TextView titleTv = view.findViewById(R.id.item_wall_tab_name_tv);
						TextView titleTv2 = view.findViewById(R.id.item_wall_tab_name_tv2);
						ImageView titleIv = view.findViewById(R.id.item_wall_tab_name_iv);
						titleTv.setText(s.getTitle());
						titleTv.setTag(s.getServerKey());
						titleTv2.setText(s.getTitle());
						titleTv2.setTag(s.getServerKey());
						if(ListUtils.listIsHasData(s.getChildren())){
							titleIv.setVisibility(View.VISIBLE);
							titleTv2.setVisibility(View.VISIBLE);
							titleTv.setVisibility(View.GONE);
							typeTvList.add(titleTv2);
						}
						else{
							titleIv.setVisibility(View.GONE);
							titleTv2.setVisibility(View.GONE);
							titleTv.setVisibility(View.VISIBLE);
							typeTvList.add(titleTv);
						}
						showTypeView.addView(view);
					}
				}


				for (int i = 0; i < typeTvList.size(); i++) {
					final int localI = i;
					// localI captures the loop index, so a click passes that tab's position in
					// typeTvList to onTabClick, which reads the same index from subCategoryList.
					typeTvList.get(i).setOnClickListener(new AppNoDoubleClick() {
						@Override
						public void onAppViewClick(View view) {
							onTabClick(localI);
						}
					});
				}

				// chooseTabIndex is still 0 at this point, so this holds the first tab's children.
				childrenDTOList  =  subCategoryList.get(chooseTabIndex).getChildren();

				// If another fragment has already published a selection, the first child's value
				// is applied as the default, then the received values overwrite it and a refresh
				// runs. Otherwise, picking dialog item 0 applies, publishes and refreshes in one
				// step; with no children it only refreshes.
				receiveMap = HomeFragmentApp.getReceiveMap();
				if(receiveMap != null){
					// initFirstTabInfo reads the first child of the chosen tab, so it runs only
					// when that tab has at least one child.
					if(ListUtils.listIsHasData(childrenDTOList)){
						initFirstTabInfo();
					}
					initCallMapData();
				}
				else{
					onDialogItemClick(AppConfig.WallShowDataType,0);
				}
			}
			else{
				// With no tabs there is no filter to set up, so page 1 loads right away.
				toRefresh();
			}
		}
		catch (Exception ex){
			LogUtil.showLog("typeData Exception",ex.getMessage());
		}
	}

	/**
	 * For a tab with no children, clicking a different tab moves the highlight and sends that
	 * tab's value. For example, if tab 2 is chosen and tab 2 is clicked again, isSameTab is true,
	 * tab 2 returns to its default look, chooseTabIndex goes back to 0, and its key is sent as an
	 * empty string. A tab with children only opens the dialog, and the choice arrives in
	 * onDialogItemClick through the childrenDTOList set here.
	 */
	private void onTabClick(int localI) {
		boolean isSameTab = false;
		if(chooseTabIndex == localI && isTabChosen){
			isSameTab = true;
		}
		childrenDTOList  =  subCategoryList.get(localI).getChildren();
		if(ListUtils.listIsEmpty(childrenDTOList)){
			//之前点击过的Tab,还原默认状态
			typeTvList.get(chooseTabIndex).setBackgroundResource(R.drawable.wall_type_default_bg);
			typeTvList.get(chooseTabIndex).setTextColor(getResources().getColor(R.color.color_4f4f4f));
			if(!isSameTab){
				//当前点击的Tab,设置选中状态
				typeTvList.get(localI).setBackgroundResource(R.drawable.wall_type_choose_bg);
				typeTvList.get(localI).setTextColor(getResources().getColor(R.color.color_ffffff));
				chooseTabIndex = localI;
				isTabChosen = true;
			}
			else{
				chooseTabIndex = 0;
				isTabChosen = false;
			}
			getQueryValue(isSameTab,localI);
		}
		else{
			List<String> dialogDataList = new ArrayList<>();
			for(WallTypeInfo.SubCategoryDTO.ChildrenDTO  s :childrenDTOList){
				dialogDataList.add(s.getTitle());
			}
			showVerticalListDialog(AppConfig.WallShowDataType,dialogDataList);
		}
	}

	/**
	 * An empty string clears the key's filter. autoRefresh fires the refresh listener, which calls
	 * toRefresh and reloads from page 1.
	 */
	private void getQueryValue(boolean isSameTab, int localI) {
		if(ListUtils.listIsHasData(subCategoryList)){
			WallTypeInfo.SubCategoryDTO s = subCategoryList.get(localI);
			sendMap.put(s.getServerKey(),isSameTab ? "" : s.getServerValue());
			haveSmartRefreshLayout.autoRefresh();
		}
	}

	/**
	 * This handles the response for the current pageNum. It first ends whichever animation matches
	 * the page: refresh for page 1, load-more for later pages.
	 */
	private void initRy(WaterFallFlowInfo waterFallFlowInfo) {
		if(haveSmartRefreshLayout != null && haveSmartRefreshLayout.isRefreshing() && pageNum == 1){
			haveSmartRefreshLayout.finishRefresh();
		}
		if(haveSmartRefreshLayout != null && haveSmartRefreshLayout.isLoading() && pageNum > 1){
			haveSmartRefreshLayout.finishLoadMore();
		}

		if(waterFallFlowInfo != null){
			// An empty first page shows the reload view in place of the list.
			if(ListUtils.listIsEmpty(waterFallFlowInfo.getRecords()) && pageNum == 1){
				emptyReloadView.setVisibility(View.VISIBLE);
				haveSmartRefreshLayout.setVisibility(View.GONE);
			}
			else{
				List<WaterFallFlowInfo.WallDataInfo> recordsList = waterFallFlowInfo.getRecords();
				if(wallTypeInfo != null){
					// Every record takes the catalog's default icon type, which the adapter reads.
					for(WaterFallFlowInfo.WallDataInfo s : recordsList){
						s.setShowDefaultIconType(wallTypeInfo.getShowDefaultIconType());
					}
				}

				emptyReloadView.setVisibility(View.GONE);
				haveSmartRefreshLayout.setVisibility(View.VISIBLE);
				boolean isAdd = false;
				// Page 1 replaces the adapter's data, and later pages are appended.
				if(pageNum > 1){
					isAdd = true;
				}
				// The adapter, the layout manager, the 5dp spacing and the scroll listener are
				// created once, on the first non-empty result, and later results only update the
				// data.
				if(appRecycleAdapter == null){
					appRecycleAdapter = new AppRecycleAdapter(CTX,recordsList, AdapterEnum.Home_Type_Water_Fall);
					final StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
					// With no gap handling, span assignments are cleared whenever the scroll state
					// changes, so the columns are rebalanced.
					manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
					appRecycleAdapter.setOnBaseItemClick(onBaseItemClick);
					haveMyRecycleView.setLayoutManager(manager);
					haveMyRecycleView.addItemDecoration(new GridSpacingItemDecoration(2, AppViewUtils.dp2Px(CTX,5), true));
					haveMyRecycleView.setAdapter(appRecycleAdapter);
					haveMyRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
						@Override
						public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
							super.onScrollStateChanged(recyclerView, newState);
							manager.invalidateSpanAssignments();
						}
					});
				}
				else{
					appRecycleAdapter.setAdapterNotifyItemRangeChanged(recordsList,isAdd);
				}

				// Example: total 23 with limit 10 gives 23 items after page 3, and loading stops.
				// Loading also stops once the count reaches total or a later page comes back empty.
				haveSmartRefreshLayout.setNoMoreData(appRecycleAdapter.getItemCount() >= waterFallFlowInfo.getTotal() || ListUtils.listIsEmpty(recordsList));
			}
		}
		else if(pageNum > 1){
			// A failed load-more undoes the increment made in toLoadMore, so the next pull asks
			// for the same page again.
			pageNum--;
		}
		else{
			// A failed first page shows the reload view.
			emptyReloadView.setVisibility(View.VISIBLE);
			haveSmartRefreshLayout.setVisibility(View.GONE);
		}
	}

	/** 下啦刷新监听 **/
	private void initSmartRefreshLayout() {
		smartRefreshFooter = new SmartRefreshFooter(CTX);
		haveSmartRefreshLayout.setRefreshHeader(new SmartRefreshHeader(CTX));
		haveSmartRefreshLayout.setRefreshFooter(smartRefreshFooter);
		haveSmartRefreshLayout.setEnableRefresh(true);
		haveSmartRefreshLayout.setEnableLoadMore(true);
		haveSmartRefreshLayout.setOnRefreshListener(refreshLayout -> toRefresh());
		haveSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
			toLoadMore();
		});

		// post runs after layout, so getHeight returns the measured height, and the list is then
		// sized to one pixel less than the refresh layout.
		haveSmartRefreshLayout.post(() -> {
			//设置RecycleView的高度
			int srfH = haveSmartRefreshLayout.getHeight();
			ViewGroup.LayoutParams layoutParams = haveMyRecycleView.getLayoutParams();
			layoutParams.height = srfH - 1;
			haveMyRecycleView.setLayoutParams(layoutParams);
		});
	}

	/** 开始刷新 **/
	private void toRefresh() {
		pageNum = 1;
		queryData();
	}

	/** 加载更多 **/
	private void toLoadMore() {
		// The page is incremented before the request, and initRy rolls it back if the request
		// fails.
		pageNum++;
		queryData();
	}

	private void queryData()
	{
		// The loading view shows only when retrying from the error state. Normal pulls use the
		// header and footer animations.
		if(emptyReloadView != null && emptyReloadView.getVisibility() == View.VISIBLE){
			showLoadingView();
		}
		if(catalogInfo != null){
			// The "page" entry is rebuilt on each call as {page, limit 10}, replacing the previous
			// one.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("page",pageNum);
				jsonObject.put("limit",10);
			}
			catch (Exception ex){

			}

			sendMap.put("page",jsonObject);
			// Coordinates are added only when a distanceScope filter has a non-null value.
			if(queryAddressInfo != null && sendMap.get("distanceScope") != null)
			{
				sendMap.put("longitude",queryAddressInfo.getLon());
				sendMap.put("latitude",queryAddressInfo.getLat());
			}

			// The reply reaches doAfterRequestSuccess or doAfterRequestFail, and both pass it into
			// initRy.
			sendMapRequest(AllRequestApplication.postQueryWallTypeData,sendMap);
		}
	}

	@Override
	public void onRefreshFragment(Map map) {
		super.onRefreshFragment(map);
		if(map != null){
			if(AppConfig.FragmentGetQueryLocationKey.equals(map.get(AppConfig.FragmentRefreshKey))  || AppConfig.FragmentChooseArea.equals(map.get(AppConfig.FragmentRefreshKey))  ){
				QueryAddressInfo info = UnionApplication.getInstance().getAppQueryAddressInfo();
				if(sendMap.containsKey(AppConfig.AreaCodeKey) && info != null){
					String code = info.getServiceAreaCode();
					LogUtil.showLog("onRefreshFragment ",areaCode);
					LogUtil.showLog("onRefreshFragment ",code);
					if(!code.equals(areaCode)){
						queryAddressInfo = info;
						areaCode = code;
						sendMap.put(AppConfig.AreaCodeKey,areaCode);
						if(haveSmartRefreshLayout != null)
						{
							haveSmartRefreshLayout.autoRefresh();
						}

					}
				}
			}
			else if(AppConfig.FragmentReLoadKey.equals(map.get(AppConfig.FragmentRefreshKey))){
				toRefresh();
			}
			else if(map.containsKey(AppConfig.HomeWallTypeCall)){
				Object o = map.get(AppConfig.HomeWallTypeCall);
				if(o instanceof  HashMap){
					receiveMap = (HashMap)o;
					initCallMapData();
				}
			}
		}
	}

	@Override
	public void doAfterRequestSuccess(String requestUrl, String result) {
		super.doAfterRequestSuccess(requestUrl, result);
		try {
			 // The URL is matched with contains, so any URL that includes the query path is parsed
			 // as a wallpaper page.
			 if(requestUrl.contains(AllRequestApplication.postQueryWallTypeData)){
				initRy(FastJsonUtils.jsonToBean(result,WaterFallFlowInfo.class));
			 }
		}
		catch (Exception ex){ LogUtil.showLog("异常抛出",ex.getMessage()); }
	}

	@Override
	public void doAfterRequestFail(String methodName, Object requestType, String failJsonBean) {
		super.doAfterRequestFail(methodName, requestType, failJsonBean);
		if(AllRequestApplication.postQueryWallTypeData.equals(methodName)){
			initRy(null);
		}
	}
	/**
	 * 弹出列表点击监听
	 *
	 * @param callWhat 弹窗类型
	 * @param position 条目点
	 */
	@Override
	public void onDialogItemClick(int callWhat, int position) {
		// position indexes childrenDTOList for the tab last clicked, or for the first tab during
		// setup. For example, if the child's key is the area code key and its value is "region",
		// the current service area code is sent and kept in areaCode, so onRefreshFragment can
		// later detect a change. Any other value is sent as it stands.
		if (callWhat == AppConfig.WallShowDataType) {
			if(ListUtils.listIsHasData(childrenDTOList)){
				WallTypeInfo.SubCategoryDTO.ChildrenDTO s = childrenDTOList.get(position);
				mobClickAgent("event_home_waterfall_type", s.getServerValue());
				// Only the tab whose tag equals the child's server key shows the chosen title.
				for(TextView tv : typeTvList){
					if(tv.getTag().equals(s.getServerKey())){
						tv.setText(s.getTitle());
					}
				}
				if(AppConfig.AreaCodeKey.equals(s.getServerKey())){
					if("region".equals(s.getServerValue())){
						areaCode = queryAddressInfo != null ? queryAddressInfo.getServiceAreaCode() : "";
					}
					else{
						areaCode = s.getServerValue();
					}
					sendMap.put(s.getServerKey(),areaCode);
				}
				else{
					sendMap.put(s.getServerKey(),s.getServerValue());
				}
				sendCallMap.put(AppConfig.HomeWallTitle,s.getTitle());
				sendCallMap.put(s.getServerKey(),sendMap.get(s.getServerKey()));
				// The selection, with its title and resolved value, is published to other
				// fragments under the HomeWallTypeCall key.
				getFragmentCallBackToFragment().callBackToFragment(AppConfig.HomeWallTypeCall,sendCallMap);
			}
			// The refresh runs even when the tab has no children, so the list still reloads.
			haveSmartRefreshLayout.autoRefresh();
		}
	}

	@Override
	public void onViewClick(View v) {
		if (v == emptyReloadView) {
			toRefresh();
		}
	}

	/**
	 * Each tab whose tag is a key in receiveMap gets the one shared title, and its received value
	 * goes into sendMap. Page 1 then reloads. Nothing happens if there are no tabs or receiveMap
	 * is null.
	 */
	private void initCallMapData() {
		if(ListUtils.listIsHasData(typeTvList) && receiveMap != null){
			for (TextView tv : typeTvList) {
				if(receiveMap.containsKey(tv.getTag())){
					tv.setText(receiveMap.get(AppConfig.HomeWallTitle) + "");
					sendMap.put(tv.getTag()+"",receiveMap.get(tv.getTag()));
				}
			}
			toRefresh();
		}
	}

	/**
	 * This applies the first child the same way onDialogItemClick does, but it does not publish or
	 * refresh, because the caller handles both. The caller checks that the list is not empty.
	 */
	private void initFirstTabInfo() {
		WallTypeInfo.SubCategoryDTO.ChildrenDTO s =  childrenDTOList.get(0);
		mobClickAgent("event_home_waterfall_type", s.getServerValue());
		for(TextView tv : typeTvList){
			if(tv.getTag().equals(s.getServerKey())){
				tv.setText(s.getTitle());
			}
		}

		if(AppConfig.AreaCodeKey.equals(s.getServerKey())){
			if("region".equals(s.getServerValue())){
				areaCode = queryAddressInfo != null ? queryAddressInfo.getServiceAreaCode() : "";
			}
			else{
				areaCode = s.getServerValue();
			}
			sendMap.put(s.getServerKey(),areaCode);
		}
		else{
			sendMap.put(s.getServerKey(),s.getServerValue());
		}
	}
}
