package com.game.x6.sdk.bx;

/**
 * Hears a rewarded video, and the reward it gives.
 */
public interface IRewardVideoAdListener extends IAdListener {

    void onReward(String rewardItem, int rewardAmount);
}
