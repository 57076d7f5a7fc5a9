// Stand-in for the Cosmic platform: a tree node.
package kd.bos.entity.tree;

import java.util.*;

public class TreeNode {
    private String parentid, id, text;
    private List<TreeNode> children;

    public TreeNode() { }
    public TreeNode(String parentId, String id, String text) { this.parentid = parentId; this.id = id; this.text = text; }

    public void addChild(TreeNode child) {
        if (children == null) children = new ArrayList<>();
        children.add(child);
    }

    public String getParentid() { return parentid; }
    public String getId() { return id; }
    public String getText() { return text; }
    public List<TreeNode> getChildren() { return children; }
}
