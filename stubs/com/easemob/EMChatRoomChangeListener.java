// Stand-in for the EaseMob chat SDK 2.x (com.easemob.EMChatRoomChangeListener): chat room changes pushed by the server.
package com.easemob;

public interface EMChatRoomChangeListener {
    void onChatRoomDestroyed(String roomId, String roomName);

    void onMemberJoined(String roomId, String participant);

    void onMemberExited(String roomId, String roomName, String participant);

    void onMemberKicked(String roomId, String roomName, String participant);
}
