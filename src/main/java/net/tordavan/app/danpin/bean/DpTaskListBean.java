/*
 * Turns a JSON response into a two-level tree: a list of ContentBean entries, each holding
 * hardware fields and its own list of TaskBean entries. parse hands the whole string to the gson
 * instance reachable through DpResult, which fills the nested classes by reflection; the getters
 * and setters only expose the fields afterwards.
 */
package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import java.util.List;

import net.tordavan.app.danpin.app.DpAppException;

public class DpTaskListBean extends DpResult {
	/**
	 * Stays null when the JSON has no content key; Gson creates the list only when that key is
	 * present.
	 */
	private List<ContentBean> content;

	/**
	 * The bean built first is always replaced or abandoned: success returns Gson's new object, and
	 * a JsonSyntaxException is printed, then rethrown wrapped by DpAppException.json. Gson returns
	 * null for an empty string, so that input yields null rather than an empty bean.
	 */
	public static DpTaskListBean parse(String json) throws DpAppException {
		DpTaskListBean result = new DpTaskListBean();
		try {
			result = gson.fromJson(json, DpTaskListBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw DpAppException.json(e);
		}
		return result;
	}

	public List<ContentBean> getContent() {
		return content;
	}

	public void setContent(List<ContentBean> content) {
		this.content = content;
	}


	public static class ContentBean {
		/**
		 * Gson maps by field name, so these names must match the JSON keys exactly; a missing
		 * numeric key leaves hardware_id or iGrade at 0.
		 */
		private int hardware_id;
		private String hardware_no;
		private String hardware_title;
		private int iGrade;
		private List<TaskBean> task;

		public int getHardware_id() {
			return hardware_id;
		}

		public void setHardware_id(int hardware_id) {
			this.hardware_id = hardware_id;
		}

		public String getHardware_no() {
			return hardware_no;
		}

		public void setHardware_no(String hardware_no) {
			this.hardware_no = hardware_no;
		}

		public String getHardware_title() {
			return hardware_title;
		}

		public void setHardware_title(String hardware_title) {
			this.hardware_title = hardware_title;
		}

		public int getIGrade() {
			return iGrade;
		}

		public void setIGrade(int iGrade) {
			this.iGrade = iGrade;
		}

		public List<TaskBean> getTask() {
			return task;
		}

		public void setTask(List<TaskBean> task) {
			this.task = task;
		}

		public static class TaskBean {
			private String task_id;
			private String title;
			private String subtitle;
			private String code;
			private String ico_num;
			private String ico;
			private String isOpen;
			private String taskNum;
			private int iGrade;

			public String getIsOpen() {
				return isOpen;
			}

			public void setIsOpen(String isOpen) {
				this.isOpen = isOpen;
			}

			public String getTask_id() {
				return task_id;
			}

			public void setTask_id(String task_id) {
				this.task_id = task_id;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getSubtitle() {
				return subtitle;
			}

			public void setSubtitle(String subtitle) {
				this.subtitle = subtitle;
			}

			public String getTaskNum() {
				return taskNum;
			}

			public void setTaskNum(String taskNum) {
				this.taskNum = taskNum;
			}

			public String getCode() {
				return code;
			}

			public void setCode(String code) {
				this.code = code;
			}

			public String getIco_num() {
				return ico_num;
			}

			public void setIco_num(String ico_num) {
				this.ico_num = ico_num;
			}

			public String getIco() {
				return ico;
			}

			public void setIco(String ico) {
				this.ico = ico;
			}

			public int getIGrade() {
				return iGrade;
			}

			public void setIGrade(int iGrade) {
				this.iGrade = iGrade;
			}
		}
	}
}
