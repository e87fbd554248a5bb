/*
 * Shows one profile question for the current user, chosen by type. It appears either as a tag list
 * of preset answers or, when type is 7, as an editable about-me text box. The caller sets type,
 * and optionally a page listener, through the chained setters before the view exists, because
 * onViewCreated runs initUI, which reads type to fill the list, show the right input and mark the
 * stored answer. Tapping a tag writes its numeric value into the shared App.getUser_2() object,
 * advances the page and persists the user. The text mode is saved only when the caller invokes
 * saveText.
 */
package com.telritix.hookupapp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseFragment;
import com.telritix.hookupapp.lib.Iinterface.PageListtener;
import com.telritix.hookupapp.mustache.MustacheBean;
import com.telritix.hookupapp.mustache.MustacheConstant;
import com.telritix.hookupapp.mustache.MustacheData;
import com.telritix.hookupapp.view.TagCloudView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_improve_info)
public class ImproveInfoFrament extends BaseFragment {

    /**
     * Injected by xUtils from the layout and unset until the view is created, so initUI must not
     * run before onViewCreated.
     */
    @ViewInject(R.id.fgt_improve_list)
    private TagCloudView tagCloudViewList;

    @ViewInject(R.id.fgt_et)
    private EditText fgt_et;

    /**
     * Preset answers for the current type; tag positions reported by the click listener index into
     * this list, so its order must match the tags handed to tagCloudViewList.
     */
    private List<MustacheBean> mSelectBeans = new ArrayList<>();

    private PageListtener pageListtener;
    /**
     * Question selector read by initUI, onTagClick and saveText: 7 selects the free-text about-me
     * mode, any other value is passed to MustacheData.getData. Stays 0 if setType is never called.
     */
    int type = 0;

    /**
     * Returns a bare instance; the caller must chain setType and, if paging is wanted, setClick
     * before the fragment is shown.
     */
    public static ImproveInfoFrament getInstance() {
        return new ImproveInfoFrament();
    }

