package com.dalrevex.gbapp.callBack;

/**
 * 用于在线程中操作UI界面中的方法
 */
public interface ThreadToCallUI {

    /**
     * 任务执行完成后回调
     *
     * @param taskFlag 任务标识
     * @param bindData 任务结果数据
     */
    void onExecuteDataFinish(String taskFlag, Object bindData);

}
