/*
 * Receives the result the TikTok SDK sends back after an authorization request. onCreate builds
 * the API object and passes the launching intent to it with this activity as handler, and the SDK
 * then calls onResp, onReq or onIntentError here. A successful auth response posts its auth code
 * as a TiktokSignEvent on the event bus, and every auth response or intent error closes the
 * activity.
 */
package com.lorsanex.linkstarry.tiktokapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.lorsanex.linkstarry.model.event.TiktokSignEvent;
import com.lorsanex.linkstarry.utils.EventBusUtils;

import factory.TikTokApiFactory;

import api.TikTokApi;

import auth.TikTokAuth.TikTokAuthResponse;

import handler.TikTokApiHandler;

import base.TikTokBaseResponse;
import base.TikTokRequest;

public class TikTokEntryActivity extends Activity implements TikTokApiHandler {
    public TikTokApi api;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = TikTokApiFactory.create(this);
        // Passing this as the handler routes the parsed result into onResp or onIntentError below.
        api.handleIntent(getIntent(), this);
    }


    @Override
    public void onReq(TikTokRequest request) {

    }

    @Override
    public void onResp(TikTokBaseResponse resp) {
        // Responses of any other type are ignored and leave the activity open.
        if (resp instanceof TikTokAuthResponse) {
            TikTokAuthResponse authResponse = (TikTokAuthResponse) resp;
            if (authResponse.isSuccess()) {
                String code = authResponse.authCode;
                // The auth code reaches the sign-in screen through the event bus, so that screen
                // must be registered for TiktokSignEvent before this runs.
                //返回签名结果
                EventBusUtils.post(new TiktokSignEvent(code));
                finish();
            } else if (authResponse.isCancelled()) {
                //用户取消
                finish();
            } else {
                // A failed authorization closes without posting an event, so the sign-in screen
                // receives nothing.
                finish();
            }
        }
    }

    @Override
    public void onIntentError(@Nullable Intent intent) {
        Toast.makeText(this, "Intent Error", Toast.LENGTH_LONG).show();
        finish();
    }
}
