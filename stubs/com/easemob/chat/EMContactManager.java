// Stand-in for the EaseMob chat SDK 2.x (com.easemob.chat.EMContactManager): contacts; here the blacklist kept by
// EMChatManager (messages from a blacklisted user are no longer delivered).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
    private static final EMContactManager instance = new EMContactManager();

    public static EMContactManager getInstance() {
        return instance;
    }

    public void addUserToBlackList(String username, boolean both) throws EaseMobException {
        EMChatManager manager = EMChatManager.getInstance();
        synchronized (manager) {
            if (!manager.isConnected()) throw new EaseMobException("not connected to the chat server");
            manager.blacklist.add(username);
        }
    }

    public List<String> getBlackListUsernames() {
        EMChatManager manager = EMChatManager.getInstance();
        synchronized (manager) {
            return new ArrayList<String>(manager.blacklist);
        }
    }
}
