/*
 * Builds a flat list of field nodes for an entity, linked by parent id, for picking fields in
 * condition and formula editors. getEntityFieldNodes takes its settings from an
 * EntityFieldTreeOption and emits the root, then top-level fields and, if asked, entries with
 * their fields, while addField adds one field plus its base data children. buildBillTree later
 * turns such a list into a linked tree.
 */
package kd.fi.fcm.common.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.tree.TreeNode;
import kd.fi.fcm.common.enums.FcmSystemType;

import org.apache.commons.lang3.StringUtils;

/**
 * 实体字段树：供条件、公式编辑选择字段
 */
public final class EntityTreeUtil {

    private EntityTreeUtil() {
    }

    /**
     * 实体的字段节点（平铺）：根节点为实体，每个属性一个节点（标识为属性名，分录字段为“分录.字段”），
     * 基础资料字段下有其编码、名称
     */
    public static EntityFieldTreeResult getEntityFieldNodes(EntityFieldTreeOption option) {
        MainEntityType type = option.getEntityType();
        // An explicit root id wins over the entity name; it also becomes the parent id of every
        // top-level field and entry node.
        String rootId = option.getRootId() == null ? type.getName() : option.getRootId().toString();
        String rootText = option.getRootText() == null ? text(type.getDisplayName(), type.getName()) : option.getRootText().toString();
        List<TreeNode> nodes = new ArrayList<>();
        // The root gets a null parent id, which buildBillTree uses to pick it as the root.
        nodes.add(new TreeNode(null, rootId, rootText));
        for (IDataEntityProperty prop : type.getProperties()) {
            if (!(prop instanceof EntryProp)) {
                // Top-level fields hang under the root with no prefix, so a field "org" gets id
                // "org".
                addField(nodes, option, rootId, "", prop);
            } else if (option.isReadEntryEntity()) {
                String entryKey = prop.getName();
                nodes.add(new TreeNode(rootId, entryKey, text(prop.getDisplayName(), entryKey)));
                for (IDataEntityProperty entryField : ((EntryProp) prop).getItemType().getProperties()) {
                    // Entry fields hang under the entry node with an "entry." prefix, e.g. entry
                    // "entryentity" with field "amount" gives id "entryentity.amount" whose parent
                    // is "entryentity".
                    addField(nodes, option, entryKey, entryKey + ".", entryField);
                }
            }
        }
        return new EntityFieldTreeResult(nodes);
    }

    private static void addField(List<TreeNode> nodes, EntityFieldTreeOption option, String parentId, String prefix,
            IDataEntityProperty prop) {
        // The id property is never listed, and an entry nested inside an entry is not expanded.
        if ("id".equals(prop.getName()) || prop instanceof EntryProp) {
            return;
        }
        String id = prefix + prop.getName();
        String text = text(prop.getDisplayName(), prop.getName());
        nodes.add(new TreeNode(parentId, id, text));
        // Base data fields get two children unless suppressed, e.g. field "org" with text "Org"
        // gets "org.number" and "org.name", whose texts append the localized number and name
        // labels.
        if (prop instanceof BasedataProp && !option.isWithoutRefFields()) {
            String project = FcmSystemType.BUSINESS.getName();
            nodes.add(new TreeNode(id, id + ".number", text + "." + ResManager.loadKDString("编码", "EntityTreeUtil_0", project)));
            nodes.add(new TreeNode(id, id + ".name", text + "." + ResManager.loadKDString("名称", "EntityTreeUtil_1", project)));
        }
    }

    private static String text(LocaleString displayName, String name) {
        String value = displayName == null ? null : displayName.getLocaleValue();
        // A blank or missing display name falls back to the property name.
        return StringUtils.isBlank(value) ? name : value;
    }

    /** 按parentid把平铺的节点组成树，返回根节点 */
    public static TreeNode buildBillTree(List<TreeNode> nodes) {
        Map<String, TreeNode> index = new HashMap<>();
        // Indexed by id; with duplicate ids the later node wins as parent.
        nodes.forEach(node -> index.put(node.getId(), node));
        TreeNode root = null;
        for (TreeNode node : nodes) {
            // A node whose parent id is null or not in the list is treated as a root candidate.
            TreeNode parent = node.getParentid() == null ? null : index.get(node.getParentid());
            if (parent != null) {
                parent.addChild(node);
            } else if (root == null) {
                // Only the first candidate becomes the root; any other parentless node is left out
                // of the tree.
                root = node;
            }
        }
        // An empty list, or one where every node has a parent, yields a new empty TreeNode instead
        // of null.
        return root == null ? new TreeNode() : root;
    }
}
