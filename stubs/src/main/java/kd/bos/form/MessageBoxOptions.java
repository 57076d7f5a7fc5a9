// Stand-in for the Cosmic platform: message box buttons.
package kd.bos.form;

public enum MessageBoxOptions { OK, OKCancel }
