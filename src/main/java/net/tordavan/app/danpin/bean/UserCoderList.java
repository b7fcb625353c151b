/*
 * Turns a JSON response into a list of UserBean entries, using the gson instance it inherits from
 * DpResult.
 */
package net.tordavan.app.danpin.bean;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import net.tordavan.app.danpin.app.DpAppException;

/**
 * 返回的用户列表
 * 
 */

public class UserCoderList extends DpResult {

	/**
	 * Starts as an empty list, but setContent can replace it with any list, including null.
	 */
	private ArrayList<UserBean> content = new ArrayList<UserBean>();

	public static UserCoderList parse(String data) throws DpAppException {
		UserCoderList result = new UserCoderList();
		try {
			// The empty instance built above is thrown away here, so gson decides the result, and
			// a null or empty string yields null. Bad JSON is printed and then rethrown as
			// DpAppException.json.
			result = gson.fromJson(data, UserCoderList.class);
		} catch (JsonSyntaxException e) {
			ThrowableExtension.printStackTrace(e);
			throw DpAppException.json(e);
		}
		return result;
	}

	public ArrayList<UserBean> getContent() {
		return content;
	}

	public void setContent(ArrayList<UserBean> userCoder) {
		this.content = userCoder;
	}
	
}
