/*
 * Maps music and style ids to display names using the region data cached in the CommBean
 * singleton. It falls back to 其他 when that data is absent or holds no match. The display methods
 * resolve a name first and then branch on fixed category names.
 */
package com.ixnonex.comm;

import android.widget.ImageView;

import com.ixnonex.bean.CommBean;
import com.ixnonex.bean.ProvinceCity;

import java.util.ArrayList;

public class DataUtil {
	/**
	 * Resolves the id with getMusicValue and compares the result against fixed category names, so
	 * an unknown id lands in the 其他 branch.
	 */
	public static void dispalyMusic(String music_id,ImageView music_icon){
		String value=getMusicValue(music_id);
		if(value.equals("歌手")){

		}else if(value.equals("中国民乐")){

		}else if(value.equals("铜管乐")){

		}else if(value.equals("弦乐器")){

		}else if(value.equals("木管乐器")){

		}else if(value.equals("打击乐器")){

		}else if(value.equals("键盘乐器")){

		}else if(value.equals("其他")){

		}

	}
	/**
	 * Searches reg_music in list order, and the first match wins. A top-level id match returns
	 * that entry's name. A match among an entry's children also returns the parent's name, so a
	 * child id under a category named 弦乐器 yields 弦乐器.
	 */
	public static String getMusicValue(String music_id){
		if(CommBean.getIntance().provinceCity!=null) {
			ArrayList<ProvinceCity.Music> musicArrayList = CommBean.getIntance().provinceCity.data.reg_music;

			int music_size = musicArrayList.size();
			for (int i = 0; i < music_size; i++) {
				ProvinceCity.Music music = musicArrayList.get(i);
				if (music.id.equals(music_id)) {
					return music.name;
				} else if (music.child != null) {
					// 子项匹配时返回所属大类的名称
					ArrayList<ProvinceCity.MusicChildBean> childBeanArrayList = music.child;
					int child_size = childBeanArrayList.size();
					for (int j = 0; j < child_size; j++) {
						ProvinceCity.MusicChildBean musicChildBean = childBeanArrayList.get(j);
						if (musicChildBean.id.equals(music_id)) {
							return music.name;
						}
					}
				}
			}
		}
		return "其他";
	}
	public static void displayStyle(String style_id,ImageView music_icon){
		String value=getStyleValue(style_id);
		if(value.equals("歌手")){

		}else if(value.equals("中国民乐")){

		}else if(value.equals("铜管乐")){

		}else if(value.equals("弦乐器")){

		}else if(value.equals("木管乐器")){

		}else if(value.equals("打击乐器")){

		}else if(value.equals("键盘乐器")){

		}else if(value.equals("其他")){

		}
	}
	/**
	 * This is the same lookup over reg_music_style, but flat, because styles have no child lists.
	 */
	public static String getStyleValue(String style_id){
		if(CommBean.getIntance().provinceCity!=null) {
			ArrayList<ProvinceCity.MusicStyle> musicStyleArrayList = CommBean.getIntance().provinceCity.data.reg_music_style;
			int style_size = musicStyleArrayList.size();
			for (int i = 0; i < style_size; i++) {
				ProvinceCity.MusicStyle musicStyle = musicStyleArrayList.get(i);
				if (musicStyle.id.equals(style_id)) {
					return musicStyle.name;
				}
			}
		}
		return "其他";
	}
}
