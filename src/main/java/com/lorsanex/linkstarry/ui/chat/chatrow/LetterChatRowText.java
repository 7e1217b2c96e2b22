/*
 * Chat row for plain text messages. It inflates the received layout when the receive flag is "1"
 * and the sent layout otherwise, then shows the message content in tv_chatcontent.
 */
package com.lorsanex.linkstarry.ui.chat.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.lorsanex.linkstarry.R;
import com.lorsanex.linkstarry.model.chat.LetterContent;

/**
 * @description：文字
 */

public class LetterChatRowText extends BaseChatRow {
    private Context context;
    private AppCompatTextView content_text;


    public LetterChatRowText(Context context, LetterContent message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
        this.context = context;
    }

    private void onMessageSuccess() {

    }


    @Override
    public void onFindViewById() {

        content_text = findViewById(R.id.tv_chatcontent);
    }

    @Override
    public void onInflateView() {

        // The message field is already set here, because the base constructor stores it before
        // calling initView.
        inflater.inflate(message.getReceive().equals("1") ? R.layout.letter_row_received_text_message : R
                .layout.letter_row_sent_text_message, this);
    }


    @Override
    public void onSetUpView() {

        content_text.setText(message.getContent());

    }


    @Override
    public void onViewUpdate(LetterContent letterContent) {
        // An update only calls an empty hook, so the text is not refreshed from letterContent.
        onMessageSuccess();
    }

}
