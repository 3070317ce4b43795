/*
 * Wraps the invitation answer, whose useful fields sit under the key data. The nested
 * InviteDataBean holds a success flag, a code, a uniqueIdKey and a userName. Callers reach them
 * through getData, which is null when the data key is absent.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer of the invitation addresses.
 */
public class InviteBaseBean {

    @JSONField(name = "data")
    private InviteDataBean data;

    public InviteDataBean getData() {
        return data;
    }

    public void setData(InviteDataBean data) {
        this.data = data;
    }

    /**
     * The nested class is static, so fastjson can create it without an outer InviteBaseBean; its
     * success flag is a boolean and is false when the key is missing.
     */
    public static class InviteDataBean {

        @JSONField(name = "success")
        private boolean success;

        @JSONField(name = "code")
        private String code;

        @JSONField(name = "uniqueIdKey")
        private String uniqueIdKey;

        @JSONField(name = "userName")
        private String userName;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getUniqueIdKey() {
            return uniqueIdKey;
        }

        public void setUniqueIdKey(String uniqueIdKey) {
            this.uniqueIdKey = uniqueIdKey;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

    }

}
