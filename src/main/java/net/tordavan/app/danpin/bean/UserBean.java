/*
 * Holds one list entry that pairs a lockId with a userName and a selection flag. Its accessors use
 * names that differ from the fields, and it extends DpResult.
 */
package net.tordavan.app.danpin.bean;

public class UserBean extends DpResult {


    private boolean isCheck;
    private String lockId;
    private String userName;

    public UserBean(String lockId,String userName) {
        this.lockId=lockId;
        this.userName=userName;
    }

    /**
     * getNum and setNum read and write lockId, while getUser and setUser read and write userName.
     */
    public String getNum() {
        return lockId;
    }

    public void setNum(String lockId) {
        this.lockId = lockId;
    }

    public String getUser() {
        return userName;
    }

    public void setUser(String userName) {
        this.userName = userName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    @Override
    public String toString() {
        // The isCheck flag is left out of this text.
        return "UserBean{" +
                "lockId='" + lockId + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
