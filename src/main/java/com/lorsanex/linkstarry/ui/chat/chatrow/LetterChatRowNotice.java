/*
 * Chat row for notice messages. It inflates the received-notice layout, looks up title, subtitle,
 * time and content views, and on setup fills only the content view with the message text.
 */
package com.lorsanex.linkstarry.ui.chat.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.lorsanex.linkstarry.R;
import com.lorsanex.linkstarry.model.chat.LetterContent;

/**
 * @description：通知消息
 */

public class LetterChatRowNotice extends BaseChatRow {
    /**
     * Shadows the base context field and is assigned only after the base constructor has already
     * inflated and bound the views.
     */
    private Context context;
    private AppCompatTextView tv_title, tv_subTitle, iv_time, tv_content;

    public LetterChatRowNotice(Context context, LetterContent message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
        this.context = context;
    }

    private void onMessageSuccess() {

    }


    @Override
    public void onFindViewById() {
        // These fields stay null if the inflated layout has no views with those ids.
        tv_title = findViewById(R.id.tv_title);
        tv_subTitle = findViewById(R.id.tv_subTitle);
        iv_time = findViewById(R.id.iv_time);
        tv_content = findViewById(R.id.tv_content);


    }

    @Override
    public void onInflateView() {
        // Both branches of the receive check choose the same received-notice layout, so sent and
        // received notices look alike.
        inflater.inflate(message.getReceive().equals("1") ? R.layout.letter_row_received_notice_message : R
                .layout.letter_row_received_notice_message, this);
    }


    @Override
    public void onSetUpView() {

        // tv_content was bound during the base constructor and must exist in the inflated layout.
        tv_content.setText(message.getContent());
    }

    @Override
    public void onViewUpdate(LetterContent letterContent) {
        // An update only calls an empty hook, so the shown content does not change.
        onMessageSuccess();
    }

}
