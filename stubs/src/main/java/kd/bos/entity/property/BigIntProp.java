// Stand-in for the Kingdee Cosmic platform: a big integer field (Long values).
package kd.bos.entity.property;

public class BigIntProp extends LongProp {
}
