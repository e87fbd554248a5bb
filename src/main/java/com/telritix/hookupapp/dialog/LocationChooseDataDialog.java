/*
 * Dialog that lets the user pick a country, then a state, then a city from the local area
 * database, and returns the picks as a Bundle. The current level is held in mPathCode. Its
 * comma-separated segment count marks the level: 3 for a country entry, 4 for a state, 5 for a
 * city, and an empty path means nothing is chosen yet. The constructor seeds the names from a
 * "country,state,city" string, then initData wires the adapter and calls initUnit, which refills
 * the shared areaList for the level mPathCode implies. Item clicks and row clicks update the names
 * and path and reload the list, and ReturnData reads the final fields.
 */
package com.telritix.hookupapp.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.adapter.LocationItemAdapter;
import com.telritix.hookupapp.app.BaseDataDialog;
import com.telritix.hookupapp.bean.AreaInfoDB;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;
import com.telritix.hookupapp.config.enumtype.LOCATION_UNIT_TYPE;
import com.telritix.hookupapp.lib.Iinterface.ItemClickListtener;
import com.telritix.hookupapp.lib.Iinterface.ItemInitSelectListtener;
import com.telritix.hookupapp.lib.db.DbDao;
import com.telritix.hookupapp.service.TaskManager;
import com.telritix.hookupapp.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog for choosing a location: country, state and city.
 *
 */
public class LocationChooseDataDialog extends BaseDataDialog {

    private View locatin_country_ll;
    private TextView locatin_country_tv;
    private View locatin_state_ll;
    private TextView locatin_state_tv;
    private ImageView ivGoldState;
    private View locatin_city_ll;
    private TextView locatin_city_tv;
    private ImageView ivGoldCity;
    private RecyclerView locatin_recyclerview;

    /**
     * Backing list handed to LocationItemAdapter by reference; it is cleared and refilled in
     * place, so each change is followed by notifyDataSetChanged.
     */
    List<AreaInfoDB> areaList = new ArrayList<>();
    DbDao locationDao = new DbDao();

    /**
     * Chosen names start empty and ReturnData returns them as they are, so a level never chosen
     * comes back as an empty string.
     */
    private String city = "";
    private String state = "";
    private String country = "";
    /**
     * Passed to every DbDao query; setAddAll can change it only after the constructor has already
     * loaded the first list with false.
     */
    private boolean mAddAll=false;


    /**
     * Comma-separated path of the last chosen area; its segment count decides which level initUnit
     * and the click handlers act on, and empty means no country is chosen.
     */
    private String mPathCode;

    private LocationItemAdapter locationItemAdapter;

    private boolean needNotic = true;

    private boolean isFlter = false;

    /**
     * isFlter decides whether the gold icons show and is also handed to the adapter.
     */
    public LocationChooseDataDialog(final Context context, String pathCode, String locationStr, boolean isFlter) {
        super(context, R.layout.dialog_location_choose,R.style.Theme_Dialog_Bottom);
        this.mPathCode=pathCode;
        this.isFlter = isFlter;

        // Fills the names from left to right, e.g. "A,B" sets country A and state B while city
        // stays empty; the three checks overlap, so a longer string reassigns the same leading
        // values.
        if (!TextUtils.isEmpty(locationStr)) {
            String[] locationArry = locationStr.split(",");
            if (locationArry.length >= 3) {
                country = locationArry[0];
                state = locationArry[1];
                city = locationArry[2];
            }
            if (locationArry.length >= 2) {
                country = locationArry[0];
                state = locationArry[1];
            }
            if (locationArry.length > 0) {
                country = locationArry[0];
            }
        }

        setBarTitle(R.string.myprofile_localize);

        locatin_country_ll = getView().findViewById(R.id.locatin_country_ll);
        locatin_country_tv = (TextView) getView().findViewById(R.id.locatin_country_tv);
        locatin_state_ll = getView().findViewById(R.id.locatin_state_ll);
        locatin_state_tv = (TextView) getView().findViewById(R.id.locatin_state_tv);
        ivGoldState = getView().findViewById(R.id.ivGoldState);
        locatin_city_ll = getView().findViewById(R.id.locatin_city_ll);
        locatin_city_tv = (TextView) getView().findViewById(R.id.locatin_city_tv);
        ivGoldCity = getView().findViewById(R.id.ivGoldCity);

        locatin_recyclerview = (RecyclerView) getView().findViewById(R.id.locatin_recyclerview);

        // Row clicks are handled by this dialog's onClick, which calls super.onClick first.
        locatin_country_ll.setOnClickListener(this);
        locatin_state_ll.setOnClickListener(this);
        locatin_city_ll.setOnClickListener(this);

        // Must run after the views are looked up, since it sets their text and visibility.
        initData();
    }

