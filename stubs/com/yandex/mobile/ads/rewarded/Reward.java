/*
 * Stand-in for the Yandex Mobile Ads SDK's Reward.
 */
package com.yandex.mobile.ads.rewarded;

public interface Reward {
}
