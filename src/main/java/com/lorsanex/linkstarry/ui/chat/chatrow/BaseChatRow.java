/*
 * Base view for one chat message row in a list. The constructor inflates the subclass layout
 * through onInflateView, binds the shared timestamp, avatar, bubble and name views by id, then
 * lets the subclass bind its own views in onFindViewById. These hooks run before the subclass
 * constructor body, so subclass fields assigned there are still unset inside them. setUpView later
 * binds a message, fills the shared views, runs the subclass onSetUpView and installs click
 * listeners. A receive flag of "0" marks the local user's message, whose avatar comes from the
 * cached user info; other messages use the values given to setUserInfo.
 */
package com.lorsanex.linkstarry.ui.chat.chatrow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.lorsanex.linkstarry.R;
import com.lorsanex.linkstarry.model.app.UserInfo;
import com.lorsanex.linkstarry.model.chat.LetterContent;
import com.lorsanex.linkstarry.ui.chat.LetterBaseFragment;
import com.lorsanex.linkstarry.ui.chat.LetterChatMsgList;
import com.lorsanex.linkstarry.utils.CacheUtils;
import com.lorsanex.linkstarry.utils.CommonUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * @description：消息的base_row
 */
public abstract class BaseChatRow extends LinearLayout {
    protected static final String TAG = BaseChatRow.class.getSimpleName();


    /**
     * Shown as the name on messages whose receive flag is not "0"; set through setUserInfo.
     */
    public String username;
    protected LayoutInflater inflater;
    protected Activity activity;
    /**
     * List index reported to the fragment helper by showSuccess.
     */
    protected int position;
    protected BaseAdapter adapter;
    protected LetterChatMsgList.MessageListItemClickListener itemClickListener;
    protected LetterContent message;
    protected Context context;
    /**
     * 时间戳
     */
    protected TextView timeStampView;
    /**
     * 用户头像
     */
    protected SimpleDraweeView userAvatarView;
    /**
     * 内容展示区（不同类型消息view layout不同）
     */
    protected View bubbleLayout;
    /**
     * 聊天用户名字
     */
    protected AppCompatTextView tv_name;
    /**
     * Set only in setUpView and told when the row leaves the window.
     */
    private EaseChatRowActionCallback itemActionCallback;
    /**
     * Avatar URL of the other party; it stays null until setUserInfo runs.
     */
    private String userAvatar;
    private LetterBaseFragment.LetterFragmentHelper helper;

    public BaseChatRow(Context context, LetterContent message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        // The context must be an Activity, or this cast throws; updateView needs it for
        // runOnUiThread.
        activity = (Activity) context;
        inflater = LayoutInflater.from(context);
        initView();
    }

    private void initView() {
        // Inflation must come first, because the lookups below search the children the subclass
        // just added to this layout.
        onInflateView();
        timeStampView = findViewById(R.id.timestamp);
        userAvatarView = findViewById(R.id.iv_userhead);
        bubbleLayout = findViewById(R.id.bubble);
        tv_name = findViewById(R.id.tv_name);
        // A shared view whose id is missing from the subclass layout stays null, which is why
        // later steps check each one.
        onFindViewById();
    }

