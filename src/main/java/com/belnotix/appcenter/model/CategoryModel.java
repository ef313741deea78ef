/*
 * Holds one category of the app center feed: its id, name, active flag and the apps under it as
 * SubCatModel items. Only the name and the app list can be read back.
 */
package com.belnotix.appcenter.model;

import java.util.ArrayList;

public class CategoryModel {

    private String id;
    private String name;
    private String is_active;
    /**
     * Null until setSub_category is called, since no list is created here.
     */
    private ArrayList<SubCatModel> sub_category;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public ArrayList<SubCatModel> getSub_category() {
        return sub_category;
    }

    public void setSub_category(ArrayList<SubCatModel> sub_category) {
        this.sub_category = sub_category;
    }
}
