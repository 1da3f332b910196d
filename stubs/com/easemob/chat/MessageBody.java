// Stand-in for the EaseMob chat SDK 2.x (com.easemob.chat.MessageBody): the content of an EMMessage.
package com.easemob.chat;

public abstract class MessageBody {
}
