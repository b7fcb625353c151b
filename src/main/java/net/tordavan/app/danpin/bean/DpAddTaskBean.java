package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import net.tordavan.app.danpin.app.DpAppException;

/**
 * The answer to adding a task (addtask): its id and its number on the gateway.
 */
public class DpAddTaskBean extends DpResult {
    private String task_id;
    private String task_num;

    /**
     * Throws DpAppException when the JSON does not fit. Fields missing from the answer stay null.
     */
    public static DpAddTaskBean parse(String json) throws DpAppException {
        DpAddTaskBean result = new DpAddTaskBean();
        try {
            result = gson.fromJson(json, DpAddTaskBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw DpAppException.json(e);
        }
        return result;
    }

    public String getTask_id() {
        return task_id;
    }

    public String getTask_num() {
        return task_num;
    }
}
