package com.ixnonex.bean;

import android.widget.ImageView;

public class ImageNativeBean {
    public String location;
    public String type;
    /**
     * Holds a live ImageView, so this bean is not suited to serialization or long-lived caches.
     */
    public ImageView imageView;
    public String path;

    public boolean isroad;   //true 路演 &false 档期， image默认是false
}
