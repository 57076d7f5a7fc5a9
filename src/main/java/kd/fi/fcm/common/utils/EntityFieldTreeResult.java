/*
 * Wraps the flat node list; EntityTreeUtil.buildBillTree links those nodes into a tree by parent
 * id.
 */
package kd.fi.fcm.common.utils;

import java.util.List;

import kd.bos.entity.tree.TreeNode;

/**
 * 实体字段树的结果：平铺的节点（按parentid关联）
 */
public record EntityFieldTreeResult(List<TreeNode> nodes) {

    public List<TreeNode> getNodes() {
        return nodes;
    }
}
