// Stand-in for the Kingdee Cosmic platform: message box buttons.
package kd.bos.form;

public enum MessageBoxOptions { OK, OKCancel }
