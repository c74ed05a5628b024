// Replacement of the app's private utility library com.andoridtools: the Gson shape of the login
// answer {status, msg, data:{jump_reg}}.
package com.andoridtools.bean;

public class LoginBean {
    private boolean status;
    private String msg;
    private DataBean data;

    public boolean isStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** True when the account is unknown and the user must register (or bind) first. */
        private boolean jump_reg;

        public boolean getJump_reg() {
            return jump_reg;
        }
    }
}
