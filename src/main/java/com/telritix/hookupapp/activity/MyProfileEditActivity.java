/*
 * Shows and edits the signed-in user's profile. All values are read from and written back to the
 * user object returned by App.getUser_2(). initUI fills every label from that user and loads the
 * public and private photo grids from DbDao. Gender, birthday and city are edited in dialogs built
 * here; each save updates the user, calls App.saveUser() and TaskManager.SyncUserInfo(0). Most
 * other rows open an ImproveInfoDialog that gets this activity as its click listener, so onClick
 * can redraw the labels from the stored user. Photo picks go out through pickFromGallery and come
 * back in onActivityResult. The fields TYPE and isHeadImage must be set before the picker opens,
 * because they decide where the result is uploaded and which grid is reloaded.
 */
package com.telritix.hookupapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.picker.Phoenix;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.adapter.AlbumAdapter;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.bean.MediaBean;
import com.telritix.hookupapp.bean.UserBasicBean;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;
import com.telritix.hookupapp.dialog.ImproveInfoDialog;
import com.telritix.hookupapp.dialog.LocationChooseDataDialog;
import com.telritix.hookupapp.dialog.SelectItemDataDialog;
import com.telritix.hookupapp.dialog.SweetAlertDialog;
import com.telritix.hookupapp.event.CloseActivityEvent;
import com.telritix.hookupapp.lib.Iinterface.DialogToolbarClickListtener;
import com.telritix.hookupapp.lib.Iinterface.ItemClickListtener;
import com.telritix.hookupapp.lib.db.DbDao;
import com.telritix.hookupapp.mustache.MustacheConstant;
import com.telritix.hookupapp.mustache.MustacheData;
import com.telritix.hookupapp.service.TaskManager;
import com.telritix.hookupapp.utils.DateUtils;
import com.telritix.hookupapp.utils.TypeUtils;
import com.telritix.hookupapp.utils.UserUtils;
import com.telritix.hookupapp.view.ScrollGridLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_myprofile_edit)
public class MyProfileEditActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tvNickname)
    private TextView tvNickname;

    @ViewInject(R.id.tvGender)
    private TextView tvGender;

    @ViewInject(R.id.tvAge)
    private TextView tvAge;

    @ViewInject(R.id.tvCity)
    private TextView tvCity;

    @ViewInject(R.id.tvHeight)
    private TextView tvHeight;

    @ViewInject(R.id.tvBodytype)
    private TextView tvBodytype;

    @ViewInject(R.id.tvEthnicity)
    private TextView tvEthnicity;

    @ViewInject(R.id.tvIwant)
    private TextView tvIwant;

    @ViewInject(R.id.llSugarType)
    private View llSugarType;

    @ViewInject(R.id.tvSugarType)
    private TextView tvSugarType;

    @ViewInject(R.id.tvSmoking)
    private TextView tvSmoking;

    @ViewInject(R.id.tvDrinking)
    private TextView tvDrinking;

    @ViewInject(R.id.tvMarital)
    private TextView tvMarital;

    @ViewInject(R.id.tvSexualorientation)
    private TextView tvSexualorientation;

    @ViewInject(R.id.tvAboutme)
    private TextView tvAboutme;

    @ViewInject(R.id.tvEyecolor)
    private TextView tvEyecolor;

    @ViewInject(R.id.tvHaircolor)
    private TextView tvHaircolor;

    @ViewInject(R.id.ivGenderArrow)
    private View ivGenderArrow;

    @ViewInject(R.id.rvPublicPhotos)
    private RecyclerView rvPublicPhotos;

    /**
     * One adapter and list per album. The lists are the adapters' backing data: initData clears
     * and refills them in place, then notifies the matching adapter.
     */
    AlbumAdapter publicPhotoAdapter;

    List<MediaBean> publicMediaList = new ArrayList<>();

    AlbumAdapter privatePhotoAdapter;

    List<MediaBean> privateMediaList = new ArrayList<>();

    @ViewInject(R.id.rvPrivatePhotos)
    private RecyclerView rvPrivatePhotos;

    @ViewInject(R.id.tvPriPhotoTitle)
    private TextView tvPriPhotoTitle;
    @ViewInject(R.id.lineSugarType)
    private View lineSugarType;
    @ViewInject(R.id.tvSugarTypeTitle)
    private TextView tvSugarTypeTitle;

    @ViewInject(R.id.llHivTest)
    private View llHivTest;
    @ViewInject(R.id.lineHivTest)
    private View lineHivTest;
    @ViewInject(R.id.tvHivTest)
    private TextView tvHivTest;

    @ViewInject(R.id.llSafeSex)
    private View llSafeSex;
    @ViewInject(R.id.lineSafeSex)
    private View lineSafeSex;
    @ViewInject(R.id.tvSafeSex)
    private TextView tvSafeSex;

    /**
     * TYPE must be set before a picker opens, because onActivityResult reads it to choose the
     * upload target and the grid to refresh. The public grid's click handlers set it to 1 and the
     * private grid's handler sets it to 6.
     */
    public int TYPE = 1;// 1 公开相册, 6 私密相册

    /**
     * Supplies stored media by album type (1 or 6) and turns the user's city code path into a name
     * path.
     */
    private DbDao dbDao = new DbDao();

    /**
     * xUtils sends a click on any listed id to this method. An id added to this list also needs a
     * case in the switch, or its clicks do nothing.
     */
    @Event({R.id.llGender, R.id.llAge, R.id.llCity, R.id.llHeight, R.id.llBodytype, R.id.llEthnicity,
            R.id.llIwant, R.id.llSugarType, R.id.llHaircolor, R.id.llEyecolor, R.id.llMarital, R.id.llSexualorientation,
            R.id.llSmoking, R.id.llDrinking, R.id.llAboutme, R.id.toolbar_rl_back, R.id.llSafeSex, R.id.llHivTest})
    private void OnClick(View view) {
        switch (view.getId()) {

            case R.id.toolbar_rl_back:
                finish();
                break;

            case R.id.llGender:
                // When the gender feature flag is off, the row ignores clicks. initUI hides the
                // arrow under the same flag.
                if (!getResources().getBoolean(R.bool.features_change_gender)) {
                    return;
                }

                // gender is the same MustacheData key that initUI uses to display the gender, so the
                // dialog and the label share one list.
                SelectItemDataDialog selectGenderDdlg = new SelectItemDataDialog(mContext, MustacheConstant.gender,
                        App.getUser_2().getGender(), R.string.i_am);

                // The change is kept only when the dialog returns a non-empty code and a non-zero
                // key. The key is stored as the gender, then the user is saved locally, then the
                // label is set to the returned text, then the sync runs.
                selectGenderDdlg.setOnClick(new DialogToolbarClickListtener() {
                    @Override
                    public void onSave(Bundle content) {
                        String genderStr = content.getString(IntentExtraDataKeyConfig.MAP_STRING);
                        String genderCode = content.getString(IntentExtraDataKeyConfig.MAP_VALUSE);
                        int cmkey = content.getInt(IntentExtraDataKeyConfig.MAP_SUM_VALUSE);
                        if (!TextUtils.isEmpty(genderCode) && cmkey != 0) {
                            App.getUser_2().setGender(cmkey);
                            App.saveUser();

                            tvGender.setText(genderStr);

                            TaskManager.SyncUserInfo(0);

                        }
                    }

                    @Override
                    public void onClose() {

                    }
                });

                selectGenderDdlg.show();
                break;

            case R.id.llAge:
                showDatePickDlg();
                break;

            case R.id.llCity:
                // pathString, the comma-joined name path from the last load or save, is passed in
                // with the user's code path to set what the dialog shows first.
                LocationChooseDataDialog cityDlg = new LocationChooseDataDialog(mContext,
                        App.getUser_2().getCodepath(), pathString, false);
                cityDlg.setAddAll(false);
                cityDlg.setOnClick(new DialogToolbarClickListtener() {
                    @Override
                    public void onSave(Bundle bundle) {
                        String country = bundle.getString(IntentExtraDataKeyConfig.MAP_COUNTRY);
                        String state = bundle.getString(IntentExtraDataKeyConfig.MAP_STATE);
                        String city = bundle.getString(IntentExtraDataKeyConfig.MAP_CITY);

                        // The three names and the new code path are written to the user and saved
                        // before the label is rebuilt, so the next sync sends the new location.
                        App.getUser_2().setCountry(country);
                        App.getUser_2().setState(state);
                        App.getUser_2().setCity(city);
                        App.getUser_2().setCodepath(bundle.getString(IntentExtraDataKeyConfig.MAP_PATHCODE));
                        App.saveUser();
                        // Kept comma-joined, for example "A,B,C", so the next city dialog opens on
                        // this choice. The label is built separately from ckeckIsNull of each
                        // part, then trimmed by TypeUtils.romveLastSymbol.
                        pathString = country + "," + state + "," + city;
                        String pathname = ckeckIsNull(country) + (ckeckIsNull(state) + (ckeckIsNull(city)));
                        pathname = TypeUtils.romveLastSymbol(pathname);
                        tvCity.setText(pathname);

                        TaskManager.SyncUserInfo(0);
                    }

                    @Override
                    public void onClose() {
                    }
                });
                cityDlg.show();
                break;

            case R.id.llHeight:
                // Each ImproveInfoDialog code is the MustacheData key that loadInfoData uses for
                // the same field, such as height. A new row needs the same key in both
                // places.
                ImproveInfoDialog imHeight = new ImproveInfoDialog(MustacheConstant.height);
                // Each dialog gets this activity as its View.OnClickListener. When onClick is
                // called, it reloads every info label from the stored user, so no per-field update
                // is needed here.
                imHeight.setClick(MyProfileEditActivity.this);
                imHeight.show(getSupportFragmentManager(), "");
                break;

            case R.id.llBodytype:
                ImproveInfoDialog imBodytype = new ImproveInfoDialog(MustacheConstant.body_type);
                imBodytype.setClick(MyProfileEditActivity.this);
                imBodytype.show(getSupportFragmentManager(), "");
                break;

            case R.id.llEthnicity:
                ImproveInfoDialog imEthnicity = new ImproveInfoDialog(MustacheConstant.ethnicity);
                imEthnicity.setClick(MyProfileEditActivity.this);
                imEthnicity.show(getSupportFragmentManager(), "");
                break;

            case R.id.llIwant:
                ImproveInfoDialog imWant = new ImproveInfoDialog(MustacheConstant.want);
                imWant.setClick(MyProfileEditActivity.this);
                imWant.show(getSupportFragmentManager(), "");
                break;

            case R.id.llSugarType:
                ImproveInfoDialog sugarDlg = new ImproveInfoDialog(MustacheConstant.sugar_type);
                sugarDlg.setClick(MyProfileEditActivity.this);
                sugarDlg.show(getSupportFragmentManager(), "");
                break;

            case R.id.llSmoking:
                ImproveInfoDialog imSmoker = new ImproveInfoDialog(MustacheConstant.smoking);
                imSmoker.setClick(MyProfileEditActivity.this);
                imSmoker.show(getSupportFragmentManager(), "");
                break;

            case R.id.llDrinking:
                ImproveInfoDialog imDrinking = new ImproveInfoDialog(MustacheConstant.drinking);
                imDrinking.setClick(MyProfileEditActivity.this);
                imDrinking.show(getSupportFragmentManager(), "");
                break;

            case R.id.llMarital:
                ImproveInfoDialog imMarital = new ImproveInfoDialog(MustacheConstant.marital);
                imMarital.setClick(MyProfileEditActivity.this);
                imMarital.show(getSupportFragmentManager(), "");
                break;

            case R.id.llSexualorientation:
                ImproveInfoDialog imSexualorientation = new ImproveInfoDialog(MustacheConstant.sexual);
                imSexualorientation.setClick(MyProfileEditActivity.this);
                imSexualorientation.show(getSupportFragmentManager(), "");
                break;

            case R.id.llAboutme:
                ImproveInfoDialog imAboutme = new ImproveInfoDialog(7);
                imAboutme.setClick(MyProfileEditActivity.this);
                imAboutme.show(getSupportFragmentManager(), "");
                break;

            case R.id.llEyecolor:
                ImproveInfoDialog imEyecolor = new ImproveInfoDialog(MustacheConstant.eye_color);
                imEyecolor.setClick(MyProfileEditActivity.this);
                imEyecolor.show(getSupportFragmentManager(), "");
                break;

            case R.id.llHaircolor:
                ImproveInfoDialog imHaircolor = new ImproveInfoDialog(MustacheConstant.hair_color);
                imHaircolor.setClick(MyProfileEditActivity.this);
                imHaircolor.show(getSupportFragmentManager(), "");
                break;
            case R.id.llSafeSex:
                ImproveInfoDialog safesexDlg = new ImproveInfoDialog(MustacheConstant.safe_sex);
                safesexDlg.setClick(MyProfileEditActivity.this);
                safesexDlg.show(getSupportFragmentManager(), "");
                break;
            case R.id.llHivTest:
                ImproveInfoDialog hivtestDlg = new ImproveInfoDialog(MustacheConstant.hiv_test);
                hivtestDlg.setClick(MyProfileEditActivity.this);
                hivtestDlg.show(getSupportFragmentManager(), "");
                break;
        }
    }

    /*头像单独处理*/
    private boolean isHeadImage = false;

    /**
     * Sets up the views and fills them once from the stored user. The adapters are created before
     * the null-user check, because initData, which both adapters' refresh callbacks call, needs
     * publicPhotoAdapter.
     */
    private void initUI() {

        // The gender arrow follows the same flag that lets OnClick open the gender dialog.
        if(getResources().getBoolean(R.bool.features_change_gender)){
            ivGenderArrow.setVisibility(View.VISIBLE);
        }
        else {
            ivGenderArrow.setVisibility(View.GONE);
        }

        ScrollGridLayoutManager manager = new ScrollGridLayoutManager(3, LinearLayoutManager.VERTICAL);
        rvPublicPhotos.setLayoutManager(manager);

        // The third argument matches the album type values used by TYPE and DbDao.getMedia. The
        // RefreshUI callback rebuilds the public list from the database.
        publicPhotoAdapter = new AlbumAdapter(mContext, publicMediaList, 1);
        publicPhotoAdapter.setActivityEvent(new AlbumAdapter.ActivityEvent() {
            @Override
            public void RefreshUI() {

                initData(false);
            }
        });

        // Taking the head-image upload path sets isHeadImage, so onClickPublicPhoto may show the
        // verified-user prompt and onActivityResult sends the pick to cropping.
        publicPhotoAdapter.setonUploadHeadImgListener(new ItemClickListtener() {
            @Override
            public void OnClick(View v, Object o, int postion) {
                TYPE = 1;
                isHeadImage = true;
                onClickPublicPhoto();
            }
        });

        publicPhotoAdapter.setOnClickListener(new ItemClickListtener() {
            @Override
            public void OnClick(View v, Object o, int postion) {
                TYPE = 1;
                // Position 0 is the avatar entry, because initData always puts it first in the
                // public list. Any other position is an ordinary public photo.
                if (postion == 0) {
                    isHeadImage = true;
                } else {
                    isHeadImage = false;
                }
                onClickPublicPhoto();
            }
        });

        rvPublicPhotos.setAdapter(publicPhotoAdapter);

        String pathname;
        UserBasicBean user = App.getUser_2();
        // Without a stored user the screen closes before any label is read. The adapters above are
        // already attached by then.
        if (user == null) {
            finish();
            return;
        }

        tvNickname.setText(user.getNickname());

        // The name path has every "null" substring removed before trimming. For example "A,B,null"
        // becomes "A,B," and is then passed to TypeUtils.romveAllLastSymbol.
        pathString = dbDao.getNamePathByCodePath(App.getUser_2().getCodepath());
        pathname = pathString;
        pathname = pathname.replaceAll("null", "");
        pathname = TypeUtils.romveAllLastSymbol(pathname);
        tvCity.setText(pathname);

        tvGender.setText(MustacheData.getDataItem(MustacheConstant.gender, App.getUser_2().getGender() + ""));
        String age = "";
        // Ages above 65 show as a capped label. An age of 70 shows "65+", and an age of 30 shows
        // "30".
        if (App.getUser_2().getAge() > 65) {
            age = "65+";
        } else {
            age = App.getUser_2().getAge() + "";
        }
        tvAge.setText(age);
        loadInfoData(user);

        initData(false);

        // isLoadPri returns true, so the private grid is always built and both its views are
        // shown.
        if (isLoadPri()) {
            initUIPri();
            rvPrivatePhotos.setVisibility(View.VISIBLE);
            tvPriPhotoTitle.setVisibility(View.VISIBLE);
        } else {
            rvPrivatePhotos.setVisibility(View.GONE);
            tvPriPhotoTitle.setVisibility(View.GONE);
        }
    }

    public boolean isLoadPri() {
        return true;
    }

    /**
     * Builds the private album grid the same way as the public one, with album type 6 and no
     * avatar entry. It then loads the private list once.
     */
    private void initUIPri() {
        ScrollGridLayoutManager manager = new ScrollGridLayoutManager(3, LinearLayoutManager.VERTICAL);
        rvPrivatePhotos.setLayoutManager(manager);

        privatePhotoAdapter = new AlbumAdapter(mContext, privateMediaList, 6);
        privatePhotoAdapter.setActivityEvent(new AlbumAdapter.ActivityEvent() {
            @Override
            public void RefreshUI() {
                initData(true);
            }
        });

        // Private picks never go through cropping or the verified-user prompt. isHeadImage is
        // cleared and TYPE is set to 6 before the picker opens, and mMediaList gets a fresh list.
        privatePhotoAdapter.setOnClickListener(new ItemClickListtener() {
            @Override
            public void OnClick(View v, Object o, int postion) {
                isHeadImage = false;
                TYPE = 6;
                mMediaList = new ArrayList<>();
                pickFromGallery(1, mMediaList);
            }
        });

        rvPrivatePhotos.setAdapter(privatePhotoAdapter);

        initData(true);
    }

    /**
     * Turns each stored numeric code into display text with MustacheData.getDataItem, keyed by the
     * same MustacheConstant the matching dialog uses. Three rows are shown or hidden by resource
     * feature flags, and each call here sets every label again.
     */
    private void loadInfoData(UserBasicBean user) {
        String strItemValue;
        strItemValue = MustacheData.getDataItem(MustacheConstant.eye_color, user.getEyecolor() + "");
        tvEyecolor.setText(strItemValue);
        strItemValue = MustacheData.getDataItem(MustacheConstant.hair_color, user.getHaircolor() + "");
        tvHaircolor.setText(strItemValue);
        strItemValue = MustacheData.getDataItem(MustacheConstant.height, user.getHeight() + "");
        tvHeight.setText(strItemValue);
        strItemValue = MustacheData.getDataItem(MustacheConstant.body_type, user.getBodytype() + "");
        tvBodytype.setText(strItemValue);
        strItemValue = MustacheData.getDataItem(MustacheConstant.ethnicity, user.getEthnicity() + "");
        tvEthnicity.setText(strItemValue);
        strItemValue = MustacheData.getDataItem(MustacheConstant.want, user.getWant() + "");
        tvIwant.setText(strItemValue);

        // When the flag is on, the sugar-type row, divider and title are shown. When it is off,
        // all three are hidden. setViewVisibility skips views the layout does not have.
        if (getResources().getBoolean(R.bool.features_add_sugartype)) {
            strItemValue = MustacheData.getDataItem(MustacheConstant.sugar_type, user.getSugartype() + "");
            if (tvSugarType != null)
                tvSugarType.setText(strItemValue);
            setViewVisibility(llSugarType, View.VISIBLE);
            setViewVisibility(lineSugarType, View.VISIBLE);
            setViewVisibility(tvSugarTypeTitle, View.VISIBLE);
        } else {
            setViewVisibility(llSugarType, View.GONE);
            setViewVisibility(lineSugarType, View.GONE);
            setViewVisibility(tvSugarTypeTitle, View.GONE);
        }
        if (getResources().getBoolean(R.bool.features_add_hiv_test)) {
            strItemValue = MustacheData.getDataItem(MustacheConstant.hiv_test, user.getHivtest() + "");
            if(llHivTest != null) {
                tvHivTest.setText(strItemValue);
            }
            setViewVisibility(llHivTest, View.VISIBLE);
            setViewVisibility(lineHivTest, View.VISIBLE);
        } else {
            setViewVisibility(llHivTest, View.GONE);
            setViewVisibility(lineHivTest, View.GONE);
        }
        // The safe-sex row is filled and shown only if the flag is set and the row view exists.
        // Otherwise the row and its divider are hidden.
        if (getResources().getBoolean(R.bool.features_add_safe_sex) && llSafeSex != null) {
            strItemValue = MustacheData.getDataItem(MustacheConstant.safe_sex, user.getSafesex() + "");
            if (tvSafeSex != null)
                tvSafeSex.setText(strItemValue);
            setViewVisibility(llSafeSex, View.VISIBLE);
            setViewVisibility(lineSafeSex, View.VISIBLE);
        } else {
            setViewVisibility(llSafeSex, View.GONE);
            setViewVisibility(lineSafeSex, View.GONE);
        }

        strItemValue = MustacheData.getDataItem(MustacheConstant.smoking, user.getSmoker() + "");
        tvSmoking.setText(strItemValue);

        strItemValue = MustacheData.getDataItem(MustacheConstant.drinking, user.getDrinking() + "");
        tvDrinking.setText(strItemValue);

        strItemValue = MustacheData.getDataItem(MustacheConstant.marital, user.getMarital() + "");
        tvMarital.setText(strItemValue);

        strItemValue = MustacheData.getDataItem(MustacheConstant.sexual, user.getSexual() + "");
        tvSexualorientation.setText(strItemValue);

        String aboutme;
        // The new about-me text is preferred unless it is empty or the literal string "null" in
        // any case. Otherwise the older aboutme value is used.
        if(!TextUtils.isEmpty(App.getUser_2().getNewaboutme()) && !"null".equalsIgnoreCase(App.getUser_2().getNewaboutme())){
            aboutme = App.getUser_2().getNewaboutme();
        }else{
            aboutme = App.getUser_2().getAboutme();
        }
        // An empty about-me shows the placeholder string in the hint colour instead of blank text.
        if(TextUtils.isEmpty(aboutme)){
            tvAboutme.setTextColor(ContextCompat.getColor(mContext, R.color.textcolorhint));
        }else{
            tvAboutme.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
        }
        tvAboutme.setText(TextUtils.isEmpty(aboutme)?getString(R.string.mypro_basic_aboutme):aboutme);
    }

    /**
     * Holds the current picker selection. It is replaced with a new list before each pick and
     * overwritten by Phoenix.result in onActivityResult.
     */
    private List<MediaEntity> mMediaList = new ArrayList<>();

    /**
     * Rebuilds one album's list from DbDao: type 6 for private, type 1 for public. A null result
     * from the database leaves that list empty. The public list always gets the user's head image
     * inserted at index 0, so its first cell stays the avatar.
     */
    public void initData(boolean isPrivate) {
        if (isPrivate) {
            privateMediaList.clear();
            publicPhotoAdapter.notifyDataSetChanged();

            List<MediaBean> priTmpList = dbDao.getMedia(6);

            if (priTmpList != null)
                privateMediaList.addAll(priTmpList);

            privatePhotoAdapter.notifyDataSetChanged();
        }
        else {
            publicMediaList.clear();
            publicPhotoAdapter.notifyDataSetChanged();
            List<MediaBean> tmpList = dbDao.getMedia(1);
            if (tmpList != null)
                publicMediaList.addAll(tmpList);

            // The avatar entry uses the same head-image URL for both the icon and the full image.
            MediaBean mediaBean = new MediaBean();
            mediaBean.setIconurl(UserUtils.getMyHeadImage());
            mediaBean.setUrl(UserUtils.getMyHeadImage());
            publicMediaList.add(0, mediaBean);

            publicPhotoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, for any request code, is passed to handleCropError.
        if (resultCode == Activity.RESULT_OK) {
            // Request 100 brings back the gallery pick. A null or empty selection shows the
            // image-load error and does not upload.
            if (requestCode == 100) {
                mMediaList = Phoenix.result(data);
                if (mMediaList != null && mMediaList.size() > 0) {
                    // A head-image pick is sent to cropping instead of being uploaded. Only the
                    // first selected item is used.
                    if (isHeadImage) {
                        startCropActivity(Uri.parse(mMediaList.get(0).getLocalPath()));
                    }
                    else {
                        // Uploads the first pick to the album named by TYPE. The callback reloads
                        // the private list when TYPE is 6 and the public list otherwise.
                        uploadFileToService(mMediaList.get(0).getLocalPath(), isHeadImage ? 4 : TYPE, new ParentEvent() {
                            @Override
                            public void RefreshUI(String path) {
                                initData(TYPE == 6);
                            }
                        });
                    }
                }
                else {
                    showErrorMsg(R.string.system_imageload_error);
                }
            }
            else if (requestCode == 69) {
                // For request code 69, the whole result Intent is passed to the upload, with type
                // 4 when isHeadImage is set and TYPE otherwise. The same grid is then refreshed by
                // TYPE.
                uploadFileToService(data, isHeadImage ? 4 : TYPE, new ParentEvent() {
                    @Override
                    public void RefreshUI(String path) {
                        initData(TYPE == 6);
                    }
                });
            }
        }
        else {
            handleCropError(data);
        }
    }

    /**
     * Opens the picker for a public photo. When replacing the head image and the user's verify
     * state is 2, a prompt is shown first, and the picker opens only from that prompt.
     */
    private void onClickPublicPhoto() {
        if (isHeadImage && (App.getUser_2() != null) && (App.getUser_2().getVerifystate() == 2)) {
            SweetAlertDialog dialog = new SweetAlertDialog(mContext, 3);
            dialog.setContentText(R.string.upload_headimg_context);
            dialog.setConfirmText(R.string.dialog_cancel);
            // The picker is attached to the cancel-side button, which carries the upload label.
            // The confirm-side button carries the cancel label and has no listener set here.
            dialog.setCancelText(R.string.lable_upload);
            dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    mMediaList = new ArrayList<>();
                    pickFromGallery(1, mMediaList);
                }
            });
            dialog.setTitleText(R.string.upload_headimg_title).show();
        }
        else {
            mMediaList = new ArrayList<>();
            pickFromGallery(1, mMediaList);
        }
    }

    /**
     * Makes a null view a no-op, so rows missing from the layout can be passed in safely.
     */
    private void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Called through the listeners given to each ImproveInfoDialog. It re-reads the stored user
     * and redraws every info label, or closes the screen if there is no user.
     */
    @Override
    public void onClick(View v) {
        UserBasicBean user = App.getUser_2();
        if (user == null) {
            finish();
            return;
        }
        loadInfoData(user);
    }

    /**
     * Any sender can close this screen by posting a CloseActivityEvent that carries this class's
     * name. Events for other activities are ignored.
     */
    @Subscribe
    public void onCloseActivityEvent(CloseActivityEvent event) {
        if (MyProfileEditActivity.class.getName().equals(event.getmActivityName())) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.mypro_basic_title));
        // Registration happens before initUI, which may call finish() when no user is stored.
        // onDestroy still runs then and unregisters.
        EventBus.getDefault().register(this);
        initUI();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) { }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns, the base toolbar shows its back control and makes the
        // other control invisible.
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Shows a date-only birthday wheel. Selectable dates run from 100 years before today to 18
     * years before today, on the same month and day.
     */
    private void showDatePickDlg() {
        Calendar nowTime = Calendar.getInstance();
        Date curdate = new Date();
        nowTime.setTime(curdate);

        Calendar startDate = Calendar.getInstance();
        startDate.set(nowTime.get(Calendar.YEAR) - 100, nowTime.get(Calendar.MONTH), nowTime.get(Calendar.DAY_OF_MONTH));

        Calendar endDate = Calendar.getInstance();
        endDate.set(nowTime.get(Calendar.YEAR) - 18, nowTime.get(Calendar.MONTH), nowTime.get(Calendar.DAY_OF_MONTH));

        Calendar myselectedDate = Calendar.getInstance();
        // The wheel starts on the stored birthday. When there is no user, the birthday is empty,
        // or it does not parse, it starts on the latest allowed date, 18 years before today.
        if ((App.getUser_2() != null) && !TextUtils.isEmpty(App.getUser_2().getBirthday())) {
            Date date = DateUtils.FormatyyyyMMddX(App.getUser_2().getBirthday());
            if (date != null)
                myselectedDate.setTime(date);
            else {
                myselectedDate.setTime(endDate.getTime());
            }
        }
        else {
            myselectedDate.setTime(endDate.getTime());
        }

        TimePickerView pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Age is computed from the chosen date and stored together with the formatted
                // birthday. The user is saved before the sync runs. The label then shows the
                // stored age.
                App.getUser_2().setAge(DateUtils.calculateAge(date));
                App.getUser_2().setBirthday(DateUtils.FormatyyyyMMddStr(date));
                App.saveUser();
                TaskManager.SyncUserInfo(0);
                tvAge.setText(App.getUser_2().getAge() + "");
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText(getString(R.string.cancel))//取消按钮文字
                .setSubmitText(getString(R.string.confirm))//确认按钮文字
                .setContentTextSize(20)//滚轮文字大小
                .setSubCalSize(20)//确定和取消文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(ContextCompat.getColor(mContext, R.color.text_color))//标题文字颜色
                .setSubmitColor(ContextCompat.getColor(mContext, R.color.theme_color))//确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(mContext, R.color.text_color))//取消按钮文字颜色
                .setTitleBgColor(ContextCompat.getColor(mContext, R.color.white))//标题背景颜色
                .setBgColor(ContextCompat.getColor(mContext, R.color.white))//滚轮背景颜色
                                                            .isDialog(false)
                .setDate(myselectedDate)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .build();

        pvCustomTime.show();
    }

    /**
     * The comma-joined name path, country, state and city. It is set from the database in initUI
     * and again after a city save, and it is passed back into the city dialog.
     */
    private String pathString;
}
