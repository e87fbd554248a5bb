package com.telritix.hookupapp.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One place in city.db (table area_info): path is ",0,<country>,<state>,<city>," down to its level
 * (area_deep 2 country, 3 state, 4 city).
 */
@Table(name = "area_info")
public class AreaInfoDB {
    @Column(name = "path")
    private String path;
    @Column(name = "name_en")
    private String nameEN;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getNameEN() { return nameEN; }
    public void setNameEN(String nameEN) { this.nameEN = nameEN; }
}
