/*
 * Builds a ProvinceCity from a registration options response by walking it by hand with org.json.
 * getProvinceCityData reads msg, status and data, then getDataBean hands each optional section of
 * data to its own helper: price pairs, music styles, instruments with child entries, provinces
 * with cities, and languages. Required keys are read with getString or getJSONObject and throw
 * JSONException when absent. Every helper passes that exception up unhandled, so one bad element
 * aborts the whole parse. Optional keys are guarded with isNull, which is true both for a missing
 * key and for an explicit JSON null.
 */
package com.ixnonex.analytic;

import com.ixnonex.bean.ProvinceCity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistInfoAnalytic {
    /**
     * Returns a filled ProvinceCity or throws. If data fails to parse, msg and status have already
     * been set on the local object, but it is never returned, so a caller cannot see a half-built
     * result.
     */
    public static ProvinceCity getProvinceCityData(String json) throws JSONException {
        ProvinceCity provinceCity = new ProvinceCity();
        JSONObject jsonObject = new JSONObject(json);
        String msg = jsonObject.getString("msg");
        boolean status = jsonObject.getBoolean("status");
        provinceCity.status = status;
        provinceCity.msg = msg;
        // data must be a JSON object. A missing data key or data:null throws here rather than
        // giving an empty DataBean, even though every section inside data is optional.
        JSONObject data = jsonObject.getJSONObject("data");
        ProvinceCity.DataBean dataBean =   getDataBean(data);
        provinceCity.data = dataBean;
        return provinceCity;
    }

    /**
     * Sections are checked independently, so any subset may be present. A skipped section leaves
     * its DataBean field as the DataBean constructor left it. A section present with the wrong
     * kind, such as reg_music_style sent as an object, still throws.
     */
    private static ProvinceCity.DataBean getDataBean(JSONObject data) throws JSONException {
        ProvinceCity.DataBean dataBean = new ProvinceCity.DataBean();
        if (!data.isNull("reg_show_price")){
            // reg_show_price is read as an object of key-to-value pairs, while the other list
            // sections are arrays.
            ArrayList<ProvinceCity.Price>  price = getPrices(data.getJSONObject("reg_show_price"));
            dataBean.reg_show_price = price;
        }


        if (!data.isNull("reg_music_style")){
            ArrayList<ProvinceCity.MusicStyle>  prices = getMusicStyles(data.getJSONArray("reg_music_style"));
            dataBean.reg_music_style = prices;
        }


        if (!data.isNull("reg_music")){
          //乐器名字

            ArrayList<ProvinceCity.Music> prices = getMusics(data.getJSONArray("reg_music"));
            dataBean.reg_music = prices;
        }


        // province_city is an object rather than an array; only its province member is used, by
        // getProvinceCityBean.
        if (!data.isNull("province_city")){
        //省市

            ProvinceCity.ProvinceCityBean provinceCityBean = getProvinceCityBean(data.getJSONObject("province_city"));
            dataBean.province_city = provinceCityBean;
        }


        if (!data.isNull("language")){
        //语言
             ArrayList<ProvinceCity.Language> prices = getLanguage(data.getJSONArray("language"));
            dataBean.language = prices;
        }
        return dataBean;
    }


    /**
     * Turns every key of the object into one Price whose value comes from getString, which on
     * Android coerces numbers to text. For example, {"a":"x","b":5} gives two Prices with values
     * "x" and "5". Entry order is whatever keys() yields, and an empty object gives an empty list.
     */
    public static ArrayList<ProvinceCity.Price> getPrices (JSONObject jsonObject ) throws JSONException {
            ArrayList<ProvinceCity.Price>  prices = new ArrayList<>();
        Iterator<String> iterator = jsonObject.keys();
        while(iterator.hasNext()) {
            String key = iterator.next();
            String value = jsonObject.getString(key);
            ProvinceCity.Price price = new ProvinceCity.Price();
            price.key = key;
            price.value = value;
            prices.add(price);
        }
        return prices;
    }
    
    /**
     * Each element must be an object with id, img_id, name and uid, or the call throws. icon_1 and
     * icon_2 are optional and stay unset when missing or null. An empty array gives an empty list.
     */
    public static ArrayList<ProvinceCity.MusicStyle> getMusicStyles (JSONArray jsonArray ) throws JSONException {
        ArrayList<ProvinceCity.MusicStyle>  musicStyles = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object =  jsonArray.getJSONObject(i);
                ProvinceCity.MusicStyle musicStyle = new ProvinceCity.MusicStyle();
                musicStyle.id = object.getString("id");
                if (!object.isNull("icon_1")){
                    musicStyle.icon_1 = object.getString("icon_1");
                }
                if (!object.isNull("icon_2")){
                   musicStyle.icon_2 = object.getString("icon_2");
                }
                musicStyle.img_id = object.getString("img_id");
                musicStyle.name = object.getString("name");
                musicStyle.uid = object.getString("uid");
                musicStyles.add(musicStyle);

            }
        return musicStyles;
    }

    /**
     * Unlike getMusicStyles, every field here is optional, so an element {} still becomes a Music
     * with nothing set; only a non-object element throws. The array length is read once, before
     * the loop.
     */
    public static ArrayList<ProvinceCity.Music> getMusics (JSONArray jsonArray) throws JSONException {
        ArrayList<ProvinceCity.Music>  musics = new ArrayList<>();
        int jsonArray_size = jsonArray.length();
        for (int i = 0 ; i < jsonArray_size; i++){
            JSONObject object =   jsonArray.getJSONObject(i);
            ProvinceCity.Music music = new ProvinceCity.Music();
            if (!object.isNull("id")){
                music.id = object.getString("id");
            }
            if (!object.isNull("icon_1")){
                music.icon_1 = object.getString("icon_1");
            }
            if (!object.isNull("icon_2")){
                music.icon_2 = object.getString("icon_2");
            }
            if (!object.isNull("icon_3")){
                music.icon_3 = object.getString("icon_3");
            }
            if (!object.isNull("img_id")){
                music.img_id = object.getString("img_id");
            }
            if (!object.isNull("name")){
                music.name = object.getString("name");
            }
            if (!object.isNull("uid")){
                music.uid = object.getString("uid");
            }
           
            // child is parsed one level deep by getMusicChilds; those children are not checked for
            // a child list of their own.
            if (!object.isNull("child")){
                ArrayList<ProvinceCity.MusicChildBean> musicChildBeans = getMusicChilds(object.getJSONArray("child"));
                music.child = musicChildBeans;
            }

            musics.add(music);
        }
        return musics;
        
    }

    /**
     * Stricter than getMusics: id, uid, img_id, name and pid are required, and only the three
     * icons are optional. One child missing pid therefore makes the whole response fail to parse.
     */
    public static ArrayList<ProvinceCity.MusicChildBean> getMusicChilds (JSONArray jsonArray) throws JSONException {
        ArrayList<ProvinceCity.MusicChildBean>  musicChilds = new ArrayList<>();
        for (int i = 0 ; i < jsonArray.length(); i++ ){
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            
            ProvinceCity.MusicChildBean musicChildBean = new ProvinceCity.MusicChildBean();
            musicChildBean.id = jsonObject.getString("id");
            musicChildBean.uid = jsonObject.getString("uid");
            musicChildBean.img_id = jsonObject.getString("img_id");
            musicChildBean.name = jsonObject.getString("name");
            if (!jsonObject.isNull("icon_1")){
                musicChildBean.icon_1 = jsonObject.getString("icon_1");
            }
            if (!jsonObject.isNull("icon_2")){
                musicChildBean.icon_2 = jsonObject.getString("icon_2");
            }
            if (!jsonObject.isNull("icon_3")){
                musicChildBean.icon_3 = jsonObject.getString("icon_3");
            }
            musicChildBean.pid = jsonObject.getString("pid");
            musicChilds.add(musicChildBean);     
        }
        return musicChilds;
    }

    /**
     * Reads only the province member of province_city, which must exist and be an object; any
     * other members are ignored.
     */
    private static ProvinceCity.ProvinceCityBean getProvinceCityBean(JSONObject province_city) throws JSONException {
        ProvinceCity.ProvinceCityBean provinceCityBean = new ProvinceCity.ProvinceCityBean();
        JSONObject provinceJson = province_city.getJSONObject("province");
        List<ProvinceCity.ProvinceCityBean.ProvinceBean> provinceBeanList = getProvinceBeans(provinceJson);
        provinceCityBean.province = provinceBeanList;
        return provinceCityBean;
    }

    /**
     * province is an object whose values are province objects. The keys are used only to look
     * values up and are not stored, because id, name and pid come from inside each value. A
     * province without city, or with city null, keeps city unset rather than getting an empty
     * list. Order follows keys().
     */
    private static List<ProvinceCity.ProvinceCityBean.ProvinceBean> getProvinceBeans(JSONObject provinceJson) throws JSONException {
        List<ProvinceCity.ProvinceCityBean.ProvinceBean> provinceBeanList = new ArrayList<>();
        Iterator<String> provinceIterator = provinceJson.keys();
        while (provinceIterator.hasNext()){
            String key = provinceIterator.next();
            JSONObject jsonObject  = provinceJson.getJSONObject(key);
            ProvinceCity.ProvinceCityBean.ProvinceBean provinceBean = new ProvinceCity.ProvinceCityBean.ProvinceBean();
            provinceBean.id = jsonObject.getString("id");
            provinceBean.name = jsonObject.getString("name");
            provinceBean.pid = jsonObject.getString("pid");

            if (!jsonObject.isNull("city")){
                JSONArray  cityArray = jsonObject.getJSONArray("city");
                List<ProvinceCity.ProvinceCityBean.ProvinceBean.CityBean> cityBeen = getCitys(cityArray);
                provinceBean.city = cityBeen;
            }
            
            provinceBeanList.add(provinceBean);
        }
        return provinceBeanList;
    }

    /**
     * Each city needs pid, name and id; a missing one throws and aborts the whole parse.
     */
    private static List<ProvinceCity.ProvinceCityBean.ProvinceBean.CityBean> getCitys(JSONArray cityArray) throws JSONException {
        List<ProvinceCity.ProvinceCityBean.ProvinceBean.CityBean> citys = new ArrayList<>();
        for (int i = 0; i < cityArray.length(); i++) {
            JSONObject jsonObject =  cityArray.getJSONObject(i);
            ProvinceCity.ProvinceCityBean.ProvinceBean.CityBean cityBean = new ProvinceCity.ProvinceCityBean.ProvinceBean.CityBean();
            cityBean.pid = jsonObject.getString("pid");
            cityBean.name = jsonObject.getString("name");
            cityBean.id = jsonObject.getString("id");
            citys.add(cityBean);
        }
        return citys;
    }


    /**
     * Each element needs id and name; an empty array yields an empty list.
     */
    private static ArrayList<ProvinceCity.Language>  getLanguage(JSONArray jsonArray) throws JSONException {
        ArrayList<ProvinceCity.Language>  languageList = new ArrayList<>();
        if (jsonArray != null) {
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ProvinceCity.Language language = new ProvinceCity.Language();
                language.id = jsonObject.getString("id");
                language.name = jsonObject.getString("name");
                languageList.add(language);
            }
        }

        return languageList;
    }
}
