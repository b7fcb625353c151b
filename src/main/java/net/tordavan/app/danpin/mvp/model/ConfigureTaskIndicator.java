/*
 * Declares a single asynchronous fetch whose result arrives through the nested listener, either as
 * a TaskConditionBean or as an error message.
 */
package net.tordavan.app.danpin.mvp.model;

import java.util.Map;

import net.tordavan.app.danpin.bean.TaskConditionBean;

// 设置任务 -- 获取任务预设
public interface ConfigureTaskIndicator {
    void getInit(Map<String, Object> param, onFinishedListener listener);

    interface onFinishedListener {
        void onInitFinished(TaskConditionBean list);
        void onError(String error);
    }
}
