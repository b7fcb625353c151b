/*
 * Maps a condition-list response into a list of ContentBean items, each with its own list of
 * ConditionBean entries. parse feeds the JSON to the shared gson instance, which builds the whole
 * tree by matching field names to keys. The nested classes are Serializable, so an item and its
 * conditions can be written together with Java serialization.
 */
package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.List;

import net.tordavan.app.danpin.app.DpAppException;

public class TaskConditionBean extends DpResult {

	/**
	 * Null when the response lacks a content key; an empty JSON array gives an empty list instead.
	 */
	private List<ContentBean> content;

	/**
	 * Same pattern as the other beans: Gson's object replaces the one built first, syntax errors
	 * are printed and then rethrown via DpAppException.json, and an empty string returns null.
	 */
	public static TaskConditionBean parse(String json) throws DpAppException {
		TaskConditionBean result = new TaskConditionBean();
		try {
			result = gson.fromJson(json, TaskConditionBean.class);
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

	/**
	 * Prints content through each ContentBean's toString, which in turn prints its conditions, so
	 * large lists produce long output.
	 */
	@Override
	public String toString() {
		return "TaskConditionBean{" +
				"content=" + content +
				'}';
	}

	/**
	 * Instances come only from Gson or the implicit no-argument constructor. The sample above
	 * shows type and statusValue as JSON numbers while the fields are Strings; Gson's string
	 * reader accepts numbers, so type 0 arrives as "0".
	 */
	public static class ContentBean implements Serializable{
		/**
		 * task_id : 6
		 * task_num : 906
		 * title : select
		 * subtitle : 选择条件
		 * equipment_no : 0
		 * ico_num : 0
		 * type : 0
		 * statusValue : 0
		 * condition : [{"condition_id":"23","task_num":"","equipment_no":"8888888888","ico_num":"34","type":0,"statusValue":1}]
		 */
		private String control_type;
		private String scene_num;
		private String task_id;
		private String task_num;
		private String title;
		private String subtitle;
		private String equipment_no;
		private String ico_num;
		private String type;
		private String statusValue;
		/**
		 * time is not in the sample above; like any absent key it stays null.
		 */
		private String time;
		/**
		 * Gson fills this with an ArrayList, which is itself serializable, so serializing a
		 * ContentBean also writes every ConditionBean; a list implementation that is not
		 * serializable would make that fail with NotSerializableException.
		 */
		private List<ConditionBean> condition;

		public String getControl_type() {
			return control_type;
		}

		public void setControl_type(String control_type) {
			this.control_type = control_type;
		}

		public String getScene_num() {
			return scene_num;
		}

		public void setScene_num(String scene_num) {
			this.scene_num = scene_num;
		}

		public String getTask_id() {
			return task_id;
		}

		public void setTask_id(String task_id) {
			this.task_id = task_id;
		}

		public String getTask_num() {
			return task_num;
		}

		public void setTask_num(String task_num) {
			this.task_num = task_num;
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

		public String getEquipment_no() {
			return equipment_no;
		}

		public void setEquipment_no(String equipment_no) {
			this.equipment_no = equipment_no;
		}

		public String getIco_num() {
			return ico_num;
		}

		public void setIco_num(String ico_num) {
			this.ico_num = ico_num;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getStatusValue() {
			return statusValue;
		}

		public void setStatusValue(String statusValue) {
			this.statusValue = statusValue;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public List<ConditionBean> getCondition() {
			return condition;
		}

		public void setCondition(List<ConditionBean> condition) {
			this.condition = condition;
		}

		/**
		 * Leaves out control_type and scene_num, so those two never show in this text.
		 */
		@Override
		public String toString() {
			return "ContentBean{" +
					"task_id='" + task_id + '\'' +
					", task_num='" + task_num + '\'' +
					", title='" + title + '\'' +
					", subtitle='" + subtitle + '\'' +
					", equipment_no='" + equipment_no + '\'' +
					", ico_num='" + ico_num + '\'' +
					", type='" + type + '\'' +
					", statusValue='" + statusValue + '\'' +
					", time='" + time + '\'' +
					", condition=" + condition +
					'}';
		}

		/**
		 * Has no no-argument constructor, so Gson creates instances without running the
		 * constructor below; any field missing from the JSON stays null, including title,
		 * subtitle, tips and pic, which the sample does not contain.
		 */
		public static class ConditionBean implements Serializable{
			/**
			 * condition_id : 23
			 * task_num :
			 * equipment_no : 8888888888
			 * ico_num : 34
			 * type : 0
			 * statusValue : 1
			 */

			private String condition_id;
			private String task_num;
			private String title;
			private String subtitle;
			private String equipment_no;
			private String ico_num;
			private String type;
			private String statusValue;
			private String tips;
			private String pic;

			/**
			 * All ten parameters are Strings in the order condition_id, task_num, title, subtitle,
			 * equipment_no, ico_num, type, statusValue, tips, pic; nothing is checked, so swapping
			 * two, such as type and statusValue, compiles and stores them crossed.
			 */
			public ConditionBean(String condition_id, String task_num, String title, String subtitle, String equipment_no, String ico_num, String type, String statusValue, String tips, String pic) {

				this.condition_id = condition_id;
				this.task_num = task_num;
				this.title = title;
				this.subtitle = subtitle;
				this.equipment_no = equipment_no;
				this.ico_num = ico_num;
				this.type = type;
				this.statusValue = statusValue;
				this.tips = tips;
				this.pic = pic;
			}

			public String getPic() {
				return pic;
			}

			public void setPic(String pic) {
				this.pic = pic;
			}

			public String getTips() {
				return tips;
			}

			public void setTips(String tips) {
				this.tips = tips;
			}

			public String getCondition_id() {
				return condition_id;
			}

			public void setCondition_id(String condition_id) {
				this.condition_id = condition_id;
			}

			public String getTask_num() {
				return task_num;
			}

			public void setTask_num(String task_num) {
				this.task_num = task_num;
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

			public String getEquipment_no() {
				return equipment_no;
			}

			public void setEquipment_no(String equipment_no) {
				this.equipment_no = equipment_no;
			}

			public String getIco_num() {
				return ico_num;
			}

			public void setIco_num(String ico_num) {
				this.ico_num = ico_num;
			}

			public String getType() {
				return type;
			}

			public void setType(String type) {
				this.type = type;
			}

			public String getStatusValue() {
				return statusValue;
			}

			public void setStatusValue(String statusValue) {
				this.statusValue = statusValue;
			}

			/**
			 * Omits pic, the only field not printed.
			 */
			@Override
			public String toString() {
				return "ConditionBean{" +
						"condition_id='" + condition_id + '\'' +
						", task_num='" + task_num + '\'' +
						", title='" + title + '\'' +
						", subtitle='" + subtitle + '\'' +
						", equipment_no='" + equipment_no + '\'' +
						", ico_num='" + ico_num + '\'' +
						", type='" + type + '\'' +
						", statusValue='" + statusValue + '\'' +
						", tips='" + tips + '\'' +
						'}';
			}
		}
	}
}
