// Stand-in for the EaseMob chat SDK 2.x (com.easemob.chat.EMChatRoom): a chat room kept by EMChatManager.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMChatRoom {
    private final String name;
    final List<String> members = new ArrayList<String>();

    EMChatRoom(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
