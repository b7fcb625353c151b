/*
 * A single callback for the first TaskConditionBean result, plus BaseView's dialog methods.
 */
package net.tordavan.app.danpin.mvp.view;

import net.tordavan.app.danpin.bean.TaskConditionBean;

public interface ConfigureTaskView extends BaseView {
    void onInitFinished(TaskConditionBean result);
}
