/*
 * Groups the app update events as static nested classes, so each one can be created and posted
 * without an outer instance.
 */
package com.zenvirix.huachat.module.update;

/**
 * EventBus events of the app update.
 */
public class Event {

    /**
     * Download progress of the new apk: 0 when it starts, 1 to 100 while it runs (100 is done),
     * -1 when it failed, with msg telling why.
     */
    public static class UpdateEvent {
        private int progress;
        /**
         * msg is set by the constructor but has no getter in this class.
         */
        private String msg;

        public UpdateEvent(int progress, String msg) {
            this.progress = progress;
            this.msg = msg;
        }

        public int getProgress() {
            return progress;
        }
    }
}
