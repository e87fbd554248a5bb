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
import com.telritix.hookupapp.mustache.MustacheData;
import com.telritix.hookupapp.view.TagCloudView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_improve_info)
public class ImproveInfoFrament extends BaseFragment {

    @ViewInject(R.id.fgt_improve_list)
    private TagCloudView tagCloudViewList;

    @ViewInject(R.id.fgt_et)
    private EditText fgt_et;

    private List<MustacheBean> mSelectBeans = new ArrayList<>();

    private PageListtener pageListtener;
    /**
     * Only initUI reads this, from onViewCreated, so setType must be called before the view is
     * created. It is not kept in arguments, so each new instance starts at 0.
     */
    int type = 0;

    public static ImproveInfoFrament getInstance() {
        return new ImproveInfoFrament();
    }

    private void initUI() {
        if (type != 7) {

            // Clearing first keeps positions in mSelectBeans in step with the tags, because a
            // click is resolved by its index into this list.
            mSelectBeans.clear();
            // A null result leaves the list empty, so no tags are shown.
            ArrayList<MustacheBean> daxtaList = MustacheData.getData(type, true);
            if (daxtaList != null) {
                mSelectBeans.addAll(daxtaList);
            }

            fgt_et.setVisibility(View.GONE);
            tagCloudViewList.setVisibility(View.VISIBLE);
        } else {
            fgt_et.setVisibility(View.VISIBLE);
            tagCloudViewList.setVisibility(View.GONE);
        }

        // 1.根据需要,设置 选中哪一个
        if (type == 1019) {
            tagCloudViewList.setTagsMustBean(mSelectBeans, App.getUser_2().getWant());
        } else if (type == 1028) {
            tagCloudViewList.setTagsMustBean(mSelectBeans, App.getUser_2().getSugartype());
        } else if (type == 1002) {
            tagCloudViewList.setTagsMustBean(mSelectBeans, App.getUser_2().getHeight());
        } else if (type == 1015) {
            tagCloudViewList.setTagsMustBean(mSelectBeans, App.getUser_2().getSexual());
        } else if (type == 1016) {
            tagCloudViewList.setTagsMustBean(mSelectBeans, App.getUser_2().getSmoker());
        } else if (type == 1017) {
            tagCloudViewList.setTagsMustBean(mSelectBeans, App.getUser_2().getEthnicity());
        } else if (type == 1020) {
            tagCloudViewList.setTagsMustBean(mSelectBeans, App.getUser_2().getDrinking());
        } else if (type == 1021) {
            tagCloudViewList.setTagsMustBean(mSelectBeans, App.getUser_2().getBodytype());
        } else if (type == 1022) {
            tagCloudViewList.setTagsMustBean(mSelectBeans, App.getUser_2().getMarital());
        } else if (type == 1026) {
            tagCloudViewList.setTagsMustBean(mSelectBeans, App.getUser_2().getEyecolor());
        } else if (type == 1027) {
            tagCloudViewList.setTagsMustBean(mSelectBeans, App.getUser_2().getHaircolor());
        } else if (type == 1029) {
            tagCloudViewList.setTagsMustBean(mSelectBeans, App.getUser_2().getSafesex());
        } else if (type == 1030) {
            tagCloudViewList.setTagsMustBean(mSelectBeans, App.getUser_2().getHivtest());
        } else if (type == 7) {
            String tip = "";
            // The pending about-me text wins. The saved one is shown only when the pending one is
            // empty.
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
                if (type == 1019) {
                    // Option values must be integer strings, otherwise Integer.parseInt throws
                    // NumberFormatException. A type with no branch here still advances the page
                    // and saves.
                    App.getUser_2().setWant(Integer.parseInt(mSelectBeans.get(position).getValue()));
                } else if (type == 1028) {
                    App.getUser_2().setSugartype(Integer.parseInt(mSelectBeans.get(position).getValue()));
                } else if (type == 1002) {
                    App.getUser_2().setHeight(Integer.parseInt(mSelectBeans.get(position).getValue()));
                } else if (type == 1015) {
                    App.getUser_2().setSexual(Integer.parseInt(mSelectBeans.get(position).getValue()));
                } else if (type == 1016) {
                    App.getUser_2().setSmoker(Integer.parseInt(mSelectBeans.get(position).getValue()));
                } else if (type == 1017) {
                    App.getUser_2().setEthnicity(Integer.parseInt(mSelectBeans.get(position).getValue()));
                } else if (type == 1020) {
                    App.getUser_2().setDrinking(Integer.parseInt(mSelectBeans.get(position).getValue()));
                } else if (type == 1021) {
                    App.getUser_2().setBodytype(Integer.parseInt(mSelectBeans.get(position).getValue()));
                } else if (type == 1022) {
                    App.getUser_2().setMarital(Integer.parseInt(mSelectBeans.get(position).getValue()));
                } else if (type == 1026) {
                    App.getUser_2().setEyecolor(Integer.parseInt(mSelectBeans.get(position).getValue()));
                } else if (type == 1027) {
                    App.getUser_2().setHaircolor(Integer.parseInt(mSelectBeans.get(position).getValue()));
                } else if (type == 1029) {
                    App.getUser_2().setSafesex(Integer.parseInt(mSelectBeans.get(position).getValue()));
                } else if (type == 1030) {
                    App.getUser_2().setHivtest(Integer.parseInt(mSelectBeans.get(position).getValue()));
                }

                // The field is already set in memory, so paging before saveUser does not lose the
                // choice.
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
     * Returns true only for type 7 with non-empty text. Blank input leaves the stored text
     * unchanged and returns false.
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
     * With no listener set, a tap saves but does not advance the page.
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
