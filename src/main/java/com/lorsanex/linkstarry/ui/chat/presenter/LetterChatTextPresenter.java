/*
 * Presenter for text messages. It creates LetterChatRowText rows, leaves receive, resend and
 * detach events empty, and passes bubble clicks to the base presenter, which ignores them.
 */
package com.lorsanex.linkstarry.ui.chat.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.lorsanex.linkstarry.model.chat.LetterContent;
import com.lorsanex.linkstarry.ui.chat.chatrow.BaseChatRow;
import com.lorsanex.linkstarry.ui.chat.chatrow.LetterChatRowText;

/**
 * @description：文本消息Presenter
 */

public class LetterChatTextPresenter extends LetterRowPresenter {


    @Override
    public void handleReceiveMessage(LetterContent message) {
    }

    @Override
    public BaseChatRow onCreateChatRow(Context context, LetterContent message, int position, BaseAdapter adapter) {
        // Each call builds a new text row, and the base createChatRow keeps it as the presenter's
        // row.
        return new LetterChatRowText(context, message, position, adapter);
    }

    @Override
    public void onDetachedFromWindow() {

    }

    @Override
    public void onBubbleClick(LetterContent message) {
        super.onBubbleClick(message);
    }

    @Override
    public void onResendClick(LetterContent message) {

    }
}
