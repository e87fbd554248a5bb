/*
 * Shows the message tab: a vertical pull-to-refresh list of chat conversations, a horizontal strip
 * of users loaded from a connections request, and a tip bar the user can close. onViewCreated
 * registers with EventBus, wires both lists, starts the strip request and asks a
 * ConversationPresenter for conversations. The presenter answers through the ConversationView
 * callbacks initView, updateMessage and removeConversation, which edit uiConversationsTemp under
 * its own lock. changeData then copies that list into uiConversations, the list the adapter
 * renders, on the UI thread. Lifecycle callbacks and EventBus subscribers redraw the adapters,
 * reload conversations or toggle the IM loading banner, and all of them rely on onViewCreated
 * having run first.
 */
package com.telritix.hookupapp.im.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.SimpleViewSwitcher;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.activity.MainActivity;
import com.telritix.hookupapp.adapter.ViewUserAdapter;
import com.telritix.hookupapp.app.BaseFragment;
import com.telritix.hookupapp.bean.NearUserBean;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.event.IMLoginEvent;
import com.telritix.hookupapp.event.MainShowViewEvent;
import com.telritix.hookupapp.event.RefreshRedPoint;
import com.telritix.hookupapp.event.RefreshUserProfileUI;
import com.telritix.hookupapp.event.UpgradeSuccessEvent;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.http.ICustomCallback;
import com.telritix.hookupapp.im.activity.ConversationPresenter;
import com.telritix.hookupapp.im.adapter.ConversationAdapter;
import com.telritix.hookupapp.im.db.User;
import com.telritix.hookupapp.im.dwmessage.DWMessage;
import com.telritix.hookupapp.im.enumtype.IM_LOGIN_TYPE;
import com.telritix.hookupapp.im.factory.ConversationFactory;
import com.telritix.hookupapp.im.factory.MessageFactory;
import com.telritix.hookupapp.im.manager.IMManager;
import com.telritix.hookupapp.im.uimessage.CustomUIMessage;
import com.telritix.hookupapp.im.uimessage.NomalUIConversation;
import com.telritix.hookupapp.im.uimessage.UIConversation;
import com.telritix.hookupapp.im.viewfeatures.ConversationView;
import com.telritix.hookupapp.utils.CacheUtils;
import com.telritix.hookupapp.utils.im.PushUtil;
import com.telritix.hookupapp.view.UILoadingView;
import com.telritix.hookupapp.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 消息列表模块
 **/
@ContentView(R.layout.fragment_message)
public class MessageFragment extends BaseFragment implements ConversationView, XRecyclerView.LoadingListener {
    private final String TAG = "ConversationFragment";

    @ViewInject(R.id.list)
    /*会话列表*/
    XRecyclerView conversationList;
    /*适配器*/
    private ConversationAdapter adapter;
    /**
     * List handed to ConversationAdapter. It changes only inside changeData's UI-thread runnable,
     * by a full copy of uiConversationsTemp.
     */
    private List<UIConversation> uiConversations = new LinkedList<>();
    /**
     * Working list that the presenter callbacks edit, and also the lock they share with
     * changeData. updateMessage keeps the most recently messaged conversation at index 0.
     */
    private List<UIConversation> uiConversationsTemp = new LinkedList<>();
    private ConversationPresenter presenter;
    @ViewInject(R.id.llLoading)
    private LinearLayout llLoading;
    /**
     * Kept so onDestroy can cancel the strip request if it is still running.
     */
    Callback.Cancelable connectionsRequest;
    @ViewInject(R.id.att_chat_pw_loading)
    private SimpleViewSwitcher att_chat_pw_loading;
    @ViewInject(R.id.mUILoadingView)
    private UILoadingView mUILoadingView;
    @ViewInject(R.id.llView)
    private View llView;
    @ViewInject(R.id.rvLViewedMeList)
    private RecyclerView rvLViewedMeList;
    private ViewUserAdapter mViewUserAdapter;
    /**
     * Backing list shared with mViewUserAdapter. It is cleared and refilled in place, so the
     * adapter always sees the same instance.
     */
    List<NearUserBean> nearUsers = new ArrayList<>();
    @ViewInject(R.id.llTip)
    private View llTip;

    public static MessageFragment getInstance() {
        MessageFragment fragment = new MessageFragment();
        return fragment;
    }

