/*
 * Carries the settings that EntityTreeUtil.getEntityFieldNodes reads: the entity type, whether
 * entry fields are included, root id and text overrides, and whether base data fields get number
 * and name children. Root id, root text and that last flag are fixed at construction, while entity
 * type and the entry flag can be changed by setters before the tree is built.
 */
package kd.fi.fcm.common.utils;

import kd.bos.entity.MainEntityType;

/**
 * 实体字段树的构建选项：实体、是否含分录字段、根节点标识和文本（为空时取实体编码、名称）、
 * 表达式类型、是否不展开基础资料的编码和名称
 */
public class EntityFieldTreeOption {

    private MainEntityType entityType;
    private boolean isReadEntryEntity;
    /**
     * Null makes the tree root take the entity name; a non-null value is converted with toString.
     */
    private final Object rootId;
    /**
     * Null makes the root text the entity's display name, or its name when that is blank.
     */
    private final Object rootText;
    private ExpressionType exprType;
    /**
     * True stops base data fields from getting the extra ".number" and ".name" child nodes.
     */
    private final boolean withoutRefFields;

    public EntityFieldTreeOption(MainEntityType entityType, boolean isReadEntryEntity, Object rootId, Object rootText,
            ExpressionType exprType, boolean withoutRefFields) {
        this.entityType = entityType;
        this.isReadEntryEntity = isReadEntryEntity;
        this.rootId = rootId;
        this.rootText = rootText;
        this.exprType = exprType;
        this.withoutRefFields = withoutRefFields;
    }

    public MainEntityType getEntityType() {
        return entityType;
    }

    public void setEntityType(MainEntityType entityType) {
        this.entityType = entityType;
    }

    public boolean isReadEntryEntity() {
        return isReadEntryEntity;
    }

    public void setIsReadEntryEntity(boolean isReadEntryEntity) {
        this.isReadEntryEntity = isReadEntryEntity;
    }

    public Object getRootId() {
        return rootId;
    }

    public Object getRootText() {
        return rootText;
    }

    public void setExprType(ExpressionType exprType) {
        this.exprType = exprType;
    }

    public boolean isWithoutRefFields() {
        return withoutRefFields;
    }
}
