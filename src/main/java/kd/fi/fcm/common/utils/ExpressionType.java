package kd.fi.fcm.common.utils;

/**
 * 字段树的用途（表达式类型）
 */
public enum ExpressionType {
    /** 公式、条件表达式 */
    Formula
}
