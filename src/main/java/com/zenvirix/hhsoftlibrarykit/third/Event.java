/*
 * Container for event classes; a ThirdPayEvent is fixed once built and carries the two codes given
 * to its constructor without checking them against the listed values.
 */
package com.zenvirix.hhsoftlibrarykit.third;

/**
 * Events the third-party tools post on the EventBus.
 */
public class Event {

    /**
     * Result of a payment in another app. Pay type: 0 WeChat, 1 Alipay. Result: 1 paid,
     * 2 failed, 3 cancelled.
     */
    public static class ThirdPayEvent {
        private int payType;
        private int payResult;

        public ThirdPayEvent(int payType, int payResult) {
            this.payType = payType;
            this.payResult = payResult;
        }

        public int getPayType() {
            return payType;
        }

        public int getPayResult() {
            return payResult;
        }
    }
}
