package com.norlerel.lawyer.activity;

import android.content.ContentValues;
import android.os.Message;

import com.norlerel.lawyer.callback.StringResultCallback;
import com.norlerel.lawyer.model.MessageName;
import com.norlerel.lawyer.utils.DebugLog;
import com.norlerel.lawyer.utils.PreferenceUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Handles the personal info reply: keeps the profile in fields and preferences, and inserts or
 * updates the MessageName row for this lawyer.
 */
class MainUserInfoCallback implements StringResultCallback {

    final MainActivity activity;
    final Message message;

    MainUserInfoCallback(MainActivity activity, Message message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onFinish(String result) {
        DebugLog.logDebug(result);
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
            activity.lastResponse = jsonObject.getString("code");

            if (activity.lastResponse.equals("201")) {
                // The data value is itself a JSON string and is parsed a second time below;
                // lastError holds that raw text.
                activity.lastError = jsonObject.getString("data");
                JSONObject json = NBSJSONObjectInstrumentation.init(activity.lastError);
                // Any backslash left after JSON unescaping is removed from the avatar URL, which
                // is stored as avatarUrl and lawyerhead.
                activity.sessionToken = json.getString("out_url").replace("\\", "");
                activity.userName = json.getString("lawyer_name");
                activity.cachedValue = json.getString("is_authentication").toString();
                // loginPassword holds lawyer_email and is saved as the email column.
                activity.loginPassword = json.getString("lawyer_email").toString();
                DebugLog.logDebug(activity.cachedValue);

                PreferenceUtils.putString(activity, "lawyername", json.getString("lawyer_name"));
                PreferenceUtils.putString(activity, "lawyerhead", activity.sessionToken);
                PreferenceUtils.putString(activity, "authenstate", activity.cachedValue);

                List<MessageName> messageNameList = DataSupport
                        .where("userId = ?", activity.lawyerId).find(
                                MessageName.class);
                DebugLog.logDebug(messageNameList.size() + "...");
                // Insert when no row exists for this userId; otherwise every row with that userId
                // is updated.
                if (messageNameList.size() == 0) {
                    MessageName messageName = new MessageName();
                    messageName.setUserId(activity.lawyerId);
                    messageName.setAvatarUrl(activity.sessionToken);
                    messageName.setUserName(activity.userName);
                    messageName.setEmail(activity.loginPassword);
                    messageName.save();
                } else {
                    ContentValues values = new ContentValues();
                    values.put("userId", activity.lawyerId);
                    values.put("avatarUrl", activity.sessionToken);
                    values.put("userName", activity.userName);
                    values.put("email", activity.loginPassword);
                    DataSupport.updateAll(MessageName.class,
                            values, "userId = ?", activity.lawyerId);
                    DebugLog.logDebug("update");
                }

                DebugLog.logDebug(activity.lawyerId);
                DebugLog.logDebug(activity.sessionToken);
                DebugLog.logDebug(activity.loginName);
                DebugLog.logDebug(activity.loginPassword);

            } else if (activity.lastResponse.equals("304")) {
                DebugLog.logDebug("TOKEN_OVERDUE");
                // 304: token expired; MainTokenCallback calls fetchPersonalInfo again after the
                // refresh.
                activity.swapToken();

            } else if (activity.lastResponse.equals("309")) {
                // 309: fetched again at once.
                activity.fetchPersonalInfo();

                DebugLog.logDebug("TOKEN_ERROR");
            }
        } catch (JSONException e) {
            DebugLog.logDebug(e.toString());

            // Only parse failures reach the handler, as what 2 with the exception text.
            message.what = 2;
            message.obj = e.toString();

            activity.messageHandler.sendMessage(message);
        }
    }

    /**
     * Network errors are ignored.
     */
    @Override
    public void onError(String error) {

    }
}
