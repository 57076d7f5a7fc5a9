// Stand-in for the Cosmic platform: a date-time field.
package kd.bos.entity.property;

public class DateTimeProp extends FieldProp {
    public DateTimeProp() { super(java.util.Date.class); }
}
