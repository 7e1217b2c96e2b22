/*
 * Abstract presenter that owns one chat row and serves as that row's action callback.
 * createChatRow must run first: it stores the context and adapter and asks the subclass for the
 * row. setAvatar and setup both reach that row. setup records the message, position and listeners
 * and binds them into the row, and handleSendMessage asks the row to refresh on the UI thread.
 */
package com.lorsanex.linkstarry.ui.chat.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.lorsanex.linkstarry.model.chat.LetterContent;
import com.lorsanex.linkstarry.ui.chat.LetterBaseFragment;
import com.lorsanex.linkstarry.ui.chat.LetterChatMsgList;
import com.lorsanex.linkstarry.ui.chat.chatrow.BaseChatRow;

/**
 * @description：抽象节点用于具体业务实现的Presenter
 */

public abstract class LetterRowPresenter implements BaseChatRow.EaseChatRowActionCallback {
    private BaseChatRow chatRow;
    private int position;
    private BaseAdapter adapter;
    private Context context;
    private LetterChatMsgList.MessageListItemClickListener itemClickListener;
    private LetterBaseFragment.LetterFragmentHelper letterFragmentHelper;
    private LetterContent message;

    /**
     * The position is handed to the row but not stored here; setup stores it later.
     */
    public BaseChatRow createChatRow(Context context, LetterContent message, int position, BaseAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        chatRow = onCreateChatRow(context, message, position, adapter);
        return chatRow;
    }

    /**
     * Call after createChatRow and before setup, since the row reads these values while it is
     * being set up.
     */
    public void setAvatar(String url, String username) {
        chatRow.setUserInfo(url, username);
    }


    private void handleMessage() {

    }


    public abstract BaseChatRow onCreateChatRow(Context context, LetterContent message, int position, BaseAdapter
            adapter);


    public BaseAdapter getAdapter() {
        return adapter;
    }

    public BaseChatRow getChatRow() {
        return chatRow;
    }

    /**
     * setup presenter, bind message and view, callback objects
     *
     * @param message              the message associated
     * @param position             the position in list
     * @param itemClickListener    message item click listener
     * @param letterFragmentHelper fragment helper for fragment callback
     */
    public void setup(LetterContent message, int position, LetterChatMsgList.MessageListItemClickListener itemClickListener,
                      LetterBaseFragment.LetterFragmentHelper letterFragmentHelper) {
        this.message = message;
        this.position = position;
        this.itemClickListener = itemClickListener;
        this.letterFragmentHelper = letterFragmentHelper;
        // Passing this makes the presenter receive the row's bubble clicks and detach events.
        chatRow.setUpView(message, position, itemClickListener, this, letterFragmentHelper);
        handleMessage();
    }

    public LetterContent getMessage() {
        return message;
    }

    public int getPosition() {
        return position;
    }

    public Context getContext() {
        return context;
    }

    public void handleReceiveMessage(LetterContent message) {
    }

    public void handleSendMessage(LetterContent message) {
        // updateView posts to the UI thread, so this can be called from a background thread.
        getChatRow().updateView(message);
    }


    /**
     * By default bubble clicks are ignored, and subclasses override this to act on them.
     */
    @Override
    public void onBubbleClick(LetterContent message) {

    }



}
