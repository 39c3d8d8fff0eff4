/*
 * Builds and sends analytics events through MobclickAgent. mobClickAgent puts together a property
 * map and sends it under actionId. The map holds the saved card's current DID, the action, a
 * timestamp, a fixed platform name and, when the application has one, the queried address.
 * mobClickAgentWithMap sends a map the caller has already built.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.bean.QueryAddressInfo;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.bean.CardInfoBean;

import java.util.HashMap;
import java.util.Map;

public class UMengUtils {
    public static void mobClickAgent(Context context,String actionId,String actionName) {
        LogUtil.showLog("actionId:"+actionId+"; actionName:"+actionName);
        //获取本地保存的did
        CardInfoBean info = App.get().getCardInfo();
        // did stays empty when no card info is saved, so the event is still sent, just without an
        // identity.
        String did = "";
        if(info!=null){
            did = info.getCurrentDID().getDid();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("did",did);
        // actionId serves twice: as the event id passed to onEventObject and as a property key
        // whose value is actionName.
        map.put(actionId, actionName);
        map.put("actionTime",DateUtil.DateToString());
        map.put("platformName","职工之家");
        QueryAddressInfo addressInfo = UnionApplication.getInstance().getAppQueryAddressInfo();
        if(addressInfo!=null){
            String showName = addressInfo.getAddress();
            String showAdCode = addressInfo.getAdcode();
            // Location properties are added only when non-empty, so events without a resolved
            // address simply omit those keys.
            if(!StringUtils.isStringToNUll(showName)){
                map.put("locationName",showName);
            }
            if(!StringUtils.isStringToNUll(showAdCode)){
                map.put("adCode",showAdCode);
            }
        }

        MobclickAgent.onEventObject(context, actionId, map);
    }

    /**
     * Sends one analytics event with a map the caller has built.
     */
    public static void mobClickAgentWithMap(Context context, String actionId, Map<String, Object> map) {
        LogUtil.showLog("actionId:" + actionId + "; map:" + map);
        MobclickAgent.onEventObject(context, actionId, map);
    }
}
