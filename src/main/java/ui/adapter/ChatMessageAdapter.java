/*
 * Backs a ListView of chat messages kept in a list supplied by the caller, which the adapter
 * changes in place. Each row is built by a presenter chosen for its message and stored in the row
 * view's tag, so a recycled view reuses its presenter and only the binding calls run again. Adding
 * a message refreshes the list and schedules a delayed scroll to the last row through a handler.
 * Prepending or replacing messages refreshes the list without scrolling.
 */
package ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lorsanex.linkstarry.model.chat.LetterContent;
import com.lorsanex.linkstarry.ui.chat.LetterBaseFragment;
import com.lorsanex.linkstarry.ui.chat.LetterChatMsgList;
import com.lorsanex.linkstarry.ui.chat.presenter.LetterChatTextPresenter;
import com.lorsanex.linkstarry.ui.chat.presenter.LetterRowPresenter;

import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {
    public Context context;
    public String avatarUrl = null;
    public String userName;
    public ListView listView;

    /**
     * Content-type codes compared with getContentType(); only the text, file and card codes get
     * their own view types.
     */
    public static final String TYPE_TEXT = "0";
    public static final String TYPE_IMAGE = "1";
    public static final String TYPE_LINK = "2";
    public static final String TYPE_VOICE = "3";
    public static final String TYPE_FILE = "4";
    public static final String TYPE_CARD = "5";

    public static final String MESSAGE_TAG = "msg";

    /**
     * Received rows take the even view types and sent rows the odd ones, from 0 to 5.
     */
    public static final int VIEW_TYPE_SENT_TEXT = 1;
    public static final int VIEW_TYPE_RECEIVED_TEXT = 0;
    public static final int VIEW_TYPE_SENT_TEXT_ALT = 1;
    public static final int VIEW_TYPE_RECEIVED_MEDIA = 2;
    public static final int VIEW_TYPE_SENT_MEDIA = 3;
    public static final int VIEW_TYPE_RECEIVED_CARD = 4;
    public static final int VIEW_TYPE_SENT_CARD = 5;
    
    public LetterChatMsgList.MessageListItemClickListener itemClickListener;

    public LetterBaseFragment.LetterFragmentHelper fragmentHelper;
    public List<LetterContent> messages;

    public ChatMessageAdapter(Context context, String username, List<LetterContent> messages,
                              LetterBaseFragment.LetterFragmentHelper fragmentHelper, ListView listView) {
        this.context = context;
        this.userName = username;
        this.fragmentHelper = fragmentHelper;
        this.listView = listView;
        this.messages = messages;
    }

    public void addMessage(LetterContent message) {
        messages.add(message);
        notifyDataSetChanged();

        // Each add restarts the 100 ms scroll timer, so a burst of adds ends in a single scroll to
        // the newest row.
        scheduleScrollToBottom();
    }

    public void prependMessages(List<LetterContent> messageList){
        // A null or empty list is ignored and triggers no refresh; older messages go in at the
        // front, ahead of the current ones in their existing order.
        if(messageList != null && messageList.size() > 0) {
            messages.addAll(0,messageList);
            notifyDataSetChanged();
        }
    }

    public LetterRowPresenter createPresenter(LetterContent message, int position) {
        LetterRowPresenter presenter = null;
        if(message.getContentType().equals(TYPE_TEXT)) {
            presenter = new LetterChatTextPresenter();
        }
        // Text is the only row there is, so image, link, voice, file and card messages show their
        // content in a text row too.
        return presenter != null ? presenter : new LetterChatTextPresenter();
    }

    public LetterBaseFragment.LetterFragmentHelper getFragmentHelper() {
        return fragmentHelper;
    }

    public List<LetterContent> getMessages() {
        return messages;
    }


    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public LetterContent getItem(int position) {
        // A null list or a position at or past the end yields null instead of throwing.
        if (messages == null || position >= messages.size()) {
            return null;
        }
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Every view type returned must be below this count; the largest used here is 5.
        return 16;
    }

    @Override
    public int getItemViewType(int position) {
        LetterContent chat = getItem(position);
        if(chat == null){
            return -1;
        }
        // A receive value of "1" marks an incoming message; for example, a file message with
        // receive "0" gets VIEW_TYPE_SENT_MEDIA, which is 3.
        if(chat.getContentType().equals(TYPE_TEXT)){
            return chat.getReceive().equals("1") ? VIEW_TYPE_RECEIVED_TEXT : VIEW_TYPE_SENT_TEXT;
        } else if(chat.getContentType().equals(TYPE_FILE)) {
            return chat.getReceive().equals("1") ? VIEW_TYPE_RECEIVED_MEDIA : VIEW_TYPE_SENT_MEDIA;
        }else if(chat.getContentType().equals(TYPE_CARD)) {
            return chat.getReceive().equals("1") ? VIEW_TYPE_RECEIVED_CARD : VIEW_TYPE_SENT_CARD;
        }else{
            // Image, link and voice messages return -1, which ListView treats as an ignored type,
            // so those rows are not recycled.
            return -1;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final LetterContent message = getItem(position);


        LetterRowPresenter presenter;
        View view;
        // A recycled convertView comes from a row of the same view type, so the presenter in its
        // tag fits this message.
        if (convertView == null) {
            presenter = createPresenter(message,position);
            view = presenter.createChatRow(context, message, position, this);
            view.setTag(presenter);
        } else {
            view = convertView;
            presenter = (LetterRowPresenter) view.getTag();
        }

        // Runs for both new and recycled rows, because a recycled view still shows the message it
        // was last bound to.
        presenter.setAvatar(avatarUrl,userName);
        // setup presenter
        presenter.setup(message, position, itemClickListener, fragmentHelper);

        return view;
    }


    public Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {

                if (messages != null && messages.size() > 0) {
                    // The empty-list check avoids selecting index -1.
                    listView.setSelection(messages.size() - 1);
                }
            }
        }
    };

    public void scheduleScrollToBottom() {
        // Removing any pending scroll first means only the latest request fires, 100 ms after the
        // last call.
        scrollHandler.removeMessages(1);
        scrollHandler.sendEmptyMessageDelayed(1, 100);
    }

    public void replaceMessages(List<LetterContent> messageList) {
        if(messageList != null && messageList.size() > 0){
            // Clears and refills the same list object instead of swapping the reference, so
            // callers of getMessages see the current data; a null or empty input keeps the old
            // messages.
            messages.clear();
            messages.addAll(messageList);
            notifyDataSetChanged();
        }
    }

    public void setItemClickListener(LetterChatMsgList.MessageListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setFragmentHelper(LetterBaseFragment.LetterFragmentHelper fragmentHelper) {
        this.fragmentHelper = fragmentHelper;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
