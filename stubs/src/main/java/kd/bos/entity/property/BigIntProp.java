// Stand-in for the Kingdee Cosmic platform: a big integer field.
package kd.bos.entity.property;

public class BigIntProp extends LongProp {
}
