/*
 * Builds the addresses of the in-app web pages and the per-environment content IDs the app uses.
 * Most addresses join NetworkConfig.backShowAppUrl() with a hash-routed page path under
 * /ydd/ghfwptapp/ or /ydd/fwdt/, and caller values are added unencoded. Static fields are built
 * once, when the class initialises, so they keep the host chosen at that moment; the methods
 * rebuild their result on every call. The ID methods switch on UnionApplication.AppRunEnvironment.
 * They return an empty string for environments that have no ID and for any value that matches no
 * case.
 */
package com.dalrevex.gbapp.network;

import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;

public class AppH5Config {

    /**
     * Example: id "42" gives the host, then the notice detail route ending in "id=42". The
     * tenantId sits in the query before the '#', and the id sits in the route after it.
     */
    public static String backAppNoticeDetailUrl(String id) {
        return NetworkConfig.backShowAppUrl() + "/ydd/ghfwptapp/?tenantId=1586189045076369409#/pages/notice/detail?&id=" + id;
    }

    /**
     * Values are joined as given, so a null argument appears as the text "null", and characters
     * such as '&' inside a value are not escaped.
     */
    public static String backAppChannelUrl(String city, String code, String id) {
        return NetworkConfig.backShowAppUrl() + "/ydd/ghfwptapp/#/pages/local-matter/index?city=" + city + "&code=" + code + "&id=" + id;
    }

    /**
     * The address ends at the empty backHref parameter, so the caller appends the return target.
     */
    public static String backAppHrefUrl = NetworkConfig.backShowAppUrl() + "/ydd/ghfwptapp/#/pages/login/transfer?backHref=";

    public static String backAppMyIndexUrl = NetworkConfig.backShowAppUrl() + "/ydd/ghfwptapp/#/pages/my-qz/index";

    /**
     * Same address as backAppMyBindPhoneUrl.
     */
    public static String bindCardMobile = NetworkConfig.backShowAppUrl() + "/ydd/ghfwptapp/#/pages/login/card/mobile";

    public static String backMyUserInfoUrl = NetworkConfig.backShowAppUrl() + "/ydd/ghfwptapp/#/pages/my/userInfo/index";

    /**
     * These two fixed addresses follow neither the run environment nor the qzapp.host property.
     */
    public static String bannerJsonUrl = "https://www.union-federation.example/SY_JDT_JSON.json";

    public static String cmsJsonUrl = "https://www.workers-news.example/json/zgzj_tt/index.json";

    /** The CMS news list's address; the stand-in server's when qzapp.host is set (README). */
    public static String backCmsJsonUrl() {
        String host = System.getProperty("qzapp.host");
        // The property is read on each call, so setting it after class initialisation still
        // changes this result.
        return host != null ? host + "/json/zgzj_tt/index.json" : cmsJsonUrl;
    }

    public static String backHomeGetHomeBanner() {
        String AppRunEnvironment = UnionApplication.AppRunEnvironment;
        String id = "";

        // Only DEMO, PRE and PROD have a banner ID, while DEV, TEST and LOCAL keep the empty
        // default. A null environment makes the String switch throw NullPointerException.
        switch (AppRunEnvironment) {
            case NetworkConfig.DEV:
                id = "";
                break;
            case NetworkConfig.TEST:
            case NetworkConfig.LOCAL:
                id = "";
                break;
            case NetworkConfig.DEMO:
                id = "1683012250591092737";
                break;
            case NetworkConfig.PRE:
            case NetworkConfig.PROD:
                id = "1693538953063604225";
                break;
        }
        return id;
    }

    public static String backAppServiceActivityDetailUrl(String id) {
        return NetworkConfig.backShowAppUrl() + "/ydd/fwdt/#/pages/activity/detail?id=" + id;
    }

    public static String backAppSiteDetailUrl(String id) {
        return NetworkConfig.backShowAppUrl() + "/ydd/fwdt/#/pages/site/detail?id=" + id;
    }

    public static String backAppServiceMapActivityListUrl(String id) {
        return NetworkConfig.backShowAppUrl() + "/ydd/fwdt/#/pages/activity/list?id=" + id;
    }

    public static String backAppMyCollectUrl = NetworkConfig.backShowAppUrl() + "/ydd/ghfwptapp/#/pages/my-collect/index";

    public static String backAppMyActivityUrl = NetworkConfig.backShowAppUrl() + "/ydd/ghfwptapp/#/pages/learn/my/activity";

    public static String backAppMyMessageUrl = NetworkConfig.backShowAppUrl() + "/ydd/ghfwptapp/#/pages/my/message/index";

    public static String backAppMyQuestionUrl = NetworkConfig.backShowAppUrl() + "/ydd/ghfwptapp/#/pages/my/my-question/index";

    /**
     * These four pages share one route and differ only in catalogId and title, which is passed as
     * raw Chinese text.
     */
    public static String backAppMyUserManualUrl = NetworkConfig.backShowAppUrl() + "/ydd/ghfwptapp/#/pages/my-qz/news?catalogId=1693549937410650113&title=使用手册";

