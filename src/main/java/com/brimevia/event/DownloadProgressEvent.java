package com.brimevia.event;

/**
 * Event that carries the download progress of the update package, 0-100.
 */
public class DownloadProgressEvent {
    private int progress;

    public DownloadProgressEvent(int progress) {
        // The value is stored as given. Nothing here clamps it to 0-100.
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
