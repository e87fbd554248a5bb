/*
 * Shows a dialog that cannot be cancelled and walks the user through one ImproveInfoFrament page
 * for each profile field still unset, plus the field named by currentType, which is placed first.
 * initView builds three index-aligned lists of pages, title string ids and icon ids. It hands the
 * pages and titles to a FragmentAdapter on a pager whose swiping is turned off, so pages change
 * only through setCurrentItem. Pages advance by the skip button, by the pages themselves through
 * the nextPage callback, or, on the about-me page, by the save button. Past the last page the
 * dialog calls TaskManager.SyncUserInfo(0), dismisses itself and notifies the listener given to
 * setClick.
 */
package com.telritix.hookupapp.dialog;

import com.telritix.hookupapp.mustache.MustacheConstant;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.adapter.FragmentAdapter;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseFragment;
import com.telritix.hookupapp.fragment.ImproveInfoFrament;
import com.telritix.hookupapp.lib.Iinterface.PageListtener;
import com.telritix.hookupapp.service.TaskManager;
import com.telritix.hookupapp.view.OneSidedViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the PageListtener for every page except about-me, so those pages can call nextPage to
 * move on.
 */
public class ImproveInfoDialog extends DialogFragment  implements PageListtener {
    private TextView skip,dialog_next ,dialog_save,titleView, dialog_title_de;
    private ImageView ivTitleIcon;
    private OneSidedViewPager viewPager;
    private View.OnClickListener clickListener;
    private FragmentAdapter mFragmentAdapter;
    /**
     * Pages in display order; index i matches titles.get(i) and titleIcons.get(i), so every add
     * must touch all three lists at the same index.
     */
    private List<BaseFragment> fragments=new ArrayList<>();
    private List<Integer> titles = new ArrayList<>();
    private List<Integer> titleIcons = new ArrayList<>();
    /**
     * One-based number of the shown page, equal to the page index plus one, which makes it also
     * the index of the next page to pass to setCurrentItem.
     */
    int currentPage=1;
    /**
     * Profile field whose page goes to index 0 and is shown even when that field is already
     * filled; it is compared with MustacheConstant values, and with 7 for about-me.
     */
    private int currentType;

    public ImproveInfoDialog( int currentType) {
        this.currentType=currentType;
    }

