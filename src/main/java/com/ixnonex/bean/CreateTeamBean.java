package com.ixnonex.bean;

/**
 * Response whose data holds only an id string, next to status and msg.
 */
public class CreateTeamBean {

    public boolean status;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public String id;
    }
}
