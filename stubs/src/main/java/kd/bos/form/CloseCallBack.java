// Stand-in for the Cosmic platform: who is told when a child closes.
package kd.bos.form;

public record CloseCallBack(Object plugin, String actionId) {
    public Object getPlugin() { return plugin; }
    public String getActionId() { return actionId; }
}