    private void setClickListener() {
        if (bubbleLayout != null) {
            bubbleLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemClickListener != null && itemClickListener.onBubbleClick(message)) {
                        // if listener return true, means user has handle the item click
                        return;
                    }
                    // Reached only when no list listener is set or it returned false, so the
                    // presenter gets the unconsumed click.
                    if (itemActionCallback != null) {
                        itemActionCallback.onBubbleClick(message);
                    }
                }
            });
        }

        if (userAvatarView != null) {
            userAvatarView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Clicking your own avatar reports the cached user's id, while any other
                        // message reports the id "0"; nothing is reported without a list listener.
                        if (message.getReceive().equals("0")) {
                            UserInfo userInfo = CacheUtils.getInstance().getObject("userInfo", UserInfo.class);
                            if (userInfo != null) {
                                itemClickListener.onUserAvatarClick(userInfo.getUserId());
                            }
                        } else {
                            itemClickListener.onUserAvatarClick("0");
                        }
                    }
                }

            });
        }
    }


    /**
     * 设置消息时间、用户头像
     */
    private void setUpBaseView() {

        // 时间显示逻辑
        if (timeStampView != null) {
            // The timestamp shows only when the message carries a show time and otherwise
            // collapses with GONE, taking no space.
            if (message != null && message.getShowTime() != null) {
                timeStampView.setVisibility(VISIBLE);
                String timeStr = CommonUtils.formatRelativeTime(message.getShowTime(), context);
                timeStampView.setText(timeStr);
            } else {
                timeStampView.setVisibility(GONE);
            }
        }

        // 用户头像
        if (userAvatarView != null) {
            if (message != null) {
                // For your own messages the avatar comes from the cached user info and is left
                // unchanged if that cache entry is absent.
                if (message.getReceive().equals("0")) {
                    UserInfo userInfo = CacheUtils.getInstance().getObject("userInfo", UserInfo.class);
                    if (userInfo != null) {
                        String loadUrl = userInfo.getIconUrl();
                        userAvatarView.setImageURI(loadUrl);
                    }
                } else {
                    String loadUrl = userAvatar;
                    userAvatarView.setImageURI(loadUrl);
                }
            }
        }
        if (tv_name != null) {
            if (message != null) {
                // Your own messages leave the name text as it was.
                if (!message.getReceive().equals("0")) {
                    tv_name.setText(username);
                }
            }
        }

    }

    @Override
    public void onDetachedFromWindow() {
        // The presenter callback is notified before the view finishes detaching.
        itemActionCallback.onDetachedFromWindow();
        super.onDetachedFromWindow();
    }

    /**
     * inflate specific layout
     */
    public abstract void onInflateView();

    /**
     * find view by id
     */
    public abstract void onFindViewById();

    /**
     * refresh list view when message status change
     */

    public abstract void onViewUpdate(LetterContent letterContent);


    /**
     * setup view
     */
    public abstract void onSetUpView();

    /**
     * Runs on each bind and may rebind the row to another message. Base views are filled before
     * the subclass hook, and the listeners are set last; they read the message field when clicked,
     * so they act on the latest bound message.
     */
    public void setUpView(LetterContent message, int position, LetterChatMsgList.MessageListItemClickListener itemClickListener,
                          EaseChatRowActionCallback itemActionCallback, LetterBaseFragment.LetterFragmentHelper helper) {
        this.message = message;
        this.position = position;
        this.itemClickListener = itemClickListener;
        this.itemActionCallback = itemActionCallback;
        this.helper = helper;
        setUpBaseView();
        onSetUpView();
        setClickListener();
    }

    /**
     * Call before setUpView, because setUpBaseView reads these values while filling the avatar and
     * name.
     */
    public void setUserInfo(String userAvatar, String username) {
        this.userAvatar = userAvatar;
        this.username = username;
    }

    /**
     * Does nothing until setUpView has supplied a helper.
     */
    public void showSuccess() {
        if (helper != null) {
            helper.onItemShow(position);
        }
    }

    public void textSendSuccess() {
        if (helper != null) {
            helper.onTextSendShow();
        }
    }

    /**
     * Posts the subclass update to the UI thread, so callers may be on a background thread.
     */
    public void updateView(final LetterContent msg) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                onViewUpdate(msg);
            }
        });
    }

    /**
     * 内部主角点击事件相关
     */
    public interface EaseChatRowActionCallback {

        /**
         * click event for message bubble
         */
        void onBubbleClick(LetterContent message);

        /**
         * click event for resend
         */
        void onResendClick(LetterContent message);

        /**
         * should be called on {@link #onDetachedFromWindow()}
         */
        void onDetachedFromWindow();

    }

}
