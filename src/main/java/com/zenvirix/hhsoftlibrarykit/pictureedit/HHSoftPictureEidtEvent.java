/*
 * Two EventBus message types for picture editing. PictureEditEvent carries updated media from an
 * editor screen to the index screen. PictureEditSuccessEvent carries the list position and final
 * media when the user confirms. Both simply hold references that callers can reset.
 */
package com.zenvirix.hhsoftlibrarykit.pictureedit;

import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;

public class HHSoftPictureEidtEvent {
    public static class PictureEditEvent {
        private LocalMedia media;

        public PictureEditEvent(LocalMedia media) {
            this.media = media;
        }

        public LocalMedia getMedia() {
            return media;
        }

        public void setMedia(LocalMedia media) {
            this.media = media;
        }
    }
    public static class PictureEditSuccessEvent {
        /**
         * Position as the index screen received it, which is -1 when its intent had none.
         */
        private int position;
        private LocalMedia media;

        public PictureEditSuccessEvent(int position, LocalMedia media) {
            this.position = position;
            this.media = media;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public LocalMedia getMedia() {
            return media;
        }

        public void setMedia(LocalMedia media) {
            this.media = media;
        }
    }
}
