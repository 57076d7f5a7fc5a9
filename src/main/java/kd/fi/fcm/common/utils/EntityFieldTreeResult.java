package kd.fi.fcm.common.utils;

import java.util.List;

import kd.bos.entity.tree.TreeNode;

/**
 * 实体字段树的结果：平铺的节点（按parentid关联）
 */
public class EntityFieldTreeResult {

    private final List<TreeNode> nodes;

    public EntityFieldTreeResult(List<TreeNode> nodes) {
        this.nodes = nodes;
    }

    public List<TreeNode> getNodes() {
        return nodes;
    }
}