    private void initView() {
        // Back press and outside touches cannot close the dialog; it closes only when nextPage or
        // save moves past the last page.
        setCancelable(false);
        fragments=new ArrayList<>();
        // each missing profile field adds a page; the requested type goes first
        if(App.getUser_2().getWant() == 0||currentType==MustacheConstant.want) {
            if(currentType==MustacheConstant.want){
                fragments.add(0,ImproveInfoFrament.getInstance().setType(MustacheConstant.want).setClick(this));
                titles.add(0, R.string.myprofile_i_want);
                titleIcons.add(0, R.drawable.icon_dialog_i_want);
            }else {
                fragments.add(ImproveInfoFrament.getInstance().setType(MustacheConstant.want).setClick(this));
                titles.add(R.string.myprofile_i_want);
                titleIcons.add(R.drawable.icon_dialog_i_want);
            }
        }
        // These three pages also depend on boolean feature resources; when a flag is false the
        // page is left out even if currentType names it.
        if (getResources().getBoolean(R.bool.features_add_sugartype)) {
            if (App.getUser_2().getSugartype() == 0||currentType==MustacheConstant.sugar_type) {
                if(currentType==MustacheConstant.sugar_type){
                    fragments.add(0,ImproveInfoFrament.getInstance().setType(MustacheConstant.sugar_type).setClick(this));
                    titles.add(0, R.string.myprofile_sugar_type);
                    titleIcons.add(0, R.drawable.icon_dialog_sugar_type);
                }else {
                    fragments.add(ImproveInfoFrament.getInstance().setType(MustacheConstant.sugar_type).setClick(this));
                    titles.add(R.string.myprofile_sugar_type);
                    titleIcons.add(R.drawable.icon_dialog_sugar_type);
                }
            }
        }
        if (getResources().getBoolean(R.bool.features_add_safe_sex)) {
            if (App.getUser_2().getSafesex() == 0||currentType==MustacheConstant.safe_sex){
                if(currentType==MustacheConstant.safe_sex){
                    fragments.add(0,ImproveInfoFrament.getInstance().setType(MustacheConstant.safe_sex).setClick(this));
                    titles.add(0, R.string.myprofile_safesex);
                    titleIcons.add(0, R.drawable.icon_dialog_safesex);
                }else {
                    fragments.add(ImproveInfoFrament.getInstance().setType(MustacheConstant.safe_sex).setClick(this));
                    titles.add(R.string.myprofile_safesex);
                    titleIcons.add(R.drawable.icon_dialog_safesex);
                }
            }
        }
        if (getResources().getBoolean(R.bool.features_add_hiv_test)) {
            if (App.getUser_2().getHivtest() == 0||currentType==MustacheConstant.hiv_test){
                if(currentType==MustacheConstant.hiv_test){
                    fragments.add(0,ImproveInfoFrament.getInstance().setType(MustacheConstant.hiv_test).setClick(this));
                    titles.add(0, R.string.myprofile_hivtest);
                    titleIcons.add(0, R.drawable.icon_dialog_hivtest);
                }else {
                    fragments.add(ImproveInfoFrament.getInstance().setType(MustacheConstant.hiv_test).setClick(this));
                    titles.add(R.string.myprofile_hivtest);
                    titleIcons.add(R.drawable.icon_dialog_hivtest);
                }
            }
        }
        if (App.getUser_2().getHeight() == 0||currentType==MustacheConstant.height) {
            if(currentType==MustacheConstant.height){
                fragments.add(0,ImproveInfoFrament.getInstance().setType(MustacheConstant.height).setClick(this));
                titles.add(0, R.string.myprofile_height);
                titleIcons.add(0, R.drawable.icon_dialog_height);
            }else {
                fragments.add(ImproveInfoFrament.getInstance().setType(MustacheConstant.height).setClick(this));
                titles.add(R.string.myprofile_height);
                titleIcons.add(R.drawable.icon_dialog_height);
            }
        }

        if(App.getUser_2().getSexual() == 0||currentType==MustacheConstant.sexual) {
            if(currentType==MustacheConstant.sexual){
                fragments.add(0,ImproveInfoFrament.getInstance().setType(MustacheConstant.sexual).setClick(this));
                titles.add(0, R.string.myprofile_sexual_orientation);
                titleIcons.add(0, R.drawable.icon_dialog_sexualorientation);
            }else {
                fragments.add(ImproveInfoFrament.getInstance().setType(MustacheConstant.sexual).setClick(this));
                titles.add(R.string.myprofile_sexual_orientation);
                titleIcons.add(R.drawable.icon_dialog_sexualorientation);
            }
        }

        if(App.getUser_2().getSmoker() == 0||currentType==MustacheConstant.smoking) {
            if(currentType==MustacheConstant.smoking){
                fragments.add(0,ImproveInfoFrament.getInstance().setType(MustacheConstant.smoking).setClick(this));
                titles.add(0, R.string.myprofile_smoking);
                titleIcons.add(0, R.drawable.icon_dialog_smoking);
            }else {
                fragments.add(ImproveInfoFrament.getInstance().setType(MustacheConstant.smoking).setClick(this));
                titles.add(R.string.myprofile_smoking);
                titleIcons.add(R.drawable.icon_dialog_smoking);
            }
        }

        if(App.getUser_2().getEthnicity() == 0||currentType==MustacheConstant.ethnicity) {
            if(currentType==MustacheConstant.ethnicity){
                fragments.add(0,ImproveInfoFrament.getInstance().setType(MustacheConstant.ethnicity).setClick(this));
                 titles.add(0, R.string.myprofile_ethnicity);
                titleIcons.add(0, R.drawable.icon_dialog_ethnicity);
            }else {
                fragments.add(ImproveInfoFrament.getInstance().setType(MustacheConstant.ethnicity).setClick(this));
                titles.add(R.string.myprofile_ethnicity);
                titleIcons.add(R.drawable.icon_dialog_ethnicity);
            }
        }


        if(App.getUser_2().getDrinking() == 0||currentType==MustacheConstant.drinking) {
            if(currentType==MustacheConstant.drinking){
                fragments.add(0,ImproveInfoFrament.getInstance().setType(MustacheConstant.drinking).setClick(this));
                titles.add(0, R.string.myprofile_drinking);
                titleIcons.add(0, R.drawable.icon_dialog_drinking);
            }else {
                fragments.add(ImproveInfoFrament.getInstance().setType(MustacheConstant.drinking).setClick(this));
                titles.add(R.string.myprofile_drinking);
                titleIcons.add(R.drawable.icon_dialog_drinking);
            }
        }

        if(App.getUser_2().getBodytype() == 0||currentType==MustacheConstant.body_type) {
            if(currentType==MustacheConstant.body_type){
                fragments.add(0,ImproveInfoFrament.getInstance().setType(MustacheConstant.body_type).setClick(this));
                titles.add(0, R.string.myprofile_bodytype);
                titleIcons.add(0, R.drawable.icon_dialog_bodytype);
            }else {
                fragments.add(ImproveInfoFrament.getInstance().setType(MustacheConstant.body_type).setClick(this));
                titles.add(R.string.myprofile_bodytype);
                titleIcons.add(R.drawable.icon_dialog_bodytype);
            }
        }
        if(App.getUser_2().getMarital() == 0||currentType==MustacheConstant.marital) {
            if(currentType==MustacheConstant.marital){
                fragments.add(0,ImproveInfoFrament.getInstance().setType(MustacheConstant.marital).setClick(this));
                titles.add(0, R.string.myprofile_marital);
                titleIcons.add(0, R.drawable.icon_dialog_marital);
            }else {
                fragments.add(ImproveInfoFrament.getInstance().setType(MustacheConstant.marital).setClick(this));
                titles.add(R.string.myprofile_marital);
                titleIcons.add(R.drawable.icon_dialog_marital);
            }
        }

        if(App.getUser_2().getEyecolor() == 0||currentType==MustacheConstant.eye_color) {
            if(currentType==MustacheConstant.eye_color){
                fragments.add(0,ImproveInfoFrament.getInstance().setType(MustacheConstant.eye_color).setClick(this));
                titles.add(0, R.string.myprofile_eyecolor);
                titleIcons.add(0, R.drawable.icon_dialog_eyecolor);
            }else {
                fragments.add(ImproveInfoFrament.getInstance().setType(MustacheConstant.eye_color).setClick(this));
                titles.add(R.string.myprofile_eyecolor);
                titleIcons.add(R.drawable.icon_dialog_eyecolor);
            }
        }

        if(App.getUser_2().getHaircolor() == 0||currentType==MustacheConstant.hair_color) {
            if(currentType==MustacheConstant.hair_color){
                fragments.add(0,ImproveInfoFrament.getInstance().setType(MustacheConstant.hair_color).setClick(this));
                titles.add(0, R.string.myprofile_haircolor);
                titleIcons.add(0, R.drawable.icon_dialog_haircolor);
            }else {
                fragments.add(ImproveInfoFrament.getInstance().setType(MustacheConstant.hair_color).setClick(this));
                titles.add(R.string.myprofile_haircolor);
                titleIcons.add(R.drawable.icon_dialog_haircolor);
            }
        }

        // About-me text is newaboutme when that is non-empty, else aboutme, and the page is added
        // when the chosen text is empty or currentType is 7. This page gets no setClick(this), so
        // it leaves through the save button instead of calling nextPage.
        if(TextUtils.isEmpty(TextUtils.isEmpty(App.getUser_2().getNewaboutme())?App.getUser_2().getAboutme():App.getUser_2().getNewaboutme()) ||currentType==7){
            if(currentType==7){
                fragments.add(0,ImproveInfoFrament.getInstance().setType(7));
                titles.add(0, R.string.myprofile_aboutme);
                titleIcons.add(0, R.drawable.icon_dialog_aboutme);

            }else{
                fragments.add(ImproveInfoFrament.getInstance().setType(7));
                titles.add(R.string.myprofile_aboutme);
                titleIcons.add(R.drawable.icon_dialog_aboutme);
            }
        }


        // The adapter receives titles and fragments; titleIcons stays in this class and is read by
        // index in onPageSelected and below.
        mFragmentAdapter =new FragmentAdapter(getContext(), getChildFragmentManager(),titles,fragments);
        viewPager.setAdapter(mFragmentAdapter);
        showBtn();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The title is set before showBtn runs, since showBtn picks the buttons by
                // comparing this text.
                titleView.setText(titles.get(i));
                ivTitleIcon.setBackground(ContextCompat.getDrawable( getContext(), titleIcons.get(i)));
                // Example: selecting index 2 sets currentPage to 3, so the next advance targets
                // index 3.
                currentPage=i+1;

                showBtn();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip moves on without saving anything for the current page, using the same
                // advance-or-finish rule as nextPage.
                nextPage();

            }
        });
        dialog_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextPage();
            }
        });

        dialog_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The about-me page is recognised by its title string, and
                // fragments.get(currentPage-1) is the page on screen; if saveText returns false,
                // the dialog stays on this page.
                if(titleView.getText().toString().equals(getContext().getResources().getString(R.string.myprofile_aboutme))) {
                    if(!((ImproveInfoFrament)fragments.get(currentPage-1)).saveText())
                        return;
                }
                // Same advance-or-finish rule as nextPage: a next page exists while currentPage is
                // below the adapter count.
                if(currentPage<mFragmentAdapter.getCount())
                    viewPager.setCurrentItem(currentPage);
                else {
                    TaskManager.SyncUserInfo(0);
                    dismiss();
                    if (clickListener != null)
                        clickListener.onClick(null);
                }
            }
        });

        // At least one page must have been added, since with empty lists titles.get(0) throws.
        // ViewPager does not dispatch onPageSelected for the page it is already on, so the first
        // title and icon are set here by hand.
        titleView.setText(titles.get(0));
        ivTitleIcon.setBackground( ContextCompat.getDrawable( getContext(), titleIcons.get(0)));
        viewPager.setCurrentItem(0);
        // Run again now that the title is set; the earlier call ran while titleView still held its
        // layout text.
        showBtn();

    }

    /**
     * Shows only the save button on the about-me page. On every other page both save and next stay
     * hidden, so those pages advance through skip or the nextPage callback.
     */
    private void showBtn() {
       if(titleView.getText().toString().equals(getContext().getResources().getString(R.string.myprofile_aboutme))) {
           dialog_save.setVisibility(View.VISIBLE);
           dialog_next.setVisibility(View.GONE);
        }
        else{
           dialog_save.setVisibility(View.GONE);
           dialog_next.setVisibility(View.GONE);

       }
    }

    @Override
    public void nextPage() {
          if(currentPage<mFragmentAdapter.getCount())
              viewPager.setCurrentItem(currentPage);
          else {
              TaskManager.SyncUserInfo(0);
              dismiss();
              if (clickListener != null)
              clickListener.onClick(null);
          }

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so the window gets no title
        // bar and uses the StarsDialog theme.
        setStyle( DialogFragment.STYLE_NO_TITLE, R.style.StarsDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the window sizing done in onResume decides the dialog's
        // width.
        View layout = inflater.inflate(R.layout.dialog_improve_info, null);
        viewPager= layout.findViewById(R.id.dialog_info_vp_list);
        titleView= layout.findViewById(R.id.dialog_title);
        ivTitleIcon= layout.findViewById(R.id.ivTitleIcon);
        dialog_title_de= layout.findViewById(R.id.dialog_title_de);
        dialog_save= layout.findViewById(R.id.dialog_save);
        dialog_next= layout.findViewById(R.id.dialog_next);
        skip= layout.findViewById(R.id.dialog_skip);
        // Swiping is off, so page changes come only from setCurrentItem and currentPage stays in
        // step with the buttons and callbacks.
        viewPager.setAllowedSwipeDirection(OneSidedViewPager.SwipeDirection.none);
        // initView must run after every view above is looked up, as it sets listeners, text and
        // icons on them.
        initView();
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The match-parent width set here is replaced below by 80% of the screen width; on a
        // 1080-pixel-wide screen that gives 864 pixels, while the height stays wrap-content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window .getAttributes();
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);  // 设置dialog宽度为屏幕的0.8
        windowParams.width = width;
        window.setAttributes(windowParams);
        window.setBackgroundDrawableResource(R.drawable.bg_null);
    }


    /**
     * Returns this for chaining; the listener runs once the last page is passed, after dismiss,
     * and receives a null View.
     */
    public ImproveInfoDialog setClick(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }
}
