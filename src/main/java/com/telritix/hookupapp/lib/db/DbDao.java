/*
 * Data-access layer over the two DBHelper databases: the per-user store holds media, system
 * messages, chat users and chat messages, and the city store holds area records looked up by
 * comma-separated path strings. Both handles are captured once in the constructor, so a DbDao made
 * before login or before city.db exists keeps null handles, and its methods return early with
 * null, false, 0 or nothing. Database errors are printed and turned into the same empty results.
 * Chat messages are matched by messageId and users by userCode; the save-or-update methods insert
 * when no row matches and otherwise copy chosen fields onto the first stored row.
 */
package com.telritix.hookupapp.lib.db;

import android.text.TextUtils;

import com.telritix.hookupapp.bean.AreaInfoDB;
import com.telritix.hookupapp.bean.MediaBean;
import com.telritix.hookupapp.bean.SystemMsgBean;
import com.telritix.hookupapp.config.enumtype.LOCATION_UNIT_TYPE;
import com.telritix.hookupapp.im.ImType.OIMMessageStatus;
import com.telritix.hookupapp.im.db.Msg;
import com.telritix.hookupapp.im.db.User;
import com.telritix.hookupapp.utils.TypeUtils;
import com.telritix.hookupapp.utils.UrlUtil;
import com.telritix.hookupapp.utils.Utils;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class DbDao {

    /**
     * Per-user database taken at construction; it is not refreshed if the logged-in user changes
     * later.
     */
    private DbManager mDBHelper;
    private DbManager mDBCity;

    public DbManager getDBHelper() {
        return mDBHelper;
    }

    public DbManager getDBCity() {
        return mDBCity;
    }

    public DbDao() {
        // Either handle may be null here (no user code, no city.db, or a failed open); create a
        // new DbDao to pick up a newly available database.
        mDBHelper = DBHelper.getInstance();
        mDBCity = DBHelper.getDbCity();
    }

    /**
     * Leaves the string unchanged unless its encoded form contains '+'; getPathByName uses this so
     * that names with spaces are looked up with non-breaking spaces instead.
     */
    private String StringtoS(String s) {
        String index = UrlUtil.getURLEncoderString(s);
        if(index.contains("+")) {
            //空格编码后的 + 换成不间断空格再解码
            return UrlUtil.getURLDecoderString(index.replaceAll("\\+", "%C2%A0"));
        }
        return s;
    }

    /**
     * Empties all four per-user tables in order; if one delete fails, the tables already cleared
     * stay empty and the later ones are left as they were.
     */
    public void deleAll() {
        if(mDBHelper == null) {
            return;
        }
        try {
            mDBHelper.delete(MediaBean.class);
            mDBHelper.delete(SystemMsgBean.class);
            mDBHelper.delete(User.class);
            mDBHelper.delete(Msg.class);
        } catch(DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the whole media table, unlike the overload that removes a single bean.
     */
    public void deleMedia() {
        if(mDBHelper == null) {
            return;
        }
        try {
            mDBHelper.delete(MediaBean.class);
        } catch(DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the message whose messageId equals body; it returns true even when no row matched,
     * and false only for empty input, no database or an error.
     */
    public boolean deleteMsg(String body) {
        if(TextUtils.isEmpty(body)) {
            return false;
        }
        if(mDBHelper == null) {
            return false;
        }
        try {
            mDBHelper.delete(Msg.class, WhereBuilder.b("messageId", "=", body));
            return true;
        } catch(DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void deleMedia(MediaBean bean) {
        if(mDBHelper == null) {
            return;
        }
        try {
            mDBHelper.delete(bean);
        } catch(DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns media of types 6 and 1 only; null when there is no database or the query fails.
     */
    public List<MediaBean> getMediaAll() {
        if(mDBHelper == null) {
            return null;
        }
        List<MediaBean> beans2 = null;
        try {
            beans2 = mDBHelper.selector(MediaBean.class).where("mediatype","=",6).or("mediatype","=",1).findAll();
        } catch(DbException e) {
            e.printStackTrace();
        }
        return beans2;

    }

    /**
     * Inserts with no duplicate check, unlike saveSystemMsg.
     */
    public void saveMedia(MediaBean bean) {
        if(mDBHelper == null) {
            return;
        }
        try {
            mDBHelper.save(bean);
        } catch(DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Filters on a single mediatype value; null when there is no database or an error occurs.
     */
    public List<MediaBean> getMedia(int mediaType) {

        if(mDBHelper == null) {
            return null;
        }
        List<MediaBean> beans2 = null;
        try {
            beans2 = mDBHelper.selector(MediaBean.class).where("mediatype","=",mediaType).findAll();
        } catch(DbException e) {
            e.printStackTrace();
        }
        return beans2;
    }

    public List<SystemMsgBean> loadAllSystemMsg() {
        if(mDBHelper == null) {
            return null;
        }
        List<SystemMsgBean> beans2 = null;
        try {
            // The true flag sorts by creaetime in descending order, so the newest message comes
            // first.
            beans2 = mDBHelper.selector(SystemMsgBean.class).orderBy("creaetime",true).findAll();
        } catch(DbException e) {
            e.printStackTrace();
        }
        return beans2;
    }

    /**
     * Counts rows with unread = 0 and returns the count as text, so three rows give "3"; with no
     * rows the string stays empty instead of "0", and an error gives null.
     */
    public String loadAllSystemMsgUnreadCount() {
        if(mDBHelper == null) {
            return null;
        }
        List<SystemMsgBean> beans2 = null;
        String s = "";
        try {
            beans2 = mDBHelper.selector(SystemMsgBean.class).where("unread","=",0).findAll();
            if(beans2 != null && beans2.size() > 0) {
                s = s + beans2.size();
            }
        } catch(DbException e) {
            e.printStackTrace();
            return null;
        }
        return s;
    }

    /**
     * Writes all current field values of the bean back to its stored row, so callers change the
     * bean before calling.
     */
    public void readSystemMsg(SystemMsgBean bean) {
        if(mDBHelper == null) {
            return;
        }
        try {
            mDBHelper.update(bean);
        } catch(DbException e) {
            e.printStackTrace();
        }
    }

    public void saveSystemMsg(SystemMsgBean bean) {
        if(mDBHelper == null) {
            return;
        }
        try {
            // Saves only when no row has the same msgid, so a repeated system message is dropped,
            // not updated.
            List<SystemMsgBean> beans = mDBHelper.selector(SystemMsgBean.class).where("msgid", "=", bean.getMsgid()).findAll();
            if(beans == null || beans.size() == 0) {
                mDBHelper.save(bean);
            }
        } catch(DbException e) {
            e.printStackTrace();
        }
    }

    //false表示数据库没有，
    public boolean checkIMMsgId(Msg bean) {
        // A null bean, a missing database or a query error also give false, which callers cannot
        // tell apart from an absent messageId.
        if(bean == null) {
            return false;
        }
        if(mDBHelper == null) {
            return false;
        }
        try {
            List<Msg> beans = mDBHelper.selector(Msg.class).where("messageId", "=", bean.getMessageId()).findAll();
            if(beans == null || beans.size() == 0) {
                return false;
            }
        } catch(DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void saveOrUpdateIMMsg(Msg bean) {
        if(bean == null) {
            return;
        }
        if(mDBHelper == null) {
            return;
        }
        try {
            // With no match the bean is inserted; otherwise status, image and video URLs, body and
            // time are copied onto the first match, and its other columns and any further
            // duplicates are left as they were.
            List<Msg> beans = mDBHelper.selector(Msg.class).where("messageId", "=", bean.getMessageId()).findAll();
            if(beans == null || beans.size() == 0) {
                mDBHelper.save(bean);
            } else if(beans != null && beans.size() > 0) {
                Msg bean1 = beans.get(0);
                bean1.setStatus(bean.getStatus());
                bean1.setImageUrl(bean.getImageUrl());
                bean1.setVideoUrl(bean.getVideoUrl());
                bean1.setBody(bean.getBody());
                bean1.setTime(bean.getTime());
                mDBHelper.update(bean1);

            }
        } catch(DbException e) {
            e.printStackTrace();
        }
    }

    public void saveOrUpdateIMUser(User user) {
        if(user == null) {
            return;
        }
        if(mDBHelper == null) {
            return;
        }
        try {
            // A new user is inserted with the current time as lastUpdateTime; an existing userCode
            // gets its head image, unread count and name overwritten and its time refreshed.
            List<User> beans = mDBHelper.selector(User.class).where("userCode", "=", user.getUserCode()).findAll();
            if(beans == null || beans.size() == 0) {
                user.setLastUpdateTime(System.currentTimeMillis());
                mDBHelper.save(user);
            } else if(beans != null && beans.size() > 0) {
                User bean1 = beans.get(0);
                bean1.setHeadImage(user.getHeadImage());
                bean1.setUnReadNum(user.getUnReadNum());
                bean1.setUserName(user.getUserName());
                bean1.setLastUpdateTime(System.currentTimeMillis());
                mDBHelper.update(bean1);


            }
        } catch(DbException e) {
            e.printStackTrace();
        }
    }

    public void addIMUserUnRead(String usercode) {
        if(mDBHelper == null) {
            return;
        }
        try {
            // Adds one to the stored unread count, so 4 becomes 5; does nothing when no row has
            // this userCode.
            User beans = mDBHelper.selector(User.class).where("userCode", "=", usercode).findFirst();
            if(beans != null) {
                beans.setUnReadNum(beans.getUnReadNum() + 1);
                mDBHelper.update(beans);
            }
        } catch(DbException e) {
            e.printStackTrace();
        }
    }

    public void AllReadIMUser(String usercode) {
        if(mDBHelper == null) {
            return;
        }
        try {
            // Sets unReadNum to 0 in one statement for each row with this userCode, without
            // loading the rows.
            mDBHelper.update(User.class, WhereBuilder.b("userCode", "=", usercode),
                    new KeyValue("unReadNum", 0));
        } catch(DbException e) {
            e.printStackTrace();
        }
    }

    public User getCheckMUser(String usercode) {
        if(mDBHelper == null) {
            return null;
        }
        User beans = null;
        try {
            beans = mDBHelper.selector(User.class).where("userCode", "=", usercode).findFirst();
        } catch(DbException e) {
            e.printStackTrace();
        }
        return beans;
    }

    public List<User> getIMUserAll() {
        if(mDBHelper == null) {
            return null;
        }
        List<User> beans = null;
        try {
            beans = mDBHelper.selector(User.class).findAll();
        } catch(DbException e) {
            e.printStackTrace();
        }
        return beans;
    }

    public List<Msg> getIMMsgByUser(String userid) {
        if(userid == null) {
            return null;
        }
        if(mDBHelper == null) {
            return null;
        }
        List<Msg> beans = null;
        try {
            // Before loading, marks this user's messages still in Sending as SendFail, so a send
            // that never finished shows as failed; the select then returns every message with this
            // user as sender or receiver, oldest first.
            mDBHelper.update(Msg.class, WhereBuilder.b("status", "=", OIMMessageStatus.Sending.value())
                            .and(WhereBuilder.b("senderId", "=", userid).or("receiverId", "=", userid)),
                    new KeyValue("status", OIMMessageStatus.SendFail.value()));
            beans = mDBHelper.selector(Msg.class).where("senderId", "=", userid).or(WhereBuilder.b("receiverId", "=", userid)).orderBy("time", false).findAll();
        } catch(DbException e) {
            e.printStackTrace();
        }
        return beans;
    }

    public boolean removeUserAndMsg(String userid) {
        if(mDBHelper == null) {
            return false;
        }
        try {
            // The user row is deleted first, then all messages sent to or from them; the result is
            // true only if both deletes succeed.
            mDBHelper.delete(User.class, WhereBuilder.b("userCode", "=", userid));
            mDBHelper.delete(Msg.class, WhereBuilder.b("senderId", "=", userid).or("receiverId", "=", userid));
            return true;
        } catch(DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    public Msg getLastIMMsgByUser(String userid) {
        if(userid == null) {
            return null;
        }
        if(mDBHelper == null) {
            return null;
        }
        Msg beans = null;
        try {
            // Sorts this user's messages by time in descending order and keeps the first one,
            // which is the newest; null if there are none.
            List<Msg> beanss = mDBHelper.selector(Msg.class).where("senderId", "=", userid).or(WhereBuilder.b("receiverId", "=", userid)).orderBy("time", true).findAll();
            if(beanss != null && beanss.size() > 0) {
                beans = beanss.get(0);
            }
        } catch(DbException e) {
            e.printStackTrace();
        }
        return beans;
    }

    public int getReadNum() {
        if(mDBHelper == null) {
            return 0;
        }
        int number = 0;
        List<User> beans = null;
        try {
            beans = mDBHelper.selector(User.class).findAll();
            if(beans != null && beans.size() > 0) {
                for(User bean : beans) {
                    // Sums unReadNum over all users, so counts of 2, 0 and 3 give 5; no users or
                    // no database give 0.
                    number = number + bean.getUnReadNum();
                }
            } else {
                return 0;
            }
        } catch(DbException e) {
            e.printStackTrace();
        }
        return number;

    }

    //----------------------------------------代码获取地理位置---------------------------------------//
    //codepath 对应0,6,8,9 获取nameen
    private String getNameByPathcode(String path) {
        // Exact match on the full path; returns the English name, or "" when there is no row, the
        // name is empty or an error occurs, which getNamePathByCodePath turns into "null".
        try {
            AreaInfoDB db = mDBCity.selector(AreaInfoDB.class).where("path", "=", path).findFirst();
            if(db != null && !TextUtils.isEmpty(db.getNameEN())) {
                return db.getNameEN();
            }
            return "";
        } catch(DbException e) {
            e.printStackTrace();
            return "";
        }
    }

    private String getParentPathCode(List<AreaInfoDB> areas, int deep) {
        if(areas != null && areas.size() > 0) {
            String path = areas.get(0).getPath();
            // Cuts the first area's path at the index Utils.findStringNum returns for ',' and
            // deep; a null or empty list gives "".
            return path.substring(0, Utils.findStringNum(path, ",", deep));
        }
        return "";
    }

    public List<AreaInfoDB> getAllUnitByID(String path, int deep) {
        // Same as the three-argument form with no leading "All" entry and with area_id 0 rows left
        // out.
        return getAllUnitByID(path, deep, false);
    }

    //获取一个国家一级地址同级所有区域--即获取未知地址的所有同级区域
    public List<AreaInfoDB> getAllUnitByID(String path, int deep, boolean isHaveAll) {
        if(mDBCity == null) {
            return null;
        }
        try {
            List<AreaInfoDB> beans = null;
            String parentpath = "";

            // For depth 2, parentpath stays empty, so the like pattern becomes "%" and matches
            // every depth-2 area.
            if(deep != 2) {
                parentpath = path.substring(0, Utils.findStringNum(path, ",", deep));
            }

            if(isHaveAll) {
                // With isHaveAll, rows whose area_id is 0 are kept, and otherwise they are
                // excluded; both queries sort by sort and then by name_en, ascending.
                beans = mDBCity.selector(AreaInfoDB.class).where("path", "like", parentpath + "%").and("area_deep", "=", deep).orderBy("sort", false).orderBy("name_en", false).findAll();
            } else {
                beans = mDBCity.selector(AreaInfoDB.class).where("path", "like", parentpath + "%").and("area_id", "!=", "0").and("area_deep", "=", deep).orderBy("sort", false).orderBy("name_en", false).findAll();
            }

            // Puts an extra entry first, with path parentpath + ",0,", labelled "All states" or
            // "All cities" for those two depths; any other depth gets no extra entry.
            if(isHaveAll) {
                AreaInfoDB area = new AreaInfoDB();
                area.setPath(parentpath + ",0,");
                if(deep == LOCATION_UNIT_TYPE.State.getValue()) {
                    area.setNameEN("All states");
                    beans.add(0, area);
                } else if(deep == LOCATION_UNIT_TYPE.City.getValue()) {
                    area.setNameEN("All cities");
                    beans.add(0, area);
                }
            }

            return beans;
        } catch(DbException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 根据名称查找地点
     */
    public String getPathByName(String areaNameEN) {
        if(mDBCity == null) {
            return null;
        }
        List<AreaInfoDB> beans = null;
        try {
            // Spaces are swapped first through StringtoS, then the path of the first exact name_en
            // match is returned, or null if none matches.
            areaNameEN = StringtoS(areaNameEN);
            beans = mDBCity.selector(AreaInfoDB.class).where("name_en", "=", areaNameEN).findAll();
            if(beans != null && beans.size() > 0) {
                return beans.get(0).getPath();
            }
        } catch(DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据地点获取到其名字（非id）
     */
    public String getNamePathByCodePath(String areacodes) {
        if(mDBCity == null) {
            return null;
        }
        String areanames = "";
        // Fills three slots from prefixes of the code path, one per level; a level is looked up
        // only when the split has at least 3, 4 or 5 parts, and a missing or unnamed level adds
        // the literal "null", so a four-part path gives two lookups and a trailing "null". Empty
        // input returns "".
        if(!TextUtils.isEmpty(areacodes)) {
            String[] ds = areacodes.split(",");
            if(ds.length >= 3) {
                // The prefix runs one character past the index findStringNum returns for Country +
                // 1, so the path is cut just after that separator.
                String path0to6 = areacodes.substring(0, Utils.findStringNum(areacodes, ",", LOCATION_UNIT_TYPE.Country.getValue() + 1) + 1);
                String name0to6 = getNameByPathcode(path0to6);
                areanames = areanames + (TextUtils.isEmpty(name0to6) ? "null" : name0to6) + ",";
            } else {
                areanames = areanames + "null,";
            }

            if(ds.length >= 4) {
                String path6to8 = areacodes.substring(0, Utils.findStringNum(areacodes, ",", LOCATION_UNIT_TYPE.State.getValue() + 1) + 1);
                String name6to8 = getNameByPathcode(path6to8);
                areanames = areanames + (TextUtils.isEmpty(name6to8) ? "null" : name6to8) + ",";
            } else {
                areanames = areanames + "null,";
            }

            if(ds.length >= 5) {
                String path8to9 = areacodes.substring(0, Utils.findStringNum(areacodes, ",", LOCATION_UNIT_TYPE.City.getValue() + 1) + 1);
                String name8to9 = getNameByPathcode(path8to9);
                areanames = areanames + (TextUtils.isEmpty(name8to9) ? "null" : name8to9) + ",";
            } else {
                areanames = areanames + "null,";
            }
            // Every slot above appends a trailing comma before the string is passed to
            // TypeUtils.romveLastSymbol.
            areanames = TypeUtils.romveLastSymbol(areanames);
        }
        return areanames;
    }

    //获取到所有国家，按字母排序
    public List<AreaInfoDB> getAllCountry(boolean isHaveAll) {
        if(mDBCity == null) {
            return null;
        }
        List<AreaInfoDB> beans = null;
        try {

            if(isHaveAll) {
                // Countries are the depth-2 rows; without isHaveAll, rows whose area_id is 0 are
                // left out, and unlike getAllUnitByID no "All" entry is added.
                beans = mDBCity.selector(AreaInfoDB.class).where("area_deep", "=", 2).orderBy("sort", false).orderBy("name_en", false).findAll();
            } else {
                beans = mDBCity.selector(AreaInfoDB.class).where("area_deep", "=", 2).and("area_id", "!=", "0").orderBy("sort", false).orderBy("name_en", false).findAll();
            }
        } catch(DbException e) {
            e.printStackTrace();
        }
        return beans;
    }


}
