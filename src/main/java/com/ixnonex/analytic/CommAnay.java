/*
 * Decides from a JSON response whether the caller should carry on. It returns false, after passing
 * msg to T.showShort and logging out through MyActivityManagement, only when status is false and
 * data.is_login is true.
 */
package com.ixnonex.analytic;

import android.content.Context;

import com.andoridtools.utils.T;
import com.google.gson.Gson;
import com.ixnonex.bean.MyActivityManagement;
import com.ixnonex.bean.ResultBean;

public class CommAnay {
  
   public static boolean autoFromJson(Context context, String json) {
         ResultBean resultBean = null;
         try {
            resultBean =  new Gson().fromJson(json, ResultBean.class);
        }catch (Exception e){
    
        }
       // An empty string or a parse error leaves resultBean null, which is treated the same as
       // success and returns true.
       if (resultBean == null){
        return true;
       }
        if (resultBean.status){
            return  true;
        }else{
            if (resultBean.data != null){
                if (resultBean.data.is_login){
                    T.showShort(context,resultBean.msg);
                    //直接退出登录
                    MyActivityManagement.getInstance().autoLoginOut(context);
                    return false;
                }else{
                    return  true;
                }
            }else {
                return true;
            }

        }
        
    }
}
