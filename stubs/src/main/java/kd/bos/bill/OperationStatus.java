// Stand-in for the Cosmic platform: form status.
package kd.bos.bill;

public enum OperationStatus { ADDNEW, EDIT }
