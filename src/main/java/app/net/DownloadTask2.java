/*
 * A plain mutable record. Only the URL is fixed at construction; the other fields are filled in
 * through setters as the download proceeds. No method checks the values or enforces an order of
 * states.
 */
package app.net;

/**
 * One file download of DownloadManager: its URL, the file it is written to, the file's full length,
 * how much of it is there (where a resumed download starts), and its state ("download", "over",
 * "pause", "error", "cancel").
 */
public class DownloadTask2 {
    public final String url;
    public String fileName;
    public long totalLength;
    /**
     * The number of bytes already written, which is where a resumed download starts.
     */
    public long offset;
    public String state;

    public DownloadTask2(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * setStatus and setState write the same field, so either name sets the state.
     */
    public void setStatus(String status) {
        this.state = status;
    }
}
