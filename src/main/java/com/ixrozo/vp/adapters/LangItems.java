package com.ixrozo.vp.adapters;

import android.graphics.drawable.Drawable;

/**
 * One language of the picker: its name, its code (kept in flag), its flag image and whether it is
 * the stored one.
 */
public class LangItems {

    String country;
    /**
     * Holds the language code, not an image address; the image itself is in img.
     */
    String flag;
    Drawable img;
    /**
     * With no constructor, every field stays null or false until its setter runs.
     */
    boolean selected;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public Drawable getImg() {
        return img;
    }

    public void setImg(Drawable img) {
        this.img = img;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
