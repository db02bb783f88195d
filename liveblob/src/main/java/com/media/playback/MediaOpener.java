package com.media.playback;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Resolves a channel's stream and posts it to the callback as a Message whose data holds
 * MediaUrl, MediaType, Headers and UserAgent. Where the channel has a token regex, the page at
 * firstRef (sent with secondRef as referer) is read, and the regex's first group is the token:
 * it stands in for tokenKey in the url, or is appended when the url has no tokenKey.
 */
public class MediaOpener {
    public void openMedia(Context context, String no, String name, String url, String mediaType, String playerType,
                          String playerControl, String firstRef, String secondRef, String tokenKey, String tokenRegex,
                          String headers, String userAgent, Handler.Callback callback) {
        Handler handler = new Handler(Looper.getMainLooper(), callback);
        new Thread(() -> {
            String streamUrl = url;
            if (tokenRegex != null && !tokenRegex.equals("")) {
                String page = new HttpClient().post(firstRef == null || firstRef.equals("") ? url : firstRef, null,
                        secondRef == null || secondRef.equals("") ? null : secondRef, userAgent);
                Matcher matcher = Pattern.compile(tokenRegex).matcher(page);
                if (matcher.find()) {
                    String token = matcher.groupCount() > 0 ? matcher.group(1) : matcher.group();
                    streamUrl = tokenKey != null && !tokenKey.equals("") && url.contains(tokenKey)
                            ? url.replace(tokenKey, token) : url + token;
                }
            }
            Bundle data = new Bundle();
            data.putString("MediaUrl", streamUrl);
            data.putString("MediaType", mediaType);
            data.putString("Headers", headers);
            data.putString("UserAgent", userAgent);
            Message message = handler.obtainMessage();
            message.setData(data);
            handler.sendMessage(message);
        }).start();
    }
}