    public static String backAppMyYJZJUrl = NetworkConfig.backShowAppUrl() + "/ydd/ghfwptapp/#/pages/my-qz/news?catalogId=1599612387901632514&title=意见征集";

    public static String backAppMyServicePhoneUrl = NetworkConfig.backShowAppUrl() + "/ydd/ghfwptapp/#/pages/my-qz/news?catalogId=1599612605137219585&title=服务电话";

    public static String backAppMyAboutUsUrl = NetworkConfig.backShowAppUrl() + "/ydd/ghfwptapp/#/pages/my-qz/news?catalogId=1693549858413006850&title=关于我们";

    public static String backAppMyBindPhoneUrl = NetworkConfig.backShowAppUrl() + "/ydd/ghfwptapp/#/pages/login/card/mobile";

    //个人设置也就是账号设置
    public static String backAppMySettingUrl = NetworkConfig.backShowAppUrl() + "/ydd/ghfwptapp/#/pages/my/my-setting/index";

    public static String backGHFWId() {
        String AppRunEnvironment = UnionApplication.AppRunEnvironment;
        String GbBriefId = "";
        // Same pattern as backHomeGetHomeBanner: only DEMO and PRE/PROD get an ID.
        switch (AppRunEnvironment) {
            case NetworkConfig.DEV:
                GbBriefId = "";
                break;
            case NetworkConfig.TEST:
                GbBriefId = "";
                break;
            case NetworkConfig.DEMO:
                GbBriefId = "1684403274750517250";
                break;
            case NetworkConfig.PRE:
            case NetworkConfig.PROD:
                GbBriefId = "1693579669747097601";

                break;
            case NetworkConfig.LOCAL:
                GbBriefId = "";

                break;
        }
        return GbBriefId;
    }

    public static String backGHGJId() {
        String AppRunEnvironment = UnionApplication.AppRunEnvironment;
        String GbBriefId = "";
        // Only DEMO and PRE/PROD get an ID; every other environment returns "".
        switch (AppRunEnvironment) {
            case NetworkConfig.DEV:
                GbBriefId = "";
                break;
            case NetworkConfig.TEST:
            case NetworkConfig.LOCAL:
                GbBriefId = "";
                break;
            case NetworkConfig.DEMO:
                GbBriefId = "1684403302701359105";
                break;

            case NetworkConfig.PRE:
            case NetworkConfig.PROD:
                GbBriefId = "1693579634158428161";
                break;
        }
        return GbBriefId;
    }

    //首页动态地址
    public static String backAppHomeUrl() {
        String suffixParam = "";
        String baseUrl = NetworkConfig.backShowAppUrl();
        String AppRunEnvironment = UnionApplication.AppRunEnvironment;
        // PRE and PROD switch to the CDN host, and DEMO keeps the environment host. Any other
        // environment leaves suffixParam empty, so the URL ends in "?id=" with no page ID.
        switch (AppRunEnvironment) {
            case NetworkConfig.PRE:
            case NetworkConfig.PROD:
                // _t is whole minutes since the epoch. For example, 1,700,000,000,000 ms / 60,000
                // gives 28,333,333, so the URL stays the same within a minute and changes at the
                // next.
                suffixParam = "6bcf9202-1ba3-4832-9de1-65a03523dbb2&isPageId=1&_t=" + (System.currentTimeMillis() / (60 * 1000));
                baseUrl = "https://www-cdn.union-portal.example";
                break;
            case NetworkConfig.DEMO:
                suffixParam = "334e1262-e6fc-4a95-99ab-19195267bed6&isPageId=1&_t=" + (System.currentTimeMillis() / (60 * 1000));
                break;
        }
        String url = baseUrl + "/variant-form/render.html?id=" + suffixParam;
        // Both lines log the same URL under different tags.
        LogUtil.showLog("backAppHomeUrl1", url);
        LogUtil.showLog("backAppHomeUrl2", url);

        return url;
    }

    //app单站点上传图片路径
    public static String serviceSiteUploadPath = "/gateway/service-map-center/admin/common/image/show?id=";

    public static String backHomeFourId() {
        String AppRunEnvironment = UnionApplication.AppRunEnvironment;
        String GbBriefId = "";
        // Only DEMO and PRE/PROD get an ID; other environments return the empty default.
        switch (AppRunEnvironment) {
            case NetworkConfig.DEV:
                GbBriefId = "";
                break;
            case NetworkConfig.TEST:
            case NetworkConfig.LOCAL:
                GbBriefId = "";
                break;
            case NetworkConfig.DEMO:
                GbBriefId = "1683011064289189889";
                break;
            case NetworkConfig.PRE:
            case NetworkConfig.PROD:
                GbBriefId = "1693580748777938945";
                break;
        }
        return GbBriefId;
    }

    //工会展预约
    public static String GHZYYUrl = NetworkConfig.backShowAppUrl() + "/ydd/ghfwptapp/#/pages/exhibition/appointment";

    public static String ZGW_URL = "https://workers-news.example/mobile/xx/";
}
