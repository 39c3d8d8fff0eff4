/*
 * Integer style codes compared against AppCmsRyData.getCmsStyleType() to choose which image area
 * each adapter row shows.
 */
package com.dalrevex.gbapp.component.cms;

public class AppCmsStyleTypeConfig {

    //无图片的
    public static int NoImageType = 6;

    //左侧图片
    public static int LeftImageType = 1;

    //右侧图片
    public static int RightImageType = 2;

    //包含多张图片
    public static int MoreImageType = 3;

    //大图配置
    public static int BigImageType = 4;

}
