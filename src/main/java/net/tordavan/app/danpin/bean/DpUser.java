package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import net.tordavan.app.danpin.app.DpAppException;

/**
 * A user as the backend answers login, register, social login and queryuserinfo: content holds the
 * session (user_id, access_token, authorization_code) and the profile.
 */
public class DpUser extends DpResult {
    /**
     * Starts as an empty ContentBean, so missing fields read as null rather than content being
     * null.
     */
    private ContentBean content = new ContentBean();

    public static DpUser parse(String json) throws DpAppException {
        DpUser result = new DpUser();
        try {
            result = gson.fromJson(json, DpUser.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw DpAppException.json(e);
        }
        return result;
    }

    public ContentBean getContent() {
        return content;
    }

    /**
     * authorization_code signs the user's frames to the gateway relay; invite_code is the code the
     * user can invite others with. sex is "1" (man) or "2" (woman); headportrait is a file name in
     * the file store.
     */
    public static class ContentBean {
        private String user_id;
        private String access_token;
        /**
         * The session values user_id, access_token and authorization_code have no setters. They
         * change only through a new parse.
         */
        private String authorization_code;
        private String invite_code;
        private String phone;
        private String name;
        private String headportrait;
        /**
         * sex is "1" or "2" as a string. age, birthday and the counts are strings too, so parse
         * them before any arithmetic.
         */
        private String sex;
        private String age;
        private String birthday;
        private String signature;
        private String hardware_count;
        private String equipment_count;

        public String getUser_id() {
            return user_id;
        }

        public String getAccess_token() {
            return access_token;
        }

        public String getAuthorization_code() {
            return authorization_code;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public String getPhone() {
            return phone;
        }

        public String getName() {
            return name;
        }

        /**
         * Only the profile fields the user edits have setters.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getHeadportrait() {
            return headportrait;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getHardware_count() {
            return hardware_count;
        }

        public String getEquipment_count() {
            return equipment_count;
        }
    }
}
