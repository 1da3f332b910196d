package com.norlerel.lawyer.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ChatSendClickListener
  implements View.OnClickListener
{
  final ChatActivity activity;

  ChatSendClickListener(ChatActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    NBSEventTrace.onClickEvent(view);
    // Disabled before sendMessage so a second tap is ignored; sendMessage enables it again.
    this.activity.sendButton.setEnabled(false);
      this.activity.sendMessage();
  }
}
