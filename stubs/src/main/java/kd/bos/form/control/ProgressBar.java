// Stand-in for the Cosmic platform: a progress bar.
package kd.bos.form.control;

import java.util.*;
import kd.bos.form.control.events.ProgresssListener;

public class ProgressBar extends Control {
    public final List<ProgresssListener> listeners = new ArrayList<>();
    public boolean started;
    public int progress;
    public String text;

    public void addProgressListener(ProgresssListener l) { listeners.add(l); }
    /**
     * In this stub start and stop only set the started flag, while the platform's calls tell the
     * client to begin or end progress updates.
     */
    public void start() { started = true; }
    public void stop() { started = false; }
}
