/*
 * Holds the event types as static nested classes. MallGoodsPayEvent carries no data, and
 * UserEmailBindEvent carries a bind-state number and an email that can both be changed through
 * setters.
 */
package com.zenvirix.huachat.event;

public class Event {

    public static class MallGoodsPayEvent {}

    public static class UserEmailBindEvent {
        private int bindState;
        private String email;

        /**
         * Both values are stored exactly as given, with no checks on range or null.
         */
        public UserEmailBindEvent(int bindState, String email) {
            this.bindState = bindState;
            this.email = email;
        }

        public int getBindState() {
            return bindState;
        }

        public void setBindState(int bindState) {
            this.bindState = bindState;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
