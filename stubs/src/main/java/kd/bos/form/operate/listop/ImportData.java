// Stand-in for the Cosmic platform: the import operation.
package kd.bos.form.operate.listop;

public class ImportData { }
