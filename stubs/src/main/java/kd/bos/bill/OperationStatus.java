// Stand-in for the Kingdee Cosmic platform: form status.
package kd.bos.bill;

public enum OperationStatus { ADDNEW, EDIT }
