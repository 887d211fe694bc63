package com.eldero.android.platform.widget.audioRecoder;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

/**
 * 录音对话框：点“开始录音”用麦克风录 AMR，点“停止录音”结束并把文件路径交给回调。
 */
public class AudioRecoderDialog extends Dialog implements View.OnClickListener {

    public interface RecorderCallback {
        void getAudioUrl(String url);
    }

    private final RecorderCallback callback;
    private final TextView recordBtn;
    private MediaRecorder recorder;
    private String path;

    public AudioRecoderDialog(Context context, RecorderCallback callback) {
        super(context);
        this.callback = callback;
        setTitle("录音");
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 30, 40, 30);
        recordBtn = button(context, root, "开始录音");
        button(context, root, "取消");
        setContentView(root);
    }

    private TextView button(Context context, LinearLayout root, String text) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setTextSize(18);
        t.setGravity(Gravity.CENTER);
        t.setPadding(0, 24, 0, 24);
        t.setOnClickListener(this);
        root.addView(t, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return t;
    }

    @Override
    public void onClick(View v) {
        if (v != recordBtn) {
            stopRecorder();
            dismiss();
        } else if (recorder == null) {
            start();
        } else {
            stopRecorder();
            dismiss();
            callback.getAudioUrl(path);
        }
    }

    private void start() {
        File dir = new File(Environment.getExternalStorageDirectory(), "jmportal/audio");
        dir.mkdirs();
        path = new File(dir, "voice_" + System.currentTimeMillis() + ".amr").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            recordBtn.setText("停止录音");
        } catch (Exception e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
        }
    }

    private void stopRecorder() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
                new File(path).delete();
            }
            recorder.release();
            recorder = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopRecorder();
    }
}
