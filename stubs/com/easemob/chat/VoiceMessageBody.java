// Stand-in for the EaseMob chat SDK 2.x (com.easemob.chat.VoiceMessageBody): a recorded voice file and its length in seconds.
package com.easemob.chat;

import java.io.File;

public class VoiceMessageBody extends MessageBody {
    private final String localUrl;
    private final int length;

    public VoiceMessageBody(File file, int length) {
        this.localUrl = file.getAbsolutePath();
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    @Override
    public String toString() {
        return "voice:" + localUrl + "," + length + "s";
    }
}
