/*
 * Shared holder for three selection lists of SelectBean, for instruments, music styles and
 * languages, reached through getInstance.
 */
package com.ixnonex.bean;

import java.util.ArrayList;

public class MusicAndStyleBean {
    
    public  static MusicAndStyleBean musicAndStyleBean;
    public ArrayList<SelectBean> selectInstrumentArrayList;
    public ArrayList<SelectBean> selectMusicStyleArrayList;  
    public ArrayList<SelectBean> selectLanguageArrayList;  
    private  MusicAndStyleBean(){}
    /**
     * Creates one instance lazily and without synchronization. The three lists start null and must
     * be assigned before use.
     */
    public static   MusicAndStyleBean getInstance(){
        if (musicAndStyleBean == null){
            musicAndStyleBean = new MusicAndStyleBean();
        }
        return  musicAndStyleBean;
    }

    /**
     * Throws NullPointerException if selectMusicStyleArrayList was never assigned; the same holds
     * for cleanInstrument and its list.
     */
    public void cleanMusicStyle(){
        this.selectMusicStyleArrayList.clear();
    }
    public void cleanInstrument(){
        this.selectInstrumentArrayList.clear();
    }



    public static class SelectBean{   
        public boolean other;  // true是其他的 
        public  String id;
        public  String img_id;
        public  String icon;
        public  String name;
        public  String pid;
        public  String uid;
    }

}
