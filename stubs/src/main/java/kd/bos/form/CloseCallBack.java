// Stand-in for the Kingdee Cosmic platform: who is told when a child closes.
package kd.bos.form;

public class CloseCallBack {
    private final Object plugin;
    private final String id;

    public CloseCallBack(Object plugin, String actionId) { this.plugin = plugin; id = actionId; }
    public Object getPlugin() { return plugin; }
    public String getActionId() { return id; }
}
