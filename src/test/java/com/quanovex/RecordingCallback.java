package com.quanovex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The page's callback: keeps each answer, with how it was given, for the test to wait on. */
public class RecordingCallback implements JSCallback {
    private final BlockingQueue<JSONObject> answers = new LinkedBlockingQueue<>();
    public volatile boolean keptAlive;

    @Override
    public void invoke(Object data) {
        // Only the way the latest answer was given is kept.
        keptAlive = false;
        // Data that is not a JSONObject throws ClassCastException in the caller.
        answers.add((JSONObject) data);
    }

    @Override
    public void invokeAndKeepAlive(Object data) {
        keptAlive = true;
        answers.add((JSONObject) data);
    }

    /** Waits for the next answer from a worker thread or the main looper. */
    public JSONObject next() throws InterruptedException {
        // 500 polls of 10 ms give the 5 s; the looper is idled each time because some answers are
        // posted to the main thread.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            JSONObject answer = answers.poll(10, TimeUnit.MILLISECONDS);
            if (answer != null) {
                return answer;
            }
        }
        throw new AssertionError("no callback within 5 s");
    }

    public boolean isEmpty() {
        // Lets answers already posted to the main looper arrive first; worker threads are not
        // waited for.
        shadowOf(Looper.getMainLooper()).idle();
        return answers.isEmpty();
    }
}
