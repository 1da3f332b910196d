// Stand-in for the EaseMob chat SDK 2.x (com.easemob.EMConnectionListener): chat server connection state.
// onDisconnected(-1014) means the account logged in on another device (EMChatManager.disconnect raises it).
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
