// Stand-in for the Kingdee Cosmic platform: the import operation (source of its BeforeDoOperationEventArgs).
package kd.bos.form.operate.listop;

public class ImportData {
}
