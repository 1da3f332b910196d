package com.norlerel.lawyer.activity;

import com.norlerel.lawyer.utils.HttpUtils;

import com.norlerel.lawyer.utils.DebugLog;
import com.norlerel.lawyer.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class OrderUploadCallback extends org.a.a.b.l
{
    final OrderActivity activity;
    final org.a.a.a_2 loader;
    final String filePath;
    final List files;

    OrderUploadCallback(OrderActivity activity, org.a.a.a_2 loader, String s, List list)
    {
        super();
        this.activity = activity;
        this.loader = loader;
        filePath = s;
        files = list;
    }

    @Override
    public void a(String s)
    {
        super.a(s);
        DebugLog.logDebug(s);
        try
        {
            JSONObject jsonobject = NBSJSONObjectInstrumentation.init(s);
            activity.pendingOrderId = jsonobject.getString("code");
            if(activity.pendingOrderId.equals("201"))
            {
                org.a.a.c.c_2.a("success");
                loader.c();
                activity.deliverGoods(filePath);
            } else
            if(activity.pendingOrderId.equals("301"))
            {
                ToastUtils.showToast(activity, "\u53D1\u8D27\u5931\u8D25", 1);
            } else
            if(activity.pendingOrderId.equals("304"))
            {
                DebugLog.logDebug("TOKEN_OVERDUE");
                activity.selectedFiles.addAll(files);
                activity.refreshToken();
            } else
            if(activity.pendingOrderId.equals("309"))
            {
                DebugLog.logDebug("TOKEN_ERROR");
                activity.uploadFiles(HttpUtils.server() + "/interface/uploadfile.php", files, filePath);
            }
        }
        catch(JSONException jsonexception)
        {
            DebugLog.logDebug(jsonexception.toString());
        }
    }

    @Override
    public void a(long l, long l1)
    {
        super.a(l, l1);
        DebugLog.logDebug((new StringBuilder()).append(l).append("...").append(l1).toString());
    }

    @Override
    public void a(int i, String s)
    {
        super.a(i, s);
        DebugLog.logDebug((new StringBuilder()).append(i).append("...").append(s).toString());
    }
}
