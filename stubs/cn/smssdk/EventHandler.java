// Stand-in for the Mob SMSSDK (cn.smssdk.EventHandler): told by SMSSDK, on its worker thread, how each step ended.
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
