package net.tordavan.app.danpin.bean;

/**
 * A phone number and password remembered by the sign-in screen's account list.
 */
public class DpAccountBean {
    /**
     * Set once by the constructor. There are no setters.
     */
    private String phone;
    private String pwd;

    public DpAccountBean(String phone, String pwd) {
        this.phone = phone;
        this.pwd = pwd;
    }

    public String getPhone() {
        return phone;
    }

    public String getPwd() {
        return pwd;
    }
}
