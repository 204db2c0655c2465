/*
 * Holds a server login reply: the inherited base fields plus a nested DataEntity describing the
 * signed-in user. Most DataEntity members are plain fields with getters and setters. The setters
 * for nick name, phone and photo also pass the whole entity to App.getApp().setUserInfo, so
 * changing any of those three values through its setter republishes the user record each time.
 */
package com.norderen.edu.login.bean;

import com.norderen.edu.App;
import com.norderen.edu.common.bean.BaseBean;

public class LoginRsp extends BaseBean {

    /**
     * User record of the reply; it stays null until setData is called, so callers of getData must
     * be ready for null.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Static nested so it can be built without a LoginRsp instance and handed on alone, as the
     * presenters do when they pass only getData() to their views.
     */
    public static class DataEntity {

        private int id;
        private int lecturer;
        private int sex;
        /**
         * These four strings start as empty rather than null, so their getters return "" when they
         * were never set. birthday, token, identityCard and pushClientid have no default and
         * return null instead.
         */
        private String nickName = "";
        private String phone = "";
        private String photo = "";
        private String realName = "";
        private String pushClientid;


        private long createTime;
        private long updateTime;

        private int level;
        private int credit;
        private String token;
        private int status;
        private String identityCard;

        private String birthday;
        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }
        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setCredit(int credit) {
            this.credit = credit;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIdentityCard(String identityCard) {
            this.identityCard = identityCard;
        }

        public void setLecturer(int lecturer) {
            this.lecturer = lecturer;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
            // The field is assigned first so the entity handed to setUserInfo already carries the
            // new nick name; setPhone and setPhoto follow the same order.
            App.getApp().setUserInfo(this);
        }

        public void setPhone(String phone) {
            this.phone = phone;
            App.getApp().setUserInfo(this);
        }

        public void setPhoto(String photo) {
            this.photo = photo;
            App.getApp().setUserInfo(this);
        }

        public void setPushClientid(String pushClientid) {
            this.pushClientid = pushClientid;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public String getBirthday() {
            return birthday;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getCredit() {
            return credit;
        }

        public int getId() {
            return id;
        }



        public String getIdentityCard() {
            return identityCard;
        }


        public int getLecturer() {
            return lecturer;
        }
        public int getLevel() {
            return level;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPhone() {
            return phone;
        }

        public String getPhoto() {
            return photo;
        }

        public String getPushClientid() {
            return pushClientid;
        }

        public String getRealName() {
            return realName;
        }

        public int getSex() {
            return sex;
        }

        public int getStatus() {
            return status;
        }

        public String getToken() {
            return token;
        }

        public long getUpdateTime() {
            return updateTime;
        }


    }
}
