// Stand-in for the Kingdee Cosmic platform: the parent plug-in (object or class name) told when a child closes.
package kd.bos.form;

public class CloseCallBack {
    private final Object plugin;
    private final String actionId;

    public CloseCallBack(Object plugin, String actionId) { this.plugin = plugin; this.actionId = actionId; }
    public Object getPlugin() { return plugin; }
    public String getActionId() { return actionId; }
}
