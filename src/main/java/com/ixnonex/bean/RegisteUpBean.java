/*
 * Collects registration details in one shared object. getInstance hands out a single lazily
 * created instance, callers fill its public fields step by step, and clear resets them. Because
 * the same object is returned on every call, values set by one caller stay visible to the next
 * until clear runs.
 */
package com.ixnonex.bean;

public class RegisteUpBean {

    /**
     * This field is public, so it can also be read or replaced directly without going through
     * getInstance.
     */
    public static RegisteUpBean registeUpBean;

    public String reg_type;
    public String mobile;
    public String pwd;
    public String nickname;
    public String sex;
    public String birthday;
    public String email;
    public String city;
    public String instrument;
    public String music_style;
    public String else_music_instrument;
    public String else_music_style;
    public String music_age;
    public String music_price;
    public String desc;
    public String head_img;
    public String head_img_path;
    public String language;

    public String qq_id;
    public String we_chat_id;
    public String sina_id;

    public String imei;
    public String login_imei;
    public String android_id;
    public String apple_id;

    public String music_img;
    public String rocker_image_path_1;
    public String rocker_image_path_2;
    public String rocker_image_path_3;

    /**
     * Creates the instance only when the field is still null, which happens on the first call;
     * every later call returns that same object.
     */
    public static RegisteUpBean getInstance() {
        if (registeUpBean == null) {
            registeUpBean = new RegisteUpBean();
        }
        return registeUpBean;
    }

    /**
     * Sets every instance field to null but keeps the object, so getInstance still returns this
     * same instance afterwards.
     */
    public void clear() {
        reg_type = null;
        mobile = null;
        pwd = null;
        nickname = null;
        sex = null;
        birthday = null;
        email = null;
        city = null;
        instrument = null;
        music_style = null;
        else_music_instrument = null;
        else_music_style = null;
        music_age = null;
        music_price = null;
        desc = null;
        head_img = null;
        head_img_path = null;

        qq_id = null;
        we_chat_id = null;
        sina_id = null;

        imei = null;
        login_imei = null;
        android_id = null;
        apple_id = null;

        music_img = null;
        rocker_image_path_1 = null;
        rocker_image_path_2 = null;
        rocker_image_path_3 = null;

        language = null;
    }
}
