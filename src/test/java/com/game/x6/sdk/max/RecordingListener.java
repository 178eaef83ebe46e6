/*
 * Turns each listener call into one string, the method name followed by its arguments with spaces
 * between, such as "onFailed 57 ad load failed". Tests compare the whole list.
 */
package com.game.x6.sdk.max;

import com.game.x6.sdk.bx.IRewardVideoAdListener;

import java.util.ArrayList;
import java.util.List;

/** The game's listener: records each call, and prints it after the job's name when it has one. */
class RecordingListener implements IRewardVideoAdListener {
    /**
     * Kept in order of arrival, so tests assert the exact sequence.
     */
    final List<String> calls = new ArrayList<>();
    private final String job;

    /**
     * Without a job nothing is printed, as the assertion tests use it.
     */
    RecordingListener() {
        this(null);
    }

    RecordingListener(String job) {
        this.job = job;
    }

    private void call(String call) {
        calls.add(call);
        if (job != null) {
            System.out.println(job + ": " + call);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        call("onFailed " + code + " " + msg);
    }

    @Override
    public void onLoaded() {
        call("onLoaded");
    }

    @Override
    public void onShow() {
        call("onShow");
    }

    @Override
    public void onClosed() {
        call("onClosed");
    }

    @Override
    public void onClicked() {
        call("onClicked");
    }

    @Override
    public void onSkip() {
        call("onSkip");
    }

    @Override
    public void onReward(String rewardItem, int rewardAmount) {
        call("onReward " + rewardItem + " " + rewardAmount);
    }
}