    private void initUI() {
        if (type != 7) {

            // Cleared first so a second initUI call on the same fragment does not append the
            // options twice; a null result from getData leaves the list empty.
            mSelectBeans.clear();
            ArrayList<MustacheBean> daxtaList = MustacheData.getData(type, true);
            if (daxtaList != null) {
                mSelectBeans.addAll(daxtaList);
            }

            // Only one input is visible at a time: the tag list for choice types, the text box for
            // type 7.
            fgt_et.setVisibility(View.GONE);
            tagCloudViewList.setVisibility(View.VISIBLE);
        } else {
            fgt_et.setVisibility(View.VISIBLE);
            tagCloudViewList.setVisibility(View.GONE);
        }

        // 1.根据需要,设置 选中哪一个
        if (type == MustacheConstant.want) {
            // Each branch passes the user's stored value for that question so the matching tag can
            // be marked; a type that matches no branch never calls setTagsMustBean here.
            tagCloudViewList.setTagsMustBean(mSelectBeans, App.getUser_2().getWant());
        } else if (type == MustacheConstant.sugar_type) {
            tagCloudViewList.setTagsMustBean(mSelectBeans, App.getUser_2().getSugartype());
        } else if (type == MustacheConstant.height) {
            tagCloudViewList.setTagsMustBean(mSelectBeans, App.getUser_2().getHeight());
        } else if (type == MustacheConstant.sexual) {
            tagCloudViewList.setTagsMustBean(mSelectBeans, App.getUser_2().getSexual());
        } else if (type == MustacheConstant.smoking) {
            tagCloudViewList.setTagsMustBean(mSelectBeans, App.getUser_2().getSmoker());
        } else if (type == MustacheConstant.ethnicity) {
            tagCloudViewList.setTagsMustBean(mSelectBeans, App.getUser_2().getEthnicity());
        } else if (type == MustacheConstant.drinking) {
            tagCloudViewList.setTagsMustBean(mSelectBeans, App.getUser_2().getDrinking());
        } else if (type == MustacheConstant.body_type) {
            tagCloudViewList.setTagsMustBean(mSelectBeans, App.getUser_2().getBodytype());
        } else if (type == MustacheConstant.marital) {
            tagCloudViewList.setTagsMustBean(mSelectBeans, App.getUser_2().getMarital());
        } else if (type == MustacheConstant.eye_color) {
            tagCloudViewList.setTagsMustBean(mSelectBeans, App.getUser_2().getEyecolor());
        } else if (type == MustacheConstant.hair_color) {
            tagCloudViewList.setTagsMustBean(mSelectBeans, App.getUser_2().getHaircolor());
        } else if (type == MustacheConstant.safe_sex) {
            tagCloudViewList.setTagsMustBean(mSelectBeans, App.getUser_2().getSafesex());
        } else if (type == MustacheConstant.hiv_test) {
            tagCloudViewList.setTagsMustBean(mSelectBeans, App.getUser_2().getHivtest());
        } else if (type == 7) {
            // Prefers the pending newaboutme text and falls back to the saved aboutme when the new
            // one is null or empty.
            String tip = "";
            if (TextUtils.isEmpty(App.getUser_2().getNewaboutme())) {
                tip = App.getUser_2().getAboutme();
            } else {
                tip = App.getUser_2().getNewaboutme();
            }
            fgt_et.setText(tip);
        }
        // 点击 选 某项
        tagCloudViewList.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                // 保存到 用户信息 里面
                if (type == MustacheConstant.want) {
                    // position indexes mSelectBeans, and the bean value must be a decimal integer
                    // string or Integer.parseInt throws NumberFormatException; a value of "3"
                    // stores 3 in the want field.
                    App.getUser_2().setWant(Integer.parseInt(mSelectBeans.get(position).getValue()));
                } else if (type == MustacheConstant.sugar_type) {
                    App.getUser_2().setSugartype(Integer.parseInt(mSelectBeans.get(position).getValue()));
                } else if (type == MustacheConstant.height) {
                    App.getUser_2().setHeight(Integer.parseInt(mSelectBeans.get(position).getValue()));
                } else if (type == MustacheConstant.sexual) {
                    App.getUser_2().setSexual(Integer.parseInt(mSelectBeans.get(position).getValue()));
                } else if (type == MustacheConstant.smoking) {
                    App.getUser_2().setSmoker(Integer.parseInt(mSelectBeans.get(position).getValue()));
                } else if (type == MustacheConstant.ethnicity) {
                    App.getUser_2().setEthnicity(Integer.parseInt(mSelectBeans.get(position).getValue()));
                } else if (type == MustacheConstant.drinking) {
                    App.getUser_2().setDrinking(Integer.parseInt(mSelectBeans.get(position).getValue()));
                } else if (type == MustacheConstant.body_type) {
                    App.getUser_2().setBodytype(Integer.parseInt(mSelectBeans.get(position).getValue()));
                } else if (type == MustacheConstant.marital) {
                    App.getUser_2().setMarital(Integer.parseInt(mSelectBeans.get(position).getValue()));
                } else if (type == MustacheConstant.eye_color) {
                    App.getUser_2().setEyecolor(Integer.parseInt(mSelectBeans.get(position).getValue()));
                } else if (type == MustacheConstant.hair_color) {
                    App.getUser_2().setHaircolor(Integer.parseInt(mSelectBeans.get(position).getValue()));
                } else if (type == MustacheConstant.safe_sex) {
                    App.getUser_2().setSafesex(Integer.parseInt(mSelectBeans.get(position).getValue()));
                } else if (type == MustacheConstant.hiv_test) {
                    App.getUser_2().setHivtest(Integer.parseInt(mSelectBeans.get(position).getValue()));
                }

                // The in-memory user already holds the new value when nextPage is called;
                // App.saveUser persists it afterwards, and it still runs when no listener was set.
                if (pageListtener != null) {
                    pageListtener.nextPage();
                }
                App.saveUser();
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    /**
     * Returns true only when type is 7 and the box holds at least one character; whitespace-only
     * text such as "  " passes TextUtils.isEmpty and is saved, while empty text or any other type
     * returns false without saving. Only newaboutme is written, aboutme is left as it was.
     */
    public boolean saveText() {
        if (type == 7) {
            if (fgt_et != null && fgt_et.getText() != null && !TextUtils.isEmpty(fgt_et.getText().toString())) {
                App.getUser_2().setNewaboutme(fgt_et.getText().toString());
                App.saveUser();
                return true;
            }
        }
        return false;
    }

    /**
     * Both setters return this for chaining, as in getInstance().setType(t).setClick(l); the views
     * are set up from them only in onViewCreated.
     */
    public ImproveInfoFrament setClick(PageListtener pageListtener) {
        this.pageListtener = pageListtener;
        return this;
    }

    public ImproveInfoFrament setType(int type) {
        this.type = type;
        return this;
    }
}
