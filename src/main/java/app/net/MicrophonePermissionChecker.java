/*
 * Tests microphone access by starting a real AMR_NB recording into a temporary file. check returns
 * true once start succeeds, and any failure propagates as an exception. The recorder is stopped
 * and released and the file is deleted either way.
 */
package app.net;

import android.media.MediaRecorder;

import java.io.File;

public class MicrophonePermissionChecker implements FeatureCheck {

    public File testFile = null;
    public MediaRecorder recorder = null;

    /**
     * The recorder is created once and released after the first check, so each instance supports a
     * single check.
     */
    public MicrophonePermissionChecker() {
        recorder = new MediaRecorder();
    }

    private void releaseRecorder() {
        if (null != recorder) {
            try {
                // stop and release are guarded separately, so a failing stop, such as on a
                // recorder that never started, still lets release and file deletion run.
                recorder.stop();
            } catch (Exception e) {}
            try {
                recorder.release();
            } catch (Exception e) {}
        }
        if (null != testFile && testFile.exists()) {
            testFile.delete();
        }
    }

    @Override
    public boolean check() throws Throwable {
        //通过试录音检测麦克风访问权限
        try {
            testFile = File.createTempFile("permission", "test");
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(testFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            return true;
        } finally {
            releaseRecorder();
        }
    }

}
