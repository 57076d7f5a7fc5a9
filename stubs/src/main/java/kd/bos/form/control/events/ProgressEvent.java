// Stand-in for the Cosmic platform: a progress bar tick.
package kd.bos.form.control.events;

public class ProgressEvent {
    private int progress;
    private String text;

    public ProgressEvent(int progress, String text) { this.progress = progress; this.text = text; }
    public int getProgress() { return progress; }
    public void setProgress(int n) { progress = n; }
    public String getText() { return text; }
    public void setText(String s) { text = s; }
}
