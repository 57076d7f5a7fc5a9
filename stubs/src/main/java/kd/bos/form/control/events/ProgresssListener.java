// Stand-in for the Cosmic platform: progress bar listener.
package kd.bos.form.control.events;

public interface ProgresssListener { void onProgress(ProgressEvent e); }
