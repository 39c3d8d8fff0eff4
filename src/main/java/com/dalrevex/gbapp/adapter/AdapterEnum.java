package com.dalrevex.gbapp.adapter;

public enum AdapterEnum {
    Service_All_Activity,//全部服务页面
    Service_My_Activity,//我的服务页面
    Service_Site_List,//站点列表
    Search_Service_Site_List,//搜索站点列表
    Home_Service_Action,//首页直达
    Home_Type_Water_Fall,//服务分类列表
    Matrix_Type_Action,//展示矩阵首页
    Choose_Area,//选择地区
    Message_Type,//消息列表
    My_Ty_Type, //我的云会员
    My_Tools_Type,//常用工具
    My_Sys_Type,//系统设置
    Card_List_Type,//卡列表
    Site_Pic_Type,//图片添加列表
    Site_Facility_Type,//设施列表
    Site_Facility_Choose_Type,//设施选择列表
    Site_Type_Choose_Type,//分类选择列表
    Site_Org_Choose_Type,//管理机构选择列表
    Site_Open_Time_Choose_Type,//开放时间选择列表
    Site_Submit_List_Type,//站点提交列表
    Site_Local_List_Type,//站点管理列表
    Site_Name_List_Type,//返名称首页信息
    Site_Choose_Value,//选择的内容
    Site_Show_Pic_Type,//展示图片的列表类型
    Easy_More_Action,//易+首页更多
    ;
}