    /**
     * Turns empty input or the text "null" in any letter case into an empty string, so e.g. "NULL"
     * shows a blank label.
     */
    private String ckeckIsNull(String unitStr) {
        return !TextUtils.isEmpty(unitStr) && !("null".equals(unitStr.toLowerCase())) ? unitStr : "";
    }

    private void initData() {

        // Gold icons on the state and city rows show only when isFlter is set, the same flag the
        // adapter receives.
        if (isFlter) {
            ivGoldState.setVisibility(View.VISIBLE);
            ivGoldCity.setVisibility(View.VISIBLE);
        } else {
            ivGoldState.setVisibility(View.GONE);
            ivGoldCity.setVisibility(View.GONE);
        }
        locatin_country_tv.setText(ckeckIsNull(country));
        locatin_state_tv.setText(ckeckIsNull(state));
        locatin_city_tv.setText(ckeckIsNull(city));


        locatin_recyclerview.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(context));
        locationItemAdapter = new LocationItemAdapter(context, areaList,mPathCode,isFlter);
        locatin_recyclerview.setAdapter(locationItemAdapter);

        // 列表监听
        locationItemAdapter.setItemClick(new ItemClickListtener() {
            @Override
            public void OnClick(View v, Object object, int position) {
                AreaInfoDB areaInfo = (AreaInfoDB) object;
                // The segment count of the picked entry's path decides which name and label
                // change: 3 country, 4 state, 5 city; any other count changes only mPathCode.
                if(null!=areaInfo&&!TextUtils.isEmpty(areaInfo.getPath())) {
                    mPathCode =areaInfo.getPath();
                    String[] pathArry = mPathCode.split(",");
                    if (pathArry.length == 3) {
                        country = areaInfo.getNameEN();
                        locatin_country_tv.setText(country);
                    } else if (pathArry.length == 4) {
                        state = areaInfo.getNameEN();
                        locatin_state_tv.setText(state);
                    } else if (pathArry.length == 5) {
                        city = areaInfo.getNameEN();
                        locatin_city_tv.setText(city);
                    }
                }else{
                    mPathCode="";
                    country = areaInfo.getNameEN();
                    locatin_country_tv.setText(country);
                    state="";
                    city = "";
                }
                // Reload the list for the level below the new path.
                initUnit(false);

            }
        });

        // Runs when the adapter reports an initially selected entry; it only updates the matching
        // label and leaves the name fields and mPathCode unchanged, so ReturnData is unaffected.
        locationItemAdapter.setItemInitSelect(new ItemInitSelectListtener() {
            @Override
            public void OnClick(Object object, int position) {

                AreaInfoDB areaInfo = (AreaInfoDB) object;
                String[] pathArry = areaInfo.getPath().split(",");
                if (pathArry.length == 3) {
                    locatin_country_tv.setText(areaInfo.getNameEN());
                } else if (pathArry.length == 4) {
                    locatin_state_tv.setText( areaInfo.getNameEN());
                } else if (pathArry.length == 5) {
                    locatin_city_tv.setText( areaInfo.getNameEN());
                }
            }
        });

        // The first load passes isInit true, which lists entries at the restored path's own level
        // instead of the level below it.
        initUnit(true);

