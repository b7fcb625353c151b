package net.tordavan.app.danpin.view;

/**
 * 设置安防开关状态接口
 *
 */
public interface SetAnFang_Swith {
	/**
	 * 开关状态为开
	 */
	void setopen();
	/**
	 * 开关状态为关
	 */
	void setclose();
}
