// Stand-in for the EaseMob chat SDK 2.x voice recorder (com.easemob.util.VoiceRecorder): records the microphone with
// MediaRecorder (AMR) into the app's files dir and posts the sound level 0..13 to the handler (msg.what) every 100 ms.
package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;

public class VoiceRecorder {
    private final Handler handler;
    private volatile MediaRecorder recorder;
    private File file;
    private long startTime;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    public String startRecording(String toChatUsername, Context context) {
        file = new File(context.getFilesDir(), toChatUsername + SystemClock.elapsedRealtime() + ".amr");
        final MediaRecorder mr = recorder = new MediaRecorder();
        try {
            mr.setAudioSource(MediaRecorder.AudioSource.MIC);
            mr.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mr.setOutputFile(file.getAbsolutePath());
            mr.prepare();
            mr.start();
        } catch (Exception e) {
            EMLog.d("VoiceRecorder", "cannot record: " + e);
            discardRecording();
            return null;
        }
        startTime = SystemClock.elapsedRealtime();
        new Thread(new Runnable() {
            public void run() {
                while (recorder == mr) {
                    handler.sendEmptyMessage(mr.getMaxAmplitude() * 13 / 0x7FFF);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }).start();
        return file.getAbsolutePath();
    }

    public boolean isRecording() {
        return recorder != null;
    }

    // Stops and returns the length in seconds.
    public int stopRecoding() {
        if (recorder == null) return 0;
        release();
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }

    public void discardRecording() {
        if (recorder != null) release();
        if (file != null) file.delete();
    }

    private void release() {
        MediaRecorder mr = recorder;
        recorder = null;
        try {
            mr.stop();
        } catch (RuntimeException e) {
            EMLog.d("VoiceRecorder", "stop: " + e);
        }
        mr.release();
    }

    public String getVoiceFilePath() {
        return file.getAbsolutePath();
    }
}