        setShowSave(true);
        setShowIVPrevious(false);
        setShowClose(true);
        setShowIVNext(false);
    }


    /**
     * Clears and refills areaList for mPathCode. With isInit true it queries the path's own level
     * (Country for 3 segments, State for 4, City for 5). With false it moves one level down and
     * clears the lower names, e.g. a 3-segment country path clears state and city and loads State
     * entries. A null result, or an empty one for a non-empty path, starts the local data service
     * instead of filling the list.
     */
    private void initUnit(boolean isInit) {
        areaList.clear();
        // Notify at once so the adapter drops stale rows even if the query below returns nothing.
        locationItemAdapter.notifyDataSetChanged();

        // With no path only the country row stays visible and the full country list is loaded.
        if (TextUtils.isEmpty(mPathCode)) {
            locatin_state_ll.setVisibility(View.GONE);
            locatin_city_ll.setVisibility(View.GONE);
            locatin_recyclerview.setVisibility(View.VISIBLE);

            List<AreaInfoDB> areaInfoDBList = locationDao.getAllCountry(mAddAll);

            if(null!=areaInfoDBList) {
                areaList.addAll(areaInfoDBList);
                locationItemAdapter.notifyDataSetChanged();
            }else{
                TaskManager.StartInitLocalDataSrvice();
            }

        } else {

            String[] pathArry = mPathCode.split(",");
            if (pathArry.length == 3) {
                locatin_state_ll.setVisibility(View.VISIBLE);
                locatin_city_ll.setVisibility(View.GONE);
                locatin_recyclerview.setVisibility(View.VISIBLE);

                if(isInit) {
                    List<AreaInfoDB> areaInfoDBList = locationDao.getAllUnitByID(mPathCode, LOCATION_UNIT_TYPE.Country.getValue(),mAddAll);
                    if (null != areaInfoDBList&&areaInfoDBList.size()>0) {
                        areaList.addAll(areaInfoDBList);
                        locationItemAdapter.notifyDataSetChanged();
                    } else {
                        TaskManager.StartInitLocalDataSrvice();
                    }
                }else{
                    state="";
                    locatin_state_tv.setText( state);
                    city="";
                    locatin_city_tv.setText( city);

                    List<AreaInfoDB> areaInfoDBList = locationDao.getAllUnitByID(mPathCode, LOCATION_UNIT_TYPE.State.getValue(),mAddAll);
                    if (null != areaInfoDBList&&areaInfoDBList.size()>0) {
                        areaList.addAll(areaInfoDBList);
                        locationItemAdapter.notifyDataSetChanged();
                    } else {
                        TaskManager.StartInitLocalDataSrvice();
                    }
                }
            } else if (pathArry.length == 4) {
                locatin_state_ll.setVisibility(View.VISIBLE);
                locatin_city_ll.setVisibility(View.GONE);
                locatin_recyclerview.setVisibility(View.VISIBLE);
                if(isInit) {
                    List<AreaInfoDB> areaInfoDBList = locationDao.getAllUnitByID(mPathCode,LOCATION_UNIT_TYPE.State.getValue(),mAddAll);
                    if (null != areaInfoDBList&&areaInfoDBList.size()>0) {
                        areaList.addAll(areaInfoDBList);
                        locationItemAdapter.notifyDataSetChanged();
                    } else {
                        TaskManager.StartInitLocalDataSrvice();
                    }
                }else{
                    city="";
                    locatin_city_ll.setVisibility(View.VISIBLE);
                    locatin_city_tv.setText( city);
                    List<AreaInfoDB> areaInfoDBList = locationDao.getAllUnitByID(mPathCode, LOCATION_UNIT_TYPE.City.getValue(),mAddAll);
                    if (null != areaInfoDBList&&areaInfoDBList.size()>0) {
                        areaList.addAll(areaInfoDBList);
                        locationItemAdapter.notifyDataSetChanged();
                    } else {
                        TaskManager.StartInitLocalDataSrvice();
                    }
                }
            } else if (pathArry.length == 5) {
                locatin_state_ll.setVisibility(View.VISIBLE);
                locatin_city_ll.setVisibility(View.VISIBLE);
                locatin_recyclerview.setVisibility(View.VISIBLE);
                if(isInit) {
                    List<AreaInfoDB> areaInfoDBList = locationDao.getAllUnitByID(mPathCode, LOCATION_UNIT_TYPE.City.getValue(),mAddAll);
                    if (null != areaInfoDBList&&areaInfoDBList.size()>0) {
                        areaList.addAll(areaInfoDBList);
                        locationItemAdapter.notifyDataSetChanged();
                    } else {
                        TaskManager.StartInitLocalDataSrvice();
                    }
                }
            }
        }
    }


    /**
     * Writes the current names and path into the inherited extras bundle; an unchosen level is an
     * empty string and mPathCode may be empty.
     */
    @Override
    public Bundle ReturnData() {

        extras.putString(IntentExtraDataKeyConfig.MAP_CITY, city);
        extras.putString(IntentExtraDataKeyConfig.MAP_STATE, state);
        extras.putString(IntentExtraDataKeyConfig.MAP_COUNTRY, country);
        extras.putString(IntentExtraDataKeyConfig.MAP_PATHCODE, mPathCode);
        return extras;
    }

    /**
     * Each row click reloads that level's list from the current mPathCode; the list is cleared
     * first and the adapter is notified once at the end, whichever branch ran.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        areaList.clear();
        locationItemAdapter.notifyDataSetChanged();

        if (id == R.id.locatin_country_ll) {
            locatin_state_ll.setVisibility(View.GONE);
            locatin_city_ll.setVisibility(View.GONE);
            locatin_recyclerview.setVisibility(View.VISIBLE);
            List<AreaInfoDB> areaInfoDBList = locationDao.getAllUnitByID(mPathCode,LOCATION_UNIT_TYPE.Country.getValue(),mAddAll);
            // The country row accepts an empty result, while the state and city rows treat empty
            // like null; in those cases only the toolbar buttons are reset.
            if (null != areaInfoDBList) {
                areaList.addAll(areaInfoDBList);
            } else {
                setShowSave(true);
                setShowIVPrevious(false);
                setShowClose(true);
                setShowIVNext(false);
            }


        } else if (id == R.id.locatin_state_ll) {
            locatin_state_ll.setVisibility(View.VISIBLE);
            locatin_city_ll.setVisibility(View.GONE);
            locatin_recyclerview.setVisibility(View.VISIBLE);
            List<AreaInfoDB> areaInfoDBList = locationDao.getAllUnitByID(mPathCode,LOCATION_UNIT_TYPE.State.getValue(),mAddAll);
            if (null != areaInfoDBList && areaInfoDBList.size() > 0) {
                areaList.addAll(areaInfoDBList);
            } else {
                setShowSave(true);
                setShowIVPrevious(false);
                setShowClose(true);
                setShowIVNext(false);
            }
        } else if (id == R.id.locatin_city_ll) {
            locatin_state_ll.setVisibility(View.VISIBLE);
            locatin_city_ll.setVisibility(View.VISIBLE);
            locatin_recyclerview.setVisibility(View.VISIBLE);
            List<AreaInfoDB> areaInfoDBList = locationDao.getAllUnitByID(mPathCode, LOCATION_UNIT_TYPE.City.getValue(),mAddAll);
            if (null != areaInfoDBList && areaInfoDBList.size() > 0) {
                areaList.addAll(areaInfoDBList);
            } else {
                setShowSave(true);
                setShowIVPrevious(false);
                setShowClose(true);
                setShowIVNext(false);
            }
        }
        locationItemAdapter.notifyDataSetChanged();
    }

    /**
     * Affects only queries made after this call, since the constructor has already run the first
     * load.
     */
    public void setAddAll(boolean addAll) {
        this.mAddAll = addAll;
    }


}