    /**
     * 获取浏览列表数据
     */
    private void LoadViewData() {
        // On error the strip is hidden. On success with any status other than the two accepted
        // below, the strip is left as it was.
        connectionsRequest = HttpHelper.getConnections(getTopViewListType(), 0, true, new ICustomCallback<ResponseBean>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                llView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResponseBean result) {
                // Both accepted statuses parse the result JSON into NearUserBean items. A null or
                // empty parse clears the list and hides the strip.
                if (result.getStatus() == ErrorCodeConfig.Success || result.getStatus() == ErrorCodeConfig.ERROR_LIKEME_OR_VIEW_GUEST) {
                    List<NearUserBean> users = JSON.parseArray(result.getResult(), NearUserBean.class);
                    nearUsers.clear();
                    if (users != null && users.size() > 0) {
                        nearUsers.addAll(users);
                        mViewUserAdapter.notifyDataSetChanged();
                        llView.setVisibility(View.VISIBLE);
                    } else {
                        llView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guard prevents a second registration when a new view is created while this instance
        // is still registered; unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        /*初始化适配器*/
        adapter = new ConversationAdapter(getActivity(), uiConversations);
        /*设置适配器*/
        conversationList.setAdapter(adapter);
        /*初始化拉取会话列表实现对象*/
        presenter = new ConversationPresenter(this);
        registerForContextMenu(conversationList);
        mUILoadingView.setCustomLayoutId(R.layout.empty_message_layout);
        // The loading state stays until changeData switches to the content or to the custom empty
        // layout set above.
        mUILoadingView.showLoading();
        // The tip shows until the user closes it; CacheUtils then stores that choice, so it stays
        // hidden on later views.
        if (CacheUtils.getMessageTip()) {
            llTip.setVisibility(View.VISIBLE);
        } else {
            llTip.setVisibility(View.GONE);
        }

        LinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        rvLViewedMeList.setLayoutManager(manager);
        mViewUserAdapter = new ViewUserAdapter(mContext, nearUsers);
        rvLViewedMeList.setAdapter(mViewUserAdapter);

        // Called after mViewUserAdapter is set, because onSuccess notifies that adapter.
        LoadViewData();

        LinearLayoutManager layoutManager1 = new RecyclerViewNoBugLinearLayoutManager(mContext);
        layoutManager1.setOrientation(RecyclerView.VERTICAL);
        conversationList.setLayoutManager(layoutManager1);
        // Only pull-to-refresh is enabled. onRefresh below re-notifies the adapter and checks IM
        // state; it does not ask the presenter again.
        conversationList.setLoadingMoreEnabled(false);
        conversationList.setLoadingListener(this);
        conversationList.setPullRefreshEnabled(true);
        AVLoadingIndicatorView indicatorView = new AVLoadingIndicatorView(mContext);
        indicatorView.setIndicatorColor(ContextCompat.getColor(mContext, R.color.progress_view_color));
        indicatorView.setIndicatorId(-1);
        att_chat_pw_loading.setView(indicatorView);
        // Must come after the presenter is created above, since refresh calls it directly.
        refresh();
    }

    public int getTopViewListType() {
        // Fixed value passed as the first argument to HttpHelper.getConnections.
        return 4;
    }

    /**
     * xUtils binds this handler to clicks on both ids.
     */
    @Event(value = {R.id.tvCloseTip,R.id.tvBuyVIP}, type = View.OnClickListener.class)
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tvCloseTip:
                llTip.setVisibility(View.GONE);
                // Stores the dismissal so the tip stays hidden in later onViewCreated calls.
                CacheUtils.setMessageTip();
                break;
            case R.id.tvBuyVIP:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMLoginEvent(IMLoginEvent event) {
        // SUCCESS hides the banner and stops the pull spinner. CONFLICT or START shows the banner.
        // Any other type changes nothing.
        if (event.getType() == IM_LOGIN_TYPE.SUCCESS) {
            llLoading.setVisibility(View.GONE);
            conversationList.refreshComplete();

        } else if (event.getType() == IM_LOGIN_TYPE.CONFLICT || event.getType() == IM_LOGIN_TYPE.START) {
            llLoading.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpgradeSuccessEvent(UpgradeSuccessEvent event) {
        // Redraws the strip only when it already has items.
        if (mViewUserAdapter != null && mViewUserAdapter.getItemCount() > 0) {
            mViewUserAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserProfileUI(RefreshUserProfileUI event) {
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshRedPoint(RefreshRedPoint event) {
        // Both are null until onViewCreated runs; refresh would otherwise call a null presenter.
        if (presenter != null && adapter != null) {
            refresh();
        }
    }

    @Override
    public void refresh() {
        presenter.getConversation();
    }

    /**
     * 增加会话到会话列表(UI层)
     *
     * @param message 待显示到会话列表的消息
     */
    @Override
    public void updateMessage(DWMessage message) {
        // Returns quietly when there is no context or no message.
        if (mContext == null || message == null) {
            return;
        }
        synchronized (uiConversationsTemp) {
            // Custom UI messages never add or move a conversation.
            if (MessageFactory.getMessage(message) instanceof CustomUIMessage) {
                return;
            }
            // A stored conversation equal to the new one is reused and moved to the front;
            // otherwise the new one is added. For example, [A, B, C] with a message for C becomes
            // [C, A, B].
            NomalUIConversation conversation = new NomalUIConversation(message.getConversation());
            if (uiConversationsTemp != null && uiConversationsTemp.size() > 0) {
                for (UIConversation uiConversation : uiConversationsTemp) {
                    if (conversation.equals(uiConversation)) {
                        conversation = (NomalUIConversation) uiConversation;
                        // Removing during the for-each loop works only because the loop breaks
                        // immediately after, so the iterator is not advanced again.
                        uiConversationsTemp.remove(uiConversation);
                        break;
                    }
                }
            }
            // MessageFactory.getMessage is called again here for the same message.
            conversation.setLastUIMessage(MessageFactory.getMessage(message));
            uiConversationsTemp.add(0, conversation);
            changeData();
        }
    }

    /**
     * 移除会话列表
     *
     * @param userCode 待移除的用户Code
     */
    @Override
    public void removeConversation(String userCode) {
        synchronized (uiConversationsTemp) {
            Iterator<UIConversation> it = uiConversationsTemp.iterator();
            while (it.hasNext()) {
                UIConversation uiConversation = it.next();
                // Entries with a null user code are skipped. Only the first match is removed, and
                // changeData runs even when nothing matched.
                if (uiConversation.getUserCode() != null && uiConversation.getUserCode().equals(userCode)) {
                    it.remove();
                    break;
                }
            }
            changeData();
        }

    }

    @Override
    public void initView(final List<User> users) {
        // A null or empty result leaves uiConversationsTemp untouched, so earlier entries stay on
        // screen.
        if (users == null || users.size() == 0) {
            changeData();
            return;
        }
        synchronized (uiConversationsTemp) {
            uiConversationsTemp.clear();
            for (User user : users) {
                // Conversations are rebuilt from ConversationFactory by user code, replacing the
                // whole working list.
                NomalUIConversation conversation = new NomalUIConversation(ConversationFactory.getUser(user.getUserCode()));
                uiConversationsTemp.add(conversation);
            }
            orderBy();
            changeData();
        }
    }

    private void orderBy() {
        if (uiConversationsTemp != null && uiConversationsTemp.size() > 0) {
            // Sorts by UIConversation's natural ordering.
            Collections.sort(uiConversationsTemp);
        }
    }

    @Override
    public void onDestroyView() {
        // Each view made its own presenter in onViewCreated.
        presenter.stop();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onViewCreated, so events between onDestroyView and
        // onDestroy still reach this fragment.
        EventBus.getDefault().unregister(this);
        // Cancels the strip request only if it was ever started.
        if (connectionsRequest != null) {
            connectionsRequest.cancel();
        }
        super.onDestroy();
    }

    private void changeData() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the working list is empty, uiConversations is not cleared, so the last
                // shown rows stay, and content or the empty layout is chosen from those rows.
                if (uiConversationsTemp != null && uiConversationsTemp.size() > 0) {
                    synchronized (uiConversationsTemp) {
                        // The copy happens under the same lock the callbacks use, so it never sees
                        // a half-edited list.
                        uiConversations.clear();
                        uiConversations.addAll(uiConversationsTemp);
                    }
                    adapter.notifyDataSetChanged();
                    if (uiConversations != null && uiConversations.size() > 0) {
                        mUILoadingView.showContent();
                    } else {
                        // Clicking the empty layout posts MainShowViewEvent(0).
                        mUILoadingView.showCustom(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventBus.getDefault().post(new MainShowViewEvent(0));
                            }
                        });
                    }
                    // Activity.isDestroyed exists only from API 17, so older versions check
                    // isFinishing alone before refreshing MainActivity's red dot.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                            ((MainActivity) getActivity()).RefreshMessageRedPrint();
                        }
                    } else {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            ((MainActivity) getActivity()).RefreshMessageRedPrint();
                        }
                    }
                } else {
                    if (uiConversations != null && uiConversations.size() > 0) {
                        mUILoadingView.showContent();
                    } else {
                        mUILoadingView.showCustom(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventBus.getDefault().post(new MainShowViewEvent(0));
                            }
                        });
                    }
                }
                // Both spinners are ended whichever branch ran.
                conversationList.refreshComplete();
                conversationList.loadMoreComplete();
            }
        });
    }

    /**
     * 各种状态点击行为时打开详情页
     */
    public void setOpenDetailsPageListener(View.OnClickListener onClickListener) {
        // Does nothing when called before onViewCreated has created the strip adapter.
        if (mViewUserAdapter != null) {
            mViewUserAdapter.setOpenDetailsPageListener(onClickListener);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Rechecks IM state each time the fragment becomes visible again.
        if (!hidden) {
            checkIM();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkIM();
        // PushUtil's singleton is reset whenever the tab resumes.
        PushUtil.getInstance().reset();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Same API-level split as in changeData, for the MainActivity red-dot refresh.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                ((MainActivity) getActivity()).RefreshMessageRedPrint();
            }
        } else {
            if (getActivity() != null && !getActivity().isFinishing()) {
                ((MainActivity) getActivity()).RefreshMessageRedPrint();
            }
        }
    }

    private void checkIM() {
        // When IM is authenticated, the banner is hidden and any running pull spinner is stopped;
        // otherwise the banner stays visible.
        if (IMManager.getInstance().isAuthenticated()) {
            llLoading.setVisibility(View.GONE);
            conversationList.refreshComplete();
        } else {
            llLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // A pull only redraws the existing rows. The spinner ends in checkIM when IM is
        // authenticated, otherwise on the next login SUCCESS event or changeData call.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        checkIM();
    }

    @Override
    public void onLoadMore() {

    }
}
