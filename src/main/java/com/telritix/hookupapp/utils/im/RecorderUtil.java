package com.telritix.hookupapp.utils.im;

import android.media.MediaRecorder;

import com.telritix.hookupapp.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;

/**
 * Records one voice message (AMR) to a temp file; its length in seconds and its bytes are read
 * after stopRecording.
 */
public class RecorderUtil {
    private MediaRecorder recorder;
    private File file;
    private long startTime, timeInterval;

    public void startRecording() {
        try {
            file = FileUtil.getTempFile(FileUtil.FileType.AUDIO);
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            if (recorder != null) recorder.release();
            recorder = null;
        }
    }

    public void stopRecording() {
        timeInterval = 0;
        if (recorder == null) return;
        try {
            recorder.stop();
            timeInterval = (System.currentTimeMillis() - startTime) / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
    }

    /** Length of the last recording in seconds. */
    public long getTimeInterval() {
        return timeInterval;
    }

    /** The bytes of the last recording, null if there is none. */
    public byte[] getDate() {
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int n = 0, r;
            while (n < data.length && (r = in.read(data, n, data.length - n)) > 0) n += r;
            return data;
        } catch (Exception e) {
            return null;
        }
    }
}
