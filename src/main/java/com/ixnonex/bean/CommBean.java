/*
 * Shared holder for data reused across the app: banner and adv content, the ProvinceCity options
 * and a location. It also keeps paired update_ and search_ lists for instruments, styles and
 * languages, each list starting out empty.
 */
package com.ixnonex.bean;

import java.util.ArrayList;

public class CommBean {


    public WelcomBean banners;
    public WelcomBean adv;
    public  static CommBean commBean;
    public ProvinceCity provinceCity;
    public ArrayList<ProvinceCity.Music> update_music = new ArrayList<>();
    public ArrayList<ProvinceCity.Music> search_music = new ArrayList<>();
    public ArrayList<ProvinceCity.MusicStyle> update_style = new ArrayList<>();
    public ArrayList<ProvinceCity.MusicStyle> search_style = new ArrayList<>();
    
    public ArrayList<ProvinceCity.Language> update_language = new ArrayList<>();
    public ArrayList<ProvinceCity.Language> search_language = new ArrayList<>();
    public LocationBean locationBean;
    private  CommBean(){}
    /**
     * Creates the instance lazily and without synchronization. commBean is public, so assigning it
     * directly changes what later calls return.
     */
    public static   CommBean getIntance(){
        if (commBean == null){
            commBean = new  CommBean();
        }
        return  commBean;

    }
}
