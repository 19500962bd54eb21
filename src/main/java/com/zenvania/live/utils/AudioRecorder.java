/*
 * Records microphone audio as AMR narrow-band into one fixed file, tempAudio, in a folder chosen
 * once when the class loads. start builds a fresh MediaRecorder, stop releases it and records the
 * elapsed time, and between the two getVolumeLevel polls the live amplitude. getOutputPath and
 * getDuration are read after stop to pick up the file and its length.
 */
package com.zenvania.live.utils;

import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import com.zenvania.live.FabricApplication;
import com.framework.common.VLog;

import java.io.File;

public class AudioRecorder {

    private String outputPath = null;
    private static String separator = "/";
    private static File cacheDir = null;
    private MediaRecorder recorder = null;
    private long startTime;
    private boolean recording;
    private long duration;

    static {
        // Runs when the class loads, so the application instance must already exist; the external
        // cache is used only while shared storage is mounted, otherwise the app's private files
        // folder.
        if (!isSdCardMounted()){
            cacheDir = FabricApplication.getInstance().getFilesDir();
        } else {
            cacheDir = FabricApplication.getInstance().getExternalCacheDir();
        }
    }

    public AudioRecorder() {
        // Every instance shares this same path, so a new recording overwrites the previous file.
        outputPath = buildPath("tempAudio");
    }

    public static String buildPath(String audioName){
        return cacheDir.getAbsolutePath() + separator + audioName;
    }

    public static boolean isSdCardMounted(){
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        } else {
            Log.e("RecorderUtil", "ExternalStorage not mounted");
            return false;
        }
    }

    public void start(){
        if (outputPath != null){
            // A recorder left running by an earlier start is released before a new one replaces
            // it.
            if (recording){
                recorder.release();
                recorder = null;
            }
            recorder = new MediaRecorder();
            // MediaRecorder needs the source and output format set before the encoder and before
            // prepare, so these calls keep this order.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setOutputFile(outputPath);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            startTime = System.currentTimeMillis();
            try {
                recorder.prepare();
                recorder.start();
                // Set only after start succeeds; a failure in prepare or start is just logged.
                recording = true;
            } catch (Exception e) {
                Log.e("RecorderUtil", "prepare() failed");
            }
        }

    }

    public void stop(){
        if (outputPath != null) {
            duration = System.currentTimeMillis() - startTime;
            try {
                // Recordings of 1000 ms or less are released without calling stop; for example 800
                // ms skips stop, and getDuration then reports 0.
                if (duration > 1000){
                    recorder.stop();
                }
                recorder.release();
                recorder = null;
                recording = false;
            } catch (Exception e) {
                Log.e("RecorderUtil", "release() failed");
            }
        }
    }

    /**
     *  获取音量大小的方法
     * */
    public int getVolumeLevel(){
        int level = 0;
        if (recorder != null){
            // Integer division: an amplitude of 6000 gives ratio 10, 20 * log10(10) = 20, and 20 /
            // 4 = 5; a ratio of 0 or 1 leaves level at 0.
            int ratio = recorder.getMaxAmplitude()/600;
            if(ratio > 1){
                level = (int) (20 * Math.log10(ratio));
            }
            VLog.v("分贝值：" + level + "     " + Math.log10(ratio));
            level = level /4;
            VLog.v("0-5的:" + level);
        }
        return level;
    }


    public String getOutputPath() {
        return outputPath;
    }

    /**
     * 单位是秒
     * */
    public long getDuration() {
        // Truncates the milliseconds, so 2500 ms is reported as 2.
        return duration / 1000;
    }

}
